/*
 * Shows a waiting panel with a caller-supplied yellow message, a fixed please-wait line and an
 * optional cancel button, and remembers which table to return to. Callers set that target through
 * show, showWithCancel or showMessageFor; cancel, Escape and purchase-count events each hand
 * control back toward it. While this panel is active, a PurchaseCountEvent replaces it with a
 * MessageDialog whose text depends on the count and which receives the same target. setup must run
 * before any show call, because show writes to the label and button that setup creates.
 */
package app.combat2;

import app.ClientGame;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import app.assets.GameAssetManager;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import events.PurchaseCountEvent;
import GaldaVio.EventListener;
import game.util.EventManager;

public class CombatWaitDialog extends GameTable {
    /**
     * Table to reactivate when the wait ends or is cancelled; it stays null until a show call sets
     * it.
     */
    private GameTable target;

    private Label messageLabel;
    private TextButton cancelButton;

    public CombatWaitDialog(Stage stage, GameScreen gameScreen, ClientGame game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected void attach(Stage stage) {

    }

    /**
     * Looks up the receiver among the screen's tables by class and delegates to show.
     */
    public <T extends GameTable> CombatWaitDialog showMessageFor(String message, Class<T> receiver) {
        return show(message, screen.getTable(receiver));
    }

    /**
     * Always makes cancel visible again, so a hidden state left by an earlier showWithCancel call
     * does not carry over.
     */
    public CombatWaitDialog show(String message, GameTable target) {
        cancelButton.setVisible(true);
        messageLabel.setText(message);
        this.target = target;

        return this;
    }

    /**
     * Calls show first so the message and target are set, then overrides its visibility reset.
     * Example: passing false hides cancel, and that also makes getActionId ignore Escape.
     */
    public CombatWaitDialog showWithCancel(String message, GameTable target, boolean showCancelButton) {
        show(message, target);

        cancelButton.setVisible(showCancelButton);

        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            case Keys.ESCAPE:
                getActionId();
                return true;
        }

        return false;
    }

    @Override
    protected void setup(final Stage stage, final Skin skin, final GameScreen gameScreen, I18NBundle bundle, final GameAssetManager assets, final ClientGame context) {
        setBackground("translucent-pane-borderless");

        Table rowR1 = new Table(skin);
        rowR1.setBackground("translucent-pane-bottom-border");
        rowR1.pad(10);
        add(rowR1).expandX().fillX();
        row();
        {
            // action label
            messageLabel = new Label("", skin);
            messageLabel.setColor(Color.YELLOW);
            rowR1.add(messageLabel);
        }

        Table rowR2 = new Table(skin);
        rowR2.setBackground("translucent-pane");
        rowR2.pad(10);
        // Keeps the middle row at least 150 units wide even when the messages are short.
        add(rowR2).minWidth(150).expand();
        row();
        {
            rowR2.add(new Label(bundle.get("please_wait_dots"), skin));
        }

        Table rowR3 = new Table(skin);
        rowR3.setBackground("translucent-pane-top-border");
        rowR3.pad(10);
        add(rowR3).expandX().fillX();
        {
            // cancel button
            cancelButton = new PaddedTextButton(bundle.get("cancel"), skin);
            cancelButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Returns straight to the stored target without the visibility check that
                    // getActionId makes.
                    gameScreen.setActiveTable(target);
                }
            });
            rowR3.add(cancelButton).expandX().left();
        }
    }

    @Override
    protected void bindEvents(EventManager eventManager, final GameScreen gameScreen, final ClientGame context) {
        eventManager.register(PurchaseCountEvent.class, new EventListener<PurchaseCountEvent>() {
            @Override
            public void handle(PurchaseCountEvent event) {
                // Ignores the event unless this dialog is the active table, so a result that
                // arrives after the wait was left changes nothing.
                if (gameScreen != null && gameScreen.isActive(CombatWaitDialog.this)) {
                    // A count of zero selects the none-found text; any other count is formatted
                    // into the message, for example 3 gives the found-check-device text with 3
                    // filled in.
                    String message = (event.getCount() == 0) ?
                            bundle.get("no_unredeemed_purchases_found_on_device") :
                            bundle.format("number_unredeemed_purchases_found_check_device", event.getCount());

                    // Activates the MessageDialog configured by setContent and passes target along
                    // as its third argument.
                    gameScreen.setActiveTable(gameScreen.getTable(MessageDialog.class).setContent(bundle.get("check_device_purchases"), message, target));
                }
            }
        });
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void getActionId() {
        // While cancel is hidden, Escape is still consumed but does nothing, so the wait cannot be
        // dismissed from the keyboard.
        if (!cancelButton.isVisible()) {
            return;
        }

        screen.setActiveTable(target);
    }
}
