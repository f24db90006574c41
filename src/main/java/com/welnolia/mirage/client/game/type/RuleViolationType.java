/*
 * Lists eight rule violations with ids 1 to 8 and numbered labels that toString returns; both
 * lookups scan the constants and default to VERBAL_ABUSE.
 */
package com.welnolia.mirage.client.game.type;

public enum RuleViolationType {
	
	/**
	 * Ids start at 1, so forId(0) matches nothing and returns VERBAL_ABUSE.
	 */
	VERBAL_ABUSE(1, "1. Verbal Abuse"),
	CHEATING(2, "2. Cheating"),
	ACCOUNT_SHARING(3, "3. Account Sharing / Selling / Trading"),
	NAME(4, "4. Unacceptable Name"),
	FORUM(5, "5. Forum Abuse"),
	RACISM(6, "6. Racism"),
	DESTRUCTIVE_BEHAVIOUR(7, "7. Destructive Behaviour"),
	TRADES_SERVICES_REAL_MONEY(8, "8. Trades / Services for RL Currency");
	
	public int id;
	public String name;
	
	private RuleViolationType(int id, String name){
		this.id = id;
		this.name = name;
	}
	
	public final static RuleViolationType forId(int id){
		for(RuleViolationType violationType : values())
			if(violationType.id == id)
				return violationType;
		
		return VERBAL_ABUSE;
	}
	
	/**
	 * forName needs the whole label including its number prefix, such as "2. cheating" for
	 * CHEATING; "Cheating" alone falls back to VERBAL_ABUSE.
	 */
	public final static RuleViolationType forName(String name){
		for(RuleViolationType violationType : values())
			if(violationType.name.equalsIgnoreCase(name))
				return violationType;
		
		return VERBAL_ABUSE;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
