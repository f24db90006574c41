package app.dto;

import java.io.IOException;

import app.network.Protocol;

public class TypedReference implements Protocol.Message {

    private Rarity.SpellType type;
    private CharacterData target;

    public TypedReference(){
        this.type = null;
        this.target = null;
    }

    public TypedReference(Protocol.ActionInputStream b) throws IOException {
        this();
        readFrom(b);
    }

    @Override
    public void readFrom(Protocol.ActionInputStream b) throws IOException {
        // Only the spell type id is on the wire. The target stays null after reading.
        type = Rarity.SpellType.fromId(b.readInt());
    }
}
