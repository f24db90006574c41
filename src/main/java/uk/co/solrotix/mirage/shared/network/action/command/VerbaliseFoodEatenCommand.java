/*
 * Sends a creature id and a food noise under COMMAND_VERBALISE_FOOD_EATEN: a four-byte int, then
 * the noise's enum ordinal in one byte. read looks that ordinal up in FoodNoise.forOrdinal, so
 * sender and receiver need the same constant order.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.FoodNoise;

@ToString @Getter
public class VerbaliseFoodEatenCommand extends Action {

    private int creatureId;

    private FoodNoise foodNoise;

    public VerbaliseFoodEatenCommand() {
        super(ActionId.COMMAND_VERBALISE_FOOD_EATEN);
    }

    public VerbaliseFoodEatenCommand build(final int creatureId, final FoodNoise foodNoise) {
        this.creatureId = creatureId;
        this.foodNoise = foodNoise;
        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(creatureId);
        dataOutputStream.writeByte(foodNoise.ordinal());
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        creatureId = dataInputStream.readInt();
        // readByte is signed, so the lookup only works while the written ordinal stays below 128.
        foodNoise = FoodNoise.forOrdinal[dataInputStream.readByte()];
    }

    @Override
    public void reset() {
        creatureId = 0;
        foodNoise = FoodNoise.NONE;
    }

}
