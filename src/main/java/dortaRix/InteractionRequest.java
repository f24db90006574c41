/*
 * An action that sends one icon as a single byte taken from getId and reads it back through
 * IconType.fromCode. setIconType returns this for chaining, and perform puts the icon back to
 * NONE.
 */
package dortaRix;

import app.item.type.IconType;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Shows the given icon above the player to the others on the map; NONE clears it.
 */
@Getter
@ToString
public class InteractionRequest extends Action {

    /**
     * Null on a new instance; setIconType or perform must run before writeTo, which calls getId on
     * it.
     */
    private IconType iconType;

    public InteractionRequest() {
        super(MessageKind.REQUEST_PLAYER_EMOTE);
    }

    public InteractionRequest setIconType(IconType iconType) {
        this.iconType = iconType;
        return this;
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        iconType = IconType.fromCode(input.readByte());
    }

    // Restores the default state before the action is reused.
    @Override
    public void perform() {
        iconType = IconType.NONE;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        // writeByte keeps only the low 8 bits of the id.
        output.writeByte(iconType.getId());
    }
}
