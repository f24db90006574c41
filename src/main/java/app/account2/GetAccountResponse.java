/*
 * Reply that reads account data and an active-session flag from the stream, and reads a hero id
 * only when that flag is set.
 */
package app.account2;

import app.network.ActionInputStream;
import app.network.ResponseBody;
import app.dto.AccountData;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class GetAccountResponse extends ResponseBody {

    private AccountData accountDTO;
    private boolean activeSessionFound;
    private int heroId;

    /**
     * Resets the fields to null, false and -1.
     */
    @Override
    public void handle() {
        accountDTO = null;
        activeSessionFound = false;
        heroId = -1;
    }

    @Override
    public void readBody(final ActionInputStream b) throws IOException {

        // The read order must match the stream: account data first, then the flag, then the
        // optional int.
        accountDTO = new AccountData(b);

        activeSessionFound = b.readBoolean();
        // When the flag is false, no int is read, so heroId keeps its previous value: 0 on a new
        // object, or -1 after handle.
        if (activeSessionFound) {
            heroId = b.readInt();
        }
    }

}
