/*
 * Shows a shop entry as an item thumbnail: the ShopItem's blueprint and quantity go to the parent
 * button as inventory-located BaseStats, while the ShopItem itself is kept for callers and handed
 * to the tooltip when one exists.
 */
package app.ui.hud;

import app.dto.BaseStats;
import app.dto.ShopItem;

import app.ClientGame;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.item.type.ItemLocation;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;

public class ItemButton extends ItemThumbButton {

    private ShopItem shopItem;

    public ItemButton(Skin skin, ClientGame game) {
        super(skin, game, false);
    }

    public ShopItem getShopItem() {
        return shopItem;
    }

    /**
     * The shown stats and the stored entry are replaced together; tooltip is inherited and may be
     * null, so it is only fed when present.
     */
    public void setShopItem(ShopItem item, Skin skin) {
        this.shopItem = item;
        super.setItem(
                new BaseStats(
                        item.getBlueprint(),
                        item.getQuantity(),
                        false,
                        false,
                        ItemLocation.INVENTORY),
                skin
        );

        if(tooltip!=null) {
            tooltip.setData(item);
        }
    }

    /**
     * Unlike the two-argument constructor, the item's stats reach the parent at construction
     * instead of through setItem.
     */
    public ItemButton(ShopItem item, Skin skin, ClientGame game) {
        super(
                new BaseStats(
                        item.getBlueprint(),
                        item.getQuantity(),
                        false,
                        false,
                        ItemLocation.INVENTORY),
                skin,
                game,
                false
        );
        this.shopItem = item;

        if(tooltip!=null) {
            tooltip.setData(item);
        }
    }
}
