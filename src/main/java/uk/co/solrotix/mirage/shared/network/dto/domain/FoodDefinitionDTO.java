/*
 * Carries a food item's definition over the network: the inherited item fields come first, then
 * nourishment and a food noise as one byte each. Reading and writing follow the same order. Item
 * type and equipment slot are fixed values, not stored.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.FoodNoise;
import uk.co.solrotix.mirage.shared.statics.ItemType;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
@NoArgsConstructor
public class FoodDefinitionDTO extends ItemDefinitionDTO implements Sendable {
    private int nourishment = 0;
    private FoodNoise foodNoise = FoodNoise.NONE;

    /**
     * this() applies the field defaults before read overwrites them from the stream.
     */
    public FoodDefinitionDTO(final DataInputStream stream) throws IOException {
        this();
        this.read(stream);
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        super.write(stream);
        // writeByte keeps only the low 8 bits and readByte sign-extends, so nourishment
        // round-trips only within -128 to 127.
        stream.writeByte(nourishment);
        stream.writeByte(foodNoise.ordinal());
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        super.read(stream);
        nourishment = stream.readByte();
        int foodNoiseOrdinal = stream.readByte();
        // readByte is signed, so an ordinal written as 128 or more comes back negative and is
        // rejected here along with any past the table's end.
        if (foodNoiseOrdinal < 0 || foodNoiseOrdinal >= FoodNoise.forOrdinal.length) {
            throw new IOException("Invalid food noise ordinal: " + foodNoiseOrdinal);
        }
        foodNoise = FoodNoise.forOrdinal[foodNoiseOrdinal];
    }

    public ItemType getItemType() {
        return ItemType.FOOD;
    }

    public EquipmentSlot getEquipmentSlotType() { return EquipmentSlot.NONE; }
}
