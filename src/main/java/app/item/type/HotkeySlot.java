/*
 * Lists six lettered hotkey slots, A to F, and three spell slots, with a cached VALUES array.
 */
package app.item.type;

public enum HotkeySlot {
    
    HOTKEY_A,
    HOTKEY_B,
    HOTKEY_C,
    HOTKEY_D,
    HOTKEY_E,
    HOTKEY_F,
    HOTKEY_SPELL_A,
    HOTKEY_SPELL_B,
    HOTKEY_SPELL_C;
    
    
    public static final HotkeySlot[] VALUES = values();
}
