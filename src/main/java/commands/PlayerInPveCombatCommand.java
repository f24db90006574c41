/*
 * Signals PvE combat through its message kind alone. The action has no body, so readFrom and
 * writeTo transfer no bytes, and perform has no state to change.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.ToString;

/**
 * Tells the client that the player is in PvE combat.
 */
@ToString
public class PlayerInPveCombatCommand extends Action
{
    public PlayerInPveCombatCommand()
    {
        super(MessageKind.COMMAND_PLAYER_IN_PVE_COMBAT);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {}

    @Override
    public void perform() {}

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {}
}
