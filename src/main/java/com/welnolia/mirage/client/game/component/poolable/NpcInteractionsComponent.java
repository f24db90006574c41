/*
 * Holds the interaction types an NPC offers. The list can be filled from another list, copied from
 * another component, or read from a stream.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.type.InteractionType;

import java.io.DataInputStream;
import java.io.IOException;

public class NpcInteractionsComponent implements Component, Pool.Poolable {
	
	public Array<InteractionType> interactionTypes = new Array<>();

	public NpcInteractionsComponent() {
	}
	
	/**
	 * Appends without clearing first, unlike the other two loads, so it relies on the instance
	 * being fresh or reset.
	 */
	public void load(Array<InteractionType> interactionTypes) {
		this.interactionTypes.addAll(interactionTypes);
	}
	
	public void load(DataInputStream dataIn) throws IOException {
		this.reset();
		// The stream holds one count byte, then that many id bytes. readByte is signed, so a count
		// above 127 reads as negative and the loop adds nothing.
		int numberOfInteractions = dataIn.readByte();
		for(int i = 0; i < numberOfInteractions; i++) {
			interactionTypes.add(InteractionType.forId(dataIn.readByte()));
		}
	}

	public void load(NpcInteractionsComponent npcInteractionsComp) {
		this.reset();
		this.interactionTypes.addAll(npcInteractionsComp.interactionTypes);
	}

	@Override
	public void reset() {
		this.interactionTypes.clear();
	}
}
