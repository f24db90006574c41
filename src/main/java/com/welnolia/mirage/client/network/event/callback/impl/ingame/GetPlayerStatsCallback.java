/*
 * Requests the player's statistics and hands them to the character screen's stats table. writeVars
 * sends no payload. readVars first loads the base stats into a reusable StatsComponent, then reads
 * accuracy, crit, equipment bonuses, resistances and elite percentages in a fixed order. doEvents
 * copies the loaded stats into the player entity's own StatsComponent and passes this callback to
 * the stats table.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetPlayerStatsCallback extends AbstractPoolableCallback {
    
    /**
     * Holds the stats from one response until doEvents copies them onto the player entity.
     */
    private StatsComponent statsComp = new StatsComponent();
    
    public float accuracy;
    public float crit;
    
    public int equipmentArmour;
    public int equipmentStamina;
    public int equipmentSpirit;
    public int equipmentDefence;
    public int equipmentDistance;
    public int equipmentMelee;
    public int equipmentMagic;
    
    public float equipmentBlock;
    
    public float physicalResist;
    public float fireResist;
    public float energyResist;
    public float poisonResist;
    public float iceResist;
    public float deathResist;
    public float holyResist;
    public float manaResist;
    
    public float eliteDamageBonusPercent;
    public float eliteResistPercent;
    
    public GetPlayerStatsCallback() {
        super(NetworkEvent.EVENT_REQUEST_STATS, true);
    }
    
    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // The component consumes its own fields first, so the extra values below start where its
        // data ends. Changing the layout on either side shifts every later read.
        statsComp.load(dataIn);
        
        accuracy = dataIn.readFloat();
        crit = dataIn.readFloat();
        
        // Equipment bonuses arrive as signed shorts widened to int, so each lies between -32768
        // and 32767.
        equipmentArmour = dataIn.readShort();
        
        equipmentStamina = dataIn.readShort();
        equipmentSpirit = dataIn.readShort();
        
        equipmentDefence = dataIn.readShort();
        equipmentDistance = dataIn.readShort();
        equipmentMelee = dataIn.readShort();
        equipmentMagic = dataIn.readShort();
        
        equipmentBlock = dataIn.readFloat();
        
        physicalResist = dataIn.readFloat();
        fireResist = dataIn.readFloat();
        energyResist = dataIn.readFloat();
        poisonResist = dataIn.readFloat();
        iceResist = dataIn.readFloat();
        deathResist = dataIn.readFloat();
        holyResist = dataIn.readFloat();
        manaResist = dataIn.readFloat();
        
        eliteDamageBonusPercent = dataIn.readFloat();
        eliteResistPercent = dataIn.readFloat();
    }
    
    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {        
    }
    
    @Override
    public void reset() {        
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
            IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection)
            throws Exception {
        // If there is no player entity, or it has no stats component, the response is dropped and
        // the stats table is not told.
        Entity playerEntity = ingameEngine.getPlayerEntity();
        if (playerEntity != null) {
            StatsComponent playerStatsComp = componentRetriever.STATS.get(playerEntity);
            if (playerStatsComp != null) {
                playerStatsComp.load(statsComp);
                // Passes this whole callback, which gives the table the public fields that are not
                // part of StatsComponent.
                ingameScreen.getAndroidCharacterTable().getStatsTable().loaded(this);
            }
        }
    }
}
