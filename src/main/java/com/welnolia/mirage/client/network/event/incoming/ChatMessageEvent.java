/*
 * Handles an incoming chat line. readVars reads three UTF strings in order: creature id, creature
 * name and message. doWork always forwards the name and message to the game screen. If the id
 * resolves to a creature in the engine, doWork also spawns two yellow text entities at the
 * creature's render position: the name with a trailing colon on the upper line, and the message on
 * the lower line. Each text entity expires after five seconds.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class ChatMessageEvent extends AbstractIngamePoolableEvent {

	public String creatureId;
	public String creatureName;
	public String message;
	
	public ChatMessageEvent(GameController gameController, EventFactory eventFactory) {
		super(13, gameController, eventFactory);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		creatureId = dataIn.readUTF();
		creatureName = dataIn.readUTF();
		message = dataIn.readUTF();
	}

	@Override
	public void doWork() throws Exception {
		// The chat log receives the message even when the speaker is not present in the local
		// engine.
		gameController.getGameScreen().processChatMessage(creatureName, message);
		
		Entity creatureEntity = gameController.getEngine().getCreature(creatureId);
		// An unknown creature id produces only the chat-log entry, with no on-screen text.
		if (creatureEntity != null) {
			RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(creatureEntity);
			
			TextComponent nameComp = ingameEngine.createComponent(TextComponent.class);
			nameComp.load(creatureName + ":", Color.YELLOW);
			
			RenderPositionComponent nameRenderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
			// The position is copied as two values, so the text stays where the creature stood
			// when the message arrived.
			nameRenderPositionComp.load(renderPositionComp.getX(), renderPositionComp.getY());
			// The larger offset (14 versus 8 for the message) places the name line above the
			// message line.
			nameRenderPositionComp.yOffset = 14f;
			
			ExpiringComponent nameExpiringComp = ingameEngine.createComponent(ExpiringComponent.class);
			nameExpiringComp.load(5f, false, ExpiringComponent.ExpirationType.NORMAL);
			
			Entity nameTextEntity = ingameEngine.createEntity();
			nameTextEntity.add(nameComp);
			nameTextEntity.add(nameRenderPositionComp);
			nameTextEntity.add(nameExpiringComp);
			
			ingameEngine.addEntity(nameTextEntity);
			
			TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
			// A message of 30 or more characters is cut to its first 25, trimmed, and given "...".
			// For example, a 40-character message becomes at most 28 characters. A shorter message
			// is only trimmed.
			textComp.load(
					message.length() >= 30
						? message.substring(0, 25).trim() + "..."
						: message.trim(),
					Color.YELLOW);
			
			RenderPositionComponent textRenderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
			textRenderPositionComp.load(renderPositionComp.getX(), renderPositionComp.getY());
			textRenderPositionComp.yOffset = 8f;
			
			ExpiringComponent expiringComp = ingameEngine.createComponent(ExpiringComponent.class);
			expiringComp.load(5f, false, ExpiringComponent.ExpirationType.NORMAL);
			
			Entity onscreenTextEntity = ingameEngine.createEntity();
			onscreenTextEntity.add(textComp);
			onscreenTextEntity.add(textRenderPositionComp);
			onscreenTextEntity.add(expiringComp);
			
			ingameEngine.addEntity(onscreenTextEntity);
		}
	}

	/**
	 * The three strings are not cleared, because the next readVars overwrites all of them.
	 */
	@Override
	public void reset() {
		// Nothing to reset
	}

}
