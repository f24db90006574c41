package game.handlers;

import app.ClientGame;
import app.api.impl.AbstractApiCall;
import actions.dispatch.ServerConnection;
import commands.PlayerMonsterImmunityExpiredCommand;

import lombok.extern.slf4j.Slf4j;

/**
 * The command carries no fields; the client only notes that monsters may attack the hero again.
 */
@Slf4j
public class MonsterImmunityExpiredHandler extends AbstractApiCall<PlayerMonsterImmunityExpiredCommand> {

    public MonsterImmunityExpiredHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(PlayerMonsterImmunityExpiredCommand command, ClientGame context, ServerConnection connection) {
        log.info("Monster immunity expired");
    }
}
