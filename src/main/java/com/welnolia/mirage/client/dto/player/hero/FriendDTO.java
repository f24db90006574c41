/*
 * Encodes a friend entry as an int id, a UTF name, a one-byte vocation id and an online flag. read
 * decodes the same order and turns the byte back into a Vocation through forId.
 */
package com.welnolia.mirage.client.dto.player.hero;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.Vocation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Friend holds information about a particular friend of a hero.
 *
 */
public class FriendDTO implements Sendable {

	
	private int friendHeroId = -1;
	private String friendHeroName = "";
	/**
	 * NONE, -1, the empty name and false are what a friend keeps until read or a setter replaces
	 * them.
	 */
	private Vocation friendVocation = Vocation.NONE;
	private boolean online = false;
	
	public FriendDTO() {
		
	}
	
	/**
	 * Chains to the no-argument constructor so the field defaults are in place, then fills every
	 * field from the stream. A stream that ends early fails with an IOException from the
	 * underlying reads.
	 */
	public FriendDTO(DataInputStream dataIn) throws IOException {
		this();
		read(dataIn);
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(friendHeroId);
		dataOut.writeUTF(friendHeroName);
		dataOut.writeByte(friendVocation.id);
		dataOut.writeBoolean(online);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		friendHeroId = dataIn.readInt();
		friendHeroName = dataIn.readUTF();
		friendVocation = Vocation.forId(dataIn.readByte());
		online = dataIn.readBoolean();
	}

	public int getFriendHeroId() {
		return friendHeroId;
	}

	public void setFriendHeroId(int friendHeroId) {
		this.friendHeroId = friendHeroId;
	}

	public String getFriendHeroName() {
		return friendHeroName;
	}

	public void setFriendHeroName(String friendHeroName) {
		this.friendHeroName = friendHeroName;
	}

	public Vocation getFriendVocation() {
		return friendVocation;
	}

	public void setFriendVocation(Vocation friendVocation) {
		this.friendVocation = friendVocation;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isOnline() {
		return online;
	}
	
}
