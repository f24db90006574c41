/*
 * Requests the resistance values of the NPC the player is targeting, and when the reply arrives
 * opens the NPC details view filled from this callback. load stores the creature data whose id
 * writeVars sends. readVars fills the eight public resistance floats from the reply, and doEvents
 * then picks which table to show. The resistances are public because the whole callback is handed
 * to the NPC details table, which reads them straight from it.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetTargetNpcDetailsCallback extends AbstractPoolableCallback {

    /**
     * Source of the creature id sent in the request; it must be set through load before writeVars
     * runs, and reset clears it.
     */
    private CreatureDataComponent creatureDataComp;
    public float physicalResist, fireResist, energyResist, poisonResist, iceResist, deathResist, holyResist, manaResist;

    public GetTargetNpcDetailsCallback() {
        super(NetworkEvent.EVENT_TARGET_NPC_DETAILS, true);
    }

    public GetTargetNpcDetailsCallback load(CreatureDataComponent creatureDataComp) {
        this.creatureDataComp = creatureDataComp;

        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // A leading false flag means no values follow, and the resistances then keep whatever they
        // held from an earlier use of this pooled object.
        if (dataIn.readBoolean()) {
            physicalResist = dataIn.readFloat();
            fireResist = dataIn.readFloat();
            energyResist = dataIn.readFloat();
            poisonResist = dataIn.readFloat();
            iceResist = dataIn.readFloat();
            deathResist = dataIn.readFloat();
            holyResist = dataIn.readFloat();
            manaResist = dataIn.readFloat();

        }
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        AbstractGameTable activeTable = ingameScreen.getActiveTable();
        Entity targetEntity = componentRetriever.PLAYER_TARGET.get(ingameEngine.getPlayerEntity()).getTarget();
        // The reply is shown only while the loading or player-details table is still up and the
        // target still exists with no pending removal; any other state falls back to the game
        // table.
        if ((activeTable.equals(ingameScreen.getAndroidLoadingTable()) || activeTable.equals(ingameScreen.getAndroidPlayerDetailsTable())) && targetEntity != null && !componentRetriever.REMOVAL.has(targetEntity)) { //if the target changed the details are no longer needed
            ingameScreen.setActiveTable(ingameScreen.getAndroidNpcDetailsTable().load(this));
        } else {
            ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
        }
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(creatureDataComp.creatureId);
    }

    @Override
    public void reset() {
        this.creatureDataComp = null;
    }
}
