/*
 * Skinned table used as a toggleable button. It tints itself with the normal or selected color,
 * and when selected it draws a selection overlay on top. A click fires a change event so that
 * listeners can react, such as a selection group. Disabling deselects it, blocks touch and halves
 * its drawing opacity.
 */
package app.tooltip;

import app.ClientGame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

public class SelectableButton extends Table {

    /**
     * Starts false and the constructor never sets it, so a new button draws at half opacity until
     * setEnabled(true) is called, even though it is already touchable.
     */
    private boolean selected;
    private boolean enabled;
    private final Color normalColor;
    private final Color selectedColor;
    private final Drawable selectionDrawable;

    public SelectableButton(Color normalColor, Color selectedColor, ClientGame game) {
        super(game.getAssetManager().getSkin());
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.selectionDrawable = this.getSkin().getDrawable("square-button-selection");
        background("square-button");
        this.setColor(normalColor);
        pad(10.0f);
        setTouchable(Touchable.enabled);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent inputEvent, float x, float y) {
                // A click becomes a pooled ChangeEvent, so ChangeListeners on this actor or its
                // ancestors are notified; the event goes back to the pool once fire returns.
                ChangeListener.ChangeEvent e = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(e);
                Pools.free(e);
            }
        });
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            this.setColor(selectedColor);
        } else {
            this.setColor(normalColor);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            // Reapplies the current selection tint. Disabling already cleared selected, so a
            // re-enabled button comes back unselected.
            this.setSelected(selected);
            this.setTouchable(Touchable.enabled);
        } else {
            this.setSelected(false);
            this.setTouchable(Touchable.disabled);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Disabled buttons are drawn at half opacity
        super.draw(batch, !enabled ? Math.max(0, parentAlpha / 2) : parentAlpha);
        if (selected) {
            // The overlay uses selectedColor, and the batch color is reset to white afterward so
            // that later draws are not tinted.
            batch.setColor(selectedColor);
            selectionDrawable.draw(batch, this.getX(), this.getY(), this.getWidth(), this.getHeight());
            batch.setColor(Color.WHITE);
        }
    }
}
