/*
 * Decodes the reply to a lookup by name: a success flag, then, only when it is true, the hero's
 * id, name, class code and privileges code. handle resets the fields to false, -1, an empty name
 * and nulls.
 */
package playerlookup;

import app.network.ResponseBody;
import app.network.ActionInputStream;

import app.item.type.CharacterClass;
import app.item.type.AdminPrivileges;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * This provides a basic overview of a player.
 */
@ToString
public class GetPlayerBasicsByNameResponse extends ResponseBody {

    @Getter
    private boolean successful;
    @Getter
    private int heroId;
    @Getter
    private String heroName;
    @Getter
    private CharacterClass vocation;
    @Getter
    private AdminPrivileges adminPrivileges;

    @Override
    public void handle() {

        successful = false;
        heroId = -1;
        heroName = "";
        vocation = null;
        adminPrivileges = null;
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        successful = b.readBoolean();
        // On failure nothing more is read, so the other fields keep whatever they already held.
        if (successful) {
            heroId = b.readInt();
            heroName = b.readUTF();

            vocation = CharacterClass.fromCode(b.readByte());
            int privilegesCode = b.readByte();
            // The code is a signed byte, so negative and too-large codes raise an IOException
            // instead of an array index error.
            if (privilegesCode < 0 || privilegesCode >= AdminPrivileges.VALUES.length) {
                throw new IOException("Invalid admin privileges code: " + privilegesCode);
            }
            adminPrivileges = AdminPrivileges.VALUES[privilegesCode];
        }
    }

}
