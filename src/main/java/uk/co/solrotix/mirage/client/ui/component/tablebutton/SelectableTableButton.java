/*
 * A table row that behaves like a toggle button. Its own ClickListener turns clicks into
 * ChangeEvents, its selected and enabled flags drive its tint, touchability and opacity, and draw
 * paints the selection box on top of the children. Clicking never selects the row by itself:
 * SelectableTableButtonGroup listens for the ChangeEvent and calls setSelected.
 */
package uk.co.solrotix.mirage.client.ui.component.tablebutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageGame;

/**
 * A table that acts as one selectable row. A click fires a ChangeEvent for its
 * SelectableTableButtonGroup; selection tints the row and draws the selection box over it.
 */
public class SelectableTableButton extends Table {

    /**
     * Only changed through setSelected, which also swaps the row's tint between the two colours
     * given at construction.
     */
    private boolean selected;
    /**
     * Starts false, so a new button draws at half opacity until setEnabled(true) is called.
     */
    private boolean enabled;
    private final Color normalColor;
    private final Color selectedColor;
    private final Drawable selectionDrawable;

    public SelectableTableButton(Color normalColor, Color selectedColor, MirageGame mirageGame) {
        super(mirageGame.getAssetController().getSkin());
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        // Looked up once from the skin; draw paints it over the whole row while the row is
        // selected.
        this.selectionDrawable = getSkin().getDrawable("square-button-selection");
        background("square-button");
        setColor(normalColor);
        pad(10f);
        // The row is touchable from the start even though enabled is still false, so until
        // setEnabled is called it takes clicks while drawn faded.
        setTouchable(Touchable.enabled);

        // The event goes back to the pool right after firing, so listeners must not keep it.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                // fire sends the event from this row, so a ChangeListener receives this row as its
                // actor.
                fire(changeEvent);
                Pools.free(changeEvent);
            }
        });
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        setColor(selected ? selectedColor : normalColor);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Disabling also deselects, so re-enabling does not bring a selection back.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            // Applies the tint again for whatever selection state the row already holds.
            setSelected(selected);
            setTouchable(Touchable.enabled);
        } else {
            setSelected(false);
            setTouchable(Touchable.disabled);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Disabled buttons are drawn at half opacity
        super.draw(batch, enabled ? parentAlpha : parentAlpha / 2f);

        if (selected) {
            // The batch colour tints the selection drawable and is set back to white afterwards,
            // so later draws in the same batch are not tinted.
            batch.setColor(selectedColor);
            selectionDrawable.draw(batch, getX(), getY(), getWidth(), getHeight());
            batch.setColor(Color.WHITE);
        }
    }
}
