/*
 * Carries the single outcome code of a hero creation. The code is sent as one byte holding the
 * enum ordinal and mapped back through a cached array on read.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.createhero;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class CreateHeroResponse extends Response {

    @Getter
    private CreateHeroResponseCode createHeroResponseCode;

    public CreateHeroResponse build(CreateHeroResponseCode createHeroResponseCode) {
        this.createHeroResponseCode = createHeroResponseCode;

        return this;
    }

    @Override
    public void reset() {
        createHeroResponseCode = null;
    }

    @Override
    public void read(DataInputStream dis) throws IOException {
        // An ordinal byte outside 0 to 5 throws ArrayIndexOutOfBoundsException; for example, byte
        // 3 decodes to NAME_TOO_SHORT.
        createHeroResponseCode = CreateHeroResponseCode.forOrdinal[dis.readByte()];
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        dos.writeByte(createHeroResponseCode.ordinal());
    }

    /**
     * Constant order is the wire format: adding or reordering constants changes which code the
     * other side decodes.
     */
    public enum CreateHeroResponseCode {
        CREATION_SUCCESSFUL,
        NAME_ALREADY_IN_USE,
        ILLEGAL_PHRASE_IN_NAME,
        NAME_TOO_SHORT,
        NAME_TOO_LONG,
        TOO_MANY_HEROES;

        /**
         * values() builds a new array on each call, so it is kept once here for lookups by
         * ordinal.
         */
        public static final CreateHeroResponseCode[] forOrdinal = CreateHeroResponseCode.values();
    }
}
