/*
 * NPC behaviour kinds with labels; forId returns null for an unknown id.
 */
package com.welnolia.mirage.client.type;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum NpcBehaviour {
	
	@XmlEnumValue("FRIENDLY") GUARD(0, "Friendly"), @XmlEnumValue("MONSTER") MONSTER(1, "Monster");
	
	private int id;
	private String label;
	
	private NpcBehaviour(int id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public int getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
	
	public static NpcBehaviour forId(int id) {
		for (NpcBehaviour behaviour : values())
			if (behaviour.id == id)
				return behaviour;
		return null;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
