/*
 * Maps integer gender codes to constants and back; fromCode scans every value in order and never
 * returns null.
 */
package app.item.type;

/**
 * NONE, with code -1, is the fallback for unknown codes.
 */
public enum Gender {
    NONE(-1),
    MALE(0),
    FEMALE(1);

    public final int code;

    Gender(int code) {
        this.code = code;
    }

    public static Gender fromCode(int code) {
        for (Gender gender : values()) {
            if (gender.code == code) {
                return gender;
            }
        }
        return NONE;
    }
}
