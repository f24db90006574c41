/*
 * Holds one map tile's state: fixed coordinates, safety, blocking and line-of-sight flags, a
 * damage percentage, optional warp data, a level value and two sets of entities standing on it.
 * Callers register entities through addOccupier and removeOccupier, and the occupancy queries read
 * only the two set sizes.
 */
package uk.co.solrotix.mirage.shared.world;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.ObjectSet;

import uk.co.solrotix.mirage.shared.component.ThePlayerComponent;

public class TileData {
    public final short x;
    public final short y;

    public boolean safe;
    public boolean blocked;
    public boolean lineOfSight;
    public float damagePercentage;

    public WarpData warpData;
    public short levelRequirement;

    /**
     * Sets, so adding an entity already present keeps one entry and size counts distinct entities.
     */
    public final ObjectSet<Entity> playerOccupiers;
    public final ObjectSet<Entity> npcOccupiers;

    public TileData(final short x, final short y) {
        this.x = x;
        this.y = y;

        safe = false;
        blocked = false;
        lineOfSight = false;
        damagePercentage = 0.0f;

        warpData = null;
        levelRequirement = -1;

        playerOccupiers = new ObjectSet<Entity>();
        npcOccupiers = new ObjectSet<Entity>();
    }

    public boolean isOccupiedByMoreThanOnePlayer() {
        // True with two or more players or any NPC; one player and no NPCs gives false, one player
        // and one NPC gives true.
        return (playerOccupiers.size > 1 || npcOccupiers.size > 0);
    }

    public boolean isOccupied() {
        return (playerOccupiers.size > 0 || npcOccupiers.size > 0);
    }

    public boolean isOccupiedByPlayer() {
        return (playerOccupiers.size > 0);
    }

    public boolean isOccupiedByNpc() {
        return (npcOccupiers.size > 0);
    }

    public boolean isWarp() {
        return (warpData != null);
    }

    public void addOccupier(final Entity occupier, final boolean isPlayer) {
        //the local player is never recorded as occupying this tile
        if(occupier.getComponent(ThePlayerComponent.class) != null) {
            return;
        }
        // The flag picks the set, so removal must pass the flag used when adding or the entity
        // stays recorded.
        if(isPlayer) {
            playerOccupiers.add(occupier);
        } else {
            npcOccupiers.add(occupier);
        }
    }

    public void removeOccupier(final Entity occupier, final boolean isPlayer) {
        //the local player is never recorded as occupying this tile
        if(occupier.getComponent(ThePlayerComponent.class) != null) {
            return;
        }
        if(isPlayer) {
            playerOccupiers.remove(occupier);
        } else {
            npcOccupiers.remove(occupier);
        }
    }
}
