/*
 * Handles a server message that a creature gained a character level or a skill level. readVars
 * decodes the creature id, the gain kind, the new level and, for a character level only, the new
 * maximum health. doWork finds the creature's entity and spawns a separate entity with large
 * coloured rising text such as "Level 12" at the creature's render position. For a character level
 * it also raises the maximum health and sets health to that maximum.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.type.LevelGainType;
import com.welnolia.mirage.client.game.type.Vocation;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class CreatureGainedLevelEvent extends AbstractIngamePoolableEvent {
	
	/**
	 * Id used to look up the creature's entity in the engine.
	 */
	public String creatureId;
	public LevelGainType levelGainType;
	public int newLevel;
	/**
	 * Read only for LEVEL gains; for other kinds it keeps its previous value, and doWork reads it
	 * only in the LEVEL case.
	 */
	public int newMaxHealth;
	
	public CreatureGainedLevelEvent(GameController gameController, EventFactory eventFactory) {
		// 36 is this event's id, the same kind of id that CreatureWarpedEvent overwrites after
		// calling its super constructor.
		super(36, gameController, eventFactory);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.creatureId = dataIn.readUTF();
		this.levelGainType = LevelGainType.forId(dataIn.readShort());
		// The level arrives as a signed short, so it ranges from -32768 to 32767 before widening
		// to int.
		this.newLevel = dataIn.readShort();
		// The max-health int is on the stream only for LEVEL gains, so reading it for other kinds
		// would consume bytes that belong to whatever follows.
		if(this.levelGainType == LevelGainType.LEVEL) {
			this.newMaxHealth = dataIn.readInt();
		}
	}

	@Override
	public void doWork() throws Exception {
		Entity creatureEntity = ingameEngine.getCreature(this.creatureId);
		if(creatureEntity == null) {
			// An unknown creature id is only logged, and no text is shown.
			Gdx.app.log("Error", "Tried to move a creature that we don't know about");
		} else {
			CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(creatureEntity);
			TextComponent nameTextComp = componentRetriever.TEXT.get(creatureEntity);
			RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(creatureEntity);
			// The render meta and name text are needed by setHealth, and the render position
			// places the rising text; if any is missing, nothing happens.
			if(creatureRenderMetaComp != null && nameTextComp != null && renderPositionComp != null) {
				TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
				textComp.big = true;
				switch(this.levelGainType) {
					case LEVEL:
						textComp.load("Level " + this.newLevel, Color.YELLOW);
						// Without vitals, the level text is still shown but health is left alone.
						VitalsComponent vitalsComp = componentRetriever.VITALS.get(creatureEntity);
						if(vitalsComp != null) {
							vitalsComp.maxHealth = this.newMaxHealth;
							// maxHealth is assigned first, so setHealth works against the new
							// maximum; a new maximum of 120 sets health to 120, a full heal.
							CreatureUtils.setHealth(
								this.newMaxHealth, 
								vitalsComp, 
								creatureRenderMetaComp, 
								nameTextComp, 
								this.gameController, 
								componentRetriever.THE_PLAYER.has(creatureEntity)
							);
						}
						break;
					case MELEE:
						textComp.load("Melee " + this.newLevel, Vocation.KNIGHT.color);
						break;
					case DISTANCE:
						textComp.load("Distance " + this.newLevel, Vocation.RANGER.color);
						break;
					case DEFENCE:
						textComp.load("Defence " + this.newLevel, Color.WHITE);
						break;
					case MAGIC:
						textComp.load("Magic " + this.newLevel, Vocation.MAGE.color);
						break;
					// An unlisted kind leaves textComp without loaded text, yet the rising-text
					// entity below is still created.
					default:
						break;
				}
				
				RisingTextComponent risingTextComp = ingameEngine.createComponent(RisingTextComponent.class);
				RenderPositionComponent risingTextRenderPosComp = ingameEngine.createComponent(RenderPositionComponent.class);
				// The start position is copied into a new component, so the text entity has its
				// own position rather than the creature's.
				risingTextRenderPosComp.load(renderPositionComp.getX(), renderPositionComp.getY());
				
				Entity risingDamageEntity = ingameEngine.createEntity();
				risingDamageEntity.add(risingTextComp);
				risingDamageEntity.add(textComp);
				risingDamageEntity.add(risingTextRenderPosComp);
				ingameEngine.addEntity(risingDamageEntity);
			}
		}
	}
	
	/**
	 * Nothing is cleared; each readVars overwrites every field except newMaxHealth, as noted
	 * above.
	 */
	@Override
	public void reset() {
		
	}
	
}
