/*
 * Decodes an account record from an ActionInputStream: fixed header fields first, then a
 * count-prefixed list of CharacterData records, each linked back to this account.
 */
package app.dto;

import app.network.ActionInputStream;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import lombok.Getter;

public class AccountData implements BinaryRecord {

    private int id = -1;
    private String username = "";
    @Getter
    private int level = 0;
    @Getter
    private long lastLogin = 0;
    @Getter
    private boolean banned = false;

    @Getter
    private Set<CharacterData> characters = new HashSet<>();

    public AccountData() {
    }

    @Override
    public void read(ActionInputStream r) throws IOException {
        // Field order must match the stream exactly: int id, UTF name, short level, long
        // last-login, boolean banned.
        id = r.readInt();
        username = r.readUTF();
        level = r.readShort();
        lastLogin = r.readLong();
        banned = r.readBoolean();

        // Characters are added to the existing set without clearing it, so a second read
        // accumulates.
        int characterSize = r.readInt();
        for (int i = 0; i < characterSize; i++) {
            CharacterData character = new CharacterData();
            character.setAccount(this);
            character.read(r);
            characters.add(character);
        }
    }

    public AccountData(ActionInputStream r) throws IOException {
        this();
        read(r);
    }
}
