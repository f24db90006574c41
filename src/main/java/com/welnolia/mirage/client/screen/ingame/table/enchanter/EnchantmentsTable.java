/*
 * Shows the enchant offers an enchanter NPC makes, and routes a tap on one either to the item
 * selection table or to a notice. constructTable builds the fixed frame. load fills the scrolling
 * list for one enchanter and must run before the table is shown: it clears the list, then colours
 * each offer button by whether the player holds a qualifying item and enough of its currency.
 * Putting the table on stage sends the NPC_INTERACTION emote, and backPressed sends NONE and
 * returns to the main game table.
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
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ArmourDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.ItemModifierDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchantOfferDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchanterDefinitionDTO;
import com.welnolia.mirage.client.game.util.AndroidUtils;
import com.welnolia.mirage.client.network.event.outgoing.impl.SetEmoteCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.EmoteType;
import com.welnolia.mirage.client.type.ModifierSignificance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EnchantmentsTable extends AbstractGameTable {
    private Label descriptionLabel;
    /**
     * Inner list inside the scroll pane that load rebuilds; distinct from this table itself.
     */
    private Table enchantmentsTable;

    private int npcCreatureId;

    public EnchantmentsTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        super.setBackground("translucent-pane");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();
        row();

        Label headerLabel = new Label("Enchantments", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        // Created here but added to the list by load, because clearing the list removes it each
        // time.
        descriptionLabel = new Label("", skin);
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center);

        enchantmentsTable = new Table();
        enchantmentsTable.top().pad(10);

        ScrollPane enchantmentsScrollPane = new ScrollPane(enchantmentsTable);
        // Horizontal scrolling is off so the wrapped text and the rows fit the width and only
        // vertical scrolling happens.
        enchantmentsScrollPane.setScrollingDisabled(true, false);

        add(enchantmentsScrollPane).expandY().fillY().expandX().fillX().row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();

        TextButton closeButton = new TextButton("Goodbye", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(closeButton).size(180, 60).expandX().left();
    }

    public void load(int npcCreatureId, EnchanterDefinitionDTO enchanterDefinitionDTO) {
        this.npcCreatureId = npcCreatureId;

        enchantmentsTable.clear();

        // Equal bounds mean a single level: 10..10 reads "level 10" rather than "between level 10
        // and level 10".
        if (enchanterDefinitionDTO.getLowerBounds() == enchanterDefinitionDTO.getUpperBounds()) {
            descriptionLabel.setText(String.format("I can upgrade level %d equipment with the following enchantments...", enchanterDefinitionDTO.getLowerBounds()));
        } else {
            descriptionLabel.setText(String.format("I can upgrade equipment between level %d and level %d with the following enchantments...", enchanterDefinitionDTO.getLowerBounds(), enchanterDefinitionDTO.getUpperBounds()));
        }
        enchantmentsTable.add(descriptionLabel).expandX().fillX().padBottom(10).row();

        // Sorting by the slot enum's ordinal gives the offers a fixed order grouped by slot,
        // whatever the iteration order of the offers' collection.
        ArrayList<EnchantOfferDTO> sortedEnchantOffers = new ArrayList<>(enchanterDefinitionDTO.getEnchantOfferDTOs().values());
        Collections.sort(sortedEnchantOffers, new Comparator<EnchantOfferDTO>() {
            @Override
            public int compare(EnchantOfferDTO o1, EnchantOfferDTO o2) {
                return AndroidUtils.compareInteger(o1.getEquipmentSlotType().ordinal(), o2.getEquipmentSlotType().ordinal());
            }
        });

        // Candidates are the inventory plus the equipped items, copied into a new Array so adding
        // the equipped ones leaves the screen's inventory list unchanged.
        Array<ItemDTO> items = new Array<>(ingameScreen.getInventoryItems());
        items.addAll(ingameScreen.getAndroidCharacterTable().getEquipmentTable().getEquippedItems());

        for (EnchantOfferDTO enchantOfferDTO : sortedEnchantOffers) {
            final EnchantOfferButton enchantOfferButton = new EnchantOfferButton(skin, enchantOfferDTO, gameController);
            enchantOfferButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The colour set by the scan below is the signal here: the default tint,
                    // neither green nor yellow, means no carried item qualified.
                    if (!enchantOfferButton.getColor().equals(Color.GREEN) && !enchantOfferButton.getColor().equals(Color.YELLOW)) {
                        ingameScreen.setActiveTable(ingameScreen.getAndroidNotificationTable().load("Enchantments", "You are carrying no items that qualify for this enchant :(", EnchantmentsTable.this));
                    } else {
                        ingameScreen.setActiveTable(ingameScreen.getEnchantItemSelectionTable().load(enchanterDefinitionDTO, enchantOfferButton.getEnchantOfferDTO(), npcCreatureId));
                    }
                }
            });

            // Each button ends green if a qualifying item is found and the inventory holds at
            // least its requirement in the offer's currency item. It ends yellow if items qualify
            // but none can be paid for, and keeps its default colour if none qualify. The label
            // lets the first green result stop the whole scan for this offer.
            items:
            for (ItemDTO itemDTO : items) {
                if (itemDTO.getItemDefinitionDTO().getEquipmentSlotType() != enchantOfferDTO.getEquipmentSlotType()) {
                    continue;
                }

                // Weapons are checked by skill requirement and armour by level requirement against
                // the enchanter's inclusive bounds. Other definitions keep requirement 0, skip the
                // bounds check and need only some stack of the currency item.
                int requirement = 0;
                if (itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
                    requirement = ((WeaponDefinitionDTO) itemDTO.getItemDefinitionDTO()).getSkillRequirement();

                    if (requirement < enchanterDefinitionDTO.getLowerBounds() || requirement > enchanterDefinitionDTO.getUpperBounds()) {
                        continue;
                    }
                } else if (itemDTO.getItemDefinitionDTO() instanceof ArmourDefinitionDTO) {
                    requirement = ((ArmourDefinitionDTO) itemDTO.getItemDefinitionDTO()).getLevelRequirement();

                    if (requirement < enchanterDefinitionDTO.getLowerBounds() || requirement > enchanterDefinitionDTO.getUpperBounds()) {
                        continue;
                    }
                }

                for (ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs()) {
                    if (itemModifierDTO.getModifierSignificance() == ModifierSignificance.ELEMENTAL_ENCHANT && itemModifierDTO.getModifierType() == enchantOfferDTO.getModifierType()) {
                        enchantOfferButton.setColor(Color.YELLOW);
                    }
                }

                // Only inventory items are searched for currency, not equipped ones. Example: with
                // bounds 10..20, a helmet with level requirement 15 and 12 currency in the
                // inventory fails 12 >= 15 and falls through to yellow; with 15 carried the button
                // turns green.
                for (ItemDTO innerItemDTO : ingameScreen.getInventoryItems()) {
                    if (innerItemDTO.getItemDefinitionDTO().equals(enchantOfferDTO.getItemDefinitionDTO()) && innerItemDTO.getStacks() >= requirement) {
                        enchantOfferButton.setColor(Color.GREEN);
                        break items;
                    }
                }
                enchantOfferButton.setColor(Color.YELLOW);
            }

            enchantmentsTable.add(enchantOfferButton).expandX().fillX().padBottom(10);
            enchantmentsTable.row();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Tells the server the character is interacting with an NPC while this table is on stage;
        // backPressed resets the emote.
        gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NPC_INTERACTION).send();
    }

    @Override
    public boolean processKeyDown(int keyCode) {
        // No keys are handled here; returning false reports the key as not consumed.
        return false;
    }

    @Override
    public void backPressed() {
        // The emote is cleared before switching tables, so leaving by the Goodbye button, which
        // calls this method, also ends the interaction.
        gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NONE).send();
        ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
    }
}
