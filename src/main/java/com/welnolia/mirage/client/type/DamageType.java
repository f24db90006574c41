/*
 * Three damage kinds with ids 0 to 2; forId returns null for any other id.
 */
package com.welnolia.mirage.client.type;

public enum DamageType {
	PHYSICAL(0),
	FIRE(1),
	ICE(2),
	;

	public int id;

	private DamageType(int id) {
		this.id = id;
	}

	public static DamageType forId(int id) {
		for (DamageType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}

}
