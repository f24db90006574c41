/*
 * Gathers one Ashley ComponentMapper per component class into one object, so systems can fetch or
 * test a component on an entity by reading a field instead of resolving the type on each call.
 * Every field is a public final mapper built by ComponentMapper.getFor while the registry is
 * constructed, in declaration order, and no field depends on another. The registry holds no state
 * beyond these mappers. A mapper's get returns null for an entity that lacks that component, so
 * callers check has or null first. Components from BrabeRen, app.grid and app.ecs.effect are
 * covered side by side.
 */
package allabex;

import BrabeRen.Emote;
import BrabeRen.HealthComponent;
import BrabeRen.SpriteFrames;
import BrabeRen.TargetComponent;
import BrabeRen.CombatComponent;
import BrabeRen.SplatComponent;
import BrabeRen.HighlightComponent;
import BrabeRen.DirectionalSprite;
import BrabeRen.TimeScaleComponent;
import BrabeRen.MovementComponent;
import BrabeRen.StateComponent2;
import BrabeRen.MessageTable;
import BrabeRen.FlagComponent;
import BrabeRen.CallbackComponent;
import BrabeRen.ContactComponent;
import BrabeRen.PathComponent;
import BrabeRen.SpriteAnimation;
import BrabeRen.TintComponent;
import BrabeRen.EmptyComponent2;
import BrabeRen.StateComponent;
import BrabeRen.ScaleComponent;
import BrabeRen.TargetComponent2;
import BrabeRen.SequenceComponent;

import app.grid.PartyStatus;
import app.grid.TriggerComponent;
import app.grid.SpawnComponent;
import app.grid.TextLabel;
import app.grid.TagComponent;
import app.grid.AlignmentComponent;
import app.grid.TilePosition;
import app.grid.SentinelComponent;
import app.grid.StatsComponent2;
import app.grid.LoadingDialog;
import app.grid.VitalsModifierComponent;
import app.grid.PortalComponent;
import app.grid.LevelGateComponent;
import app.grid.DirectionComponent;
import app.grid.MarkerComponent2;
import app.grid.MarkerComponent;

import app.ecs.effect.EffectRegistry;
import app.ecs.effect.EffectReference;

import com.badlogic.ashley.core.ComponentMapper;

/**
 * Each instance builds its own mapper fields, but getFor ties a class to one global ComponentType
 * index, so mappers for the same class from separate registries read the same slot on any entity.
 */
public class ComponentMapperRegistry {
    public final ComponentMapper<TextLabel> textLabelMapper = ComponentMapper.getFor(TextLabel.class);
    public final ComponentMapper<SpawnComponent> SpawnMapper = ComponentMapper.getFor(SpawnComponent.class);
    public final ComponentMapper<SpriteAnimation> animationMapper = ComponentMapper.getFor(SpriteAnimation.class);
    public final ComponentMapper<AlignmentComponent> alignmentMapper = ComponentMapper.getFor(AlignmentComponent.class);
    public final ComponentMapper<ContactComponent> contactMapper = ComponentMapper.getFor(ContactComponent.class);
    public final ComponentMapper<SplatComponent> splatMapper = ComponentMapper.getFor(SplatComponent.class);
    public final ComponentMapper<TimeScaleComponent> timeScaleMapper = ComponentMapper.getFor(TimeScaleComponent.class);
    public final ComponentMapper<MovementComponent> movementMapper = ComponentMapper.getFor(MovementComponent.class);
    public final ComponentMapper<TilePosition> tilePositionMapper = ComponentMapper.getFor(TilePosition.class);
    public final ComponentMapper<FlagComponent> flagMapper = ComponentMapper.getFor(FlagComponent.class);
    public final ComponentMapper<StateComponent2> StateComponent2Mapper = ComponentMapper.getFor(StateComponent2.class);
    /**
     * Reads PartyStatus components, whatever the field name suggests; look up a PartyStatus
     * through this field.
     */
    public final ComponentMapper<PartyStatus> enumListMapper = ComponentMapper.getFor(PartyStatus.class);
    public final ComponentMapper<SentinelComponent> sentinelMapper = ComponentMapper.getFor(SentinelComponent.class);
    public final ComponentMapper<TargetComponent> targetMapper = ComponentMapper.getFor(TargetComponent.class);
    public final ComponentMapper<PathComponent> pathMapper = ComponentMapper.getFor(PathComponent.class);
    public final ComponentMapper<TagComponent> tagMapper = ComponentMapper.getFor(TagComponent.class);
    /**
     * Reads BrabeRen.Emote, the type named by the plain import; app.grid.Emote has its own mapper
     * further down, written with its full name because both classes share the simple name.
     */
    public final ComponentMapper<Emote> renderPositionMapper = ComponentMapper.getFor(Emote.class);
    public final ComponentMapper<TintComponent> tintMapper = ComponentMapper.getFor(TintComponent.class);
    /**
     * Reads BrabeRen.HealthComponent; the app.grid class of the same simple name is a different
     * component type, mapped separately below.
     */
    public final ComponentMapper<HealthComponent> healthMapper = ComponentMapper.getFor(HealthComponent.class);
    public final ComponentMapper<SpriteFrames> spriteFramesMapper = ComponentMapper.getFor(SpriteFrames.class);
    public final ComponentMapper<DirectionalSprite> directionalSpriteMapper = ComponentMapper.getFor(DirectionalSprite.class);
    public final ComponentMapper<StatsComponent2> statsComponent2Mapper = ComponentMapper.getFor(StatsComponent2.class);
    public final ComponentMapper<MessageTable> messageTableMapper = ComponentMapper.getFor(MessageTable.class);
    public final ComponentMapper<TriggerComponent> triggerMapper = ComponentMapper.getFor(TriggerComponent.class);
    public final ComponentMapper<EmptyComponent2> emptyComponent2Mapper = ComponentMapper.getFor(EmptyComponent2.class);
    public final ComponentMapper<CallbackComponent> callbackMapper = ComponentMapper.getFor(CallbackComponent.class);
    /**
     * Fully qualified because the simple name Emote already refers to the BrabeRen import; this
     * mapper and renderPositionMapper read different component types, so an entity can hold one,
     * both or neither.
     */
    public final ComponentMapper<app.grid.Emote> UniqueIdMapper = ComponentMapper.getFor(app.grid.Emote.class);
    /**
     * Same name clash as above: this reads app.grid.HealthComponent while healthMapper reads
     * BrabeRen.HealthComponent, and a value set through one is never visible through the other.
     */
    public final ComponentMapper<app.grid.HealthComponent> timedEffectMapper = ComponentMapper.getFor(app.grid.HealthComponent.class);
    public final ComponentMapper<StateComponent> stateMapper = ComponentMapper.getFor(StateComponent.class);
    public final ComponentMapper<ScaleComponent> scaleMapper = ComponentMapper.getFor(ScaleComponent.class);
    /**
     * Reads LoadingDialog components, and statusBarTableMapper below reads CombatComponent; go by
     * the generic type, not the field name, when picking a mapper.
     */
    public final ComponentMapper<LoadingDialog> textDataMapper = ComponentMapper.getFor(LoadingDialog.class);
    public final ComponentMapper<VitalsModifierComponent> vitalsModifierMapper = ComponentMapper.getFor(VitalsModifierComponent.class);
    public final ComponentMapper<CombatComponent> statusBarTableMapper = ComponentMapper.getFor(CombatComponent.class);
    public final ComponentMapper<TargetComponent2> targetComponent2Mapper = ComponentMapper.getFor(TargetComponent2.class);
    public final ComponentMapper<PortalComponent> portalMapper = ComponentMapper.getFor(PortalComponent.class);
    public final ComponentMapper<SequenceComponent> sequenceMapper = ComponentMapper.getFor(SequenceComponent.class);
    public final ComponentMapper<HighlightComponent> highlightMapper = ComponentMapper.getFor(HighlightComponent.class);
    public final ComponentMapper<LevelGateComponent> levelGateMapper = ComponentMapper.getFor(LevelGateComponent.class);
    /**
     * EffectRegistry and EffectReference are mapped like any other component, so both classes must
     * implement Ashley's Component, as the type bound on getFor requires.
     */
    public final ComponentMapper<EffectRegistry> effectRegistryMapper = ComponentMapper.getFor(EffectRegistry.class);
    public final ComponentMapper<EffectReference> effectReferenceMapper = ComponentMapper.getFor(EffectReference.class);
    public final ComponentMapper<DirectionComponent> directionMapper = ComponentMapper.getFor(DirectionComponent.class);
    public final ComponentMapper<MarkerComponent2> markerComponent2Mapper = ComponentMapper.getFor(MarkerComponent2.class);
    /**
     * Ashley matches components by exact class, so a MarkerComponent2 on an entity is not returned
     * by markerMapper, and the reverse holds for markerComponent2Mapper.
     */
    public final ComponentMapper<MarkerComponent> markerMapper = ComponentMapper.getFor(MarkerComponent.class);
}
