/*
 * Fetches a hero's violation list and opens the criminal record table with it. load records which
 * hero to ask about, the name to show and the table the user came from, and writeVars sends only
 * the hero id. readVars decodes the requester's admin type and a counted list of violations.
 * doEvents hands all of it to the criminal record table, but only while the loading table is still
 * showing.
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
import com.welnolia.mirage.client.type.AdminType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetViolationsForPlayerCallback extends AbstractPoolableCallback {

    /**
     * Created once in the constructor and reused by the pool; readVars appends to it, so reset
     * must clear it before the next use or old entries would pile up.
     */
    private Array<ViolationDTO> violations;
    private int heroId;
    private String heroName;
    private AdminType adminType;
    private AbstractGameTable previousTable;

    public GetViolationsForPlayerCallback() {
        super(NetworkEvent.EVENT_REQUEST_CRIMINAL_RECORD, true);

        violations = new Array<>();
    }

    public GetViolationsForPlayerCallback load(int heroId, String heroName, AbstractGameTable previousTable) {
        this.heroId = heroId;
        this.heroName = heroName;
        this.previousTable = previousTable;

        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        adminType = AdminType.forId(dataIn.readInt());
        // Count-prefixed list: a count of zero or less reads no entries, and each entry decodes
        // itself from the stream in order.
        int numberOfViolations = dataIn.readInt();
        for (int i = 0; i < numberOfViolations; i++) {
            ViolationDTO violationDTO = new ViolationDTO(dataIn);
            violations.add(violationDTO);
        }
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        // If the user has already left the loading table, the reply is dropped without changing
        // the view.
        if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
            ingameScreen.setActiveTable(ingameScreen.getAndroidCriminalRecordTable().load(heroId, heroName, violations, adminType, previousTable));
        }
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(heroId);
    }

    @Override
    public void reset() {
        violations.clear();
    }
}
