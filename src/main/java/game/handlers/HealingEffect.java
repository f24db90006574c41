/*
 * Handles a creature-healed command from the server. If the healed creature is unknown, it logs an
 * error and does nothing else. For health-type heals it first passes the new health to
 * DepartureEffects, and it refreshes the attacker marker when another known creature did the
 * healing. When the command asks for effects, it spawns a tinted heal projectile from a separate
 * healer, a floating amount label, and an animation entity at the target. For potions it also adds
 * an "Aah..." label, subject to the eating-and-drinking visibility setting.
 */
package game.handlers;

import static app.item.type.AnimatedEffect.HEALING;
import static app.item.type.AnimatedEffect.MANA_RESTORE;
import static app.item.type.ResourceType.HEALTH;
import static app.item.type.ResourceType.HEALTH_LEECH;
import static app.item.type.ResourceType.POTION_HEALTH;
import static app.item.type.ResourceType.POTION_MANA;
import static app.item.type.FloatingTextType.STANDARD;

import app.api.impl.AbstractApiCall;
import game.camera.OverlaySystem;
import app.combat.AttackIndicators;
import commands.CreatureHealedCommand;
import BrabeRen.SpriteAnimation;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.TintComponent;
import app.ClientGame;
import ecs.GameEngine;
import app.ecs.factory.ProjectileSpawner;
import app.grid.TilePosition;
import app.locale.Visibility;
import allabex.ComponentMapperRegistry;
import actions.dispatch.ServerConnection;
import game.render.RenderLayer;
import app.item.type.AttackType;
import app.item.type.CombatResult;
import app.item.type.TintSource;
import client.visuals.DepartureEffects;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import lombok.extern.slf4j.Slf4j;

/**
 * Applies a creature heal and shows its healing or mana-restore effects.
 */
@Slf4j
public class HealingEffect extends AbstractApiCall<CreatureHealedCommand> {

    public HealingEffect(ClientGame game) {
	super(game);
    }

    @Override
    public void execute(CreatureHealedCommand ch, ClientGame game, ServerConnection source) {
	GameEngine gs = game.getGameSession();
	// An unknown creature stops the handler here, so no health change or effect is produced.
	Entity healed = gs.getWorldEntityManager().getCreature(ch.getCreatureId());
	if (healed == null) {
	    log.error("Tried to heal a creature we didn't know about");
	    return;
	}

	ComponentMapperRegistry mappers = game.getMappers();
	// Only these three types count as health heals; any other type, such as POTION_MANA, skips
	// this step and later gets sky-blue text and the mana-restore animation.
	if (ch.getHealType() == HEALTH
		|| ch.getHealType() == POTION_HEALTH
		|| ch.getHealType() == HEALTH_LEECH) {
	    DepartureEffects.setCapacity(healed, ch.getNewHealth(), game);
	}

	Entity healer = gs.getWorldEntityManager().getCreature(ch.getCreatureHealerId());

	// The marker is refreshed only when the healer is known, is not the healed creature itself,
	// and the healed creature has an effect registry component.
	if (healer != null && healer != healed) {
	    if (mappers.effectRegistryMapper.has(healed)) {
		AttackIndicators.updateAttackerMarker(healer, healed, false, game);
	    }
	}
	if (ch.isShowEffect()) {
	    // Self-heals are excluded by comparing ids; the projectile flies from the healer to the
	    // healed creature's tile.
	    if (healer != null && ch.getCreatureHealerId() != ch.getCreatureId()) {
		TilePosition tilePos = mappers.tilePositionMapper.get(healed);
		int healedTileX = tilePos.tileX;
		int healedTileY = tilePos.tileY;
		AttackType type = AttackType.HEAL;
		Entity projectile = ProjectileSpawner.spawnAnimatedProjectile(healer,
			healedTileX, healedTileY, type, CombatResult.HIT,
			game.getAssetManager(), gs, mappers);
		gs.addEntity(projectile);
		// The projectile is tinted with the HEAL attack effect's colour at MEDIUM strength.
		TintComponent tintComp = gs.createComponent(TintComponent.class);
		tintComp.init(TintSource.MEDIUM, type.getEffect().getColor());
		projectile.add(tintComp);
	    }
	    Emote healedRP = mappers.renderPositionMapper.get(healed);
	    // Health heals show their amount in green and all other types in sky blue.
	    Color tagColor = ch.getHealType() == HEALTH
		    || ch.getHealType() == POTION_HEALTH
		    || ch.getHealType() == HEALTH_LEECH
			    ? Color.GREEN
			    : Color.SKY;
	    game.getGameSession()
		    .getSystem(OverlaySystem.class)
		    .createHealthBar(healed, String.valueOf(ch.getHealAmount()),
			    tagColor, false, STANDARD,
			    game.getAssetManager().getSkin());

	    // The effect gets its own position component holding the healed creature's coordinates at
	    // this moment, so it stays where the heal happened.
	    final Emote startRP = gs.createComponent(Emote.class);
	    startRP.withPosition(healedRP.getX(), healedRP.getY());
	    SpriteAnimation visual = gs.createComponent(SpriteAnimation.class);
	    visual.setAnimation(
		    ch.getHealType() == HEALTH
			    || ch.getHealType() == POTION_HEALTH
			    || ch.getHealType() == HEALTH_LEECH
				    ? HEALING : MANA_RESTORE,
		    Animation.PlayMode.NORMAL, game.getAssetManager());
	    SpriteFrames sf = gs.createComponent(SpriteFrames.class);
	    // The first key frame becomes the initial 18 by 18 sprite on the projectile layer,
	    // coloured by the animation kind.
	    sf.setSingle(RenderLayer.PROJECTILE, visual.animation.getKeyFrame(0f),
		    visual.kind.getColor(), 18, 18);

	    final Entity healEffect = gs.createEntity();
	    healEffect.add(visual);
	    healEffect.add(sf);
	    healEffect.add(startRP);

	    gs.addEntity(healEffect);
	    // The potion label appears only inside the show-effect branch, and only when the setting
	    // is EVERYONE or the healed creature is the local player.
	    if (ch.getHealType() == POTION_HEALTH || ch.getHealType() == POTION_MANA) {
		Visibility v = game.getSettings().getEatingAndDrinking();
		if (v == Visibility.EVERYONE
			|| healed == gs.getPlayerEntity()) {
		    game.getGameSession()
			    .getSystem(OverlaySystem.class)
			    .createLabelEntity(healed, false, "Aah...",
				    Color.ORANGE, false, 3, game.getAssetManager().getSkin());
		}
	    }
	}
    }

}
