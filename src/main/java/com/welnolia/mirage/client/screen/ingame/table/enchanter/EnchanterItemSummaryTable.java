/*
 * Extends the item summary to preview an enchant. The stats list shows the item's current
 * modifiers, marks an existing elemental enchant with a red minus and adds the offered modifier
 * with a green plus. The cost area compares the currency carried against the item's requirement.
 * setEnchantOffer stores the enchanter, offer and currency item and then selects the item, and
 * refresh replays that call with the stored values so the offer survives a refresh of the base
 * table.
 */
package com.welnolia.mirage.client.screen.ingame.table.enchanter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ArmourDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.ItemModifierDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchantOfferDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchanterDefinitionDTO;
import com.welnolia.mirage.client.screen.widget.item.ItemSummaryTable;
import com.welnolia.mirage.client.type.ModifierSignificance;

public class EnchanterItemSummaryTable extends ItemSummaryTable {
    /**
     * Offer state is written only by setEnchantOffer and read by the overridden builders below; a
     * null currencyItemDTO counts as carrying none.
     */
    private EnchanterDefinitionDTO enchanterDefinitionDTO;
    private EnchantOfferDTO enchantOfferDTO;
    private ItemDTO currencyItemDTO;

    public EnchanterItemSummaryTable(Skin skin, String noItemText, GameController gameController, boolean horizontal) {
        super(skin, noItemText, gameController, horizontal);
    }

    public void setEnchantOffer(EnchanterDefinitionDTO enchanterDefinitionDTO, EnchantOfferDTO enchantOfferDTO, ItemDTO itemToEnchantDTO, ItemDTO currencyItemDTO) {
        this.enchanterDefinitionDTO = enchanterDefinitionDTO;
        this.enchantOfferDTO = enchantOfferDTO;
        this.currencyItemDTO = currencyItemDTO;

        // The fields are assigned first so generateItemModifiers and evaluateCost see the new
        // offer whenever the base table runs them for this selection.
        selectItem(itemToEnchantDTO, null);
    }

    @Override
    public void refresh() {
        // super.itemDTO is the item currently selected, so this rebuilds with the same item, offer
        // and currency.
        setEnchantOffer(enchanterDefinitionDTO, enchantOfferDTO, super.itemDTO, currencyItemDTO);
    }

    @Override
    protected void generateItemModifiers() {
        for (ItemModifierDTO itemModifierDTO : super.itemDTO.getItemModifierDTOs()) {
            // A null result means the base table has nothing to draw for this modifier, and the
            // modifier is skipped.
            Table resistanceTableModifier = generateResistanceTableModifier(itemModifierDTO);

            if (resistanceTableModifier != null) {
                // Only a nonzero elemental enchant gets the red minus pane; one with value 0 falls
                // to the plain left-aligned row.
                if (itemModifierDTO.getModifierSignificance() == ModifierSignificance.ELEMENTAL_ENCHANT && itemModifierDTO.getValueAsInt() != 0) {
                    Label minusLabel = new Label("-", getSkin());
                    minusLabel.setColor(Color.RED);

                    Table minusTable = new Table(getSkin());
                    minusTable.setBackground("translucent-pane");
                    minusTable.setColor(Color.RED);
                    minusTable.add(minusLabel).padLeft(10).padRight(8);
                    minusTable.add(resistanceTableModifier).padRight(10);

                    super.statsTable.add(minusTable).expandX().fillX().padBottom(5).row();
                } else {
                    super.statsTable.add(resistanceTableModifier).left().row();
                }
            }
        }

        // An offer value of 0 adds no row. The modifier built here exists only to draw the preview
        // and is never added to the item's modifier list.
        if (enchantOfferDTO.getValue() != 0) {
            ItemModifierDTO newItemModifierDTO = new ItemModifierDTO();
            newItemModifierDTO.setModifierSignificance(ModifierSignificance.ELEMENTAL_ENCHANT);
            newItemModifierDTO.setModifierType(enchantOfferDTO.getModifierType());
            newItemModifierDTO.setValue(enchantOfferDTO.getValue());

            Table resistanceTableModifier = generateResistanceTableModifier(newItemModifierDTO);
            if (resistanceTableModifier != null) {
                Label plusLabel = new Label("+", getSkin());
                plusLabel.setColor(Color.GREEN);

                Table plusTable = new Table(getSkin());
                plusTable.setBackground("translucent-pane");
                plusTable.setColor(Color.GREEN);
                plusTable.add(plusLabel).padLeft(10).padRight(5);
                plusTable.add(resistanceTableModifier).padRight(10);

                super.statsTable.add(plusTable).expandX().fillX().row();
            }
        }
    }

    @Override
    public void evaluateCost(int numberOfStacks) {
        // The cost area is cleared on every call so repeated evaluations don't stack cost rows.
        // With no offer or no item it stays empty.
        costTable.clear();
        if (enchantOfferDTO != null && super.itemDTO != null) {
            int requirement = 0;
            // The price is the item's own requirement: a weapon's skill requirement or an armour's
            // level requirement, and 0 for any other definition.
            if (super.itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
                requirement = ((WeaponDefinitionDTO) super.itemDTO.getItemDefinitionDTO()).getSkillRequirement();
            } else if (super.itemDTO.getItemDefinitionDTO() instanceof ArmourDefinitionDTO) {
                requirement = ((ArmourDefinitionDTO) super.itemDTO.getItemDefinitionDTO()).getLevelRequirement();
            }

            int availableCurrency = 0;
            if (currencyItemDTO != null) {
                availableCurrency = currencyItemDTO.getStacks();
            }

            Image currencyImage = new Image(gameController.getAssetController().getItemSprite(enchantOfferDTO.getItemDefinitionDTO()));

            Label currencyRequirementLabel = new Label("", super.getSkin());
            currencyRequirementLabel.setText(availableCurrency + " / " + requirement);
            // Example: armour with level requirement 20 and 15 currency carried shows "15 / 20" in
            // yellow; with 25 carried it shows "25 / 20" in green.
            if (requirement <= availableCurrency) {
                currencyRequirementLabel.setColor(Color.GREEN);
            } else {
                currencyRequirementLabel.setColor(Color.YELLOW);
            }

            costTable.add(currencyImage).size(20).padRight(5);
            costTable.add(currencyRequirementLabel);
        }
    }

}
