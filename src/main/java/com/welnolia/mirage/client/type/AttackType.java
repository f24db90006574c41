/*
 * Names the four ways an attack is delivered, each with a numeric id and label; forId maps an id
 * back to its constant and returns null for any id outside 0 to 3.
 */
package com.welnolia.mirage.client.type;

public enum AttackType {
	MELEE(0, "Melee"),
	DISTANCE(1, "Distance"),
	MAGIC(2, "Magic"),
	THROWN(3, "Thrown"),
	;

	private int id;
	private String label;

	private AttackType(int id, String label) {
		this.id = id;
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public static AttackType forId(int id) {
		for (AttackType type : AttackType.values()) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}

}
