/*
 * Confirms one enchant of a chosen item before the request goes to the server. load fills the item
 * thumb, the summary and the header from the offer and resets the buttons, so it must run before
 * the table is shown. The Enchant button then needs two presses, and its colour holds the state
 * between them. Cancel clears the offer data and returns to the item selection table without
 * reloading it.
 */
package com.welnolia.mirage.client.screen.ingame.table.enchanter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.ItemModifierDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchantOfferDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchanterDefinitionDTO;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.EnchantItemCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.type.ModifierSignificance;

public class EnchantConfirmationTable extends AbstractGameTable {
    /**
     * Offer state is set by load and read when the request is sent. backPressed nulls the DTOs but
     * keeps npcId.
     */
    private EnchanterDefinitionDTO enchanterDefinitionDTO;
    private EnchantOfferDTO enchantOfferDTO;
    private ItemSelectionThumbButton itemSelectionBtn;
    private EnchanterItemSummaryTable itemSummaryTable;
    private TextButton okBtn;
    private TextButton cancelBtn;
    private int npcId;
    private ItemDTO currencyItemDTO;
    private Label headerLabel;

    public EnchantConfirmationTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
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

        headerLabel = new Label("", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        Table centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");

        // The thumb is marked selected so it reads as the chosen item. load replaces its item, and
        // the request sends whichever item it holds at that moment.
        itemSelectionBtn = new ItemSelectionThumbButton(skin, gameController, false);
        itemSelectionBtn.setSelected(true);
        centreTable.add(itemSelectionBtn).size(90f).padTop(10f).padLeft(10f).padRight(10f);
        centreTable.row();

        itemSummaryTable = new EnchanterItemSummaryTable(skin, "No Item selected", gameController, false);
        // The summary's own background is removed so it sits on the centre pane. It starts with no
        // item until load supplies the offer.
        itemSummaryTable.setBackground((Drawable)null);
        itemSummaryTable.selectItem(null, null);
        centreTable.add(itemSummaryTable);

        add(centreTable).expand().pad(10f);
        row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        cancelBtn = new TextButton("Cancel", skin);
        cancelBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(cancelBtn).size(180f, 60f).expandX().left();

        okBtn = new TextButton("Enchant", skin);
        okBtn.setColor(Color.GREEN);
        okBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // Colour is the confirm state. Green means this is the first press, which turns
                // the button red with a warning. Red means the player has already confirmed once,
                // so this press sends the request.
                if (okBtn.getColor().equals(Color.GREEN))
                {
                    okBtn.setText("Are you sure?!");
                    okBtn.setColor(Color.RED);
                }
                else
                {
                    // Cancel is hidden and the button is disabled so neither can be used while the
                    // request is out. load restores both.
                    cancelBtn.setVisible(false);
                    okBtn.setDisabled(true);
                    okBtn.setText("Enchanting...");
                    gameController.getConnection().getCallback(EnchantItemCallback.class).load(npcId, enchanterDefinitionDTO, enchantOfferDTO, itemSelectionBtn.getItemDTO(), currencyItemDTO).send();
                }
            }
        });
        buttonTable.add(okBtn).size(180f, 60f).expandX().right();
    }

    /**
     * Must be called before each showing. It returns this so the caller can pass it straight to
     * setActiveTable.
     */
    public EnchantConfirmationTable load(EnchanterDefinitionDTO enchanterDefinitionDTO, EnchantOfferDTO enchantOfferDTO, ItemDTO itemDTO, int npcId, ItemDTO currencyItemDTO) {
        this.enchanterDefinitionDTO = enchanterDefinitionDTO;
        this.enchantOfferDTO = enchantOfferDTO;
        this.npcId = npcId;
        this.currencyItemDTO = currencyItemDTO;
        itemSelectionBtn.setItemDTO(itemDTO, skin);
        itemSummaryTable.setEnchantOffer(enchanterDefinitionDTO, enchantOfferDTO, itemDTO, currencyItemDTO);
        String headerLabelText = "";
        // Resets the two-step confirmation, because a previous enchant may have left the button
        // red, disabled or relabelled.
        cancelBtn.setVisible(true);
        okBtn.setDisabled(false);
        okBtn.setText("Enchant");
        okBtn.setColor(Color.GREEN);

        // Any existing elemental enchant, of whatever type, makes this a replacement: the button
        // text changes and the header gets a prefix.
        for(ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs()) {
            if (itemModifierDTO.getModifierSignificance() == ModifierSignificance.ELEMENTAL_ENCHANT) {
                okBtn.setText("Replace Enchant");
                headerLabelText = "Replace ";
                break;
            }
        }

        // A value of 0 leaves out the percentage. With value 15 the header reads "Enchant with 15%
        // " followed by the modifier label and "?", and it starts with "Replace " when the item
        // already carries an enchant. %% produces a literal percent sign.
        if(enchantOfferDTO.getValue() == 0) {
            headerLabelText += String.format("Enchant with %s?", enchantOfferDTO.getModifierType().label);
        }
        else {
            headerLabelText += String.format("Enchant with %d%% %s?", enchantOfferDTO.getValue(), enchantOfferDTO.getModifierType().label);
        }

        headerLabel.setText(headerLabelText);
        return this;
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    protected void afterAddingToStage(Stage stage) {}

    @Override
    public boolean processKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void backPressed() {
        // npcId is kept. The selection table is not reloaded here, so it still holds its own copy
        // of the offer.
        currencyItemDTO = null;
        enchanterDefinitionDTO = null;
        enchantOfferDTO = null;
        ingameScreen.setActiveTable(ingameScreen.getEnchantItemSelectionTable());
    }
}
