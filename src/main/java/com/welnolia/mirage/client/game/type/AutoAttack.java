/*
 * Auto-attack kinds, each bundling a numeric id, a display name, a damage effect, a projectile
 * effect, an attack category and an elemental type. Melee attacks carry only a damage effect, bow
 * and thrown attacks only a projectile effect, and magic attacks both. The JAXB annotations bind
 * the constants to XML values, forId resolves numeric ids, and toString yields the display name.
 */
package com.welnolia.mirage.client.game.type;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum AutoAttack {

    NONE(-1, "none",            AnimatedEffect.NONE,                     AnimatedEffect.NONE,                     AttackType.MELEE,       ElementalType.PHYSICAL),
    @XmlEnumValue("SWORD_SLASH")    SWORD_SLASH(0, "Slash",        AnimatedEffect.ATTACK_SLASH,             AnimatedEffect.NONE,                     AttackType.MELEE,       ElementalType.PHYSICAL),
    @XmlEnumValue("AXE_CHOP")       AXE_CHOP(1, "Chop",            AnimatedEffect.ATTACK_SLASH,             AnimatedEffect.NONE,                     AttackType.MELEE,       ElementalType.PHYSICAL),
    @XmlEnumValue("MACE_POUND")     MACE_POUND(2, "Pound",         AnimatedEffect.ATTACK_SLASH,             AnimatedEffect.NONE,                     AttackType.MELEE,       ElementalType.PHYSICAL),
    @XmlEnumValue("BOW_ARROW")      BOW_ARROW(3, "Arrow",          AnimatedEffect.NONE,                     AnimatedEffect.PROJECTILE_ARROW,         AttackType.DISTANCE,    ElementalType.PHYSICAL),
    @XmlEnumValue("FIREBALL")       FIREBALL(4, "Fireball",        AnimatedEffect.ATTACK_FLAMES,            AnimatedEffect.PROJECTILE_FIREBALL,      AttackType.MAGIC,       ElementalType.FIRE),
    @XmlEnumValue("CLAW_SLASH")     CLAW_SLASH(5, "Claw",          AnimatedEffect.ATTACK_CLAW,              AnimatedEffect.NONE,                     AttackType.MELEE,       ElementalType.PHYSICAL),
    @XmlEnumValue("FEL_FIREBALL")   FEL_FIREBALL(6, "Felfire",     AnimatedEffect.ATTACK_FEL_FLAMES,        AnimatedEffect.PROJECTILE_FEL_FIREBALL,  AttackType.MAGIC,       ElementalType.FIRE),

    @XmlEnumValue("BOW_ELF_ARROW")  BOW_ELF_ARROW(7, "Elf Arrow", AnimatedEffect.NONE,                     AnimatedEffect.PROJECTILE_ELF_ARROW,     AttackType.DISTANCE,    ElementalType.PHYSICAL),
    @XmlEnumValue("PURPLE_FIREBALL") PURPLE_FIREBALL(8, "Mana Fire", AnimatedEffect.ATTACK_PURPLE_FLAMES,  AnimatedEffect.PROJECTILE_PURPLE_FIREBALL,AttackType.MAGIC,      ElementalType.FIRE),
    @XmlEnumValue("BOW_FIRE_ARROW") BOW_FIRE_ARROW(9, "Fire Arrow", AnimatedEffect.NONE,                    AnimatedEffect.PROJECTILE_FIRE_ARROW,    AttackType.DISTANCE,    ElementalType.FIRE),
    @XmlEnumValue("BOW_ELECTRIC_ARROW") BOW_ELECTRIC_ARROW(10,"Power Arrow", AnimatedEffect.NONE,           AnimatedEffect.PROJECTILE_POWER_ARROW,   AttackType.DISTANCE,    ElementalType.PHYSICAL),
    @XmlEnumValue("YELLOW_FIREBALL") YELLOW_FIREBALL(11,"Yellow Fire", AnimatedEffect.ATTACK_YELLOW_FLAMES, AnimatedEffect.PROJECTILE_YELLOW_FIREBALL,  AttackType.MAGIC,      ElementalType.FIRE),
    /**
     * The XML value here differs from the constant name: YELLOW_ARROW maps to BOW_YELLOW_ARROW.
     * Below, BLACK_ARROW and BLACK_FIREBALL likewise map to BOW_BLACK_ARROW and BLACK_FIRE.
     */
    @XmlEnumValue("YELLOW_ARROW") BOW_YELLOW_ARROW(12,"Yellow Arrow", AnimatedEffect.NONE,                  AnimatedEffect.PROJECTILE_YELLOW_ARROW,  AttackType.DISTANCE,    ElementalType.PHYSICAL),
    @XmlEnumValue("BLACK_ARROW") BOW_BLACK_ARROW(13, "Black Arrow", AnimatedEffect.NONE,                    AnimatedEffect.PROJECTILE_BLACK_ARROW,   AttackType.DISTANCE,    ElementalType.PHYSICAL),
    @XmlEnumValue("BLACK_FIREBALL") BLACK_FIRE(14, "Black Fire",   AnimatedEffect.ATTACK_BLACK_FLAMES,      AnimatedEffect.PROJECTILE_BLACK_FIREBALL,AttackType.MAGIC,       ElementalType.FIRE),

    @XmlEnumValue("THROWING_KNIFE") THROWING_KNIFE(15, "Throwing Knife", AnimatedEffect.NONE,               AnimatedEffect.PROJECTILE_THROWING_KNIFE,AttackType.THROWN,      ElementalType.PHYSICAL),
    ;

    private int id;
    /**
     * Display label, distinct from Enum.name(). getName returns this label, such as "Slash" for
     * SWORD_SLASH, while name() still returns "SWORD_SLASH".
     */
    private String name;
    /**
     * An attack that lacks one of these two effects holds AnimatedEffect.NONE in that field rather
     * than null.
     */
    private AnimatedEffect damageEffect;
    private AnimatedEffect projectileEffect;
    private AttackType attackType;
    private ElementalType elementalType;

    private AutoAttack(
        int id,
        String name,
        AnimatedEffect damageEffect,
        AnimatedEffect projectileEffect,
        AttackType attackType,
        ElementalType elementalType
    ) {
        this.id = id;
        this.name = name;
        this.damageEffect = damageEffect;
        this.projectileEffect = projectileEffect;
        this.attackType = attackType;
        this.elementalType = elementalType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AnimatedEffect getDamageEffect() {
        return damageEffect;
    }

    public AnimatedEffect getProjectileEffect() {
        return projectileEffect;
    }

    public AttackType getAttackType() {
        return attackType;
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    /**
     * Returns the constant whose id matches, or null when none does; forId(-1) returns NONE rather
     * than null.
     */
    public static final AutoAttack forId(
        int autoAttackId
    ) {
        for (AutoAttack autoAttack: values())
            if (autoAttack.id == autoAttackId)
            return autoAttack;
        return null;
    }

    /**
     * Returns the display label, so string concatenation shows "Felfire" rather than
     * "FEL_FIREBALL"; XML binding still uses the annotated values.
     */
    @Override
    public String toString() {
        return name;
    }
}
