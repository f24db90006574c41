/*
 * Carries three component objects as one COMMAND_ADD_PORTAL action. readFrom fills them from a
 * stream, writeTo sends them, and perform returns each to its reset state. Each component does its
 * own encoding, so this class only fixes the order in which they appear on the wire.
 */
package commands;

import java.io.IOException;

import app.grid.PortalComponent;
import app.grid.TilePosition;
import app.grid.Emote;
import lombok.Getter;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

public class AddPortalCommand extends Action {

    @Getter
    private final TilePosition positionComponent = new TilePosition();
	
    @Getter
    private final Emote portalComponent = new Emote();
	
    @Getter
    private final PortalComponent expiryComponent = new PortalComponent();

	public AddPortalCommand() {
		super(MessageKind.COMMAND_ADD_PORTAL);
	}
    
    /**
     * Reads in the same position, emote, portal-component order that writeTo uses; changing one
     * order without the other shifts every later field.
     */
    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        positionComponent.readFrom(in);
        portalComponent.readFrom(in);
        expiryComponent.readFrom(in);
    }

    @Override
    public void perform() {
        positionComponent.reset();
        portalComponent.reset();
        expiryComponent.reset();
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        positionComponent.writeTo(out);
        portalComponent.writeTo(out);
        expiryComponent.writeTo(out);
    }
}
