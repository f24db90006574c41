/*
 * Applies a party member's position update to the entry in the party manager's member map that is
 * keyed by the command's creature id.
 */
package game.handlers;

import lombok.extern.slf4j.Slf4j;

import app.api.impl.AbstractApiCall;
import commands.PartyMemberPositionCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;
import app.party.model.PartyInvitationDetails;

@Slf4j
public class PartyMemberPositionHandler
        extends AbstractApiCall<PartyMemberPositionCommand> {

    public PartyMemberPositionHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PartyMemberPositionCommand parameters, ClientGame game,
            ServerConnection connection) {
        // The map entry is cast to PartyInvitationDetails, so an entry of any other type throws
        // instead of being skipped.
        PartyInvitationDetails player =
                (PartyInvitationDetails) game.getPartyManager().getMembers()
                        .get(parameters.getCreatureId());
        if (player == null) {
            log.error("Received party position command for an unknown party member");
            return;
        }

        // The command's x, y and world layer are written through these three setters, replacing
        // the values the entry held before.
        player.setHeroId(parameters.getX());
        player.setLevel(parameters.getY());
        player.setDuration(parameters.getWorldLayer());
    }

}
