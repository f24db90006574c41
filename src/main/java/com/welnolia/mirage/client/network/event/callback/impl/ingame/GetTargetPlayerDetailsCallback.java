/*
 * Asks the server for details about another player by hero id and shows them in the player details
 * table. load sets the id and makes sure an appearance component exists, and writeVars sends the
 * id. readVars fills the appearance, level, on-map, friend, ignored and address fields. doEvents
 * passes them to the table if the user is still waiting on it.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.AndroidPlayerDetailsTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetTargetPlayerDetailsCallback extends AbstractPoolableCallback {

    /**
     * Created on the first load and kept across pooled uses, so each reply loads into the same
     * object instead of a new one; readVars depends on load having run first.
     */
    private CreatureAppearanceComponent creatureAppearanceComp;
    private boolean onMap, friend, ignored;
    private String lastKnownIp;
    private int level, heroId;

    public GetTargetPlayerDetailsCallback() {
        super(NetworkEvent.EVENT_TARGET_PLAYER_DETAILS, true);
    }

    public GetTargetPlayerDetailsCallback load(int heroId) {
        this.heroId = heroId;
        if (this.creatureAppearanceComp == null) {
            this.creatureAppearanceComp = new CreatureAppearanceComponent();
        }

        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // When the flag is false nothing else is read, and doEvents still passes the fields left
        // from the previous use to the table.
        if (dataIn.readBoolean()) {
            creatureAppearanceComp.load(dataIn);
            level = dataIn.readInt();
            onMap = dataIn.readBoolean();
            friend = dataIn.readBoolean();
            ignored = dataIn.readBoolean();
            lastKnownIp = dataIn.readUTF();
        }
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        AbstractGameTable activeTable = ingameScreen.getActiveTable();
        // Only the loading table or the player details table counts as still waiting for this
        // reply; in any other state the game table is shown instead.
        if (activeTable.equals(ingameScreen.getAndroidLoadingTable()) || activeTable.equals(ingameScreen.getAndroidPlayerDetailsTable())) {
            AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
            androidPlayerDetailsTable.setTargetData(creatureAppearanceComp, level, onMap, friend, ignored, lastKnownIp);
            ingameScreen.setActiveTable(androidPlayerDetailsTable);
        } else {
            ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
        }
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(heroId);
    }

    @Override
    public void reset() {
        heroId = -1;
    }
}
