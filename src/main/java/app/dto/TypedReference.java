/*
 * Wraps a SpellType reference as a network message whose wire form is the spell's int id alone.
 * target is never read or written, so it stays null after readFrom.
 */
package app.dto;

import app.ability.SpellType;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import java.io.IOException;



public class TypedReference implements Message {

    private SpellType type;
    private CharacterData target;

    public TypedReference(){
        this.type = null;
        this.target = null;
    }

    public TypedReference(ActionInputStream b) throws IOException {
        this();
        readFrom(b);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        type = SpellType.byId(b.readInt());
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(type.getId());
    }
}
