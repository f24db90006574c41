/*
 * Marks weapons as one- or two-handed with an id and display label; the XmlEnumValue annotations
 * set each constant's XML value, toString returns the label, and forId returns null for ids other
 * than 0 and 1.
 */
package com.welnolia.mirage.client.game.type;

import javax.xml.bind.annotation.XmlEnumValue;

public enum WeaponHanded {
	
	@XmlEnumValue("ONE_HANDED")
	ONE_HANDED(0, "One handed"),
	
	@XmlEnumValue("TWO_HANDED")
	TWO_HANDED(1, "Two handed");

    private int id;
    private String label;

	WeaponHanded(int id, String label){
		this.id = id;
		this.label = label;
	}
	
	public int getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
	
	public static WeaponHanded forId(int id){
        for(WeaponHanded weaponHanded : values())
            if(weaponHanded.id == id)
                return weaponHanded;

        return null;
    }

	@Override
	public String toString() {
		return label;
	}
}
