/*
 * Forwards a server order to change maps. readVars reads a short map id, signed-byte target
 * coordinates, and byte ids for facing direction and travel type. doWork passes all five values to
 * transitionMaps.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.type.Direction;
import com.welnolia.mirage.client.game.type.MapTravelType;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class MapTransitionStartedEvent extends AbstractIngamePoolableEvent {

    /**
     * These public fields hold the last parsed message; each readVars overwrites them, and reset
     * leaves them as they are.
     */
    public int mapId;
    public int newX;
    public int newY;
    public Direction direction;
    public MapTravelType mapTravelType;

    public MapTransitionStartedEvent(GameController gameController, EventFactory eventFactory) {
        super(16, gameController, eventFactory);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        mapId = dataIn.readShort();
        newX = dataIn.readByte();
        newY = dataIn.readByte();
        direction = Direction.forId(dataIn.readByte());
        mapTravelType = MapTravelType.forId(dataIn.readByte());
    }

    @Override
    public void doWork() throws Exception {
        ingameEngine.transitionMaps(mapId, newX, newY, direction, mapTravelType);
    }

    @Override
    public void reset() {

    }
}
