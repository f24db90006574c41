/*
 * Reports a server shutdown to the player. readVars reads the reason as a UTF string, and doWork
 * shows it in a shutdown table on the game screen.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class ServerShutdownEvent extends AbstractIngamePoolableEvent {

    public String reason;

    public ServerShutdownEvent(final GameController gameController, final EventFactory eventFactory) {
        super(43, gameController, eventFactory);
    }

    @Override
    public void readVars(final DataInputStream dataIn) throws Exception {
        reason = dataIn.readUTF();
    }

    @Override
    public void doWork() throws Exception {
        // The table is shown only when the game screen is the active screen; on any other screen
        // this event does nothing.
        if (gameController.getScreen().equals(gameController.getGameScreen())) {
            gameController.getGameScreen().showServerShutdownTable(reason);
        }
    }

    @Override
    public void reset() {

    }
}
