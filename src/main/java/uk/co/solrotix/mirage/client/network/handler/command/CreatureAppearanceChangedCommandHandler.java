/*
 * Refreshes the look of a creature already in the engine after the server changes its appearance.
 * It reloads the creature's movement animation from the new appearance. It then rebuilds the
 * creature's sprite from that animation's standing frames and layer colours. An unknown creature
 * id is logged and ignored.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureAppearanceChangedCommand;

public class CreatureAppearanceChangedCommandHandler extends ClientSideActionHandler<CreatureAppearanceChangedCommand> {
	private static final Logger log = LoggerFactory.getLogger(CreatureAppearanceChangedCommandHandler.class);

    public CreatureAppearanceChangedCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(CreatureAppearanceChangedCommand command, MirageGame mirageGame, Connection connection) {
        final Entity changedEntity = mirageGame.getIngameEngine().getCreature(command.getCreatureId());

        if (changedEntity == null) {
            // we've received a creature to change which we don't know about - so ignore!
            log.error("Tried to change the appearance of a creature we don't know about");
            return;
        }

        final ComponentRetriever componentRetriever = mirageGame.getComponentRetriever();

        final SpriteMovementAnimationComponent spriteMovementAnimationComponent = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(changedEntity);
        // Passing the component's own spriteDirection back in keeps the creature facing the same
        // way. The creature is expected to already carry both this component and a sprite
        // component.
        spriteMovementAnimationComponent.load(command.getCreatureAppearanceComponent(), spriteMovementAnimationComponent.spriteDirection, mirageGame.getAssetController());
        changedEntity.add(spriteMovementAnimationComponent);

        final SpriteComponent spriteComponent = componentRetriever.SPRITE.get(changedEntity);
        // This must follow the animation reload, because the standing frames and colours read here
        // are the ones just built from the new appearance. The 18 by 18 size matches the one used
        // for bodies.
        spriteComponent.load(SpriteLayer.CREATURE, spriteMovementAnimationComponent.getStandingFrames(), spriteMovementAnimationComponent.getLayerColours(), 18.0f, 18.0f);
        changedEntity.add(spriteComponent);
    }
}
