/*
 * Lists the kinds of bonus an item can give, each with a public numeric id and a description. NONE
 * takes id -1 and the others run from 0 to 8.
 */
package app.ability;

/**
 * The type of bonus an item gives.
 *
 */
public enum ItemBonus {
    NONE(-1, "No effect"),
    BONUS_EXP(0, "125% Experience"),
    BONUS_SKILL(1, "150% Training"),
    BONUS_CURRENCY(2, "150% Drops"),
    BONUS_DROPS(3, "200% Drop Rate"),
    BONUS_POTIONS(4, "150% Potions"),
    NAME_CHANGE(5, "Name Change"),
    GENDER_CHANGE(6, "Gender Change"),
    HERO_SLOT(7, "+1 Hero Slot"),
    SUPPORTER_SCROLL(8, "+30 Days"),
    ;

    public final int id;
    public final String description;

    ItemBonus(int id, String description) {
        this.id = id;
        this.description = description;
    }
}
