/*
 * Extends the item summary for selling by adding a row under the inherited stats that shows the
 * sell price split into gold, silver and copper. setItemDTO stores the item, hands a copy of it to
 * selectItem, builds the price for one stack and appends the reusable costTable. evaluateCost can
 * be called again with a stack count to rebuild only the price. refresh reapplies the stored item
 * with no comparison item.
 */
package com.welnolia.mirage.client.screen.widget.item;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;

public class SellItemSummaryTable extends ItemSummaryTable {

    /**
     * Kept so refresh and evaluateCost can rebuild from it; while it is null, evaluateCost adds
     * nothing.
     */
    private ItemDTO itemDTO;

    private Table costTable = new Table();

    public SellItemSummaryTable(Skin skin, String noItemText, GameController gameController, boolean horizontal) {
        super(skin, noItemText, gameController, horizontal);
    }

    public void setItemDTO(ItemDTO itemDTO, ItemDTO comparisonItemDTO) {
        this.itemDTO = itemDTO;
        // A new ItemDTO built from the definition, stack count, elite and soulbound flags is
        // shown, not the stored instance.
        selectItem(new ItemDTO(itemDTO.getItemDefinitionDTO(), itemDTO.getStacks(), itemDTO.isElite(),
                itemDTO.isSoulbound()), comparisonItemDTO);
        evaluateCost(1);

        statsTable.row();
        statsTable.add(costTable).center().padTop(10f);
    }

    @Override
    public void refresh() {
        setItemDTO(itemDTO, null);
    }

    public void evaluateCost(int numberOfStacks) {
        if (null != itemDTO) {
            // costTable is reused on each call, so the old coin widgets are removed before the new
            // ones are added.
            costTable.clear();

            Skin skin = getSkin();

            // The total is in copper, with 100 copper to a silver and 10000 to a gold. For
            // example, 12345 becomes 1 gold, 23 silver and 45 copper. A denomination with a zero
            // count gets no icon or label, so 10005 shows only gold 1 and copper 5, and a total of
            // zero leaves the table empty.
            long currency = itemDTO.getItemDefinitionDTO().getSellValue() * numberOfStacks;
            long amountOfGold = currency / 10000;
            if (0 != amountOfGold) {
                Image goldImage = new Image(gameController.getAssetController().findRegion("gold"));
                Label goldLabel = new Label(String.valueOf(amountOfGold), skin);
                goldLabel.setColor(Colors.get("gold"));
                costTable.add(goldImage).size(20f).padRight(5f);
                costTable.add(goldLabel).padRight(10f);
            }
            currency = currency % 10000;

            long amountOfSilver = currency / 100;
            if (0 != amountOfSilver) {
                Image silverImage = new Image(gameController.getAssetController().findRegion("silver"));
                Label silverLabel = new Label(String.valueOf(amountOfSilver), skin);
                silverLabel.setColor(Colors.get("silver"));
                costTable.add(silverImage).size(20f).padRight(5f);
                costTable.add(silverLabel).padRight(10f);
            }
            currency = currency % 100;

            long amountOfCopper = currency;
            if (0 != amountOfCopper) {
                Image copperImage = new Image(gameController.getAssetController().findRegion("copper"));
                Label copperLabel = new Label(String.valueOf(amountOfCopper), skin);
                copperLabel.setColor(Colors.get("copper"));
                costTable.add(copperImage).size(20f).padRight(5f);
                // Copper is the last element in the row, so it gets no right padding.
                costTable.add(copperLabel);
            }
        }
    }

}
