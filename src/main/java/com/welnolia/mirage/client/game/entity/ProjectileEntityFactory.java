/*
 * Builds a projectile entity that travels from the attacker's current render position to a grid
 * target, and scatters the target when the attack misses. Grid coordinates are scaled by 16 to get
 * render coordinates. The start and end are loaded into a trajectory component, and a render
 * position is placed at the start. When the attack has a projectile effect, the entity also gets a
 * looping effect animation and a sprite seeded with the animation's first frame. The effect
 * animation system keeps swapping that sprite's frames, and the sprite is rotated to match the
 * trajectory. The entity is returned without being added to the engine in this method.
 */
package com.welnolia.mirage.client.game.entity;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.EffectAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.type.AnimatedEffect;
import com.welnolia.mirage.client.type.Attack;
import com.welnolia.mirage.client.type.CreatureType;
import com.welnolia.mirage.client.type.HitType;
import com.welnolia.mirage.client.type.SpriteLayer;

public class ProjectileEntityFactory {

    /**
     * Half-width, in grid cells, of the square a missed shot can land in, centred on the target.
     */
    public static final int MISS_TILES = 2;

    public static final Entity create(Entity attackerEntity, int gridDestinationX, int gridDestinationY,
                                      Attack attack, HitType hitType,
                                      AssetController assetController, IngameEngine ingameEngine,
                                      ComponentRetriever componentRetriever) {

        // Assemble the destination position, which may be randomly offset if the attack is missing
        float endX = gridDestinationX, endY = gridDestinationY;
        if (hitType == HitType.MISS) {
            // Each axis picks a whole cell in [target - MISS_TILES, target + MISS_TILES]. The span
            // is 2 * MISS_TILES + 1 = 5 cells, so for target 10 a random value of 0.5 gives 0.5 *
            // 5 + 8 = 10.5, truncated to 10, and 0.99 gives 12. A miss may therefore still land on
            // the target cell.
            endX = (int)(Math.random() * (endX + MISS_TILES + 1.0f - (endX - MISS_TILES)) + (endX - MISS_TILES));
            endY = (int)(Math.random() * (endY + MISS_TILES + 1.0f - (endY - MISS_TILES)) + (endY - MISS_TILES));
        }

        // Grid cells are scaled by 16 into render coordinates, so cell (3, 5) becomes (48, 80).
        Vector2 endPosition = new Vector2(endX * 16.0f, endY * 16.0f);

        // Get the render position of the attacker (from which the projectile will be originating)
        RenderPositionComponent attackerRenderPositionComp = componentRetriever.RENDER_POSITION.get(attackerEntity);
        Vector2 startPosition = new Vector2(attackerRenderPositionComp.getX(), attackerRenderPositionComp.getY());


        Entity entity = ingameEngine.createEntity();

        // Create the trajectory component for movement
        ProjectileTrajectoryComponent projectileTrajectoryComp = ingameEngine.createComponent(ProjectileTrajectoryComponent.class);
        projectileTrajectoryComp.load(startPosition, endPosition);
        entity.add(projectileTrajectoryComp);

        // Create the render position
        RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
        renderPositionComp.load(startPosition.x, startPosition.y);
        entity.add(renderPositionComp);

        // Create the effect animation
        AnimatedEffect projectileEffect = attack.getProjectileEffect();

        // With no projectile effect the entity gets no sprite or animation, only movement and a
        // render position.
        if (projectileEffect != AnimatedEffect.NONE) {
            EffectAnimationComponent effectAnimationComp = ingameEngine.createComponent(EffectAnimationComponent.class);
            effectAnimationComp.load(projectileEffect, Animation.PlayMode.LOOP, assetController);
            entity.add(effectAnimationComp);

            // Create the projectile sprite from the animation
            SpriteComponent projectileSpriteComp = ingameEngine.createComponent(SpriteComponent.class);
            // Key frame 0 gives the sprite an image right away, and the effect animation system
            // replaces it on later updates. LOOP mode means that system never removes the
            // projectile for finishing its animation.
            projectileSpriteComp.load(SpriteLayer.SPELL_EFFECT, effectAnimationComp.animation.getKeyFrame(0.0f),
                    projectileEffect.getColor(), 18.0f, 18.0f);

            // The effect's own scale applies unless the Elite check below replaces it. The
            // rotation below is read from the trajectory only after it has been loaded with the
            // start and end positions.
            projectileSpriteComp.scale = projectileEffect.getScale();

            // Adjust the angle of the projectile to reflect its trajectory
            projectileSpriteComp.rotation = projectileTrajectoryComp.direction.angle();

            // Elite monsters fire larger projectiles
            CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(attackerEntity);

            // Both conditions must hold, so an Elite-named creature of another type keeps the
            // effect's scale.
            if (creatureDataComp.name.contains("Elite") && creatureDataComp.creatureType == CreatureType.NPC_MONSTER) {
                projectileSpriteComp.scale = 2.0f;
            }

            entity.add(projectileSpriteComp);
        }

        return entity;
    }
}
