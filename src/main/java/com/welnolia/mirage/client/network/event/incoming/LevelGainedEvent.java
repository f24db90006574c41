/*
 * Applies a server report that the player gained a level, either the main level or one of four
 * skills. readVars reads a gain type, then a payload whose shape depends on that type. doWork
 * writes the new values into the player's stats; for a main level it also refills vitals and
 * refreshes the screen. It then spawns a large floating label at the player's position, and
 * readVars must fill the fields before doWork runs.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.type.LevelGainType;
import com.welnolia.mirage.client.game.type.Vocation;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.event.EventFactory;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;

import java.io.DataInputStream;

public class LevelGainedEvent extends AbstractIngamePoolableEvent {

    private LevelGainType levelGainType;
    /**
     * Shared by every gain type: it holds the character level for LEVEL and the skill level
     * otherwise.
     */
    private short newLevel;
    private long newTotalExperience;
    /**
     * doWork reads these two only in the LEVEL case, and readVars fills them only then.
     */
    private short newStamina;
    private short newSpirit;

    public LevelGainedEvent(GameController gameController, EventFactory eventFactory) {
        super(30, gameController, eventFactory);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        levelGainType = LevelGainType.forId(dataIn.readShort());
        // The field order must match the stream. LEVEL carries level, total experience, stamina
        // and spirit; the four skill types carry only level and total experience.
        switch (levelGainType) {
            case LEVEL:
                newLevel = dataIn.readShort();
                newTotalExperience = dataIn.readLong();
                newStamina = dataIn.readShort();
                newSpirit = dataIn.readShort();
                break;
            case MELEE:
            case DISTANCE:
            case DEFENCE:
            case MAGIC:
                newLevel = dataIn.readShort();
                newTotalExperience = dataIn.readLong();
                break;
        }
    }

    @Override
    public void doWork() throws Exception {
        Entity playerEntity = ingameEngine.getPlayerEntity();
        RenderPositionComponent playerRenderPositionComp = componentRetriever.RENDER_POSITION.get(playerEntity);
        StatsComponent statsComp = componentRetriever.STATS.get(playerEntity);

        TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
        // Set once before the switch, so it applies whichever case loads the text.
        textComp.big = true;
        AbstractGameScreen gameScreen;
        switch (levelGainType) {
            case LEVEL:
                statsComp.experience = newTotalExperience;
                statsComp.level = newLevel;
                statsComp.stamina = newStamina;
                statsComp.spirit = newSpirit;

                VitalsComponent vitalsComp = componentRetriever.VITALS.get(playerEntity);
                // Maximum health and mana are five times stamina and spirit, e.g. stamina 24 gives
                // 120 health and spirit 10 gives 50 mana. Both pools and nourishment are then
                // refilled.
                vitalsComp.maxHealth = newStamina * 5;
                vitalsComp.currentHealth = vitalsComp.maxHealth;
                vitalsComp.maxMana = newSpirit * 5;
                vitalsComp.currentMana = vitalsComp.maxMana;
                vitalsComp.nourishment = 30;

                gameScreen = gameController.getGameScreen();
                gameScreen.setPlayerExperience(statsComp);
                // Health is applied through CreatureUtils with the player's render meta and text
                // components, passing the new maximum as the value to set; mana goes straight to
                // the screen below.
                CreatureUtils.setHealth(vitalsComp.maxHealth, vitalsComp, componentRetriever.CREATURE_RENDER_META.get(playerEntity), componentRetriever.TEXT.get(playerEntity),
                        gameController, true);
                gameScreen.setPlayerMana(vitalsComp);
                gameScreen.setMaxCapacity(statsComp.getCapacity());
                textComp.load("Level " + newLevel, Color.YELLOW);
                break;
            // The skill cases only update stats and the label; unlike LEVEL, they refresh no
            // screen element.
            case MELEE:
                textComp.load("Melee " + newLevel, Vocation.KNIGHT.color);
                statsComp.melee = newLevel;
                statsComp.meleeExp = newTotalExperience;
                break;
            case DISTANCE:
                textComp.load("Distance " + newLevel, Vocation.RANGER.color);
                statsComp.distance = newLevel;
                statsComp.distanceExp = newTotalExperience;
                break;
            case DEFENCE:
                textComp.load("Defence " + newLevel, Color.WHITE);
                statsComp.defence = newLevel;
                statsComp.defenceExp = newTotalExperience;
                break;
            case MAGIC:
                textComp.load("Magic " + newLevel, Vocation.MAGE.color);
                statsComp.magic = newLevel;
                statsComp.magicExp = newTotalExperience;
                break;
        }

        RisingTextComponent risingTextComp = ingameEngine.createComponent(RisingTextComponent.class);

        RenderPositionComponent risingTextRenderPosComp = ingameEngine.createComponent(RenderPositionComponent.class);
        // The label starts at the player's current render position with no y offset, unlike the
        // experience text, which is shifted by -8.
        risingTextRenderPosComp.load(playerRenderPositionComp.getX(), playerRenderPositionComp.getY());

        // The entity combines rising, text and position components and is added as a regular
        // entity, not through the ground-entity path.
        Entity risingDamageEntity = ingameEngine.createEntity();
        risingDamageEntity.add(risingTextComp);
        risingDamageEntity.add(textComp);
        risingDamageEntity.add(risingTextRenderPosComp);

        ingameEngine.addEntity(risingDamageEntity);
    }

    @Override
    public void reset() {

    }
}
