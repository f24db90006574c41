/*
 * Lists the player's items that can take one chosen enchant offer, colours each by whether it can
 * be enchanted, and routes the enchant button to a warning or a confirmation table. load stores
 * the enchanter, offer and npc id, finds the currency stack in the inventory, then builds thumb
 * buttons from the inventory plus the item equipped in the offer's slot, keeping only items in
 * that slot and within the enchanter's bounds. Every thumb shares one listener that updates the
 * summary table and the enchant button. The colour given to each thumb in load is the state that
 * enchantButtonPressed later reads. backPressed clears the stored offer and asks the server for
 * the npc's enchanter data again.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.enchanter;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.item.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getenchanterdata.GetEnchanterDataCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ArmourDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchantOfferDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchanterDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemModifierDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.ModifierSignificance;

public class EnchantItemSelectionTable extends AbstractGameTable {

    private static final Logger log = LoggerFactory.getLogger(EnchantItemSelectionTable.class);

    private Label titleLabel;
    private TextButton closeButton;
    private TextButton enchantButton;
    private Table centreTable;
    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;
    private ScrollPane scrollPane;
    private EnchanterItemSummaryTable itemSummaryTable;

    private EnchanterDefinitionDTO enchanterDefinitionDTO;
    private EnchantOfferDTO enchantOfferDTO;
    private int npcId;

    private ItemDTO currencyItemDTO;

    /**
     * Shared by every thumb added in load; it reads the enchanter, offer and currency fields, so
     * load must have filled them first. It copies the thumb's green, yellow or red onto the
     * enchant button and refreshes the summary for the picked item; a thumb with no item changes
     * nothing.
     */
    private ChangeListener selectionChangedListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            ItemSelectionThumbButton thumbButton = (ItemSelectionThumbButton) actor;
            ItemDTO itemDTO = thumbButton.getItemDTO();

            if (itemDTO == null) {
                return;
            }

            enchantButton.setColor(thumbButton.getBackgroundColor());
            itemSummaryTable.setEnchantOffer(enchanterDefinitionDTO, enchantOfferDTO, itemDTO, currencyItemDTO);

            // The label is reset before the scan so a previously selected item cannot leave
            // "Replace Enchant" behind; an elemental enchant of any type switches it, not only one
            // matching the offer.
            enchantButton.setText("Enchant");
            for (ItemModifierDTO dto : itemDTO.getItemModifierDTOs()) {
                if (dto.getModifierSignificance() == ModifierSignificance.ELEMENTAL_ENCHANT) {
                    enchantButton.setText("Replace Enchant");
                    break;
                }
            }
        }
    };

    public EnchantItemSelectionTable(IngameScreen ingameScreen, Stage uiStage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, uiStage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        this.setBackground("translucent-pane-borderless");

        Table topTable = new Table(this.skin);
        topTable.setBackground("translucent-pane-bottom-border");
        topTable.pad(10);
        this.add(topTable).expandX().fillX();
        this.row();

        this.titleLabel = new Label("Enchanting", this.skin);
        this.titleLabel.setColor(Color.YELLOW);
        topTable.add(this.titleLabel);

        this.itemFlowLayout = new ItemFlowLayout<>(this.skin);
        this.scrollPane = new ScrollPane(this.itemFlowLayout, this.skin, "android");
        this.scrollPane.setScrollingDisabled(true, false);

        this.itemSummaryTable = new EnchanterItemSummaryTable(skin, "No applicable items :(", this.mirageGame, false);
        // Starts with no item selected until a thumb is picked.
        this.itemSummaryTable.selectItem(null, null);

        this.centreTable = new Table(this.skin);
        this.centreTable.pad(10);
        this.centreTable.add(this.itemSummaryTable).top().left().padRight(10).width(170);
        this.centreTable.add(this.scrollPane).expand().fill();

        this.add(this.centreTable).minWidth(150).expand().fill();
        this.row();

        Table buttonRowTable = new Table(this.skin);
        buttonRowTable.setBackground("translucent-pane-top-border");
        buttonRowTable.pad(10);
        this.add(buttonRowTable).expandX().fillX();

        this.closeButton = new TextButton("Back", this.skin);
        this.closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonRowTable.add(this.closeButton).size(180, 60).expandX().left();

        this.enchantButton = new TextButton("Enchant", this.skin);
        this.enchantButton.setColor(Color.GREEN);
        this.enchantButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                enchantButtonPressed();
            }
        });
        buttonRowTable.add(this.enchantButton).size(180, 60);
    }

    /**
     * Picks the outcome from the active thumb's background colour set in load. Yellow shows a
     * not-enough-currency notice, red shows an already-enchanted notice, and any other colour
     * (green) opens the confirmation table with the stored offer, npc id and currency stack. Both
     * notices are given this table. Does nothing while the button is disabled or when no thumb is
     * active.
     */
    private void enchantButtonPressed() {
        if (this.enchantButton.isDisabled()) {
            return;
        }

        ItemSelectionThumbButton thumbButton = this.itemFlowLayout.getItemSelectionGroup().getActiveButton();

        if (thumbButton == null) {
            return;
        }

        ItemDTO itemDTO = thumbButton.getItemDTO();

        if (itemDTO != null) {
            if (thumbButton.getBackgroundColor().equals(Color.YELLOW)) {
                this.ingameScreen.setActiveTable(this.ingameScreen.getAndroidNotificationTable().load(this.titleLabel.getText().toString(), String.format("You do not have enough %s to enchant your %s :(", enchantOfferDTO.getItemDefinitionDTO().getName(), itemDTO.getItemDefinitionDTO().getName()), this));
            } else if (thumbButton.getBackgroundColor().equals(Color.RED)) {
                this.ingameScreen.setActiveTable(this.ingameScreen.getAndroidNotificationTable().load(this.titleLabel.getText().toString(), String.format("Your %s already has this enchant!", itemDTO.getItemDefinitionDTO().getName()), this));
            } else {
                this.ingameScreen.setActiveTable(this.ingameScreen.getEnchantConfirmationTable().load(enchanterDefinitionDTO, enchantOfferDTO, itemDTO, this.npcId, currencyItemDTO));
            }
        }
    }

    /**
     * Rebuilds the list from the stored offer, for example after the inventory has changed. It
     * returns null and logs an error when load was never called or backPressed has cleared the
     * fields, so callers must handle a null result.
     */
    public EnchantItemSelectionTable reload() {
        if (this.enchanterDefinitionDTO != null && this.enchantOfferDTO != null) {
            return this.load(this.enchanterDefinitionDTO, this.enchantOfferDTO, this.npcId);
        }

        log.error("Unable to reload enchanter table");
        return null;
    }

    public EnchantItemSelectionTable load(EnchanterDefinitionDTO enchanterDefinitionDTO, EnchantOfferDTO enchantOfferDTO, int npcId) {
        this.enchanterDefinitionDTO = enchanterDefinitionDTO;
        this.enchantOfferDTO = enchantOfferDTO;
        this.npcId = npcId;

        // This text is always overwritten by one of the two branches below.
        this.titleLabel.setText(enchantOfferDTO.getModifierType().label + " Enchant");

        // A value of 0 leaves out the percentage; a value of 15 gives "Enchanting with 15% "
        // followed by the type label, with %% printing a literal percent sign.
        if (enchantOfferDTO.getValue() == 0) {
            this.titleLabel.setText(String.format("Enchanting with %s", enchantOfferDTO.getModifierType().label));
        } else {
            this.titleLabel.setText(String.format("Enchanting with %d%% %s", enchantOfferDTO.getValue(), enchantOfferDTO.getModifierType().label));
        }

        this.itemSummaryTable.selectItem(null, null);
        this.itemFlowLayout.clearAll();

        // The currency is the first inventory item whose definition equals the offer's item
        // definition. When none is found it stays null, and every eligible item is then coloured
        // yellow unless it is red.
        this.currencyItemDTO = null;
        for (ItemDTO discoveredItem : this.ingameScreen.getInventoryItems()) {
            if (discoveredItem.getItemDefinitionDTO().equals(enchantOfferDTO.getItemDefinitionDTO())) {
                this.currencyItemDTO = discoveredItem;
                break;
            }
        }

        // A new Array, so adding the equipped item below leaves the screen's inventory collection
        // unchanged.
        Array<ItemDTO> itemList = new Array<>(this.ingameScreen.getInventoryItems());

        // The item equipped in the offer's slot is not in the inventory, so it is added here so it
        // can be enchanted too.
        ItemDTO currentlyEquippedItem = this.ingameScreen.getAndroidCharacterTable().getEquipmentTable().getEquippedItem(enchantOfferDTO.getEquipmentSlotType());
        if (currentlyEquippedItem != null) {
            itemList.add(currentlyEquippedItem);
        }

        for (ItemDTO itemDTO : itemList) {
            if (itemDTO.getItemDefinitionDTO().getEquipmentSlotType() != enchantOfferDTO.getEquipmentSlotType()) {
                continue;
            }

            // Items that are neither weapons nor armour keep a requirement of 0, skip the bounds
            // check, and count as affordable whenever a currency stack exists.
            int itemReq = 0;
            if (itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
                itemReq = ((WeaponDefinitionDTO) itemDTO.getItemDefinitionDTO()).getSkillRequirement();
                // Both bounds are inclusive: with bounds 10 to 20, an item requiring 20 is listed
                // and one requiring 21 is skipped.
                if (itemReq < enchanterDefinitionDTO.getLowerBounds() || itemReq > enchanterDefinitionDTO.getUpperBounds()) {
                    continue;
                }
            } else if (itemDTO.getItemDefinitionDTO() instanceof ArmourDefinitionDTO) {
                itemReq = ((ArmourDefinitionDTO) itemDTO.getItemDefinitionDTO()).getLevelRequirement();
                if (itemReq < enchanterDefinitionDTO.getLowerBounds() || itemReq > enchanterDefinitionDTO.getUpperBounds()) {
                    continue;
                }
            }

            // The item's requirement doubles as the currency cost: requiring 12 with 15 stacks
            // gives green, while 10 stacks gives yellow.
            Color buttonColor = (this.currencyItemDTO != null && itemReq <= this.currencyItemDTO.getStacks()) ? Color.GREEN : Color.YELLOW;

            // Red overrides green or yellow when the item already carries an elemental enchant of
            // the offer's type; elemental enchants of other types leave the colour alone.
            for (ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs()) {
                if (itemModifierDTO.getModifierSignificance() != ModifierSignificance.ELEMENTAL_ENCHANT) {
                    continue;
                }

                if (itemModifierDTO.getModifierType() == enchantOfferDTO.getModifierType()) {
                    buttonColor = Color.RED;
                    break;
                }
            }

            ItemSelectionThumbButton thumbButton = new ItemSelectionThumbButton(itemDTO, this.skin, this.mirageGame, false);
            // The background colour is the state later read by the selection listener and by
            // enchantButtonPressed.
            thumbButton.setBackgroundColor(buttonColor);
            thumbButton.setSelectionBoxColor(buttonColor);
            thumbButton.setSize(64, 64);
            thumbButton.addListener(this.selectionChangedListener);
            this.itemFlowLayout.addButton(thumbButton);
        }

        this.itemFlowLayout.getItemSelectionGroup().selectActiveButton();
        this.itemFlowLayout.refresh();

        return this;
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Enter and Space act as the enchant button and keycode 131 as Back; true is returned only
        // for these keys, and false lets any other key go unhandled here.
        switch (keycode) {
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
                this.enchantButtonPressed();
                break;
            case 131: // keycode 131 goes back
                this.backPressed();
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Clearing the offer makes a later reload return null, while npcId is kept so it can be sent
     * with the request below. A loading table, given the main game table, is shown while fresh
     * enchanter data for the same npc is requested.
     */
    @Override
    public void backPressed() {
        this.enchanterDefinitionDTO = null;
        this.enchantOfferDTO = null;
        this.currencyItemDTO = null;

        AndroidLoadingTable androidLoadingTable = this.mirageGame.getIngameScreen().getAndroidLoadingTable();

        androidLoadingTable.load("Enchanting", this.mirageGame.getIngameScreen().getMainGameTable());
        this.mirageGame.getIngameScreen().setActiveTable(androidLoadingTable);

        this.mirageGame.perform(this.mirageGame.newAction(GetEnchanterDataCallback.class).build(this.npcId));
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public void resize(int width, int height) {

    }
}
