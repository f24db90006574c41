/*
 * Shows or withdraws another creature's trade request, based on a server message carrying the
 * creature id and a TradeRequestType byte. For REQUESTED, a trade-request emote is put on that
 * creature, either reusing its EmoteComponent or creating one from the engine. For CANCELLED, the
 * emote is removed. If the trade request table also holds this creature as the requester, that
 * table is told the trade was refused. Messages about creatures the engine doesn't know are
 * dropped without logging.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.EmoteComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.trade.AndroidTradeRequestTable;
import com.welnolia.mirage.client.type.EmoteType;

import java.io.DataInputStream;

public class TradeRequestEvent extends AbstractPoolableIncomingEvent {
    
    private int creatureId;
    private TradeRequestType tradeRequestType;
    
    
    
    public TradeRequestEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_TRADE_REQUEST, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        this.creatureId = dataIn.readInt();
        // forId maps 0 to REQUESTED and 1 to CANCELLED and returns null for any other byte.
        this.tradeRequestType = TradeRequestType.forId(dataIn.readByte());
    }

    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        
        Entity creatureEntity = ingameEngine.getCreature(creatureId);
        if (creatureEntity == null){
            return;
        }
        
        switch (tradeRequestType){
            case REQUESTED:
                EmoteComponent emoteComp;
                // When the creature already has an emote component, loading TRADE_REQUEST into it
                // replaces whatever emote it held.
                if (componentRetriever.EMOTE.has(creatureEntity)){
                    emoteComp = componentRetriever.EMOTE.get(creatureEntity);
                } else {
                    emoteComp = ingameEngine.createComponent(EmoteComponent.class);
                    creatureEntity.add(emoteComp);
                }
                emoteComp.load(EmoteType.TRADE_REQUEST);
                break;
            case CANCELLED:
                // The removal is guarded by has, so a creature without an emote is left untouched.
                if (componentRetriever.EMOTE.has(creatureEntity)){
                    creatureEntity.remove(EmoteComponent.class);
                }
                
                // Also cancel the trade if the player requested it but they haven't accepted yet
                AndroidTradeRequestTable androidTradeRequestTable = ingameScreen.getAndroidTradeRequestTable();
                // The requester is checked for null before equals is called on it, and the
                // comparison with the entity found by id means only this creature's pending
                // request is refused.
                if (androidTradeRequestTable.getPlayerRequestingEntity() != null && androidTradeRequestTable.getPlayerRequestingEntity().equals(creatureEntity)){
                    androidTradeRequestTable.tradeCancelled(PlayerTradeCancelledEvent.TradeStatusType.REFUSED);
                }
                break;
        }
    }
    
    @Override
    public void reset() {
        
    }
    
    /**
     * Byte codes for the trade request field; each constant stores its id so that forId can match
     * it.
     */
    public static enum TradeRequestType {
        REQUESTED(0),
        CANCELLED(1);
        
        private int id;
        
        TradeRequestType(int id){
            this.id = id;
        }
        
        public int getId(){
            return id;
        }
        
        /**
         * Scans the constants in declaration order and returns the first whose id matches, or null
         * if none does.
         */
        public static TradeRequestType forId(int id){
            for (TradeRequestType type : values()){
                if (type.id == id){
                    return type;
                }
            }
            return null;
        }
    }

}
