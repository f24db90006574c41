/*
 * Timed bonus kinds, each holding three announcement texts for when the bonus starts, is extended
 * and ends, plus the name of the item linked to it. The getters return the raw strings, and
 * callers supply the arguments for the placeholders.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum Bonus {

    /**
     * The activated text takes the player name (%s) before the hour count (%d), while the extended
     * text takes the hours first and the name second, so the argument order differs between the
     * two. When formatted, %% produces a literal percent sign.
     */
    EXPERIENCE("%s has triggered a 125%% experience bonus for the next %d hour(s)!",
            "The 125%% experience bonus has been extended %d hour(s) by %s!",
            "The 125% experience bonus event is over :(", "Experience Scroll"),
    SKILL_POINTS("%s has triggered a 125%% skill training bonus for the next %d hour(s)!",
            "The 125%% skill training bonus has been extended %d hour(s) by %s!",
            "The 125% skill training bonus event is over :(", "Skill Scroll"),
    POTIONS("%s has triggered a 150%% potion effectiveness bonus for the next %d hour(s)!",
            "The 150%% potion effectiveness bonus has been extended %d hour(s) by %s!",
            "The 150% potion effectiveness bonus event is over :(", "Potion Scroll"),
    CURRENCY("%s has triggered a 125%% currency drop bonus for the next %d hour(s)!",
            "The 125%% currency drop bonus has been extended %d hour(s) by %s!",
            "The 125% currency drop bonus event is over :(", "Currency Scroll"),
    DROP_RATE("%s has triggered a 125%% drop rate bonus for the next %d hour(s)!",
            "The 125%% drop rate bonus has been extended %d hour(s) by %s!",
            "The 125% drop rate drop bonus event is over :(", "Drop Rate Scroll");

    private final String activatedMessage;
    private final String extendedMessage;
    /**
     * The ended texts contain no placeholders and write the percent sign unescaped.
     */
    private final String endedMessage;
    private final String itemName;

    public String getActivatedMessage() {
        return activatedMessage;
    }

    public String getExtendedMessage() {
        return extendedMessage;
    }

    public String getEndedMessage() {
        return endedMessage;
    }

    public String getItemName() {
        return itemName;
    }

    Bonus(String activatedMessage, String extendedMessage, String endedMessage, String itemName)
    {
        this.activatedMessage = activatedMessage;
        this.extendedMessage = extendedMessage;
        this.endedMessage = endedMessage;
        this.itemName = itemName;
    }
}
