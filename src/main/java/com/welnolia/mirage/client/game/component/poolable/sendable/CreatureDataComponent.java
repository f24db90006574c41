/*
 * Holds a creature's identity and movement data and sends it over a stream in a layout that
 * depends on creature type. Every creature writes a type byte, an int id, a UTF name, direction
 * and liquid bytes, and a float speed. Players also write vocation, admin and gender bytes. read
 * checks the just-read type to know whether those three bytes follow, so the two methods must stay
 * in step. Each load returns this, so calls can be chained.
 */
package com.welnolia.mirage.client.game.component.poolable.sendable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.CreatureType;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.LiquidType;
import com.welnolia.mirage.client.type.Vocation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CreatureDataComponent implements Component, Sendable, Poolable {

	public CreatureType creatureType;
	public int creatureId;
	public String name;
	public Direction direction;
	public LiquidType liquidType;
	public float movementSpeed;
	/**
	 * Defaults used for non-players, whose stream never carries these fields.
	 */
	public Vocation vocation = Vocation.NONE;
	public AdminType adminType = AdminType.NORMAL;
	public Gender gender;
	
	/**
	 * Copies the data from another component and returns this component
	 */
	public CreatureDataComponent load(CreatureDataComponent creatureDataComp) {
		// Copies references field by field through the nine-argument load, so both components end
		// up sharing the same name string and enum constants.
		return load(creatureDataComp.creatureType,
				creatureDataComp.creatureId,
				creatureDataComp.name,
				creatureDataComp.direction,
				creatureDataComp.liquidType,
				creatureDataComp.movementSpeed,
				creatureDataComp.vocation,
				creatureDataComp.adminType,
				creatureDataComp.gender);
	}

	/**
	 * Loads up the component and returns it
	 */
	public CreatureDataComponent load(CreatureType creatureType, int creatureId, String name,
			Direction direction, LiquidType liquidType, float movementSpeed,
			Vocation vocation, AdminType adminType, Gender gender) {
		this.creatureType = creatureType;
		this.creatureId = creatureId;
		this.name = name;
		this.direction = direction;
		this.liquidType = liquidType;
		this.movementSpeed = movementSpeed;
		this.vocation = vocation;
		this.adminType = adminType;
		this.gender = gender;
		
		// Returning this lets callers write, for example, comp.load(other) inside an expression.
		return this;
	}

	/**
	 * Reads in the component and returns it
	 */
	public CreatureDataComponent load(DataInputStream dataIn) throws IOException {
		read(dataIn);
		
		return this;
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeByte(creatureType.id);
		dataOut.writeInt(creatureId);
		// writeUTF sends a 2-byte length followed by modified UTF-8, and throws if the encoded
		// name exceeds 65535 bytes.
		dataOut.writeUTF(name);
		dataOut.writeByte(direction.id);
		dataOut.writeByte(liquidType.getId());
		dataOut.writeFloat(movementSpeed);
		
		// If we're a player we want to send across a bunch of other info
		if (creatureType == CreatureType.PLAYER) {
			// These three bytes are sent only when the type is PLAYER, and read relies on the same
			// test.
			dataOut.writeByte(vocation.id);
			dataOut.writeByte(adminType.id);
			dataOut.writeByte(gender.id);
		}
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		// The type must be decoded first, because it decides whether the player-only bytes are
		// read at the end.
		this.creatureType = CreatureType.forId(dataIn.readByte());
		this.creatureId = dataIn.readInt();
		this.name = dataIn.readUTF();
		this.direction = Direction.forId(dataIn.readByte());
		this.liquidType = LiquidType.forId(dataIn.readByte());
		this.movementSpeed = dataIn.readFloat();
		
		// If we're a player we want to read some more info
		if (creatureType == CreatureType.PLAYER) {
			// For non-players these three fields are not read, so they keep whatever values the
			// component already held, such as the ones reset set.
			this.vocation = Vocation.forId(dataIn.readByte());
			this.adminType = AdminType.forId(dataIn.readByte());
			this.gender = Gender.forId(dataIn.readByte());
		}
	}
	
	@Override
	public void reset() {
		// Restores the non-player defaults, because a non-player read never overwrites these three
		// fields.
		vocation = Vocation.NONE;
		adminType = AdminType.NORMAL;
		gender = Gender.NONE;
	}
}
