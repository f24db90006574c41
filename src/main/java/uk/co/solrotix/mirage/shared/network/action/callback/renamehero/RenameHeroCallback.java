/*
 * Asks to rename a hero, sending the hero id as an int followed by the new name as a modified
 * UTF-8 string, with RenameHeroResponse as the reply.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.renamehero;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class RenameHeroCallback extends RespondingAction<RenameHeroResponse> {
    @Getter
    private int heroId;

    @Getter
    private String name;

    public RenameHeroCallback() throws Exception {
        super(ActionId.CALLBACK_RENAME_HERO, RenameHeroResponse.class);
    }

    public RenameHeroCallback build(
            final int heroId,
            final String name) {
        this.heroId = heroId;
        this.name = name;
        return this;
    }

    @Override
    public void readFields(final DataInputStream stream) throws IOException {
        heroId = stream.readInt();
        name = stream.readUTF();
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(heroId);
        // writeUTF throws on null and on names over 65535 encoded bytes, so build must supply a
        // non-null name after reset clears it.
        stream.writeUTF(name);
    }

    @Override
    public void reset() {
        this.heroId = -1;
        this.name = null;
    }
}
