/*
 * Serialises a weapon item definition. The parent's fields go first, then the weapon fields in a
 * fixed order, and read consumes them in exactly that sequence, so adding, removing or reordering
 * a field means changing write and read together. The stream constructor applies the defaults and
 * then overwrites every field from the stream. The item type is always WEAPON, and the equipment
 * slot comes from the weapon type.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.Setter;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemType;
import uk.co.solrotix.mirage.shared.statics.WeaponHanded;
import uk.co.solrotix.mirage.shared.statics.WeaponType;

@Getter
@Setter
public class WeaponDefinitionDTO extends ItemDefinitionDTO implements Sendable {

    private WeaponHanded weaponHanded;
    private WeaponType weaponType;
    private int attack;
    private int statPoints;
    private int manaUsedPerShot;
    private int skillRequirement;
    private boolean trainingWeapon;

    public WeaponDefinitionDTO() {
        super();
        weaponHanded = WeaponHanded.ONE_HANDED;
        weaponType = WeaponType.SWORD;
        attack = 0;
        statPoints = 0;
        manaUsedPerShot = 0;
        skillRequirement = 0;
        trainingWeapon = false;
    }

    public WeaponDefinitionDTO(final DataInputStream input) throws IOException {
        this();
        read(input);
    }

    @Override
    public void write(final DataOutputStream output) throws IOException {
        super.write(output);
        // Each enum travels as one byte holding its ordinal and is rebuilt by indexing forOrdinal,
        // so reordering WeaponHanded or WeaponType constants changes what earlier data decodes to.
        output.writeByte(weaponHanded.ordinal());
        output.writeByte(weaponType.ordinal());
        // writeShort keeps only the low 16 bits and readShort sign-extends, so these ints
        // round-trip only within -32768..32767; an attack of 40000 reads back as -25536.
        output.writeShort(attack);
        output.writeShort(statPoints);
        output.writeShort(manaUsedPerShot);
        output.writeShort(skillRequirement);
        output.writeBoolean(trainingWeapon);
    }

    @Override
    public void read(final DataInputStream input) throws IOException {
        super.read(input);
        weaponHanded = WeaponHanded.forOrdinal[input.readByte()];
        weaponType = WeaponType.forOrdinal[input.readByte()];
        attack = input.readShort();
        statPoints = input.readShort();
        manaUsedPerShot = input.readShort();
        skillRequirement = input.readShort();
        trainingWeapon = input.readBoolean();
    }

    @Override
    public ItemType getItemType() {
        return ItemType.WEAPON;
    }

    @Override
    public EquipmentSlot getEquipmentSlotType() {
        return weaponType.getEquipmentSlot();
    }
    
}
