/*
 * Quantity dialog tied to one trade grid button at a time. setButton stores the button and loads
 * its item. confirm writes the picked quantity to that button, clears the reference, reactivates
 * the trade window and has it recalculate gold. Cancel drops the button and shows the trade window
 * without writing anything.
 */
package trade.ui;

import app.ClientGame;
import app.input.base.GameScreen;

import com.badlogic.gdx.scenes.scene2d.Stage;

import game.util.EventManager;

import app.ui.quantity.QuantityDialog;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;

/**
 * Picks how many of a stacked item are offered in a trade. Opened by TradeWindow2 when a stack
 * above 1 is checked; the picked amount is stored on the grid button as its quantity override.
 */
public class TradeQuantityDialog extends QuantityDialog {
    /**
     * Null between uses; confirm writes no override while it is null.
     */
    private ItemThumbButton button;

    public TradeQuantityDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    /** Shows the item of the given trade grid button; confirm writes the amount back to it. */
    public void setButton(ItemThumbButton button) {
        this.button = button;
        setItem(button.getItem());
    }

    @Override
    public void getActionId() {
        // Cancelling keeps the button checked with no picked amount, which offers the whole stack.
        button = null;
        screen.showTable(TradeWindow2.class);
    }

    /**
     * Left empty, so the dialog subscribes to no events.
     */
    @Override
    protected void bindEvents(EventManager events, GameScreen screen, ClientGame game) {

    }

    @Override
    protected void confirm() {
        // A second confirm without a new setButton finds null and only returns to the trade
        // window.
        if (button != null) {
            button.setQuantityOverride(quantityField.getQuantity());
            button = null;
        }
        TradeWindow2 window = screen.getTable(TradeWindow2.class);
        screen.setActiveTable(window);
        // Runs after the override is written, so the total counts the picked amount.
        window.recalculateGold();
    }
}
