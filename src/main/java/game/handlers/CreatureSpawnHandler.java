/*
 * Builds a client-side ECS entity for a creature that the server reports joining the map. Any
 * entity already stored under the same count is removed first, and a fresh one is then filled from
 * the command: identity, tile position, vitals, type-specific markers, movement, directional
 * sprite, frames, render position and optional alignment and PvP state. After all components are
 * attached, the entity is handed to world.setPlayerEntity with false. Creatures with a
 * non-negative count are also added to the map chat channel and to the party manager. When the
 * command carries a direction other than NONE, the creature starts one tile back with fully
 * transparent frame colors.
 */
package game.handlers;

import client.visuals.ColorPalette;

import app.assets.Assets2;

import app.grid.SpawnComponent;

import app.api.impl.AbstractApiCall;
import game.camera.OverlaySystem;
import app.chat.ChatPanel2;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import commands.CreatureJoinedMapCommand;
import app.grid.AlignmentComponent;
import app.grid.AdminPrivilegesComponent;
import app.grid.PartyStatus;
import app.grid.MarkerComponent;
import app.grid.MarkerComponent2;
import app.grid.TilePosition;
import app.grid.HealthComponent;
import BrabeRen.DirectionalSprite;
import BrabeRen.MovementComponent;
import BrabeRen.Emote;
import BrabeRen.ScaleComponent;
import BrabeRen.SpriteFrames;
import BrabeRen.StateComponent;
import BrabeRen.StateComponent2;
import BrabeRen.TintComponent;
import ecs.GameEngine;
import app.ecs.effect.EffectRegistry;
import app.ClientGame;
import actions.dispatch.ServerConnection;
import game.render.RenderLayer;
import app.item.type.ChatChannel;
import app.item.type.Direction;
import app.item.type.ExitType;
import app.item.type.IconType;
import app.item.type.TintSource;
import app.item.type.SkullStatus;
import app.item.type.TargetType;
import client.visuals.DepartureEffects;

public class CreatureSpawnHandler extends AbstractApiCall<CreatureJoinedMapCommand> {

    public CreatureSpawnHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(CreatureJoinedMapCommand creatureData, ClientGame game, ServerConnection connection) {
        final GameEngine world = game.getGameSession();
        // Remove existing entity safely before proceeding
        Entity creature = world.getWorldEntityManager().getCreature(creatureData.getCreatureDataComponent().count);
        // The lookup is keyed by the creature data's count, so a repeated join for the same count
        // replaces the old entity instead of leaving two.
        if (creature != null) {
            world.removeEntity(creature);
        }
        creature = world.createEntity();

        // Spawned creatures have: SpawnComponent, TilePosition, TimedEffectComponent
        final SpawnComponent spawnComponent = world.createComponent(SpawnComponent.class);
        // The later branches all read entityType, weight, direction, count, entityName and
        // playerTier from spawnComponent, so it must be filled before any of them.
        spawnComponent.copyFrom(creatureData.getCreatureDataComponent());
        creature.add(spawnComponent);
        // Player only has: DirectionComponent
        if (spawnComponent.entityType == TargetType.PLAYER) {
            final AdminPrivilegesComponent direction = world.createComponent(AdminPrivilegesComponent.class);
            direction.copyFrom(creatureData.getAdminPrivilegesComponent());
            creature.add(direction);
            creature.add(world.createComponent(AdminPrivilegesComponent.class)
                    .copyFrom(creatureData.getAdminPrivilegesComponent()));
        }
        // Position component
        final TilePosition tilePosition = world.createComponent(TilePosition.class);
        // Every pixel position below is taken from this tile position at 16 pixels per tile, and
        // so are the map tile lookups.
        tilePosition.setFrom(creatureData.getGridPositionComponent());
        creature.add(tilePosition);
        final HealthComponent timedEffectComponent = world.createComponent(HealthComponent.class);
        timedEffectComponent.copyFrom(creatureData.getVitalsComponent());
        creature.add(timedEffectComponent);

        // NPC_MONSTER and NPC_FRIENDLY get MarkerComponent, and every other type, players
        // included, gets MarkerComponent2.
        if (spawnComponent.entityType == TargetType.NPC_MONSTER || spawnComponent.entityType == TargetType.NPC_FRIENDLY) {
            creature.add(world.createComponent(MarkerComponent.class));
        } else {
            creature.add(world.createComponent(MarkerComponent2.class));
        }
        // Only friendly NPCs get a PartyStatus, copied from the NPC interaction data. Players get
        // a tint with the "player-light" named color instead, and monsters get neither.
        if (spawnComponent.entityType == TargetType.NPC_FRIENDLY) {
            final PartyStatus npcInteractions = world.createComponent(PartyStatus.class);
            npcInteractions.copyFrom(creatureData.getNpcInteractionsComponent());
            creature.add(npcInteractions);
        } else if (spawnComponent.entityType == TargetType.PLAYER){
            final TintComponent tintComponent = world.createComponent(TintComponent.class);
            tintComponent.init(TintSource.EXTRA_LARGE, ColorPalette.getNamedColor("player-light"));
            creature.add(tintComponent);
        }

        // Movement related
        final MovementComponent movement = world.createComponent(MovementComponent.class) ;
        // The latency is seeded from the weight, but it is overwritten below from the map tile
        // whenever the command has a direction.
        movement.setLatency(spawnComponent.weight);
        creature.add(movement);

        final DirectionalSprite direction = world.createComponent(DirectionalSprite.class);
        // The regions, colors and current assets that the frames read below all come from this
        // setup, so it has to run before them.
        direction.setup(creatureData.getCreatureAppearanceComponent(), spawnComponent.direction, game.getAssetManager());
        creature.add(direction);

        game.getGameSession().getSystem(OverlaySystem.class).attachOverlay(creature, spawnComponent.entityName, game.getAssetManager().getSkin());
        DepartureEffects.attachVisuals(creature, game);

        // RENDERING RELATED COMPONENTS
        // Sprite assets
        final Assets2 spriteAssets = direction.getCurrent();
        // Frame components
        final SpriteFrames frames = world.createComponent(SpriteFrames.class);
        frames.setFrames(RenderLayer.CREATURE, direction.getRegions(), direction.getColors(), spriteAssets.regionHeight, spriteAssets.regionHeight);
        // Only CLASSIC sheets take their speed from the appearance alpha; any other layout keeps
        // the default speed of SpriteFrames.
        if (spriteAssets.layout == Assets2.SheetLayout.CLASSIC) {
            frames.speed = creatureData.getCreatureAppearanceComponent().alpha;
        }
        // Large sprites with a negative count go to the big creature layer
        frames.target = (frames.speed > 1 || spriteAssets.regionHeight > 18) && spawnComponent.count < 0
                ? RenderLayer.CREATURE_BIG : RenderLayer.CREATURE;
        // With the target rule above, speed 2 and count -5 give CREATURE_BIG, while regionHeight
        // 32 with count 3 stays on CREATURE because the count is not negative.
        creature.add(frames);
        // Render position
        final Emote position = world.createComponent(Emote.class);
        // Tile (3,5) gives pixel position (48,80).
        position.withPosition(tilePosition.tileX * 16, tilePosition.tileY * 16);
        // A regionHeight of 16 gives 0 here and a regionHeight of 32 gives -8.
        position.rotation = 8 - spriteAssets.regionHeight / 2f;
        // This applies only when speed is above 1: speed 2 adds 16/2*... that is 2*16/2-8 = 8 to
        // the depth, and speed 3 adds 16.
        if (frames.speed-1 > 0) {
            position.depth += (frames.speed*16 / 2) - 8;
        }
        creature.add(position);

        if (creatureData.getEmoteComponent().alignment != IconType.NONE) {
            final AlignmentComponent alignmentComponent = world.createComponent(AlignmentComponent.class);
            alignmentComponent.setAlignment(creatureData.getEmoteComponent().alignment);
            creature.add(alignmentComponent);
        }
        // The PvP status is stored only when it is something other than SkullStatus.NONE.
        if (creatureData.getPvpStatus() != SkullStatus.NONE) {
            creature.add(world.createComponent(StateComponent.class).init(creatureData.getPvpStatus()));
        }
        // A negative count skips this marker and also the chat and party registration further
        // down.
        if (spawnComponent.count >= 0) {
            final MarkerComponent2 marker2 = world.createComponent(MarkerComponent2.class);
            creature.add(marker2);
        }

        // Each spawned creature starts with its own empty effect registry.
        final EffectRegistry conditions = world.createComponent(EffectRegistry.class);
        creature.add(conditions);

        world.setPlayerEntity(creature, false);
        // Only a WARP travel type spawns a departure effect, which uses the command's direction.
        if (creatureData.getMapTravelType() == ExitType.WARP) {
            DepartureEffects.spawnDepartureEffect(creature, creatureData.getDirection(), world, game.getAssetManager(), game.getMappers());
        }
        // Add players to channels
        if (spawnComponent.count >= 0) {
            // The chat entry uses the same count, name and tier as the spawn data plus the admin
            // privileges, and the party manager then refreshes that same count.
            game.getGameScreen().getTable(ChatPanel2.class).addPlayer(ChatChannel.MAP, spawnComponent.count,
                    spawnComponent.entityName, spawnComponent.playerTier, creatureData.getAdminPrivilegesComponent().adminPrivileges);
            game.getPartyManager().refreshPlayerStatus(spawnComponent.count);
        }
        // With a null or NONE direction the whole entry animation is skipped, and the creature
        // stays at its tile-aligned position.
        if (creatureData.getDirection() != null && creatureData.getDirection() != Direction.NONE) {
            movement.state = creatureData.getDirection();
            direction.facing = creatureData.getDirection();
            // StateComponent2 is added only when the mapper reports that the entity has none.
            if (!game.getMappers().StateComponent2Mapper.has(creature)) {
                creature.add(world.createComponent(StateComponent2.class));
            }
            // The weight-based latency is replaced by the destination tile's rotation value, and
            // the scale is its reciprocal: a value of 4 gives a scale of 0.25.
            movement.setLatency(game.getGameSession().getMapManager()
                    .getTile(tilePosition.tileX, tilePosition.tileY).getRotation());
            final ScaleComponent scaleComponent = world.createComponent(ScaleComponent.class);
            scaleComponent.scale = 1.0f / game.getGameSession().getMapManager()
                    .getTile(tilePosition.tileX, tilePosition.tileY).getRotation();
            creature.add(scaleComponent);
            // Fading in effect
            for (Color color : frames.colors) {
                color.a = 0f;
            }
            // Start one tile away from the target tile, depending on the direction
            final TilePosition initialPosition = creatureData.getGridPositionComponent();
            // These offsets are taken from tile (3,5): NORTH starts at y 64, SOUTH at y 96, EAST
            // at x 32 and WEST at x 64. The other axis keeps its tile value.
            switch (movement.state) {
                case NORTH:
                    position.setX(initialPosition.tileX*16);
                    position.setY(initialPosition.tileY*16-16);
                    break;
                case EAST:
                    position.setX(initialPosition.tileX*16-16);
                    position.setY(initialPosition.tileY*16);
                    break;
                case SOUTH:
                    position.setX(initialPosition.tileX*16);
                    position.setY(initialPosition.tileY*16+16);
                    break;
                case WEST:
                    position.setX(initialPosition.tileX*16+16);
                    position.setY(initialPosition.tileY*16);
                    break;
                case NONE:
                    position.setX(initialPosition.tileX*16);
                    position.setY(initialPosition.tileY*16);
                    direction.facing = Direction.SOUTH;
                    break;
            }
        }
    }
}
