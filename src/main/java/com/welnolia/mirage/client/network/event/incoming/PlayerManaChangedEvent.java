/*
 * Applies a server update of the player's current mana. readVars takes a single int from the
 * stream, and doWork relies on it having run first. doWork stores that value in the player
 * entity's VitalsComponent, and the game screen then redraws mana from that component.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class PlayerManaChangedEvent extends AbstractIngamePoolableEvent {

    private int newMana;

    public PlayerManaChangedEvent(GameController gameController, EventFactory eventFactory) {
        super(47, gameController, eventFactory);
    }

    @Override
    public void readVars(final DataInputStream dataIn) throws Exception {
        newMana = dataIn.readInt();
    }

    @Override
    public void doWork() throws Exception {
        Entity playerEntity = gameController.getEngine().getPlayerEntity();
        VitalsComponent vitalsComp = componentRetriever.VITALS.get(playerEntity);
        // Only current mana changes here; max mana keeps its earlier value.
        vitalsComp.currentMana = newMana;
        gameController.getGameScreen().setPlayerMana(vitalsComp);
    }

    @Override
    public void reset() {

    }
}
