/*
 * Holds a hero's level and experience plus four skills, defence, melee, distance and magic, each
 * paired with its own experience total. write encodes them as a fixed 54-byte record: an int id,
 * then for the level and for each skill a short followed by a long. read consumes the same order.
 */
package com.welnolia.mirage.client.dto.player.hero;

import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HeroStatsDTO implements Sendable {

	private int heroStatsId = -1;
	
	/**
	 * Owning hero. It is not part of the stream, and read leaves it unchanged.
	 */
	private HeroDTO heroDTO = null;
	
	/**
	 * Level 1 with zero experience is what a new object writes if no setter runs first.
	 */
	private short level = 1;
	
	private long exp = 0;
	
	private short defence = 0;
	private long defenceExp = 0;
	
	private short melee = 0;
	private long meleeExp = 0;
	
	private short distance = 0;
	private long distanceExp = 0;
	
	private short magic = 0;
	private long magicExp = 0;
	
	public int getHeroStatsId() {
		return heroStatsId;
	}

	public void setHeroStatsId(int skillsId) {
		this.heroStatsId = skillsId;
	}

	public HeroDTO getHeroDTO() {
		return heroDTO;
	}

	public void setHeroDTO(HeroDTO heroDTO) {
		this.heroDTO = heroDTO;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public long getExp() {
		return exp;
	}

	public void setExp(long exp) {
		this.exp = exp;
	}

	public short getDefence() {
		return defence;
	}

	public void setDefence(short defence) {
		this.defence = defence;
	}

	public long getDefenceExp() {
		return defenceExp;
	}

	public void setDefenceExp(long defenceExp) {
		this.defenceExp = defenceExp;
	}

	public short getMelee() {
		return melee;
	}

	public void setMelee(short melee) {
		this.melee = melee;
	}

	public long getMeleeExp() {
		return meleeExp;
	}

	public void setMeleeExp(long meleeExp) {
		this.meleeExp = meleeExp;
	}

	public short getDistance() {
		return distance;
	}

	public void setDistance(short distance) {
		this.distance = distance;
	}

	public long getDistanceExp() {
		return distanceExp;
	}

	public void setDistanceExp(long distanceExp) {
		this.distanceExp = distanceExp;
	}

	public short getMagic() {
		return magic;
	}

	public void setMagic(short magic) {
		this.magic = magic;
	}

	public long getMagicExp() {
		return magicExp;
	}

	public void setMagicExp(long magicExp) {
		this.magicExp = magicExp;
	}

	/**
	 * Levels are shorts, holding -32768 to 32767, and experience totals are longs. Any change of
	 * type here must be matched in read, or every later field in the enclosing hero stream is read
	 * from the wrong position.
	 */
	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(heroStatsId);
		
		dataOut.writeShort(level);
		dataOut.writeLong(exp);
		dataOut.writeShort(defence);
		dataOut.writeLong(defenceExp);
		dataOut.writeShort(melee);
		dataOut.writeLong(meleeExp);
		dataOut.writeShort(distance);
		dataOut.writeLong(distanceExp);
		dataOut.writeShort(magic);
		dataOut.writeLong(magicExp);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		heroStatsId = dataIn.readInt();
		
		// Each level is read before its experience, matching write; the pairs follow in the order
		// defence, melee, distance, magic.
		level = dataIn.readShort();
		exp = dataIn.readLong();
		defence = dataIn.readShort();
		defenceExp = dataIn.readLong();
		melee = dataIn.readShort();
		meleeExp = dataIn.readLong();
		distance = dataIn.readShort();
		distanceExp = dataIn.readLong();
		magic = dataIn.readShort();
		magicExp = dataIn.readLong();
	}

	
}
