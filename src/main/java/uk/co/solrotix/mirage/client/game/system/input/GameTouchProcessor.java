/*
 * Turns touches on the map into game actions. touchDown and longPress, called by the gesture
 * detector, only record the unprojected map position and set the newTap, doubleTap and
 * newLongPress flags; update consumes them later in one pass. update tries, in order: starting PvP
 * on a double-tapped player, targeting or NPC interaction on a tap, requesting the highest-layer
 * loot bag under the touch, and then opening a sign. The first match sends its request or shows
 * its table, resets all three flags and returns. gamePosition, the flags, lastTap and
 * lastTouchedCreatureId are the state shared between the callbacks and update.
 */
package uk.co.solrotix.mirage.client.game.system.input;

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

import java.util.Comparator;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.GridMovementComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LootableFlagComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.PlayerTargetComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SignComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.util.AndroidUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.NpcInteractionsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.getbankdata.GetBankDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getenchanterdata.GetEnchanterDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getshopdata.GetShopDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.lootinfo.LootInfoCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.settarget.SetTargetCallback;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.MapType;
import uk.co.solrotix.mirage.shared.statics.TargetType;

/**
 * Processes touch events when in the game
 */
public class GameTouchProcessor extends EntitySystem implements GestureDetector.GestureListener
{
    private MirageGame mirageGame;
    private IngameEngine ingameEngine;
    private ComponentRetriever componentRetriever;
    /**
     * A scratch vector reused by touchDown and longPress for unprojecting, so neither of them
     * allocates.
     */
    private Vector3 tmpTouch;
    private OrthographicCamera scaledMapCamera;
    /**
     * Set by every creature hit in the tap path of update. The double-tap path starts PvP only on
     * a player whose id matches it, so both taps of a double tap must land on the same player. It
     * is 0 until the first hit.
     */
    private int lastTouchedCreatureId = 0;
    /**
     * The last accepted touch or long-press point in scaledMapCamera coordinates; every hit test
     * in update reads it.
     */
    private Vector2 gamePosition;
    /**
     * These pending-input flags are set by the gesture callbacks and reset together by update
     * whenever it handles an input or reaches its end.
     */
    private boolean doubleTap;
    private boolean newTap;
    private boolean newLongPress;
    /**
     * Live family views, filled in addedToEngine.
     */
    private ImmutableArray<Entity> creatureEntities;
    private ImmutableArray<Entity> lootEntities;
    private ImmutableArray<Entity> signEntities;
    /**
     * Milliseconds of the last accepted touchDown. The value 0 means no touch yet, which keeps the
     * very first touch from counting as a double tap.
     */
    private long lastTap;
    /**
     * A reusable buffer that is refilled and sorted on each update that reaches the loot check,
     * and emptied on every exit after that point.
     */
    private Array<Entity> sortedLootEntities;
    private LootBagComparator lootBagComparator;

    public GameTouchProcessor(MirageGame mirageGame, IngameEngine ingameEngine, OrthographicCamera scaledMapCamera)
    {
        this.mirageGame = mirageGame;
        this.ingameEngine = ingameEngine;
        this.scaledMapCamera = scaledMapCamera;

        componentRetriever = mirageGame.getComponentRetriever();

        tmpTouch = new Vector3();
        gamePosition = new Vector2();
        newTap = false;
        sortedLootEntities = new Array<Entity>();
        lootBagComparator = new LootBagComparator();
    }

    @Override
    public void addedToEngine(Engine engine)
    {
        creatureEntities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, GridMovementComponent.class, SpriteComponent.class, CreatureDataComponent.class).get());
        lootEntities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, LootableFlagComponent.class).get());
        signEntities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, SignComponent.class).get());
    }

    public void update(float delta)
    {
        // The checks below return without resetting the flags. A touch made while there is no
        // player, the player is dead or input is not accepted therefore stays pending and is
        // handled once these checks pass.
        if(!newTap && !newLongPress)
        {
            return;
        }

        if(ingameEngine.getPlayerEntity() == null)
        {
            return;
        }

        if(componentRetriever.PLAYER_DEAD.has(ingameEngine.getPlayerEntity()))
        {
            return;
        }

        if(!componentRetriever.THE_PLAYER.get(ingameEngine.getPlayerEntity()).acceptingInput())
        {
            return;
        }

        // The double-tap path runs only on PVP or ARENA maps, or for a player whose AdminType is
        // declared at or after GAME_MASTER, because the test compares ordinals.
        if(doubleTap && (ingameEngine.getMapData().mapType == MapType.PVP || ingameEngine.getMapData().mapType == MapType.ARENA ||
            componentRetriever.CREATURE_DATA.get(ingameEngine.getPlayerEntity()).adminType.ordinal() >= AdminType.GAME_MASTER.ordinal()))
        {
            GridPositionComponent playerGridPosition = componentRetriever.GRID_POSITION.get(ingameEngine.getPlayerEntity());

            // can't attack in a safe zone
            if(!ingameEngine.getMapData().getTileData(playerGridPosition.x, playerGridPosition.y).safe)
            {
                // The first creature that qualifies starts PvP. If none does, control falls
                // through to the tap handling below with doubleTap still set.
                for(int i = 0; i < creatureEntities.size(); i++)
                {
                    Entity entity = creatureEntities.get(i);

                    // Never double tap ourselves
                    if(componentRetriever.FADE_OUT_DESTROY.has(entity) || componentRetriever.THE_PLAYER.has(entity))
                    {
                        continue;
                    }

                    RenderPositionComponent renderPositionComponent = componentRetriever.RENDER_POSITION.get(entity);

                    if(renderPositionComponent != null)
                    {
                        // double tap within the margin on a player that was previously tapped
                        if(gamePosition.x > renderPositionComponent.getX()&& gamePosition.x < renderPositionComponent.getX() + 18 &&
                           gamePosition.y > renderPositionComponent.getY() && gamePosition.y < renderPositionComponent.getY() + 18)
                        {
                            CreatureDataComponent creatureData = componentRetriever.CREATURE_DATA.get(entity);

                            // lastTouchedCreatureId was set when the first tap of the pair went
                            // through the tap path. For example, tapping player 7 and tapping it
                            // again within 300 ms matches here. That first tap has already made
                            // player 7 the target, so if this branch does not fire, the tap path
                            // below sees the current target and clears it.
                            if(creatureData.creatureId == lastTouchedCreatureId && creatureData.creatureType == CreatureType.PLAYER)
                            {
                                // cant attack players in a safe zone.
                                GridPositionComponent targetGridPositionComponent = componentRetriever.GRID_POSITION.get(entity);

                                // can't attack in a safe zone
                                if(!ingameEngine.getMapData().getTileData(targetGridPositionComponent.x, targetGridPositionComponent.y).safe)
                                {
                                    // Ok we are initiating PvP
                                    mirageGame.getComponentRetriever().PLAYER_TARGET.get(mirageGame.getIngameEngine().getPlayerEntity()).setTarget(entity, false);
                                    // PvP is started with false as the second setTarget argument,
                                    // whereas an ordinary tap on a player passes true.
                                    mirageGame.perform(mirageGame.newAction(SetTargetCallback.class).build(creatureData.creatureId, TargetType.INITIATE_PVP));

                                    // All three flags are reset before every return, so the same
                                    // touch is not acted on again next frame.
                                    newLongPress = false;
                                    doubleTap = false;
                                    newTap = false;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        // only check for stuff to target if there was a tap, and not a long press
        if(!newLongPress && newTap)
        {
            // Long presses skip creature handling and go straight to loot and signs. Double taps
            // that did not start PvP are handled here as ordinary taps.
            for (int i = 0; i < creatureEntities.size(); i++)
            {
                Entity entity = creatureEntities.get(i);

                // Never care about anyone who is fading out
                if (componentRetriever.FADE_OUT_DESTROY.has(entity))
                {
                    continue;
                }

                RenderPositionComponent renderPositionComponent = componentRetriever.RENDER_POSITION.get(entity);

                if (renderPositionComponent != null)
                {
                    // The hit box is 18 units square from the render position, with strict bounds.
                    // For example, a creature at (32,48) is hit by (40,50) but not by a touch at x
                    // 50, since 32 + 18 is excluded.
                    if (gamePosition.x > renderPositionComponent.getX() && gamePosition.x < renderPositionComponent.getX() + 18 &&
                            gamePosition.y > renderPositionComponent.getY() && gamePosition.y < renderPositionComponent.getY() + 18)
                    {
                        GridPositionComponent playerGridPositionComponent = componentRetriever.GRID_POSITION.get(ingameEngine.getPlayerEntity());

                        // targetting an npc?
                        CreatureDataComponent creatureData = componentRetriever.CREATURE_DATA.get(entity);
                        // This is recorded before any type, range or safe-zone check, so even a
                        // tap that ends in continue or falls through updates it.
                        lastTouchedCreatureId = creatureData.creatureId;

                        if(creatureData.creatureType == CreatureType.NPC_FRIENDLY)
                        {
                            // Must be within 4 tiles to interact with an NPC
                            if (playerGridPositionComponent.isStandingWithinXTilesOf(componentRetriever.GRID_POSITION.get(entity), 4))
                            {
                                // An NPC out of range, or one with several interaction types, is
                                // not handled and the loop moves on. The tap can then still reach
                                // another creature, a loot bag or a sign.
                                NpcInteractionsComponent npcInteractionsComponent = componentRetriever.NPC_INTERACTIONS.get(entity);

                                // only single interaction NPCs are handled
                                if (npcInteractionsComponent.interactionTypes.size() == 1)
                                {
                                    // Ok load up some NPC data
                                    AndroidLoadingTable androidLoadingTable = mirageGame.getIngameScreen().getAndroidLoadingTable();
                                    // The loading table is made active before the request is sent;
                                    // it is given the NPC name and the main game table.
                                    androidLoadingTable.load(creatureData.name, mirageGame.getIngameScreen().getMainGameTable());
                                    mirageGame.getIngameScreen().setActiveTable(androidLoadingTable);

                                    // NPC data requests go through the Connection, while target
                                    // changes go through mirageGame.perform.
                                    final Connection connection = mirageGame.getConnection();

                                    // what kind of NPC did we just tap?
                                    switch (npcInteractionsComponent.interactionTypes.get(0))
                                    {
                                        case BANK:
                                            connection.perform(connection.newAction(GetBankDataCallback.class).build(creatureData.creatureId));
                                            break;
                                        case SHOP:
                                            connection.perform(connection.newAction(GetShopDataCallback.class).build(creatureData.creatureId, creatureData.name));
                                            break;
                                        case ENCHANTER:
                                            connection.perform(connection.newAction(GetEnchanterDataCallback.class).build(creatureData.creatureId));
                                            break;
                                    }

                                    newLongPress = false;
                                    doubleTap = false;
                                    newTap = false;
                                    return;
                                }
                            }
                        }
                        else // if regular player or monster
                        {
                            // can't attack a non-player in a safe zone
                            if(creatureData.creatureType != CreatureType.PLAYER && ingameEngine.getMapData().getTileData(playerGridPositionComponent.x, playerGridPositionComponent.y).safe)
                            {
                                // Skipping with continue lets a touch on a monster, while the
                                // player stands on a safe tile, still reach other creatures, loot
                                // and signs.
                                continue;
                            }

                            // tapping on ourselves clears the target
                            if(componentRetriever.THE_PLAYER.has(entity))
                            {
                                // Clear the target
                                mirageGame.getComponentRetriever().PLAYER_TARGET.get(ingameEngine.getPlayerEntity()).clearTarget();
                                // The CLEAR request carries the player's own creature id.
                                mirageGame.perform(mirageGame.newAction(SetTargetCallback.class).build(componentRetriever.CREATURE_DATA.get(entity).creatureId, TargetType.CLEAR));

                                newLongPress = false;
                                doubleTap = false;
                                newTap = false;
                                return;
                            }

                            // Change the target, to NONE if tapping on current target
                            PlayerTargetComponent playerTargetComponent = componentRetriever.PLAYER_TARGET.get(ingameEngine.getPlayerEntity());
                            Entity target = playerTargetComponent.getTarget();

                            // Tapping the current target again toggles it off. For example, with A
                            // targeted, tapping A sends CLEAR, while tapping B switches to B and
                            // sends NORMAL.
                            TargetType targetType = TargetType.NORMAL;
                            if(target != null && target.equals(entity))
                            {
                                targetType = TargetType.CLEAR;
                            }

                            PlayerTargetComponent playerTarget = mirageGame.getComponentRetriever().PLAYER_TARGET.get(ingameEngine.getPlayerEntity());
                            if(targetType == TargetType.CLEAR)
                            {
                                playerTarget.clearTarget();
                            }
                            else
                            {
                                // The second argument is true only when the new target is a
                                // player.
                                playerTarget.setTarget(entity, creatureData.creatureType != CreatureType.PLAYER ? false : true);
                            }

                            mirageGame.perform(mirageGame.newAction(SetTargetCallback.class).build(creatureData.creatureId, targetType));

                            newLongPress = false;
                            doubleTap = false;
                            newTap = false;

                            return;
                        }
                    }
                }
            }
        }

        // loot bags
        for(int i = 0; i < lootEntities.size(); i++)
        {
            sortedLootEntities.add(lootEntities.get(i));
        }

        // Sorting means bags with a higher SpriteComponent render layer number are tested first,
        // so when bags overlap, the highest-layer bag under the touch gets the request.
        sortedLootEntities.sort(lootBagComparator);

        for(int i = 0; i < sortedLootEntities.size; i++)
        {
            Entity entity = sortedLootEntities.get(i);

            RenderPositionComponent renderPosition = componentRetriever.RENDER_POSITION.get(entity);

            if(renderPosition != null)
            {
                // tapping within the margin of a loot bag
                if(gamePosition.x > renderPosition.getX() && gamePosition.x < renderPosition.getX() + 18 &&
                   gamePosition.y > renderPosition.getY() && gamePosition.y < renderPosition.getY() + 18)
                {
                    // compare positions
                    GridPositionComponent gridPosition = componentRetriever.GRID_POSITION.get(mirageGame.getIngameEngine().getPlayerEntity());
                    GridPositionComponent lootGridPosition = componentRetriever.GRID_POSITION.get(entity);

                    if(gridPosition != null && lootGridPosition != null)
                    {
                        // Range is a square of 4 tiles on each axis. For example, a player at
                        // (10,10) reaches a bag at (14,7) (dx 4, dy 3) but not one at (15,10).
                        int dx = Math.abs(gridPosition.x - lootGridPosition.x);
                        int dy = Math.abs(gridPosition.y - lootGridPosition.y);

                        if(dx <= 4 && dy <= 4)
                        {
                            Connection connection = mirageGame.getConnection();
                            // The bag is identified to the server by its UniqueIdComponent.
                            connection.perform(connection.newAction(LootInfoCallback.class).build(componentRetriever.UNIQUE_ID.get(entity)));

                            newLongPress = false;
                            doubleTap = false;
                            newTap = false;

                            // The buffer is emptied before returning; otherwise the next update
                            // would add the same entities again.
                            sortedLootEntities.clear();

                            return;
                        }
                    }
                }
            }
        }

        // The buffer is emptied here too when no bag matched, before the sign check.
        sortedLootEntities.clear();

        for(int i = 0; i < signEntities.size(); i++)
        {
            Entity entity = signEntities.get(i);

            RenderPositionComponent renderPosition = entity.getComponent(RenderPositionComponent.class);

            if(renderPosition != null)
            {
                // tapping within the margin of a sign
                if(gamePosition.x > renderPosition.getX() && gamePosition.x < renderPosition.getX() + 18 &&
                        gamePosition.y > renderPosition.getY() && gamePosition.y < renderPosition.getY() + 18)
                {
                    // compare positions
                    GridPositionComponent gridPosition = componentRetriever.GRID_POSITION.get(mirageGame.getIngameEngine().getPlayerEntity());
                    GridPositionComponent signGridPosition = componentRetriever.GRID_POSITION.get(entity);

                    if(gridPosition != null && signGridPosition != null)
                    {
                        int dx = Math.abs(gridPosition.x - signGridPosition.x);
                        int dy = Math.abs(gridPosition.y - signGridPosition.y);

                        // Signs use the same 4-tile square range as loot bags.
                        if(dx <= 4 && dy <= 4)
                        {
                            SignComponent sign = componentRetriever.SIGN.get(entity);

                            // Set the sign UI table
                            IngameScreen ingameScreen = mirageGame.getIngameScreen();
                            // The sign table is loaded with this sign's data and made the active
                            // table.
                            ingameScreen.setActiveTable(ingameScreen.getSignTable().load(sign.signData));

                            newLongPress = false;
                            doubleTap = false;
                            newTap = false;

                            sortedLootEntities.clear();

                            return;
                        }
                    }
                }
            }
        }

        // This is reached when nothing matched; the touch is dropped rather than kept for the next
        // frame.
        newLongPress = false;
        doubleTap = false;
        newTap = false;
    }

    @Override
    public boolean touchDown(final float x, final float y, final int pointer, final int button)
    {
        // Touches count only while the main game table is showing, so taps on other tables never
        // reach update.
        if(!mirageGame.getIngameScreen().isMainGameTable())
        {
            return false;
        }

        tmpTouch.set(x, y, 0);
        // This converts screen coordinates to map coordinates. A point with a negative coordinate
        // is ignored entirely and does not update lastTap.
        scaledMapCamera.unproject(tmpTouch);

        if(tmpTouch.x >= 0 && tmpTouch.y >= 0)
        {
            if (lastTap != 0)
            {
                // Two accepted touches at most 300 ms apart form a double tap. For example,
                // lastTap 1000 and now 1250 gives 250, so doubleTap is set. newTap is set in
                // either case, so the second touch is also an ordinary tap.
                if ((System.currentTimeMillis() - lastTap) <= 300)
                {
                    doubleTap = true;
                }
            }

            gamePosition.set(tmpTouch.x, tmpTouch.y);
            newTap = true;

            lastTap = System.currentTimeMillis();
        }

        // Returning false leaves the touch unclaimed, so other input processors can still react to
        // it.
        return false;
    }

    /**
     * The remaining gestures are unused and report themselves as unhandled.
     */
    @Override
    public boolean tap(final float x, final float y, final int count, final int button)
    {
        return false;
    }

    @Override
    public boolean longPress(final float x, final float y)
    {
        // Unlike touchDown, this method first guards against a missing game or screen.
        if(mirageGame == null || mirageGame.getIngameScreen() == null)
        {
            return false;
        }

        if(!mirageGame.getIngameScreen().isMainGameTable())
        {
            return false;
        }

        tmpTouch.set(x, y, 0);
        scaledMapCamera.unproject(tmpTouch);

        if(tmpTouch.x >= 0 && tmpTouch.y >= 0)
        {
            gamePosition.set(tmpTouch.x, tmpTouch.y);
            // The long press overwrites gamePosition with its own point. In update it bypasses
            // creature handling but can still open a loot bag or a sign.
            newLongPress = true;
        }

        // Returns true even when the point has a negative coordinate, claiming the gesture
        // whenever the main game table is showing.
        return true;
    }

    @Override
    public boolean fling(final float velocityX, final float velocityY, final int button)
    {
        return false;
    }

    @Override
    public boolean pan(final float x, final float y, final float deltaX, final float deltaY)
    {
        return false;
    }

    @Override
    public boolean panStop(final float x, final float y, final int pointer, final int button)
    {
        return false;
    }

    @Override
    public boolean zoom(final float initialDistance, final float distance)
    {
        return false;
    }

    @Override
    public boolean pinch(final Vector2 initialPointer1, final Vector2 initialPointer2, final Vector2 pointer1, final Vector2 pointer2)
    {
        return false;
    }

    @Override
    public void pinchStop()
    {

    }

    /**
     * Orders loot entities by their SpriteComponent render layer number, passing o2's number
     * before o1's to AndroidUtils.compareInteger. Each entity sorted here must carry a
     * SpriteComponent.
     */
    private class LootBagComparator implements Comparator<Entity>
    {

        @Override
        public int compare(Entity o1, Entity o2)
        {
            // sort highest to lowest number
            return AndroidUtils.compareInteger(componentRetriever.SPRITE.get(o2).renderLayer.number, componentRetriever.SPRITE.get(o1).renderLayer.number);
        }
    }
}
