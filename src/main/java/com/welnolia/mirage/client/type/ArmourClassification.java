/*
 * Armour weight classes, each tied to the vocation it suits, with lookup by id and the label used
 * as toString.
 */
package com.welnolia.mirage.client.type;

public enum ArmourClassification {

    NONE(-1, "None", Vocation.NONE),
    LIGHT(0, "Light", Vocation.MAGE),
    MEDIUM(1, "Medium", Vocation.RANGER),
    HEAVY(2, "Heavy", Vocation.KNIGHT);

    private int id;
    private String label;
    private Vocation vocation;

    private ArmourClassification(int id, String label, Vocation vocation) {
        this.id = id;
        this.label = label;
        this.vocation = vocation;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Vocation getVocation() {
        return vocation;
    }

    /**
     * Linear scan where -1 gives NONE; any id outside -1..2 returns null.
     */
    public static ArmourClassification forId(int id) {
        for (ArmourClassification classification : values()) {
            if (classification.id == id) {
                return classification;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return label;
    }
}
