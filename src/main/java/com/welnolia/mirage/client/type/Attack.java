/*
 * Catalogues every attack the client can show, pairing a numeric id and display name with an
 * effect shown on impact, an effect shown in flight, a delivery kind and an element. A numeric id
 * becomes a constant through forId, which scans the constants in declaration order; the getters
 * return the values fixed in each constant's constructor call. Melee constants carry only an
 * impact effect and leave the projectile effect NONE, while most distance, magic and thrown
 * constants carry a projectile effect, HEAL being a magic attack with only an impact effect.
 */
package com.welnolia.mirage.client.type;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum()
public enum Attack {
	/**
	 * NONE uses -1, which keeps it outside the range of the real attacks, ids 0 through 24 in
	 * declaration order.
	 */
	NONE(-1, "none", AnimatedEffect.NONE, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.PHYSICAL),
	SLASH_PHYSICAL(0, "Slash", AnimatedEffect.ATTACK_SLASH_PHYSICAL, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.PHYSICAL),
	SLASH_FIRE(1, "Fire Slash", AnimatedEffect.ATTACK_SLASH_FIRE, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.FIRE),
	SLASH_ENERGY(2, "Energy Slash", AnimatedEffect.ATTACK_SLASH_ENERGY, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.ENERGY),
	SLASH_POISON(3, "Poison Slash", AnimatedEffect.ATTACK_SLASH_POISON, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.POISON),
	SLASH_ICE(4, "Ice Slash", AnimatedEffect.ATTACK_SLASH_ICE, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.ICE),
	BASH_PHYSICAL(5, "Bash", AnimatedEffect.ATTACK_BASH_PHYSICAL, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.PHYSICAL),
	BASH_FIRE(6, "Fire Bash", AnimatedEffect.ATTACK_BASH_FIRE, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.FIRE),
	BASH_ENERGY(7, "Energy Bash", AnimatedEffect.ATTACK_BASH_ENERGY, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.ENERGY),
	BASH_POISON(8, "Poison Bash", AnimatedEffect.ATTACK_BASH_POISON, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.POISON),
	BASH_ICE(9, "Ice Bash", AnimatedEffect.ATTACK_BASH_ICE, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.ICE),
	ARROW_PHYSICAL(10, "Arrow", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_ARROW_PHYSICAL, AttackType.DISTANCE, ElementalType.PHYSICAL),
	ARROW_FIRE(11, "Fire Arrow", AnimatedEffect.ARROW_HIT_FIRE, AnimatedEffect.PROJECTILE_ARROW_FIRE, AttackType.DISTANCE, ElementalType.FIRE),
	ARROW_ENERGY(12, "Energy Arrow", AnimatedEffect.ARROW_HIT_ENERGY, AnimatedEffect.PROJECTILE_ARROW_ENERGY, AttackType.DISTANCE, ElementalType.ENERGY),
	ARROW_ICE(13, "Ice Arrow", AnimatedEffect.ARROW_HIT_ICE, AnimatedEffect.PROJECTILE_ARROW_ICE, AttackType.DISTANCE, ElementalType.ICE),
	ARROW_POISON(14, "Poison Arrow", AnimatedEffect.ARROW_HIT_POISON, AnimatedEffect.PROJECTILE_ARROW_POISON, AttackType.DISTANCE, ElementalType.POISON),
	ARROW_HOLY(15, "Holy Arrow", AnimatedEffect.ARROW_HIT_HOLY, AnimatedEffect.PROJECTILE_ARROW_HOLY, AttackType.DISTANCE, ElementalType.HOLY),
	MAGIC_MANA(16, "Mana Strike", AnimatedEffect.MAGIC_HIT_MANA, AnimatedEffect.PROJECTILE_MAGIC_MANA, AttackType.MAGIC, ElementalType.MANA),
	MAGIC_DEATH(17, "Death Strike", AnimatedEffect.MAGIC_HIT_DEATH, AnimatedEffect.PROJECTILE_MAGIC_DEATH, AttackType.MAGIC, ElementalType.DEATH),
	MAGIC_FIRE(18, "Fire Strike", AnimatedEffect.MAGIC_HIT_FIRE, AnimatedEffect.PROJECTILE_MAGIC_FIRE, AttackType.MAGIC, ElementalType.FIRE),
	MAGIC_ENERGY(19, "Energy Strike", AnimatedEffect.MAGIC_HIT_ENERGY, AnimatedEffect.PROJECTILE_MAGIC_ENERGY, AttackType.MAGIC, ElementalType.ENERGY),
	MAGIC_POISON(20, "Poison Strike", AnimatedEffect.MAGIC_HIT_POISON, AnimatedEffect.PROJECTILE_MAGIC_POISON, AttackType.MAGIC, ElementalType.POISON),
	MAGIC_ICE(21, "Ice Strike", AnimatedEffect.MAGIC_HIT_ICE, AnimatedEffect.PROJECTILE_MAGIC_ICE, AttackType.MAGIC, ElementalType.ICE),
	THROWING_KNIFE(22, "Throwing Knife", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_KNIFE_PHYSICAL, AttackType.THROWN, ElementalType.PHYSICAL),
	CLAW_PHYSICAL(23, "Claw", AnimatedEffect.ATTACK_CLAW_PHYSICAL, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.PHYSICAL),
	HEAL(24, "Heal", AnimatedEffect.HEALING, AnimatedEffect.NONE, AttackType.MAGIC, ElementalType.HOLY)
	;

	/**
	 * Matched by forId; no two constants share a value, so a lookup by id finds at most one
	 * constant.
	 */
	public int id;
	/**
	 * Display label, returned by both getName and toString.
	 */
	private String name;
	private AnimatedEffect damageEffect;
	private AnimatedEffect projectileEffect;
	private AttackType attackType;
	private ElementalType elementalType;

	/**
	 * Arguments run id, name, impact effect, projectile effect, delivery kind, element, so the
	 * fourth column of each constant above is what getProjectileEffect returns.
	 */
	private Attack(int id, String name, AnimatedEffect damageEffect, AnimatedEffect projectileEffect, AttackType attackType, ElementalType elementalType) {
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
	 * An id with no constant, such as 25 or -2, returns null rather than NONE, so callers must
	 * check for null; forId(-1) returns NONE.
	 */
	public static final Attack forId(int id) {
		for (Attack attack : values()) {
			if (attack.id == id) {
				return attack;
			}
		}
		return null;
	}

	/**
	 * String conversion gives the display label, "Fire Slash" for SLASH_FIRE, while name() still
	 * gives the constant name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
