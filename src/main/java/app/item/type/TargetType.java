/*
 * Lists four target kinds, with a cached VALUES array from values().
 */
package app.item.type;

public enum TargetType {
    
    PLAYER,
    NPC_MONSTER,
    NPC_FRIENDLY,
    EVERYONE;
    
    
    public static final TargetType[] VALUES = values();
}
