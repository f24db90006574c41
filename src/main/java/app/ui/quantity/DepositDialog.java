/*
 * Lets the player pick a quantity from one stack and deposit it. openDeposit fills the dialog with
 * the item and its EffectBundle. confirm passes the instance id, the bundle's type and the chosen
 * quantity to the DepositItemCallback service and hands the result to game.navigateTo. getActionId
 * returns to the TransferComponents table. The depositing flag is set by confirm and cleared only
 * by openDeposit, so each opening sends at most one request, and getActionId cannot leave while a
 * request is pending.
 */
package app.ui.quantity;

import app.dto.BaseStats;
import bank.TransferComponents;
import app.bank.EffectBundle;
import app.ClientGame;
import app.input.base.GameScreen;
import app.assets.GameAssetManager;
import BraneNor.DepositItemCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

public class DepositDialog extends QuantityDialog {
    private EffectBundle selectedItem;
    private boolean depositing = false;

    public DepositDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    public void getActionId() {
        if (!depositing) {
            selectedItem = null;
            screen.showTable(TransferComponents.class);
        }
    }

    /**
     * The slider runs from 1 to the stack count; a stack of 5 gives a range of 1 to 5, with no
     * weight limit, unlike withdrawal.
     */
    public void openDeposit(BaseStats item, EffectBundle selectedItem) {
        super.setItem(item);
        this.selectedItem = selectedItem;
        depositing = false;

        okButton.setText(bundle.get("deposit"));
        okButton.setColor(Color.GREEN);
        cancelButton.setVisible(true);

        slider.setRange(1.0F, item.getCount());
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        super.setup(stage, skin, screen, bundle, assets, game);

        messageLabel.setText(bundle.get("confirm_deposit"));
        okButton.setText(bundle.get("deposit"));
    }

    @Override
    protected void bindEvents(EventManager events, GameScreen screen, ClientGame game) {

    }

    @Override
    protected void confirm() {
        if (!depositing) {
            depositing = true;

            okButton.setText(bundle.get("depositing_dots"));
            okButton.setColor(Color.RED);
            cancelButton.setVisible(false);

            game.navigateTo(game.getService(DepositItemCallback.class).setDepositDetails(quantityField.getItem().getInstanceId(), selectedItem.type, quantityField.getQuantity()));
            // Cleared after sending, so openDeposit must run again before another confirm reads
            // selectedItem.type.
            selectedItem = null;
        }
    }
}
