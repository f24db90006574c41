/*
 * Keeps a logged-in menu session alive. On each act call it adds the frame delta to a timer, and
 * once ten seconds have built up it sends a menu ping request and resets the timer.
 */
package uk.co.solrotix.mirage.client.ui.menu.table;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.network.action.request.MenuPingRequest;

public abstract class AbstractLoggedInMenuTable extends AbstractMenuTable {

    private float timeSinceLastPing = 0;

    public AbstractLoggedInMenuTable(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Keep the session alive while in the menus
        timeSinceLastPing += delta;
        if (timeSinceLastPing >= 10.0F) {
            mirageGame.perform(mirageGame.newAction(MenuPingRequest.class));
            timeSinceLastPing = 0;
        }
    }
}
