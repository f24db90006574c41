/*
 * Holds one Ashley ComponentMapper per component type the client game reads, so systems can fetch
 * a component from an entity by type without a class lookup on each call. Callers keep a
 * ComponentRetriever and use a field's get(entity), which returns null when the entity lacks that
 * component, or has(entity) to test for it. Mappers resolve their type through Ashley's global
 * ComponentType registry, so mappers built by separate retriever instances read the same
 * components. The mapped types mix client-only pooled components with ones from the shared
 * component package.
 */
package uk.co.solrotix.mirage.client.game.component;

import com.badlogic.ashley.core.ComponentMapper;

import uk.co.solrotix.mirage.client.game.component.poolable.ActiveLightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.EffectAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.ExpiringComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.FadeInComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.FadeoutDestroyComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.GridMovementComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LazyExpiringComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LootableComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.MovingMarkerComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.NameplateComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.PartyRenderFlagComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.PlayerTargetComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.PvpFlagComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RisingTextComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SignComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.TextComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.TransitionComponent;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.NpcInteractionsComponent;
import uk.co.solrotix.mirage.shared.component.PlayerDeadComponent;
import uk.co.solrotix.mirage.shared.component.RemovalComponent;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.ThePlayerComponent;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;

/**
 * The fields are public final instance fields, not statics, so each new ComponentRetriever builds
 * its own 33 mappers; mappers hold no entity state, so one instance can serve many systems.
 */
public class ComponentRetriever {

    /**
     * Creature appearance and creature data are separate shared types, so an entity may carry
     * either one without the other.
     */
    public final ComponentMapper<CreatureAppearanceComponent> CREATURE_APPEARANCE
            = ComponentMapper.getFor(CreatureAppearanceComponent.class);
    public final ComponentMapper<CreatureDataComponent> CREATURE_DATA
            = ComponentMapper.getFor(CreatureDataComponent.class);
    public final ComponentMapper<EffectAnimationComponent> EFFECT_ANIMATION
            = ComponentMapper.getFor(EffectAnimationComponent.class);
    public final ComponentMapper<EmoteComponent> EMOTE
            = ComponentMapper.getFor(EmoteComponent.class);
    /**
     * EXPIRING and LAZY_EXPIRING map distinct classes with their own expiration-type enums, so a
     * check on one does not see entities that carry only the other.
     */
    public final ComponentMapper<ExpiringComponent> EXPIRING
            = ComponentMapper.getFor(ExpiringComponent.class);
    public final ComponentMapper<LazyExpiringComponent> LAZY_EXPIRING
            = ComponentMapper.getFor(LazyExpiringComponent.class);
    /**
     * Maps the component whose timeTillPerish starts at 1 on each new or reset instance.
     */
    public final ComponentMapper<FadeoutDestroyComponent> FADE_OUT_DESTROY
            = ComponentMapper.getFor(FadeoutDestroyComponent.class);
    public final ComponentMapper<GridMovementComponent> GRID_MOVEMENT
            = ComponentMapper.getFor(GridMovementComponent.class);
    /**
     * Grid position comes from the shared package, while GRID_MOVEMENT above maps the client
     * component holding queued moves and tile speed.
     */
    public final ComponentMapper<GridPositionComponent> GRID_POSITION
            = ComponentMapper.getFor(GridPositionComponent.class);
    public final ComponentMapper<LootableComponent> LOOTABLE
            = ComponentMapper.getFor(LootableComponent.class);
    public final ComponentMapper<MovingMarkerComponent> MOVING_MARKER
            = ComponentMapper.getFor(MovingMarkerComponent.class);
    public final ComponentMapper<NpcInteractionsComponent> NPC_INTERACTIONS
            = ComponentMapper.getFor(NpcInteractionsComponent.class);
    public final ComponentMapper<PlayerDeadComponent> PLAYER_DEAD
            = ComponentMapper.getFor(PlayerDeadComponent.class);
    public final ComponentMapper<PlayerTargetComponent> PLAYER_TARGET
            = ComponentMapper.getFor(PlayerTargetComponent.class);
    public final ComponentMapper<ProjectileTrajectoryComponent> PROJECTILE_TRAJECTORY
            = ComponentMapper.getFor(ProjectileTrajectoryComponent.class);
    /**
     * REMOVAL maps the marker that ChildEntitiesComponent.reset adds to each child entity when its
     * parent's component goes back to the pool.
     */
    public final ComponentMapper<RemovalComponent> REMOVAL
            = ComponentMapper.getFor(RemovalComponent.class);
    public final ComponentMapper<RenderPositionComponent> RENDER_POSITION
            = ComponentMapper.getFor(RenderPositionComponent.class);
    /**
     * LIGHT maps the component carrying light size and colour; ACTIVE_LIGHT further down maps a
     * separate data-free marker, so testing one says nothing about the other.
     */
    public final ComponentMapper<LightComponent> LIGHT
            = ComponentMapper.getFor(LightComponent.class);
    public final ComponentMapper<RisingTextComponent> RISING_TEXT
            = ComponentMapper.getFor(RisingTextComponent.class);
    /**
     * SPRITE and SPRITE_MOVEMENT_ANIMATION are distinct types; a sprite does not imply the
     * movement animation component is present, so check has before get when both are needed.
     */
    public final ComponentMapper<SpriteComponent> SPRITE
            = ComponentMapper.getFor(SpriteComponent.class);
    public final ComponentMapper<SpriteMovementAnimationComponent> SPRITE_MOVEMENT_ANIMATION
            = ComponentMapper.getFor(SpriteMovementAnimationComponent.class);
    public final ComponentMapper<StatsComponent> STATS
            = ComponentMapper.getFor(StatsComponent.class);
    public final ComponentMapper<TextComponent> TEXT
            = ComponentMapper.getFor(TextComponent.class);
    public final ComponentMapper<ThePlayerComponent> THE_PLAYER
            = ComponentMapper.getFor(ThePlayerComponent.class);
    public final ComponentMapper<ActiveLightComponent> ACTIVE_LIGHT
            = ComponentMapper.getFor(ActiveLightComponent.class);
    public final ComponentMapper<TransitionComponent> TRANSITION
            = ComponentMapper.getFor(TransitionComponent.class);
    public final ComponentMapper<UniqueIdComponent> UNIQUE_ID
            = ComponentMapper.getFor(UniqueIdComponent.class);
    public final ComponentMapper<VitalsComponent> VITALS
            = ComponentMapper.getFor(VitalsComponent.class);
    public final ComponentMapper<PvpFlagComponent> PVP_FLAG
            = ComponentMapper.getFor(PvpFlagComponent.class);
    public final ComponentMapper<FadeInComponent> FADE_IN
            = ComponentMapper.getFor(FadeInComponent.class);
    public final ComponentMapper<SignComponent> SIGN
            = ComponentMapper.getFor(SignComponent.class);
    /**
     * NAMEPLATE returns a component that is also a scene2d Table, so the value from get can be
     * added to a stage and laid out like any other actor.
     */
    public final ComponentMapper<NameplateComponent> NAMEPLATE
            = ComponentMapper.getFor(NameplateComponent.class);
    /**
     * PARTY_RENDER_FLAG maps a component whose status is null on a freshly built instance until
     * load runs, and NONE after a pool reset.
     */
    public final ComponentMapper<PartyRenderFlagComponent> PARTY_RENDER_FLAG
            = ComponentMapper.getFor(PartyRenderFlagComponent.class);
}
