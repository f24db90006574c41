/*
 * Shows item thumb buttons in a flow group, keeps them in a toggle group, and copies their item
 * DTOs into a parallel array. addButton only registers a button. refresh then sorts the buttons
 * and rebuilds the visible children in that order. removeItemDTO and removeButton keep the toggle
 * group, the DTO array and the children in step, and clearAll empties all three.
 */
package uk.co.solrotix.mirage.client.ui.component.item;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import client.ui.widget.FlowGroup;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButtonComparator;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButtonToggleGroup;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class ItemFlowLayout<T extends ItemSelectionThumbButton> extends FlowGroup
{
    private static final Logger log = LoggerFactory.getLogger(ItemFlowLayout.class);

    private Skin skin;
    private ThumbButtonToggleGroup<T> itemSelectionGroup;
    /**
     * Holds each registered button's DTO in insertion order, not display order.
     */
    private Array<ItemDTO> itemDTOs;
    /**
     * When true, refresh fires a change event on the first button after sorting.
     */
    private boolean autoSelectFirst;

    public ItemFlowLayout(Skin skin)
    {
        super(10);
        this.skin = skin;
        this.itemSelectionGroup = new ThumbButtonToggleGroup<>();
        this.itemDTOs = new Array<>();
        this.autoSelectFirst = true;
    }

    public ThumbButtonToggleGroup<T> getItemSelectionGroup()
    {
        return itemSelectionGroup;
    }

    /**
     * The button is not added as a child, so it stays hidden until the next refresh.
     */
    public void addButton(T button)
    {
        itemSelectionGroup.addButton(button);
        itemDTOs.add(button.getItemDTO());
    }

    public void refresh()
    {
        itemSelectionGroup.getButtons().sort(new ItemSelectionThumbButtonComparator());

        // Clearing first stops children from being added twice when refresh runs again.
        this.clearChildren();

        for (T button : itemSelectionGroup.getButtons())
        {
            this.addActor(button);
        }

        if (autoSelectFirst && itemSelectionGroup.getButtons().size > 0)
        {
            // A ChangeEvent runs the button's own change listeners as if it had been picked.
            itemSelectionGroup.getButtons().first().fire(new ChangeListener.ChangeEvent());
        }
    }

    /**
     * Matches buttons by item id. A non-stackable match, or a stackable one with the same stack
     * count, removes the button. A stackable match with a different count keeps the button and
     * lowers its stacks: 10 held minus 3 removed leaves 7.
     */
    public void removeItemDTO(ItemDTO i)
    {
        ItemSelectionThumbButton foundButton = null;

        for (ItemSelectionThumbButton b : itemSelectionGroup.getButtons())
        {
            ItemDTO thisItem = b.getItemDTO();

            if (thisItem.getItemId() != i.getItemId())
            {
                // not the same
                continue;
            }

            if (thisItem.getItemDefinitionDTO().isStackable() == false)
            {
                foundButton = b;
                break;
            }

            // stackable
            if (thisItem.getStacks() != i.getStacks())
            {
                // subtract stacks and get out of here
                thisItem.setStacks(thisItem.getStacks() - i.getStacks());
                return;
            }

            // exact match
            foundButton = b;
        }

        if (foundButton != null)
        {
            removeButton((T) foundButton);
        }
        else
        {
            // Reached only when no id matched, so nothing was changed.
            log.error("Tried to remove an Item that didn't exist from an ItemFlowLayout");
        }
    }

    public void removeButton(T button)
    {
        itemSelectionGroup.removeButton(button);
        // Passing false makes removeValue compare with equals rather than identity.
        itemDTOs.removeValue(button.getItemDTO(), false);
        removeActor(button);
    }

    public Array<ItemDTO> getItemDTOs()
    {
        return itemDTOs;
    }

    public void clearAll()
    {
        clearChildren();
        itemSelectionGroup.clear();
        itemDTOs.clear();
    }

    public void setAutoSelectFirst(boolean autoSelectFirst)
    {
        this.autoSelectFirst = autoSelectFirst;
    }
}
