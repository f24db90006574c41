/*
 * Holds an account's id, name and heroes and converts them to and from a binary stream. write
 * emits the id, the name, a hero count and then each hero in the set's iteration order. read
 * consumes the same layout, creating each hero, linking it to this account and letting it decode
 * its own fields.
 */
package com.welnolia.mirage.client.dto.player;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class AccountDTO implements Sendable {
	
	private int accountId = -1;
	private String name = "";
	
	private Set<HeroDTO> heroDTOs = new HashSet<HeroDTO>();
	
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
	
	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(accountId);
		dataOut.writeUTF(name);	
		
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
		
		for (int i=0; i<numberOfHeroDTOs; i++) {
			HeroDTO heroDTO = new HeroDTO();
			// The back-link is set here because the account itself is never part of the hero's
			// stream.
			heroDTO.setAccountDTO(this);
			heroDTO.read(dataIn);
			
			// Decoded heroes are added to whatever the set already holds; the count read above
			// decides how many are decoded.
			heroDTOs.add(heroDTO);
		}
	}

	
}
