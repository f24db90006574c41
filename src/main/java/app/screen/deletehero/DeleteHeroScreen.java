/*
 * Asks the player to confirm permanent deletion of a hero by typing its title and a password of at
 * least three characters, then pressing delete through two extra confirmation presses. build lays
 * out the widgets and wires the text-field listeners to updateValidation. That method colors each
 * field and the delete button green when its check passes. requestDelete treats the button's color
 * as its state, moving green to yellow to red, and sends the request only from red. The password
 * goes as an MD5 hex string, with the hero, to the DeleteHeroCallback service.
 */
package app.screen.deletehero;

import client.ui.widget.ListenableTextField;

import app.account2.GetAccountCallback;
import app.ClientGame;
import packet.deletehero.DeleteHeroCallback;
import app.dto.CharacterData;
import app.ferry.widget.PaddedTextButton;
import app.hash.Md5Util;
import app.labels.LabelPanel;
import app.labels.TopBorderPane;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.security.NoSuchAlgorithmException;

public class DeleteHeroScreen extends TimeoutScreen {

    private ListenableTextField nameField;
    private ListenableTextField passwordField;
    private PaddedTextButton deleteButton;
    /**
     * Hero being deleted; its title is what the name field must match.
     */
    private CharacterData hero;

    public DeleteHeroScreen(CharacterData hero, ClientGame game) {
        super(game);
        this.hero = hero;
    }

    @Override
    public void close() {
        // Hides the on-screen keyboard, then shows a loading dialog while the game moves to the
        // account service.
        Gdx.input.setOnscreenKeyboardVisible(false);
        navigator.show(new LoadingDialog(bundle.get("please_wait_dots"), game));
        game.navigateTo(game.getService(GetAccountCallback.class));
    }

    @Override
    public void onShow() {
        // Focuses the name field so typing starts there.
        getStage().setKeyboardFocus(nameField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    /**
     * Runs after every typed character and once at the end of build. Any edit resets a yellow or
     * red button to green or white, so the confirmation sequence restarts.
     */
    protected void updateValidation() {
        // Case is ignored, so "bob" matches the title "Bob".
        if (nameField.getText().equalsIgnoreCase(hero.getTitle())) {
            nameField.setColor(Color.GREEN);
        } else {
            nameField.setColor(Color.WHITE);
        }

        if (passwordField.getText().length() >= 3) {
            passwordField.setColor(Color.GREEN);
        } else {
            passwordField.setColor(Color.WHITE);
        }

        if (nameField.getColor().equals(Color.GREEN) && passwordField.getColor().equals(Color.GREEN)) {
            deleteButton.setColor(Color.GREEN);
        } else {
            deleteButton.setColor(Color.WHITE);
        }
        // Puts back the label that the confirmation steps replaced.
        deleteButton.setText(bundle.get("delete"));
    }

    protected void requestDelete() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        // White means a field failed validation, so the press does nothing.
        if (deleteButton.getColor().equals(Color.WHITE)) {
            return;
        }

        // Two confirmation steps (green -> yellow -> red) before the request is sent
        if (deleteButton.getColor().equals(Color.GREEN)) {
            deleteButton.setColor(Color.YELLOW);
            deleteButton.setText(bundle.get("forever_question_exclamation"));
            return;
        }
        if (deleteButton.getColor().equals(Color.YELLOW)) {
            deleteButton.setColor(Color.RED);
            deleteButton.setText(bundle.get("really_question_exclamation"));
            return;
        }

        // Reached only when the button is red, which is the third press after both fields are
        // valid.
        navigator.show(new LoadingDialog(bundle.get("please_wait_dots"), game));
        String password = passwordField.getText();

        String passwordMd5;
        try {
            passwordMd5 = Md5Util.md5Hex(password);
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, nothing is sent: the connection is dropped and an error
            // dialog leads back to the main menu.
            game.getConnection().disconnect();
            navigator.show(new OkDialog(bundle.get("unable_to_encode_password_contact_support"),
                    new MainMenuScreen(game)));
            return;
        }

        game.navigateTo(game.getService(DeleteHeroCallback.class).populate(hero, passwordMd5));
    }

    @Override
    public void build(final I18NBundle bundle, final Skin skin, final ClientGame game) {
        add(new LabelPanel(bundle.format("permanently_delete_n", hero.getTitle()), skin)).expandX().fillX();
        row();

        Table center = new Table(skin);
        center.setBackground("translucent-pane");
        center.pad(5f);
        add(center).expand();
        row();

        Table table = new Table(skin);
        table.columnDefaults(0).pad(5f).right();
        table.columnDefaults(1).pad(5f).size(180f, 40f);
        center.add(table);

        Label name = new Label(bundle.format("type_hero_name", hero.getTitle()), skin);
        name.setAlignment(Align.right);
        table.add(name);
        nameField = new ListenableTextField("", skin);
        // With a 10-character limit, a title longer than 10 characters can never be matched.
        nameField.setMaxLength(10);
        nameField.setFocusTraversal(false);
        nameField.setTextFieldListener((textField, c) -> {
            // Enter, newline or tab hides the keyboard, and on desktop also moves focus to the
            // password field.
            if (c == '\r' || c == '\n' || c == '\t') {
                Gdx.input.setOnscreenKeyboardVisible(false);
                if (game.getPlatformType() == Application.ApplicationType.Desktop) {
                    getStage().setKeyboardFocus(passwordField);
                }
            }
            updateValidation();
        });
        table.add(nameField).row();

        Label password = new Label(bundle.get("password"), skin);
        password.setAlignment(Align.right);
        table.add(password);
        passwordField = new ListenableTextField("", skin);
        passwordField.setMaxLength(255);
        passwordField.setPasswordMode(true);
        passwordField.setPasswordCharacter("*".charAt(0));
        passwordField.setFocusTraversal(false);
        passwordField.setTextFieldListener((textField, c) -> {
            // Tab sends focus back to the name field because built-in focus traversal is turned
            // off.
            if (c == '\t') {
                getStage().setKeyboardFocus(nameField);
            } else if (c == '\r' || c == '\n') {
                Gdx.input.setOnscreenKeyboardVisible(false);
                if (game.getPlatformType() == Application.ApplicationType.Desktop) {
                    // On desktop, Enter submits at once and returns without revalidating, so the
                    // colors from the last keystroke decide the outcome.
                    requestDelete();
                    return;
                }
            }
            updateValidation();
        });
        table.add(passwordField).row();

        Table bottom = new TopBorderPane(skin);
        add(bottom).bottom().expandX().fillX();

        PaddedTextButton back = new PaddedTextButton(bundle.get("back"), skin);
        back.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });
        bottom.add(back).expandX().left();

        deleteButton = new PaddedTextButton(bundle.get("delete"), skin);
        // This yellow never shows, because updateValidation at the end of build replaces it with
        // green or white.
        deleteButton.setColor(Color.YELLOW);
        deleteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                requestDelete();
            }
        });
        bottom.add(deleteButton).expandX().right();

        // Sets the starting colors; with both fields empty, everything is white.
        updateValidation();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean onCharTyped(char c) {
        // A typed Enter counts as a delete press and is consumed by returning true; other
        // characters are left unhandled.
        if (c == '\n' || c == '\r') {
            requestDelete();
            return true;
        }
        return false;
    }
}
