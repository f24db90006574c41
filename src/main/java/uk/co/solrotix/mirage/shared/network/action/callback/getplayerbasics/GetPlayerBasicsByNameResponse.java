/*
 * Result of a name lookup: a success flag and, when it holds, the hero id, name and vocation.
 * write sends the flag and then the three fields only on success, the vocation as its one-byte id;
 * read mirrors that order and maps the byte back through Vocation.forId.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getplayerbasics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.statics.Vocation;

@ToString
public class GetPlayerBasicsByNameResponse extends Response {

    @Getter
    private boolean successful;

    @Getter
    private int heroId;

    @Getter
    private String heroName;

    @Getter
    private Vocation vocation;

    /**
     * Shortcut for failure results: fills id -1, empty name and Vocation.NONE, the same values
     * reset uses.
     */
    public GetPlayerBasicsByNameResponse build(boolean successful) {
        return this.build(
                successful,
                -1,
                "",
                Vocation.NONE
        );
    }

    public GetPlayerBasicsByNameResponse build(boolean successful, int heroId, String heroName, Vocation vocation) {
        this.successful = successful;
        this.heroId = heroId;
        this.heroName = heroName;
        this.vocation = vocation;
        return this;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeBoolean(this.successful);
        if (this.successful) {
            out.writeInt(this.heroId);
            out.writeUTF(this.heroName);
            out.writeByte(this.vocation.id);
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.successful = in.readBoolean();
        // On a false flag nothing more is read, so the other fields keep whatever values they held
        // before, such as those set by reset.
        if (this.successful) {
            this.heroId = in.readInt();
            this.heroName = in.readUTF();
            this.vocation = Vocation.forId(in.readByte());
        }
    }

    @Override
    public void reset() {
        this.successful = false;
        this.heroId = -1;
        this.heroName = "";
        this.vocation = Vocation.NONE;
    }

}
