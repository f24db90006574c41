/*
 * Tracks the client's spell and item cooldown timers, in seconds, and counts them down each engine
 * tick. There are six global timers (food, potion, offensive rune, friendly rune, pulse, extended)
 * plus one pooled BuffEntry per cooldown key. Casting goes through onEffectEvent or applyEffect,
 * which start timers. Readers call getEffectiveValue, getMaxEffectiveValue or getValue, which
 * report the largest relevant timer. copyFrom restores every timer from a StatsComponent. update
 * decrements the timers and frees entries that reach zero.
 */
package app.movement;

import app.ClientGame;
import app.grid.StatsComponent;
import app.item.type.CooldownGroup;
import app.item.type.ItemCategory;
import app.debug.DebugSettings;
import app.ability.SpellType;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class BuffSystem extends EntitySystem {

	/**
	 * Used here only as an object pool: obtain supplies BuffEntry instances and free takes expired
	 * ones back.
	 */
	private final DebugSettings pools;
	private float foodRemaining;
	private float potionRemaining;
	private float offensiveRuneRemaining;
	private float friendlyRuneRemaining;

	/**
	 * Short timer that applyEffect sets to 1 after any spell; getEffectiveValue never reports less
	 * than it for any spell.
	 */
	public float pulseRemaining;
	public float extendedRemaining;

	/**
	 * Several spells with the same cooldown id share one entry. entriesByKey and activeEntries
	 * must hold the same entries, so add to and remove from both together.
	 */
	private final Hashtable<SpellType, BuffEntry> entriesByKey;
	private final List<BuffEntry> activeEntries;
	/**
	 * Filled during update so removal happens only after the index loop over activeEntries has
	 * finished.
	 */
	private final List<BuffEntry> expiredEntries;

	public BuffSystem(final ClientGame game) {
		pools = game.getDebugSettings();
		foodRemaining = 0f;
		potionRemaining = 0f;
		offensiveRuneRemaining = 0f;
		friendlyRuneRemaining = 0f;
		pulseRemaining = 0f;
		extendedRemaining = 0f;
		entriesByKey = new Hashtable<>();
		activeEntries = new ArrayList<>();
		expiredEntries = new ArrayList<>();
	}

	/**
	 * Each entry leaves both the list and the map before free hands it back to the pool, where it
	 * may be reused for another key.
	 */
	private void removeExpired() {
		if (expiredEntries.isEmpty()) {
			return;
		}
		for (int i = 0, n = expiredEntries.size(); i < n; ++i) {
			final BuffEntry sk = expiredEntries.get(i);
			activeEntries.remove(sk);
			entriesByKey.remove(sk.key);
			pools.free(sk);
		}
		expiredEntries.clear();
	}

	/**
	 * Result is the largest of the key's own timer (0 if absent), pulseRemaining and, for conjure
	 * spells only, extendedRemaining. For example, entry 3, pulse 1 and extended 50 give 3 for a
	 * normal spell and 50 for a conjure.
	 */
	public float getEffectiveValue(final SpellType spell) {
		final BuffEntry sk = entriesByKey.get(spell.getCooldownId());
		float value;
		if (sk != null) {
			value = sk.remaining;
		} else {
			value = 0f;
		}
		if (pulseRemaining > value) {
			value = pulseRemaining;
		}
		if (spell.isConjure() && extendedRemaining > value) {
			return extendedRemaining;
		}
		return value;
	}

	/**
	 * Widens getEffectiveValue with the category timers: offensive spells also consider
	 * offensiveRuneRemaining, all others the larger of potionRemaining and friendlyRuneRemaining.
	 */
	public float getMaxEffectiveValue(final SpellType spell) {
		float value = getEffectiveValue(spell);
		if (spell.isOffensive()) {
			if (offensiveRuneRemaining > value) {
				return offensiveRuneRemaining;
			}
		} else {
			float r = potionRemaining;
			if (friendlyRuneRemaining > r) {
				r = friendlyRuneRemaining;
			}
			if (r > value) {
				return r;
			}
		}
		return value;
	}

	/**
	 * Only FOOD and POTION change anything; other categories leave every timer untouched. POTION
	 * also restarts the friendly rune timer.
	 */
	public void applyGlobalValues(final ItemCategory category) {
		switch (category) {
			case FOOD -> {
				foodRemaining = CooldownGroup.FOOD.cooldown;
			}
			case POTION -> {
				potionRemaining = CooldownGroup.POTION.cooldown;
				friendlyRuneRemaining = CooldownGroup.GLOBAL_RUNE_FRIENDLY.cooldown;
			}
		}
	}

	/**
	 * Every timer is overwritten from the stats fields in the order shown, not merged with its
	 * current value.
	 */
	public void copyFrom(final StatsComponent pm) {
		foodRemaining = pm.defense;
		potionRemaining = pm.attack;
		offensiveRuneRemaining = pm.speed;
		friendlyRuneRemaining = pm.accuracy;
		pulseRemaining = pm.evasion;
		extendedRemaining = pm.critical;
		// Running timers get one extra second when restored.
		if (foodRemaining > 0f) {
			foodRemaining += 1f;
		}
		if (potionRemaining > 0f) {
			potionRemaining += 1f;
		}
		if (offensiveRuneRemaining > 0f) {
			offensiveRuneRemaining += 1f;
		}
		if (friendlyRuneRemaining > 0f) {
			friendlyRuneRemaining += 1f;
		}
		if (pulseRemaining > 0f) {
			pulseRemaining += 1f;
		}
		if (extendedRemaining > 0f) {
			extendedRemaining += 1f;
		}
		for (final Map.Entry<SpellType, Float> entry : pm.elementModifiers.entrySet()) {
			final SpellType key = entry.getKey();
			float value = entry.getValue();
			// Per-key values get the extra second only above 1, so 0.5 stays 0.5. A value of 0
			// still creates an entry, which the next update expires.
			if (value > 1f) {
				value += 1f;
			}
			BuffEntry sk = entriesByKey.get(key);
			if (sk == null) {
				sk = pools.obtain(BuffEntry.class).init(key, value);
				activeEntries.add(sk);
				entriesByKey.put(key, sk);
			}
			// Also reached for an existing entry, whose remaining time is overwritten.
			sk.remaining = value;
		}
	}

	public float getValue(final ItemCategory category) {
		return switch (category) {
			case FOOD -> foodRemaining;
			case POTION -> potionRemaining;
			default -> 0f;
		};
	}

	/**
	 * Starts or restarts the shared cooldown entry and the 1-second pulse, and for conjure spells
	 * the 60-second extended timer.
	 */
	public void applyEffect(final SpellType spell) {
		BuffEntry sk = entriesByKey.get(spell.getCooldownId());
		if (sk == null) {
			sk = pools.obtain(BuffEntry.class).init(spell.getCooldownId(), spell.getCooldown());
			activeEntries.add(sk);
			entriesByKey.put(spell.getCooldownId(), sk);
		}
		sk.remaining = spell.getCooldown();
		pulseRemaining = 1f;
		if (spell.isConjure()) {
			extendedRemaining = 60f;
		}
	}

	/**
	 * For non-offensive spells, friendlyRuneRemaining is set here and again by
	 * applyGlobalValues(POTION), which also restarts potionRemaining.
	 */
	public void onEffectEvent(final SpellType spell) {
		applyEffect(spell);
		if (spell.isOffensive()) {
			offensiveRuneRemaining = CooldownGroup.GLOBAL_RUNE_OFFENSIVE.cooldown;
		} else {
			friendlyRuneRemaining = CooldownGroup.GLOBAL_RUNE_FRIENDLY.cooldown;
			applyGlobalValues(ItemCategory.POTION);
		}
	}

	@Override
	public void update(final float deltaTime) {
		// Each timer counts down only while positive and is clamped at 0, so a large deltaTime
		// never leaves it negative.
		if (foodRemaining > 0f) {
			if ((foodRemaining -= deltaTime) < 0f) {
				foodRemaining = 0f;
			}
		}
		if (potionRemaining > 0f) {
			if ((potionRemaining -= deltaTime) < 0f) {
				potionRemaining = 0f;
			}
		}
		if (offensiveRuneRemaining > 0f) {
			if ((offensiveRuneRemaining -= deltaTime) < 0f) {
				offensiveRuneRemaining = 0f;
			}
		}
		if (friendlyRuneRemaining > 0f) {
			if ((friendlyRuneRemaining -= deltaTime) < 0f) {
				friendlyRuneRemaining = 0f;
			}
		}
		if (pulseRemaining > 0f) {
			if ((pulseRemaining -= deltaTime) < 0f) {
				pulseRemaining = 0f;
			}
		}
		if (extendedRemaining > 0f) {
			if ((extendedRemaining -= deltaTime) < 0f) {
				extendedRemaining = 0f;
			}
		}
		// Entries reaching 0 are queued rather than removed here, because removing inside this
		// index loop would skip entries and invalidate the cached size n.
		for (int i = 0, n = activeEntries.size(); i < n; ++i) {
			BuffEntry sk = activeEntries.get(i);
			if ((sk.remaining -= deltaTime) < 0f) {
				sk.remaining = 0f;
			}
			if (sk.remaining == 0f) {
				expiredEntries.add(sk);
			}
		}
		removeExpired();
	}

	/**
	 * Pooled timer record; reset clears key and remaining so a reused entry carries nothing over.
	 */
	public static class BuffEntry implements Pool.Poolable {

		public float remaining;
		public SpellType key;

		public BuffEntry init(final SpellType key, final float remaining) {
			this.key = key;
			this.remaining = remaining;
			return this;
		}

		@Override
		public void reset() {
			key = null;
			remaining = 0f;
		}

	}

}
