/*
 * Shows email and verification-code fields for submitting a recovery code and sends both over the
 * game connection. The two constructor strings prefill the fields, so error screens can rebuild
 * the form with what the player typed. evaluateColours colours the fields and the Submit button.
 * submitCode reads the email field's colour as its validity check, so the two must agree.
 */
package com.welnolia.mirage.client.screen.menu.table.recovery;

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
import com.welnolia.mirage.client.network.event.callback.impl.menu.SubmitRecoveryCodeCallback;
import com.welnolia.mirage.client.screen.menu.table.AbstractMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubmitRecoveryCodeTable extends AbstractMenuTable {

	private TextField emailAddressText;
	private TextField verificationCodeText;
	private TextButton requestButton;
	/**
	 * These are the starting field values. afterAddedToStage also reads them to choose which field
	 * gets focus, and because it calls length on them they must not be null.
	 */
	private String emailAddress;
	private String verificationCode;
	
	public SubmitRecoveryCodeTable(GameController gameController, String emailAddress, String verificationCode) {
		super(gameController);	
		this.emailAddress = emailAddress;
		this.verificationCode = verificationCode;
	}

	@Override
	public void create() {
		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10);
		add(headerTable).expandX().fillX();
		row();
		
		Label headerLabel = new Label("Submit Recovery Code", skin);
		headerLabel.setColor(Color.YELLOW);
		headerTable.add(headerLabel);
		
		Table centerTable = new Table(skin);
		centerTable.setBackground("translucent-pane");
		centerTable.pad(5);
		add(centerTable).expand();
		row();
		
		Table formTable = new Table(skin);
		formTable.columnDefaults(0).pad(5).height(40);
		formTable.columnDefaults(1).pad(5).size(200, 40);
		centerTable.add(formTable);
		centerTable.row();
		
		Label accountNameLabel = new Label("Email", skin);
		accountNameLabel.setAlignment(Align.right);
		formTable.add(accountNameLabel);
		
		emailAddressText = new TextField(this.emailAddress, skin);
		emailAddressText.setMaxLength(50);
		emailAddressText.setFocusTraversal(false);
		emailAddressText.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char key) {
				evaluateColours();				
				// Enter, return or tab moves focus to the code field instead of submitting.
				if (key == '\n' || key == '\r' || key == '\t') {
					// verificationCodeText is assigned further down in create. This listener only
					// fires on key input after create has finished, so the field is set by then.
					getStage().setKeyboardFocus(verificationCodeText);
				}
			}
		});
		formTable.add(emailAddressText);
		formTable.row();
		
		// Within create, this local label named verificationCode hides the String field of the
		// same name.
		Label verificationCode = new Label("Code", skin);
		verificationCode.setAlignment(Align.right);
		formTable.add(verificationCode);
		
		verificationCodeText = new TextField(this.verificationCode, skin);
		verificationCodeText.setMaxLength(50);
		verificationCodeText.setFocusTraversal(false);
		verificationCodeText.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char key) {
				// Only Enter, return or tab act here. Code keystrokes do not recolour, so the code
				// field's colour changes only when evaluateColours runs from create or from an
				// email keystroke.
				if (key == '\n' || key == '\r' || key == '\t') {
					submitCode();
				}
			}
		});
		formTable.add(verificationCodeText);
		
		Table buttonTable = new Table(skin);
		buttonTable.setBackground("translucent-pane");
		buttonTable.pad(10);
		add(buttonTable).expandX().fillX();
		
		TextButton backButton = new TextButton("Back", skin);
		backButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.input.setOnscreenKeyboardVisible(false);
				menuScreen.setActiveTable(new RequestOrVerifyRecoveryTable(gameController));			
			}
		});
		buttonTable.add(backButton).size(180, 60).expandX().left();
		
		requestButton = new TextButton("Submit", skin);
		// This yellow is overwritten when evaluateColours runs at the end of create.
		requestButton.setColor(Color.YELLOW);
		requestButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				submitCode();
			}
		});
		buttonTable.add(requestButton).size(180, 60).expandX().right();

		// This runs last because it touches requestButton and verificationCodeText, both built
		// above.
		evaluateColours();
	}

	protected void evaluateColours() {
		if (emailAddressText.getText().length() >= 3) {
			Pattern p = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
			Matcher m = p.matcher(emailAddressText.getText());
			if (m.matches()) {
				emailAddressText.setColor(Color.GREEN);
				requestButton.setColor(Color.GREEN);
			}
			else {
				emailAddressText.setColor(Color.YELLOW);
				requestButton.setColor(Color.YELLOW);
			}
		}
		else {
			emailAddressText.setColor(Color.WHITE);
			requestButton.setColor(Color.WHITE);
		}		
		
		if (verificationCodeText.getText().length() >= 3) {
			verificationCodeText.setColor(Color.GREEN);
		}
		else {
			verificationCodeText.setColor(Color.WHITE);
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
		// Focus goes to the field whose prefilled value is empty, checking email first. If both
		// are filled, no field is focused, but the keyboard still opens.
		if (this.emailAddress.length() == 0) {
			getStage().setKeyboardFocus(emailAddressText);
		}
		else if (this.verificationCode.length() == 0) {
			getStage().setKeyboardFocus(verificationCodeText);
		}
		Gdx.input.setOnscreenKeyboardVisible(true);		
	}

	public void submitCode() {
		Gdx.input.setOnscreenKeyboardVisible(false);
		// Email is checked before the code, so only the first problem is reported. Each error
		// table leads back to a new form prefilled with the current text of both fields.
		if (emailAddressText.getText().length() < 3 || emailAddressText.getColor().equals(Color.YELLOW)) {
			menuScreen.setActiveTable(new MessageBackTable("Invalid email address!", new SubmitRecoveryCodeTable(gameController, emailAddressText.getText(), verificationCodeText.getText())));			
		}
		else {
			// Only the length is tested here, with 3 as the minimum, matching the green threshold
			// in evaluateColours.
			if (verificationCodeText.getText().length() < 3) {
				menuScreen.setActiveTable(new MessageBackTable("Invalid verification code!", new SubmitRecoveryCodeTable(gameController, emailAddressText.getText(), verificationCodeText.getText())));						
			}
			else {
				Connection connection = gameController.getConnection();
				// The email and code are loaded into the callback, which becomes the connection's
				// first callback before the connection starts on its own thread.
				connection.setInitialCallback(connection.getCallback(SubmitRecoveryCodeCallback.class).load(emailAddressText.getText(), verificationCodeText.getText()));			
				new Thread(connection).start();			
			}
		}
	}
	
}
