package commands;

import actions.dispatch.ServerConnection;
import app.ClientGame;
import app.api.impl.AbstractApiCall;

public class PartyRankChangeHandler extends AbstractApiCall<PartyMemberRankChangedCommand> {

    public PartyRankChangeHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(PartyMemberRankChangedCommand command, ClientGame context, ServerConnection connection) {
        context.getAssetLoader().setMemberRole(command.getPartyMemberId(), command.getPartyRank());
    }
}
