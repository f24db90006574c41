/*
 * Holds the stat totals displayed for one item as public mutable fields, which all start at zero
 * or false.
 */
package com.welnolia.mirage.client.screen.widget.item.descriptor;

public class ItemDescriptor {

    /**
     * Base Stats
     */
    public boolean nullDescriptor;
    /**
     * These are whole-number stats; block through eliteResist below are floats.
     */
    public int attack = 0;
    public int armour = 0;
    public int stamina = 0;
    public int melee = 0;
    public int distance = 0;
    public int magic = 0;
    public int defence = 0;
    public int spirit = 0;
    public float block = 0f;
    public float accuracy = 0f;
    public float crit = 0f;
    public float eliteDamage = 0f;
    public float eliteResist = 0f;
    public int nourishment = 0;
    public int health = 0;
    public int mana = 0;

    /**
     * Defensive Resistances
     */
    public float physicalResist = 0f;
    /**
     * The factory assigns resistances from modifiers rather than adding to them.
     */
    public float fireResist = 0f;
    public float energyResist = 0f;
    public float poisonResist = 0f;
    public float iceResist = 0f;
    public float deathResist = 0f;
    public float holyResist = 0f;
    public float manaResist = 0f;

}
