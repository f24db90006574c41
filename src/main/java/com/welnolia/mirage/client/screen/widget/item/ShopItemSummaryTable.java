/*
 * Shows a shop offer as an item summary by building a separate item from the offer and pricing its
 * stacks at the offer's currency amount.
 */
package com.welnolia.mirage.client.screen.widget.item;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.npc.interaction.shop.ShopOfferDTO;

public class ShopItemSummaryTable extends ItemSummaryTable {

    private ShopOfferDTO shopOfferDTO;

    public ShopItemSummaryTable(Skin skin, String noItemText, GameController gameController, boolean horizontal) {
        super(skin, noItemText, gameController, horizontal);
    }

    public void setShopOffer(ShopOfferDTO shopOfferDTO, ItemDTO comparisonItemDTO) {
        this.shopOfferDTO = shopOfferDTO;
        // Create virtual item
        selectItem(new ItemDTO(shopOfferDTO.getItemDefinitionDTO(), shopOfferDTO.getItemStacks(), false, false), comparisonItemDTO);
        evaluateCost(1);
    }

    @Override
    public void refresh() {
        // Rebuilds from the stored offer but drops any comparison item.
        setShopOffer(shopOfferDTO, null);
    }

    @Override
    public long getCost(int numberOfStacks) {
        // The price scales linearly: currency 20 for 3 stacks gives 60. With no offer set, the
        // cost is 0.
        return shopOfferDTO == null ? 0 : shopOfferDTO.getCurrency() * numberOfStacks;
    }

}
