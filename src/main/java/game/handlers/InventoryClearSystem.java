/*
 * For each chunk id in the command, calls notifyPlayerEvent with Direction.NONE on the game
 * session, then has the world entity manager stop listening to the map named in the command.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.UnlistenFromMapChunkCommand;
import ecs.GameEngine;
import app.ClientGame;
import actions.dispatch.ServerConnection;
import app.item.type.Direction;

import java.util.List;

public class InventoryClearSystem extends AbstractApiCall<UnlistenFromMapChunkCommand> {

    public InventoryClearSystem(ClientGame client) {
        super(client);
    }

    @Override
    public void execute(UnlistenFromMapChunkCommand command, ClientGame client, ServerConnection connector) {
        GameEngine gameSession = client.getGameSession();
        List<Integer> chunkIds = command.getChunkIds();

        // An empty id list skips the loop, but the named map is still unlistened.
        for (int i = 0; i < chunkIds.size(); i++) {
            gameSession.notifyPlayerEvent(chunkIds.get(i), Direction.NONE);
        }

        gameSession.getWorldEntityManager().unlistenFromMap(command.getMapName());
    }

}
