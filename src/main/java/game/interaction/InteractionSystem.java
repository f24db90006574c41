/*
 * Turns screen touches into world actions as an Ashley entity system that is also a libGDX gesture
 * listener. touchDown and longPress only convert the screen point through the camera into
 * touchPoint and set the touching, longPressed and doubleTapped flags. update then consumes those
 * flags on the next frame. A short touch first tries to target a clickable entity; if that misses,
 * the touch falls through to depth-sorted interactables, then text-bearing entities, and on a long
 * press to a level gate on the touched tile. pendingTargetId carries the last targeted entity's
 * count across taps so a quick second tap can escalate the stance. The entity arrays are filled in
 * addedToEngine, so the system must be added to an engine before update runs.
 */
package game.interaction;

import BrabeRen.FlagComponent;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.StateComponent;
import BrabeRen.TargetComponent;

import ecs.GameEngine;

import app.grid.PartyStatus;
import app.grid.SpawnComponent;
import app.grid.LevelGateComponent;
import app.grid.MarkerComponent;
import app.grid.MarkerComponent2;
import app.grid.LoadingDialog;
import app.grid.TilePosition;

import app.combat2.CombatWaitDialog;
import app.combat2.InfoDialog;
import app.combat2.MessageDialog;

import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.item.type.TargetType;
import app.temple.TempleDataCallback;
import app.ui.status.PlayerNotification;

import app.ClientGame;

import allabex.ComponentMapperRegistry;

import client.visuals.ValueComparators;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;

import actions.dispatch.ServerConnection;

import game.map.move.MapMoveCallback;

import getbankdata.GetBankDataCallback;

import ferry.GetFerryDataCallback;

import game.map.Tile;

import game.util.LineOfSight;

import game.loot.LootBagOpenCallback;


import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import message.settarget.SetTargetCallback;

import app.network.targeted.TargetedActionCallback;

@Slf4j
public class InteractionSystem extends EntitySystem implements GestureDetector.GestureListener {
    /**
     * World units per tile. Touch coordinates are divided by it to find the gate tile, and it is
     * the hit-box side for text-bearing entities.
     */
    private static final int TILE_SIZE = 16;
    /**
     * Side of the square hit box for clickable and interactable sprites, measured from the Emote x
     * and y with exclusive bounds. A sprite at (90,30) is hit by a touch at (105,40) because
     * 90<105<108 and 30<40<48.
     */
    private static final float SPRITE_HIT_SIZE = 18.0F;
    /**
     * Largest gap between two touchDown calls that still sets doubleTapped, inclusive: a 300 ms
     * gap counts and a 301 ms gap does not.
     */
    private static final int DOUBLE_TAP_MS = 300;
    /**
     * Reach in tiles. update checks it on each axis separately: a player at (10,10) reaches (14,6)
     * but not (15,10).
     */
    private static final int PLAYER_TRANSITION_TILES = 4;

    private final ClientGame game;
    private final GameEngine worldState;
    private final OrthographicCamera camera;
    private final ComponentMapperRegistry components;

    /**
     * The three arrays are assigned in addedToEngine and stay null until then.
     */
    private ImmutableArray<Entity> clickableEntities;
    private ImmutableArray<Entity> interactables;
    private ImmutableArray<Entity> targetableEntities;

    /**
     * touchPoint keeps the last accepted touch in world coordinates. unprojected is a scratch
     * vector reused for every conversion.
     */
    private final Vector2 touchPoint;
    private final Vector3 unprojected;

    /**
     * touching is set by touchDown and longPressed by longPress. doubleTapped is set when a
     * touchDown arrives within DOUBLE_TAP_MS of the previous one. lastTapTime stays 0 until the
     * first accepted touch.
     */
    private boolean touching;
    private boolean longPressed;
    private boolean doubleTapped;
    private long lastTapTime;

    // Id of the entity last targeted, used to escalate the stance on a repeated double-tap
    private int pendingTargetId = -1;

    /**
     * Scratch buffer that update refills from interactables and clears before returning.
     */
    private final Array<Entity> sortedEntities;
    private final TurnOrderComparator turnOrder;

    /**
     * The mapper registry is fetched from the game once and used for every component lookup in
     * this system.
     */
    public InteractionSystem(ClientGame game,
                             GameEngine worldState, OrthographicCamera camera) {
        this.game = game;
        this.worldState = worldState;
        this.camera = camera;
        this.components = game.getMappers();
        this.unprojected = new Vector3();
        this.touchPoint = new Vector2();
        this.touching = false;
        this.sortedEntities = new Array<>();
        this.turnOrder = new TurnOrderComparator();
    }

    // =========================================================================
    // Stance resolution
    private SetTargetCallback.TargetStatus resolveStance(Entity player,
                                                         Entity tappedEntity) {
        // Reached only on a double tap. The tile under the tapped entity decides the escalated
        // stance.
        SpawnComponent entityComponent = components.SpawnMapper.get(tappedEntity);
        TilePosition nrs = components.tilePositionMapper.get(tappedEntity);
        Tile tile = worldState.getMapManager().getTile(nrs.tileX, nrs.tileY);

        // Second double-tap on the same player entity: stance depends on the tiles involved
        if (pendingTargetId != -1
                && pendingTargetId == entityComponent.count
                && components.markerComponent2Mapper.has(tappedEntity)) {
            // Escalation applies only when the tapped entity has MarkerComponent2 and its count
            // equals pendingTargetId, which getDefaultReaction recorded on the previous tap. A
            // safe tile gives NONE. A pvp tile gives AGGRESSIVE unless the player's own tile is
            // non-pvp, which gives NEUTRAL. Any other tile falls back to the default reaction.
            if (tile.isSafe()) return SetTargetCallback.TargetStatus.NONE;
            if (tile.isPvp()) {
                TilePosition playerNrs = components.tilePositionMapper.get(player);
                if (!worldState.getMapManager().getTile(playerNrs.tileX, playerNrs.tileY).isNonPvp()) {
                    return SetTargetCallback.TargetStatus.AGGRESSIVE;
                }
                return SetTargetCallback.TargetStatus.NEUTRAL;
            }
            return getDefaultReaction(player, tappedEntity);
        }

        return getDefaultReaction(player, tappedEntity);
    }

    /**
     * Records the target's count in pendingTargetId before deciding, so every default decision,
     * NONE included, arms the escalation for a following double tap. The checks run in order:
     * current target, MarkerComponent2, friendly NPC, monster, and anything else gives NONE.
     */
    private SetTargetCallback.TargetStatus getDefaultReaction(Entity player,
                                                              Entity target) {
        SpawnComponent esc = components.SpawnMapper.get(target);
        pendingTargetId = esc.count;

        TargetComponent pc = components.targetMapper.get(player);

        if (pc.getTarget() == target) {
            // Tapping the current target again clears it
            if (pc.isAggressive()) return SetTargetCallback.TargetStatus.NONE;
            return SetTargetCallback.TargetStatus.NONE;
        }

        // Entities carrying MarkerComponent2 get NEUTRAL regardless of their TargetType.
        if (components.markerComponent2Mapper.has(target)) return SetTargetCallback.TargetStatus.NEUTRAL;

        TargetType entityType = esc.entityType;
        if (entityType == TargetType.NPC_FRIENDLY) {
            PartyStatus more = components.enumListMapper.get(target);
            // A null PartyStatus, or one with several kinds, leaves the NPC as a NEUTRAL target.
            // Only exactly one kind opens its service at once.
            if (more != null && more.kinds.size() == 1) {
                openInteraction(player, target); // single-kind NPC: skip menu, open directly
                return SetTargetCallback.TargetStatus.NONE;
            }
            return SetTargetCallback.TargetStatus.NEUTRAL;
        }
        if (entityType == TargetType.NPC_MONSTER) return SetTargetCallback.TargetStatus.AGGRESSIVE;
        return SetTargetCallback.TargetStatus.NONE;
    }

    // =========================================================================
    // Interaction
    private boolean interact(Entity s, Entity d) {
        // Collects every entity registered on the tapped entity's tile, so overlapping entities
        // can be chosen between.
        TilePosition sNrs = components.tilePositionMapper.get(s);
        ObjectSet<Entity> entities = worldState.getMapManager()
                .getCamera().getEntitiesAt(sNrs.tileX, sNrs.tileY);

        // When the tapped entity carries the trigger component, the call recurses with the first
        // other entity on the same tile. Which entity that is follows ObjectSet's iteration order.
        // With no other entity, pendingTargetId is reset and a NONE target action is sent for the
        // tapped entity's count.
        if (components.triggerMapper.has(s)) {
            // Tapped the local player: pick another entity on the same tile, else clear the target
            if (entities.size >= 1) {
                for (Entity e : entities) {
                    if (e == s) continue;
                    return interact(e, d);
                }
            }
            pendingTargetId = -1;
            game.getMappers().targetMapper.get(d).clearTarget();
            game.navigateTo(
                    game.getService(SetTargetCallback.class)
                        .setTarget(components.SpawnMapper.get(s).count, SetTargetCallback.TargetStatus.NONE));
            return true;
        }

        // Gathers all entities on the tile except the player d, including s itself, and keeps the
        // first after sorting. Entities with a StateComponent sort before those without (-1
        // against 1). Two with state are ordered by state ordinal, ascending. If the player is the
        // only entity there, nothing is targeted and false is returned.
        if (entities.size >= 1) {
            List<Entity> batchEntities = new ArrayList<>();
            for (Iterator<Entity> it = entities.iterator(); it.hasNext(); ) {
                Entity batchEntity = it.next();
                if (batchEntity == d) continue;
                batchEntities.add(batchEntity);
            }
            batchEntities.sort((e1, e2) -> {
                StateComponent sc1 = components.stateMapper.get(e1);
                int i = sc1 == null ? 1 : -1;
                StateComponent sc2 = components.stateMapper.get(e2);
                int i2 = sc2 == null ? 1 : -1;
                return (sc1 == null || sc2 == null) ? ValueComparators.compareInts(i, i2) : ValueComparators.compareInts(sc1.state.ordinal(), sc2.state.ordinal());
            });
            if (batchEntities.isEmpty()) {
                return false;
            }
            s = batchEntities.get(0);
        }

        // Only the double-tap path can escalate. Its escalation branch leaves pendingTargetId
        // unchanged, while every fallback to getDefaultReaction overwrites it.
        SetTargetCallback.TargetStatus reaction = doubleTapped
                ? resolveStance(d, s)
                : getDefaultReaction(d, s);

        // The local TargetComponent mirrors the chosen reaction before the set-target action,
        // carrying the spawn count, is passed to navigateTo.
        TargetComponent player = components.targetMapper.get(d);
        if (reaction == SetTargetCallback.TargetStatus.NONE) {
            player.clearTarget();
        } else {
            player.setTarget(s, reaction);
        }
        game.navigateTo(
                game.getService(SetTargetCallback.class)
                    .setTarget(components.SpawnMapper.get(s).count, reaction));
        return true;
    }

    // =========================================================================
    // Touch hit-testing
    private boolean tryInteractAtTouch() {
        // Skips entities with a tag or sentinel component. The first hit that has a StateComponent
        // is interacted with at once; otherwise the first hit in clickableEntities order is used.
        // Returns false when nothing under the touch point was hit.
        Entity player = worldState.getPlayerEntity();
        List<Entity> candidates = new ArrayList<>();

        for (Entity entity : clickableEntities) {
            if (components.tagMapper.has(entity) || components.sentinelMapper.has(entity))
                continue;

            Emote rs = components.renderPositionMapper.get(entity);
            if (touchPoint.x > rs.getX() && touchPoint.x < rs.getX() + SPRITE_HIT_SIZE
                    && touchPoint.y > rs.getY() && touchPoint.y < rs.getY() + SPRITE_HIT_SIZE) {
                candidates.add(entity);

                if (components.stateMapper.has(entity)) {
                    return interact(entity, player);
                }
            }
        }

        if (!candidates.isEmpty()) {
            return interact(candidates.get(0), player);
        }

        return false;
    }

    /**
     * Leaves lastTapTime and pendingTargetId untouched, so double-tap timing and escalation
     * survive the reset.
     */
    private void resetTouchState() {
        touching = false;
        doubleTapped = false;
        longPressed = false;
    }

    /**
     * Called from getDefaultReaction only when the target's PartyStatus has exactly one kind, so
     * kinds.get(0) below exists. A failed range or line-of-sight check shows a notification naming
     * the NPC and returns before any dialog opens or any action is sent.
     */
    private void openInteraction(Entity player, Entity target) {
        TilePosition tnrs = components.tilePositionMapper.get(player);
        TilePosition nrs = components.tilePositionMapper.get(target);
        SpawnComponent esc = components.SpawnMapper.get(target);
        GameScreen lgs = game.getGameScreen();

        if (!tnrs.withinRange(nrs, PLAYER_TRANSITION_TILES)) {
            lgs.getTable(KeyEventRouter.class).getSecondaryEvent()
                    .showMessage(
                            PlayerNotification.NotificationType.NPC_TOO_FAR_AWAY,
                            esc.entityName);
            return;
        }
        if (!LineOfSight.hasLineOfSight(tnrs.tileX, tnrs.tileY,
                nrs.tileX, nrs.tileY, worldState.getMapManager())) {
            lgs.getTable(KeyEventRouter.class).getSecondaryEvent()
                    .showMessage(
                            PlayerNotification.NotificationType.NPC_LINE_OF_SIGHT,
                            esc.entityName);
            return;
        }

        PartyStatus npcKinds = components.enumListMapper.get(target);
        // The wait dialog is shown and made active before the request goes out.
        CombatWaitDialog waitDialog = lgs.getTable(CombatWaitDialog.class);
        waitDialog.show(esc.entityName, lgs.getTable(KeyEventRouter.class));
        lgs.setActiveTable(waitDialog);

        // Request the data for the NPC's service; the reply opens the matching screen
        ServerConnection connection = game.getConnection();
        switch (npcKinds.kinds.get(0)) {
            case BANK:
                connection.sendAction(connection.getService(GetBankDataCallback.class)
                        .withBankNpcEntityId(esc.count));
                return;
            case SHOP:
                connection.sendAction(connection.getService(TargetedActionCallback.class)
                        .forNpc(esc.count, esc.entityName));
                return;
            case ENCHANTER:
                connection.sendAction(connection.getService(MapMoveCallback.class)
                        .forNpc(esc.count));
                return;
            case TEMPLE:
                connection.sendAction(connection.getService(TempleDataCallback.class)
                        .forNpc(esc.count, esc.entityName));
                return;
            case FERRY:
                connection.sendAction(connection.getService(GetFerryDataCallback.class)
                        .setNpc(esc.count, esc.entityName));
                return;
            default:
                return;
        }
    }

    // =========================================================================
    // EntitySystem lifecycle

    @Override
    public void addedToEngine(Engine engine) {
        // Clickable entities need spawn, Emote and SpriteFrames components plus at least one of
        // the two marker components. Ashley keeps these family arrays updated as entities gain or
        // lose components.
        clickableEntities = engine.getEntitiesFor(
                Family.all(SpawnComponent.class, Emote.class, SpriteFrames.class)
                        .one(MarkerComponent2.class, MarkerComponent.class).get());
        interactables = engine.getEntitiesFor(
                Family.all(Emote.class, FlagComponent.class).get());
        targetableEntities = engine.getEntitiesFor(
                Family.all(Emote.class, LoadingDialog.class).get());
    }

    // =========================================================================
    // GestureDetector callbacks

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Touches count only while the game screen shows the KeyEventRouter table.
        if (game == null || game.getGameScreen() == null) return false;
        if (!game.getGameScreen().isShowing(KeyEventRouter.class)) return false;

        unprojected.set(x, y, 0);
        camera.unproject(unprojected);
        // A point outside the world's positive quadrant is dropped before the double-tap check, so
        // it does not move lastTapTime.
        if (unprojected.x < 0 || unprojected.y < 0) return false;

        // Compared against the previous accepted touchDown. doubleTapped is never cleared here,
        // only by resetTouchState or the loot branch in update.
        if (lastTapTime != 0 && System.currentTimeMillis() - lastTapTime <= DOUBLE_TAP_MS) {
            doubleTapped = true;
        }

        touchPoint.set(unprojected.x, unprojected.y);
        touching = true;
        lastTapTime = System.currentTimeMillis();
        // Returning false leaves the event unhandled for other input processors.
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Taps are handled through touchDown and update instead.
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        // Uses the same screen guard as touchDown. The point is recorded only when it is
        // non-negative, but the event is always reported as handled.
        if (game == null || game.getGameScreen() == null) return false;
        if (!game.getGameScreen().isShowing(KeyEventRouter.class)) return false;

        unprojected.set(x, y, 0);
        camera.unproject(unprojected);
        if (unprojected.x >= 0 && unprojected.y >= 0) {
            touchPoint.set(unprojected.x, unprojected.y);
            longPressed = true;
        }
        return true;
    }

    /**
     * The remaining gestures report the event as unhandled and change no state.
     */
    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
                         Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    // =========================================================================
    // Update
    @Override
    public void update(float deltaTime) {
        // Nothing is done unless touchDown or longPress left a pending touch.
        if (!touching && !longPressed) return;

        Entity player = worldState.getPlayerEntity();
        // A missing, sentinel or inactive player returns without clearing the flags, so the touch
        // stays pending until the player becomes valid.
        if (player == null || components.sentinelMapper.has(player)) return;
        if (!components.triggerMapper.has(player)
                || !components.triggerMapper.get(player).active) return;

        // A short touch first tries targeting and a success ends the frame. A miss clears the
        // tracked target and falls through to the checks below. Long presses skip targeting.
        if (touching && !longPressed) {
            if (tryInteractAtTouch()) {
                resetTouchState();
                return;
            }
            pendingTargetId = -1; // miss — clear tracked target
        }

        // Highest depth is tested first, so where sprites overlap, the deepest-ranked one wins.
        for (int i = 0; i < interactables.size(); i++) {
            sortedEntities.add(interactables.get(i));
        }

        sortedEntities.sort(turnOrder);

        for (int i = 0; i < sortedEntities.size; i++) {
            Entity entity = sortedEntities.get(i);
            Emote rs = components.renderPositionMapper.get(entity);
            if (rs == null) continue;

            if (touchPoint.x > rs.getX() && touchPoint.x < rs.getX() + SPRITE_HIT_SIZE
                    && touchPoint.y > rs.getY() && touchPoint.y < rs.getY() + SPRITE_HIT_SIZE) {
                // Reach is checked per axis: a player at (10,10) reaches an entity at (13,14) but
                // not one at (10,15). On a hit the open action carries the entity's UniqueId
                // component.
                TilePosition tnrs = components.tilePositionMapper.get(game.getGameSession().getPlayerEntity());
                TilePosition nrs = components.tilePositionMapper.get(entity);
                if (tnrs != null && nrs != null
                        && Math.abs(tnrs.tileX - nrs.tileX) <= PLAYER_TRANSITION_TILES
                        && Math.abs(tnrs.tileY - nrs.tileY) <= PLAYER_TRANSITION_TILES) {
                    ServerConnection connection = game.getConnection();
                    connection.sendAction(
                            connection.getService(LootBagOpenCallback.class)
                                .open(components.UniqueIdMapper.get(entity)));

                    longPressed = false;
                    doubleTapped = false;
                    touching = false;
                    sortedEntities.clear();
                    return;
                }
            }
        }
        // Cleared on a miss too, so the next frame starts with an empty buffer.
        sortedEntities.clear();

        // Text-bearing entities use the smaller TILE_SIZE hit box and show their LoadingDialog
        // data in the InfoDialog.
        for (int i = 0; i < targetableEntities.size(); i++) {
            Entity entity = targetableEntities.get(i);
            Emote rs = entity.getComponent(Emote.class);
            if (rs == null) continue;

            if (touchPoint.x > rs.getX() && touchPoint.x < rs.getX() + TILE_SIZE
                    && touchPoint.y > rs.getY() && touchPoint.y < rs.getY() + TILE_SIZE) {
                TilePosition tnrs = components.tilePositionMapper.get(game.getGameSession().getPlayerEntity());
                TilePosition nrs = components.tilePositionMapper.get(entity);
                if (tnrs != null && nrs != null
                        && Math.abs(tnrs.tileX - nrs.tileX) <= PLAYER_TRANSITION_TILES
                        && Math.abs(tnrs.tileY - nrs.tileY) <= PLAYER_TRANSITION_TILES) {
                    LoadingDialog c = components.textDataMapper.get(entity);
                    GameScreen lgs = game.getGameScreen();
                    lgs.setActiveTable(
                            lgs.getTable(InfoDialog.class).setInfo(c));

                    resetTouchState();
                    sortedEntities.clear();
                    return;
                }
            }
        }

        // Only a long press checks for a gate. The int cast binds before the division, so a touch
        // at (37.5, 20) becomes 37/16 and 20/16, which is tile (2,1).
        if (longPressed && worldState.getWorldEntityManager()
                .hasComponentAt((int) touchPoint.x / TILE_SIZE,
                        (int) touchPoint.y / TILE_SIZE,
                        components.levelGateMapper)) {
            Entity gate = worldState.getWorldEntityManager()
                    .getEntityAt(
                            (int) touchPoint.x / TILE_SIZE,
                            (int) touchPoint.y / TILE_SIZE);
            if (gate != null) {
                LevelGateComponent lgc = components.levelGateMapper.get(gate);
                GameScreen lgs = game.getGameScreen();
                lgs.setActiveTable(lgs.getTable(MessageDialog.class)
                        .showMessage(lgc.getName(),
                                "You require level " + lgc.getLevelRequired() + " to pass!",
                                KeyEventRouter.class));
                resetTouchState();
                return;
            }
        }

        // Whatever was hit, the flags are cleared, so each touch is processed in a single update.
        resetTouchState();
    }

    // =========================================================================

    private class TurnOrderComparator implements Comparator<Entity> {
        /**
         * Passes e2 before e1, which reverses the order to descending depth: depths 3 and 7 sort
         * with 7 first.
         */
        @Override
        public int compare(Entity e1, Entity e2) {
            return ValueComparators.compareInts(components.spriteFramesMapper.get(e2).target.depth,
                    components.spriteFramesMapper.get(e1).target.depth);
        }
    }
}
