package packet.deletehero;

import app.dto.CharacterData;

import app.network.RespondingAction;
import app.network.ActionOutputStream;
import app.network.ActionInputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Packet for deleting character/hero
 */
@ToString
public class DeleteHeroCallback extends RespondingAction<DeleteHeroResponse> {

    /**
     * Transient and never written by writeTo; only the id and password go on the wire.
     */
    @Getter
    private transient CharacterData heroDTO;

    @Getter
    private int heroId;

    @Getter
    private String password;

    /**
     * Constructs the packet with known headers.
     * It requires kind and responseHandler class name.
     */
    public DeleteHeroCallback() throws Exception {
        super(MessageKind.CALLBACK_DELETE_HERO, DeleteHeroResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        // Reads in the same order writeTo writes: an int id, then a UTF password.
        this.heroId = b.readInt();
        this.password = b.readUTF();
    }

    public DeleteHeroCallback populate(CharacterData el, String password) {
        this.heroDTO = el;
        // The id is copied from the hero, so a null hero throws here.
        this.heroId = el.getId();
        this.password = password;

        return this;
    }

    @Override
    public void perform() {
        // Drops the hero reference and password so they are not kept once perform runs.
        this.heroDTO = null;
        this.heroId = -1;
        this.password = "";
    }

    /**
     * Fills buff with related params.
     *
     * @param f buffer
     * @throws IOException if packet fails to be written in buffer
     */
    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        // Must keep the order readBody expects.
        f.writeInt(heroId);
        f.writeUTF(password);
    }
}
