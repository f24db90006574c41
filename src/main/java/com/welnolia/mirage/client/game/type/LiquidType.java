/*
 * Defines kinds of liquid, each with an id and a display label, and marks them for JAXB XML
 * binding.
 */
package com.welnolia.mirage.client.game.type;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum LiquidType {
    BLOOD(0, "Blood"),
    SLIME(1, "Slime"),
    WATER(2, "Water");

    private int id;
    private String label;

    LiquidType(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Returns null for unknown ids.
     */
    public static LiquidType forId(int id) {
        for (LiquidType liquidType : values()) {
            if (liquidType.id == id) {
                return liquidType;
            }
        }

        return null;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the label, such as "Water", for display.
     */
    @Override
    public String toString() {
        return label;
    }
}
