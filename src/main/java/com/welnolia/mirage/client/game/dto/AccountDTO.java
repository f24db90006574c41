/*
 * Account record exchanged over a data stream. write emits the id, the name and a hero count
 * followed by each hero's record, and read consumes them in the same order.
 */
package com.welnolia.mirage.client.game.dto;

import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class AccountDTO implements Sendable {

    private int accountId = -1;
    private String name = "";

    /**
     * How long this account is banned for
     */
    private long bannedTime = 0; // 0 by default

    /**
     * How long this account is muted for
     */
    private long mutedTime = 0;

    private Set<HeroDTO> heroDTOs = new HashSet<>();

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<HeroDTO> getHeroDTOs() {
        return heroDTOs;
    }

    public void setHeroDTOs(Set<HeroDTO> heroDTOs) {
        this.heroDTOs = heroDTOs;
    }

    public long getBannedTime() {
        return bannedTime;
    }

    public void setBannedTime(long bannedTime) {
        this.bannedTime = bannedTime;
    }

    public long getMutedTime() {
        return mutedTime;
    }

    public void setMutedTime(long mutedTime) {
        this.mutedTime = mutedTime;
    }

    @Override
    public void write(DataOutputStream dataOut) throws IOException {
        // bannedTime and mutedTime are not part of the stream, so a read leaves them unchanged.
        dataOut.writeInt(accountId);
        dataOut.writeUTF(name);
        // The count comes first so read knows how many hero records follow; an empty set writes 0
        // and nothing after it.
        dataOut.writeInt(heroDTOs.size());
        for (HeroDTO heroDTO : heroDTOs) {
            heroDTO.write(dataOut);
        }
    }

    @Override
    public void read(DataInputStream dataIn) throws IOException {
        accountId = dataIn.readInt();
        name = dataIn.readUTF();
        int numberOfHeroDTOs = dataIn.readInt();
        // Heroes are added to the existing set, which read never clears, so a reused instance
        // keeps its earlier heroes. Each hero is linked back to this account before its fields are
        // read.
        for (int i = 0; i < numberOfHeroDTOs; i++) {
            HeroDTO heroDTO = new HeroDTO();
            heroDTO.setAccountDTO(this);
            heroDTO.read(dataIn);
            heroDTOs.add(heroDTO);
        }
    }

}
