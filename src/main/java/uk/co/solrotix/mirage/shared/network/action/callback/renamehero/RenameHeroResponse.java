/*
 * Reply to a rename, reporting success or the reason the name was refused as one enum constant,
 * sent by its ordinal in two bytes.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.renamehero;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class RenameHeroResponse extends Response {
    public static enum RenameHeroResponseCode {
        SUCCESSFUL,
        NAME_ALREADY_IN_USE,
        ILLEGAL_PHRASE_IN_NAME,
        TOO_SHORT,
        TOO_LONG;

        /**
         * values() returns a fresh array on each call, so it is cached once for lookups by
         * ordinal; reordering the constants changes what each number decodes to on both ends.
         */
        public static final RenameHeroResponseCode[] forOrdinal = values();
    }

    @Getter
    private RenameHeroResponseCode renameHeroResponseCode;

    public RenameHeroResponse build(final RenameHeroResponseCode renameHeroResponseCode) {
        this.renameHeroResponseCode = renameHeroResponseCode;
        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeShort(renameHeroResponseCode.ordinal());
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        // For example, TOO_SHORT is written as 3 and read back as forOrdinal[3].
        renameHeroResponseCode = RenameHeroResponseCode.forOrdinal[stream.readShort()];
    }

    @Override
    public void reset() {
        this.renameHeroResponseCode = null;
    }
}
