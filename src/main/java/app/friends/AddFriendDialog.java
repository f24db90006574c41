/*
 * A dialog where the user types a hero name to send a friend request. setup builds a header, a
 * name field capped at 10 characters, and cancel and confirm buttons. Every keystroke recolours
 * the field and the button through updateButtonColors. submitFriendRequest acts only while the
 * confirm button is green, so that colour is the dialog's validity flag. prepare, reached through
 * setPreviousWindow, resets the form and stores the table that cancel and Escape return to; it
 * needs setup to have created the widgets first.
 */
package app.friends;

import friends.AddFriendByNameCallback;

import app.assets.GameAssetManager;

import app.ferry.widget.PaddedTextButton;

import app.input.base.GameScreen;

import app.input.base.GameTable;

import app.ClientGame;

import client.ui.widget.ListenableTextField;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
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

import game.util.EventManager;

import app.combat2.CombatWaitDialog;

public class AddFriendDialog extends GameTable {

    private ListenableTextField nameField;
    private GameTable previousWindow;
    private TextButton confirmButton;

    public AddFriendDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    public void getActionId() {
        // Hands control back to the table stored by prepare; cancel and Escape both go through
        // here.
        screen.setActiveTable(previousWindow);
    }

    @Override
    protected void attach(Stage stage) {
        // Focuses the name field so typing goes straight into it, and raises the on-screen
        // keyboard.
        getStage().setKeyboardFocus(nameField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    /**
     * Turning the button red also blocks submitFriendRequest, which needs green. The next
     * keystroke restores the default label and recolours the button.
     */
    public void showError(String text) {
        confirmButton.setText(text);
        confirmButton.setColor(Color.RED);
    }

    public <T extends GameTable> void setPreviousWindow(Class<T> tableTypeId) {
        GameTable table = screen.getTable(tableTypeId);
        // prepare also clears the field, so choosing a return table always starts a blank form.
        prepare(table);
    }

    protected void submitFriendRequest() {
        // Hidden before the validity check, so even a refused submit closes the on-screen
        // keyboard.
        Gdx.input.setOnscreenKeyboardVisible(false);

        // The button only turns green once the entered name is long enough
        if (!confirmButton.getColor().equals(Color.GREEN)) return;

        // The wait dialog receives this dialog along with the "searching" text before it becomes
        // the active table.
        CombatWaitDialog dialog = screen.getTable(CombatWaitDialog.class);
        dialog.show(bundle.format("searching_for_n_dots", "Hero"), this);
        screen.setActiveTable(dialog);

        // The raw field text is passed, not the trimmed text used for the length check.
        AddFriendByNameCallback executor = game.getService(AddFriendByNameCallback.class);
        game.navigateTo(executor.setHeroName(nameField.getText()));
    }

    /**
     * Trims before measuring, so "  ab " counts as 2 characters and stays white and yellow, while
     * "abc" turns both green. With the 10-character cap, valid names are 3 to 10 characters long.
     */
    protected void updateButtonColors() {
        String name = nameField.getText().trim();
        if (name.length() >= 3) {
            nameField.setColor(Color.GREEN);
            confirmButton.setColor(Color.GREEN);
        } else {
            nameField.setColor(Color.WHITE);
            confirmButton.setColor(Color.YELLOW);
        }
    }

    public void prepare(GameTable previousWindow) {
        // Restores the default button label in case showError replaced it, then recolours; an
        // empty field leaves the button yellow.
        nameField.setText("");
        confirmButton.setText(bundle.get("add_friend"));
        updateButtonColors();
        this.previousWindow = previousWindow;
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Enter and numpad Enter submit, and Escape returns to the previous table. Any other key
        // returns false so it is not consumed.
        switch (keycode) {
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                submitFriendRequest();
                return true;
            case Input.Keys.ESCAPE:
                getActionId();
                return true;
        }

        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        // Lays out three rows: a header, a content area holding a two-column label and field
        // table, and an action bar.
        setBackground("translucent-pane-borderless");

        Table header = new Table(skin);
        header.setBackground("translucent-pane-bottom-border");
        header.pad(10);
        add(header).expandX().fillX();
        row();

        Label headerLabel = new Label(bundle.get("add_new_friend"), skin);
        headerLabel.setColor(Color.YELLOW);
        header.add(headerLabel);

        Table content = new Table(skin);
        content.setBackground("translucent-pane");
        content.pad(10);

        add(content).minWidth(150).expand();
        row();

        Table details = new Table(skin);
        details.columnDefaults(0).pad(5);
        // Column 1, which holds the name field, is fixed at 180 by 40.
        details.columnDefaults(1).pad(5).size(180, 40);
        content.add(details);
        content.row();

        Label nameLabel = new Label(bundle.get("hero_name"), skin);
        nameLabel.setAlignment(Align.right);
        details.add(nameLabel);

        nameField = new ListenableTextField("", skin);
        nameField.setMaxLength(10);
        // Tab does not move focus away from the field, so it stays in the field and can reach the
        // listener below.
        nameField.setFocusTraversal(false);
        // Each typed character clears any error label. CR, LF or Tab hides the keyboard. Submit
        // runs before the recolour, so it sees the colour from the previous keystroke; right after
        // showError the button is still red and the submit is refused.
        nameField.setTextFieldListener((textField, c) -> {
            confirmButton.setText(bundle.get("add_friend"));
            if (c == (char) 13 || c == (char) 10 || c == '\t') {
                Gdx.input.setOnscreenKeyboardVisible(false);
                // Submitting from the listener happens only on desktop.
                if (this.game.getPlatformType() == Application.ApplicationType.Desktop)
                    submitFriendRequest();
            }
            updateButtonColors();
        });

        details.add(nameField);

        Table actionContainer = new Table(skin);
        actionContainer.setBackground("translucent-pane-top-border");
        actionContainer.pad(10);
        add(actionContainer).expandX().fillX();

        TextButton cancel = new PaddedTextButton(bundle.get("cancel"), skin);
        cancel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        actionContainer.add(cancel).expandX().left();

        confirmButton = new PaddedTextButton(bundle.get("add_friend"), skin);
        // Starts yellow, matching the empty field's invalid state.
        confirmButton.setColor(Color.YELLOW);
        confirmButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                submitFriendRequest();
            }
        });
        actionContainer.add(confirmButton).expandX().right();
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {

    }

    @Override
    public void resize(int width, int height) {

    }
}
