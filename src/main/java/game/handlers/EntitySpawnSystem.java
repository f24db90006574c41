/*
 * Builds a ground loot entity from a loot-drop message. It copies the id and tile position into
 * components, adds an expiring contact and a pixel transform, picks an animated or static sprite
 * by loot state, and then registers the entity with the world's entity manager.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import app.api.impl.AbstractApiCall;
import app.ClientGame;
import commands.LootDropCommand;
import app.grid.TilePosition;
import BrabeRen.SpriteAnimation;
import BrabeRen.ContactComponent;
import BrabeRen.FlagComponent;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.TintComponent;
import actions.dispatch.ServerConnection;
import game.render.RenderLayer;
import ecs.GameEngine;
import app.item.type.AnimatedEffect;
import app.item.type.LootState;
import app.item.type.TintSource;

public class EntitySpawnSystem extends AbstractApiCall<LootDropCommand> {

    public EntitySpawnSystem(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(LootDropCommand msg, ClientGame game, ServerConnection conn) {

        GameEngine world = game.getGameSession();
        Entity entity = world.createEntity();

        // The id component is copied from the message rather than shared, so the entity does not
        // hold the message's own component object.
        app.grid.Emote unique = world.createComponent(app.grid.Emote.class);
        unique.copyFrom(msg.getUniqueIdComponent());
        entity.add(unique);

        TilePosition tile = world.createComponent(TilePosition.class);
        tile.setFrom(msg.getGridPositionComponent());
        entity.add(tile);

        ContactComponent contact = world.createComponent(ContactComponent.class);
        // The contact lifetime comes from the message's time until expiry, and the entity is
        // tagged as a ground entity.
        contact.configure(msg.getTimeUntilExpiry(), true, ContactComponent.ContactType.GROUND_ENTITY);
        entity.add(contact);

        Emote transform = world.createComponent(Emote.class);
        // Tile coordinates are scaled by 16 to get the transform position; tile (3, 5) becomes
        // (48, 80).
        transform.setTransform(tile.tileX * 16, tile.tileY * 16, -1, -1);
        entity.add(transform);

        FlagComponent flag = world.createComponent(FlagComponent.class);
        entity.add(flag);

        // Equipment bags get a looping animation plus a small yellow tint, while every other loot
        // state gets a static bag region in plain white.
        if (msg.getLootBagType() == LootState.EQUIPMENT){
            SpriteAnimation anim = world.createComponent(SpriteAnimation.class);
            anim.setAnimation(AnimatedEffect.LOOT_BAG, Animation.PlayMode.LOOP, game.getAssetManager());
            entity.add(anim);

            SpriteFrames sprite = world.createComponent(SpriteFrames.class);
            // The first key frame of the animation seeds the 18 by 18 sprite, and new Color copies
            // the kind's colour so later changes to the sprite colour leave that colour untouched.
            sprite.setSingle(RenderLayer.LOOT_EQUIPMENT, anim.animation.getKeyFrame(0), new Color(anim.kind.getColor()), 18, 18);
            entity.add(sprite);

            TintComponent tint = world.createComponent(TintComponent.class);
            tint.init(TintSource.SMALL, Color.YELLOW);
            entity.add(tint);
        } else {
            SpriteFrames sprite = world.createComponent(SpriteFrames.class);
            // Both the render layer and the texture region are derived from the same loot state.
            sprite.setSingle(RenderLayer.fromLootState(msg.getLootBagType()), game.getAssetManager().getLootBagRegion(msg.getLootBagType()), new Color(Color.WHITE), 18, 18);
            entity.add(sprite);
        }

        // Registration comes last, so the manager only sees the entity once all its components are
        // attached.
        world.getWorldEntityManager().addGroundEntity(entity);
    }
}
