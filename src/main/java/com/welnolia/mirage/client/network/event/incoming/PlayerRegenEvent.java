/*
 * Applies a regeneration update from the server to the local player. readVars reads health and
 * mana as ints and then nourishment as a float, and this order must match the sender's layout.
 * doWork copies all three into the player's VitalsComponent and then refreshes the health, mana
 * and nourishment displays from it.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class PlayerRegenEvent extends AbstractIngamePoolableEvent {

    private int newHealth;
    private int newMana;
    private float nourishment;

    public PlayerRegenEvent(GameController gameController, EventFactory eventFactory) {
        super(40, gameController, eventFactory);
    }

    @Override
    public void readVars(final DataInputStream dataIn) throws Exception {
        newHealth = dataIn.readInt();
        newMana = dataIn.readInt();
        nourishment = dataIn.readFloat();
    }

    @Override
    public void doWork() throws Exception {
        Entity playerEntity = gameController.getEngine().getPlayerEntity();
        VitalsComponent vitalsComp = componentRetriever.VITALS.get(playerEntity);
        // currentHealth is set directly here, and newHealth is also handed to
        // CreatureUtils.setHealth together with the entity's render meta and text components.
        vitalsComp.currentHealth = newHealth;
        vitalsComp.currentMana = newMana;
        vitalsComp.nourishment = nourishment;

        CreatureUtils.setHealth(newHealth, vitalsComp, componentRetriever.CREATURE_RENDER_META.get(playerEntity), componentRetriever.TEXT.get(playerEntity), gameController, true);
        gameController.getGameScreen().setPlayerMana(vitalsComp);
        gameController.getGameScreen().setPlayerNourishment(vitalsComp);
    }

    @Override
    public void reset() {

    }
}
