/*
 * Gameplay state for one map cell: safety, blocking and line-of-sight flags, an optional warp
 * target, a level requirement (-1 when none) and the entities standing on it. Entities with a
 * ThePlayerComponent are ignored when adding and removing occupiers, so isOccupied reports only
 * other creatures.
 */
package com.welnolia.mirage.client.game.world;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.ObjectSet;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;

public class TileData {

    public final short x;
    public final short y;
    public boolean safe;
    public boolean blocked;
    public boolean lineOfSight;
    public WarpData warpData;
    public short levelRequirement;
    public final ObjectSet<Entity> occupiers;

    public TileData(short x, short y) {
        this.x = x;
        this.y = y;
        safe = false;
        blocked = false;
        lineOfSight = false;
        warpData = null;
        levelRequirement = -1;
        occupiers = new ObjectSet<Entity>();
    }

    public boolean isOccupied() {
        return occupiers.size > 0;
    }

    public boolean isWarp() {
        return warpData != null;
    }

    public void addOccupier(Entity occupier) {
        if (occupier.getComponent(ThePlayerComponent.class) == null) {
            occupiers.add(occupier);
        }
    }

    public void removeOccupier(Entity occupier) {
        if (occupier.getComponent(ThePlayerComponent.class) == null) {
            occupiers.remove(occupier);
        }
    }

}
