/*
 * Holds a hero's overall level and experience plus a level and experience counter for each of four
 * skills, and moves them across a data stream through the Sendable write and read pair. write
 * emits the fields in a fixed order and read consumes them in that same order, so both methods
 * must change together whenever a field is added or moved. The linked HeroDTO is kept only in
 * memory and never goes on the wire.
 */
package com.welnolia.mirage.client.game.dto;

import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HeroStatsDTO implements Sendable
{
	/**
	 * -1 marks a record that has not yet been given a key.
	 */
	private int heroStatsId = -1; //Primary key
	/**
	 * Not serialized, so read leaves this reference as it was.
	 */
	private HeroDTO heroDTO = null;
	
	//Character levels
	private short level = 1;
	private long exp = 0;
	
	//Skill levels
	private short defence = 0;
	private long defenceExp = 0;
	private short melee = 0;
	private long meleeExp = 0;
	private short distance = 0;
	private long distanceExp = 0;
	private short magic = 0;
	private long magicExp = 0;
	
	public int getHeroStatsId()
	{
		return heroStatsId;
	}
	
	public void setHeroStatsId(int skillsId)
	{
		this.heroStatsId = skillsId;
	}
	
	public HeroDTO getHeroDTO()
	{
		return heroDTO;
	}
	
	public void setHeroDTO(HeroDTO heroDTO)
	{
		this.heroDTO = heroDTO;
	}
	
	public short getLevel()
	{
		return level;
	}
	
	public void setLevel(short level)
	{
		this.level = level;
	}
	
	public long getExp()
	{
		return exp;
	}
	
	public void setExp(long exp)
	{
		this.exp = exp;
	}
	
	public short getDefence()
	{
		return defence;
	}
	
	public void setDefence(short defence)
	{
		this.defence = defence;
	}
	
	public long getDefenceExp()
	{
		return defenceExp;
	}
	
	public void setDefenceExp(long defenceExp)
	{
		this.defenceExp = defenceExp;
	}
	
	public short getMelee()
	{
		return melee;
	}
	
	public void setMelee(short melee)
	{
		this.melee = melee;
	}
	
	public long getMeleeExp()
	{
		return meleeExp;
	}
	
	public void setMeleeExp(long meleeExp)
	{
		this.meleeExp = meleeExp;
	}
	
	public short getDistance()
	{
		return distance;
	}
	
	public void setDistance(short distance)
	{
		this.distance = distance;
	}
	
	public long getDistanceExp()
	{
		return distanceExp;
	}
	
	public void setDistanceExp(long distanceExp)
	{
		this.distanceExp = distanceExp;
	}
	
	public short getMagic()
	{
		return magic;
	}
	
	public void setMagic(short magic)
	{
		this.magic = magic;
	}
	
	public long getMagicExp()
	{
		return magicExp;
	}
	
	public void setMagicExp(long magicExp)
	{
		this.magicExp = magicExp;
	}
	
	/**
	 * Fixed 54-byte layout: int id (4), short level and long exp (10), then a short level and long
	 * exp for defence, melee, distance and magic in that order (4 x 10); levels only keep values
	 * from -32768 to 32767.
	 */
	@Override
	public void write(DataOutputStream dataOut) throws IOException
	{
		dataOut.writeInt(this.heroStatsId);
		
		dataOut.writeShort(this.level);
		dataOut.writeLong(this.exp);
		
		dataOut.writeShort(this.defence);
		dataOut.writeLong(this.defenceExp);
		dataOut.writeShort(this.melee);
		dataOut.writeLong(this.meleeExp);
		dataOut.writeShort(this.distance);
		dataOut.writeLong(this.distanceExp);
		dataOut.writeShort(this.magic);
		dataOut.writeLong(this.magicExp);
	}
	
	/**
	 * Must mirror write exactly; a swapped pair would shift every later field, e.g. reading a long
	 * where a short was written.
	 */
	@Override
	public void read(DataInputStream dataIn) throws IOException
	{
		this.heroStatsId = dataIn.readInt();
		
		this.level = dataIn.readShort();
		this.exp = dataIn.readLong();
		
		this.defence = dataIn.readShort();
		this.defenceExp = dataIn.readLong();
		this.melee = dataIn.readShort();
		this.meleeExp = dataIn.readLong();
		this.distance = dataIn.readShort();
		this.distanceExp = dataIn.readLong();
		this.magic = dataIn.readShort();
		this.magicExp = dataIn.readLong();
	}
}
