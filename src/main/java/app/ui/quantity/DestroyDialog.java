/*
 * Asks for confirmation and then sends the destruction of a chosen quantity of an item through the
 * DestroyItemCallback service, passing its result to game.navigateTo. The OK button's colour
 * doubles as the confirmation state. It is yellow after setup or setItem and red after the first
 * confirm. Only a click on a button that is not yellow sends the request. getActionId returns to
 * the SidebarPanel table unless a destroy request has already been sent.
 */
package app.ui.quantity;

import app.dto.BaseStats;
import app.ClientGame;
import app.input.base.GameScreen;
import app.assets.GameAssetManager;
import items.DestroyItemCallback;
import app.combat2.SidebarPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

public class DestroyDialog extends QuantityDialog {
    /**
     * Set when the request is sent and reset only by setItem; while it is set, the confirm branch
     * that sends does nothing and getActionId does not leave.
     */
    private boolean destroying;

    public DestroyDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
        destroying = false;
    }

    @Override
    public void getActionId() {
        if (!destroying) {
            screen.showTable(SidebarPanel.class);
        }
    }

    @Override
    public void setItem(BaseStats item) {
        super.setItem(item);
        destroying = false;

        okButton.setText(bundle.get("destroy"));
        okButton.setColor(Color.YELLOW);
        cancelButton.setVisible(true);
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        super.setup(stage, skin, screen, bundle, assets, game);

        messageLabel.setText(bundle.get("are_you_sure_you_wish_to_destroy_this_item_question"));
        okButton.setColor(Color.YELLOW);
        okButton.setText(bundle.get("destroy"));
    }

    @Override
    protected void bindEvents(EventManager events, GameScreen screen, ClientGame game) {

    }

    @Override
    protected void confirm() {
        // A yellow button means the first click: ask for confirmation before destroying
        if (okButton.getColor().equals(Color.YELLOW)) {
            okButton.setText(bundle.get("are_you_sure_question_exclamation"));
            okButton.setColor(Color.RED);
        } else if (!destroying) {
            destroying = true;

            okButton.setText(bundle.get("destroying_dots"));
            cancelButton.setVisible(false);

            game.navigateTo(game
                    .getService(DestroyItemCallback.class)
                    .setConfigure(quantityField.getItem(), quantityField.getQuantity()));
        }
    }
}
