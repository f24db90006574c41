/*
 * Rule-violation reasons with numeric codes and numbered descriptions, which toString returns for
 * display; fromCode turns a stored code back into a constant.
 */
package app.item.type;

public enum RuleViolation {
    /**
     * Codes are the rule number times ten plus the sub-rule, e.g. 71 for rule 7 (b), except
     * CHEATING at 22 and FLOODING, whose text has no rule number.
     */
    VERBAL_ABUSE(10, "1. Verbal abuse"),
    INAPPROPRIATE_TOPIC(11, "1 (b). Inappropriate topics"),
    CHEATING(22, "2. Cheating"),
    ACCOUNT_SHARING(30, "3. Account sharing, selling, trading or buying"),
    NAME(40, "4. Unacceptable name"),
    FORUM(50, "5. Social media abuse"),
    RACISM(60, "6. Racism, sexism or discrimination"),
    DESTRUCTIVE_BEHAVIOUR(70, "7. Destructive behaviour"),
    REPEATED_DESTRUCTIVE_BEHAVIOUR(71, "7 (b). Repeated destructive behaviour"),
    TRADES_SERVICES_REAL_MONEY(80, "8. Trades / services for RL currency"),
    TRADES_SERVICES_OUT_OF_GAME(81, "8 (b). Trades involving out of game goods"),
    PVP_MISCONDUCT(90, "9. PVP misconduct"),
    USING_MULTIPLE_CLIENTS(100, "10. Using multiple clients"),

    FLOODING(110, "Packet Flooding"),
    ;

    public final int code;
    public final String description;

    RuleViolation(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Unmatched codes fall back to VERBAL_ABUSE rather than null, so fromCode(999) yields
     * VERBAL_ABUSE.
     */
    public static RuleViolation fromCode(int i) {
        for (RuleViolation rule : values()) {
            if (rule.code == i) {
                return rule;
            }
        }
        return VERBAL_ABUSE;
    }

    @Override
    public String toString() {
        return description;
    }
}
