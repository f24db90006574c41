/*
 * Creates a projectile entity that travels from the attacker's render position to a target tile. A
 * miss scatters the target tile randomly first. The path component is created before any visual
 * components because its direction sets the sprite rotation. Animation and sprite components are
 * added only when the attack type has an animated effect.
 */
package app.ecs.factory;

import BrabeRen.SpriteAnimation;
import BrabeRen.PathComponent;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;

import app.assets.GameAssetManager;
import ecs.GameEngine;
import app.item.type.AnimatedEffect;
import app.item.type.AttackType;
import app.item.type.CombatResult;

import allabex.ComponentMapperRegistry;

import game.render.RenderLayer;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ProjectileSpawner {

    public static final Entity spawnAnimatedProjectile(Entity attacker,
                                                       int targetX, int targetY, AttackType attackType, CombatResult track,
                                                       GameAssetManager assets, GameEngine ecs, ComponentMapperRegistry cMappers) {

        // Если атака мисснула, добавим небольшой разброс точки назначения
        int itemPosx = targetX;
        int itemPosy = targetY;
        if (track == CombatResult.MISS) {
            int offset = 2;
            // Picks an integer in a five-wide range around the coordinate: (x + 2) - (x - 2) + 1 =
            // 5, and Math.random() * 5 lies in [0, 5). For x = 10 the sum lies in [8, 13) and
            // truncates to 8 through 12.
            itemPosx = (int) ((itemPosx - offset) + (Math.random() * ((itemPosx + offset - (itemPosx - offset)) + 1)));
            itemPosy = (int) ((itemPosy - offset) + (Math.random() * ((itemPosy + offset - (itemPosy - offset)) + 1)));
        }

        // Целевые координаты (в пикселях)
        Vector2 targetPos = new Vector2(itemPosx * 16.0F, itemPosy * 16.0F);

        // Стартовая позиция: позиция атакующей сущности
        Emote pos = cMappers.renderPositionMapper.get(attacker);
        // The attacker must already have a render position component, since its coordinates seed
        // both the path start and the bullet's own position.
        Vector2 startPos = new Vector2(pos.getX(), pos.getY());

        Entity bullet = ecs.createEntity();

        // Добавляем PathComponent, задавая маршрут от startPos до targetPos
        PathComponent path = ecs.createComponent(PathComponent.class);
        // Endpoints are set here because path.direction is read further down to rotate the sprite.
        path.setEndpoints(startPos, targetPos);
        bullet.add(path);

        // Добавляем координатный компонент с начальными координатами
        Emote renderCoord = ecs.createComponent(Emote.class);
        renderCoord.setTransform(startPos.x, startPos.y, -1, -1);
        bullet.add(renderCoord);

        // При необходимости можно добавить компонент анимации (AnimationComponent)
        AnimatedEffect effect = attackType.getAnimatedEffect();
        // With no effect, the bullet carries only its path and position components.
        if (effect != AnimatedEffect.NONE) {
            SpriteAnimation animation = ecs.createComponent(SpriteAnimation.class);
            animation.setAnimation(effect, Animation.PlayMode.LOOP, assets);
            bullet.add(animation);
            // Вычисляем угол направления из PathComponent.direction
            SpriteFrames renderComp = ecs.createComponent(SpriteFrames.class);
            // The sprite shows the animation's first key frame at 18 by 18, tinted with the
            // effect's colour.
            renderComp.setSingle(RenderLayer.SPELL_EFFECT, animation.animation.getKeyFrame(0), effect.getColor(), 18, 18);
            renderComp.speed = effect.getSpeed();
            // Vector2.angle() gives degrees, so the sprite faces along the start-to-target
            // direction.
            renderComp.rotation = path.direction.angle();
            bullet.add(renderComp);
        }
        // This method does not add the entity to the engine; it only returns it.
        return bullet;
    }
}
