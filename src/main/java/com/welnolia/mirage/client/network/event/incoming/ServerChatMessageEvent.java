/*
 * Receives a chat line from the server. readVars reads one modified-UTF-8 string as written by
 * DataOutputStream.writeUTF, and doWork passes it unchanged to the game screen's chat handling.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class ServerChatMessageEvent extends AbstractIngamePoolableEvent {

    /**
     * This field is public and reset does not clear it, so it holds the last message until the
     * next readVars.
     */
    public String message;

    public ServerChatMessageEvent(GameController gameController, EventFactory eventFactory) {
        super(44, gameController, eventFactory);
    }

    @Override
    public void readVars(final DataInputStream dataIn) throws Exception {
        message = dataIn.readUTF();
    }

    @Override
    public void doWork() throws Exception {
        gameController.getGameScreen().processServerChatMessage(message);
    }

    @Override
    public void reset() {

    }
}
