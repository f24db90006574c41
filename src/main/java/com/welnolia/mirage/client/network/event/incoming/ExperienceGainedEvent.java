/*
 * Handles a server message reporting experience gained. readVars reads the amount, and doWork
 * spawns a floating white number at the player's render position. doWork then adds the amount to
 * the player's stats and refreshes the experience display. readVars must run before doWork,
 * because doWork uses the field it fills.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class ExperienceGainedEvent extends AbstractIngamePoolableEvent {

    /**
     * Read as a signed 16-bit short and widened to int, so it ranges from -32768 to 32767.
     */
    private int experienceGained;

    public ExperienceGainedEvent(GameController gameController, EventFactory eventFactory) {
        super(29, gameController, eventFactory);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        experienceGained = dataIn.readShort();
    }

    @Override
    public void doWork() throws Exception {
        Entity playerEntity = ingameEngine.getPlayerEntity();

        RenderPositionComponent playerRenderPositionComp = componentRetriever.RENDER_POSITION.get(playerEntity);

        RisingTextComponent risingTextComp = ingameEngine.createComponent(RisingTextComponent.class);

        TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
        textComp.load(String.valueOf(experienceGained), Color.WHITE);

        RenderPositionComponent risingTextRenderPosComp = ingameEngine.createComponent(RenderPositionComponent.class);
        risingTextRenderPosComp.load(playerRenderPositionComp.getX(), playerRenderPositionComp.getY());
        // The text entity copies the player's coordinates as they are at this moment, and the -8
        // offset shifts the drawn text relative to that copied point.
        risingTextRenderPosComp.yOffset = -8;

        Entity risingDamageEntity = ingameEngine.createEntity();
        risingDamageEntity.add(risingTextComp);
        risingDamageEntity.add(textComp);
        risingDamageEntity.add(risingTextRenderPosComp);

        ingameEngine.addEntity(risingDamageEntity);

        StatsComponent statsComp = componentRetriever.STATS.get(playerEntity);
        // The gain is added to the stored total rather than replacing it, e.g. 120 plus a gain of
        // 15 gives 135, and the screen is then refreshed from the updated component.
        statsComp.experience += experienceGained;
        gameController.getGameScreen().setPlayerExperience(statsComp);
    }

    @Override
    public void reset() {

    }
}
