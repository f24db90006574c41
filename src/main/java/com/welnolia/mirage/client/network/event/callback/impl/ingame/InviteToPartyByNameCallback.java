/*
 * Sends a party invite by hero name and reads whether the server accepted it. writeVars sends the
 * name given to load, and readVars reads a success flag followed, only on success, by a hero
 * descriptor.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.descriptor.HeroDescriptor;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class InviteToPartyByNameCallback extends AbstractPoolableCallback {

    private boolean successful;
    private String heroToInvite;
    private HeroDescriptor heroDescriptor;

    public InviteToPartyByNameCallback() {
        super(NetworkEvent.EVENT_SEND_PARTY_INVITE, true);
    }

    public InviteToPartyByNameCallback load(String heroToAdd) {
        this.heroToInvite = heroToAdd;

        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // The descriptor is read only when the flag is true, so after a failed invite
        // heroDescriptor stays at the null set by reset.
        successful = dataIn.readBoolean();
        if (successful) {
            heroDescriptor = new HeroDescriptor(dataIn);
        }
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        if (!successful) {}
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        dataOut.writeUTF(heroToInvite);
    }

    @Override
    public void reset() {
        // Clearing all three fields keeps a reused instance from sending the previous name or
        // keeping the previous result.
        heroToInvite = "";
        successful = false;
        heroDescriptor = null;
    }
}
