/*
 * Passes a server-reported liquid splat to the engine. readVars reads two signed-byte tile
 * coordinates, a byte liquid type id and a float expiry, and doWork hands them to addLiquidSplat
 * unchanged.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.type.LiquidType;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class LiquidSplatEvent extends AbstractIngamePoolableEvent {

    private int x;
    private int y;
    private LiquidType liquidType;
    private float expiry;

    public LiquidSplatEvent(GameController gameController, EventFactory eventFactory) {
        super(22, gameController, eventFactory);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // The coordinates are signed bytes, so they range from -128 to 127.
        x = dataIn.readByte();
        y = dataIn.readByte();
        liquidType = LiquidType.forId(dataIn.readByte());
        expiry = dataIn.readFloat();
    }

    @Override
    public void doWork() throws Exception {
        ingameEngine.addLiquidSplat(liquidType, x, y, expiry);
    }

    @Override
    public void reset() {
    }
}
