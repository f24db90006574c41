/*
 * Decides where the menu goes once the account arrives. If the server reports an active session,
 * the client finds that session's hero among the account's heroes and enters the game with it.
 * Otherwise the hero-selection table is shown for the whole account.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.menu;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.menu.table.HeroSelectionTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountResponse;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;

public class GetAccountResponseHandler extends ClientSideRespondingActionHandler<GetAccountCallback, GetAccountResponse> {
    public GetAccountResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(GetAccountCallback callback, GetAccountResponse response, MirageGame game, Connection connection) {
        if (response.isActiveSessionFound()) {
            HeroDTO selectedHero = null;

            // Linear search by hero id. The first match wins, and if no hero matches, selectedHero
            // stays null.
            for (HeroDTO hero : response.getAccountDTO().getHeroDTOs()) {
                if (hero.getHeroId() == response.getHeroId()) {
                    selectedHero = hero;
                    break;
                }
            }

            // With no matching hero nothing is changed, so whatever table was showing stays up and
            // no game screen is started.
            if (selectedHero != null) {
                game.getMenuScreen().setActiveTable(new MessageTable("Entering realm...", game));
                game.initNewGameScreen(selectedHero);
            }
        } else {
            game.getMenuScreen().setActiveTable(new HeroSelectionTable(response.getAccountDTO(), game));
        }
    }
}
