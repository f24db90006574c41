/*
 * Routes the server's reply to a hero rename. Success refetches the account so the hero list
 * reflects the change. Each rejection explains the problem and returns to a rename form for the
 * same hero, keeping the connection open for another attempt.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.menu;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.client.ui.menu.table.mod.RenameHeroTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.renamehero.RenameHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.renamehero.RenameHeroResponse;

public class RenameHeroResponseHandler extends ClientSideRespondingActionHandler<RenameHeroCallback, RenameHeroResponse> {
    public RenameHeroResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(RenameHeroCallback callback, RenameHeroResponse response, MirageGame game, Connection connection) {
        // Codes not matched below fall out of the switch without changing the screen.
        switch (response.getRenameHeroResponseCode()) {
            case SUCCESSFUL:
                // The account reply that follows is what moves the menu on, so no local hero data
                // is edited here.
                connection.perform(connection.newAction(GetAccountCallback.class));
                break;
            case NAME_ALREADY_IN_USE:
                // The rename form is rebuilt from the callback's hero id alone, so the retry
                // targets the same hero. The same rebuild is repeated for every rejection below.
                game.getMenuScreen().setActiveTable(new MessageBackTable("Another hero has this name!", new RenameHeroTable(callback.getHeroId(), game)));
                break;
            case ILLEGAL_PHRASE_IN_NAME:
                game.getMenuScreen().setActiveTable(new MessageBackTable("This name is not allowed!", new RenameHeroTable(callback.getHeroId(), game)));
                break;
            case TOO_LONG:
                game.getMenuScreen().setActiveTable(new MessageBackTable("This name is too long!", new RenameHeroTable(callback.getHeroId(), game)));
                break;
            case TOO_SHORT:
                game.getMenuScreen().setActiveTable(new MessageBackTable("This name is too short!", new RenameHeroTable(callback.getHeroId(), game)));
                break;
        }
    }
}
