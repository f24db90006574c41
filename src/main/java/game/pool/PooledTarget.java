package game.pool;

import app.dto.InventoryItem;

public class PooledTarget extends GaldaVio.Event {
    private InventoryItem sprite;

    public PooledTarget setSprite(InventoryItem sprite) {
        this.sprite = sprite;
        return this;
    }

    /**
     * Drops the item reference so a reused instance starts empty.
     */
    @Override
    public void reset() {
        sprite = null;
    }
}
