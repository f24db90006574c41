/*
 * Tracks client-side cooldown timers for food, potions, the two rune globals, the general and
 * conjure globals, and individual spells, and reports how long remains before each can be used.
 * update counts every timer down by the frame delta and clamps it at zero. Spell entries that
 * reach zero are queued, then unlinked from both the list and the lookup table and handed back to
 * the pool. The trigger methods start timers when something is used, the getters combine the
 * relevant timers by taking the largest, and load overwrites them from a CooldownDTO snapshot.
 */
package uk.co.solrotix.mirage.client.game.system.engine;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.pool.StuffPool;
import uk.co.solrotix.mirage.shared.network.dto.domain.CooldownDTO;
import uk.co.solrotix.mirage.shared.statics.CooldownType;
import uk.co.solrotix.mirage.shared.statics.ItemType;
import uk.co.solrotix.mirage.shared.statics.SpellType;

@Slf4j
public class CooldownSystem extends EntitySystem {

    /**
     * Source of SpellCooldown entries, which are returned to it once their time reaches zero.
     */
    private final StuffPool stuffPool;

    private float food;
    private float potion;

    private float offensiveRuneGlobal;
    private float friendlyRuneGlobal;

    /**
     * Public, unlike the other timers; triggerSpellCooldown sets it to 1.0 and getSpellCooldown
     * applies it to every spell.
     */
    public float globalCooldown;
    /**
     * Only consulted for spell types whose isConjure is true; triggerSpellCooldown starts it at
     * 60.0.
     */
    public float globalConjureCooldown;

    /**
     * Keyed by the spell type returned from getCooldownId, so spell types sharing that id share
     * one entry; holds the same objects as spellCooldowns.
     */
    private final Hashtable<SpellType, SpellCooldown> spellTypeToCooldown;
    /**
     * The list update walks each tick; kept in step with spellTypeToCooldown.
     */
    private final List<SpellCooldown> spellCooldowns;
    /**
     * Scratch list filled during update's loop and emptied by removeEmptySpellCooldowns, so
     * nothing is removed from spellCooldowns while it is being indexed.
     */
    private final List<SpellCooldown> spellCooldownsToRemove;

    public CooldownSystem (final MirageGame game) {
        this.stuffPool = game.getStuffPool();

        this.food = 0.0f;
        this.potion = 0.0f;

        this.offensiveRuneGlobal = 0.0f;
        this.friendlyRuneGlobal = 0.0f;

        this.globalCooldown = 0.0f;
        this.globalConjureCooldown = 0.0f;

        this.spellTypeToCooldown = new Hashtable<>();
        this.spellCooldowns = new ArrayList<>();
        this.spellCooldownsToRemove = new ArrayList<>();
    }

    @Override
    public void update(final float delta) {
        if (this.food > 0) {
            // The compound assignment already subtracts delta and Math.max then clamps, e.g. 0.3
            // with delta 0.5 gives 0 rather than -0.2.
            this.food = Math.max(this.food-=delta, 0);
        }

        if (this.potion > 0) {
            this.potion = Math.max(this.potion-=delta, 0);
        }

        if (this.offensiveRuneGlobal > 0) {
            this.offensiveRuneGlobal = Math.max(this.offensiveRuneGlobal-=delta, 0);
        }

        if (this.friendlyRuneGlobal > 0) {
            this.friendlyRuneGlobal = Math.max(this.friendlyRuneGlobal-=delta, 0);
        }

        if (this.globalCooldown > 0) {
            this.globalCooldown = Math.max(this.globalCooldown-=delta, 0);
        }

        if (this.globalConjureCooldown > 0) {
            this.globalConjureCooldown = Math.max(this.globalConjureCooldown-=delta, 0);
        }

        // Read once; the loop below never changes the list's size because removals are deferred.
        final int cooldownCount = this.spellCooldowns.size();

        for (int i=0; i<cooldownCount; ++i) {
            final SpellCooldown sc = this.spellCooldowns.get(i);

            // An entry loaded with 0 has no guard here and is queued for removal on the first
            // update after load.
            sc.cooldown = Math.max(sc.cooldown-=delta, 0);

            if (sc.cooldown == 0) {
                this.spellCooldownsToRemove.add(sc);
            }
        }

        this.removeEmptySpellCooldowns();
    }

    /**
     * Detaches each finished entry from both the list and the table before returning it to the
     * pool, so neither structure still points at the pooled object.
     */
    private void removeEmptySpellCooldowns() {
        if (this.spellCooldownsToRemove.isEmpty()) {
            return;
        }

        final int removeCount = this.spellCooldownsToRemove.size();

        for (int i=0; i<removeCount; ++i) {
            final SpellCooldown cooldown = this.spellCooldownsToRemove.get(i);

            this.spellCooldowns.remove(cooldown);
            // Removes by the key the entry was built with, which is the cooldown id rather than
            // necessarily the cast spell type.
            this.spellTypeToCooldown.remove(cooldown.spellType);
            this.stuffPool.returnInstance(cooldown);
        }

        this.spellCooldownsToRemove.clear();
    }

    /**
     * Returns the largest of the spell's own remaining time, the general global cooldown and, for
     * conjure spells, the conjure global; e.g. own 3.0 with global 0.4 gives 3.0, while no entry
     * with global 0.4 gives 0.4.
     */
    public float getSpellCooldown(final SpellType spellType) {
        final SpellCooldown sc = this.spellTypeToCooldown.get(spellType.getCooldownId());
        float cd = sc != null ? sc.cooldown : 0.0f;

        if (this.globalCooldown > cd) {
            cd = this.globalCooldown;
        }

        if (spellType.isConjure() && this.globalConjureCooldown > cd) {
            cd = this.globalConjureCooldown;
        }

        return cd;
    }

    /**
     * Adds the rune globals on top of getSpellCooldown: offensive runes also wait on
     * offensiveRuneGlobal, other runes on the larger of potion and friendlyRuneGlobal. E.g. spell
     * 0.5, potion 2.0 and friendly 1.0 give 2.0 for a non-offensive rune.
     */
    public float getRuneCooldown(final SpellType spellType) {
        final float rc = this.getSpellCooldown(spellType);

        if (spellType.isOffensive()) {
            if (this.offensiveRuneGlobal > rc) {
                return this.offensiveRuneGlobal;
            }
        } else {
            final float potion = this.potion > this.friendlyRuneGlobal ? this.potion : this.friendlyRuneGlobal;

            if (potion > rc) {
                return potion;
            }
        }

        return rc;
    }

    /**
     * Only FOOD and POTION have timers; any other item type reports 0.
     */
    public float getCooldown(final ItemType itemType) {
        switch (itemType) {
            case FOOD:
                return this.food;
            case POTION:
                return this.potion;
            default:
                return 0.0f;
        }
    }

    /**
     * A potion also starts the friendly rune global, so friendly runes wait on it too; item types
     * other than FOOD and POTION change nothing.
     */
    public void triggerCooldown(final ItemType itemType) {
        switch (itemType) {
            case FOOD:
                this.food = CooldownType.FOOD.period;
                break;
            case POTION:
                this.potion = CooldownType.POTION.period;
                this.friendlyRuneGlobal = CooldownType.GLOBAL_RUNE_FRIENDLY.period;
                break;
        }
    }

    /**
     * Reuses the entry for the cooldown id or takes a new one from the pool, then restarts it at
     * the spell's full cooldown even if time remained.
     */
    public void triggerSpellCooldown(final SpellType spellType) {
        SpellCooldown spellCooldown = this.spellTypeToCooldown.get(spellType.getCooldownId());

        if (spellCooldown == null) {
            spellCooldown = this.stuffPool.getInstance(SpellCooldown.class).build(spellType.getCooldownId(), spellType.getCooldown());

            this.spellCooldowns.add(spellCooldown);
            this.spellTypeToCooldown.put(spellType.getCooldownId(), spellCooldown);
        }

        // Needed for the reused-entry case; a freshly built entry already holds this value.
        spellCooldown.cooldown = spellType.getCooldown();

        // Every spell cast, runes included through triggerRuneCooldown, starts the 1.0 general
        // global.
        this.globalCooldown = 1.0f;

        if (spellType.isConjure()) {
            this.globalConjureCooldown = 60.0f;
        }
    }

    /**
     * Runes go through the spell path first, so they also set their own entry and the general
     * global. A non-offensive rune then triggers the potion cooldown, which sets
     * friendlyRuneGlobal as well.
     */
    public void triggerRuneCooldown(final SpellType runeType) {
        this.triggerSpellCooldown(runeType);

        if (runeType.isOffensive()) {
            this.offensiveRuneGlobal = CooldownType.GLOBAL_RUNE_OFFENSIVE.period;
        } else {
            this.friendlyRuneGlobal = CooldownType.GLOBAL_RUNE_FRIENDLY.period;
            this.triggerCooldown(ItemType.POTION);
        }
    }

    /**
     * Replaces the item and global timers with the snapshot's values and merges its spell
     * cooldowns into the current ones; spell entries the snapshot does not name keep their current
     * time.
     */
    public void load(final CooldownDTO cooldownDTO) {
        this.food = cooldownDTO.getFood();
        this.potion = cooldownDTO.getPotion();

        this.offensiveRuneGlobal = cooldownDTO.getOffensiveRuneGlobal();
        this.friendlyRuneGlobal = cooldownDTO.getFriendlyRuneGlobal();

        this.globalCooldown = cooldownDTO.getGlobal();
        this.globalConjureCooldown = cooldownDTO.getConjureGlobal();

        // Each running timer is lengthened by 1, e.g. a snapshot potion of 4.5 becomes 5.5, while
        // 0 stays 0 so a finished timer is not restarted.
        if (this.food > 0) {
            this.food+=1;
        }

        if (this.potion > 0) {
            this.potion+=1;
        }

        if (this.offensiveRuneGlobal > 0) {
            this.offensiveRuneGlobal+=1;
        }

        if (this.friendlyRuneGlobal > 0) {
            this.friendlyRuneGlobal+=1;
        }

        if (this.globalCooldown > 0) {
            this.globalCooldown+=1;
        }

        if (this.globalConjureCooldown > 0) {
            this.globalConjureCooldown+=1;
        }

        // Snapshot keys are used directly as table keys, without going through getCooldownId.
        for (final Map.Entry<SpellType, Float> rc : cooldownDTO.getSpellCooldowns().entrySet()) {
            final SpellType rt = rc.getKey();
            float cd = rc.getValue();

            // Unlike the timers above, only values over 1 are padded: 3.0 becomes 4.0, but 0.5
            // stays 0.5.
            if (cd > 1) {
                cd+=1;
            }

            SpellCooldown spellCooldown = this.spellTypeToCooldown.get(rt);

            if (spellCooldown == null) {
                spellCooldown = this.stuffPool.getInstance(SpellCooldown.class).build(rt, cd);

                this.spellCooldowns.add(spellCooldown);
                this.spellTypeToCooldown.put(rt, spellCooldown);
            }

            spellCooldown.cooldown = cd;
        }
    }

    /**
     * Mutable, poolable pair of a cooldown key and its remaining time; each instance is shared
     * between spellCooldowns and spellTypeToCooldown.
     */
    public static class SpellCooldown implements Pool.Poolable {

        public SpellType spellType;
        public float cooldown;

        public SpellCooldown build (final SpellType spellType, final float cooldown) {
            this.spellType = spellType;
            this.cooldown = cooldown;

            return this;
        }

        /**
         * Part of libGDX's Pool.Poolable contract; clears both fields so a reused instance starts
         * with no key and zero time.
         */
        @Override
        public void reset() {
            this.spellType = null;
            this.cooldown = 0.0f;
        }
    }
}
