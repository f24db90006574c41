/*
 * Applies a full vitals update, including new maxima, to the local player. readVars takes four
 * ints in the order health, max health, mana, max mana. doWork writes all four into the player's
 * VitalsComponent before it calls CreatureUtils.setHealth and refreshes the mana and nourishment
 * displays.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class PlayerVitalsChangedEvent extends AbstractIngamePoolableEvent {

    private int newHealth;
    private int newMaxHealth;
    private int newMana;
    private int newMaxMana;

    public PlayerVitalsChangedEvent(GameController gameController, EventFactory eventFactory) {
        super(45, gameController, eventFactory);
    }

    @Override
    public void readVars(final DataInputStream dataIn) throws Exception {
        newHealth = dataIn.readInt();
        newMaxHealth = dataIn.readInt();
        newMana = dataIn.readInt();
        newMaxMana = dataIn.readInt();
    }

    @Override
    public void doWork() throws Exception {
        Entity playerEntity = gameController.getEngine().getPlayerEntity();
        VitalsComponent vitalsComp = componentRetriever.VITALS.get(playerEntity);
        vitalsComp.currentHealth = newHealth;
        // The maxima are set before setHealth runs, so setHealth, which is given this component,
        // sees the new max health rather than the old one.
        vitalsComp.maxHealth = newMaxHealth;
        vitalsComp.currentMana = newMana;
        vitalsComp.maxMana = newMaxMana;

        CreatureUtils.setHealth(newHealth, vitalsComp, componentRetriever.CREATURE_RENDER_META.get(playerEntity), componentRetriever.TEXT.get(playerEntity), gameController, true);
        gameController.getGameScreen().setPlayerMana(vitalsComp);
        // Nourishment is not part of this message, so the display is refreshed from the value
        // already held in the component.
        gameController.getGameScreen().setPlayerNourishment(vitalsComp);
    }

    @Override
    public void reset() {

    }
}
