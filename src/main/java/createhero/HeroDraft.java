/*
 * An action that carries a new hero's name, character class and gender and expects a
 * HeroDraftResponse in reply. create fills the fields and returns this. writeTo sends them as a
 * UTF string followed by two bytes, and readBody reads the same layout back. perform clears all
 * three fields.
 */
package createhero;

import app.item.type.CharacterClass;
import app.item.type.Gender;
import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Creates a hero with the given name, vocation and gender.
 */
@ToString
@Getter
public class HeroDraft extends RespondingAction<HeroDraftResponse> {
    private String name;
    private CharacterClass bodyType;
    private Gender gender;

    public HeroDraft() throws Exception {
        super(MessageKind.CALLBACK_CREATE_HERO, HeroDraftResponse.class);
    }

    public HeroDraft create(String name, CharacterClass bodyType, Gender gender) {
        this.name = name;
        this.bodyType = bodyType;
        this.gender = gender;
        return this;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        // Reads in the order writeTo writes: the name, then the class byte, then the gender byte.
        name = in.readUTF();
        bodyType = CharacterClass.fromCode(in.readByte());
        gender = Gender.fromCode(in.readByte());
    }

    @Override
    public void perform() {
        // After this, every field is null, so create must be called again before the instance is
        // written.
        name = null;
        bodyType = null;
        gender = null;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        // create must have run first, because a null bodyType or gender throws
        // NullPointerException when its code is read below.
        out.writeUTF(name);
        out.writeByte(bodyType.classId);
        out.writeByte(gender.code);
    }
}
