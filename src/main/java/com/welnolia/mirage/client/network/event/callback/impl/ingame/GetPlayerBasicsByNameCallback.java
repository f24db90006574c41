/*
 * Looks a hero up by name and reports the result to a handler the caller supplies. load sets the
 * name that writeVars sends and the handler that doEvents calls. readVars reads a success flag
 * and, only on success, the hero's id, name and vocation. doEvents then calls onSuccess with those
 * values, or onFailure otherwise.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.Vocation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetPlayerBasicsByNameCallback extends AbstractPoolableCallback {
    
    private ResponseHandler getPlayerBasicsByNameHandler;
    
    private String heroName;
    
    private boolean success;
    
    private int heroId;
    private Vocation heroVocation;

    public GetPlayerBasicsByNameCallback() {
        super(NetworkEvent.EVENT_GET_PLAYER_BASICS_FOR_NAME, true);
    }
    
    public GetPlayerBasicsByNameCallback load(String heroName, ResponseHandler getPlayerBasicsByNameHandler) {
        this.heroName = heroName;
        this.getPlayerBasicsByNameHandler = getPlayerBasicsByNameHandler;
        
        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        success = dataIn.readBoolean();
        if (success) {
            heroId = dataIn.readInt();
            // Replaces the requested name with the one read back, so onSuccess receives that name
            // rather than the one sent.
            heroName = dataIn.readUTF();
            heroVocation = Vocation.forId(dataIn.readByte());
        }
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // writeUTF throws for a null name and for a name whose encoded form exceeds 65535 bytes.
        dataOut.writeUTF(heroName);
    }

    @Override
    public void reset() {
        heroId = -1;
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
            IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection)
            throws Exception {
        if (success) {
            getPlayerBasicsByNameHandler.onSuccess(heroId, heroName, heroVocation);
        } else {
            getPlayerBasicsByNameHandler.onFailure();
        }
    }
    
    /**
     * Callers subclass this to receive the lookup result; exactly one of the two methods runs for
     * each response.
     */
    public static abstract class ResponseHandler {
        
        public abstract void onSuccess(int heroId, String heroName, Vocation vocation);
        public abstract void onFailure();
    }
}
