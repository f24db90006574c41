/*
 * Shows a shop offer in the inherited item summary table and prices it as the offer's currency per
 * unit times the quantity.
 */
package uk.co.solrotix.mirage.client.ui.component.item;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ShopOfferDTO;

public class ShopItemSummaryTable extends ItemSummaryTable
{
    private ShopOfferDTO shopOfferDTO;

    public ShopItemSummaryTable(Skin skin, String actionName, MirageGame game, boolean overlayButton)
    {
        super(skin, actionName, game, overlayButton);
    }

    public void setShopOffer(ShopOfferDTO shopOfferDTO, ItemDTO inventoryRepresentation)
    {
        this.shopOfferDTO = shopOfferDTO;
        // Builds a new ItemDTO from the offer's definition and stack count, then evaluates the
        // cost for a quantity of 1.
        selectItem(new ItemDTO(shopOfferDTO.getItemDefinitionDTO(), shopOfferDTO.getItemStacks(), false, false), inventoryRepresentation);
        evaluateCost(1);
    }

    @Override
    public void refresh()
    {
        // Rebuilds from the stored offer and drops any inventory representation passed earlier.
        setShopOffer(shopOfferDTO, null);
    }

    @Override
    public long getCost(int quantity)
    {
        if (shopOfferDTO == null)
        {
            return 0;
        }

        // For example, a currency of 25 at quantity 3 gives 75.
        return shopOfferDTO.getCurrency() * quantity;
    }
}
