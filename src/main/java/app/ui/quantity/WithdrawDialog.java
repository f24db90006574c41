/*
 * Lets the player choose how many of a banked item to withdraw, capped by carrying capacity.
 * openWithdraw records the bank slot, resets the state and sizes the slider. confirm sends the
 * slot, the instance id and the quantity to the WithdrawItemCallback service and navigates to its
 * result. getActionId returns to the BankWindow. The withdrawing flag, cleared only by
 * openWithdraw, limits each opening to one request and stops getActionId from leaving while a
 * request is pending.
 */
package app.ui.quantity;

import app.dto.BaseStats;
import app.grid.StatsComponent2;
import app.bank.BankWindow;
import app.ClientGame;
import app.input.base.GameScreen;
import app.assets.GameAssetManager;
import PCRA90dlt11zab4Oh2HAm6YQtxB.WithdrawItemCallback;
import app.math.Rounding;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

public class WithdrawDialog extends QuantityDialog {
    private boolean withdrawing = false;
    /**
     * Bank slot of the item; set by openWithdraw and reset to -1 when getActionId closes the
     * dialog.
     */
    private int slotIndex;

    public WithdrawDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    public void getActionId() {
        if (!withdrawing) {
            slotIndex = -1;
            screen.showTable(BankWindow.class);
        }
    }

    public void openWithdraw(BaseStats item, int slotIndex, float maxWeight) {
        super.setItem(item);
        this.slotIndex = slotIndex;
        withdrawing = false;

        okButton.setText(bundle.get("withdraw"));
        okButton.setColor(Color.GREEN);
        cancelButton.setVisible(true);

        // maxWeight is subtracted from the player's capacity, and the remainder is divided by the
        // item's weight. For example, capacity 50, maxWeight 42.5 and item weight 2.0 give (50 -
        // 42.5) / 2 = 3.75, floored to 3, so a stack of 10 gets a slider from 1 to 3. If maxWeight
        // exceeds capacity, the quotient is negative and the range collapses to 1 to 1.
        StatsComponent2 stats = game.getMappers().statsComponent2Mapper.get(game.getGameSession().getPlayerEntity());
        // Weightless items are limited only by their count
        int maxPossible = item.getWeight() <= 0.0F ? item.getCount() : (int) Math.floor(Rounding.round(stats.getCapacity() - maxWeight, 2) / item.getWeight());

        // The slider's upper bound is the stack count or the weight-derived limit, whichever is
        // smaller, but never below the lower bound.
        slider.setRange(1.0F, Math.max(1, Math.min(item.getCount(), maxPossible)));
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        super.setup(stage, skin, screen, bundle, assets, game);

        messageLabel.setText(bundle.get("confirm_withdrawal"));
        okButton.setText(bundle.get("withdraw"));
    }

    @Override
    protected void bindEvents(EventManager events, GameScreen screen, ClientGame game) {

    }

    @Override
    protected void confirm() {
        if (!withdrawing) {
            withdrawing = true;

            okButton.setText(bundle.get("withdrawing_dots"));
            okButton.setColor(Color.RED);
            cancelButton.setVisible(false);

            game.navigateTo(game
                    .getService(WithdrawItemCallback.class)
                    .configure(slotIndex, quantityField.getItem().getInstanceId(), quantityField.getQuantity()));
        }
    }
}
