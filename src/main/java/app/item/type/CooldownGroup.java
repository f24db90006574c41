/*
 * Named cooldowns with an id and a length. fromId skips NONE, so fromId(0) gives POTION even
 * though NONE also has id 0, and fromId(9) gives NONE.
 */
package app.item.type;

/**
 * Shared cooldowns; cooldown is the length in seconds. Unknown ids give NONE.
 */
public enum CooldownGroup {
    NONE(0, 0.0f),
    POTION(0, 5.0f),
    FOOD(1, 0.0f),
    GLOBAL_RUNE_OFFENSIVE(2, 5.0f),
    GLOBAL_RUNE_FRIENDLY(3, 5.0f);

    public final int id;
    public final float cooldown;

    CooldownGroup(int id, float cooldown) {
        this.id = id;
        this.cooldown = cooldown;
    }

    public static CooldownGroup fromId(int id) {
        for (CooldownGroup group : values()) {
            if (group != NONE && group.id == id) {
                return group;
            }
        }
        return NONE;
    }
}
