/*
 * Table of creature attacks, each with a wire id, a display name, the hit effect drawn on the
 * target, the projectile effect that flies to it, an attack style and a damage type. fromByte
 * turns a received id into a constant, and Lombok's @Getter supplies the getters. Melee attacks
 * have no projectile and some ranged attacks have no hit effect, so either effect can be NONE.
 */
package app.item.type;

import lombok.Getter;

/**
 * Attacks a creature can make. The effect is drawn on the target when hit; animatedEffect is the
 * projectile flying to it, NONE for melee.
 */
@Getter
public enum AttackType {
    /**
     * DEFAULT uses id -1 and NONE for both effects; fromByte also returns it for any id that no
     * constant has.
     */
    DEFAULT(-1, "none", AnimatedEffect.NONE, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.PHYSICAL),
    SLASH_PHYSICAL(0, "Slash", AnimatedEffect.ATTACK_SLASH_PHYSICAL, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.PHYSICAL),
    SLASH_FIRE(1, "Fire Slash", AnimatedEffect.ATTACK_SLASH_FIRE, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.FIRE),
    SLASH_ENERGY(2, "Energy Slash", AnimatedEffect.ATTACK_SLASH_ENERGY, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.ENERGY),
    SLASH_POISON(3, "Poison Slash", AnimatedEffect.ATTACK_SLASH_POISON, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.POISON),
    SLASH_ICE(4, "Ice Slash", AnimatedEffect.ATTACK_SLASH_ICE, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.ICE),
    BASH_PHYSICAL(5, "Bash", AnimatedEffect.ATTACK_BASH_PHYSICAL, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.PHYSICAL),
    BASH_FIRE(6, "Fire Bash", AnimatedEffect.ATTACK_BASH_FIRE, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.FIRE),
    BASH_ENERGY(7, "Energy Bash", AnimatedEffect.ATTACK_BASH_ENERGY, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.ENERGY),
    BASH_POISON(8, "Poison Bash", AnimatedEffect.ATTACK_BASH_POISON, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.POISON),
    BASH_ICE(9, "Ice Bash", AnimatedEffect.ATTACK_BASH_ICE, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.ICE),
    /**
     * Plain arrows and the thrown weapons have no hit effect, only a projectile.
     */
    ARROW_PHYSICAL(10, "Arrow", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_ARROW_PHYSICAL, AttackStyle.DISTANCE, DamageType.PHYSICAL),
    ARROW_FIRE(11, "Fire Arrow", AnimatedEffect.ARROW_HIT_FIRE, AnimatedEffect.PROJECTILE_ARROW_FIRE, AttackStyle.DISTANCE, DamageType.FIRE),
    ARROW_ENERGY(12, "Energy Arrow", AnimatedEffect.ARROW_HIT_ENERGY, AnimatedEffect.PROJECTILE_ARROW_ENERGY, AttackStyle.DISTANCE, DamageType.ENERGY),
    ARROW_ICE(13, "Ice Arrow", AnimatedEffect.ARROW_HIT_ICE, AnimatedEffect.PROJECTILE_ARROW_ICE, AttackStyle.DISTANCE, DamageType.ICE),
    ARROW_POISON(14, "Poison Arrow", AnimatedEffect.ARROW_HIT_POISON, AnimatedEffect.PROJECTILE_ARROW_POISON, AttackStyle.DISTANCE, DamageType.POISON),
    ARROW_HOLY(15, "Holy Arrow", AnimatedEffect.ARROW_HIT_HOLY, AnimatedEffect.PROJECTILE_ARROW_HOLY, AttackStyle.DISTANCE, DamageType.HOLY),
    /**
     * Ids do not follow declaration order: THROWING_AXE and THROWING_BONE use 25 and 26 but sit
     * before MAGIC_MANA at 16, so lookups must go by id, never by ordinal.
     */
    THROWING_AXE(25, "Throwing Axe", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_THROWING_AXE_PHYSICAL, AttackStyle.THROWN, DamageType.PHYSICAL),
    THROWING_BONE(26, "Throwing Bone", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_THROWING_BONE_PHYSICAL, AttackStyle.DISTANCE, DamageType.PHYSICAL),
    MAGIC_MANA(16, "Mana Strike", AnimatedEffect.MAGIC_HIT_MANA, AnimatedEffect.PROJECTILE_MAGIC_MANA, AttackStyle.MAGIC, DamageType.MANA),
    MAGIC_DEATH(17, "Death Strike", AnimatedEffect.MAGIC_HIT_DEATH, AnimatedEffect.PROJECTILE_MAGIC_DEATH, AttackStyle.MAGIC, DamageType.DEATH),
    MAGIC_FIRE(18, "Fire Strike", AnimatedEffect.MAGIC_HIT_FIRE, AnimatedEffect.PROJECTILE_MAGIC_FIRE, AttackStyle.MAGIC, DamageType.FIRE),
    MAGIC_ENERGY(19, "Energy Strike", AnimatedEffect.MAGIC_HIT_ENERGY, AnimatedEffect.PROJECTILE_MAGIC_ENERGY, AttackStyle.MAGIC, DamageType.ENERGY),
    MAGIC_POISON(20, "Poison Strike", AnimatedEffect.MAGIC_HIT_POISON, AnimatedEffect.PROJECTILE_MAGIC_POISON, AttackStyle.MAGIC, DamageType.POISON),
    MAGIC_ICE(21, "Ice Strike", AnimatedEffect.MAGIC_HIT_ICE, AnimatedEffect.PROJECTILE_MAGIC_ICE, AttackStyle.MAGIC, DamageType.ICE),
    THROWING_KNIFE(22, "Throwing Knife", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_KNIFE_PHYSICAL, AttackStyle.THROWN, DamageType.PHYSICAL),
    /**
     * NPC_THROWING_KNIFE shares THROWING_KNIFE's projectile and damage type but has the DISTANCE
     * style instead of THROWN.
     */
    NPC_THROWING_KNIFE(30, "Distance Throwing Knife", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_KNIFE_PHYSICAL, AttackStyle.DISTANCE, DamageType.PHYSICAL),
    CLAW_PHYSICAL(23, "Claw", AnimatedEffect.ATTACK_CLAW_PHYSICAL, AnimatedEffect.NONE, AttackStyle.MELEE, DamageType.PHYSICAL),
    HEAL(24, "Heal", AnimatedEffect.HEALING, AnimatedEffect.PROJECTILE_MAGIC_HEALING, AttackStyle.MAGIC, DamageType.HOLY),
    /**
     * CONFUSE and HEAL both deal HOLY damage; CONFUSE has no projectile, only a hit effect.
     */
    CONFUSE(50, "Confuse", AnimatedEffect.GOLD_SPARKLES, AnimatedEffect.NONE, AttackStyle.MAGIC, DamageType.HOLY),
    MAGIC_PHYSICAL(51, "Physical Strike", AnimatedEffect.MAGIC_HIT_PHYSICAL, AnimatedEffect.PROJECTILE_MAGIC_PHYSICAL, AttackStyle.MAGIC, DamageType.PHYSICAL),
    MAGIC_HOLY(52, "Holy Strike", AnimatedEffect.MAGIC_HIT_HOLY, AnimatedEffect.PROJECTILE_MAGIC_HOLY, AttackStyle.MAGIC, DamageType.HOLY);

    private final int id;
    private final String name;
    private final AnimatedEffect effect;
    private final AnimatedEffect animatedEffect;
    private final AttackStyle style;
    private final DamageType damageType;

    AttackType(int id, String name, AnimatedEffect effect, AnimatedEffect animatedEffect, AttackStyle style, DamageType damageType) {
        this.id = id;
        this.name = name;
        this.effect = effect;
        this.animatedEffect = animatedEffect;
        this.style = style;
        this.damageType = damageType;
    }

    /**
     * Unknown ids give DEFAULT.
     */
    public static AttackType fromByte(int id) {
        // Linear search over the constants in declaration order: fromByte(16) returns MAGIC_MANA,
        // while an unused id such as 27 or 40 falls through to DEFAULT.
        for (AttackType attack : values()) {
            if (attack.id == id) {
                return attack;
            }
        }
        return DEFAULT;
    }
}
