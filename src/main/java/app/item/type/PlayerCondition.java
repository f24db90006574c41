/*
 * Lists ten player condition flags, with VALUES caching values() so callers share one array
 * instead of copying it.
 */
package app.item.type;

public enum PlayerCondition {
    
    IN_COMBAT,
    HUNGRY,
    DRUNK,
    REGEN_DISABLED,
    PVP_ZONE,
    SAFE_ZONE,
    ARENA_ZONE,
    TOWN_ZONE,
    MONSTER_IMMUNE,
    EXHAUSTED;
    
    
    public static final PlayerCondition[] VALUES = values();
}
