/*
 * A purchase dialog that lets the player pick how many units of one shop item to buy, using a
 * slider. populate must run before the dialog is used: it stores the slot and item, caps the
 * slider from free space and money, and resets the dialog to the green "buy" state. confirm works
 * in two presses: the first turns the button red to ask for confirmation, and the second sends the
 * slot, item slot and slider quantity to the navigation target. Moving the slider refreshes the
 * weight and count, and drops any pending confirmation.
 */
package app.ui.quantity;

import app.assets.GameAssetManager;
import app.ClientGame;
import app.dto.ShopItem;
import app.math.Rounding;
import app.config.GameConfig;
import app.ui.hud.ItemButton;
import ui.ItemSummaryTable;
import app.ui.shop.ShopWindow;
import game.util.EventManager;
import shop.purchase.PurchaseItemCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Panel for managing purchase stack transactions in the game.
 * Extends QuantityPanel to handle purchase-specific logic such as item purchase
 * confirmation.
 */
public class PurchaseStackPanel extends QuantityDialog {
    private int slotIndex;
    private ShopItem item;
    /**
     * Set during a purchase so that back navigation and repeat presses are ignored; only populate
     * or a slider change clears it.
     */
    private boolean purchasing = false;

    public PurchaseStackPanel(Stage stage, app.input.base.GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    public void getActionId() {
        // While a purchase is running, leaving the dialog does not reopen the shop window.
        if (!purchasing)
            screen.showTable(ShopWindow.class);
    }

    @Override
    protected void confirm() {
        // The button colour doubles as the confirmation state: green means not yet confirmed, red
        // means the next press buys.
        if (okButton.getColor().equals(Color.GREEN)) {
            okButton.setText(bundle.get("are_you_sure_question_exclamation"));
            okButton.setColor(Color.RED);
        } else if (!purchasing) {
            purchasing = true;
            okButton.setText(bundle.get("purchasing_dots"));
            cancelButton.setVisible(false);
            // The slider value is truncated to an int and used as the quantity.
            game.navigateTo(
                    game.getService(PurchaseItemCallback.class).withPurchaseDetails(slotIndex, item.getSlot(),
                            (int) slider.getValue()));
        }
    }

    public void populate(int slotIndex, ShopItem item, long money, float availableSpace) {
        this.slotIndex = slotIndex;
        this.item = item;
        messageLabel.setText(bundle.format("purchasing_n", item.getBlueprint().getName()));
        // Worked example: weight 0.5 and quantity 4 round to 2.0, so 9 free space allows
        // floor(4.5) = 4. Money 100 at price 30 allows 3, giving a maximum of 3. Items that are
        // not stackable always get 1.
        int maxQty = item.getBlueprint().isStackable()
                ? Math.min(
                        (int) Math.floor(availableSpace / Rounding
                                .round(item.getBlueprint().getWeight() * item.getQuantity(), 2)),
                        (int) Math.floor(money / this.item.getPrice()))
                : 1;
        slider.setRange(1, maxQty);
        slider.setValue(1);
        ((ItemButton) quantityField).setShopItem(this.item, skin);
        itemLabel.setItemAndCompare(quantityField.getItem(), null);
        // Only stackable items show the affordable count on the button, along with the per-unit
        // quantity multiplier.
        if (((ItemButton) quantityField).getItem().isStackable()) {
            ((ItemButton) quantityField).getItem().setCount(maxQty);
            ((ItemButton) quantityField).setCountMultiplier(item.getQuantity());
            ((ItemButton) quantityField).setQuantityOverride(1);
        }
        // Each populate clears any purchase or confirmation state left over from an earlier use of
        // the dialog.
        purchasing = false;
        okButton.setText(bundle.get("buy"));
        okButton.setColor(Color.GREEN);
        cancelButton.setVisible(true);
        resize((int) getWidth(), (int) getHeight());
    }

    @Override
    protected void setup(Stage stage, Skin skin, app.input.base.GameScreen screen, I18NBundle bundle,
            GameAssetManager assetManager, ClientGame game) {
        super.setup(stage, skin, screen, bundle, assetManager, game);
        okButton.setColor(Color.GREEN);
        okButton.setText(bundle.get("buy"));
        // The quantity pane's default contents are replaced with an item button above a summary
        // table.
        quantityPane.clear();
        quantityField = new ItemButton(this.skin, this.game);
        ((ItemButton) quantityField).setChecked(true);
        quantityPane.add(quantityField).size(90).padTop(10).padLeft(10).padRight(10);
        quantityPane.row();
        itemLabel = new ItemSummaryTable(this.skin, bundle.get("no_item_selected"), this.game, false, true);
        itemLabel.setBackground((Drawable) null);
        itemLabel.setActions();
        quantityPane.add(itemLabel).width(170);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (item != null) {
                    // The shown weight is unit weight times item quantity times the slider value,
                    // written with a "cap" suffix.
                    if (itemLabel.getWeightLabel() != null)
                        itemLabel.getWeightLabel()
                                .setText(GameConfig.decimalFormat.format(item.getBlueprint().getWeight()
                                        * item.getQuantity()
                                        * (int) slider.getValue()) +
                                        " cap");
                    itemLabel.setCount((int) slider.getValue());
                    // Changing the amount after the first press cancels the red confirmation, so
                    // the buyer must confirm the new quantity again.
                    if (okButton.getColor().equals(Color.RED)) {
                        purchasing = false;
                        okButton.setText(bundle.get("buy"));
                        okButton.setColor(Color.GREEN);
                        cancelButton.setVisible(true);
                    }
                }
            }
        });
    }

    @Override
    protected void bindEvents(EventManager eventBus, app.input.base.GameScreen screen, ClientGame game) {
        // No event bindings for purchase stack panel currently.
    }

}
