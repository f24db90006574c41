/*
 * Describes how a hero is drawn: four sprite indices, a colour for each of the same four layers, a
 * scale factor and a record id. write emits the id as an int, the four sprites and four colour ids
 * as single bytes, and the scale as a float, sixteen bytes in all. read decodes them in the same
 * order, resolving colour bytes through ColourLookup.forId.
 */
package com.welnolia.mirage.client.dto.player.hero;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.ColourLookup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HeroAppearanceDTO implements Sendable {

	/**
	 * Owning hero. It is neither written nor read, so only setHeroDTO sets it.
	 */
	private HeroDTO heroDTO;
	
	private int heroAppearanceId = -1;
	
	/**
	 * Sprites travel as single bytes that readByte sign-extends. The default -1 comes back as -1,
	 * but an index above 127 comes back negative; for example, 200 reads as -56.
	 */
	private int bodySprite = -1;
	private int skinSprite = -1;
	private int headSprite = -1;
	private int backSprite = -1;
	
	/**
	 * The colour and scale fields are public as well as having accessors, so callers can change
	 * them directly. A null colour makes write throw when it reads the id.
	 */
	public ColourLookup bodyColour = ColourLookup.WHITE;
	public ColourLookup skinColour = ColourLookup.WHITE;
	public ColourLookup headColour = ColourLookup.WHITE;
	public ColourLookup backColour = ColourLookup.WHITE;
	
	public float scale = 1.0f;
	
	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(heroAppearanceId);
		dataOut.writeByte(bodySprite);
		dataOut.writeByte(skinSprite);
		dataOut.writeByte(headSprite);
		dataOut.writeByte(backSprite);
		dataOut.writeByte(bodyColour.id);
		dataOut.writeByte(skinColour.id);
		dataOut.writeByte(headColour.id);
		dataOut.writeByte(backColour.id);
		dataOut.writeFloat(scale);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		heroAppearanceId = dataIn.readInt();
		bodySprite = dataIn.readByte();
		skinSprite = dataIn.readByte();
		headSprite = dataIn.readByte();
		backSprite = dataIn.readByte();
		bodyColour = ColourLookup.forId(dataIn.readByte());
		skinColour = ColourLookup.forId(dataIn.readByte());
		headColour = ColourLookup.forId(dataIn.readByte());
		backColour = ColourLookup.forId(dataIn.readByte());
		scale = dataIn.readFloat();
	}
	
	
	public HeroDTO getHeroDTO() {
		return heroDTO;
	}
	public void setHeroDTO(HeroDTO heroDTO) {
		this.heroDTO = heroDTO;
	}
	public int getHeroAppearanceId() {
		return heroAppearanceId;
	}
	public void setHeroAppearanceId(int heroAppearanceId) {
		this.heroAppearanceId = heroAppearanceId;
	}
	public int getBodySprite() {
		return bodySprite;
	}
	public void setBodySprite(int bodySprite) {
		this.bodySprite = bodySprite;
	}
	public int getSkinSprite() {
		return skinSprite;
	}
	public void setSkinSprite(int skinSprite) {
		this.skinSprite = skinSprite;
	}
	public int getHeadSprite() {
		return headSprite;
	}
	public void setHeadSprite(int headSprite) {
		this.headSprite = headSprite;
	}
	public int getBackSprite() {
		return backSprite;
	}
	public void setBackSprite(int backSprite) {
		this.backSprite = backSprite;
	}

	public ColourLookup getBodyColour() {
		return bodyColour;
	}

	public void setBodyColour(ColourLookup bodyColour) {
		this.bodyColour = bodyColour;
	}

	public ColourLookup getSkinColour() {
		return skinColour;
	}

	public void setSkinColour(ColourLookup skinColour) {
		this.skinColour = skinColour;
	}

	public ColourLookup getHeadColour() {
		return headColour;
	}

	public void setHeadColour(ColourLookup headColour) {
		this.headColour = headColour;
	}

	public ColourLookup getBackColour() {
		return backColour;
	}

	public void setBackColour(ColourLookup backColour) {
		this.backColour = backColour;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

}
