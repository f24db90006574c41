/*
 * Reply carrying a player's full stat sheet: a StatsComponent followed by fixed-width combat,
 * resistance, regeneration and utility values. build copies values in on the sender, write encodes
 * them, and read must decode them in exactly the same sequence and widths, because the stream has
 * no field tags or lengths. reset clears only the component; the scalar fields keep their last
 * values until build or read overwrites them.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getplayerstats;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.Response;

@Getter
@ToString
public class GetPlayerStatsResponse extends Response {
    /**
     * Final; build and read fill it in place through load and read rather than replacing it.
     */
    private final StatsComponent statsComponent = new StatsComponent();
    private float accuracy;
    private float crit;
    /**
     * These int fields travel as 16-bit shorts, not 4-byte ints; see write.
     */
    private int armour;
    private int stamina;
    private int spirit;
    private int defence;
    private int distance;
    private int melee;
    private int magic;
    private float block;
    private float physicalResistance;
    private float fireResistance;
    private float energyResistance;
    private float poisonResistance;
    private float iceResistance;
    private float deathResistance;
    private float holyResistance;
    private float manaResistance;
    private float eliteDamageBonusPercentage;
    private float eliteDamageResistance;
    private int hpRegenBonus;
    private int manaRegenBonus;
    /**
     * From here on the fields are public as well as exposed by the getter, so callers can set them
     * directly without going through build.
     */
    public float potionEffectivenessBonus;
    public float leech;
    public float currencyFind;
    public float reflect;
    public float nourishmentBonus;
    public float capacityBonus;

    /**
     * Parameters are positional and many share a type, so swapping two floats or two ints still
     * compiles; their order follows the field declarations and the wire order.
     */
    public GetPlayerStatsResponse build(StatsComponent statsComponent, float accuracy, float crit, int armour, int stamina, int spirit, int defence, int distance, int melee, int magic, float block, float physicalResistance, float fireResistance, float energyResistance, float poisonResistance, float iceResistance, float deathResistance, float holyResistance, float manaResistance, float eliteDamageBonusPercentage, float eliteDamageResistance, int hpRegenBonus, int manaRegenBonus, float potionEffectivenessBonus, float leech, float currencyFind, float reflect, float nourishmentBonus, float capacityBonus) {
        this.statsComponent.load(statsComponent);
        this.accuracy = accuracy;
        this.crit = crit;
        this.armour = armour;
        this.stamina = stamina;
        this.spirit = spirit;
        this.defence = defence;
        this.distance = distance;
        this.melee = melee;
        this.magic = magic;
        this.block = block;
        this.physicalResistance= physicalResistance;
        this.fireResistance = fireResistance;
        this.energyResistance = energyResistance;
        this.poisonResistance = poisonResistance;
        this.iceResistance = iceResistance;
        this.deathResistance = deathResistance;
        this.holyResistance = holyResistance;
        this.manaResistance = manaResistance;
        this.eliteDamageBonusPercentage = eliteDamageBonusPercentage;
        this.eliteDamageResistance = eliteDamageResistance;
        this.hpRegenBonus = hpRegenBonus;
        this.manaRegenBonus = manaRegenBonus;
        this.potionEffectivenessBonus = potionEffectivenessBonus;
        this.leech = leech;
        this.currencyFind = currencyFind;
        this.reflect = reflect;
        this.nourishmentBonus = nourishmentBonus;
        this.capacityBonus = capacityBonus;
        return this;
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        // The component's bytes come first; its read must consume exactly what its write produced,
        // or every later field shifts.
        this.statsComponent.read(stream);
        // Floats are 4 bytes each via their IEEE 754 bits, so values including infinities
        // round-trip exactly.
        this.accuracy = stream.readFloat();
        this.crit = stream.readFloat();
        // readShort sign-extends into the int, so these stats always come back in the range
        // -32768..32767.
        this.armour = stream.readShort();
        this.stamina = stream.readShort();
        this.spirit = stream.readShort();

        this.defence = stream.readShort();
        this.distance = stream.readShort();
        this.melee = stream.readShort();
        this.magic = stream.readShort();

        this.block = stream.readFloat();

        this.physicalResistance = stream.readFloat();
        this.fireResistance = stream.readFloat();
        this.energyResistance = stream.readFloat();
        this.poisonResistance = stream.readFloat();
        this.iceResistance = stream.readFloat();
        this.deathResistance = stream.readFloat();
        this.holyResistance = stream.readFloat();
        this.manaResistance = stream.readFloat();

        this.eliteDamageBonusPercentage = stream.readFloat();
        this.eliteDamageResistance = stream.readFloat();

        this.hpRegenBonus = stream.readShort();
        this.manaRegenBonus = stream.readShort();

        this.potionEffectivenessBonus = stream.readFloat();

        this.leech = stream.readFloat();
        this.currencyFind = stream.readFloat();
        this.reflect = stream.readFloat();

        this.nourishmentBonus = stream.readFloat();

        this.capacityBonus = stream.readFloat();
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // After the component the body is a fixed 94 bytes: 19 floats at 4 bytes each and 9 shorts
        // at 2 bytes each.
        this.statsComponent.write(stream);
        stream.writeFloat(accuracy);
        stream.writeFloat(crit);
        // writeShort keeps only the low 16 bits: an armour of 40000 is sent as 0x9C40 and read
        // back as -25536, so int stats must fit in a short to survive.
        stream.writeShort(armour);
        stream.writeShort(stamina);
        stream.writeShort(spirit);
        stream.writeShort(defence);
        stream.writeShort(distance);
        stream.writeShort(melee);
        stream.writeShort(magic);
        stream.writeFloat(block);
        stream.writeFloat(physicalResistance);
        stream.writeFloat(fireResistance);
        stream.writeFloat(energyResistance);
        stream.writeFloat(poisonResistance);
        stream.writeFloat(iceResistance);
        stream.writeFloat(deathResistance);
        stream.writeFloat(holyResistance);
        stream.writeFloat(manaResistance);

        stream.writeFloat(eliteDamageBonusPercentage);
        stream.writeFloat(eliteDamageResistance);

        // The regeneration bonuses are also shorts and sit between the elite floats and the potion
        // float; moving them changes the offset of every later field.
        stream.writeShort(hpRegenBonus);
        stream.writeShort(manaRegenBonus);

        stream.writeFloat(potionEffectivenessBonus);

        stream.writeFloat(leech);
        stream.writeFloat(currencyFind);
        stream.writeFloat(reflect);

        stream.writeFloat(nourishmentBonus);

        stream.writeFloat(capacityBonus);
    }

    @Override
    public void reset() {
        this.statsComponent.reset();
    }
}
