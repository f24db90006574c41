/*
 * Shows a title and message with a single OK button, then returns to a table chosen by the caller.
 * setContent or showMessage fill the labels and remember that table. OK, Enter, Space, numpad
 * Enter and Escape all call getActionId, which makes that table active again. The labels are
 * created in setup, so content can only be set after setup has run.
 */
package app.combat2;

import app.assets.GameAssetManager;

import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;

import game.util.EventManager;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

public class MessageDialog extends GameTable {

    private Label titleLabel;
    private Label messageLabel;

    private TextButton okButton;

    /**
     * Table reactivated when the message is dismissed; set by setContent and null until then.
     */
    private GameTable callback;

    public MessageDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    protected void attach(Stage stage) {

    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame context) {

        setBackground("translucent-pane-borderless");

        Table top = new Table(this.skin);
        top.setBackground("translucent-pane-bottom-border");
        top.pad(10f);
        add(top).expandX().fillX();
        row();
        
        titleLabel = new Label("", this.skin);
        titleLabel.setColor(Color.YELLOW);
        top.add(titleLabel);

        Table center = new Table(this.skin);
        // The centre cell expands and fills so the wrapped message can use the dialog's full
        // width.
        add(center).expand().fill().pad(10f);
        row();

        messageLabel = new Label("", this.skin);
        messageLabel.setAlignment(Align.center);
        // Wrapping needs a width, which the label gets from the fillX on its cell below.
        messageLabel.setWrap(true);
        center.add(messageLabel).pad(20f).expandX().fillX();

        Table bottom = new Table(this.skin);
        bottom.setBackground("translucent-pane-top-border");
        bottom.pad(10f);
        add(bottom).expandX().fillX();

        okButton = new PaddedTextButton(bundle.get("ok"), this.skin);
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        bottom.add(okButton).expandX().right();



    }

    /**
     * Returns this so a caller can set content in the same expression that uses the dialog.
     */
    public MessageDialog setContent(String title, String message, GameTable callback) {
        this.titleLabel.setText(title);
        this.messageLabel.setText(message);
        this.callback = callback;
        return this;
    }

    /**
     * Looks up the screen's table of the given class and uses that instance as the return target.
     */
    public <T extends GameTable> MessageDialog showMessage(String title, String message, Class<T> callbackClass) {
        return setContent(title, message, screen.getTable(callbackClass));
    }

    /**
     * Dismisses by activating the stored table; the labels and the callback are left as they are
     * until the next setContent.
     */
    @Override
    public void getActionId() {
        screen.setActiveTable(callback);
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // All confirm keys and Escape dismiss the same way, since the dialog offers only one
        // choice.
        switch (keyCode) {
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
            case Input.Keys.NUMPAD_ENTER:
            case Input.Keys.ESCAPE:
                getActionId();
                return true;

            default: return false;
        }
    }
}
