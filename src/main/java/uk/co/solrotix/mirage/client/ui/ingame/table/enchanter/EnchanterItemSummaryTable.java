/*
 * Item summary that previews what an enchant offer would do to the selected item and shows
 * currency held against currency needed. setEnchantOffer stores the enchanter, offer and currency
 * stack before calling selectItem, and refresh replays it with the stored values.
 * generateItemModifiers marks elemental enchants that the offer would replace and the enchant it
 * would add. evaluateCost compares the currency stack with the item's requirement.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.enchanter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.item.ItemSummaryTable;
import uk.co.solrotix.mirage.shared.network.dto.domain.ArmourDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchantOfferDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchanterDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemModifierDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.ModifierSignificance;

public class EnchanterItemSummaryTable extends ItemSummaryTable {

    private EnchanterDefinitionDTO enchanterDefinitionDTO;
    private EnchantOfferDTO enchantOfferDTO;
    private ItemDTO currencyItemDTO;

    public EnchanterItemSummaryTable(Skin skin, String nullMessage, MirageGame mirageGame, boolean showCost) {
        super(skin, nullMessage, mirageGame, showCost);
    }

    /**
     * The offer and currency must be stored before selectItem, since the overridden methods below
     * read these fields.
     */
    public void setEnchantOffer(EnchanterDefinitionDTO enchanterDefinitionDTO, EnchantOfferDTO enchantOfferDTO, ItemDTO itemDTO, ItemDTO currencyItemDTO) {
        this.enchanterDefinitionDTO = enchanterDefinitionDTO;
        this.enchantOfferDTO = enchantOfferDTO;
        this.currencyItemDTO = currencyItemDTO;

        this.selectItem(itemDTO, null);
    }

    @Override
    public void refresh() {
        this.setEnchantOffer(this.enchanterDefinitionDTO, this.enchantOfferDTO, this.itemDTO, this.currencyItemDTO);
    }

    /**
     * Every resistance row of the item is listed. A row of the offered type is shown plainly and
     * counts as a match, a non-zero elemental enchant of another type is boxed red with "-", and
     * any other row is shown plainly. A row with no resistance table is skipped.
     */
    @Override
    protected void generateItemModifiers() {
        boolean modifierTypeMatched = false;
        for (ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs()) {
            Table modifierTable = this.generateResistanceTableModifier(itemModifierDTO);

            if (modifierTable == null) {
                continue;
            }

            // When the item already has the offered type, no "+" row is added below.
            if (itemModifierDTO.getModifierType() == enchantOfferDTO.getModifierType()) {
                modifierTypeMatched = true;
                this.statsTable.add(modifierTable).left().row();
            } else if (itemModifierDTO.getModifierSignificance() == ModifierSignificance.ELEMENTAL_ENCHANT && itemModifierDTO.getValueAsInt() != 0) {
                Label changeLabel = new Label("-", getSkin());
                changeLabel.setColor(Color.RED);

                Table containerTable = new Table(getSkin());
                containerTable.setBackground("translucent-pane");
                containerTable.setColor(Color.RED);
                containerTable.add(changeLabel).padLeft(10).padRight(8);
                containerTable.add(modifierTable).padRight(10);

                this.statsTable.add(containerTable).expandX().fillX().padBottom(5).row();
            } else {
                this.statsTable.add(modifierTable).left().row();
            }
        }

        if (modifierTypeMatched) {
            return;
        }

        // Offers with a value of 0 add no "+" row. For other offers a temporary modifier is built
        // from the offer so the shared row builder can draw it.
        if (this.enchantOfferDTO.getValue() != 0) {
            ItemModifierDTO changeModifierDTO = new ItemModifierDTO();
            changeModifierDTO.setModifierSignificance(ModifierSignificance.ELEMENTAL_ENCHANT);
            changeModifierDTO.setModifierType(this.enchantOfferDTO.getModifierType());
            // The value is stored as a string, so 15 becomes "15".
            changeModifierDTO.setValue(String.valueOf(this.enchantOfferDTO.getValue()));

            Table modifierTable = generateResistanceTableModifier(changeModifierDTO);

            if (modifierTable != null) {
                Label changeLabel = new Label("+", getSkin());
                changeLabel.setColor(Color.GREEN);

                Table containerTable = new Table(getSkin());
                containerTable.setBackground("translucent-pane");
                containerTable.setColor(Color.GREEN);
                containerTable.add(changeLabel).padLeft(10).padRight(5);
                containerTable.add(modifierTable).padRight(10);

                this.statsTable.add(containerTable).expandX().fillX().row();
            }
        }
    }

    @Override
    public void evaluateCost(int cost) {
        // The cost table is cleared before the early return, so a cost left from a previously
        // selected item disappears when there is no offer or item.
        this.costTable.clear();

        if (enchantOfferDTO == null || itemDTO == null) {
            return;
        }

        // The cost rule matches the colouring in EnchantItemSelectionTable: a weapon's skill
        // requirement or an armour's level requirement, and 0 for any other item.
        int itemReq = 0;

        if (this.itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
            itemReq = ((WeaponDefinitionDTO) itemDTO.getItemDefinitionDTO()).getSkillRequirement();
        } else if (this.itemDTO.getItemDefinitionDTO() instanceof ArmourDefinitionDTO) {
            itemReq = ((ArmourDefinitionDTO) itemDTO.getItemDefinitionDTO()).getLevelRequirement();
        }

        // With no currency stack the count is 0; for example 8 stacks against a requirement of 12
        // shows "8 / 12" in yellow, and 12 or more stacks show it in green.
        int itemCount = this.currencyItemDTO != null ? this.currencyItemDTO.getStacks() :0;

        Image coinImage = new Image(this.mirageGame.getAssetController().getItemSprite(enchantOfferDTO.getItemDefinitionDTO()));
        Label costLabel = new Label("", getSkin());
        costLabel.setText(itemCount + " / " + itemReq);

        if (itemReq <= itemCount) {
            costLabel.setColor(Color.GREEN);
        } else {
            costLabel.setColor(Color.YELLOW);
        }

        this.costTable.add(coinImage).size(20).padRight(5);
        this.costTable.add(costLabel);
    }
}
