/*
 * Lays out item thumb buttons in a flow group and keeps three views of them in step: the toggle
 * group that owns selection, the child actors that are drawn, and a list of their item DTOs.
 * Buttons added with addButton only appear on screen after refresh, which sorts the group,
 * rebuilds the children and may select the first button. removeButton takes a button out of all
 * three places, and removeItemDTO finds the button for an item and can shrink its stack instead.
 */
package com.welnolia.mirage.client.screen.widget.item;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import client.ui.widget.FlowGroup;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButtonComparator;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemFlowLayout<T extends ItemSelectionThumbButton> extends FlowGroup {

    private static final Logger log = LoggerFactory.getLogger(ItemFlowLayout.class);

    private Skin skin;
    private ThumbButtonToggleGroup<T> itemSelectionGroup;
    private Array<ItemDTO> itemDTOs;
    private boolean autoSelectFirst;

    public ItemFlowLayout(Skin skin) {
        super(10f);
        this.skin = skin;
        itemSelectionGroup = new ThumbButtonToggleGroup<T>();
        itemDTOs = new Array<ItemDTO>();
        autoSelectFirst = true;
    }

    public ThumbButtonToggleGroup<T> getItemSelectionGroup() {
        return itemSelectionGroup;
    }

    /**
     * The button is neither a child actor nor sorted yet; refresh must run before it shows.
     */
    public void addButton(T itemSelectionThumbButton) {
        itemSelectionGroup.addButton(itemSelectionThumbButton);
        itemDTOs.add(itemSelectionThumbButton.getItemDTO());
    }

    /**
     * clearChildren() drops every child actor, so the sorted buttons must be added back. itemDTOs
     * keeps insertion order, not the sorted order.
     */
    public void refresh() {
        itemSelectionGroup.getButtons().sort(new ItemSelectionThumbButtonComparator());
        clearChildren();
        for (T itemSelectionThumbButton : itemSelectionGroup.getButtons()) {
            addActor(itemSelectionThumbButton);
        }
        // Firing a change event on the first button, which is the lowest in sort order, selects
        // it; this is skipped when the group is empty or auto selection is off.
        if (autoSelectFirst && itemSelectionGroup.getButtons().size > 0) {
            itemSelectionGroup.getButtons().first().fire(new ChangeListener.ChangeEvent());
        }
    }

    public void removeItemDTO(ItemDTO itemDTO) {
        T buttonToRemove = null;
        buttonSearch:
        for (T thumbButton : itemSelectionGroup.getButtons()) {
            ItemDTO buttonDTO = thumbButton.getItemDTO();
            if (buttonDTO.getItemId() == itemDTO.getItemId()) {
                if (!itemDTO.getItemDefinitionDTO().isStackable()) {
                    buttonToRemove = thumbButton;
                    break buttonSearch;
                } else if (buttonDTO.getStacks() == itemDTO.getStacks()) {
                    buttonToRemove = thumbButton;
                } else {
                    // Only remove the amount of stacks from the existing DTO
                    buttonDTO.setStacks(buttonDTO.getStacks() - itemDTO.getStacks());
                    return;
                }
            }
        }
        if (buttonToRemove == null) {
            log.error("Tried to remove an Item that didn't exist from an ItemFlowLayout");
        } else {
            removeButton(buttonToRemove);
        }
    }

    public void removeButton(T itemSelectionThumbButton) {
        itemSelectionGroup.removeButton(itemSelectionThumbButton);
        // Matches with equals, not identity.
        itemDTOs.removeValue(itemSelectionThumbButton.getItemDTO(), false);
        removeActor(itemSelectionThumbButton);
    }

    public Array<ItemDTO> getItemDTOs() {
        return itemDTOs;
    }

    /**
     * clearChildren() alone leaves the toggle group and itemDTOs filled, so all three are emptied
     * here.
     */
    public void clearAll() {
        clearChildren();
        itemSelectionGroup.clear();
        itemDTOs.clear();
    }

    public void setAutoSelectFirst(boolean autoSelectFirst) {
        this.autoSelectFirst = autoSelectFirst;
    }
}
