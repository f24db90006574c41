/*
 * Applies a server message that turns a known creature to a new direction. readVars reads the
 * creature id and then a direction byte. doEvents looks up the creature; if it is moving, the
 * direction is only stored on its moving marker. Otherwise the direction is passed to
 * GridMovementSystem.handleAnimation together with the creature's grid movement, sprite and sprite
 * animation components. Unknown ids are logged and otherwise ignored.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.system.engine.GridMovementSystem;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.Direction;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreatureDirectionChangedEvent extends AbstractPoolableIncomingEvent {

    private static final Logger log = LoggerFactory.getLogger(CreatureDirectionChangedEvent.class);

    private int creatureId;
    private Direction direction;

    public CreatureDirectionChangedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_CREATURE_DIRECTION_CHANGED, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        creatureId = dataIn.readInt();
        // The byte after the id is mapped by Direction.forId, and that method decides the result
        // for any byte value.
        direction = Direction.forId(dataIn.readByte());
    }

    @Override
    public void doEvents(GameController gameController,
                         IngameEngine ingameEngine,
                         AssetController assetController,
                         IngameScreen ingameScreen,
                         ComponentRetriever componentRetriever,
                         Connection connection) throws Exception {

        Entity creatureEntity = ingameEngine.getCreature(creatureId);

        // For an id the engine does not know, the error is logged and no components are changed.
        if (creatureEntity == null) {
            log.error("Tried to set the direction of a creature we didn't know about");
        } else if (componentRetriever.MOVING_MARKER.has(creatureEntity)) {
            //the creature is currently moving - only store the new direction on its moving marker
            componentRetriever.MOVING_MARKER.get(creatureEntity).direction = direction;
        } else {
            //animate the change in direction
            GridMovementSystem.handleAnimation(componentRetriever.GRID_MOVEMENT.get(creatureEntity),
                                               componentRetriever.SPRITE.get(creatureEntity),
                                               componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(creatureEntity),
                                               direction);
        }
    }

    /**
     * There is nothing to release here, since both fields are overwritten by the next readVars.
     */
    @Override
    public void reset() {
    }
}
