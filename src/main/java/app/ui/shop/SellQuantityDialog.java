/*
 * Sells a chosen quantity of one item. setItem prepares the dialog for a shopkeeper and an item,
 * and confirm sends one sell request through the SellItemCallback service. The selling flag then
 * locks the dialog until setItem is called again: the OK button turns red, cancel is hidden and
 * leaving does nothing.
 */
package app.ui.shop;

import app.ClientGame;
import app.assets.GameAssetManager;
import app.dto.BaseStats;
import app.input.base.GameScreen;
import app.ui.quantity.QuantityDialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import game.messages.SellItemCallback;
import game.util.EventManager;

/**
 * Picks how many of the selected item are sold to a shopkeeper. Opened by ItemTradeDialog; the
 * sell response makes ItemTradeDialog active again.
 */
public class SellQuantityDialog extends QuantityDialog {
    private int shopkeeperEntityId;
    /**
     * Set by confirm and cleared only by setItem, so a repeated OK press cannot send a second
     * request.
     */
    private boolean selling = false;

    public SellQuantityDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    /** The shopkeeper's entity id travels with the sale so the server ties it to the same shop. */
    public void setItem(int shopkeeperEntityId, BaseStats item) {
        super.setItem(item);
        this.shopkeeperEntityId = shopkeeperEntityId;
        // Reset here, together with the button colour and cancel visibility, because confirm
        // leaves all three in the locked state.
        selling = false;

        okButton.setText(bundle.get("sell"));
        okButton.setColor(Color.GREEN);
        cancelButton.setVisible(true);
    }

    @Override
    public void getActionId() {
        // Leaving is ignored while a sale is in flight.
        if (!selling) {
            screen.showTable(ItemTradeDialog.class);
        }
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        super.setup(stage, skin, screen, bundle, assets, game);
        okButton.setText(bundle.get("sell"));
    }

    @Override
    protected void bindEvents(EventManager events, GameScreen screen, ClientGame game) {

    }

    @Override
    protected void confirm() {
        if (!selling) {
            selling = true;
            okButton.setColor(Color.RED);
            cancelButton.setVisible(false);

            // The instance id and count are read from quantityField at the moment of confirming,
            // so the amount sold is whatever the field holds then.
            game.navigateTo(game.getService(SellItemCallback.class)
                    .configure(shopkeeperEntityId, quantityField.getItem().getInstanceId(), quantityField.getQuantity()));
        }
    }
}
