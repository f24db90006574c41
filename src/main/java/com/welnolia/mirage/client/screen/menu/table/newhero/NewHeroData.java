/*
 * Holds the name, vocation and gender picked for a new hero and moves them to and from a byte
 * stream through Sendable. write and read must keep the same order: a modified-UTF name, then the
 * vocation id byte, then the gender id byte.
 */
package com.welnolia.mirage.client.screen.menu.table.newhero;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.Vocation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NewHeroData implements Sendable {

	private String heroName;
	private Vocation vocation;
	private Gender gender;
		
	/**
	 * These defaults are an empty name, Vocation.NONE and Gender.MALE, so every field has a value
	 * before any setter runs.
	 */
	public NewHeroData() {
		this.heroName = "";
		this.vocation = Vocation.NONE;
		this.gender = Gender.MALE;
	}

	public String getHeroName() {
		return heroName;
	}

	public void setHeroName(String heroName) {
		this.heroName = heroName;
	}

	public Vocation getVocation() {
		return vocation;
	}

	public void setVocation(Vocation vocation) {
		this.vocation = vocation;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeUTF(this.heroName);
		dataOut.writeByte(this.vocation.id);
		dataOut.writeByte(this.gender.id);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		this.heroName = dataIn.readUTF();
		// Each id comes back as a signed byte from readByte, and forId maps it back to an enum
		// constant.
		this.vocation = Vocation.forId(dataIn.readByte());
		this.gender = Gender.forId(dataIn.readByte());		
	}

}
