/*
 * Holds a player's level, stamina, spirit and experience plus four skill levels with their
 * experience, and sends them as a 54-byte message. The seven level-type values go as 2-byte shorts
 * and the five experience counters as 8-byte longs, alternating in the skill section. getCapacity
 * derives carrying capacity from level alone.
 */
package com.welnolia.mirage.client.game.component.poolable.sendable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StatsComponent implements Component, Sendable, Poolable {

	// Core stats
	public int level;
	public int stamina;
	public int spirit;
	public long experience;

	// Skill stats
	public int melee;
	public long meleeExp;
	public int distance;
	public long distanceExp;
	public int defence;
	public long defenceExp;
	public int magic;
	public long magicExp;
	
	/**
	 * Loads the stats from the given params
	 */
	public void load(int level,
			int stamina,
			int spirit,
			long experience,
			int melee,
			long meleeExp,
			int distance,
			long distanceExp,
			int defence,
			long defenceExp,
			int magic,
			long magicExp) {
		this.level = level;
		this.stamina = stamina;
		this.spirit = spirit;
		this.experience = experience;
		this.melee = melee;
		this.meleeExp = meleeExp;
		this.distance = distance;
		this.distanceExp = distanceExp;
		this.defence = defence;
		this.defenceExp = defenceExp;
		this.magic = magic;
		this.magicExp = magicExp;
	}
	
	/**
	 * Loads up the stats from another stats component
	 */
	public void load(StatsComponent statsComp) {
		load(statsComp.level,
				statsComp.stamina,
				statsComp.spirit,
				statsComp.experience,
				statsComp.melee,
				statsComp.meleeExp,
				statsComp.distance,
				statsComp.distanceExp,
				statsComp.defence,
				statsComp.defenceExp,
				statsComp.magic,
				statsComp.magicExp);
	}
	
	/**
	 * Reads in the component
	 */
	public void load(DataInputStream dataIn) throws IOException {
		read(dataIn);
	}

	// SENDABLE
	
	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		// writeShort keeps the low 16 bits and readShort sign-extends them. Values from -32768 to
		// 32767 round-trip, while 40000 would read back as -25536.
		dataOut.writeShort(level);
		dataOut.writeShort(stamina);
		dataOut.writeShort(spirit);
		dataOut.writeLong(experience);
		
		// Skills
		dataOut.writeShort(melee);
		// Each skill is sent as its short level followed by its long experience; read must follow
		// the same alternation.
		dataOut.writeLong(meleeExp);
		dataOut.writeShort(distance);
		dataOut.writeLong(distanceExp);
		dataOut.writeShort(defence);
		dataOut.writeLong(defenceExp);
		dataOut.writeShort(magic);
		dataOut.writeLong(magicExp);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		// Read in all our stuff
		this.level = dataIn.readShort();
		this.stamina = dataIn.readShort();
		this.spirit = dataIn.readShort();
		this.experience = dataIn.readLong();
		
		// Skills
		this.melee = dataIn.readShort();
		this.meleeExp = dataIn.readLong();
		this.distance = dataIn.readShort();
		this.distanceExp = dataIn.readLong();
		this.defence = dataIn.readShort();
		this.defenceExp = dataIn.readLong();
		this.magic = dataIn.readShort();
		this.magicExp = dataIn.readLong();
	}
	
	/**
	 * Nothing is cleared, since every load variant overwrites all twelve fields.
	 */
	@Override
	public void reset() {
	}
	
	/**
	 * @return Returns how much this player can carry
	 */
	public float getCapacity() {
		// The value is computed in int and then widened to float; for example, level 8 gives 8 *
		// 10 + 400 = 480.
		return ((level * 10) + 400);
	}
}
