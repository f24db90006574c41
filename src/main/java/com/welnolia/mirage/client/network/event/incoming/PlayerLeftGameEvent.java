/*
 * Relays a notice that a player left the game. readVars reads the player's id as a modified-UTF
 * string, and doWork passes it to the game screen's playerLeftGame.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class PlayerLeftGameEvent extends AbstractIngamePoolableEvent {

    /**
     * Keeps the last parsed id; reset leaves it in place.
     */
    public String creatureId;

    public PlayerLeftGameEvent(GameController gameController, EventFactory eventFactory) {
        super(38, gameController, eventFactory);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        creatureId = dataIn.readUTF();
    }

    @Override
    public void doWork() throws Exception {
        gameController.getGameScreen().playerLeftGame(creatureId);
    }

    @Override
    public void reset() {

    }
}
