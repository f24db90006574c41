/*
 * Enumerates abilities, each with a numeric id and a display name. The ids are grouped but not
 * contiguous, so lookups scan all constants by id or by display name instead of using the ordinal,
 * and both return null when nothing matches. The display name also serves as toString.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum AbilityType {

    POISON_CLOUD(0, "Poison Cloud"),
    FIRE_STORM(1, "Fire Storm"),
    MASS_HEAL (2, "Mass Heal"),
    ENERGY_STAR(3, "Energy Star"),
    ICE_STAR(4, "Ice Star"),
    FIRE_STAR(5, "Fire Star"),
    PHYSICAL_STORM(6, "Physical Storm"),
    MANA_STORM(7, "Mana Storm"),
    ICE_STORM(8, "Ice Storm"),

    WAR_STOMP(100, "War Stomp"),
    POISON_STOMP(101, "Poison Stomp"),
    ICE_STOMP(102, "Ice Stomp"),

    ENERGY_BEAM(200, "Energy Beam"),
    MANA_BEAM_STAR(201, "Mana Beam Star"),
    DEATH_BEAM_STAR(202, "Death Beam Star"),
    POISON_BEAM_CROSS(203, "Poison Beam Cross"),
    PHYSICAL_BEAM(204, "Physical Beam"),

    ICE_WAVE(300, "Ice Wave"),
    FIRE_WAVE(301, "Fire Wave"),
    MELEE_WAVE(302, "Melee Wave"),
    STAR_FIRE_WAVE(303, "Star Fire Wave"),
    REVERSE_MANA_STAR_WAVE(304, "Reverse Mana Star Wave"),
    BERZERK_WAVE(305, "Berzerk Wave"),
    ICE_STRIKE(400, "Ice Strike"),

    MANA_BURST(500, "Mana Burst"),
    MANA_BURST_SMALL(501, "Mana Burst Small"),
    MANA_BURST_LARGE(502, "Mana Burst Large"),
    MANA_BURST_HUGE(503, "Mana Burst Huge"),

    ICE_BURST_SMALL(510, "Ice Burst Small"),
    POISON_BURST_HUGE(511, "Poison Burst Huge"),

    POISON_STRIKE(512, "Poison Strike"),
    THROWING_AXE(3001, "Throwing Axe"),
    THROWING_BONE(513, "Throwing Bone"),

    VOLLEY(1000, "Volley"),
    /**
     * Its display name differs from its constant name, which matters for forName.
     */
    DEATH_MISSILE(1001, "Death Strike"),
    CLEAVE(1003, "Cleave"),

    HEAL(1004, "Heal"),

    EMPOWERED_HEAL(2001, "Empowered Heal"),

    SPLIT_SHOT(4001, "Split Shot"),
    SCATTER_VOLLEY(4002, "Scatter Volley"),
    SCATTER_SHOT(4003, "Scatter Shot"),
    DEATH_STORM(4005, "Death Storm"),
    ICE_STAR_THROWN(4006, "Ice Star Thrown"),
    SCATTER_FLAME_STRIKE(4007, "Scatter Flame Strike"),
    ICE_STRIKE_VOLLEY(4008, "Ice Strike Volley"),
    MANA_STAR(4009, "Mana Star"),

    CYCLOPS_ENERGY_BOMB(4020, "Cyclops Energy Bomb"),
    CYCLOPS_DEATH_BOMB(4021, "Cyclops Death Bomb"),
    CYCLOPS_PHYSICAL_BOMB(4022, "Cyclops Physical Bomb"),
    SCATTER_DEATH_STRIKE(4023, "Scatter Death Strike"),
    THROWN_PHYSICAL_EXPLOSION(4024, "Thrown Physical Explosion"),
    CYCLOPS_ENERGY_BOMB_INVERTED(4025, "Cyclops Energy Bomb Inverted"),
    CYCLOPS_DEATH_BOMB_INVERTED(4026, "Cyclops Death Bomb Inverted"),
    CYCLOPS_PHYSICAL_BOMB_INVERTED(4027, "Cyclops Physical Bomb Inverted");




    /**
     * Ids must stay unique for forId to be unambiguous; with a duplicate, forId returns whichever
     * constant is declared first.
     */
    public final int id;
    public final String name;

    AbilityType(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Linear search over values(): forId(201) returns MANA_BEAM_STAR, while forId(1002) returns
     * null because no constant uses that id.
     */
    public static AbilityType forId(final int id) {
        for (final AbilityType ability : values()) {
            if (ability.id == id) {
                return ability;
            }
        }
        return null;
    }

    /**
     * Compares against the display name, ignoring case, not against the constant name:
     * forName("death strike") returns DEATH_MISSILE, and forName("DEATH_MISSILE") returns null. A
     * null argument matches nothing and also yields null.
     */
    public static AbilityType forName(final String name) {
        for (final AbilityType ability : values()) {
            if (ability.name.equalsIgnoreCase(name)) {
                return ability;
            }
        }
        return null;
    }

    public String toString() {
        return name;
    }

}
