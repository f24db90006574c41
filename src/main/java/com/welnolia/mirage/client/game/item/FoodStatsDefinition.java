/*
 * Holds the food-specific stats of an item, a single nourishment value, and carries it over the
 * network as one 16-bit field and through JAXB as an XML root element.
 */
package com.welnolia.mirage.client.game.item;

import com.welnolia.mirage.client.game.type.ItemType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FoodStatsDefinition extends ItemStatsDefinition {

	private int nourishment;

	public FoodStatsDefinition() {
		nourishment = 0;
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		// writeShort keeps only the low 16 bits and readShort sign-extends them, so 40000 comes
		// back as -25536; only values within -32768..32767 survive a round trip.
		dataOut.writeShort(nourishment);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		nourishment = dataIn.readShort();
	}

	@Override
	public ItemType getItemType() {
		return ItemType.FOOD;
	}

	public int getNourishment() {
		return nourishment;
	}

	public void setNourishment(int nourishment) {
		this.nourishment = nourishment;
	}

}
