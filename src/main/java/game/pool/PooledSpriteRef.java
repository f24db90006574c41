package game.pool;

import app.dto.InventoryItem;

import lombok.Getter;

public class PooledSpriteRef extends GaldaVio.Event {
    @Getter private InventoryItem sprite;
    @Getter private boolean flipped;

    /**
     * Sets both fields and returns this, so reset then configure fully reuses an instance.
     */
    public PooledSpriteRef configure(InventoryItem sprite, boolean flipped) {
        this.sprite = sprite;
        this.flipped = flipped;
        return this;
    }

    @Override
    public void reset() {
        sprite = null;
        flipped = false;
    }
}
