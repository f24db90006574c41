/*
 * Shows a login form with email and password fields, a remember-me box, links to password recovery
 * and sign-up, and back and connect buttons, then validates the input and starts a login on the
 * game's server connection. The constructor only stores the starting values; build creates the
 * widgets, onShow picks keyboard focus, and submitLogin reads the widgets, so it only works after
 * build has run. Every validation failure shows an OkDialog whose follow-up screen is a new
 * instance carrying the typed email, password and checkbox state, so the user's input survives the
 * dialog. updateFieldColors re-tints fields and the connect button on every keystroke.
 */
package app.screen.deletehero;

import actions.dispatch.ServerConnection;

import client.ui.widget.ListenableTextField;

import app.ClientGame;

import app.ferry.widget.PaddedTextButton;

import app.labels.LabelPanel;

import app.labels.TopBorderPane;

import app.hash.Md5Util;

import app.login.LoginCallback;

import app.recovery.EmailRecoveryScreen;

import game.listener.Item;

import layout.ButtonRow;

import text.validation.EmailValidator;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.security.NoSuchAlgorithmException;

public class ChatNotifier extends BaseScreen {

    private ListenableTextField emailField;
    private ListenableTextField passwordField;
    private CheckBox rememberMeCheckBox;
    private PaddedTextButton forgotPasswordLink;
    private PaddedTextButton connectButton;
    /**
     * Starting values for the widgets; they must be non-null because onShow and build call length
     * and isEmpty on them.
     */
    private String initialEmail;
    private String initialPassword;
    private boolean rememberMe;

    public ChatNotifier(String initialEmail, String initialPassword, boolean rememberMe, ClientGame game) {
        super(game);
        this.initialEmail = initialEmail;
        this.initialPassword = initialPassword;
        this.rememberMe = rememberMe;
    }

    @Override
    public void close() {
        // Hides the soft keyboard before leaving for the main menu; the back button routes through
        // here too.
        Gdx.input.setOnscreenKeyboardVisible(false);
        navigator.show(new MainMenuScreen(game));
    }

    @Override
    public void onShow() {
        if (initialPassword.length() > 0 || (!initialEmail.isEmpty() && initialPassword.isEmpty()))
            getStage().setKeyboardFocus(passwordField);
        else
            getStage().setKeyboardFocus(emailField);

        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    public void submitLogin() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        // Three characters is the same threshold updateFieldColors uses to turn the email field
        // green.
        if (emailField.getText().length() < 3) {
            navigator.show(new OkDialog(bundle.get("email_is_too_short"),
                    new ChatNotifier(emailField.getText(), passwordField.getText(), rememberMeCheckBox.isChecked(), game)));
            return;
        }

        // Text prefixed with "<enc>" is already encoded and is sent without encoding it again
        String password = passwordField.getText();
        // A "<enc>" prefix skips hashing here and is stripped from the value later, when the login
        // callback is configured.
        if (!password.startsWith("<enc>")) {
            try {
                password = Md5Util.md5Hex(password);
            } catch (NoSuchAlgorithmException e) {
                // The retry screen gets the raw field text, not the hashed value, so the password
                // field is refilled with what was typed.
                navigator.show(new OkDialog(bundle.get("unable_to_encode_password_contact_support"),
                        new ChatNotifier(emailField.getText(), passwordField.getText(), rememberMeCheckBox.isChecked(), game)));
                return;
            }
        }

        // The length check reads the field text, not the hashed password, so it measures what the
        // user typed.
        if (passwordField.getText().length() < 3) {
            navigator.show(new OkDialog(bundle.get("password_is_too_short_exclamation"),
                    new ChatNotifier(emailField.getText(), passwordField.getText(), rememberMeCheckBox.isChecked(), game)));
            return;
        }

        // Matches the 50-character limit set on the email field in build.
        final int MAX_EMAIL_LENGTH = 50;
        if (!EmailValidator.isValid(emailField.getText(), MAX_EMAIL_LENGTH)) {
            navigator.show(new OkDialog(bundle.get("please_login_using_a_valid_email_address"),
                    new ChatNotifier(emailField.getText(), passwordField.getText(), rememberMeCheckBox.isChecked(), game)));
            return;
        }

        // Device name, description and category are sent along with the credentials.
        Item botProperties = game.getDeviceInfo();

        ServerConnection connection = game.getConnection();
        // The pending action must be set before the connection thread starts so the thread has the
        // login to perform.
        connection.setPendingAction(
                game.getService(LoginCallback.class).configure(
                    emailField.getText(),
                    password.replace("<enc>", ""),
                    botProperties.getName(),
                    botProperties.getDescription(),
                    botProperties.getCategory(),
                    rememberMeCheckBox.isChecked()));

        // The connection runs on its own thread, so this method returns without waiting for the
        // login result.
        new Thread(connection).start();
    }

    @Override
    public void build(I18NBundle messages, Skin skin, final ClientGame game) {
        LabelPanel titlePanel = new LabelPanel(messages.get("enter_realm"), skin);
        add(titlePanel).expandX().fillX();
        row();


        Table box = new Table(skin);
        box.setBackground("translucent-pane");
        box.pad(5);
        add(box).expand();
        row();

        // Keeps a reference to this screen for the field listeners, which use it to move keyboard
        // focus.
        final BaseScreen screen = this;
        Table fieldTable = new Table(skin);
        // Column 0 holds right-aligned labels, column 1 holds fixed 180 by 40 inputs.
        fieldTable.columnDefaults(0).pad(5).height(40).right();
        fieldTable.columnDefaults(1).pad(5).size(180, 40);
        box.add(fieldTable);
        box.row();

        Label emailLabel = new Label(messages.get("email_address"), skin);
        emailLabel.setAlignment(Align.right);
        fieldTable.add(emailLabel);

        emailField = new ListenableTextField(initialEmail, skin);
        emailField.setMaxLength(50);
        emailField.setCursorPosition(initialEmail.length());
        // Built-in focus traversal is off so that Tab is handled by the listener below, which
        // moves focus explicitly.
        emailField.setFocusTraversal(false);
        // Runs after each typed character; Enter, newline or Tab jumps to the password field, then
        // colors are refreshed.
        emailField.setTextFieldListener((textField, caret) -> {
            if (caret == '\r' || caret == '\n' || caret == '\t') {
                screen.getStage().setKeyboardFocus(passwordField);
            }

            updateFieldColors();
        });
        fieldTable.add(emailField);
        fieldTable.row();

        Label passwordLabel = new Label(messages.get("password"), skin);
        passwordLabel.setAlignment(Align.right);
        fieldTable.add(passwordLabel);

        passwordField = new ListenableTextField(initialPassword, skin);
        passwordField.setMaxLength(255);
        passwordField.setCursorPosition(initialPassword.length());
        passwordField.setPasswordMode(true);
        passwordField.setPasswordCharacter('*');
        passwordField.setFocusTraversal(false);
        passwordField.setTextFieldListener((textField, caret) -> {
            // Tab on the password field cycles focus back to the email field.
            if (caret == '\t') {
                screen.getStage().setKeyboardFocus(emailField);
            } else if (caret == '\r' || caret == '\n') {
                Gdx.input.setOnscreenKeyboardVisible(false);
                // Enter submits only on desktop; on other platforms it just hides the soft
                // keyboard and the connect button is needed.
                if (game.getPlatformType() == Application.ApplicationType.Desktop)
                    submitLogin();
            }

            updateFieldColors();
        });
        fieldTable.add(passwordField);
        fieldTable.row();

        // The two leading spaces put a gap between the box and its text.
        rememberMeCheckBox = new CheckBox("  " + messages.get("remember_me"), skin);
        rememberMeCheckBox.setChecked(rememberMe);

        Table checkboxTable = new Table();
        checkboxTable.add(rememberMeCheckBox);
        fieldTable.add(checkboxTable).center().colspan(2);
        fieldTable.row();

        forgotPasswordLink = new PaddedTextButton(messages.get("forgot_password_question"), skin);
        forgotPasswordLink.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                navigator.show(new EmailRecoveryScreen(game));
            }
        });

        PaddedTextButton createAccountButton = new PaddedTextButton(messages.get("new_account"), skin);
        createAccountButton.setColor(Color.GREEN);
        createAccountButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                // Sign-up gets the typed email and empty values for its other fields, plus a copy
                // of this screen holding the current input to come back to.
                navigator.show(new SignUpScreen(emailField.getText(), "", "", "",
                        new ChatNotifier(emailField.getText(), passwordField.getText(), rememberMeCheckBox.isChecked(), game), game));
            }
        });


        ButtonRow row = new ButtonRow();
        row.setButtons(forgotPasswordLink, createAccountButton);
        box.add(row).center().padBottom(6).row();

        Table commandBar = new TopBorderPane(skin);
        add(commandBar).expandX().fillX();

        PaddedTextButton backButton = new PaddedTextButton(messages.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });
        commandBar.add(backButton).expandX().left();

        connectButton = new PaddedTextButton(messages.get("connect"), skin);
        connectButton.setColor(Color.YELLOW);
        connectButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                submitLogin();
            }
        });
        commandBar.add(connectButton).expandX().right();


        // Sets the starting colors; it must run after connectButton exists, which is why it comes
        // last in build.
        updateFieldColors();
    }

    /**
     * Each field turns green at three or more characters, so "ab" stays white and "abc" turns
     * green; the connect button is green only when both fields qualify, otherwise yellow.
     */
    protected void updateFieldColors() {
        if (emailField.getText().length() >= 3)
            emailField.setColor(Color.GREEN);
        else
            emailField.setColor(Color.WHITE);

        if (passwordField.getText().length() >= 3)
            passwordField.setColor(Color.GREEN);
        else
            passwordField.setColor(Color.WHITE);

        if (emailField.getText().length() >= 3 && passwordField.getText().length() >= 3)
            connectButton.setColor(Color.GREEN);
        else
            connectButton.setColor(Color.YELLOW);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean onCharTyped(char caret) {
        // Enter, newline and space all trigger a login attempt; returning true marks the character
        // as consumed, while other characters return false.
        if (caret == '\r' || caret == '\n' || caret == ' ') {
            submitLogin();
            return true;
        }

        return false;
    }
}
