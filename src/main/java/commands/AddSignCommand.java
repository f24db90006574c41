/*
 * Carries an add-sign command made of three parts, a tile position, an emote and a loading dialog.
 * The parts are read from and written to the action stream in that same fixed order, so readFrom
 * and writeTo must stay in step. perform() returns all three parts to their reset state.
 */
package commands;

import app.grid.LoadingDialog;
import app.grid.TilePosition;
import app.grid.Emote;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;

@Getter
public class AddSignCommand extends Action {

    private final TilePosition signPosition;
    private final Emote signText;
    private final LoadingDialog signLifetime;

    public AddSignCommand() {
        super(MessageKind.COMMAND_ADD_SIGN);
        this.signPosition = new TilePosition();
        this.signText = new Emote();
        this.signLifetime = new LoadingDialog();
    }

    @Override
    public void readFrom(ActionInputStream protocol)
            throws IOException {
        this.signPosition.readFrom(protocol);
        this.signText.readFrom(protocol);
        this.signLifetime.readFrom(protocol);
    }

    @Override
    public void perform() {
        this.signPosition.reset();
        this.signText.reset();
        this.signLifetime.reset();
    }

    /**
     * The field order here mirrors readFrom; swapping any two would misalign the stream for
     * whoever reads it back.
     */
    @Override
    public void writeTo(ActionOutputStream protocol)
            throws IOException {
        this.signPosition.writeTo(protocol);
        signText.writeTo(protocol);
        signLifetime.writeTo(protocol);
    }
}
