/*
 * Reply carrying eight float resistance values for an NPC behind a success flag. write sends the
 * flag and, only when it is true, the eight floats in a fixed order; read takes the flag and the
 * same eight floats in the same order. A successful reply is therefore 1 + 8 × 4 = 33 bytes and a
 * failed one is 1 byte. buildSuccess sets every value, while buildFailure and reset only clear the
 * flag.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.gettargetnpc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.Response;

public class GetNpcDetailsResponse extends Response {

    @Override
    public String toString() {
        return "GetNpcDetailsResponse(" +
                "successful=" + this.isSuccessful() +
                ", physicalResist=" + this.getPhysicalResist() +
                ", fireResist=" + this.getFireResist() +
                ", energyResist=" + this.getEnergyResist() +
                ", poisonResist=" + this.getPoisonResist() +
                ", iceResist=" + this.getIceResist() +
                ", deathResist=" + this.getDeathResist() +
                ", holyResist=" + this.getHolyResist() +
                ", manaResist=" + this.getManaResist() +
                ")";
    }

    @Getter
    private boolean successful;

    @Getter
    private float physicalResist;

    @Getter
    private float fireResist;

    @Getter
    private float energyResist;

    @Getter
    private float poisonResist;

    @Getter
    private float iceResist;

    @Getter
    private float deathResist;

    @Getter
    private float holyResist;

    @Getter
    private float manaResist;

    /**
     * Parameters follow the wire order: physical, fire, energy, poison, ice, death, holy, mana.
     * Swapping two of them at a call site still compiles but sends the wrong resist under each
     * name.
     */
    public GetNpcDetailsResponse buildSuccess(final float physicalResist, final float fireResist, final float energyResist,
            final float poisonResist, final float iceResist, final float deathResist, final float holyResist,
            final float manaResist) {

        this.successful = true;
        this.physicalResist = physicalResist;
        this.fireResist = fireResist;
        this.energyResist = energyResist;
        this.poisonResist = poisonResist;
        this.iceResist = iceResist;
        this.deathResist = deathResist;
        this.holyResist = holyResist;
        this.manaResist = manaResist;
        return this;
    }

    /**
     * Leaves the eight resist fields as they were; they are not written when the flag is false.
     */
    public GetNpcDetailsResponse buildFailure() {
        this.successful = false;
        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeBoolean(this.successful);
        // Returning here means nothing follows the flag, so the reader must also stop after the
        // flag.
        if (!successful) return;

        dataOutputStream.writeFloat(this.physicalResist);
        dataOutputStream.writeFloat(this.fireResist);
        dataOutputStream.writeFloat(this.energyResist);
        dataOutputStream.writeFloat(this.poisonResist);
        dataOutputStream.writeFloat(this.iceResist);
        dataOutputStream.writeFloat(this.deathResist);
        dataOutputStream.writeFloat(this.holyResist);
        dataOutputStream.writeFloat(this.manaResist);
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        this.successful = dataInputStream.readBoolean();
        if (!successful) return;

        // Read order must mirror write exactly, because the floats carry no tags and each is known
        // only by its position.
        this.physicalResist = dataInputStream.readFloat();
        this.fireResist = dataInputStream.readFloat();
        this.energyResist = dataInputStream.readFloat();
        this.poisonResist = dataInputStream.readFloat();
        this.iceResist = dataInputStream.readFloat();
        this.deathResist = dataInputStream.readFloat();
        this.holyResist = dataInputStream.readFloat();
        this.manaResist = dataInputStream.readFloat();
    }

    @Override
    public void reset() {
        this.successful = false;
    }
}
