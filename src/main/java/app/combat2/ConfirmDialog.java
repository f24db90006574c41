/*
 * Builds a reusable yes/no dialog: setup lays out a title bar, a wrapped message and a Cancel/OK
 * button row once, and show or showFor then fills in the texts, the table to return to and the
 * confirm action. Leaving goes through getActionId, which hands control back to the stored return
 * table via the screen. OK and the confirm keys run onConfirm first, and Cancel and Escape only
 * leave. show must run before any button or key is used, because onConfirm and returnScreen are
 * only set there.
 */
package app.combat2;

import app.assets.GameAssetManager;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

/**
 * A confirmation dialog with a title, a message and OK/Cancel buttons.
 * Call show(...) or showFor(...) to configure it.
 */
public class ConfirmDialog extends GameTable {

    private Label titleLabel;

    private Label messageLabel;

    private PaddedTextButton okButton;

    private PaddedTextButton cancelButton;

    /**
     * Action run by OK or a confirm key; it is replaced on every show call.
     */
    private Runnable onConfirm;

    /**
     * Controls whether clicking OK also closes the dialog; when false, the dialog stays up after
     * onConfirm runs.
     */
    private boolean cancellable;

    /**
     * Table reactivated by getActionId when the dialog closes.
     */
    private GameTable returnScreen;

    public ConfirmDialog(Stage stage, GameScreen screen, ClientGame app) {
        super(stage, screen, app);
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assetManager, ClientGame game) {
        setBackground("translucent-pane-borderless");

        Table titleLabelContainer = new Table(this.skin);
        titleLabelContainer.setBackground("translucent-pane-bottom-border");
        titleLabelContainer.pad(10);

        add(titleLabelContainer).expandX().fillX();
        row();
        titleLabel = new Label("", this.skin);
        titleLabel.setColor(Color.YELLOW);
        titleLabelContainer.add(titleLabel);

        Table dialogBody = new Table(this.skin);
        add(dialogBody).expand().fill().pad(10);
        row();

        messageLabel = new Label("", this.skin);
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        dialogBody.add(messageLabel).expandX().fillX();

        Table buttonRow = new Table(this.skin);
        buttonRow.setBackground("translucent-pane-top-border");
        buttonRow.pad(10);
        add(buttonRow).expandX().fillX();

        cancelButton = new PaddedTextButton(bundle.get("cancel"), this.skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Cancel never runs onConfirm; it only returns to the stored table.
                getActionId();
            }
        });
        buttonRow.add(cancelButton).expandX().left();

        okButton = new PaddedTextButton(bundle.get("ok"), this.skin);
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The action runs before the dialog closes, so onConfirm sees this dialog still
                // active.
                onConfirm.run();
                if(cancellable) {
                    getActionId();
                }
            }
        });
        buttonRow.add(okButton).expandX().right();
    }

    @Override
    protected void bindEvents(EventManager eventBus, GameScreen screen, ClientGame game) {

    }

    @Override
    protected void attach(Stage stage) {

    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setTitle(String title) {
        // This sets the cancel button's caption, not the title label; show uses it to restore the
        // localized cancel text.
        cancelButton.setText(title);
    }

    @Override
    public void getActionId() {
        screen.setActiveTable(returnScreen);
    }

    public ConfirmDialog show(String title, String message, GameTable returnScreen, Runnable onConfirm) {
        // Reset on every show, so an earlier setCancellable(false) does not carry over; call
        // setCancellable after show to change it.
        this.cancellable = true;
        this.titleLabel.setText(title);
        this.messageLabel.setText(message);
        // Button captions are restored here, so custom texts from a previous use do not leak into
        // this one.
        this.setTitle(bundle.get("cancel"));
        this.setOkText(bundle.get("ok"));
        this.returnScreen = returnScreen;
        this.onConfirm = onConfirm;
        return this;
    }

    public <T extends GameTable> ConfirmDialog showFor(String title, String message, Class<T> returnScreenClass, Runnable onConfirm) {
        // Looks up the screen's existing table of the given class and returns there, instead of
        // passing a table instance.
        return show(title, message, screen.getTable(returnScreenClass), onConfirm);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            // Confirm keys always close after running onConfirm, whatever cancellable is set to.
            case Input.Keys.SPACE, Input.Keys.ENTER, Input.Keys.NUMPAD_ENTER -> {
                onConfirm.run();
                getActionId();
            }
            case Input.Keys.ESCAPE -> getActionId();
            default -> {
                // Unhandled keys return false so other handlers can still receive them.
                return false;
            }
        }
        return true;
    }

    @Override
    public void resize(int w, int h) {

    }

    public void setOkText(String okText) {
        this.okButton.setText(okText);
    }

}
