/*
 * Carries a request to create a hero with a name, vocation and gender, answered by a
 * CreateHeroResponse. build fills the fields on the sending side and write puts them on the
 * stream. readFields refills them on the receiving side in the same order, and reset clears them
 * so the object can be reused.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.createhero;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.Vocation;

@ToString
public class CreateHeroCallback extends RespondingAction<CreateHeroResponse> {

    @Getter
    private String name;

    @Getter
    private Vocation vocation;

    @Getter
    private Gender gender;

    public CreateHeroCallback() throws Exception {
        // Pairs this action's id with the class of the response it expects back.
        super(ActionId.CALLBACK_CREATE_HERO, CreateHeroResponse.class);
    }

    public CreateHeroCallback build(String name, Vocation vocation, Gender gender) {
        this.name = name;
        this.vocation = vocation;
        this.gender = gender;

        return this;
    }

    @Override
    public void reset() {
        name = null;
        vocation = null;
        gender = null;
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        // Read order must match write exactly: the UTF name, then one byte for vocation, then one
        // byte for gender.
        name = dis.readUTF();
        vocation = Vocation.forId(dis.readByte());
        gender = Gender.forId(dis.readByte());
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        // writeUTF prefixes a two-byte length, so a name whose encoding exceeds 65535 bytes
        // throws. All three fields must be set before writing, since reset leaves them null.
        dos.writeUTF(name);
        dos.writeByte(vocation.id);
        dos.writeByte(gender.id);
    }
}
