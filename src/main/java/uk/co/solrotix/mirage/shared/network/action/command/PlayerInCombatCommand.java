/*
 * A signal with no payload, identified only by its action id, so write, read and reset are empty.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString
public class PlayerInCombatCommand extends Action {
    public PlayerInCombatCommand() {
        super(ActionId.COMMAND_PLAYER_IN_COMBAT);
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {

    }

    /**
     * Reads nothing, matching the empty write, so the stream position is unchanged.
     */
    @Override
    public void read(DataInputStream stream) throws IOException {

    }

    @Override
    public void reset() {

    }
}
