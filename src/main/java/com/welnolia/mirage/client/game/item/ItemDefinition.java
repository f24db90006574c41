/*
 * Describes one item the client knows, with its id, sprite, weight, name, stackability and
 * optional category stats, and moves it between a binary stream and XML. write and read use the
 * same field order. An item type id sits just before the stats, so the reader knows which
 * ItemStatsDefinition subclass to build and let read its own fields. getItemType derives the
 * category from the attached stats object and falls back to ARBITRARY when there is none.
 */
package com.welnolia.mirage.client.game.item;

import com.welnolia.mirage.client.game.type.ItemType;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ItemDefinition implements Sendable {

	private int id;
	private int sprite;
	private int weight;
	private String name;
	private boolean stackable;

	private ItemStatsDefinition itemStatsDefinition;

	/**
	 * No-argument constructor for JAXB, which needs one to create the object before filling it
	 * from XML; the defaults are id -1, empty name, not stackable and no stats.
	 */
	private ItemDefinition() {
		this(-1, 0, 0, "", false, null);
	}

	/**
	 * Builds the definition straight from the stream; for a type without a stats block the stats
	 * stay null.
	 */
	public ItemDefinition(DataInputStream dataIn) throws IOException {
		read(dataIn);
	}

	public ItemDefinition(int id, int sprite, int weight, String name, boolean stackable, ItemStatsDefinition itemStatsDefinition) {
		this.id = id;
		this.sprite = sprite;
		this.weight = weight;
		this.name = name;
		this.stackable = stackable;
		this.itemStatsDefinition = itemStatsDefinition;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSprite() {
		return sprite;
	}

	public void setSprite(int sprite) {
		this.sprite = sprite;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isStackable() {
		return stackable;
	}

	public void setStackable(boolean stackable) {
		this.stackable = stackable;
	}

	@XmlElementRef
	public ItemStatsDefinition getItemStatsDefinition() {
		return itemStatsDefinition;
	}

	public void setItemStatsDefinition(ItemStatsDefinition itemStatsDefinition) {
		this.itemStatsDefinition = itemStatsDefinition;
	}

	public ItemType getItemType() {
		return itemStatsDefinition == null ? ItemType.ARBITRARY : itemStatsDefinition.getItemType();
	}

	@Override
	public String toString() {
		// Renders the id, a dot and the name, so id 5 with name Sword gives "5. Sword".
		return new StringBuilder(String.valueOf(id)).append(". ").append(name).toString();
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		// id, sprite and weight go out as shorts, so only their low 16 bits are kept; read
		// sign-extends them back.
		dataOut.writeShort(id);
		dataOut.writeShort(sprite);
		dataOut.writeShort(weight);
		dataOut.writeUTF(name);
		dataOut.writeBoolean(stackable);

		ItemType itemType = getItemType();
		// The type id is written even when there are no stats (ARBITRARY), so the reader always
		// finds it at this position.
		dataOut.writeShort(itemType.getId());

		if (itemStatsDefinition != null)
			itemStatsDefinition.write(dataOut);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		id = dataIn.readShort();
		sprite = dataIn.readShort();
		weight = dataIn.readShort();
		name = dataIn.readUTF();
		stackable = dataIn.readBoolean();

		ItemType itemType = ItemType.forId(dataIn.readShort());
		// Only FOOD, WEAPON and ARMOUR carry a stats block; any other type reads nothing more and
		// leaves itemStatsDefinition as it was before this call.
		switch (itemType) {
			case FOOD:
				itemStatsDefinition = new FoodStatsDefinition();
				itemStatsDefinition.read(dataIn);
				break;
			case WEAPON:
				itemStatsDefinition = new WeaponStatsDefinition();
				itemStatsDefinition.read(dataIn);
				break;
			case ARMOUR:
				itemStatsDefinition = new ArmourStatsDefinition();
				itemStatsDefinition.read(dataIn);
				break;
		}
	}

}
