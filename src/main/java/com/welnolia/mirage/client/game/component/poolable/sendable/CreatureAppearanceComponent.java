/*
 * Holds the four sprite ids, four colour lookups and scale that describe how a creature looks. It
 * sends them as a fixed 12-byte message: eight single bytes followed by a 4-byte float. The copy,
 * default and stream load variants all end by setting every field, either through the
 * nine-argument load or through read. SpriteMovementAnimationComponent reads these fields to build
 * its frame layers.
 */
package com.welnolia.mirage.client.game.component.poolable.sendable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.ColourLookup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CreatureAppearanceComponent implements Component, Sendable, Poolable {
	
	public int bodySprite;
	public int skinSprite;
	public int headSprite;
	public int backSprite;

	public ColourLookup bodyColour;
	public ColourLookup skinColour;
	public ColourLookup headColour;
	public ColourLookup backColour;
	
	public float scale;

	/**
	 * Loads a set of default sprite properties with that sprite id, and blank colours
	 */
	public void load(int sprite) {
		// Only the body gets a sprite. A value of -1 for skin, head and back marks those layers
		// absent, and all tints are white at scale 1.
		load(sprite, -1, -1, -1, ColourLookup.WHITE, ColourLookup.WHITE, ColourLookup.WHITE, ColourLookup.WHITE, 1f);
	}
	
	/**
	 * Reads in the sprite properties and colours from another sprite component
	 */
	public void load(CreatureAppearanceComponent creatureAppearanceComp) {
		load(creatureAppearanceComp.bodySprite,
				creatureAppearanceComp.skinSprite,
				creatureAppearanceComp.headSprite,
				creatureAppearanceComp.backSprite,
				creatureAppearanceComp.bodyColour,
				creatureAppearanceComp.skinColour,
				creatureAppearanceComp.headColour,
				creatureAppearanceComp.backColour,
				creatureAppearanceComp.scale);
	}

	/**
	 * Gives the sprite properties and colours to the sprite component
	 */
	public void load(int bodySprite, int skinSprite, int headSprite, int backSprite,
			ColourLookup bodyColour, ColourLookup skinColour, ColourLookup headColour, ColourLookup backColour,
			float scale) {
		this.bodySprite = bodySprite;
		this.skinSprite = skinSprite;
		this.headSprite = headSprite;
		this.backSprite = backSprite;
		this.bodyColour = bodyColour;
		this.skinColour = skinColour;
		this.headColour = headColour;
		this.backColour = backColour;
		this.scale = scale;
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
		// Write everything we've got
		dataOut.writeByte(bodySprite);
		// writeByte keeps only the low 8 bits and readByte sign-extends them. Ids in -128 to 127
		// round-trip, so -1 survives, but 200 comes back as -56.
		dataOut.writeByte(skinSprite);
		dataOut.writeByte(headSprite);
		dataOut.writeByte(backSprite);
		dataOut.writeByte(bodyColour.id);
		dataOut.writeByte(skinColour.id);
		dataOut.writeByte(headColour.id);
		dataOut.writeByte(backColour.id);
		// Scale is the only multi-byte field and closes the message.
		dataOut.writeFloat(scale);
	}

	/**
	 * Must read fields in exactly the order write sends them, since the stream carries no field
	 * markers.
	 */
	@Override
	public void read(DataInputStream dataIn) throws IOException {
		// Read in all our stuff
		this.bodySprite = dataIn.readByte();
		this.skinSprite = dataIn.readByte();
		this.headSprite = dataIn.readByte();
		this.backSprite = dataIn.readByte();
		// Colour bytes are mapped back to ColourLookup constants by id.
		this.bodyColour = ColourLookup.forId(dataIn.readByte());
		this.skinColour = ColourLookup.forId(dataIn.readByte());
		this.headColour = ColourLookup.forId(dataIn.readByte());
		this.backColour = ColourLookup.forId(dataIn.readByte());
		this.scale = dataIn.readFloat();
	}
	
	/**
	 * Nothing is cleared here; every load variant overwrites all nine fields before the component
	 * is used again.
	 */
	@Override
	public void reset() {
		// Nothing required
	}
}
