/*
 * Builds a projectile entity that travels from a source entity's render position towards a target
 * tile. `create` first picks the destination, moving it to a random nearby tile when the hit type
 * is a miss, and then converts tiles to pixels. It gives the projectile a trajectory and a
 * starting render position, and adds an animated, rotated sprite only when the attack defines a
 * projectile effect. Nothing here adds the returned entity to the engine.
 */
package uk.co.solrotix.mirage.client.game.entity;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.EffectAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.statics.AnimatedEffect;
import uk.co.solrotix.mirage.shared.statics.Attack;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.HitType;

public class ProjectileEntityFactory {

    /**
     * Radius in tiles, on each axis, of the square a missed projectile can land in around the
     * intended target.
     */
    public static final int MISS_TILES = 2;

    private static final Logger log = LoggerFactory.getLogger(ProjectileEntityFactory.class);

    /**
     * The source must carry a render position component, and also a creature data component when
     * the attack has a projectile effect, because both are read without a null check.
     */
    public static final Entity create(Entity source
        , int targetTileX, int targetTileY, Attack attack, HitType hitType
        , AssetController assetController, IngameEngine ingameEngine, ComponentRetriever cr)
    {
        float tileX = targetTileX;
        float tileY = targetTileY;

        // if we missed the target choose a random tile nearby as the target
        if (hitType == HitType.MISS) {
            // This reduces to Math.random() * 5 + (tileX - 2), which lies in [tileX - 2, tileX +
            // 3) before the int cast. For a target at 10 that gives 8 to 12, and the original tile
            // is among the outcomes. The cast truncates toward zero, so for negative coordinates
            // the spread is not centred in the same way.
            tileX = (int)(Math.random() * ((tileX + MISS_TILES) + 1 - (tileX - MISS_TILES)) + (tileX - MISS_TILES));
            tileY = (int)(Math.random() * ((tileY + MISS_TILES) + 1 - (tileY - MISS_TILES)) + (tileY - MISS_TILES));
        }

        // tiles are 16 pixels wide
        Vector2 target = new Vector2(tileX * 16f, tileY * 16f);

        // grab the source position
        RenderPositionComponent renderPositionComponent = cr.RENDER_POSITION.get(source);
        // Both the trajectory and the render position start from this copy, so the projectile
        // begins exactly where the source is drawn.
        Vector2 start = new Vector2(renderPositionComponent.getX(), renderPositionComponent.getY());

        Entity projectile = ingameEngine.createEntity();

        ProjectileTrajectoryComponent projectileTrajectoryComponent = ingameEngine.createComponent(ProjectileTrajectoryComponent.class);
        // The trajectory must be loaded before the sprite rotation below reads its direction.
        projectileTrajectoryComponent.load(start, target);
        projectile.add(projectileTrajectoryComponent);

        RenderPositionComponent renderPosition = ingameEngine.createComponent(RenderPositionComponent.class);
        renderPosition.build(start.x, start.y);
        projectile.add(renderPosition);

        AnimatedEffect projectileEffect = attack.getProjectileEffect();
        // With no effect the projectile still moves, because it has a trajectory and a position,
        // but it has nothing to draw.
        if (projectileEffect != AnimatedEffect.NONE) {

            EffectAnimationComponent effectAnimationComponent = ingameEngine.createComponent(EffectAnimationComponent.class);
            // The effect loops so that it keeps playing for the whole flight.
            effectAnimationComponent.load(projectileEffect, Animation.PlayMode.LOOP, assetController);
            projectile.add(effectAnimationComponent);

            SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);
            // The first key frame is used as the initial image, drawn at 18 by 18 and tinted with
            // the effect's colour.
            spriteComponent.load(SpriteLayer.SPELL_EFFECT,
                effectAnimationComponent.animation.getKeyFrame(0),
                projectileEffect.getColor(), 18, 18);
            spriteComponent.scale = projectileEffect.getScale();
            // Vector2.angle() returns degrees counter-clockwise from the positive x axis, so the
            // sprite faces along the line from start to target.
            spriteComponent.rotation = projectileTrajectoryComponent.direction.angle();

            CreatureDataComponent creatureData = cr.CREATURE_DATA.get(source);
            // This runs after the effect's own scale has been applied, so for elite monsters it
            // replaces that scale with a fixed 2.
            if (creatureData.name.contains("Elite") && creatureData.creatureType == CreatureType.NPC_MONSTER) {
                spriteComponent.scale = 2.0f;
            }

            projectile.add(spriteComponent);
        }

        return projectile;
    }

}
