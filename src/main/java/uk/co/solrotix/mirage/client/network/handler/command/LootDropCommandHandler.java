/*
 * Builds a client-side ground entity for a loot drop sent by the server. It creates the entity and
 * its components through the in-game engine, copies the server's unique id and grid position, and
 * adds expiry, render position and a lootable flag. The visuals depend on the bag type. Equipment
 * bags get a looping animated sprite and a small yellow active light, and every other bag type
 * gets a static sprite on a layer chosen for that type. Only then is the entity handed to the
 * engine as a ground entity.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.ActiveLightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.EffectAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.ExpiringComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LootableFlagComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.network.action.command.LootDropCommand;
import uk.co.solrotix.mirage.shared.statics.AnimatedEffect;
import uk.co.solrotix.mirage.shared.statics.LightSizeType;
import uk.co.solrotix.mirage.shared.statics.LootBagType;

public class LootDropCommandHandler extends ClientSideActionHandler<LootDropCommand> {

    public LootDropCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(LootDropCommand action, MirageGame game, Connection connection) {
        IngameEngine ingameEngine = game.getIngameEngine();

        Entity e = ingameEngine.createEntity();

        UniqueIdComponent uniqueIdComponent = ingameEngine.createComponent(UniqueIdComponent.class);
        // The server's id is loaded rather than generated, so the client entity carries the same
        // id the server sent.
        uniqueIdComponent.load(action.getUniqueIdComponent());
        e.add(uniqueIdComponent);

        GridPositionComponent gridPositionComponent = ingameEngine.createComponent(GridPositionComponent.class);
        gridPositionComponent.load(action.getGridPositionComponent());
        e.add(gridPositionComponent);

        ExpiringComponent expiringComponent = ingameEngine.createComponent(ExpiringComponent.class);
        // The lifetime comes from the command, not from a client-side value.
        expiringComponent.build(action.getTimeUntilExpiry(), true, ExpiringComponent.ExpirationType.GROUND_ENTITY);
        e.add(expiringComponent);

        // grid tiles are 16 pixels wide
        RenderPositionComponent renderPositionComponent = ingameEngine.createComponent(RenderPositionComponent.class);
        // Pixel position is grid position times the tile width. For example, tile (3, 5) renders
        // at (48, 80).
        renderPositionComponent.build(gridPositionComponent.x * 16, gridPositionComponent.y * 16);
        renderPositionComponent.yOffset = 1f;
        e.add(renderPositionComponent);

        e.add(ingameEngine.createComponent(LootableFlagComponent.class));

        if (action.getLootBagType() == LootBagType.EQUIPMENT) {
            EffectAnimationComponent effectAnimationComponent = ingameEngine.createComponent(EffectAnimationComponent.class);
            effectAnimationComponent.load(AnimatedEffect.LOOT_BAG, Animation.PlayMode.LOOP, game.getAssetController());
            e.add(effectAnimationComponent);

            SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);
            // The first key frame of the loaded animation is the starting image, so the animation
            // component must be loaded before this line. The new Color gives the sprite its own
            // copy of the effect colour.
            spriteComponent.load(SpriteLayer.LOOT_EQUIPMENT, effectAnimationComponent.animation.getKeyFrame(0), new Color(effectAnimationComponent.animatedEffect.getColor()), 18, 18);
            e.add(spriteComponent);

            LightComponent lightComponent = ingameEngine.createComponent(LightComponent.class);
            lightComponent.load(LightSizeType.SMALL, Color.YELLOW);
            e.add(lightComponent);

            // The active-light flag is added along with the light component, so the light is
            // marked active as soon as it exists.
            e.add(ingameEngine.createComponent(ActiveLightComponent.class));
        } else {

            SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);
            // The layer and the texture are both looked up from the bag type. A new white Color
            // gives the sprite its own tint object instead of the shared Color.WHITE constant.
            spriteComponent.load(SpriteLayer.forLootBagType(action.getLootBagType()), game.getAssetController().getLootbagSprite(action.getLootBagType()), new Color(Color.WHITE), 18, 18);
            e.add(spriteComponent);
        }

        // The entity is registered only after every component is attached, so the engine receives
        // it complete.
        ingameEngine.addGroundEntity(e);
    }

}
