/*
 * Login form for an email address and password, prefilled from the constructor, with a remember-me
 * checkbox. Each field turns green once it holds three or more characters, and Connect turns green
 * when both do. attemptLogin applies the same minimum: a short field swaps in a MessageBackTable
 * paired with a new LoginTable holding what was typed, while valid input loads a LoginCallback as
 * the connection's initial callback and starts the connection on a new thread. Other buttons lead
 * to account recovery and the main menu.
 */
package com.welnolia.mirage.client.screen.menu.table;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.event.callback.impl.menu.LoginCallback;
import com.welnolia.mirage.client.screen.menu.table.recovery.RequestOrVerifyRecoveryTable;

public class LoginTable extends AbstractMenuTable {

    private TextField accountNameText;
    private TextField passwordText;
    private CheckBox rememberDetails;
    private TextButton loginButton;
    private TextButton forgotPasswordBtn;
    private String accountName;
    private String password;
    private boolean rememberMe;

    /**
     * accountName and password must be non-null, since create and afterAddedToStage read their
     * lengths.
     */
    public LoginTable(String accountName, String password, boolean rememberMe, GameController gameController){
        super(gameController);
        this.accountName = accountName;
        this.password = password;
        this.rememberMe = rememberMe;
    }

    @Override
    public void create() {
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        Label label = new Label("Enter Realm", skin);
        label.setColor(Color.YELLOW);
        headerTable.add(label);

        Table centerTable = new Table(skin);
        centerTable.setBackground("translucent-pane");
        centerTable.pad(5f);
        add(centerTable).expand();
        row();

        Table formTable = new Table(skin);
        formTable.columnDefaults(0).pad(5f).size(110f, 40f);
        formTable.columnDefaults(1).pad(5f).size(180f, 40f);
        centerTable.add(formTable);
        centerTable.row();

        Label accountNameLabel = new Label("Email Address", skin);
        accountNameLabel.setAlignment(Align.right);
        formTable.add(accountNameLabel);

        accountNameText = new TextField(accountName, skin);
        accountNameText.setMaxLength(50);
        // The cursor is placed after the prefilled text so typing appends to it.
        accountNameText.setCursorPosition(accountName.length());
        // Focus traversal is off so Tab, Enter and Return reach keyTyped, which moves focus
        // itself.
        accountNameText.setFocusTraversal(false);
        accountNameText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if(c == '\r' || c == '\n' || c == '\t'){
                    // In the email field Enter, Return and Tab all move focus to the password
                    // field, and colours are re-evaluated for every key.
                    getStage().setKeyboardFocus(passwordText);
                }
                evaluateColours();
            }
        });
        formTable.add(accountNameText);
        formTable.row();

        Label passwordLabel = new Label("Password", skin);
        passwordLabel.setAlignment(Align.right);
        formTable.add(passwordLabel);

        passwordText = new TextField(password, skin);
        passwordText.setMaxLength(50);
        passwordText.setCursorPosition(password.length());
        passwordText.setPasswordMode(true);
        // Typed password characters are masked with a dash.
        passwordText.setPasswordCharacter("-".charAt(0));
        passwordText.setFocusTraversal(false);
        passwordText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Tab goes back to the email field; Enter or Return hides the soft keyboard and
                // submits only on desktop.
                if(c == '\t'){
                    getStage().setKeyboardFocus(accountNameText);
                }else if(c == '\r' || c == '\n'){
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                        attemptLogin();
                    }
                }
                evaluateColours();
            }
        });
        formTable.add(passwordText);
        formTable.row();

        rememberDetails = new CheckBox("  Remember me", skin);
        // The checkbox starts in the state passed to the constructor.
        rememberDetails.setChecked(rememberMe);
        Table checkBoxTable = new Table();
        checkBoxTable.add(rememberDetails);
        formTable.add(checkBoxTable).colspan(2);
        formTable.row();

        forgotPasswordBtn = new TextButton("I forgot my details :(", skin);
        forgotPasswordBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                menuScreen.setActiveTable(new RequestOrVerifyRecoveryTable(gameController));
            }
        });
        formTable.add(forgotPasswordBtn).size(200f, 60f).colspan(2);

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                menuScreen.setActiveTable(new MainMenuTable(gameController));
            }
        });
        buttonTable.add(backButton).size(180f, 60f).expandX().left();

        loginButton = new TextButton("Connect", skin);
        loginButton.setColor(Color.YELLOW);
        loginButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                attemptLogin();
            }
        });
        buttonTable.add(loginButton).size(180f, 60f).expandX().right();
        // Applies the colours for the prefilled text: a stored 12-character email and an empty
        // password give a green email field, a white password field and a yellow Connect.
        evaluateColours();
    }

    /**
     * Three characters is the threshold throughout: with "ab" and "secret" the email field stays
     * white, the password field turns green and Connect stays yellow.
     */
    protected void evaluateColours(){
        if(accountNameText.getText().length() >= 3){
            accountNameText.setColor(Color.GREEN);
        }else{
            accountNameText.setColor(Color.WHITE);
        }
        if(passwordText.getText().length() >= 3){
            passwordText.setColor(Color.GREEN);
        }else{
            passwordText.setColor(Color.WHITE);
        }
        if(accountNameText.getText().length() >= 3 && passwordText.getText().length() >= 3){
            loginButton.setColor(Color.GREEN);
        }else{
            loginButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void afterAddedToStage() {
        // Reduces to: either string is non-empty. Focus goes to the email field only when both the
        // account and the password are empty.
        if(password.length() > 0 || (!accountName.isEmpty() && password.isEmpty())){
            getStage().setKeyboardFocus(passwordText);
        }else{
            getStage().setKeyboardFocus(accountNameText);
        }
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    public void attemptLogin(){
        Gdx.input.setOnscreenKeyboardVisible(false);
        // The email is checked first, so when both fields are short only the account message is
        // shown.
        if(accountNameText.getText().length() < 3){
            // The new LoginTable is built from the current field text and checkbox, not the
            // constructor values, so the table paired with the message keeps what was typed.
            menuScreen.setActiveTable(new MessageBackTable("Account name is too short!",
                    new LoginTable(accountNameText.getText(),
                            passwordText.getText(), rememberDetails.isChecked(), gameController)));
        }else if(passwordText.getText().length() < 3){
            menuScreen.setActiveTable(new MessageBackTable("Password is too short!",
                    new LoginTable(accountNameText.getText(),
                            passwordText.getText(), rememberDetails.isChecked(), gameController)));
        }else{
            // The loaded callback is set as the connection's initial callback before the thread
            // starts, so it is in place when the connection's run begins.
            Connection connection = gameController.getConnection();
            connection.setInitialCallback(connection.getCallback(LoginCallback.class)
                    .load(accountNameText.getText(), passwordText.getText(), rememberDetails.isChecked()));
            // Unlike the too-short branches, this one leaves the login table on screen while the
            // connection thread runs.
            new Thread(connection).start();
        }
    }

}
