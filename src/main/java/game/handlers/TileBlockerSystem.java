/*
 * Handles a party member connection status message by passing the member id and its connection
 * status to the party manager's setMemberSetting.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import app.ClientGame;
import commands.PartyMemberConnectionStatusCommand;
import actions.dispatch.ServerConnection;

public class TileBlockerSystem extends AbstractApiCall<PartyMemberConnectionStatusCommand> {

    public TileBlockerSystem(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PartyMemberConnectionStatusCommand msg, ClientGame game, ServerConnection conn) {

        game.getPartyManager().setMemberSetting(msg.getPartyMemberId(), msg.getConnectionStatus());
    }
}
