/*
 * Lets the player enter a new name for the hero in a given slot and sends it to the server. build
 * lays out the prompt, name field and buttons, onShow focuses the field and opens the on-screen
 * keyboard, and typing recolours the field and Rename button as the name reaches the minimum
 * length. Rename or Enter validates the length and sends a rename action; Back instead requests
 * the account data. Both show a loading dialog while the request is pending.
 */
package app.ui;

import app.account2.GetAccountCallback;

import app.ClientGame;

import client.ui.widget.ListenableTextField;

import actions.dispatch.ServerConnection;

import heroes.RenameHeroCallback;

import app.screen.deletehero.LoadingDialog;
import app.screen.deletehero.OkDialog;
import app.screen.deletehero.TimeoutScreen;

import app.ferry.widget.PaddedTextButton;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

/** Screen for giving a name-locked hero a new name. */
public class HeroNameScreen extends TimeoutScreen {

    private ListenableTextField nameField;
    private TextButton renameButton;
    /**
     * Slot index passed to the rename request and to any replacement screen.
     */
    private int heroSlot;

    public HeroNameScreen(int heroSlot, ClientGame game) {
        super(game);
        this.heroSlot = heroSlot;
    }

    private void submitName () {
        Gdx.input.setOnscreenKeyboardVisible(false);
        String alias = nameField.getText();
        // Names of 3 to 12 characters pass. On failure a fresh screen is built for the dialog to
        // return to, so the typed text is not kept.
        if (alias.length() < 3) {
            navigator.show(new OkDialog(
                    bundle.get("hero_name_is_too_short"),
                    new HeroNameScreen(heroSlot, game)));
            return;
        }
        if (alias.length() > 12) {
            navigator.show(new OkDialog(
                    bundle.get("hero_name_is_too_long"),
                    new HeroNameScreen(heroSlot, game)));
            return;
        }
        // The loading dialog replaces this screen before the request is sent.
        navigator.show(new LoadingDialog(bundle.get("please_wait_dots"), game));
        ServerConnection sc = game.getConnection();
        RenameHeroCallback accountCallback = sc.getService(RenameHeroCallback.class);
        sc.sendAction(accountCallback.setHeroAndName(heroSlot, alias));
    }

    /**
     * Back does not return to a previous screen; it hides the keyboard, shows a loading dialog and
     * sends the GetAccountCallback service as an action.
     */
    @Override public void close() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        navigator.show(new LoadingDialog(bundle.get("please_wait_dots"), game));
        ServerConnection sc = game.getConnection();
        GetAccountCallback accountCallback = sc.getService(GetAccountCallback.class);
        sc.sendAction(accountCallback);
    }

    @Override public void onShow() {
        getStage().setKeyboardFocus(nameField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override public void resume() { }
    @Override public void pause() { }

    /**
     * The threshold of more than 2 matches the 3-character minimum in submitName: "ab" stays white
     * with a yellow button, "abc" turns both green.
     */
    protected void updateNameColors() {
        if (nameField.getText().length() > 2) {
            nameField.setColor(Color.GREEN);
            renameButton.setColor(Color.GREEN);
        }
        else {
            nameField.setColor(Color.WHITE);
            renameButton.setColor(Color.YELLOW);
        }
    }

    /**
     * Three stacked rows: a yellow namelocked notice, the centred name form, then a bar with Back
     * on the left and Rename on the right.
     */
    @Override
    public void build(I18NBundle i18n, Skin skin, ClientGame game) {
        Table notification = new Table(skin);
        notification.setBackground("translucent-pane-bottom-border");
        notification.pad(10);
        add(notification).expandX().fillX();
        row();

        Label label = new Label(bundle.get("your_hero_is_namelocked_dots"), skin);
        label.setColor(Color.YELLOW);
        notification.add(label);

        Table content = new Table(skin);
        content.setBackground("translucent-pane");
        content.pad(5);
        add(content).expand();
        row();

        Table nameTable = new Table(skin);
        nameTable.columnDefaults(0).pad(5);
        // Column 0 holds the label, column 1 the 180x40 text field.
        nameTable.columnDefaults(1).pad(5).size(180, 40);

        content.add(nameTable);
        content.row();

        Label nameLabel = new Label(bundle.get("new_name"), skin);
        nameLabel.setAlignment(Align.right);
        nameTable.add(nameLabel);
        nameField = new ListenableTextField("", skin);
        // The field itself refuses more than 10 characters.
        nameField.setMaxLength(10);
        nameField.setFocusTraversal(false);
        // Enter for onscreenkeyboard
        nameField.setTextFieldListener( (t, c) -> {
            if (c == '\r' || c == '\n' || c == '\t') {
                Gdx.input.setOnscreenKeyboardVisible(false);
                if (game.getPlatformType() == Application.ApplicationType.Desktop) submitName();
            }
            updateNameColors();
        });
        nameTable.add(nameField);


        Table buttons = new Table(skin);
        buttons.setBackground("translucent-pane-top-border");
        buttons.pad(10);
        add(buttons).expandX().fillX();

        final TextButton backButton = new PaddedTextButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });
        buttons.add(backButton).expandX().left();

        this.renameButton = new PaddedTextButton(bundle.get("rename"), skin);
        this.renameButton.setColor(Color.YELLOW);
        this.renameButton.addListener(new ChangeListener() {
            @Override public void changed(ChangeEvent event, Actor actor) {
                submitName();
            }
        });
        buttons.add(renameButton).expandX().right();

        // Sets the starting colours for the empty field.
        updateNameColors();
    }

    @Override public boolean onCharTyped(char ch) {
        // Only carriage return or newline submits and is reported as handled; any other character
        // returns false.
        if (ch != '\r' && ch != '\n') return false;
        submitName();
        return true;
    }
}
