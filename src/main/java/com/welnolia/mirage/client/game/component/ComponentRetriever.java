/*
 * Holds one Ashley ComponentMapper per component type that the client's game code looks up, each
 * built with ComponentMapper.getFor when an instance is constructed. Callers read a component with
 * a field such as SPRITE.get(entity). Ashley returns null when the entity lacks that component, so
 * code that may meet such entities has to check for null or call has first. PlayerTargetComponent
 * gets the shared instance from GameController.getComponentRetriever() and reads the SPRITE and
 * RENDER_POSITION mappers through it.
 */
package com.welnolia.mirage.client.game.component;

import com.badlogic.ashley.core.ComponentMapper;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.EffectAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.EmoteComponent;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.game.component.poolable.FadeoutDestroyComponent;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.LightComponent;
import com.welnolia.mirage.client.game.component.poolable.LootableComponent;
import com.welnolia.mirage.client.game.component.poolable.MovingMarkerComponent;
import com.welnolia.mirage.client.game.component.poolable.NpcInteractionsComponent;
import com.welnolia.mirage.client.game.component.poolable.PlayerDeadComponent;
import com.welnolia.mirage.client.game.component.poolable.PlayerTargetComponent;
import com.welnolia.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import com.welnolia.mirage.client.game.component.poolable.PvpFlagComponent;
import com.welnolia.mirage.client.game.component.poolable.RemovalComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.TransitionComponent;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;

public class ComponentRetriever {

	/**
	 * The mappers for CREATURE_APPEARANCE, CREATURE_DATA, GRID_POSITION, STATS and VITALS cover
	 * the types from the sendable package; all the others cover types from the poolable package.
	 */
	public final ComponentMapper<CreatureAppearanceComponent> CREATURE_APPEARANCE = ComponentMapper.getFor(CreatureAppearanceComponent.class);
	public final ComponentMapper<CreatureDataComponent> CREATURE_DATA = ComponentMapper.getFor(CreatureDataComponent.class);
	public final ComponentMapper<CreatureRenderMetaComponent> CREATURE_RENDER_META = ComponentMapper.getFor(CreatureRenderMetaComponent.class);
	public final ComponentMapper<EffectAnimationComponent> EFFECT_ANIMATION = ComponentMapper.getFor(EffectAnimationComponent.class);
	public final ComponentMapper<EmoteComponent> EMOTE = ComponentMapper.getFor(EmoteComponent.class);
	public final ComponentMapper<ExpiringComponent> EXPIRING = ComponentMapper.getFor(ExpiringComponent.class);
	public final ComponentMapper<FadeoutDestroyComponent> FADE_OUT_DESTROY = ComponentMapper.getFor(FadeoutDestroyComponent.class);
	/**
	 * GRID_MOVEMENT returns the component that queues incoming movement events and derives a
	 * latency-adjusted speed from the queue's length.
	 */
	public final ComponentMapper<GridMovementComponent> GRID_MOVEMENT = ComponentMapper.getFor(GridMovementComponent.class);
	public final ComponentMapper<GridPositionComponent> GRID_POSITION = ComponentMapper.getFor(GridPositionComponent.class);
	/**
	 * LOOTABLE, like PLAYER_DEAD, maps a component with no fields, so callers care only whether
	 * the entity has it.
	 */
	public final ComponentMapper<LootableComponent> LOOTABLE = ComponentMapper.getFor(LootableComponent.class);
	public final ComponentMapper<MovingMarkerComponent> MOVING_MARKER = ComponentMapper.getFor(MovingMarkerComponent.class);
	public final ComponentMapper<NpcInteractionsComponent> NPC_INTERACTIONS = ComponentMapper.getFor(NpcInteractionsComponent.class);
	public final ComponentMapper<PlayerDeadComponent> PLAYER_DEAD = ComponentMapper.getFor(PlayerDeadComponent.class);
	public final ComponentMapper<PlayerTargetComponent> PLAYER_TARGET = ComponentMapper.getFor(PlayerTargetComponent.class);
	/**
	 * PROJECTILE_TRAJECTORY maps the component that holds a projectile's start, end, unit
	 * direction and fixed-speed velocity.
	 */
	public final ComponentMapper<ProjectileTrajectoryComponent> PROJECTILE_TRAJECTORY = ComponentMapper.getFor(ProjectileTrajectoryComponent.class);
	/**
	 * REMOVAL maps the marker that ChildEntitiesComponent.reset adds to each child entity.
	 */
	public final ComponentMapper<RemovalComponent> REMOVAL = ComponentMapper.getFor(RemovalComponent.class);
	/**
	 * RENDER_POSITION gives the client-side drawing position. PlayerTargetComponent uses it to
	 * reset the reticle's position and to link it to the target's position so that the reticle
	 * follows the target.
	 */
	public final ComponentMapper<RenderPositionComponent> RENDER_POSITION = ComponentMapper.getFor(RenderPositionComponent.class);
	public final ComponentMapper<LightComponent> LIGHT = ComponentMapper.getFor(LightComponent.class);
	public final ComponentMapper<RisingTextComponent> RISING_TEXT = ComponentMapper.getFor(RisingTextComponent.class);
	/**
	 * PlayerTargetComponent uses SPRITE to show or hide the reticle and to set its first sprite
	 * tint.
	 */
	public final ComponentMapper<SpriteComponent> SPRITE = ComponentMapper.getFor(SpriteComponent.class);
	public final ComponentMapper<SpriteMovementAnimationComponent> SPRITE_MOVEMENT_ANIMATION = ComponentMapper.getFor(SpriteMovementAnimationComponent.class);
	public final ComponentMapper<StatsComponent> STATS = ComponentMapper.getFor(StatsComponent.class);
	public final ComponentMapper<TextComponent> TEXT = ComponentMapper.getFor(TextComponent.class);
	public final ComponentMapper<ThePlayerComponent> THE_PLAYER = ComponentMapper.getFor(ThePlayerComponent.class);
	public final ComponentMapper<TransitionComponent> TRANSITION = ComponentMapper.getFor(TransitionComponent.class);
	public final ComponentMapper<UniqueIdComponent> UNIQUE_ID = ComponentMapper.getFor(UniqueIdComponent.class);
	public final ComponentMapper<VitalsComponent> VITALS = ComponentMapper.getFor(VitalsComponent.class);
	public final ComponentMapper<PvpFlagComponent> PVP_FLAG = ComponentMapper.getFor(PvpFlagComponent.class);

	/**
	 * The field initialisers create all the mappers before this empty body runs, so an instance is
	 * ready as soon as it is constructed.
	 */
	public ComponentRetriever() {
	}

}
