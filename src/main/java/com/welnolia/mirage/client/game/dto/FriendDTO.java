/*
 * One friends-list entry exchanged over a stream: hero id, name, vocation and online flag, written
 * and read in that fixed order.
 */
package com.welnolia.mirage.client.game.dto;

import com.welnolia.mirage.client.game.type.Vocation;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FriendDTO implements Sendable {

    /**
     * Defaults hold until a read: id -1, an empty name, Vocation.NONE and offline.
     */
    private int friendHeroId = -1;
    private String friendHeroName = "";
    private Vocation friendVocation = Vocation.NONE;
    private boolean online = false;

    public FriendDTO() {

    }

    /**
     * Builds a fully populated entry straight from the stream by reading immediately after the
     * defaults are set.
     */
    public FriendDTO(DataInputStream dataIn) throws IOException {
        this();
        read(dataIn);
    }

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(friendHeroId);
        dataOut.writeUTF(friendHeroName);
        // The vocation goes out as one byte of its id, keeping only the low 8 bits. On read,
        // Vocation.forId turns that byte back into a Vocation.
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
