/*
 * Abilities, each with a numeric id and a display name. Lookups scan the constants linearly by
 * either field, and toString returns the name. Ids are grouped by hundreds with gaps, for example
 * 0–8, 100–102 and 200–204.
 */
package com.welnolia.mirage.client.type;

public enum AbilityType {

	POISON_CLOUD(0, "Poison Cloud"),
	FIRE_STORM(1, "Fire Storm"),
	MASS_HEAL(2, "Mass Heal"),
	ENERGY_STAR(3, "Energy Star"),
	ICE_STAR(4, "Ice Star"),
	FIRE_STAR(5, "Fire Star"),
	PHYSICAL_STORM(6, "Physical Storm"),
	MANA_STORM(7, "Mana Storm"),
	ICE_STORM(8, "Ice Storm"),
	WAR_STOMP(100, "War Stomp"),
	POISON_STOMP(101, "Poison Stomp"),
	ICE_STOMP(102, "Ice Stomp"),
	ENERGY_BEAM(200, "Energy Beam"),
	MANA_BEAM_STAR(201, "Mana Beam Star"),
	DEATH_BEAM_STAR(202, "Death Beam Star"),
	POISON_BEAM_CROSS(203, "Poison Beam Cross"),
	PHYSICAL_BEAM(204, "Physical Beam"),
	ICE_WAVE(300, "Ice Wave"),
	FIRE_WAVE(301, "Fire Wave"),
	MELEE_WAVE(302, "Melee Wave"),
	STAR_FIRE_WAVE(303, "Star Fire Wave"),
	REVERSE_MANA_STAR_WAVE(304, "Reverse Mana Star Wave"),
	ICE_STRIKE(400, "Ice Strike"),
	MANA_BURST(500, "Mana Burst"),
	MANA_BURST_SMALL(501, "Mana Burst Small"),
	MANA_BURST_LARGE(502, "Mana Burst Large"),
	MANA_BURST_HUGE(503, "Mana Burst Huge"),
	ICE_BURST_SMALL(510, "Ice Burst Small"),
	POISON_BURST_HUGE(511, "Poison Burst Huge"),
	POISON_STRIKE(512, "Poison Strike"),
	VOLLEY(1000, "Volley"),
	/**
	 * The display name here is "Death Strike", so forName matches that text for this constant.
	 */
	DEATH_MISSILE(1001, "Death Strike"),
	CLEAVE(1003, "Cleave"),
	HEAL(1004, "Heal");
	
	public int id;
	public String name;
	
	private AbilityType(final int id, final String name) {
		this.id = id;
		this.name = name;
	}
	
	/**
	 * Unknown ids return null, so callers must check the result before using it.
	 */
	public static final AbilityType forId(final int id) {
		for (final AbilityType abilityType : AbilityType.values()) {
			if (abilityType.id == id) {
				return abilityType;
			}
		}
		
		return null;
	}
	
	/**
	 * Matching ignores case, so "fire storm" gives FIRE_STORM; a null name matches nothing,
	 * because equalsIgnoreCase(null) is false, and yields null.
	 */
	public static final AbilityType forName(final String name) {
		for (final AbilityType abilityType : AbilityType.values()) {
			if (abilityType.name.equalsIgnoreCase(name)) {
				return abilityType;
			}
		}
		
		return null;
	}
	
	@Override
	public String toString() {
		return this.name;
	}
	
}
