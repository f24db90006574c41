/*
 * Table of spells with their cost, level, cooldown, class and weapon rules, looked up by the
 * stable id column through byId. Spells point at a shared cooldown through cooldownId, which
 * getCooldownId resolves with byId, and NONE is both the fallback for unknown ids and the answer
 * for id -1. The entries at ids 100 and up are not player-learnable and carry no mana cost,
 * classes, weapons or skill.
 */
package app.ability;

import app.item.type.CharacterClass;
import app.item.type.StatType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Spells a hero can cast, keyed by an explicit id rather than ordinal().
 */
public enum SpellType {
    /**
     * NONE's cooldown id -1 resolves back to NONE, and its empty lists leave it with no class and
     * no weapon.
     */
    NONE(-1, "None", "", 0, 0, 0f, -1, false, false, false, null, null, Collections.<CharacterClass>emptyList(), Collections.<WeaponType>emptyList()),
    /**
     * Columns follow the constructor: id, name, description, mana cost, level, cooldown, cooldown
     * id, offensive, conjure, learnable, skill, experience, classes, weapons; CLEAVE costs 20 mana
     * at level 8 with a 6f cooldown and lists sword, axe and mace as its weapons.
     */
    CLEAVE(1, "Cleave", "Strikes every creature in front of you.", 20, 8, 6f, 1, true, false, true, StatType.MELEE, null, Arrays.asList(CharacterClass.KNIGHT), Arrays.asList(WeaponType.SWORD, WeaponType.AXE, WeaponType.MACE)),
    WAR_STOMP(2, "War Stomp", "Stomps the ground, hitting every creature around you.", 40, 20, 12f, 2, true, false, true, StatType.MELEE, null, Arrays.asList(CharacterClass.KNIGHT), Arrays.asList(WeaponType.MACE)),
    SHIELD_BASH(3, "Shield Bash", "Bashes your target with your shield.", 25, 12, 8f, 3, true, false, true, StatType.DEFENCE, null, Arrays.asList(CharacterClass.KNIGHT), Arrays.asList(WeaponType.SHIELD)),
    /**
     * The explicit 2 overrides the skill type's default experience per cast; SCATTER_SHOT does the
     * same.
     */
    BERZERK_WAVE(4, "Berzerk", "Swings wildly at everything near you.", 60, 35, 15f, 4, true, false, true, StatType.MELEE, 2, Arrays.asList(CharacterClass.KNIGHT), Arrays.asList(WeaponType.SWORD, WeaponType.AXE, WeaponType.MACE)),
    /**
     * Conjure spells are flagged non-offensive and conjure, and list no required weapons.
     */
    CONJURE_ARROWS(10, "Conjure Arrows", "Conjures a stack of arrows.", 50, 5, 2f, 10, false, true, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.RANGER), Collections.<WeaponType>emptyList()),
    VOLLEY(11, "Volley", "Fires a volley of arrows at your target and those around it.", 30, 10, 8f, 11, true, false, true, StatType.DISTANCE, null, Arrays.asList(CharacterClass.RANGER), Arrays.asList(WeaponType.BOW, WeaponType.CROSSBOW)),
    SPLIT_SHOT(12, "Split Shot", "Fires an arrow that splits in front of you.", 40, 18, 10f, 12, true, false, true, StatType.DISTANCE, null, Arrays.asList(CharacterClass.RANGER), Arrays.asList(WeaponType.BOW)),
    SCATTER_SHOT(13, "Scatter Shot", "Scatters bolts across a wide area.", 60, 30, 14f, 13, true, false, true, StatType.DISTANCE, 2, Arrays.asList(CharacterClass.RANGER), Arrays.asList(WeaponType.CROSSBOW)),
    FIRE_STRIKE(20, "Fire Strike", "Hurls a bolt of fire at your target.", 20, 1, 2f, 20, true, false, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.MAGE), Collections.<WeaponType>emptyList()),
    /**
     * Cooldown id 20 is FIRE_STRIKE's id, so getCooldownId returns FIRE_STRIKE for both strikes
     * and they share one cooldown.
     */
    ICE_STRIKE(21, "Ice Strike", "Hurls a shard of ice at your target.", 20, 3, 2f, 20, true, false, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.MAGE), Collections.<WeaponType>emptyList()),
    ENERGY_BEAM(22, "Energy Beam", "Fires a beam of energy in the direction you face.", 60, 15, 8f, 22, true, false, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.MAGE), Arrays.asList(WeaponType.STAFF, WeaponType.ROD)),
    FIRE_WAVE(23, "Fire Wave", "Sends a wave of fire in front of you.", 80, 22, 10f, 23, true, false, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.MAGE), Collections.<WeaponType>emptyList()),
    ICE_STORM(24, "Ice Storm", "Calls down a storm of ice around you.", 150, 40, 20f, 24, true, false, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.MAGE), Arrays.asList(WeaponType.STAFF, WeaponType.SPELLBOOK)),
    CONJURE_FIRE_BOMB_RUNE(25, "Conjure Fire Bomb", "Turns a blank rune into a fire bomb rune.", 100, 15, 2f, 25, false, true, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.MAGE), Collections.<WeaponType>emptyList()),
    /**
     * Lists six classes, the most of any spell.
     */
    HEAL(30, "Heal", "Heals you.", 20, 1, 1f, 30, false, false, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.KNIGHT, CharacterClass.MAGE, CharacterClass.RANGER, CharacterClass.SHAMAN, CharacterClass.ASSASSIN, CharacterClass.ROGUE), Collections.<WeaponType>emptyList()),
    /**
     * Shares HEAL's cooldown through cooldown id 30, although its own cooldown length is 3f.
     */
    EMPOWERED_HEAL(31, "Empowered Heal", "Heals you for a great amount.", 70, 20, 3f, 30, false, false, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.SHAMAN), Collections.<WeaponType>emptyList()),
    MASS_HEAL(32, "Mass Heal", "Heals you and everyone around you.", 120, 30, 6f, 32, false, false, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.SHAMAN), Arrays.asList(WeaponType.STAFF, WeaponType.ROD)),
    CONJURE_HEALING_RUNE(33, "Conjure Healing Rune", "Turns a blank rune into a healing rune.", 100, 15, 2f, 33, false, true, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.SHAMAN), Collections.<WeaponType>emptyList()),
    POISON_STRIKE(40, "Poison Strike", "Strikes your target with a poisoned blade.", 25, 5, 6f, 40, true, false, true, StatType.MELEE, null, Arrays.asList(CharacterClass.ASSASSIN, CharacterClass.ROGUE), Arrays.asList(WeaponType.SWORD)),
    DEATH_MISSILE(41, "Death Strike", "Strikes your target with deadly force.", 50, 20, 12f, 41, true, false, true, StatType.MELEE, null, Arrays.asList(CharacterClass.ASSASSIN), Arrays.asList(WeaponType.SWORD, WeaponType.AXE)),
    POISON_CLOUD(42, "Poison Cloud", "Leaves a cloud of poison around you.", 70, 25, 15f, 42, true, false, true, StatType.MAGIC, null, Arrays.asList(CharacterClass.ROGUE), Collections.<WeaponType>emptyList()),
    FIRE_BOMB(100, "Fire Bomb", "Sets the area around the target on fire.", 0, 5, 0f, 100, true, false, false, null, null, Collections.<CharacterClass>emptyList(), Collections.<WeaponType>emptyList()),
    ENERGY_BOMB(101, "Energy Bomb", "Fills the area around the target with energy.", 0, 0, 0f, 101, true, false, false, null, null, Collections.<CharacterClass>emptyList(), Collections.<WeaponType>emptyList()),
    HEALING_RUNE(102, "Healing", "Heals the target.", 0, 0, 0f, 102, false, false, false, null, null, Collections.<CharacterClass>emptyList(), Collections.<WeaponType>emptyList());

    private final int id;
    private final String name;
    private final String description;
    private final int manaCost;
    private final int level;
    private final float cooldown;
    /**
     * Holds an id, not a spell; an id matching no spell makes getCooldownId return NONE.
     */
    private final int cooldownId;
    private final boolean offensive;
    private final boolean conjure;
    /**
     * False for NONE and the entries from id 100 up, true for every other spell.
     */
    private final boolean playerLearnable;
    /**
     * Skill that gains experience on each cast; null for none.
     */
    private final StatType skillType;
    /**
     * Null means the default amount for the skill type.
     */
    private final Integer experiencePerUse;
    /**
     * Classes listed for the spell; empty for NONE and the entries from id 100 up.
     */
    private final List<CharacterClass> vocations;
    private final List<WeaponType> requiredWeapons;

    /**
     * Parameter order must match the column order of every constant, since the compiler checks
     * types and not meaning: swapping manaCost and level would still compile.
     */
    SpellType(int id, String name, String description, int manaCost, int level, float cooldown, int cooldownId,
              boolean offensive, boolean conjure, boolean playerLearnable, StatType skillType,
              Integer experiencePerUse, List<CharacterClass> vocations, List<WeaponType> requiredWeapons) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.manaCost = manaCost;
        this.level = level;
        this.cooldown = cooldown;
        this.cooldownId = cooldownId;
        this.offensive = offensive;
        this.conjure = conjure;
        this.playerLearnable = playerLearnable;
        this.skillType = skillType;
        this.experiencePerUse = experiencePerUse;
        this.vocations = vocations;
        this.requiredWeapons = requiredWeapons;
    }

    /**
     * Unknown ids give NONE.
     */
    public static SpellType byId(int id) {
        // Linear scan over a fresh values() copy, so the first constant with a matching id wins;
        // ids must stay unique for the lookup to be exact.
        for (SpellType spell : values()) {
            if (spell.id == id) {
                return spell;
            }
        }
        return NONE;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getManaCost() {
        return manaCost;
    }

    public int getLevel() {
        return level;
    }

    public float getCooldown() {
        return cooldown;
    }

    /**
     * Spells sharing a cooldown id share one cooldown.
     */
    public SpellType getCooldownId() {
        // Repeats the byId scan on each call; MASS_HEAL returns itself, since its cooldown id 32
        // equals its own id.
        return byId(cooldownId);
    }

    public boolean isOffensive() {
        return offensive;
    }

    public boolean isConjure() {
        return conjure;
    }

    public boolean isPlayerLearnable() {
        return playerLearnable;
    }

    public StatType getSkillType() {
        return skillType;
    }

    public Integer getExperiencePerUse() {
        // Null tells the caller to use the skill's default amount; only BERZERK_WAVE and
        // SCATTER_SHOT give 2.
        return experiencePerUse;
    }

    public List<CharacterClass> getVocations() {
        // Returns the stored list itself, shared by every caller: Arrays.asList lists reject add
        // but accept set, so callers must not change it.
        return vocations;
    }

    public List<WeaponType> getRequiredWeapons() {
        return requiredWeapons;
    }
}
