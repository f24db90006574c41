/*
 * Builds the new-account form: four text fields (email, email confirmation, password, password
 * confirmation) with Back and Create buttons, laid out in a heading strip, a centre pane and a
 * bottom strip. Each keystroke in a field runs evaluateColours, which recolours the fields and the
 * Create button to show whether the input passes its checks. Enter, the Create button or Enter on
 * the last field (desktop only) leads to attemptNewAccount. On failure it shows a MessageBackTable
 * whose back target is a fresh NewAccountTable prefilled with the current text. On success it
 * queues a create-account action on the shared connection and starts that connection on a new
 * thread.
 */
package uk.co.solrotix.mirage.client.ui.menu.table;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.component.ExtendedFontTextField;
import uk.co.solrotix.mirage.shared.network.action.callback.createaccount.CreateAccountCallback;
import uk.co.solrotix.mirage.shared.validation.EmailAddressValidator;

public class NewAccountTable extends AbstractMenuTable {

    /**
     * Created in create(); they stay null until then, so evaluateColours and attemptNewAccount
     * must not run before create().
     */
    private ExtendedFontTextField emailText;
    private ExtendedFontTextField emailConfirmText;
    private ExtendedFontTextField passwordText;
    private ExtendedFontTextField passwordConfirmText;
    private TextButton createButton;

    /**
     * Starting text for each field, kept so afterAddedToStage can choose which field gets focus;
     * these must be non-null because create() and afterAddedToStage call length() on them.
     */
    private String email;
    private String emailConfirm;
    private String password;
    private String passwordConfirm;

    /**
     * Only stores the prefill values; the widgets are built later in create(), which lets an error
     * screen hold a rebuilt form and restore the typed input.
     */
    public NewAccountTable(String email, String emailConfirm, String password, String passwordConfirm, MirageGame mirageGame) {
        super(mirageGame);

        this.email = email;
        this.emailConfirm = emailConfirm;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
    }

    @Override
    public void create() {
        Table windowHeadingTable = new Table(skin);
        windowHeadingTable.setBackground("translucent-pane-bottom-border");
        windowHeadingTable.pad(10f);

        add(windowHeadingTable).expandX().fillX();
        row();

        Label headingLabel = new Label("New Account", skin);
        headingLabel.setColor(Color.YELLOW);

        windowHeadingTable.add(headingLabel);

        Table fieldsTable = new Table(skin);
        fieldsTable.setBackground("translucent-pane");
        fieldsTable.pad(5f);

        add(fieldsTable).expand();
        row();

        Table labelFieldTable = new Table(skin);
        // Column 0 holds the right-aligned labels (150 wide) and column 1 the fields (180 wide),
        // each row 40 tall with 5 padding.
        labelFieldTable.columnDefaults(0).pad(5f).size(150f, 40f);
        labelFieldTable.columnDefaults(1).pad(5f).size(180f, 40f);

        fieldsTable.add(labelFieldTable);
        fieldsTable.row();

        Label emailLabel = new Label("Email", skin);
        emailLabel.setAlignment(Align.right);

        labelFieldTable.add(emailLabel);

        emailText = new ExtendedFontTextField(email, skin);
        emailText.setMaxLength(50);
        emailText.setCursorPosition(email.length());
        // Turns off the field's own Tab handling so the listener below decides where focus goes.
        emailText.setFocusTraversal(false);
        emailText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Enter, Return or Tab moves focus to the next field. Recolouring runs on every
                // key, so the colours track each edit.
                if ((key == '\r') || (key == '\n') || (key == '\t')) {
                    getStage().setKeyboardFocus(emailConfirmText);
                }

                evaluateColours();
            }
        });

        labelFieldTable.add(emailText);
        labelFieldTable.row();

        Label emailConfirmLabel = new Label("Confirm Email", skin);
        emailConfirmLabel.setAlignment(Align.right);

        labelFieldTable.add(emailConfirmLabel);

        emailConfirmText = new ExtendedFontTextField(emailConfirm, skin);
        emailConfirmText.setMaxLength(50);
        emailConfirmText.setCursorPosition(emailConfirm.length());
        emailConfirmText.setFocusTraversal(false);
        emailConfirmText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                if ((key == '\r') || (key == '\n') || (key == '\t')) {
                    getStage().setKeyboardFocus(passwordText);
                }

                evaluateColours();
            }
        });

        labelFieldTable.add(emailConfirmText);
        labelFieldTable.row();

        Label passwordLabel = new Label("Password", skin);
        passwordLabel.setAlignment(Align.right);

        labelFieldTable.add(passwordLabel);

        passwordText = new ExtendedFontTextField(password, skin);
        passwordText.setMaxLength(50);
        passwordText.setCursorPosition(password.length());
        passwordText.setPasswordMode(true);
        // Masks each typed password character as '-'.
        passwordText.setPasswordCharacter("-".charAt(0));
        passwordText.setFocusTraversal(false);
        passwordText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                if ((key == '\r') || (key == '\n') || (key == '\t')) {
                    getStage().setKeyboardFocus(passwordConfirmText);
                }

                evaluateColours();
            }
        });

        labelFieldTable.add(passwordText).row();

        Label passwordConfirmLabel = new Label("Confirm Password", skin);
        passwordConfirmLabel.setAlignment(Align.right);

        labelFieldTable.add(passwordConfirmLabel);

        passwordConfirmText = new ExtendedFontTextField(passwordConfirm, skin);
        passwordConfirmText.setMaxLength(50);
        passwordConfirmText.setCursorPosition(passwordConfirm.length());
        passwordConfirmText.setPasswordMode(true);
        passwordConfirmText.setPasswordCharacter("-".charAt(0));
        passwordConfirmText.setFocusTraversal(false);
        passwordConfirmText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // On the last field, Tab wraps focus back to email. Enter hides the on-screen
                // keyboard and submits only on desktop.
                if (key == '\t') {
                    getStage().setKeyboardFocus(emailText);
                } else if ((key == '\r') || (key == '\n')) {
                    Gdx.input.setOnscreenKeyboardVisible(false);

                    if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
                        attemptNewAccount();
                    }
                }

                evaluateColours();
            }
        });

        labelFieldTable.add(passwordConfirmText);

        Table bottomTable = new Table(skin);
        bottomTable.setBackground("translucent-pane-top-border");
        bottomTable.pad(10f);

        add(bottomTable).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                backPressed();
            }
        });

        bottomTable.add(backButton).size(180f, 60f).expandX().left();

        createButton = new TextButton("Create", skin);
        createButton.setColor(Color.YELLOW);
        createButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                attemptNewAccount();
            }
        });

        bottomTable.add(createButton).size(180f, 60f).expandX().right();

        // Colours the prefilled values straight away, so a form rebuilt after an error shows their
        // state before any key is pressed.
        evaluateColours();
    }

    /**
     * The email field turns white under 3 characters, green at 3 or more if the validator accepts
     * it with a 50-character limit, and yellow otherwise. Confirmation fields are white when
     * empty, green when exactly equal to their partner and yellow otherwise. The password field
     * turns green at 3 characters or more.
     */
    protected void evaluateColours() {
        if (emailText.getText().length() >= 3) {
            if (EmailAddressValidator.validateEmailAddress(emailText.getText(), 50)) {
                emailText.setColor(Color.GREEN);
            } else {
                emailText.setColor(Color.YELLOW);
            }
        } else {
            emailText.setColor(Color.WHITE);
        }

        if (emailConfirmText.getText().length() == 0) {
            emailConfirmText.setColor(Color.WHITE);
        } else if (emailText.getText().equals(emailConfirmText.getText())) {
            emailConfirmText.setColor(Color.GREEN);
        } else {
            emailConfirmText.setColor(Color.YELLOW);
        }

        if (passwordText.getText().length() >= 3) {
            passwordText.setColor(Color.GREEN);
        } else {
            passwordText.setColor(Color.WHITE);
        }

        if (passwordConfirmText.getText().length() == 0) {
            passwordConfirmText.setColor(Color.WHITE);
        } else if (passwordText.getText().equals(passwordConfirmText.getText())) {
            passwordConfirmText.setColor(Color.GREEN);
        } else {
            passwordConfirmText.setColor(Color.YELLOW);
        }

        // The Create button turns green on lengths and matches alone, not on the email validator.
        // For example, email "abc" with a matching confirmation and password "xyz" twice makes the
        // button green while the email field stays yellow.
        if ((emailText.getText().length() >= 3)
                && (emailText.getText().equals(emailConfirmText.getText()))
                && (passwordText.getText().length() >= 3)
                && (passwordText.getText().equals(passwordConfirmText.getText()))) {
            createButton.setColor(Color.GREEN);
        } else {
            createButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void backPressed() {
        // Hides the keyboard before swapping tables so it does not stay open over the main menu.
        Gdx.input.setOnscreenKeyboardVisible(false);

        menuScreen.setActiveTable(new MainMenuTable(mirageGame));
    }

    @Override
    public boolean keyTyped(char character) {
        switch (character) {
            case '\r':
            case '\n':
                attemptNewAccount();
                return true;
        }

        return false;
    }

    @Override
    public void afterAddedToStage() {
        // Focus goes to the first field whose initial value was empty. A fresh form focuses email,
        // and a form rebuilt after an error with all four filled focuses password confirmation.
        if (email.length() == 0) {
            getStage().setKeyboardFocus(emailText);
        } else if (emailConfirm.length() == 0){
            getStage().setKeyboardFocus(emailConfirmText);
        } else if (password.length() == 0) {
            getStage().setKeyboardFocus(passwordText);
        } else {
            getStage().setKeyboardFocus(passwordConfirmText);
        }

        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    protected void attemptNewAccount() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        // Reads the email field's colour, so it relies on evaluateColours having run after the
        // last edit: green means 3 or more characters that passed the validator.
        if ((emailText.getText().trim().length() >= 3) && (emailText.getColor().equals(Color.GREEN))) {
            if (!emailText.getText().equals(emailConfirmText.getText())) {
                // Each error path shows a message whose back target is a new NewAccountTable built
                // from the current field texts, so returning restores what was typed.
                menuScreen.setActiveTable(new MessageBackTable("Email address doesn't match!", new NewAccountTable(emailText.getText(), emailConfirmText.getText(), passwordText.getText(), passwordConfirmText.getText(), mirageGame)));
            } else if (passwordText.getText().trim().length() >= 3) {
                if (!passwordText.getText().equals(passwordConfirmText.getText())) {
                    menuScreen.setActiveTable(new MessageBackTable("Password doesn't match!", new NewAccountTable(emailText.getText(), emailConfirmText.getText(), passwordText.getText(), passwordConfirmText.getText(), mirageGame)));
                } else {
                    Connection connection = mirageGame.getConnection();
                    // The create-account action built from the email and password becomes the
                    // connection's initial action. The connection then runs on its own thread, so
                    // the UI thread is not blocked.
                    connection.setInitialAction(mirageGame.newAction(CreateAccountCallback.class).build(emailText.getText(), passwordText.getText()));
                    new Thread(connection).start();
                }
            } else {
                menuScreen.setActiveTable(new MessageBackTable("Password is too short!", new NewAccountTable(emailText.getText(), emailConfirmText.getText(), passwordText.getText(), passwordConfirmText.getText(), mirageGame)));
            }
        } else {
            menuScreen.setActiveTable(new MessageBackTable("Invalid email address!", new NewAccountTable(emailText.getText(), emailConfirmText.getText(), passwordText.getText(), passwordConfirmText.getText(), mirageGame)));
        }
    }
}
