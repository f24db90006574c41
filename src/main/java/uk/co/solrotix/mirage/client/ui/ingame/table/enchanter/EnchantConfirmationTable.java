/*
 * Asks the player to confirm an enchant offer before it is sent. load fills in the item, offer,
 * currency item and NPC, resets the buttons and writes a header that says "Replace" when the item
 * already has an elemental enchant. Enchant needs two presses: the first turns the button red and
 * asks for confirmation, the second disables it, hides Cancel and performs an EnchantItemCallback
 * action. Cancel and back clear the offer state and return to the enchant item selection table,
 * but only while Cancel is visible.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.enchanter;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.enchantitem.EnchantItemCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchantOfferDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchanterDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemModifierDTO;
import uk.co.solrotix.mirage.shared.statics.ModifierSignificance;

public class EnchantConfirmationTable extends AbstractGameTable {
    private TextButton cancelBtn;
    private TextButton okBtn;
    private Label headerLabel;
    private ItemSelectionThumbButton itemSelectionBtn;
    private EnchanterItemSummaryTable itemSummaryTable;

    /**
     * Set by load and sent with the enchant action; backPressed clears all but npcId.
     */
    private EnchanterDefinitionDTO enchanterDefinitionDTO;
    private EnchantOfferDTO enchantOfferDTO;
    private ItemDTO currencyItemDTO;
    private int npcId;

    public EnchantConfirmationTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        headerLabel = new Label("", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        Table summaryTable = new Table(skin);
        summaryTable.setBackground("translucent-pane");

        itemSelectionBtn = new ItemSelectionThumbButton(skin, mirageGame, false);
        // Shown as selected; its item is read back when the enchant action is built.
        itemSelectionBtn.setSelected(true);
        summaryTable.add(itemSelectionBtn).size(90f).padTop(10f).padLeft(10f).padRight(10f);
        summaryTable.row();
        itemSummaryTable = new EnchanterItemSummaryTable(skin, "No Item selected", mirageGame, false);
        itemSummaryTable.setBackground((Drawable) null);
        // Starts empty until load supplies an offer.
        itemSummaryTable.selectItem(null, null);
        summaryTable.add(itemSummaryTable);
        add(summaryTable).expand().pad(10f).row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        cancelBtn = new TextButton("Cancel", skin);
        cancelBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(cancelBtn).size(180f, 60f).expandX().left();

        okBtn = new TextButton("Enchant", skin);
        okBtn.setColor(Color.GREEN);
        okBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                okBtnPressed();
            }
        });
        buttonTable.add(okBtn).size(180f, 60f).expandX().right();
    }

    /**
     * The button's color is the confirmation state: green means not yet confirmed and red means
     * the next press sends. Once disabled, presses are ignored until load enables the button
     * again.
     */
    private void okBtnPressed() {
        if (okBtn.isDisabled()) {
            return;
        }

        if (okBtn.getColor().equals(Color.GREEN)) {
            okBtn.setText("Are you sure?!");
            okBtn.setColor(Color.RED);
        } else {
            // Hiding Cancel also makes backPressed return early while the request is pending.
            cancelBtn.setVisible(false);
            okBtn.setDisabled(true);
            okBtn.setText("Enchanting...");

            mirageGame.perform(mirageGame
                    .newAction(EnchantItemCallback.class)
                    .build(npcId, enchantOfferDTO, itemSelectionBtn.getItemDTO(), currencyItemDTO)
            );
        }
    }

    /**
     * Resets the buttons from any earlier use and returns this for chaining. selectedItemDTO and
     * enchantOfferDTO must not be null, since their members are read here.
     */
    public EnchantConfirmationTable load(EnchanterDefinitionDTO enchanterDefinitionDTO, EnchantOfferDTO enchantOfferDTO, ItemDTO selectedItemDTO, int npcId, ItemDTO currencyItemDTO) {
        this.enchanterDefinitionDTO = enchanterDefinitionDTO;
        this.enchantOfferDTO = enchantOfferDTO;
        this.npcId = npcId;
        this.currencyItemDTO = currencyItemDTO;

        itemSelectionBtn.setItemDTO(selectedItemDTO, skin);
        itemSummaryTable.setEnchantOffer(enchanterDefinitionDTO, enchantOfferDTO, selectedItemDTO, currencyItemDTO);

        cancelBtn.setVisible(true);
        okBtn.setDisabled(false);
        okBtn.setText("Enchant");
        okBtn.setColor(Color.GREEN);

        String buttonReplacementText = "";
        // The first elemental enchant found on the item switches both the button and the header to
        // replacement wording.
        for (ItemModifierDTO modifierDTO : selectedItemDTO.getItemModifierDTOs()) {
            if (modifierDTO.getModifierSignificance() == ModifierSignificance.ELEMENTAL_ENCHANT) {
                okBtn.setText("Replace Enchant");
                buttonReplacementText = "Replace ";
                break;
            }
        }

        String headerText;
        // A value of 0 omits the percentage. For example, value 15 on an already enchanted item
        // gives "Replace Enchant with 15% " followed by the modifier label and "?", where %%
        // prints a literal percent sign.
        if (enchantOfferDTO.getValue() == 0) {
            headerText = buttonReplacementText + String.format("Enchant with %s?", enchantOfferDTO.getModifierType().label);
        } else {
            headerText = buttonReplacementText + String.format("Enchant with %d%% %s?", enchantOfferDTO.getValue(), enchantOfferDTO.getModifierType().label);
        }
        headerLabel.setText(headerText);
        return this;
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public boolean processKeyDown(int keyCode) {
        // Space and Enter act like pressing Enchant, key 131 acts as back, and other keys return
        // false.
        if (keyCode != Keys.SPACE && keyCode != Keys.ENTER) {
            // back key
            if (keyCode != 131) {
                return false;
            }

            backPressed();

            return true;
        }

        okBtnPressed();

        return true;
    }

    @Override
    public void backPressed() {
        // Ignored after the enchant was sent, since Cancel is hidden then.
        if (!cancelBtn.isVisible()) {
            return;
        }

        // The offer state is cleared, while npcId and the item shown on the selection button are
        // kept until the next load.
        currencyItemDTO = null;
        enchanterDefinitionDTO = null;
        enchantOfferDTO = null;

        ingameScreen.setActiveTable(ingameScreen.getEnchantItemSelectionTable());
    }

    @Override
    public void resize(int width, int height) {
    }
}
