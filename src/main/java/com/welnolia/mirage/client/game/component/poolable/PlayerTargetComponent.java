/*
 * Tracks which entity the player has targeted and whether it is friendly, and keeps a reticle
 * entity and the in-game screen in step with that choice. load must run first, because clearTarget
 * and setTarget use the GameController and ComponentRetriever that it stores. Both methods are
 * synchronized on this component, so a clear and a set never interleave.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.ComponentRetriever;

public class PlayerTargetComponent implements Component, Pool.Poolable {

	private ComponentRetriever componentRetriever;
	
	private GameController gameController;
	
	private Entity target = null;
	public boolean friendly;

	private Entity targetReticle = null;
	
	public PlayerTargetComponent() {
	}
	
	public void load(Entity targetReticle, GameController gameController) {
		this.targetReticle = targetReticle;
		this.gameController = gameController;
		componentRetriever = gameController.getComponentRetriever();
		// Starting from a cleared state hides the reticle and clears the screen's target.
		clearTarget();
	}

	public synchronized void clearTarget() {
		target = null;
		friendly = true;
		
		if (targetReticle != null) {
			componentRetriever.SPRITE.get(targetReticle).draw = false;
			// Resetting the reticle's render position also removes its link to the previous
			// target's position, so it stops following that target.
			componentRetriever.RENDER_POSITION.get(targetReticle).reset();
		}
		
		gameController.getIngameScreen().setTarget(null);
	}
	
	public synchronized void setTarget(Entity target, boolean friendly) {
		// Clearing first hides the reticle and detaches it; the code below then tints it and links
		// it to the new target.
		clearTarget();
		if(this.target == null || !this.target.equals(target) || (this.target.equals(target) && this.friendly != friendly)) {
			this.target = target;
			
			gameController.getIngameScreen().setTarget(target);
			
			if (targetReticle != null) {
				SpriteComponent spriteComp = componentRetriever.SPRITE.get(targetReticle);
				if(friendly) {
					//Green tint for a friendly target.
					spriteComp.spriteTints[0].set(Color.GREEN.r, Color.GREEN.g, Color.GREEN.b, 0.75f);
				} else {
					//Red tint for a hostile target.
					spriteComp.spriteTints[0].set(Color.RED.r, Color.RED.g, Color.RED.b, 0.75f);
				}
				spriteComp.draw = true;
				
				// Makes the reticle's render position a child of the target's. The reticle snaps
				// to the target now and follows its later moves. The target needs a
				// RenderPositionComponent, because a null parent is only logged.
				componentRetriever.RENDER_POSITION.get(targetReticle).load(componentRetriever.RENDER_POSITION.get(target));
			}
		}
		this.friendly = friendly;
	}
	
	public Entity getTarget() {
		return target;
	}

	@Override
	public void reset() {
		// reset keeps the GameController and retriever, and leaves the reticle's sprite state and
		// position links as they are.
		target = null;
		targetReticle = null;
	}
}
