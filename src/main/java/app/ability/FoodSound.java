/*
 * Lists eating noises as constants that hold their text, with VALUES caching one copy of the
 * constant array.
 */
package app.ability;

import lombok.Getter;

/**
 * Texts of eating noises.
 *
 */
public enum FoodSound {

    NONE(""),
    CHOMP("*Chomp*"),
    OMNOM("*OmNom*"),
    MMMM("Mmmm..."),
    YUM("Yum..."),
    GULP("*Gulp*"),
    CRUNCH("*Crunch*"),
    SCHLURP("*Schlurp*"),
    NOM("*Nom*"),
    SMACK("*Smack*"),
    SQUEAK("*Squeak*"),
    BURP("*Burp!*"),
    OOF("*Oof...*"),
    PFFT("*Pfft*"),
    HICCUP("Hiccup!"),
    ;

    /**
     * values() builds a new array on each call, and reading this array avoids that.
     */
    public static final FoodSound[] VALUES = values();

    @Getter private final String text;

    FoodSound(String message) {
        this.text = message;
    }
}
