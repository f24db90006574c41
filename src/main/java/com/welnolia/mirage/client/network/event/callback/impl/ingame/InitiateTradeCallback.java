/*
 * A pooled callback that sends a trade request for one hero and handles the reply. load sets the
 * target id and writeVars writes it as an int. readVars maps the reply byte through
 * TradeStatusType.forId. doEvents acts only on a status other than SUCCESSFUL: it passes that
 * status to the trade request table and makes that table active. reset returns the id to -1, so
 * the pooled instance is in a known state between uses.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerTradeCancelledEvent;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.trade.AndroidTradeRequestTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Pooled trade request to a hero by id. The reply is a single status byte.
 */
public class InitiateTradeCallback extends AbstractPoolableCallback {

    private int heroId;
    /**
     * reset leaves this unchanged, so it holds the previous reply's status until readVars
     * overwrites it.
     */
    private PlayerTradeCancelledEvent.TradeStatusType tradeStatusType;

    public InitiateTradeCallback() {
        super(NetworkEvent.EVENT_INITIATE_TRADE, true);
    }

    /**
     * Returns this, so the pooled callback can be loaded and sent in one expression.
     */
    public InitiateTradeCallback load(int heroId) {
        this.heroId = heroId;

        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // forId receives the signed byte exactly as read; the mapping from values to statuses
        // lives in PlayerTradeCancelledEvent.
        tradeStatusType = PlayerTradeCancelledEvent.TradeStatusType.forId(dataIn.readByte());
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        // A successful status changes nothing here. Any other status is shown on the trade request
        // table, which then becomes active whatever table was open.
        if (tradeStatusType != PlayerTradeCancelledEvent.TradeStatusType.SUCCESSFUL) {
            // The table is fetched from the controller's in-game screen rather than from the
            // ingameScreen parameter.
            AndroidTradeRequestTable androidTradeRequestTable = gameController.getIngameScreen().getAndroidTradeRequestTable();
            // tradeCancelled receives the status before setActiveTable runs, so the table already
            // holds the reason when it is shown.
            androidTradeRequestTable.tradeCancelled(tradeStatusType);
            gameController.getIngameScreen().setActiveTable(androidTradeRequestTable);
        }
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // Written as a 4-byte big-endian int, which is how DataOutputStream.writeInt always
        // encodes it.
        dataOut.writeInt(heroId);
    }

    @Override
    public void reset() {
        // heroId is -1 after reset, so load must supply an id before the next send.
        heroId = -1;
    }
}
