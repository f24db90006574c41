/*
 * Turns the server's verdict on a new hero into the next menu step. Success asks the server for
 * the account again, and GetAccountResponseHandler then picks the next screen. Every rejection
 * shows a message whose back target is the hero-name form, rebuilt from the callback through
 * NewHeroData so earlier choices survive. The connection is left open in every branch, so the
 * player can resubmit without reconnecting.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.menu;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.client.ui.menu.table.newhero.HeroNameTable;
import uk.co.solrotix.mirage.client.ui.menu.table.newhero.NewHeroData;
import uk.co.solrotix.mirage.shared.network.action.callback.createhero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.createhero.CreateHeroResponse;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;

public class CreateHeroResponseHandler extends ClientSideRespondingActionHandler<CreateHeroCallback, CreateHeroResponse> {
    public CreateHeroResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(CreateHeroCallback callback, CreateHeroResponse response, MirageGame game, Connection connection) {
        // A code with no matching case falls out of the switch and changes nothing on screen.
        switch (response.getCreateHeroResponseCode()) {
            case CREATION_SUCCESSFUL:
                // The account is refetched rather than updated locally; that reply is what moves
                // the menu on.
                connection.perform(connection.newAction(GetAccountCallback.class));
                break;
            case NAME_ALREADY_IN_USE:
                // Each failure case builds its own NewHeroData from the same callback. The form
                // therefore always reopens with exactly what was submitted.
                game.getMenuScreen().setActiveTable(new MessageBackTable("Another hero has this name!", new HeroNameTable(new NewHeroData(callback), game)));
                break;
            case ILLEGAL_PHRASE_IN_NAME:
                game.getMenuScreen().setActiveTable(new MessageBackTable("This name is not allowed!", new HeroNameTable(new NewHeroData(callback), game)));
                break;
            case NAME_TOO_LONG:
                game.getMenuScreen().setActiveTable(new MessageBackTable("This name is too long!", new HeroNameTable(new NewHeroData(callback), game)));
                break;
            case TOO_MANY_HEROES:
                game.getMenuScreen().setActiveTable(new MessageBackTable("You have too many heroes!", new HeroNameTable(new NewHeroData(callback), game)));
                break;
            case NAME_TOO_SHORT:
                game.getMenuScreen().setActiveTable(new MessageBackTable("This name is too short!", new HeroNameTable(new NewHeroData(callback), game)));
                break;
        }
    }
}
