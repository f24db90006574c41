/*
 * Reacts to the server's notice that monster immunity has ended by clearing the immune flag in the
 * player data; nothing else changes and no event is fired.
 */
package game.handlers;

import app.ClientGame;
import app.api.impl.AbstractApiCall;
import actions.dispatch.ServerConnection;
import commands.PlayerMonsterImmunityExpiredCommand;

/**
 * The command carries no fields: from now on monsters may attack the hero again.
 */
public class MonsterImmunityExpiredHandler extends AbstractApiCall<PlayerMonsterImmunityExpiredCommand> {

    public MonsterImmunityExpiredHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(PlayerMonsterImmunityExpiredCommand command, ClientGame context, ServerConnection connection) {
        context.getPlayerData().setImmuneToMonsters(false);
    }
}
