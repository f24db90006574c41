/*
 * Draw layers, each with an integer depth from 20 for liquid up to 140 for spell effects.
 */
package game.render;

import app.item.type.LootState;

public enum RenderLayer {
    LIQUID(20),
    VITALS_MODIFIER(25),
    BODY(30),
    LOOT_OPENED(40),
    LOOT_NORMAL(50),
    LOOT_EQUIPMENT(60),
    ATTACKER_TARGET_INDICATOR(70),
    CURRENT_TARGET_INDICATOR(80),
    PORTAL(90),
    CREATURE(100),
    CREATURE_BIG(110),
    DAMAGE_SPARK(120),
    PROJECTILE(130),
    SPELL_EFFECT(140),
    ;

    public int depth;

    private RenderLayer(int depth) {
        this.depth = depth;
    }

    /**
     * NORMAL maps to LOOT_NORMAL, EQUIPMENT to LOOT_EQUIPMENT, and LOOTED or any other constant to
     * LOOT_OPENED through the final return; a null state makes the switch throw
     * NullPointerException.
     */
    public static RenderLayer fromLootState(LootState lootState) {
        switch (lootState) {
            case NORMAL:
                return RenderLayer.LOOT_NORMAL;
            case EQUIPMENT:
                return RenderLayer.LOOT_EQUIPMENT;
            case LOOTED:
                return LOOT_OPENED;
        }
        return LOOT_OPENED;
    }
}
