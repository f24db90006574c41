/*
 * Admin ranks with an id and a display name, looked up by either field.
 */
package com.welnolia.mirage.client.type;

public enum AdminType {
	
	NORMAL(0, "Normal"),
	COMMUNITY_MODERATOR(1, "Moderator"),
	GAME_MASTER(2, "Game Master"),
	DEVELOPER(3, "Developer");
	
	public int id;
	public String name;
	
	private AdminType(final int id, final String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final AdminType forId(final int id) {
		for (final AdminType adminType : AdminType.values()) {
			if (adminType.id == id) {
				return adminType;
			}
		}
		
		// Unknown ids fall back to NORMAL instead of null, so a failed lookup looks the same as a
		// real id 0.
		return AdminType.NORMAL;
	}
	
	public static final AdminType forName(final String name) {
		for (final AdminType adminType : AdminType.values()) {
			if (adminType.name.equalsIgnoreCase(name)) {
				return adminType;
			}
		}
		
		// Name lookup ignores case and falls back to NORMAL in the same way.
		return AdminType.NORMAL;
	}
	
}
