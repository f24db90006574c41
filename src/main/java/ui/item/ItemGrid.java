/*
 * Table that lays out item buttons in rows, with as many columns as fit the current width. refresh
 * rebuilds every cell from the buttons array, and layout calls it whenever the width allows a
 * different column count. Buttons also join the shared ThumbButtonGroup while the grid is
 * selectable. updateItem keeps a button in step with the server's copy of its item and drops it
 * once the item leaves the inventory.
 */
package ui.item;

import app.dto.BaseStats;
import app.item.type.ItemLocation;
import app.ui.hud.ThumbButtonGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;

/**
 * Grid of item buttons that wraps to as many columns as fit its width. One button at a time is
 * selected through the grid's button group.
 */
public class ItemGrid<T extends ItemThumbButton> extends Table {

    /**
     * Together with SLOT_PAD on both sides, each cell takes 74 px; columnsForWidth divides the
     * width by this.
     */
    private static final float SLOT_SIZE = 64f;
    private static final float SLOT_PAD = 5f;

    /**
     * Holds only the buttons added while selectable was true.
     */
    private final ThumbButtonGroup<T> selection;
    private final Array<T> buttons;

    /**
     * When true, refresh pads the last row with faded slots that cannot be touched.
     */
    private boolean showEmptySlots;
    /**
     * Read only when a button is added; changing it later does not move existing buttons into or
     * out of the selection group.
     */
    private boolean selectable;
    /**
     * Column count used by the last refresh; layout compares against it to spot a width change. It
     * is 0 until the first refresh.
     */
    private int columns;

    public ItemGrid(Skin skin) {
        super(skin);
        selection = new ThumbButtonGroup<>();
        buttons = new Array<>();
        showEmptySlots = true;
        selectable = true;
        columns = 0;
        top().left();
    }

    public void addItem(T button) {
        buttons.add(button);
        // Buttons of a grid that is not selectable stay out of the group, so clicking them
        // checks nothing.
        if (selectable) {
            selection.add(button);
        }
        // Every add rebuilds all cells, so adding n buttons one by one rebuilds the grid n times.
        refresh();
    }

    /**
     * Refreshes the button that holds an item with the same instance id. An item that has left the
     * inventory (equipped, banked, or used up) loses its button. An item with no button yet is
     * left to the caller, which adds a new button for it.
     */
    public void updateItem(BaseStats item) {
        for (T button : buttons) {
            if (button.getItem() != null && button.getItem().getInstanceId() == item.getInstanceId()) {
                if (item.getLocation() == ItemLocation.INVENTORY && item.getCount() > 0) {
                    button.setItem(item, getSkin());
                } else {
                    // The return below ends the loop straight after this removal, so iteration
                    // never goes on over the changed array.
                    buttons.removeValue(button, true);
                    selection.remove(button);
                    refresh();
                }
                return;
            }
        }
    }

    /**
     * Unlike the other changes, this does not call refresh, so no empty slots show until refresh
     * runs again.
     */
    public void clearItems() {
        buttons.clear();
        selection.clear();
        clearChildren();
    }

    public ThumbButtonGroup<T> getSelection() {
        return selection;
    }

    /**
     * A button with no item adds null to the list.
     */
    public Array<BaseStats> getItems() {
        Array<BaseStats> items = new Array<>();
        for (T button : buttons) {
            items.add(button.getItem());
        }
        return items;
    }

    public void setShowEmptySlots(boolean showEmptySlots) {
        this.showEmptySlots = showEmptySlots;
        refresh();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Places the buttons again, row by row, at the column count the current width allows. With
     * empty slots shown, the last row is filled up with faded slots.
     */
    public void refresh() {
        clearChildren();
        // Before the table has a width, getWidth is 0 and columnsForWidth gives 1, so the first
        // refresh builds a single column.
        columns = columnsForWidth(getWidth());

        int index = 0;
        for (T button : buttons) {
            // Example: with 3 columns, indexes 3 and 6 start new rows.
            if (index > 0 && index % columns == 0) {
                row();
            }
            add(button).size(SLOT_SIZE).pad(SLOT_PAD);
            index++;
        }

        if (showEmptySlots) {
            // index == 0 makes an empty grid still show one full row of slots; otherwise slots are
            // added until the row is full. Example: 5 buttons in 4 columns get 3 faded slots.
            while (index == 0 || index % columns != 0) {
                if (index > 0 && index % columns == 0) {
                    row();
                }
                Image slot = new Image(getSkin().getDrawable("square-button"));
                slot.setColor(new Color(1f, 1f, 1f, 0.3f));
                slot.setTouchable(Touchable.disabled);
                add(slot).size(SLOT_SIZE).pad(SLOT_PAD);
                index++;
            }
        }

        // Tells parent layouts that the preferred size has changed with the new rows.
        invalidateHierarchy();
    }

    @Override
    public void layout() {
        // A new width that fits another column count places the buttons again.
        if (getWidth() > 0 && columnsForWidth(getWidth()) != columns) {
            refresh();
        }
        super.layout();
    }

    private int columnsForWidth(float width) {
        // Example: width 300 gives 300 / 74 = 4.05, so 4 columns; any width under 74 still gives
        // 1.
        return Math.max(1, (int) (width / (SLOT_SIZE + SLOT_PAD * 2)));
    }
}
