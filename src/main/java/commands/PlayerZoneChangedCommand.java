/*
 * Carries a player zone change as a network action: an int id followed by a UTF string name, read
 * and written in that order. perform sets the id to -1 and the name to a fixed label, and only the
 * name has a getter.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;

public class PlayerZoneChangedCommand extends Action {
    private int zoneId;
    @Getter
    private String zoneName;

    public PlayerZoneChangedCommand() {
        super(MessageKind.COMMAND_PLAYER_ZONE_CHANGED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        zoneId = b.readInt();
        zoneName = b.readUTF();
    }

    @Override
    public void perform() {
      zoneId = -1;
      zoneName = "Terra Incognita";
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(zoneId);
        f.writeUTF(zoneName);
    }
}
