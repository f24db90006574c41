package commands;

import actions.dispatch.ServerConnection;
import app.ClientGame;
import app.api.impl.AbstractApiCall;

public class MonsterImmunityExpiredHandler extends AbstractApiCall<PlayerMonsterImmunityExpiredCommand> {

    public MonsterImmunityExpiredHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(PlayerMonsterImmunityExpiredCommand command, ClientGame context, ServerConnection connection) {
        context.getConnector().setImmuneToMonsters(false);
    }
}
