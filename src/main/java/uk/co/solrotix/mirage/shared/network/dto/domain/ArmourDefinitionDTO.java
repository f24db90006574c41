/*
 * Describes an armour item on top of the generic item definition. write and read delegate to the
 * superclass first, so the base item fields always come before the armour fields. The armour
 * fields follow as: byte armour type id, short armour, short level requirement, byte
 * classification id. The equipment slot is not stored; it is derived from the armour type.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.ArmourClassification;
import uk.co.solrotix.mirage.shared.statics.ArmourType;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemType;

public class ArmourDefinitionDTO extends ItemDefinitionDTO implements Sendable
{
    /**
     * These defaults let a fresh instance be written without null dereferences. With CHEST as the
     * type, getEquipmentSlotType reports the chest type's slot until the type is changed.
     */
    private ArmourType armourType = ArmourType.CHEST;
    private int armour = 0;
    /**
     * Neither write nor read handles this field, so it does not survive a round trip. An instance
     * built from a stream keeps 0 here.
     */
    private int statPoints = 0;
    private int levelRequirement = 0;
    private ArmourClassification armourClassification = ArmourClassification.NONE;

    public ArmourDefinitionDTO(){}

    public ArmourDefinitionDTO(DataInputStream dataInputStream) throws IOException
    {
        this();
        read(dataInputStream);
    }

    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException
    {
        super.write(dataOutputStream);

        // Only the low 8 bits of the id are sent, and readByte sign-extends them on the other
        // side.
        dataOutputStream.writeByte(armourType.getId());
        // Sent as a short, so values above 32767 wrap. For example, 40000 reads back as -25536.
        dataOutputStream.writeShort(armour);

        dataOutputStream.writeShort(levelRequirement);

        dataOutputStream.writeByte(armourClassification.getId());
    }

    @Override
    public void read(DataInputStream dataInputStream) throws IOException
    {
        // The base item fields must be consumed first, mirroring the order used in write.
        super.read(dataInputStream);

        armourType = ArmourType.forId(dataInputStream.readByte());
        armour = dataInputStream.readShort();

        levelRequirement = dataInputStream.readShort();

        armourClassification = ArmourClassification.forId(dataInputStream.readByte());
    }

    @Override
    public ItemType getItemType() {
        return ItemType.ARMOUR;
    }

    @Override
    public EquipmentSlot getEquipmentSlotType() {
        // Derived on each call, so changing armourType also changes the reported slot.
        return armourType.getEquipmentSlot();
    }

    public ArmourType getArmourType() {
        return armourType;
    }

    public void setArmourType(ArmourType armourType) {
        this.armourType = armourType;
    }

    public int getArmour() {
        return armour;
    }

    public void setArmour(int armour) {
        this.armour = armour;
    }

    public int getStatPoints() {
        return statPoints;
    }

    public void setStatPoints(int statPoints) {
        this.statPoints = statPoints;
    }

    public int getLevelRequirement() {
        return levelRequirement;
    }

    public void setLevelRequirement(int levelRequirement) {
        this.levelRequirement = levelRequirement;
    }

    public ArmourClassification getArmourClassification() {
        return armourClassification;
    }

    public void setArmourClassification(ArmourClassification armourClassification) {
        this.armourClassification = armourClassification;
    }
}
