/*
 * Decodes a player's stat sheet from a reply body: first a stats component, then a fixed run of
 * floats and readShort values kept in fields exposed through getters. No tags or lengths separate
 * the values, so the read order in readBody must match the sender's byte layout exactly. handle()
 * resets only the stats component; every other field keeps its last decoded value.
 */
package packet.getplayerstats;

import app.network.ResponseBody;
import app.network.ActionInputStream;

import app.grid.StatsComponent2;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class GetPlayerStatsResponse extends ResponseBody {

    @Getter
    private final StatsComponent2 statsComponent = new StatsComponent2();
    @Getter
    private float accuracy;
    @Getter
    private float crit;
    @Getter
    private int armour;
    @Getter
    private int stamina;
    @Getter
    private int spirit;
    @Getter
    private int defence;
    @Getter
    private int distance;
    @Getter
    private int melee;
    @Getter
    private int magic;
    @Getter
    private float block;
    @Getter
    private float physicalResistance;
    @Getter
    private float fireResistance;
    @Getter
    private float energyResistance;
    @Getter
    private float poisonResistance;
    @Getter
    private float iceResistance;
    @Getter
    private float deathResistance;
    @Getter
    private float holyResistance;
    @Getter
    private float manaResistance;
    @Getter
    private float eliteDamageBonusPercentage;
    @Getter
    private float eliteDamageResistance;
    @Getter
    private int hpRegenBonus;
    @Getter
    private int manaRegenBonus;
    @Getter
    public float potionEffectivenessBonus;
    @Getter
    public float leech;
    @Getter
    public float currencyFind;
    @Getter
    public float reflect;
    @Getter
    public float nourishmentBonus;
    @Getter
    public float capacityBonus;

    @Override
    public void handle() {
        this.statsComponent.reset();
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        // The component reads its own bytes first, so however many it consumes decides where
        // accuracy starts in the stream.
        this.statsComponent.readFrom(b);
        this.accuracy = b.readFloat();
        this.crit = b.readFloat();
        // These seven stats are read with readShort and stored in int fields, so the int type does
        // not widen what the wire can carry.
        this.armour = b.readShort();
        this.stamina = b.readShort();
        this.spirit = b.readShort();
        this.defence = b.readShort();
        this.distance = b.readShort();
        this.melee = b.readShort();
        this.magic = b.readShort();
        this.block = b.readFloat();
        this.physicalResistance = b.readFloat();
        this.fireResistance = b.readFloat();
        this.energyResistance = b.readFloat();
        this.poisonResistance = b.readFloat();
        this.iceResistance = b.readFloat();
        this.deathResistance = b.readFloat();
        this.holyResistance = b.readFloat();
        this.manaResistance = b.readFloat();
        this.eliteDamageBonusPercentage = b.readFloat();
        this.eliteDamageResistance = b.readFloat();
        // The two regen bonuses are the only readShort values after the resistance block; reading
        // them as floats would shift every value after them.
        this.hpRegenBonus = b.readShort();
        this.manaRegenBonus = b.readShort();
        this.potionEffectivenessBonus = b.readFloat();
        this.leech = b.readFloat();
        this.currencyFind = b.readFloat();
        this.reflect = b.readFloat();
        this.nourishmentBonus = b.readFloat();
        this.capacityBonus = b.readFloat();
    }
}
