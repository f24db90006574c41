/*
 * Summary table that shows a shop offer. It builds an item record from the offer's blueprint and
 * quantity, placed in the inventory with both boolean flags false, and passes it to
 * setItemAndCompare together with the item to compare against.
 */
package item;

import app.ClientGame;
import app.dto.BaseStats;
import app.dto.ShopItem;
import app.item.type.ItemLocation;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import ui.ItemSummaryTable;

/**
 * Item details for an item a shop offers, shown as the offered stack.
 */
public class ItemDetailTooltip extends ItemSummaryTable {

    public ItemDetailTooltip(Skin skin, String emptyMessage, ClientGame game, boolean sideBySide, boolean showCount) {
        super(skin, emptyMessage, game, sideBySide, showCount);
    }

    /**
     * A null shop item clears the details.
     */
    public void setShopItem(ShopItem shopItem, BaseStats compareItem) {
        if (shopItem == null) {
            setItemAndCompare(null, compareItem);
            return;
        }
        // A new record is built on every call, so the details never hold the shop item object
        // itself.
        setItemAndCompare(new BaseStats(shopItem.getBlueprint(), shopItem.getQuantity(), false, false, ItemLocation.INVENTORY), compareItem);
    }
}
