/*
 * Fixed catalogue of attacks, each tying a numeric id and a display name to the animated effects
 * drawn on impact and in flight, an AttackType and an ElementalType. Ids are stable numbers
 * separate from declaration order, so forId is how a stored or sent id becomes a constant again.
 * The getters expose each part to callers. toString yields the display name instead of the
 * constant name.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum Attack {

    /**
     * NONE uses id -1 and NONE for both effect slots, giving a placeholder that forId can still
     * resolve.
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

    /**
     * Ranged entries carry their visual in projectileEffect. The plain physical arrow and the
     * thrown weapons below have no impact effect, while the melee entries above have no projectile
     * effect.
     */
    ARROW_PHYSICAL(10, "Arrow", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_ARROW_PHYSICAL, AttackType.DISTANCE, ElementalType.PHYSICAL),
    ARROW_FIRE(11, "Fire Arrow", AnimatedEffect.ARROW_HIT_FIRE, AnimatedEffect.PROJECTILE_ARROW_FIRE, AttackType.DISTANCE, ElementalType.FIRE),
    ARROW_ENERGY(12, "Energy Arrow", AnimatedEffect.ARROW_HIT_ENERGY, AnimatedEffect.PROJECTILE_ARROW_ENERGY, AttackType.DISTANCE, ElementalType.ENERGY),
    ARROW_ICE(13, "Ice Arrow", AnimatedEffect.ARROW_HIT_ICE, AnimatedEffect.PROJECTILE_ARROW_ICE, AttackType.DISTANCE, ElementalType.ICE),
    ARROW_POISON(14, "Poison Arrow", AnimatedEffect.ARROW_HIT_POISON, AnimatedEffect.PROJECTILE_ARROW_POISON, AttackType.DISTANCE, ElementalType.POISON),
    ARROW_HOLY(15, "Holy Arrow", AnimatedEffect.ARROW_HIT_HOLY, AnimatedEffect.PROJECTILE_ARROW_HOLY, AttackType.DISTANCE, ElementalType.HOLY),

    /**
     * Ids here are out of declaration order, with 25 and 26 placed before 16. THROWING_BONE is
     * DISTANCE whereas THROWING_AXE is THROWN, and both AttackTypes map to SkillType.DISTANCE.
     */
    THROWING_AXE(25, "Throwing Axe", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_THROWING_AXE_PHYSICAL, AttackType.THROWN, ElementalType.PHYSICAL),
    THROWING_BONE(26, "Throwing Bone", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_THROWING_BONE_PHYSICAL, AttackType.DISTANCE, ElementalType.PHYSICAL),

    MAGIC_MANA(16, "Mana Strike", AnimatedEffect.MAGIC_HIT_MANA, AnimatedEffect.PROJECTILE_MAGIC_MANA, AttackType.MAGIC, ElementalType.MANA),
    MAGIC_DEATH(17, "Death Strike", AnimatedEffect.MAGIC_HIT_DEATH, AnimatedEffect.PROJECTILE_MAGIC_DEATH, AttackType.MAGIC, ElementalType.DEATH),
    MAGIC_FIRE(18, "Fire Strike", AnimatedEffect.MAGIC_HIT_FIRE, AnimatedEffect.PROJECTILE_MAGIC_FIRE, AttackType.MAGIC, ElementalType.FIRE),
    MAGIC_ENERGY(19, "Energy Strike", AnimatedEffect.MAGIC_HIT_ENERGY, AnimatedEffect.PROJECTILE_MAGIC_ENERGY, AttackType.MAGIC, ElementalType.ENERGY),
    MAGIC_POISON(20, "Poison Strike", AnimatedEffect.MAGIC_HIT_POISON, AnimatedEffect.PROJECTILE_MAGIC_POISON, AttackType.MAGIC, ElementalType.POISON),
    MAGIC_ICE(21, "Ice Strike", AnimatedEffect.MAGIC_HIT_ICE, AnimatedEffect.PROJECTILE_MAGIC_ICE, AttackType.MAGIC, ElementalType.ICE),

    THROWING_KNIFE(22, "Throwing Knife", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_KNIFE_PHYSICAL, AttackType.THROWN, ElementalType.PHYSICAL),
    /**
     * Shares the knife projectile with THROWING_KNIFE but has its own id and the DISTANCE attack
     * type instead of THROWN.
     */
    NPC_THROWING_KNIFE(30, "Distance Throwing Knife", AnimatedEffect.NONE, AnimatedEffect.PROJECTILE_KNIFE_PHYSICAL, AttackType.DISTANCE, ElementalType.PHYSICAL),

    CLAW_PHYSICAL(23, "Claw", AnimatedEffect.ATTACK_CLAW_PHYSICAL, AnimatedEffect.NONE, AttackType.MELEE, ElementalType.PHYSICAL),

    HEAL(24, "Heal", AnimatedEffect.HEALING, AnimatedEffect.PROJECTILE_MAGIC_HEALING, AttackType.MAGIC, ElementalType.HOLY),

    /**
     * Ids jump to 50 here, and no constant uses the values between the listed ids.
     */
    CONFUSE(50, "Confuse", AnimatedEffect.GOLD_SPARKLES, AnimatedEffect.NONE, AttackType.MAGIC, ElementalType.HOLY),

    MAGIC_PHYSICAL(51, "Physical Strike", AnimatedEffect.MAGIC_HIT_PHYSICAL, AnimatedEffect.PROJECTILE_MAGIC_PHYSICAL, AttackType.MAGIC, ElementalType.PHYSICAL),
    MAGIC_HOLY(52, "Holy Strike", AnimatedEffect.MAGIC_HIT_HOLY, AnimatedEffect.PROJECTILE_MAGIC_HOLY, AttackType.MAGIC, ElementalType.HOLY)

    ;

    private final int id;
    private final String name;
    /**
     * Effect shown where the attack lands; it is NONE when only a projectile is drawn.
     */
    private final AnimatedEffect damageEffect;
    /**
     * Effect drawn while the attack travels; it is NONE for every melee entry.
     */
    private final AnimatedEffect projectileEffect;
    private final AttackType attackType;
    private final ElementalType elementalType;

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

    Attack(int id, String name, AnimatedEffect damageEffect, AnimatedEffect projectileEffect, AttackType attackType, ElementalType elementalType)
    {
        this.id = id;
        this.name = name;
        this.damageEffect = damageEffect;
        this.projectileEffect = projectileEffect;
        this.attackType = attackType;
        this.elementalType = elementalType;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose id equals the
     * argument, or null if none does. For example, forId(25) gives THROWING_AXE, forId(-1) gives
     * NONE and forId(27) gives null, so callers must handle a null result.
     */
    public static Attack forId(int id)
    {
        for(Attack attack : Attack.values())
        {
            if(attack.id == id)
            {
                return attack;
            }
        }
        return null;
    }

    /**
     * Returning the display name makes string concatenation and list widgets show "Fire Slash"
     * rather than SLASH_FIRE, while name() still returns the constant name.
     */
    @Override
    public String toString()
    {
        return this.name;
    }
}
