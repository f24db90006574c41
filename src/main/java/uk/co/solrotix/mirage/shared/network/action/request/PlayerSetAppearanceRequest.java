/*
 * Sets the player's appearance from three sprite indices and two ColourLookup values. Each of the
 * five travels as one byte, in the order back, body, body colour, head, head colour, not the order
 * of the fields. read must follow that exact sequence. Colours are rebuilt with
 * ColourLookup.forId.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.ColourLookup;

@Getter
@ToString
public class PlayerSetAppearanceRequest extends Action {

    private int backSprite;
    private int bodySprite;
    private int headSprite;

    private ColourLookup bodyColour;
    private ColourLookup headColour;

    public PlayerSetAppearanceRequest() {
        super(ActionId.REQUEST_PLAYER_SET_APPEARANCE);
    }

    public PlayerSetAppearanceRequest build(int backSprite, int bodySprite, int headSprite, ColourLookup bodyColour, ColourLookup headColour) {
        this.backSprite = backSprite;
        this.bodySprite = bodySprite;
        this.headSprite = headSprite;
        this.bodyColour = bodyColour;
        this.headColour = headColour;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // Each sprite index is truncated to one byte and read back signed, so only -128..127
        // round-trips unchanged.
        stream.writeByte(this.backSprite);
        stream.writeByte(this.bodySprite);
        stream.writeByte(this.bodyColour.id);
        stream.writeByte(this.headSprite);
        stream.writeByte(this.headColour.id);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        // The order must mirror write: the body colour comes between the body and head sprites.
        this.backSprite = stream.readByte();
        this.bodySprite = stream.readByte();
        this.bodyColour = ColourLookup.forId(stream.readByte());
        this.headSprite = stream.readByte();
        this.headColour = ColourLookup.forId(stream.readByte());
    }

    /**
     * Does nothing, so the values from the last build or read remain.
     */
    @Override
    public void reset() {

    }
}
