/*
 * Draws floating text labels above entities that have a render position and a text component and
 * no ThePlayerComponent. Each label's world position is projected to screen space with the scaled
 * map camera, then drawn with the map text camera's projection on the shared SpriteBatch, which
 * this system begins and ends itself. Which creature labels appear depends on the show-names
 * preference and on the player's current target. Nothing is drawn when the list is empty, drawing
 * is off or there is no player entity.
 */
package com.welnolia.mirage.client.game.system.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.PlayerTargetComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.type.CreatureType;
import com.welnolia.mirage.client.type.ShowNamesPreference;

public class TextRenderSystem extends EntitySystem {
	private ImmutableArray<Entity> entities;
	private GameController gameController;
	private OrthographicCamera scaledMapCamera;
	private OrthographicCamera mapTextCamera;
	private SpriteBatch spriteBatch;
	private BitmapFont font;
	private BitmapFont bigFont;
	private ComponentRetriever componentRetriever;
	private IngameEngine ingameEngine;
	private boolean drawing;
	/**
	 * Only affects the vertical gap between the anchor and the text.
	 */
	private float scale;

	/**
	 * Reused for every label to measure text width and height.
	 */
	private GlyphLayout glyphLayout;

	public TextRenderSystem(GameController gameController, OrthographicCamera scaledMapCamera, OrthographicCamera mapTextCamera, SpriteBatch spriteBatch, BitmapFont font, BitmapFont bigFont,
	                        ComponentRetriever componentRetriever, IngameEngine ingameEngine) {
		this.gameController = gameController;
		this.scaledMapCamera = scaledMapCamera;
		this.mapTextCamera = mapTextCamera;
		this.spriteBatch = spriteBatch;
		this.font = font;
		this.bigFont = bigFont;
		this.componentRetriever = componentRetriever;
		this.ingameEngine = ingameEngine;

		drawing = true;
		scale = 1f;

		glyphLayout = new GlyphLayout();
	}

	@Override
	public void addedToEngine(Engine engine) {
		entities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, TextComponent.class).exclude(ThePlayerComponent.class).get());
	}

	@Override
	public void update(float deltaTime) {
		// The player entity is required because the target checks read its PlayerTargetComponent.
		if (entities.size() != 0 && drawing && ingameEngine.getPlayerEntity() != null) {
			spriteBatch.setProjectionMatrix(mapTextCamera.combined);
			spriteBatch.begin();

			ShowNamesPreference showNamesPreference = gameController.getPreferencesService().getShowNamesPreference();
			// May be null; the filters below then treat every entity as untargeted.
			PlayerTargetComponent playerTargetComponent = componentRetriever.PLAYER_TARGET.get(ingameEngine.getPlayerEntity());

			for (int i = 0; i < entities.size(); i++) {
				Entity entity = entities.get(i);
				// TARGET_ONLY: entities with creature data get a label only when they are the
				// player's target, while entities without creature data are always labeled.
				if (showNamesPreference == ShowNamesPreference.TARGET_ONLY && componentRetriever.CREATURE_DATA.has(entity) && (playerTargetComponent == null || playerTargetComponent.getTarget() == null || !playerTargetComponent.getTarget()
					.equals(entity))) {
					continue;
				}

				// MONSTERS_AND_TARGET: NPC monsters and friendly NPCs are always labeled, and any
				// other creature only when targeted. Other preference values pass both filters and
				// label everything.
				if (showNamesPreference == ShowNamesPreference.MONSTERS_AND_TARGET && componentRetriever.CREATURE_DATA.has(entity)
					&& componentRetriever.CREATURE_DATA.get(entity).creatureType != CreatureType.NPC_MONSTER
					&& componentRetriever.CREATURE_DATA.get(entity).creatureType != CreatureType.NPC_FRIENDLY
					&& (playerTargetComponent == null || playerTargetComponent.getTarget() == null || !playerTargetComponent.getTarget().equals(entity))) {
					continue;
				}

				RenderPositionComponent positionComp = componentRetriever.RENDER_POSITION.get(entity);
				TextComponent textComp = componentRetriever.TEXT.get(entity);
				// The anchor is the world position plus the offsets and fixed shifts, converted to
				// screen coordinates so it can be drawn under the text camera's projection.
				Vector3 renderPos =
					scaledMapCamera.project(new Vector3(positionComp.getX() + positionComp.xOffset + 8f, positionComp.getY() + positionComp.yOffset + 16f + 3f, 0f));

				BitmapFont renderFont;
				if (textComp.big) {
					renderFont = bigFont;
				}
				else {
					renderFont = font;
				}

				renderFont.setColor(textComp.color);
				glyphLayout.setText(renderFont, textComp.text);
				// Centered by subtracting half the measured width. BitmapFont.draw takes the top
				// of the text, so adding its height puts the bottom about scale*3 above the
				// anchor, for example 6 units at scale 2.
				renderFont.draw(spriteBatch, textComp.text, renderPos.x - glyphLayout.width / 2, renderPos.y + scale * 3f + glyphLayout.height);
			}

			spriteBatch.end();
		}
	}

	public void setDrawing(boolean drawing) {
		this.drawing = drawing;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
