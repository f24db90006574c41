/*
 * Maps a CharacterClass to a numeric code: SHAMAN gives 122, and any other class, null included,
 * gives DEFAULT with 0.
 */
package game.character;

import app.item.type.CharacterClass;

public enum ClassType {
    DEFAULT(0),
    SHAMAN(122);

    public final int value;


    ClassType(int value) {
        this.value = value;
    }

    public static ClassType fromType(CharacterClass type) {

        if (type == CharacterClass.SHAMAN) return SHAMAN;
        return DEFAULT;

    }
}
