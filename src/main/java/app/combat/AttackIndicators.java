/*
 * Creates and restyles a sprite marker entity that highlights a combat target.
 * updateAttackerMarker makes the marker at most once per target and registers it in the target's
 * EffectRegistry under ATTACKER_MARKER. Later calls only keep its ContactComponent in step with
 * canAttack. markTarget and markAttacker restyle a marker found in the attacker's registry, using
 * target region 0 or 2. They do nothing when no marker exists.
 */
package app.combat;

import allabex.ComponentMapperRegistry;

import BrabeRen.ContactComponent;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;

import app.grid.TagComponent;

import app.assets.GameAssetManager;

import app.ClientGame;

import app.ecs.effect.EffectReference;
import app.ecs.effect.EffectRegistry;

import ecs.GameEngine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import game.render.RenderLayer;

public class AttackIndicators {

    /**
     * Shows region 0, the same image updateAttackerMarker gives a marker whose target is not the
     * attacker's current target.
     */
    public static void markTarget(Entity target, Entity attacker, ClientGame game) {
        updateTargetIndicator(target, attacker, false, game);
    }

    /**
     * Shows region 2, the same image updateAttackerMarker gives when the attacker already targets
     * this entity.
     */
    public static void markAttacker(Entity target, Entity attacker, ClientGame game) {
        updateTargetIndicator(target, attacker, true, game);
    }

    /**
     * The registry is dereferenced without a check, so the attacker must carry an EffectRegistry
     * component.
     */
    private static void updateTargetIndicator(Entity target, Entity attacker, boolean markAttacker, ClientGame game) {
        if (target == null || attacker == null) return;

        ComponentMapperRegistry mappers = game.getMappers();

        // Find attacker's marker from its effect registry
        EffectRegistry registry = mappers.effectRegistryMapper.get(attacker);
        Entity marker = registry.getEffect(EffectRegistry.EffectType.ATTACKER_MARKER);
        if (marker == null) return;

        // Get the indicator image
        int regionIdx = markAttacker ? 2 : 0;

        // Replaces the marker's frames with a single 18 by 18 frame at 0.75 alpha on the
        // ATTACKER_TARGET_INDICATOR layer.
        GameAssetManager assetManager = game.getAssetManager();
        mappers.spriteFramesMapper.get(marker).setSingle(
                RenderLayer.ATTACKER_TARGET_INDICATOR,
                assetManager.getTargetRegions()[regionIdx],
                new Color(1.0f, 1.0f, 1.0f, 0.75f),
                18.0f,
                18.0f);
    }

    /**
     * The target must carry an EffectRegistry, and on the creation path the attacker must carry a
     * target component. canAttack decides whether the marker gets a ContactComponent of height
     * 1.25.
     */
    public static void updateAttackerMarker(Entity target, Entity attacker, boolean canAttack, ClientGame game) {
        if (target == null || attacker == null) return;

        ComponentMapperRegistry mappers = game.getMappers();
        GameEngine gameSession = game.getGameSession();
        GameAssetManager assetManager = game.getAssetManager();

        EffectRegistry registry = mappers.effectRegistryMapper.get(target);
        Entity marker = registry.getEffect(EffectRegistry.EffectType.ATTACKER_MARKER);

        if (marker != null) {
            // A reused marker loses any TagComponent before its contact state is adjusted.
            if (mappers.tagMapper.has(marker)) marker.remove(TagComponent.class);
            ContactComponent contactComponent = mappers.contactMapper.get(marker);
            // There are three cases. With no contact and no attack, a contact is added. With a
            // contact and canAttack, it is removed. With a contact and no attack, its height is
            // reset to 1.25.
            if (contactComponent == null) {
                if (!canAttack) {
                    // Create new contact component and add it to entity
                    contactComponent = gameSession.createComponent(ContactComponent.class);
                    contactComponent.configure(1.25f, false, ContactComponent.ContactType.NORMAL);
                    marker.add(contactComponent);
                }
            } else if (canAttack) {
                // Remove the component from entity
                marker.remove(ContactComponent.class);
            } else {
                contactComponent.height = 1.25f;
            }
            // An existing marker keeps its current sprite; only markTarget or markAttacker change
            // it.
            return;
        }

        // The new marker follows the target's render position through this parent link, with depth
        // and rotation set to -1.
        Emote renderPosition = gameSession.createComponent(Emote.class);
        renderPosition.withParent(mappers.renderPositionMapper.get(target));
        renderPosition.depth = -1.0f;
        renderPosition.rotation = -1.0f;

        Entity targetEntity = mappers.targetMapper.get(attacker).getTarget();

        SpriteFrames spriteFrames = gameSession.createComponent(SpriteFrames.class);

        // For example, if the attacker's current target is this entity, region 2 is shown; any
        // other target, or none, gives region 0.
        if (targetEntity != null && targetEntity.equals(target)) {
            spriteFrames.setSingle(RenderLayer.ATTACKER_TARGET_INDICATOR,
                    assetManager.getTargetRegions()[2],
                    new Color(1.0f, 1.0f, 1.0f, 0.75f),
                    18.0f, 18.0f);
        } else {
            spriteFrames.setSingle(RenderLayer.ATTACKER_TARGET_INDICATOR,
                    assetManager.getTargetRegions()[0],
                    new Color(1.0f, 1.0f, 1.0f, 0.75f),
                    18.0f, 18.0f);
        }

        marker = gameSession.createEntity();
        marker.add(renderPosition);
        marker.add(spriteFrames);
        // The EffectReference points back to the marked target under the same effect type.
        marker.add(gameSession.createComponent(EffectReference.class)
                .configure(EffectRegistry.EffectType.ATTACKER_MARKER, target));

        if (!canAttack) {
            // Create new contact component and add it to entity
            ContactComponent contactComponent = gameSession.createComponent(ContactComponent.class);
            contactComponent.configure(1.25f, false, ContactComponent.ContactType.NORMAL);
            marker.add(contactComponent);
        }

        gameSession.addEntity(marker);
        // Once the marker is registered, later calls for this target take the update branch above
        // instead of creating a second marker.
        registry.addEffect(EffectRegistry.EffectType.ATTACKER_MARKER, marker);
    }

}
