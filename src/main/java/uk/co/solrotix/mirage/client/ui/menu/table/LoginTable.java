/*
 * Builds the login form of the menu screen, checks what the player typed and hands a login action
 * to the network connection. The constructor only stores the starting account, password and
 * remember-me values. create lays out the header, form and footer, and must run before
 * evaluateColours, afterAddedToStage or attemptLogin, because those read the widgets it makes.
 * Each key typed in a field refreshes the colour hints, while enter, the Connect button or the
 * table's own key handler all lead to attemptLogin. A failed check swaps in a message table whose
 * back target is a fresh LoginTable holding the current input.
 */
package uk.co.solrotix.mirage.client.ui.menu.table;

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

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.component.ExtendedFontTextField;
import uk.co.solrotix.mirage.client.ui.menu.table.recovery.RequestOrVerifyRecoveryTable;
import uk.co.solrotix.mirage.shared.network.action.callback.login.LoginCallback;
import uk.co.solrotix.mirage.shared.validation.EmailAddressValidator;

/**
 * Title: LoginTable Description: The login table screen
 */
public class LoginTable extends AbstractMenuTable {
	
	/**
	 * Built in create and null until then.
	 */
	private ExtendedFontTextField accountNameText;
	private ExtendedFontTextField passwordText;
	
	private CheckBox rememberDetails;
	private TextButton forgotPasswordBtn;
	private TextButton loginButton;

	/**
	 * Starting values from the caller; create and afterAddedToStage call length() or isEmpty() on
	 * accountName and password, so both must be non-null.
	 */
	private String accountName;
	private String password;
	private boolean rememberMe;
	
	/**
	 * Constructor
	 * 
	 * @param accountName
	 * @param password
	 * @param rememberMe
	 * @param mirageGame
	 */
	public LoginTable(String accountName, String password, boolean rememberMe, MirageGame mirageGame) {
		super(mirageGame);
		
		this.accountName = accountName;
		this.password = password;
		this.rememberMe = rememberMe;
	}

	// Events
	@Override
	public void backPressed() {		
        // Hides the on-screen keyboard before leaving, so it does not stay open over the main
        // menu.
        Gdx.input.setOnscreenKeyboardVisible(false);
		menuScreen.setActiveTable(new MainMenuTable(mirageGame));
	}
	
	// Events
	@Override
	public boolean keyTyped(char character) {
		// Enter, newline and space all start a login attempt and are reported as handled; any
		// other character returns false.
		switch(character) {
		case '\r':
		case '\n':
		case ' ':
			attemptLogin();
			return true;
		}
		return false;
	}

	public void create() {

		/********************
		 * HEADER
		 ********************/
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10);
		this.add(headerTable).expandX().fillX();

		this.row();

		Label titleLabel = new Label("Enter Realm", skin);
		titleLabel.setColor(Color.YELLOW);
		headerTable.add(titleLabel);
        
        /********************
         * MAIN TABLE
         ********************/
        // Main Table
        Table mainTable = new Table(skin);
        mainTable.setBackground("translucent-pane");
        mainTable.pad(5);
		this.add(mainTable).expand();
		
		this.row();
		
        /********************
         * INNER TABLE
         ********************/
		// Inner Table that holds the buttons (so they're not too wide)
		Table innerTable = new Table(skin);
		// Column 0 holds the right-aligned labels at 110 by 40 and column 1 the fields at 180 by
		// 40; the checkbox and forgot-details rows use colspan(2) to span both.
		innerTable.columnDefaults(0).pad(5).size(110, 40);
		innerTable.columnDefaults(1).pad(5).size(180, 40);
		mainTable.add(innerTable);
		
		mainTable.row();
		
		/********************
		 * FORM - ACCOUNT NAME
		 ********************/
		Label accountNameLabel = new Label("Email Address", skin);
		accountNameLabel.setAlignment(Align.right);
		innerTable.add(accountNameLabel);
		
		// text field
		accountNameText = new ExtendedFontTextField(accountName, skin);
		accountNameText.setMaxLength(50);
		// Places the cursor after any prefilled text, so a remembered address is edited from its
		// end.
		accountNameText.setCursorPosition(accountName.length());
		// Built-in tab traversal is off, so only the listener below decides where focus moves on
		// tab.
		accountNameText.setFocusTraversal(false);
		accountNameText.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char key) {
				if(key == '\r' || key == '\n' || key == '\t') { 
					// On pressing enter (or tab) switch to the password box
					getStage().setKeyboardFocus(passwordText); 
				} 

				// Runs after every key, including the ones that move focus, so the colour hints
				// follow each edit.
				evaluateColours();
			}
		});
		innerTable.add(accountNameText);
		
		innerTable.row();
		
		/********************
		 * FORM - PASSWORD
		 ********************/
		
		Label passwordLabel = new Label("Password", skin);
		passwordLabel.setAlignment(Align.right);
		innerTable.add(passwordLabel);
		
		// text field
		passwordText = new ExtendedFontTextField(password, skin);
		passwordText.setMaxLength(50);
		passwordText.setCursorPosition(password.length());
		passwordText.setPasswordMode(true);
		passwordText.setPasswordCharacter("*".charAt(0));
		// As with the account field, tab is handled by the listener, which sends focus back to the
		// account box.
		passwordText.setFocusTraversal(false);
		passwordText.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char key) {
				if(key == '\t') { 
					// If you hit tab() then go back to the account name
					getStage().setKeyboardFocus(accountNameText); 
				} else if(key == '\r' || key == '\n') {
			        Gdx.input.setOnscreenKeyboardVisible(false);
					if(mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
						// On desktop pressing enter will connect
						attemptLogin();
					} else {
						// On mobile pressing enter will just close the keyboard
					}
				}
				evaluateColours();
			}
		});
		innerTable.add(passwordText);
		
		innerTable.row();

		/********************
		 * REMEMBER ME
		 ********************/
		
		rememberDetails = new CheckBox(" " + " " + "Remember me", skin);
		// Starts from the value passed in; attemptLogin reads it back through isChecked().
		rememberDetails.setChecked(rememberMe);
		Table checkBoxTable = new Table();
		checkBoxTable.add(rememberDetails);
		innerTable.add(checkBoxTable).colspan(2);
		
		innerTable.row();

        forgotPasswordBtn = new TextButton("I forgot my details :(", skin);
        forgotPasswordBtn.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                menuScreen.setActiveTable(new RequestOrVerifyRecoveryTable(mirageGame));
            }
        });
        innerTable.add(forgotPasswordBtn).size(200, 60).colspan(2);
					
		/********************
		 * FOOTER
		 ********************/
		
        Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10);
        this.add(footerTable).expandX().fillX();
		
		// Back Button
		TextButton backBtn = new TextButton("Back", skin);
		backBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {				
				backPressed();
			}
		});
		footerTable.add(backBtn).size(180, 60).expandX().left();

		// login Button
		loginButton = new TextButton("Connect", skin);
		loginButton.setColor(Color.YELLOW);
		loginButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				attemptLogin();
			}
		});
		footerTable.add(loginButton).size(180, 60).expandX().right();
		
		// Sets the first colours from the prefilled text, because the field listeners only run
		// once a key is typed.
		evaluateColours();
	}

	/**
	 * Set the colours
	 */
	protected void evaluateColours() {
		// Make account name green when its a length that's acceptable
		if(accountNameText.getText().length() >= 3) {
			// The 3-character threshold matches the minimum attemptLogin enforces: "ab" stays
			// white and "abc" turns green.
			accountNameText.setColor(Color.GREEN);
		} else {
			accountNameText.setColor(Color.WHITE);
		}
		
		// Make password green when its a length that's acceptable
		if(passwordText.getText().length() >= 3) {
			passwordText.setColor(Color.GREEN);
		} else {
			passwordText.setColor(Color.WHITE);
		}
		
		// Make the log in button green when both account and password are sane
		if(accountNameText.getText().length() >= 3 &&
		   passwordText.getText().length() >= 3) {
			// The button turns green only when both fields pass; a 5-character address with a
			// 2-character password leaves it yellow.
			loginButton.setColor(Color.GREEN);
		} else {
			loginButton.setColor(Color.YELLOW);
		}
	}
	
	/**
	 * Runs once the table is on the stage, because getStage() is needed to move keyboard focus.
	 */
	@Override
	public void afterAddedToStage() {
		// Select the password text box when a password or an account name is already filled in,
		// otherwise select the account name text box
		if(password.length() > 0 || (!accountName.isEmpty() && password.isEmpty())) {
			getStage().setKeyboardFocus(passwordText);
		} else {
			getStage().setKeyboardFocus(accountNameText);
		}

		// Opens the on-screen keyboard for the focused field; back, forgot-details and
		// attemptLogin all close it again.
		Gdx.input.setOnscreenKeyboardVisible(true);
	}

	/**
	 * Attempt to log in
	 */
	public void attemptLogin() {
        // Hides the keyboard first, so it is closed whether a check fails or the connection
        // starts.
        Gdx.input.setOnscreenKeyboardVisible(false);
		// Ensure account name is long enough
		if(accountNameText.getText().length() < 3) {
			// The back target is a new LoginTable built from the current field and checkbox
			// values, so pressing Okay returns to the form with the input kept; the next two
			// checks do the same.
			menuScreen.setActiveTable(new MessageBackTable("Account name is too short!", new LoginTable(accountNameText.getText(), passwordText.getText(), rememberDetails.isChecked(), mirageGame)));
			return;
		}
		
		// Ensure password is long enough
		if(passwordText.getText().length() < 3) {
			menuScreen.setActiveTable(new MessageBackTable("Password is too short!", new LoginTable(accountNameText.getText(), passwordText.getText(), rememberDetails.isChecked(), mirageGame)));
			return;
		}

		// Ensure this is a proper email address
		if(!EmailAddressValidator.validateEmailAddress(accountNameText.getText(), 50)) {
			// Checked after the length tests, so a 2-character address reports too short rather
			// than invalid; 50 matches the field's maximum length.
			menuScreen.setActiveTable(new MessageBackTable("Please login using a valid email address!", new LoginTable(accountNameText.getText(), passwordText.getText(), rememberDetails.isChecked(), mirageGame)));
			return;
		}

		// The login action carries the address, password and checkbox state, and is set as the
		// initial action before the connection's thread is started.
		Connection connection = mirageGame.getConnection();
		connection.setInitialAction( 
		    mirageGame.newAction(LoginCallback.class).build(accountNameText.getText(), passwordText.getText(), rememberDetails.isChecked())
		);
		// The connection runs on its own thread, so this method returns without waiting for the
		// login result.
		new Thread(connection).start();
	}

    @Override
    public void pause() {
        // Intentionally empty
    }

    @Override
    public void resume() {
        // Intentionally empty
    }
}
