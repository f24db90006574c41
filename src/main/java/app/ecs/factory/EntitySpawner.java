/*
 * Builds a sign entity from an AddSignCommand. It takes the engine from the game session and
 * attaches tile position, pixel render position, sign text, sign lifetime and a SIGN alignment. It
 * then registers the entity with the world entity manager.
 */
package app.ecs.factory;

import BrabeRen.Emote;

import ecs.GameEngine;
import app.grid.AlignmentComponent;
import app.grid.LoadingDialog;
import app.grid.TilePosition;
import app.item.type.IconType;

import app.ClientGame;

import com.badlogic.ashley.core.Entity;

import commands.AddSignCommand;

/**
 * Низкоуровневый спавнер entity, построенный поверх EcsEngine.
 */
public class EntitySpawner {
    private final ClientGame game;

    public EntitySpawner(ClientGame game) {
        this.game = game;
    }

    public Entity spawn(AddSignCommand command) {
        GameEngine ecs = game.getGameSession();
        TilePosition signPosition = command.getSignPosition();
        Entity sign = ecs.createEntity();

        sign.add(ecs.createComponent(TilePosition.class)
                .set(signPosition.tileX, signPosition.tileY));
        // Render coordinates are tile coordinates times 16, so tile (3, 5) becomes pixel (48, 80).
        sign.add(ecs.createComponent(Emote.class)
                .withPosition(signPosition.tileX * 16, signPosition.tileY * 16));
        sign.add(ecs.createComponent(app.grid.Emote.class)
                .copyFrom(command.getSignText()));
        sign.add(ecs.createComponent(LoadingDialog.class)
                .copyFrom(command.getSignLifetime()));
        sign.add(ecs.createComponent(AlignmentComponent.class)
                .setAlignment(IconType.SIGN));

        // Registration comes last so the manager receives the entity with all five components
        // already attached.
        ecs.getWorldEntityManager().addPortal(sign);
        return sign;
    }
}
