/*
 * Carries a hero's potion and food cooldown values with a record id. write encodes them as an int
 * followed by two floats, twelve bytes in all, and read decodes the same order.
 */
package com.welnolia.mirage.client.dto.player.hero;

import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CooldownDTO implements Sendable {

	private int cooldownId = -1;
	
	/**
	 * Back-reference to the owning hero. It is not part of the stream, so read leaves it as it
	 * was.
	 */
	private HeroDTO heroDTO = null;
	
	private float potion;
	private float food;
	
	
	public int getCooldownId() {
		return cooldownId;
	}
	public void setCooldownId(int cooldownId) {
		this.cooldownId = cooldownId;
	}
	public HeroDTO getHeroDTO() {
		return heroDTO;
	}
	public void setHeroDTO(HeroDTO heroDTO) {
		this.heroDTO = heroDTO;
	}

	public float getPotion() {
		return potion;
	}
	public void setPotion(float potion) {
		this.potion = potion;
	}
	public float getFood() {
		return food;
	}
	public void setFood(float food) {
		this.food = food;
	}
	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(cooldownId);
		
		dataOut.writeFloat(potion);
		dataOut.writeFloat(food);
	}
	@Override
	public void read(DataInputStream dataIn) throws IOException {
		cooldownId = dataIn.readInt();
		
		potion = dataIn.readFloat();
		food = dataIn.readFloat();
	}
	
}
