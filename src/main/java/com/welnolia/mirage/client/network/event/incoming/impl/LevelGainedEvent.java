/*
 * Applies a level-up or skill-up sent by the server to the local player and shows it as floating
 * text. readVars decodes a type byte and then a payload whose shape depends on that type. doEvents
 * switches on the same type to write the values into the player's stats, and for a main level also
 * into vitals, movement speed and screen widgets. It then spawns a separate entity carrying the
 * rising label at the player's render position.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.LevelGainType;
import com.welnolia.mirage.client.type.Vocation;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LevelGainedEvent extends AbstractPoolableIncomingEvent {
	
	private static final Logger log = LoggerFactory.getLogger(LevelGainedEvent.class);
	
	//Type
	private LevelGainType levelGainType;
	
	//Player Level Data
	private short newLevel;
	/**
	 * Each field is overwritten only by the cases that read it, and reset does nothing. A skill
	 * gain therefore leaves stamina, spirit and the max vitals holding values from an earlier
	 * LEVEL message, and only the LEVEL branch of doEvents reads them.
	 */
	private long newTotalExperience;
	private short newStamina;
	private short newSpirit;
	private int newMaxHealth;
	private int newMaxMana;
	
	public LevelGainedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_LEVEL_GAINED, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// The type is resolved first because it decides how many further bytes belong to this
		// message.
		levelGainType = LevelGainType.forId(dataIn.readByte());
		
		// Read order per case must mirror the sender. LEVEL carries level (short), total
		// experience (long), stamina and spirit (shorts), then max health and max mana (ints). The
		// four skill types carry only level and experience, and any other type reads nothing more.
		switch (levelGainType) {
			case LEVEL:
				newLevel = dataIn.readShort();
				newTotalExperience = dataIn.readLong();
				newStamina = dataIn.readShort();
				newSpirit = dataIn.readShort();
				newMaxHealth = dataIn.readInt();
				newMaxMana = dataIn.readInt();
				break;
			case MELEE:
			case DISTANCE:
			case DEFENCE:
			case MAGIC:
				newLevel = dataIn.readShort();
				newTotalExperience = dataIn.readLong();
				break;
			default:
				break;
		}
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		
		Entity playerEntity = ingameEngine.getPlayerEntity();
		
		// Without a player entity nothing is applied; the decoded values are dropped after
		// logging.
		if (playerEntity == null) {
			log.error("Tried to show a level gain but the player was null for some reason?");
		} else {
			RenderPositionComponent playerRenderPositionComp = componentRetriever.RENDER_POSITION.get(playerEntity);
			StatsComponent statsComp = componentRetriever.STATS.get(playerEntity);
			TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
			textComp.big = true;
			
			switch (levelGainType) {
				case LEVEL:
					// Stats are written before the screen updates further down, which read
					// statsComp for experience and capacity.
					statsComp.experience = newTotalExperience;
					statsComp.level = newLevel;
					statsComp.stamina = newStamina;
					statsComp.spirit = newSpirit;
					
					VitalsComponent vitalsComp = componentRetriever.VITALS.get(playerEntity);
					vitalsComp.maxHealth = newMaxHealth;
					// Current health and mana are set equal to the new maxima, so a level gain
					// also fully refills both.
					vitalsComp.currentHealth = newMaxHealth;
					vitalsComp.maxMana = newMaxMana;
					vitalsComp.currentMana = newMaxMana;
					
					GridMovementComponent gridMovementComp = componentRetriever.GRID_MOVEMENT.get(playerEntity);
					// Worked values: level 10 gives 1.6 + 0.1 = 1.7, and level 50 gives 2.1. From
					// level 140 onward the sum reaches or exceeds 3.0, and min clamps it to 3.0.
					gridMovementComp.load(Math.min(1.6f + (newLevel * 0.01f), 3.0f)); //Becomes faster from level 1 to 140 for up to 3.0f
					
					//Show health gain above sprite
					CreatureUtils.setHealth(vitalsComp.maxHealth, vitalsComp, componentRetriever.CREATURE_RENDER_META.get(playerEntity),
							componentRetriever.TEXT.get(playerEntity), gameController, true);
					
					ingameScreen.setPlayerExperience(statsComp);
					ingameScreen.setPlayerMana(vitalsComp);
					ingameScreen.getAndroidCharacterTable().getInventoryTable().setCapacity(-1.0f, statsComp.getCapacity());
					
					textComp.load("Level " + newLevel, Color.YELLOW);
					break;
				// Skill gains update only the matching level and experience pair and the label;
				// vitals, movement and the screen are left alone. Colours come from the vocation
				// tied to each skill, and defence is shown in white.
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
				default:
					break;
			}
			
			// The label lives on its own new entity rather than on the player, positioned from the
			// player's render position as it stands at this moment.
			RisingTextComponent risingTextComp = ingameEngine.createComponent(RisingTextComponent.class);
			RenderPositionComponent risingTextRenderPosComp = ingameEngine.createComponent(RenderPositionComponent.class);
			risingTextRenderPosComp.load(playerRenderPositionComp.getX(), playerRenderPositionComp.getY());
			
			Entity risingDamageEntity = ingameEngine.createEntity();
			risingDamageEntity.add(risingTextComp);
			risingDamageEntity.add(textComp);
			risingDamageEntity.add(risingTextRenderPosComp);
			ingameEngine.addEntity(risingDamageEntity);
		}
	}

	@Override
	public void reset() {
		//Nothing to do
	}
}
