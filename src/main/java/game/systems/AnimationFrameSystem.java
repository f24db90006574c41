/*
 * Plays a sprite animation on each entity with SpriteFrames and SpriteAnimation by copying the
 * current key frame into region 0 every tick. flipX gates playback; when a NORMAL-mode animation
 * ends, flipY decides between adding a TagComponent and stopping with a rewind to frame 0.
 */
package game.systems;

import ecs.GameEngine;

import BrabeRen.SpriteAnimation;
import BrabeRen.SpriteFrames;

import app.grid.TagComponent;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g2d.Animation;

import allabex.ComponentMapperRegistry;

public class AnimationFrameSystem extends IteratingSystem {


    private GameEngine world;

    private ComponentMapperRegistry mappers;

    public AnimationFrameSystem(GameEngine world, ComponentMapperRegistry mappers) {
        super(Family.all(SpriteFrames.class, SpriteAnimation.class).get());
        this.world = world;
        this.mappers = mappers;
    }

    @Override
    public void processEntity(Entity entity, float deltaTime) {

                SpriteAnimation animationComponent = mappers.animationMapper.get(entity);
                
                // With flipX false the entity is skipped, so its stateTime and shown frame stay
                // frozen.
                if(!animationComponent.flipX) return;

                // Only NORMAL play mode can finish here; any other mode always takes the advance
                // branch while flipX stays true.
                if (animationComponent.animation.getPlayMode() == Animation.PlayMode.NORMAL
                        && animationComponent.animation.isAnimationFinished(animationComponent.stateTime)) {

                    if (animationComponent.flipY) {
                        entity.add(world.createComponent(TagComponent.class));
                    } else {
                        // Stopping sets stateTime to 0 before the lookup, so region 0 is left
                        // showing the first key frame.
                        animationComponent.flipX = false;
                        animationComponent.stateTime = 0;
                        mappers.spriteFramesMapper.get(entity).regions[0]
                                = animationComponent.animation.getKeyFrame(animationComponent.stateTime);
                    }
                } else {

                    // The frame is read before stateTime advances: with frame duration 0.1 and
                    // delta 0.05, successive ticks show frames 0, 0, 1, 1.
                    mappers.spriteFramesMapper.get(entity).regions[0]
                            = animationComponent.animation.getKeyFrame(animationComponent.stateTime);

                    animationComponent.stateTime += deltaTime;

                }

    }


}
