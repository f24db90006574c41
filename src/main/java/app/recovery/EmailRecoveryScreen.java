/*
 * Lets the player request a password reset by email. build lays out the title, the email field and
 * the back and request buttons. Each keystroke reruns validateEmail, which tints the field and the
 * request button white, green or yellow. submitRequest reads that tint back as its gate, so the
 * colours are the screen's only validity state. A valid request is handed to the connection as its
 * pending action and run on a new thread. Back returns to ChatNotifier, and build must run before
 * any other method here because it creates both fields.
 */
package app.recovery;

import actions.dispatch.ServerConnection;

import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.screen.deletehero.BaseScreen;
import app.screen.deletehero.OkDialog;
import app.screen.deletehero.ChatNotifier;

import client.ui.widget.ListenableTextField;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.GameSettings;

import passwordreset.RequestPasswordResetCallback;

import text.validation.EmailValidator;

public class EmailRecoveryScreen extends BaseScreen {
    private ListenableTextField emailField;
    private PaddedTextButton requestButton;

    public EmailRecoveryScreen(ClientGame game) {
        super(game);
    }

    @Override
    public void close() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        GameSettings settings = game.getSettings();
        boolean rememberMe = settings.isRememberMe();
        // When no remember-me choice has been stored yet, it defaults to true instead of the
        // stored flag.
        if (!settings.hasRememberMe()) {
            rememberMe = true;
        }
        navigator.show(new ChatNotifier(settings.getAccount(), "", rememberMe, game));
    }

    @Override
    public void onShow() {
        // Focusing the field lets typing land in it straight away, without a tap.
        getStage().setKeyboardFocus(emailField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    /**
     * An empty field gives white, text that EmailValidator accepts within 50 characters gives
     * green, and anything else gives yellow. For example, clearing the field turns both white, so
     * a later submit does nothing.
     */
    protected void validateEmail() {
        if (emailField.getText().length() == 0) {
            emailField.setColor(Color.WHITE);
            requestButton.setColor(Color.WHITE);
            return;
        }
        if (EmailValidator.isValid(emailField.getText(), 50)) {
            emailField.setColor(Color.GREEN);
            requestButton.setColor(Color.GREEN);
            return;
        }
        emailField.setColor(Color.YELLOW);
        requestButton.setColor(Color.YELLOW);
    }

    public void submitRequest() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        // A white or yellow button returns silently, with no dialog. Only a green button goes on
        // to the checks below.
        if (!requestButton.getColor().equals(Color.GREEN)) {
            return;
        }
        // This is a second gate on the text itself: at least 3 characters and a field that is not
        // yellow.
        if (emailField.getText().length() >= 3 && !emailField.getColor().equals(Color.YELLOW)) {
            ServerConnection connection = game.getConnection();
            connection.setPendingAction(game.getService(RequestPasswordResetCallback.class).setEmail(emailField.getText()));
            // The connection runs on its own thread, so the request stays off the thread that
            // renders and handles input.
            new Thread(connection).start();
            return;
        }
        // The dialog goes on to a new EmailRecoveryScreen, so the text typed so far is not carried
        // over.
        navigator.show(new OkDialog(bundle.get("invalid_email_address_exclamation"), new EmailRecoveryScreen(game)));
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, ClientGame game) {
        Table topPanel = new Table(skin);
        topPanel.setBackground("translucent-pane-bottom-border");
        topPanel.pad(10.0f);
        add(topPanel).expandX().fillX();
        row();
        Label titleLabel = new Label(bundle.get("request_account_recovery"), skin);
        titleLabel.setColor(Color.YELLOW);
        topPanel.add(titleLabel);
        Table formPanel = new Table(skin);
        formPanel.setBackground("translucent-pane");
        formPanel.pad(5.0f);
        add(formPanel).expand();
        row();
        Table formGrid = new Table(skin);
        // Column 0 holds labels 40 high, and column 1 holds the input at a fixed 200 by 40.
        formGrid.columnDefaults(0).pad(5.0f).height(40.0f);
        formGrid.columnDefaults(1).pad(5.0f).size(200.0f, 40.0f);
        formPanel.add(formGrid);
        formPanel.row();
        Label emailLabel = new Label(bundle.get("email"), skin);
        emailLabel.setAlignment(16);
        formGrid.add(emailLabel);
        this.emailField = new ListenableTextField("", skin);
        // This matches the length limit passed to EmailValidator, so the field never holds more
        // than the validator accepts.
        this.emailField.setMaxLength(50);
        // With traversal off, Tab does not move focus; the listener below treats it as a submit
        // key, like Enter.
        this.emailField.setFocusTraversal(false);
        this.emailField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Validation runs before submitting, so submitRequest sees colours that match the
                // latest text.
                EmailRecoveryScreen.this.validateEmail();
                if (c == '\r' || c == '\n' || c == '\t') {
                    EmailRecoveryScreen.this.submitRequest();
                }
            }
        });
        formGrid.add(this.emailField);
        Table bottomPanel = new Table(skin);
        bottomPanel.setBackground("translucent-pane-top-border");
        bottomPanel.pad(10.0f);
        add(bottomPanel).expandX().fillX();
        Actor backButton = new PaddedTextButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
                EmailRecoveryScreen.this.close();
            }
        });
        bottomPanel.add(backButton).expandX().left();
        this.requestButton = new PaddedTextButton(bundle.get("request"), skin);
        this.requestButton.setColor(Color.YELLOW);
        this.requestButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
                EmailRecoveryScreen.this.submitRequest();
            }
        });
        bottomPanel.add(this.requestButton).expandX().right();
        // The field is still empty here, so this turns the button from the yellow set above to
        // white.
        validateEmail();
    }

    @Override
    public boolean onCharTyped(char c) {
        // Only Enter (carriage return or line feed) is consumed and submits. Any other character
        // returns false so it can be handled elsewhere.
        if (c != '\r' && c != '\n') {
            return false;
        }
        submitRequest();
        return true;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
