/*
 * Lists rule categories, each with a numeric id and a numbered display label, and converts ids or
 * labels back to constants; both lookups fall back to VERBAL_ABUSE, so neither returns null.
 */
package com.welnolia.mirage.client.type;

public enum RuleViolationType {
	VERBAL_ABUSE(10, "1. Verbal Abuse"),
	
	INAPPROPRIATE_TOPIC(11, "1 (b). Inappropriate Topics"),
	
	CHEATING(22, "2. Cheating"),
	
	ACCOUNT_SHARING(30, "3. Account Sharing / Selling / Trading"),
	
	NAME(40, "4. Unacceptable Name"),
	FORUM(50, "5. Forum Abuse"),
	RACISM(60, "6. Racism"),
	DESTRUCTIVE_BEHAVIOUR(70, "7. Destructive Behaviour"),
	TRADES_SERVICES_REAL_MONEY(80, "8. Trades / Services for RL Currency"),
	
	TRADES_SERVICES_OUT_OF_GAME(81, "8 (b). Trades involving out of game goods");
	
	public int id;
	public String name;
	
	private RuleViolationType(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	/**
	 * Ids are sparse (10, 11, 22, 30...), so this scans values() instead of indexing; an id such
	 * as 12 returns VERBAL_ABUSE.
	 */
	public static final RuleViolationType forId(int id) {
    	for(RuleViolationType ruleViolationType : values()) {
    		if(ruleViolationType.id == id) return ruleViolationType;
    	}
    	
    	return RuleViolationType.VERBAL_ABUSE;
    }
    
    /**
     * Matches the full label, e.g. "6. racism" gives RACISM, but "RACISM" or null falls through to
     * the default.
     */
    public static final RuleViolationType forName(String name) {
    	for(RuleViolationType ruleViolationType : values()) {
    		if(ruleViolationType.name.equalsIgnoreCase(name)) return ruleViolationType;
    	}
    	
    	return RuleViolationType.VERBAL_ABUSE;
    }
	
	@Override
	public String toString() {
		return name;
	}
}
