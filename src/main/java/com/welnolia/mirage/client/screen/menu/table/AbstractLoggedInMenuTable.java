/*
 * Sends a MenuPingCall over the connection about every ten seconds of accumulated frame time while
 * a logged-in menu table acts.
 */
package com.welnolia.mirage.client.screen.menu.table;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.impl.MenuPingCall;

public abstract class AbstractLoggedInMenuTable extends AbstractMenuTable {

    private float timeSinceLastPing = 0f;

    public AbstractLoggedInMenuTable(GameController gameController){
        super(gameController);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        timeSinceLastPing += delta;
        if(timeSinceLastPing >= 10f){
            gameController.getConnection().getCall(MenuPingCall.class).send();
            // Resetting to zero drops any overshoot: 10.03 accumulated becomes 0, not 0.03.
            timeSinceLastPing = 0f;
        }
    }
}
