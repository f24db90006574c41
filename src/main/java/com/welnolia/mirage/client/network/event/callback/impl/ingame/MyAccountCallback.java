/*
 * Requests the account's email status and, if the account table is open, updates that table with
 * the reply. The request carries no fields: load only returns the instance and writeVars writes
 * nothing. readVars reads a verified flag, the current address and a pending new address, in that
 * order.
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
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidMyAccountTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MyAccountCallback extends AbstractPoolableCallback {

    private boolean verified;
    private String emailAddress, newEmailAddress;

    public MyAccountCallback() {
        super(NetworkEvent.EVENT_MY_ACCOUNT, true);
    }

    public MyAccountCallback load() {
        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        verified = dataIn.readBoolean();
        emailAddress = dataIn.readUTF();
        newEmailAddress = dataIn.readUTF();
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        AndroidMyAccountTable androidMyAccountTable = ingameScreen.getAndroidMyAccountTable();
        // If the user has moved to another table, the reply is discarded without touching the
        // account view.
        if (ingameScreen.getActiveTable().equals(androidMyAccountTable)) {
            androidMyAccountTable.configureView(verified, emailAddress, newEmailAddress);
        }
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {

    }

    /**
     * There is nothing to clear here, because readVars overwrites every field on each reply.
     */
    @Override
    public void reset() {

    }
}
