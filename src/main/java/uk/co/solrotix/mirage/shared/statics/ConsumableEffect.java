/*
 * Effects a consumable item can apply, each with an id and a display label.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum ConsumableEffect {

    NONE(-1, "No effect"),
    BONUS_EXP(0, "125% Experience"),
    BONUS_SKILL(1, "125% Training"),
    BONUS_CURRENCY(2, "125% Drops"),
    BONUS_DROPS(3, "125% Drop Rate"),
    BONUS_POTIONS(4, "150% Potions"),
    NAME_CHANGE(5, "Name Change"),
    GENDER_CHANGE(6, "Gender Change"),
    HERO_SLOT(7, "+1 Hero Slot"),
    SUPPORTER_SCROLL(8, "+30 Days");

    public final int id;
    public final String label;

    ConsumableEffect(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Linear scan by id that returns null for unmatched ids such as 9, unlike the non-null
     * fallbacks in ChatChannel and ClientPartyRenderStatus; -1 resolves to NONE.
     */
    public static ConsumableEffect forId(int id) {
        for(ConsumableEffect effect : ConsumableEffect.values())
        {
            if(effect.id == id)
            {
                return effect;
            }
        }

        return null;
    }
}
