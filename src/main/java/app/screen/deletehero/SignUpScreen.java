/*
 * Builds a sign-up form with four text fields (email, confirm email, password, confirm password)
 * and Back and Create buttons. It recolours the fields as the user types and sends an
 * account-creation request once the inputs agree. build must run before onShow, validateFields or
 * submit, because those read the widgets build creates. Each field's key listener moves focus on
 * Enter or Tab and then calls validateFields to set white, yellow or green colours. submit checks
 * those colours and the text again, hashes the password, and hands a pending action to the server
 * connection, which runs on a new thread.
 */
package app.screen.deletehero;

import actions.dispatch.ServerConnection;

import client.ui.widget.ListenableTextField;

import app.ClientGame;

import account.CreateAccountCallback;

import app.ferry.widget.PaddedTextButton;

import app.labels.LabelPanel;

import app.labels.TopBorderPane;

import app.hash.Md5Util;

import text.validation.EmailValidator;

import game.listener.Item;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.security.NoSuchAlgorithmException;

/**
 * Screen for creating a new account with an e-mail address and a password
 *
 */
public class SignUpScreen extends BaseScreen {
    /**
     * Seed text for the four fields. build and onShow call length() on these, so each must be
     * non-null; an empty string means the field starts blank.
     */
    private String initialEmail;
    private String initialConfirmEmail;
    private String initialPassword;
    private String initialConfirmPassword;

    private ListenableTextField emailField;
    private ListenableTextField confirmEmailField;
    private ListenableTextField passwordField;
    private ListenableTextField confirmPasswordField;
    private PaddedTextButton createButton;

    /**
     * Screen that close returns to. Only the encoding-failure dialog in submit reuses it; the
     * other error dialogs get a fresh MainMenuScreen instead.
     */
    private BaseScreen previousScreen;

    public SignUpScreen(String email, String confirmEmail, String password, String confirmPassword, BaseScreen previousScreen, ClientGame context) {
        super(context);

        this.initialEmail = email;
        this.initialConfirmEmail = confirmEmail;
        this.initialPassword = password;
        this.initialConfirmPassword = confirmPassword;
        this.previousScreen = previousScreen;
    }

    @Override
    public void close() {
        // Hides the on-screen keyboard before switching screens.
        Gdx.input.setOnscreenKeyboardVisible(false);

        navigator.show(previousScreen);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void onShow() {
        if (initialEmail.length() == 0) {
            getStage().setKeyboardFocus(emailField);
        }
        else if (initialConfirmEmail.length() == 0) {
            getStage().setKeyboardFocus(confirmEmailField);
        }
        else if (initialPassword.length() == 0) {
            getStage().setKeyboardFocus(passwordField);
        }
        else {
            getStage().setKeyboardFocus(confirmPasswordField);
        }

        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    /**
     * Recomputes every colour from the current text, so it can be called after any keystroke.
     * Fields under three characters or empty stay white. The Create button turns green on lengths
     * and matches alone; it does not consult EmailValidator, which submit checks through the email
     * field's colour.
     */
    protected void validateFields() {
        if (emailField.getText().length() >= 3) {
            // At three or more characters, the address is green if EmailValidator accepts it with
            // the limit of 50 that matches the field's max length, and yellow otherwise.
            if (EmailValidator.isValid(emailField.getText(), 50)) {
                emailField.setColor(Color.GREEN);
            }
            else {
                emailField.setColor(Color.YELLOW);
            }
        }
        else {
            emailField.setColor(Color.WHITE);
        }

        if (confirmEmailField.getText().length() == 0) {
            confirmEmailField.setColor(Color.WHITE);
        }
        else if (emailField.getText().equals(confirmEmailField.getText())) {
            confirmEmailField.setColor(Color.GREEN);
        }
        else {
            confirmEmailField.setColor(Color.YELLOW);
        }

        // Only length is checked here, untrimmed: "ab" stays white and "abc" turns green.
        if (passwordField.getText().length() >= 3) {
            passwordField.setColor(Color.GREEN);
        }
        else {
            passwordField.setColor(Color.WHITE);
        }

        if (confirmPasswordField.getText().length() == 0) {
            confirmPasswordField.setColor(Color.WHITE);
        }
        else if (passwordField.getText().equals(confirmPasswordField.getText())) {
            confirmPasswordField.setColor(Color.GREEN);
        }
        else {
            confirmPasswordField.setColor(Color.YELLOW);
        }

        if ((emailField.getText().length() >= 3) &&
                (emailField.getText().equals(confirmEmailField.getText())) &&
                (passwordField.getText().length() >= 3) &&
                (passwordField.getText().equals(confirmPasswordField.getText()))) {
            createButton.setColor(Color.GREEN);
        }
        else {
            createButton.setColor(Color.YELLOW);
        }
    }

    /**
     * Add all the items to the UI
     */
    @Override
    public void build(I18NBundle bundle, Skin skin, ClientGame context) {
        add(new LabelPanel(bundle.get("new_account"), skin)).expandX().fillX();

        row();
        Table surface = new Table(skin);
        surface.setBackground("translucent-pane");
        surface.pad(5);
        add(surface).expand();

        row();
        Table table = new Table(skin);
        // Column 0 holds the right-aligned labels and column 1 the fields, each cell padded by 5.
        table.columnDefaults(0).pad(5).size(150, 40);
        table.columnDefaults(1).pad(5).size(180, 40);
        surface.add(table);
        surface.row();

        Label label = new Label(bundle.get("email"), skin);
        label.setAlignment(Align.right);
        table.add(label);

        emailField = new ListenableTextField(initialEmail, skin);
        emailField.setMaxLength(50);
        // Places the cursor after any prefilled text.
        emailField.setCursorPosition(initialEmail.length());
        // Traversal is turned off so that Tab and Enter reach the listener, which chooses the next
        // field itself.
        emailField.setFocusTraversal(false);
        emailField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Enter, Return and Tab move focus to the next field. validateFields still runs
                // for every key, including these.
                if ((key == '\r') || (key == '\n') || (key == '\t')) {
                    getStage().setKeyboardFocus(confirmEmailField);
                }

                validateFields();
            }
        });
        table.add(emailField);

        table.row();
        label = new Label(bundle.get("confirm_email"), skin);
        label.setAlignment(Align.right);
        table.add(label);

        confirmEmailField = new ListenableTextField(initialConfirmEmail, skin);
        confirmEmailField.setMaxLength(50);
        confirmEmailField.setCursorPosition(initialConfirmEmail.length());
        confirmEmailField.setFocusTraversal(false);
        confirmEmailField.setTextFieldListener((textField, key) -> {
            if ((key == '\r') || (key == '\n') || (key == '\t')) {
                getStage().setKeyboardFocus(passwordField);
            }

            validateFields();
        });
        table.add(confirmEmailField);

        table.row();
        label = new Label(bundle.get("password"), skin);
        label.setAlignment(Align.right);
        table.add(label);

        passwordField = new ListenableTextField(initialPassword, skin);
        passwordField.setMaxLength(50);
        passwordField.setCursorPosition(initialPassword.length());
        passwordField.setPasswordMode(true);
        // Masks typed characters with '-'.
        passwordField.setPasswordCharacter("-".charAt(0));
        passwordField.setFocusTraversal(false);
        passwordField.setTextFieldListener((textField,key) -> {
            if ((key == '\r') || (key == '\n') || (key == '\t')) {
                getStage().setKeyboardFocus(confirmPasswordField);
            }

            validateFields();
        });
        table.add(passwordField).row();

        label = new Label(bundle.get("confirm_password"), skin);
        label.setAlignment(Align.right);
        table.add(label);

        confirmPasswordField = new ListenableTextField(initialConfirmPassword, skin);
        confirmPasswordField.setMaxLength(50);
        confirmPasswordField.setCursorPosition(initialConfirmPassword.length());
        confirmPasswordField.setPasswordMode(true);
        confirmPasswordField.setPasswordCharacter("-".charAt(0));
        confirmPasswordField.setFocusTraversal(false);
        confirmPasswordField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Tab on the last field wraps focus back to the email field. Enter hides the
                // keyboard and submits only on the desktop platform; elsewhere the user must press
                // Create.
                if (key == '\t') {
                    getStage().setKeyboardFocus(emailField);
                }
                else if ((key == '\r') || (key == '\n')) {
                    Gdx.input.setOnscreenKeyboardVisible(false);

                    if (context.getPlatformType() == Application.ApplicationType.Desktop) {
                        submit();
                    }
                }

                validateFields();
            }
        });
        table.add(confirmPasswordField);

        TopBorderPane buttonTable = new TopBorderPane(skin);
        add(buttonTable).expandX().fillX();

        PaddedTextButton button = new PaddedTextButton(bundle.get("back"), skin);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });
        buttonTable.add(button).expandX().left();

        createButton = new PaddedTextButton(bundle.get("create"), skin);
        // Starts yellow, but the validateFields call at the end of build recolours it from the
        // seed text.
        createButton.setColor(Color.YELLOW);
        createButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                submit();
            }
        });
        buttonTable.add(createButton).expandX().right();

        // Must come last, because validateFields dereferences all four fields and createButton,
        // which exist only from this point.
        validateFields();
    }

    @Override
    public boolean onCharTyped(char character) {
        // Enter or Return submits and reports the character as handled by returning true. Any
        // other character returns false.
        if ((character == '\r') || (character == '\n')) {
            submit();
            return true;
        }

        return false;
    }

    /**
     * Validate the input and send the account creation request
     */
    protected void submit() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        // Relies on the colour set by validateFields for the current text. The length test is
        // trimmed, so "  a " counts as one character and falls to the invalid-address dialog.
        if ((emailField.getText().trim().length() >= 3) &&
                (emailField.getColor().equals(Color.GREEN))) {
            if (!emailField.getText().equals(confirmEmailField.getText())) {
                // Each error dialog gets a new SignUpScreen holding the current text of all four
                // fields.
                OkDialog error = new OkDialog(bundle.get("email_address_doesnt_match_exclamation"),
                        new SignUpScreen(emailField.getText(), confirmEmailField.getText(), passwordField.getText(), confirmPasswordField.getText(), new MainMenuScreen(game), game));
                navigator.show(error);
                return;
            }

            // Trimmed here, unlike validateFields. Three spaces show green there but are rejected
            // as too short here.
            if (passwordField.getText().trim().length() < 3) {
                OkDialog error = new OkDialog(bundle.get("password_is_too_short_exclamation"),
                        new SignUpScreen(emailField.getText(), confirmEmailField.getText(), passwordField.getText(), confirmPasswordField.getText(), new MainMenuScreen(game), game));
                navigator.show(error);
                return;
            }

            if (!passwordField.getText().equals(confirmPasswordField.getText())) {
                OkDialog error = new OkDialog(bundle.get("password_doesnt_match_exclamation"),
                        new SignUpScreen(emailField.getText(), confirmEmailField.getText(), passwordField.getText(), confirmPasswordField.getText(), new MainMenuScreen(game), game));
                navigator.show(error);
                return;
            }

            String password = passwordField.getText();

            // Passwords already marked as encoded are sent unchanged
            if (!password.startsWith("<enc>")) {
                try {
                    // Anything not starting with "<enc>" is replaced by its MD5 hex string before
                    // sending. If MD5 is unavailable, the dialog returns to previousScreen and
                    // nothing is sent.
                    password = Md5Util.md5Hex(password);
                }
                catch (NoSuchAlgorithmException e) {
                    OkDialog error = new OkDialog(bundle.get("unable_to_encode_password_contact_support"),
                            new SignUpScreen(emailField.getText(), confirmEmailField.getText(), passwordField.getText(), confirmPasswordField.getText(), previousScreen, game));
                    navigator.show(error);
                    return;
                }
            }

            // The device name from getDeviceInfo goes into the request alongside the untrimmed
            // email and the encoded password.
            Item client = game.getDeviceInfo();
            ServerConnection connection = game.getConnection();
            CreateAccountCallback callback = game.getService(CreateAccountCallback.class);

            // The callback builds the action, and the connection stores it as pending. The
            // connection is then run as a Runnable on a new thread, so submit returns at once
            // without waiting for the server.
            connection.setPendingAction(callback.setAccountDetails(emailField.getText(), password, client.getName()));
            new Thread(connection).start();
        }
        else {
            // Reached when the trimmed email is under three characters or the field is not green,
            // for example yellow because EmailValidator rejected it.
            OkDialog error = new OkDialog(bundle.get("invalid_email_address_exclamation"),
                    new SignUpScreen(emailField.getText(), confirmEmailField.getText(), passwordField.getText(), confirmPasswordField.getText(), new MainMenuScreen(game), game));
            navigator.show(error);
        }
    }
}
