package com.welnolia.mirage.client.game.component.poolable.sendable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Contains all the stats about how dead we currently are, and how dead we can
 * become if something goes wrong! And how fed we are
 *
 */
public class VitalsComponent implements Component, Sendable, Poolable {
	
	public int currentHealth;
	public int maxHealth;
	public int currentMana;
	public int maxMana;
	
	public float nourishment;
	
	/**
	 * Loads the vitals from the given params
	 */
	public void load(int currentHealth,
			int maxHealth,
			int currentMana,
			int maxMana,
			float nourishment) {
		this.currentHealth = currentHealth;
		this.maxHealth = maxHealth;
		this.currentMana = currentMana;
		this.maxMana = maxMana;
		this.nourishment = nourishment;
	}
	
	/**
	 * Loads up the vitals from another vitals component
	 */
	public void load(VitalsComponent vitalsComp) {
		load(vitalsComp.currentHealth,
				vitalsComp.maxHealth,
				vitalsComp.currentMana,
				vitalsComp.maxMana,
				vitalsComp.nourishment);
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
		dataOut.writeInt(currentHealth);
		dataOut.writeInt(maxHealth);
		dataOut.writeInt(currentMana);
		dataOut.writeInt(maxMana);
		
		dataOut.writeFloat(nourishment);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		// Read in all our stuff
		this.currentHealth = dataIn.readInt();
		this.maxHealth = dataIn.readInt();
		this.currentMana = dataIn.readInt();
		this.maxMana = dataIn.readInt();
		
		this.nourishment = dataIn.readFloat();
	}
	
	@Override
	public void reset() {
		// Nothing
	}
}
