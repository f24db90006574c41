/*
 * Requests moderation log entries and opens the moderation logs table with them. writeVars sends
 * no payload. readVars reads an int count followed by that many ViolationDTO records. load keeps
 * the table that was active beforehand, and doEvents passes it on together with the violations.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.ViolationDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetModerationLogsCallback extends AbstractPoolableCallback {
    
    private AbstractGameTable previousTable;
    
    private Array<ViolationDTO> violations = new Array<ViolationDTO>();

    public GetModerationLogsCallback() {
        super(NetworkEvent.EVENT_GET_MODERATION_LOGS, true);
    }
    
    public GetModerationLogsCallback load(AbstractGameTable previousTable) {
        this.previousTable = previousTable;
        
        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // The count is an int here, unlike the short counts of the other list responses. Zero or a
        // negative value yields an empty list.
        int numberOfViolations = dataIn.readInt();
        for (int i = 0; i < numberOfViolations; i++) {
            ViolationDTO violationDTO = new ViolationDTO(dataIn);
            violations.add(violationDTO);            
        }
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {        
    }

    @Override
    public void reset() {
        // Empties the list that readVars appends to, so violations from a previous response are
        // not shown again.
        violations.clear();        
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
            IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection)
            throws Exception {
        if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
            // The logs table's load returns the table that becomes active. This happens only while
            // the loading table is still showing.
            ingameScreen.setActiveTable(ingameScreen.getAndroidModerationLogsTable().load(violations, previousTable));
        }
    }
}
