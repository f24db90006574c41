/*
 * Asks for the hero's name, then sends the finished profile to the server as a new-hero request.
 * The text field is filled from the shared HeroProfile. Each keystroke re-checks the formatted
 * name and colours the field and Create button to show whether it passes. Submitting hides the
 * on-screen keyboard, stores the text in the profile, checks its length and either shows an error
 * dialog or a loading dialog while the create action goes out.
 */
package app.character.create;

import actions.dispatch.ServerConnection;
import app.ferry.widget.PaddedTextButton;
import app.labels.LabelPanel;
import app.labels.TopBorderPane;
import app.screen.deletehero.LoadingDialog;
import app.screen.deletehero.OkDialog;
import app.screen.deletehero.TimeoutScreen;
import client.ui.widget.ListenableTextField;
import app.ClientGame;
import createhero.HeroDraft;
import text.validation.NameValidator;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

public class HeroNameScreen extends TimeoutScreen {

    private ListenableTextField nameField;

    private PaddedTextButton createButton;
    private HeroProfile hero;

    public HeroNameScreen(HeroProfile hero, ClientGame game) {
        super(game);
        this.hero = hero;
    }

    @Override
    public void close() {
        // Hides the keyboard before returning to the gender screen, so it does not stay open over
        // the next screen.
        Gdx.input.setOnscreenKeyboardVisible(false);

        navigator.show(new GenderScreen(hero, game));
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onShow() {
        // Focus is set here rather than in build, presumably because this runs once the screen is
        // on a stage.
        getStage().setKeyboardFocus(nameField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    /**
     * Checks the name length and sends the new hero to the server.
     */
    protected void submitName() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        // The text is saved before the length checks, so the retry screen the error dialog returns
        // to shows what was typed.
        hero.setName(nameField.getText());

        // For example, "Al" has length 2 and gets the too-short dialog. The error screen's
        // follow-up is a fresh HeroNameScreen on the same profile.
        if (nameField.getText().length() < 3) {
            navigator.show(new OkDialog(bundle.get("hero_name_is_too_short"), new HeroNameScreen(hero, game)));
            return;
        }
        if (nameField.getText().length() > 12) {
            navigator.show(new OkDialog(bundle.get("hero_name_is_too_long"), new HeroNameScreen(hero, game)));
            return;
        }


        navigator.show(new LoadingDialog(bundle.get("please_wait_dots"), game));
        ServerConnection connection = game.getConnection();
        // Sends the name, body type and gender from the profile as one create action through the
        // game's connection.
        connection.sendAction(connection.getService(HeroDraft.class).create(hero.getName(), hero.getBodyType(), hero.getGender()));
    }

    protected void validateName() {
        // The check runs on the formatted name, not the raw text. Green on the field and button
        // means valid, while white and yellow show the idle state.
        String theName = NameValidator.formatName(nameField.getText());

        if (NameValidator.isValid(theName)) {
            nameField.setColor(Color.GREEN);
            createButton.setColor(Color.GREEN);
        } else {
            nameField.setColor(Color.WHITE);
            createButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, ClientGame game) {
        add(new LabelPanel(bundle.get("hero_name"), skin)).expandX().fillX();
        row();
        Table panel = new Table(skin);
        panel.setBackground("translucent-pane");
        panel.pad(5);
        add(panel).expand();
        row();

        Table form = new Table(skin);
        // Column 0 holds the label with 5 pixel padding. Column 1 holds the field at 180 by 40.
        form.columnDefaults(0).pad(5);
        form.columnDefaults(1).pad(5).size(180, 40);
        panel.add(form);

        panel.row();
        Label nameLabel = new Label(bundle.get("hero_name"), skin);
        nameLabel.setAlignment(Align.right);
        form.add(nameLabel);
        nameField = new ListenableTextField(hero.getName(), skin);
        nameField.setMaxLength(10);
        // Puts the cursor after any prefilled name so typing appends to it.
        nameField.setCursorPosition(hero.getName().length());
        // Tab does not move focus away, so the listener below sees Tab as a typed character.
        nameField.setFocusTraversal(false);
        nameField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Enter or Tab hides the on-screen keyboard, but only the desktop build submits
                // from here. Every keystroke, these included, then re-validates.
                if (c == '\r' || c == '\n' || c == '\t') {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    if (game.getPlatformType() == Application.ApplicationType.Desktop) {
                        submitName();
                    }
                }
                validateName();
            }
        });
        form.add(nameField);

        Table buttonPanel = new TopBorderPane(skin);
        add(buttonPanel).bottom().expandX().fillX();

        Actor backButton = new PaddedTextButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });
        buttonPanel.add(backButton).expandX().left();

        createButton = new PaddedTextButton(bundle.get("create"), skin);
        createButton.setColor(Color.YELLOW);
        createButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                submitName();
            }
        });
        buttonPanel.add(createButton).expandX().right();
        // Called after createButton is built because validateName colours it, and before this no
        // keystroke could reach it.
        validateName();
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            case Input.Keys.ESCAPE:
                close();
                return true;
        }

        return false;
    }

    @Override
    public boolean onCharTyped(char keyChar) {
        // Newline and carriage return submit. Any other character returns false, so it is left
        // unhandled.
        switch (keyChar) {
            case '\n':
            case '\r':
                submitName();
                return true;
        }

        return false;
    }
}
