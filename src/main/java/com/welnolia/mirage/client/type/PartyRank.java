/*
 * Party ranks looked up by id or case-insensitive name; unmatched input, including a null name or
 * forId(2), gives MEMBER rather than LEADER.
 */
package com.welnolia.mirage.client.type;

public enum PartyRank {
	
	LEADER(0, "Leader"), MEMBER(1,"Member");
	
	public int id;
	public String name;
	
	private PartyRank(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static PartyRank forId(int id) {
		for (PartyRank pr : values())
			if (pr.id == id)
				return pr;
		return MEMBER;
	}
	
	public static PartyRank forName(String name) {
		for (PartyRank pr : values())
			if (pr.name.equalsIgnoreCase(name))
				return pr;
		return MEMBER;
	}
}
