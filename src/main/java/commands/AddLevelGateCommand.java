/*
 * Carries a level-gate message made of a tile position, an emote and a level-gate component; each
 * part reads, writes and resets itself, and this class only fixes the order the parts go in.
 */
package commands;

import app.grid.LevelGateComponent;
import app.grid.TilePosition;
import app.grid.Emote;
import lombok.Getter;

@Getter
public class AddLevelGateCommand extends app.network.Action {

    private final TilePosition gateHeader = new TilePosition();
    private final Emote gateBody = new Emote();
    private final LevelGateComponent gateFooter = new LevelGateComponent();

    public AddLevelGateCommand(){ super(app.network.MessageKind.COMMAND_ADD_LEVEL_GATE); }

    @Override
    public void readFrom(app.network.ActionInputStream b) throws java.io.IOException {
        // The read order of header, body and footer must match the write order in writeTo, or each
        // part would parse another part's bytes.
        this.gateHeader.readFrom(b);
        this.gateBody.readFrom(b);
        this.gateFooter.readFrom(b);
    }

    // Resets the fields to their defaults.
    @Override
    public void perform() {
        // The three fields are final, so reset clears each part in place rather than replacing it.
        this.gateHeader.reset();
        this.gateBody.reset();
        this.gateFooter.reset();
    }

    @Override
    public void writeTo(app.network.ActionOutputStream f) throws java.io.IOException {
        this.gateHeader.writeTo(f);
        this.gateBody.writeTo(f);
        this.gateFooter.writeTo(f);
    }
} // end class
