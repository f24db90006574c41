/*
 * Shows a creature's food noise as an orange floating label above it when the server reports that
 * it ate or drank. A creature the client does not know about is logged and skipped, so no label is
 * created.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.ClientGame;
import app.locale.Visibility;
import commands.VerbaliseFoodEatenCommand;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import game.camera.OverlaySystem;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SpellVerbaliseHandler extends AbstractApiCall<VerbaliseFoodEatenCommand> {

	public SpellVerbaliseHandler(ClientGame context) {
		super(context);
	}

	@Override
	public void execute(VerbaliseFoodEatenCommand payload, ClientGame ctx, ServerConnection connection) {

		ecs.GameEngine engine = ctx.getGameSession();
		Entity target = engine.getWorldEntityManager().getCreature(payload.getCreatureId());
		if (target == null) {
			log.error("Tried to verbalise a spell for a creature we didn't know about");
			return;
		}

		// Other creatures' noises appear only when the eating-and-drinking setting is EVERYONE,
		// while the local player's own noise is always shown.
		if (ctx.getSettings().getEatingAndDrinking() == Visibility.EVERYONE || target == engine.getPlayerEntity()) {
			ctx.getGameSession().getSystem(OverlaySystem.class).createLabelEntity(target, false, payload.getFoodNoise().getText(), Color.ORANGE, false, 3f, ctx.getAssetManager().getSkin());
		}
	}
}
