/*
 * Decodes the reply to an NPC details request: a success flag, then eight float resistances that
 * are present only when the flag is true.
 */
package RenleLor;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;

public class NpcDetailsResponse extends ResponseBody {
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

    @Override
    public void handle() {
        successful = false;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        // The assignment both stores and tests the flag; when false, no floats are read, so the
        // resistances keep earlier values (0 on a new instance).
        if ((successful = in.readBoolean())) {
            // Reads must follow the sender's write order (physical, fire, energy, poison, ice,
            // death, holy, mana); swapping any two would mislabel both values.
            physicalResist = in.readFloat();
            fireResist = in.readFloat();
            energyResist = in.readFloat();
            poisonResist = in.readFloat();
            iceResist = in.readFloat();
            deathResist = in.readFloat();
            holyResist = in.readFloat();
            manaResist = in.readFloat();
        }
    }

    @Override
    public String toString() {
        return "GetNpcDetailsResponse(successful=" + isSuccessful() + ", physicalResist="
                + getPhysicalResist() + ", fireResist=" + getFireResist()
                + ", energyResist=" + getEnergyResist() + ", poisonResist=" + getPoisonResist()
                + ", iceResist=" + getIceResist() + ", deathResist=" + getDeathResist() + ", holyResist="
                + getHolyResist() + ", manaResist=" + getManaResist() + ")";
    }
}
