/*
 * Conduct rules, each with a numeric id and a numbered heading that toString returns; lookups by
 * id or by heading fall back to VERBAL_ABUSE when nothing matches.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum Rule {
    /**
     * Ids are not ordinals and follow the rule numbering, e.g. 70 is rule 7 and 71 its (b) part,
     * so use forId rather than position.
     */
    VERBAL_ABUSE(10,"1. Verbal abuse"),
    INAPPROPRIATE_TOPIC(11, "1 (b). Inappropriate topics"),
    CHEATING(22,"2. Cheating"),
    ACCOUNT_SHARING(30,"3. Account sharing, selling, trading or buying"),
    NAME(40,"4. Unacceptable name"),
    FORUM(50,"5. Social media abuse"),
    RACISM(60,"6. Racism, sexism or discrimination"),
    DESTRUCTIVE_BEHAVIOUR(70,"7. Destructive behaviour"),
    REPEATED_DESTRUCTIVE_BEHAVIOUR(71,"7 (b). Repeated destructive behaviour"),
    TRADES_SERVICES_REAL_MONEY(80,"8. Trades / services for RL currency"),
    TRADES_SERVICES_OUT_OF_GAME(81,"8 (b). Trades involving out of game goods"),
    PVP_MISCONDUCT(90,"9. PVP misconduct"),
    USING_MULTIPLE_CLIENTS(100,"10. Using multiple clients");

    public final int id;
    public final String name;

    Rule(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * An unknown id, such as 20, returns VERBAL_ABUSE, so callers cannot tell a miss from a real
     * id 10.
     */
    public static Rule forId(int id) {
        for (Rule rule : values())
            if (rule.id == id)
                return rule;
        return VERBAL_ABUSE;
    }

    /**
     * Needs the whole heading ignoring case, e.g. "2. cheating" gives CHEATING, while a bare
     * "Cheating" returns VERBAL_ABUSE.
     */
    public static Rule forName(String name) {
        for (Rule rule : values())
            if (rule.name.equalsIgnoreCase(name))
                return rule;
        return VERBAL_ABUSE;
    }

    public String toString() {
        return name;
    }
}
