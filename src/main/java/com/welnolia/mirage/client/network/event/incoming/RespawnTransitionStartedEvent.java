/*
 * Handles the start of a respawn by reusing the map-transition handling under a different event
 * id. Before delegating to the parent's doWork, it turns off player input and restores health and
 * mana to their maxima. After the parent's work it tells the game screen that the player has
 * respawned.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.event.EventFactory;

public class RespawnTransitionStartedEvent extends MapTransitionStartedEvent {

    public RespawnTransitionStartedEvent(GameController gameController, EventFactory eventFactory) {
        super(gameController, eventFactory);
        // Replaces whatever eventId the parent constructor assigned with 27.
        eventId = 27;
    }

    @Override
    public void doWork() throws Exception {
        componentRetriever.THE_PLAYER.get(gameController.getEngine().getPlayerEntity()).isAcceptingInput = false;
        Entity playerEntity = gameController.getEngine().getPlayerEntity();
        CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(playerEntity);
        TextComponent textComp = componentRetriever.TEXT.get(playerEntity);
        VitalsComponent vitalsComp = componentRetriever.VITALS.get(playerEntity);
        // Health is restored through CreatureUtils.setHealth along with the render meta and text
        // components, while mana is just copied from maxMana.
        CreatureUtils.setHealth(vitalsComp.maxHealth, vitalsComp, creatureRenderMetaComp, textComp, gameController, true);
        vitalsComp.currentMana = vitalsComp.maxMana;

        super.doWork();
        gameController.getGameScreen().playerRespawned();
    }
}
