/*
 * Places a liquid splat on the map when the server sends one. The liquid, the grid x and y from
 * the command's position component, and the expiry time are passed to the in-game engine.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.LiquidSplatEntityCommand;

public class LiquidSplatCommandHandler extends ClientSideActionHandler<LiquidSplatEntityCommand> {

    public LiquidSplatCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(LiquidSplatEntityCommand action, MirageGame game, Connection connection) {
        game.getIngameEngine().addLiquidSplat(action.getLiquid(), action.getGridPositionComponent().x, action.getGridPositionComponent().y, action.getTimeToExpiry());
    }
}
