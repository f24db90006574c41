/*
 * Relays a notice that another player came online. readVars reads two modified-UTF strings, an id
 * and a name, then a short vocation id, and doWork passes all three to the game screen.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class PlayerCameOnlineEvent extends AbstractIngamePoolableEvent {

    public String creatureId;
    public String creatureName;
    public int vocationId;

    public PlayerCameOnlineEvent(GameController gameController, EventFactory eventFactory) {
        super(37, gameController, eventFactory);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        creatureId = dataIn.readUTF();
        creatureName = dataIn.readUTF();
        // The vocation id stays a raw number here; this event does no lookup to a vocation.
        vocationId = dataIn.readShort();
    }

    @Override
    public void doWork() throws Exception {
        gameController.getGameScreen().playerCameOnline(creatureId, creatureName, vocationId);
    }

    @Override
    public void reset() {

    }
}
