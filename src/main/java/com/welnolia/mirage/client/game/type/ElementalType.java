/*
 * Defines elemental types, numbered by id and bound to XML through JAXB annotations.
 */
package com.welnolia.mirage.client.game.type;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum ElementalType {
    /**
     * The XML value matches the constant name, so the XML text "FIRE" reads as FIRE. The id plays
     * no part in the XML mapping.
     */
    @XmlEnumValue("PHYSICAL") PHYSICAL(0),
    @XmlEnumValue("FIRE") FIRE(1);

    public int id;

    private ElementalType(int id) {
        this.id = id;
    }

    /**
     * Returns null for unknown ids.
     */
    public static ElementalType forId(int id) {
        for (ElementalType liquidType : values()) {
            if (liquidType.id == id) {
                return liquidType;
            }
        }

        return null;
    }
}
