/*
 * Shows an enchanter NPC's enchant offers as a scrolling list of buttons, each coloured by whether
 * the player's carried items could take that enchant. constructTable builds the fixed frame once,
 * and load must be called afterwards with the NPC id and its definition; load rebuilds the list on
 * every call. The colour that load gives a button decides, at click time, whether the click opens
 * the item-selection table or a notification. Showing the table sends an NPC-interaction emote.
 * Leaving through Goodbye or back resets the emote to none and returns to the main game table.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.enchanter;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.util.AndroidUtils;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.ArmourDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchantOfferDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchanterDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemModifierDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.statics.ModifierSignificance;

public class EnchantmentsTable extends AbstractGameTable {

    /**
     * Stored by load and read by each offer button's click listener at click time, so every button
     * passes on the id from the most recent load.
     */
    private int npcCreatureId;

    /**
     * Inner list that load clears and refills on each call; it sits inside a scroll pane that
     * scrolls vertically only.
     */
    private Table enchantmentsTable;
    /**
     * Created here but added to the list only by load, because load's clear would otherwise remove
     * it; its text depends on the enchanter's level bounds.
     */
    private Label descriptionLabel;

    public EnchantmentsTable(IngameScreen ingameScreen, Stage gameStage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, gameStage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        Table topTable = new Table(skin);
        topTable.setBackground("translucent-pane-bottom-border");
        topTable.pad(10);
        add(topTable).expandX().fillX();
        row();

        Label menuHeadingLabel = new Label("Enchantments", skin);
        menuHeadingLabel.setColor(Color.YELLOW);
        topTable.add(menuHeadingLabel);

        descriptionLabel = new Label("", skin);
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center);

        enchantmentsTable = new Table();
        enchantmentsTable.top().pad(10);

        ScrollPane scrollPane = new ScrollPane(enchantmentsTable);
        // Horizontal scrolling is off and vertical scrolling is on, so the wrapped description and
        // the full-width buttons are laid out to the pane's width.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expandY().fillY().expandX().fillX();
        row();

        final Table bottomTable = new Table(skin);
        bottomTable.setBackground("translucent-pane-top-border");
        bottomTable.pad(10);
        add(bottomTable).expandX().fillX();

        TextButton closeMenuBtn = new TextButton("Goodbye", skin);
        closeMenuBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                backPressed();
            }
        });
        bottomTable.add(closeMenuBtn).size(180, 60).expandX().left();
    }

    public void load(
        int npcCreatureId,
        final EnchanterDefinitionDTO enchanterDefinitionDTO
    ) {
        this.npcCreatureId = npcCreatureId;

        // Removes the description label and all old buttons; both are added again below, with the
        // label first.
        enchantmentsTable.clear();

        // Equal bounds, such as 10 and 10, give the single-level wording; bounds of 10 and 20 give
        // the range wording.
        if (enchanterDefinitionDTO.getLowerBounds() == enchanterDefinitionDTO.getUpperBounds()) {
            descriptionLabel.setText(
                String.format(
                    "I can upgrade level %d equipment with the following enchantments...",
                    enchanterDefinitionDTO.getLowerBounds()
                )
            );
        } else {
            descriptionLabel.setText(
                String.format(
                    "I can upgrade equipment between level %d and level %d with the following enchantments...",
                    enchanterDefinitionDTO.getLowerBounds(),
                    enchanterDefinitionDTO.getUpperBounds()
                )
            );
        }
        enchantmentsTable.add(descriptionLabel).expandX().fillX().padBottom(10);
        enchantmentsTable.row();

        // The offers arrive as map values, so they are copied into a list that can be sorted by
        // the ordinal of their equipment slot type.
        ArrayList<EnchantOfferDTO> offers = new ArrayList<>(enchanterDefinitionDTO.getEnchantOfferDTOs().values());

        Collections.sort(offers, new Comparator<EnchantOfferDTO>() {
            @Override
            public int compare(EnchantOfferDTO o1, EnchantOfferDTO o2) {
                return AndroidUtils.compareInteger(
                    o1.getEquipmentSlotType().ordinal(),
                    o2.getEquipmentSlotType().ordinal()
                );
            }
        });

        // Candidates are the inventory items plus the equipped items, but only inventory items
        // count as materials further down.
        Array<ItemDTO> tradeableItems = new Array<>(ingameScreen.getInventoryItems());
        tradeableItems.addAll(ingameScreen.getAndroidCharacterTable().getEquipmentTable().getEquippedItems());

        for (final EnchantOfferDTO enchantOfferDTO : offers) {
            final EnchantOfferButton enchantOfferButton = new EnchantOfferButton(skin, enchantOfferDTO, mirageGame);
            enchantOfferButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    // Green or yellow means at least one carried item passed the slot and level
                    // checks during load; any other colour means none did.
                    if (enchantOfferButton.getColor().equals(Color.GREEN) || enchantOfferButton.getColor().equals(Color.YELLOW)) {
                        ingameScreen.setActiveTable(ingameScreen.getEnchantItemSelectionTable().load(enchanterDefinitionDTO, enchantOfferButton.getEnchantOfferDTO(), EnchantmentsTable.this.npcCreatureId));
                    } else {
                        ingameScreen.setActiveTable(
                            ingameScreen.getAndroidNotificationTable().load(
                                "Enchantments",
                                "You are carrying no items that qualify for this enchant :(",
                                EnchantmentsTable.this
                            )
                        );
                    }
                }
            });

            // A green result breaks out of this labelled loop at once, so no later item can turn
            // the offer back to yellow.
            itemLoop:
            for (ItemDTO itemDTO : tradeableItems) {

                if (itemDTO.getItemDefinitionDTO().getEquipmentSlotType() != enchantOfferDTO.getEquipmentSlotType()) {
                    continue;
                }

                // Stays 0 for items that are neither weapons nor armour, which skips the bounds
                // check and sets the required material count to zero.
                int skillBounds = 0;
                if (itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
                    skillBounds = ((WeaponDefinitionDTO) itemDTO.getItemDefinitionDTO()).getSkillRequirement();
                    // The bounds are inclusive: with bounds 20 to 40, a requirement of 19 or 41 is
                    // skipped, while 20 or 40 is kept.
                    if (skillBounds < enchanterDefinitionDTO.getLowerBounds() || skillBounds > enchanterDefinitionDTO.getUpperBounds()) {
                        continue;
                    }
                } else if (itemDTO.getItemDefinitionDTO() instanceof ArmourDefinitionDTO) {
                    skillBounds = ((ArmourDefinitionDTO) itemDTO.getItemDefinitionDTO()).getLevelRequirement();
                    if (skillBounds < enchanterDefinitionDTO.getLowerBounds() || skillBounds > enchanterDefinitionDTO.getUpperBounds()) {
                        continue;
                    }
                }

                // Sets yellow when the item already carries an elemental enchant of the offer's
                // modifier type; the material check below then sets green or yellow in every case.
                for (ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs()) {
                    if (itemModifierDTO.getModifierSignificance() == ModifierSignificance.ELEMENTAL_ENCHANT) {
                        if (itemModifierDTO.getModifierType() == enchantOfferDTO.getModifierType()) {
                            enchantOfferButton.setColor(Color.YELLOW);
                        }
                    }
                }

                // A qualifying item with enough materials in the inventory settles this offer
                for (ItemDTO inventoryItemDTO : ingameScreen.getInventoryItems()) {
                    // Materials are inventory items whose definition matches the offer's item
                    // definition, and the stack must reach the item's requirement: a level 30
                    // weapon needs 30 or more, while 29 falls through to yellow.
                    if (inventoryItemDTO.getItemDefinitionDTO().equals(enchantOfferDTO.getItemDefinitionDTO())) {
                        if (inventoryItemDTO.getStacks() >= skillBounds) {
                            enchantOfferButton.setColor(Color.GREEN);
                            break itemLoop;
                        }
                    }
                }

                // Reached when the item qualifies but no material stack is big enough; a later
                // qualifying item in the loop can still raise the offer to green.
                enchantOfferButton.setColor(Color.YELLOW);

            }
            // A button that no item qualified for keeps the colour EnchantOfferButton gave it,
            // which the click listener treats as having no qualifying items.
            enchantmentsTable.add(enchantOfferButton).expandX().fillX().padBottom(10);
            enchantmentsTable.row();
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Performs a PlayerEmoteRequest with the NPC-interaction emote each time the table is
        // added to the stage; backPressed clears it again.
        mirageGame.perform(
            mirageGame.newAction(PlayerEmoteRequest.class)
                .build(Emote.NPC_INTERACTION)
        );
    }

    @Override
    public void backPressed() {
        // Clears the emote before switching back, pairing with afterAddingToStage; the Goodbye
        // button also ends up here.
        mirageGame.perform(
            mirageGame.newAction(PlayerEmoteRequest.class)
                .build(Emote.NONE)
        );

        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // No key is handled here, so every key is reported as not consumed.
        return false;
    }

    @Override
    public void resize(int width, int height) {

    }

}
