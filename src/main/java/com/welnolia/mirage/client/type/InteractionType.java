/*
 * Interaction kinds with display labels; forId falls back to NONE for an unknown id, and toString
 * returns the label.
 */
package com.welnolia.mirage.client.type;

public enum InteractionType {
	
	/**
	 * NONE has id 0 here, unlike the NONE entries in this package that use -1.
	 */
	NONE(0, "None"), SHOP(1, "Shop"), BANK(2, "Bank"), ENCHANTER(3, "Enchanter");

	private int id;
	private String label;
	
	private InteractionType(int id, String label) {
		this.id = id;
		this.label = label;
	}

	public static final InteractionType forId(int id) {
		for (InteractionType type : values())
			if (type.id == id)
				return type;
		return NONE;
	}
	
	public int getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
	
	@Override
	public String toString() {
		return label;
	}
	
}
