/*
 * Lists the items an enchant offer can apply to and sends the player on to confirmation or to an
 * explanation. load picks the currency stack from the inventory and gathers inventory items plus
 * the equipped item in the offer's slot. It filters them by slot and requirement bounds and
 * colours each thumb green, yellow or red. Selecting a thumb updates the summary and the Enchant
 * button; pressing Enchant reads that thumb's colour to choose the next table. Back clears the
 * offer and asks the server for fresh enchanter data behind a loading table.
 */
package com.welnolia.mirage.client.screen.ingame.table.enchanter;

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
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ArmourDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.ItemModifierDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchantOfferDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchanterDefinitionDTO;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetEnchanterDataCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLoadingTable;
import com.welnolia.mirage.client.screen.widget.item.ItemFlowLayout;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.type.ModifierSignificance;

public class EnchantItemSelectionTable extends AbstractGameTable {
    private Table centreTable;
    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;
    private ScrollPane scrollPane;
    private EnchanterItemSummaryTable itemSummaryTable;
    private Label titleLabel;
    private TextButton enchantButton;
    private TextButton closeButton;
    /**
     * Set by load and passed on to the summary and confirmation tables. backPressed clears the
     * DTOs, but npcId stays for the refresh request.
     */
    private EnchanterDefinitionDTO enchanterDefinitionDTO;
    private EnchantOfferDTO enchantOfferDTO;
    private int npcId;
    /**
     * The first inventory stack matching the offer's currency definition. Its stack count is
     * compared with each item's requirement to decide whether the player can afford the enchant.
     */
    private ItemDTO currencyItemDTO;
    /**
     * Shared by every thumb built in load. A thumb with no item changes nothing. Otherwise the
     * Enchant button takes the thumb's colour, so it signals whether the enchant can go ahead.
     */
    private ChangeListener selectionChangedListener = new ChangeListener() {
        public void changed(ChangeEvent event, Actor actor) {
            ItemDTO selectedItemDTO = ((ItemSelectionThumbButton) actor).getItemDTO();
            if (selectedItemDTO != null) {
                enchantButton.setColor(((ItemSelectionThumbButton)actor).getBackgroundColor());
                itemSummaryTable.setEnchantOffer(enchanterDefinitionDTO, enchantOfferDTO, selectedItemDTO, currencyItemDTO);
                enchantButton.setText("Enchant");

                // Any elemental enchant relabels the button as a replacement, including one of the
                // same type, where the colour is already red.
                for(ItemModifierDTO itemModifierDTO : selectedItemDTO.getItemModifierDTOs()) {
                    if (itemModifierDTO.getModifierSignificance() == ModifierSignificance.ELEMENTAL_ENCHANT) {
                        enchantButton.setText("Replace Enchant");
                        break;
                    }
                }


            }
        }
    };

    public EnchantItemSelectionTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        titleLabel = new Label("Enchanting", skin);
        titleLabel.setColor(Color.YELLOW);
        headerTable.add(titleLabel);

        itemFlowLayout = new ItemFlowLayout<ItemSelectionThumbButton>(skin);

        scrollPane = new ScrollPane(itemFlowLayout, skin, "android");
        // The first argument disables horizontal scrolling, so the item list scrolls vertically
        // only.
        scrollPane.setScrollingDisabled(true, false);

        enchantButton = new TextButton("Enchant", skin);
        enchantButton.setColor(Color.GREEN);
        enchantButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Routing uses the colour load gave the thumb. Yellow means too little currency,
                // red means the same enchant is already on the item, and any other colour goes on
                // to confirmation.
                ItemSelectionThumbButton itemSelectionThumbButton = itemFlowLayout.getItemSelectionGroup().getActiveButton();

                if (itemSelectionThumbButton != null) {
                    ItemDTO itemDTO = itemSelectionThumbButton.getItemDTO();

                    if (itemDTO != null) {
                        if(itemSelectionThumbButton.getBackgroundColor().equals(Color.YELLOW)) {
                            // The currency name comes from the offer, so the message can name it
                            // even when the player holds none.
                            ingameScreen.setActiveTable(ingameScreen.getAndroidNotificationTable().load(
                                    titleLabel.getText().toString(),
                                    String.format("You do not have enough %s to enchant your %s :(",
                                            enchantOfferDTO.getItemDefinitionDTO().getName(),
                                            itemDTO.getItemDefinitionDTO().getName()),
                                    EnchantItemSelectionTable.this)
                            );
                        }
                        else if(itemSelectionThumbButton.getBackgroundColor().equals(Color.RED)) {
                            ingameScreen.setActiveTable(ingameScreen.getAndroidNotificationTable().load(
                                    titleLabel.getText().toString(),
                                    String.format("Your %s already has this enchant!",
                                            itemDTO.getItemDefinitionDTO().getName()),
                                    EnchantItemSelectionTable.this)
                            );
                        }
                        else
                        {
                            // The confirmation table receives the offer, the chosen item and the
                            // currency stack, and its own load resets its buttons.
                            ingameScreen.setActiveTable(ingameScreen.getEnchantConfirmationTable().load(enchanterDefinitionDTO, enchantOfferDTO, itemDTO, npcId, currencyItemDTO));
                        }
                    }
                }
            }
        });

        // The summary starts empty with its fallback text and hosts the Enchant button.
        itemSummaryTable = new EnchanterItemSummaryTable(skin, "No applicable items :(", gameController, false);
        itemSummaryTable.selectItem(null, null);
        itemSummaryTable.setButtons(enchantButton);

        centreTable = new Table(skin);
        centreTable.pad(10f);
        // The summary sits on the left at a fixed width of 170, and the scroll pane takes the
        // remaining space.
        centreTable.add(itemSummaryTable).top().left().padRight(10f).width(170f);
        centreTable.add(scrollPane).expand().fill();
        add(centreTable).minWidth(150f).expand().fill();

        row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        closeButton = new TextButton("Back", skin);
        closeButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(closeButton).size(180f, 60f).expandX().left();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public boolean processKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void backPressed() {
        // npcId is not cleared because the refresh request below needs it.
        enchanterDefinitionDTO = null;
        enchantOfferDTO = null;
        currencyItemDTO = null;

        // The loading table is shown first, with the game table passed to it, and then the
        // enchanter data is requested again for the same NPC.
        AndroidLoadingTable androidNpcLoadingTable = gameController.getIngameScreen().getAndroidLoadingTable();
        androidNpcLoadingTable.load("Enchanting", gameController.getIngameScreen().getAndroidGameTable());
        gameController.getIngameScreen().setActiveTable(androidNpcLoadingTable);
        gameController.getConnection().getCallback(GetEnchanterDataCallback.class).load(npcId).send();
    }

    /**
     * Must run before the table is shown. The offer is stored first because the thumbs and the
     * confirmation table depend on it. Returns this for setActiveTable.
     */
    public EnchantItemSelectionTable load(EnchanterDefinitionDTO enchanterDefinitionDTO, EnchantOfferDTO enchantOfferDTO, int npcId) {
        this.enchanterDefinitionDTO = enchanterDefinitionDTO;
        this.enchantOfferDTO = enchantOfferDTO;
        this.npcId = npcId;
        titleLabel.setText(enchantOfferDTO.getModifierType().label + " Enchant");

        // A value of 0 leaves out the percentage. Value 20 gives "Enchanting with 20% " followed
        // by the modifier label.
        if(enchantOfferDTO.getValue() == 0) {
            titleLabel.setText(String.format("Enchanting with %s", enchantOfferDTO.getModifierType().label));
        }
        else {
            titleLabel.setText(String.format("Enchanting with %d%% %s", enchantOfferDTO.getValue(), enchantOfferDTO.getModifierType().label));
        }

        // The summary and the old thumbs are cleared so that items from a previous offer are
        // dropped.
        itemSummaryTable.selectItem(null, null);
        itemFlowLayout.clearAll();

        // Only the first inventory stack whose definition equals the offer's currency is used.
        // While currencyItemDTO is null, every listed item comes out yellow unless it turns red.
        for(ItemDTO itemDTO : ingameScreen.getInventoryItems()) {
            if (itemDTO.getItemDefinitionDTO().equals(enchantOfferDTO.getItemDefinitionDTO())) {
                currencyItemDTO = itemDTO;
                break;
            }
        }

        // A new Array is built so that adding the equipped item for the offer's slot leaves the
        // inventory list unchanged.
        Array<ItemDTO> items = new Array<ItemDTO>(ingameScreen.getInventoryItems());
        ItemDTO equippedItem = ingameScreen.getAndroidCharacterTable().getEquipmentTable().getEquippedItem(enchantOfferDTO.getEquipmentSlotType());

        if(equippedItem != null) {
            items.add(equippedItem);
        }

        for(ItemDTO itemDTO : items) {
            // Items outside the offer's slot are skipped. Weapons are checked by skill requirement
            // and armour by level requirement, both inclusive against the enchanter's bounds: with
            // bounds 10 to 30, requirements 10 and 30 pass and 31 is skipped. Other definitions
            // keep requirement 0 and skip the bounds check.
            if (itemDTO.getItemDefinitionDTO().getEquipmentSlotType() == enchantOfferDTO.getEquipmentSlotType()) {
                int requirement = 0;

                if(itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO)
                {
                    requirement = ((WeaponDefinitionDTO) itemDTO.getItemDefinitionDTO()).getSkillRequirement();

                    if(requirement < enchanterDefinitionDTO.getLowerBounds() || requirement > enchanterDefinitionDTO.getUpperBounds()) {
                        continue;
                    }
                }
                else if(itemDTO.getItemDefinitionDTO() instanceof ArmourDefinitionDTO)
                {
                    requirement = ((ArmourDefinitionDTO) itemDTO.getItemDefinitionDTO()).getLevelRequirement();

                    if(requirement < enchanterDefinitionDTO.getLowerBounds() || requirement > enchanterDefinitionDTO.getUpperBounds()) {
                        continue;
                    }
                }

                Color color;

                // The requirement also serves as the currency cost. With requirement 30, a stack
                // of 30 or more gives green and a stack of 29 gives yellow.
                if (currencyItemDTO != null && requirement <= currencyItemDTO.getStacks()) {
                    color = Color.GREEN;
                } else {
                    color = Color.YELLOW;
                }

                // An existing elemental enchant of the offered type overrides the affordability
                // colour with red. An elemental enchant of a different type leaves the colour
                // green or yellow.
                for(ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs()) {
                    if (itemModifierDTO.getModifierSignificance() == ModifierSignificance.ELEMENTAL_ENCHANT && itemModifierDTO.getModifierType() == enchantOfferDTO.getModifierType()) {
                        color = Color.RED;
                        break;
                    }
                }

                ItemSelectionThumbButton itemSelectionThumbButton = new ItemSelectionThumbButton(itemDTO, skin, gameController, false);
                // The colour goes on both the background and the selection box. The Enchant
                // button's routing reads the background colour back later.
                itemSelectionThumbButton.setBackgroundColor(color);
                itemSelectionThumbButton.setSelectionBoxColor(color);
                itemSelectionThumbButton.setSize(64f, 64f);
                itemSelectionThumbButton.addListener(selectionChangedListener);
                itemFlowLayout.addButton(itemSelectionThumbButton);
            }
        }

        // Runs only after every thumb is added, and then the layout is refreshed to place them.
        itemFlowLayout.getItemSelectionGroup().selectActiveButton();
        itemFlowLayout.refresh();

        return this;
    }
}
