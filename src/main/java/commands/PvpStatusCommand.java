/*
 * Carries a creature's PvP skull status. readFrom and writeTo move the creature id as an int
 * followed by the status as a byte code, and perform resets them to -1 and SkullStatus.NONE.
 */
package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.SkullStatus;

@ToString
public class PvpStatusCommand extends Action {
    @Getter
    private int creatureId;

    @Getter
    private SkullStatus pvpStatus;

    @Getter
    private transient boolean inPvpCombat;

    public PvpStatusCommand() {
        super(MessageKind.COMMAND_PVP_STATUS);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {

        creatureId = b.readInt();
        // The status travels as its code and is decoded with SkullStatus.fromCode, which matches
        // the pvpStatus.code written in writeTo.
        pvpStatus = SkullStatus.fromCode(b.readByte());

    }

    // Restores the default field values.
    @Override
    public void perform() {
        creatureId = -1;
        pvpStatus = SkullStatus.NONE;

    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(creatureId);
        f.writeByte(pvpStatus.code);
    }
}
