/*
 * Abstract base for screens that keep the menu alive. act adds up frame deltas and hands the
 * game's MenuPingRequest service to navigateTo.
 */
package app.screen.deletehero;

import app.ClientGame;
import dortaRix.MenuPingRequest;

public abstract class TimeoutScreen extends BaseScreen {

    private float elapsed;
    public TimeoutScreen(ClientGame game) {
        super(game);
        elapsed = 0f;
    }

    // Sends a menu ping every 10 seconds.
    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
        // The counter resets to zero and drops any overshoot. For example, 9.98 + 0.05 = 10.03
        // sends a ping and leaves 0, not 0.03.
        if (elapsed >= 10) {
            getGame().navigateTo(getGame().getService(MenuPingRequest.class));
            elapsed = 0f;
        }
    }
}
