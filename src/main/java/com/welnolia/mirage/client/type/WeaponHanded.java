/*
 * Labels weapons as one- or two-handed with ids; JAXB reads and writes the constant names through
 * @XmlEnumValue, while toString gives the label.
 */
package com.welnolia.mirage.client.type;

import javax.xml.bind.annotation.XmlEnumValue;

public enum WeaponHanded {
	@XmlEnumValue("ONE_HANDED") ONE_HANDED(0, "One handed"),
	@XmlEnumValue("TWO_HANDED") TWO_HANDED(1, "Two handed");
	
	private int id;
	private String label;
	
	private WeaponHanded(int id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public int getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Returns null for any id other than 0 or 1.
	 */
	public static WeaponHanded forId(int id) {
    	for(WeaponHanded handed : values()) {
    		if(handed.getId() == id) return handed;
    	}
    	
    	return null;
    }
	
	@Override
	public String toString() {
		return label;
	}
}
