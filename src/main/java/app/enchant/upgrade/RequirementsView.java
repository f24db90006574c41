/*
 * Previews an enchantment inside the inherited item summary table. bind stores the target,
 * enchantment and source item before handing the item to setItemAndCompare, so the overrides here
 * can read them. setMoney shows the available count against the cost, with the enchantment
 * blueprint icon. addResistanceRows lists the item's bonuses, marks any elemental enchant of
 * another type as removed in red, and adds the new enchant in green when the item does not already
 * have that type. refreshComparison rebuilds everything from the stored values.
 */
package app.enchant.upgrade;

import app.dto.BaseStats;
import app.dto.InventoryEntry;
import app.dto.TownRecord;
import app.dto.ZoneIndex;

import app.ClientGame;

import app.item.type.TownMode;
import app.item.type.ItemCategory;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import game.ui.tooltip.TextTooltip;
import game.ui.tooltip.TooltipBase;

import ui.ItemSummaryTable;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

public class RequirementsView extends ItemSummaryTable {
    /**
     * These fields are set only through bind and are null until then.
     */
    private ZoneIndex itemTarget;
    private InventoryEntry enchantment;
    private BaseStats sourceItem;

    public RequirementsView(Skin skin, String unselectedText, ClientGame game, boolean shouldShowShopDetails) {
        super(skin, unselectedText, game, shouldShowShopDetails, false);
    }

    @Override
    public void refreshComparison() {
        // Rebuilds from the stored values; item is the inherited field that setItemAndCompare
        // received.
        bind(itemTarget, enchantment, item, sourceItem);
    }

    @Override
    public void setMoney(int money) {
        // Clears first so repeated calls do not stack rows. Nothing is shown until both an
        // enchantment and an item are bound.
        moneyTable.clear();
        if (enchantment == null || item == null)
            return;

        // The cost is half of the item's skill (weapons) or level (armour) requirement
        int moneyCost;
        // Integer division truncates, so a skill requirement of 45 gives a cost of 22. A missing
        // property defaults to 0, and other categories cost 0.
        if (item.getCategory() == ItemCategory.WEAPON)
            moneyCost = item.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0) / 2;
        else if (item.getCategory() == ItemCategory.ARMOUR)
            moneyCost = item.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0) / 2;
        else
            moneyCost = 0;

        int availableMoney;
        // The source item's count is clamped to at least 0; with no source item it is 0, so any
        // positive cost is shown in yellow.
        if (sourceItem != null) {
            availableMoney = Math.max(0, sourceItem.getCount());
        } else {
            availableMoney = 0;
        }

        TextureAtlas.AtlasRegion moneyIcon = game.getAssetManager().getBlueprintRegion(enchantment.getBlueprint());
        Image moneyDisplay = new Image(moneyIcon);
        Label moneyText = new Label("", getSkin());

        moneyText.setText(availableMoney + " / " + moneyCost);
        // Equal values count as enough: 22 / 22 is green and 21 / 22 is yellow.
        if (moneyCost <= availableMoney)
            moneyText.setColor(Color.GREEN);
        else
            moneyText.setColor(Color.YELLOW);

        moneyTable.add(moneyDisplay).size(20).padRight(5);
        moneyTable.add(moneyText);
        // Enables touch so the tooltip listener added below receives hover events.
        moneyTable.setTouchable(Touchable.enabled);

        // The tooltip is attached only on desktop; on other platforms the row has no listener.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            TooltipBase moneyMessage = new TextTooltip(bundle.format("costs_n_n", moneyCost, enchantment.getBlueprint().getName()), getSkin(), game);
            moneyMessage.setColor(Color.LIGHT_GRAY);
            moneyTable.addListener(moneyMessage);
        }
    }

    public void bind(ZoneIndex itemTarget, InventoryEntry enchantment, BaseStats item, BaseStats sourceItem) {
        this.itemTarget = itemTarget;
        this.enchantment = enchantment;
        this.sourceItem = sourceItem;
        // Passing null means there is no other item to compare against.
        setItemAndCompare(item, null);
    }

    @Override
    protected void addResistanceRows() {
        // Records whether an existing bonus already has the enchantment's type, so the synthetic
        // added row is not shown as well.
        boolean enchantAdded = false;

        for (TownRecord bonus : item.getProperties().getEntries()) {
            Table detailTable = createBonusRow(bonus);

            // Bonuses for which createBonusRow returns null are skipped.
            if (detailTable == null)
                continue;

            // A bonus of the same type is shown as a plain row and counts as the enchant row,
            // whatever its value.
            if (bonus.getType() == enchantment.getVisibility()) {
                detailsTable.add(detailTable).left().row();
                enchantAdded = true;
            } else if (bonus.getMode() == TownMode.ELEMENTAL_ENCHANT && bonus.getIntValue() != 0) {
                // An existing elemental enchant of another type is replaced
                Label bullet = new Label("-", getSkin());
                // Red bullet and background mark the bonus that the new enchant takes the place
                // of.
                bullet.setColor(Color.RED);
                Table removed = new Table(getSkin());
                removed.setBackground("translucent-pane");
                removed.setColor(Color.RED);

                removed.add(bullet).padLeft(10).padRight(8);
                removed.add(detailTable).padRight(10);
                removed.setTouchable(Touchable.enabled);
                detailsTable.add(removed).expandX().fillX().padTop(3).row();

                if (game.getPlatformType() == Application.ApplicationType.Desktop) {
                    TooltipBase tip = new TextTooltip(bundle.format("removing_n_percent_n", bonus.getValue(), bonus.getType().label), getSkin(), game);
                    tip.setColor(Color.LIGHT_GRAY);
                    removed.addListener(tip);
                }
            } else
                detailsTable.add(detailTable).left().row();
        }

        // The green row appears only when no bonus of this type exists and the quantity is
        // non-zero. For example, quantity 5 of a type the item lacks gives a "+" row valued "5".
        if (!enchantAdded && enchantment.getQuantity() != 0) {
            TownRecord enchantBonus = new TownRecord();
            enchantBonus.setMode(TownMode.ELEMENTAL_ENCHANT);
            enchantBonus.setType(enchantment.getVisibility());
            // The value is stored as a string, and the tooltip reads it back through getValue.
            enchantBonus.setValue(String.valueOf(enchantment.getQuantity()));
            Table detailTable = createBonusRow(enchantBonus);

            // If the synthetic row cannot be built, nothing is added and the method ends.
            if (detailTable == null)
                return;

            Label bullet = new Label("+", getSkin());
            bullet.setColor(Color.GREEN);
            Table added = new Table(getSkin());
            added.setBackground("translucent-pane");
            added.setColor(Color.GREEN);

            added.add(bullet).padLeft(10).padRight(5);
            added.add(detailTable).padRight(10);
            added.setTouchable(Touchable.enabled);
            detailsTable.add(added).expandX().fillX().padTop(3).row();

            if (game.getPlatformType() == Application.ApplicationType.Desktop) {
                TooltipBase tip = new TextTooltip(bundle.format("adding_n_percent_n", enchantBonus.getValue(), enchantBonus.getType().label), getSkin(), game);
                tip.setColor(Color.LIGHT_GRAY);
                added.addListener(tip);
            }
        }
    }
}
