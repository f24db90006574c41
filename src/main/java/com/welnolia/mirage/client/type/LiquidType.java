/*
 * Liquid kinds with labels; forId returns null for an unknown id.
 */
package com.welnolia.mirage.client.type;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum LiquidType {
	
	BLOOD(0, "Blood"), SLIME(1, "Slime"), WATER(2, "Water");
	
	private int id;
	private String label;
	
	private LiquidType(int id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public static LiquidType forId(int id) {
		for (LiquidType type : values())
			if (type.id == id)
				return type;
		return null;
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
