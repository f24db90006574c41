/*
 * Maps NPC behaviour to numeric ids and display labels; the XmlEnum annotations make JAXB read and
 * write each constant by its XML value.
 */
package com.welnolia.mirage.client.game.type;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum NpcBehaviour {

	/**
	 * GUARD is written to XML as "FRIENDLY" and labelled "Friendly", so its XML value differs from
	 * its constant name.
	 */
	@XmlEnumValue("FRIENDLY")
	GUARD(0, "Friendly"),

	@XmlEnumValue("MONSTER")
	MONSTER(1, "Monster");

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
		for (NpcBehaviour npcBehaviour : values())
			if (npcBehaviour.id == id)
				return npcBehaviour;

		// Unknown ids give null, not a default.
		return null;
	}
	
	@Override
	public String toString() {
		return label;
	}

}
