/*
 * Collects an email and a password, each typed twice, and colours the fields as the user types to
 * show whether they pass the checks. On submit it either shows an error or sends a create-account
 * request over the connection. Every error path builds a new NewAccountTable from the current
 * field texts and passes it to a MessageBackTable as the table to go back to, so Okay brings back
 * the form as it was typed. evaluateColours reads every field and the create button, so it may
 * only run after create has built them all. attemptNewAccount depends on the email colour that
 * evaluateColours set.
 */
package com.welnolia.mirage.client.screen.menu.table;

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
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.event.callback.impl.menu.CreateAccountCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewAccountTable extends AbstractMenuTable {

	/**
	 * These four hold the starting text of the fields. They must not be null, because create and
	 * afterAddedToStage call length() on them.
	 */
	private String email;
	private String emailConfirm;
	private String password;
	private String passwordConfirm;
	private TextField emailText;
	private TextField emailConfirmText;
	private TextField passwordText;
	private TextField passwordConfirmText;
	private TextButton createButton;
	
	public NewAccountTable(
			final String email, 
			final String emailConfirm, 
			final String password, 
			final String passwordConfirm, 
			final GameController gameController) {
		
		super(gameController);
		
		this.email = email;
		this.emailConfirm = emailConfirm;
		this.password = password;
		this.passwordConfirm = passwordConfirm;
	}
	
	@Override
	public void create() {
		
		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10f);
		add(headerTable).expandX().fillX();
		row();
		
		Label titleLbl = new Label("New Account", skin);
		titleLbl.setColor(Color.YELLOW);
		headerTable.add(titleLbl);
		
		Table centerTable = new Table(skin);
		centerTable.setBackground("translucent-pane");
		centerTable.pad(5f);
        add(centerTable).expand();
        row();
        
        Table formTable = new Table(skin);
        // Column 0 holds the right-aligned labels at 150 by 40, and column 1 holds the fields at
        // 180 by 40.
        formTable.columnDefaults(0).pad(5).size(150, 40);
        formTable.columnDefaults(1).pad(5).size(180, 40);
        centerTable.add(formTable);
        centerTable.row();
        
        Label emailLbl = new Label("Email", skin);
        emailLbl.setAlignment(Align.right);
        formTable.add(emailLbl);
        emailText = new TextField(email, skin);
        emailText.setMaxLength(50);
        emailText.setCursorPosition(email.length());
        // The field's own focus traversal is turned off, so the listener below alone decides where
        // Tab and Enter send the focus.
        emailText.setFocusTraversal(false);
        emailText.setTextFieldListener(new TextField.TextFieldListener() {
        	
        	@Override
			public void keyTyped(TextField textField, char c) {
				
        		// Enter or Tab moves on to the next field. The order is email, confirm email,
        		// password, confirm password.
        		if(c == '\r' || c == '\n' || c == '\t') {
        			
        			getStage().setKeyboardFocus(emailConfirmText);
        		}

        		// This runs on every key, so the colours always follow the current text.
        		evaluateColours();
			}
        });
        formTable.add(emailText);
        formTable.row();
        
        Label emailConfirmLbl = new Label("Confirm Email", skin);
        emailConfirmLbl.setAlignment(Align.right);
        formTable.add(emailConfirmLbl);
        emailConfirmText = new TextField(emailConfirm, skin);
        emailConfirmText.setMaxLength(50);
        emailConfirmText.setCursorPosition(emailConfirm.length());
        emailConfirmText.setFocusTraversal(false);
        emailConfirmText.setTextFieldListener(new TextField.TextFieldListener() {
        	
        	@Override
			public void keyTyped(TextField textField, char c) {
				
        		if(c == '\r' || c == '\n' || c == '\t') {
        			
        			getStage().setKeyboardFocus(passwordText);
        		}
        		
        		evaluateColours();
			}
        });
        formTable.add(emailConfirmText);
        formTable.row();
        
        Label passwordLbl = new Label("Password", skin);
        passwordLbl.setAlignment(Align.right);
        formTable.add(passwordLbl);
        passwordText = new TextField(password, skin);
        passwordText.setMaxLength(50);
        passwordText.setCursorPosition(password.length());
        passwordText.setPasswordMode(true);
        // The password is shown masked with '-' characters.
        passwordText.setPasswordCharacter("-".charAt(0));
        passwordText.setFocusTraversal(false);
        passwordText.setTextFieldListener(new TextField.TextFieldListener() {
        	
        	@Override
			public void keyTyped(TextField textField, char c) {
				
        		if(c == '\r' || c == '\n' || c == '\t') {
					
        			getStage().setKeyboardFocus(passwordConfirmText);
        		}
        		
        		evaluateColours();
			}
        });
        formTable.add(passwordText).row();
        
        Label passwordConfirmLbl = new Label("Confirm Password", skin);
        passwordConfirmLbl.setAlignment(Align.right);
        formTable.add(passwordConfirmLbl);
        passwordConfirmText = new TextField(passwordConfirm, skin);
        passwordConfirmText.setMaxLength(50);
        passwordConfirmText.setCursorPosition(passwordConfirm.length());
        passwordConfirmText.setPasswordMode(true);
        passwordConfirmText.setPasswordCharacter("-".charAt(0));
        passwordConfirmText.setFocusTraversal(false);
        passwordConfirmText.setTextFieldListener(new TextField.TextFieldListener() {
            	
        	@Override
			public void keyTyped(TextField textField, char c) {
        		
        		// Tab on the last field wraps around to the email field. Enter hides the on-screen
        		// keyboard and submits only on desktop; on other platforms the user has to press
        		// Create.
        		if(c == '\t') {
        			
        			getStage().setKeyboardFocus(emailText);
        		} else if(c =='\r' || c == '\n') {
					
        			Gdx.input.setOnscreenKeyboardVisible(false);
        			if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
						
        				attemptNewAccount();
					}
				}
				
				evaluateColours();
			}
        });
        formTable.add(passwordConfirmText);
        
        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();
        
        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
        	public void changed(ChangeEvent event, Actor actor) {
    			
        		Gdx.input.setOnscreenKeyboardVisible(false);
        		// Back always builds a fresh main menu; the text typed here is not kept.
        		menuScreen.setActiveTable(new MainMenuTable(gameController));
        	}
        });
        buttonTable.add(backButton).size(180, 60).expandX().left();
          
        createButton = new TextButton("Create", skin);
        createButton.setColor(Color.YELLOW);
        createButton.addListener(new ChangeListener() {
        	public void changed(ChangeEvent event, Actor actor) {
    			
        		attemptNewAccount();
        	}
        });
        buttonTable.add(createButton).size(180, 60).expandX().right();
        
        evaluateColours();
	}
	
	/**
	 * Fields stay white while they are too short or empty, turn green when valid and yellow when
	 * not. The create button turns green only when both pairs are complete and match.
	 */
	protected void evaluateColours() {
		
		if(emailText.getText().length() >= 3) {
		
			Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
			Matcher matcher = pattern.matcher(emailText.getText());
			if(matcher.matches()) {
				
				emailText.setColor(Color.GREEN);
			} else {
				
				emailText.setColor(Color.YELLOW);
			}
		} else {
			
			emailText.setColor(Color.WHITE);
		}
		if(emailConfirmText.getText().length() == 0) {
			
			emailConfirmText.setColor(Color.WHITE);
		} else if(emailText.getText().equals(emailConfirmText.getText())) {
			
			emailConfirmText.setColor(Color.GREEN);
		} else {
			
			emailConfirmText.setColor(Color.YELLOW);
		}
		
		// Only the length of the password is checked, not its content.
		if(passwordText.getText().length() >= 3) {
			
			passwordText.setColor(Color.GREEN);
		} else {

			passwordText.setColor(Color.WHITE);
		}
		if(passwordConfirmText.getText().length() == 0) {
			
			passwordConfirmText.setColor(Color.WHITE);
		} else if(passwordText.getText().equals(passwordConfirmText.getText())) {

			passwordConfirmText.setColor(Color.GREEN);
		} else {

			passwordConfirmText.setColor(Color.YELLOW);
		}
		
		// This test checks only length and matching. The email format is not part of it, so the
		// button can be green while the email field is yellow.
		if(emailText.getText().length() >= 3 && emailText.getText().equals(emailConfirmText.getText()) 
				&& passwordText.getText().length() >= 3 && passwordText.getText().equals(passwordConfirmText.getText())) {
			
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
	public void afterAddedToStage() {
		
		// Focus goes to the first field whose starting text was empty, in form order. A form
		// rebuilt after an error therefore puts the cursor where input is missing, or on confirm
		// password when every field was filled. This runs after the table has joined a stage,
		// because getStage() is needed.
		if(email.length() == 0) {
			
			getStage().setKeyboardFocus(emailText);
		} else if(emailConfirm.length() == 0) {
			
			getStage().setKeyboardFocus(emailConfirmText);
		} else if(password.length() == 0) {
			
			getStage().setKeyboardFocus(passwordText);
		} else {
			
			getStage().setKeyboardFocus(passwordConfirmText);
		}
		
		Gdx.input.setOnscreenKeyboardVisible(true);
	}
	
	/**
	 * The checks run in order and the first failure decides the message. For example, an email of
	 * "ab" reports an invalid address even if the passwords also differ.
	 */
	protected void attemptNewAccount() {
		
		Gdx.input.setOnscreenKeyboardVisible(false);
		// A yellow email field means the address failed the format check
		if(emailText.getText().trim().length() < 3 || emailText.getColor().equals(Color.YELLOW)) {
			
			menuScreen.setActiveTable(new MessageBackTable("Invalid email address!", 
					new NewAccountTable(emailText.getText(), emailConfirmText.getText(), passwordText.getText(), passwordConfirmText.getText(), gameController)));
		} else if(!emailText.getText().equals(emailConfirmText.getText())){
			
			menuScreen.setActiveTable(new MessageBackTable("Email address doesn't match!", 
					new NewAccountTable(emailText.getText(), emailConfirmText.getText(), passwordText.getText(), passwordConfirmText.getText(), gameController)));
		} else if(passwordText.getText().trim().length() < 3) {
			
			menuScreen.setActiveTable(new MessageBackTable("Password is too short!", 
					new NewAccountTable(emailText.getText(), emailConfirmText.getText(), passwordText.getText(), passwordConfirmText.getText(), gameController)));
		} else if(!passwordText.getText().equals(passwordConfirmText.getText())){
			
			menuScreen.setActiveTable(new MessageBackTable("Password doesn't match!", 
					new NewAccountTable(emailText.getText(), emailConfirmText.getText(), passwordText.getText(), passwordConfirmText.getText(), gameController)));
		} else {
			
			// The loaded CreateAccountCallback is set as the initial callback before the thread
			// starts, so it is in place when the connection begins to run. The connection runs on
			// its own thread, not on the UI thread.
			Connection connection = gameController.getConnection();
			connection.setInitialCallback(connection.getCallback(CreateAccountCallback.class)
					.load(emailText.getText(), passwordText.getText()));
			new Thread(connection).start();
		}
	}
}
