/*
 * Fetches an enchanter NPC's interaction definition and opens the enchantments table with it. load
 * stores the NPC's creature id, which writeVars sends as an int. readVars decodes the definition,
 * and doEvents passes the id and the definition to the table.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.npc.interaction.InteractionDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchanterDefinitionDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.enchanter.EnchantmentsTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetEnchanterDataCallback extends AbstractPoolableCallback {
    
    private int npcCreatureId;
    
    private InteractionDefinitionDTO interactionDefinitionDTO;

    public GetEnchanterDataCallback() {
        super(NetworkEvent.EVENT_GET_ENCHANTER_DATA, true);
    }
    
    public GetEnchanterDataCallback load(int npcCreatureId) {
        this.npcCreatureId = npcCreatureId;
        
        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // Stores whatever definition subtype the stream encodes; doEvents later casts it to
        // EnchanterDefinitionDTO.
        interactionDefinitionDTO = InteractionDefinitionDTO.readInteractionDefinition(dataIn);
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(npcCreatureId);
    }

    @Override
    public void reset() {
        // Only the definition is cleared; npcCreatureId keeps its value until the next load.
        interactionDefinitionDTO = null;
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
            IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection)
            throws Exception {
        // The table opens only while the loading table is still active. The cast throws
        // ClassCastException if the stream described a different interaction type.
        if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
            EnchantmentsTable enchantmentsTable = ingameScreen.getEnchantmentsTable();
            enchantmentsTable.load(npcCreatureId, (EnchanterDefinitionDTO)interactionDefinitionDTO);
            ingameScreen.setActiveTable(enchantmentsTable);
        }
    }
}
