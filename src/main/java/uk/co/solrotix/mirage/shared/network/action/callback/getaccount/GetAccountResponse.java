/*
 * Reply to an account lookup holding the account DTO and, when a session is active, the hero id.
 * The wire order is the account DTO, then a session flag, then the hero id only if the flag is
 * true, and read consumes them in that same order. -1 serves as the no-hero value in both build
 * and reset.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getaccount;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.AccountDTO;

@ToString(onlyExplicitlyIncluded = true)
public class GetAccountResponse extends Response
{
    @Getter
    @ToString.Include
    private AccountDTO accountDTO;

    @Getter
    @ToString.Include
    private boolean activeSessionFound;

    @Getter
    @ToString.Include
    private int heroId;

    /**
     * Example: build(dto, 42) sets the flag, so write appends 42 after it; build(dto) passes -1
     * and the flag is not set here.
     */
    public GetAccountResponse build(AccountDTO accountDTO, int heroId)
    {
        this.accountDTO = accountDTO;
        this.heroId = heroId;

        // A hero id of -1 means there is no active session
        if(heroId != -1)
        {
            this.activeSessionFound = true;
        }
        
        return this;
    }

    public GetAccountResponse build(AccountDTO accountDTO)
    {
        return build(accountDTO, -1);
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        // accountDTO must be non-null before write is called, since it is written first.
        this.accountDTO.write(stream);

        stream.writeBoolean(this.activeSessionFound);

        if (this.activeSessionFound)
        {
            stream.writeInt(this.heroId);
        }
    }

    @Override
    public void read(DataInputStream stream) throws IOException
    {
        this.accountDTO = new AccountDTO(stream);

        this.activeSessionFound = stream.readBoolean();

        if(this.activeSessionFound)
        {
            this.heroId = stream.readInt();
        }
    }

    @Override
    public void reset()
    {
        this.accountDTO = null;

        this.activeSessionFound = false;

        this.heroId = -1;
    }
}
