/*
 * Shows a single email field for requesting an account recovery code and sends the request over
 * the game connection. Each keystroke recolours the field and the Request button through
 * evaluateColours. attemptLogin then reads that colour back as its validity flag, so the two
 * methods must stay in step. Back returns to the recovery menu.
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
import com.welnolia.mirage.client.network.event.callback.impl.menu.RequestRecoveryCodeCallback;
import com.welnolia.mirage.client.screen.menu.table.AbstractMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestRecoveryCodeTable extends AbstractMenuTable {

	private TextField emailAddressText;
	private TextButton requestButton;
	
	public RequestRecoveryCodeTable(GameController gameController) {
		super(gameController);		
	}

	@Override
	public void create() {
		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10);
		add(headerTable).expandX().fillX();
		row();
		
		Label headerLabel = new Label("Request Recovery Code", skin);
		headerLabel.setColor(Color.YELLOW);
		headerTable.add(headerLabel);
		
		Table centerTable = new Table(skin);
		centerTable.setBackground("translucent-pane");
		centerTable.pad(5);
		add(centerTable).expand();
		row();
		
		Table formTable = new Table(skin);
		// Column 0 fixes only the height, so the label's width follows its text. Column 1 makes
		// the field 200 by 40.
		formTable.columnDefaults(0).pad(5).height(40);
		formTable.columnDefaults(1).pad(5).size(200, 40);
		centerTable.add(formTable);
		centerTable.row();
		
		Label accountNameLabel = new Label("Email", skin);
		accountNameLabel.setAlignment(Align.right);
		formTable.add(accountNameLabel);
		
		emailAddressText = new TextField("", skin);
		emailAddressText.setMaxLength(50);
		emailAddressText.setFocusTraversal(false);
		emailAddressText.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char key) {
				// Recolour on every key so that the colour attemptLogin checks always matches the
				// current text.
				evaluateColours();				
				// Enter, return or tab submits straight from the field.
				if (key == '\n' || key == '\r' || key == '\t') {
					attemptLogin();
				}
			}
		});
		formTable.add(emailAddressText);
		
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
		
		requestButton = new TextButton("Request", skin);
		// This yellow is replaced when evaluateColours runs at the end of create.
		requestButton.setColor(Color.YELLOW);
		requestButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				attemptLogin();
			}
		});
		buttonTable.add(requestButton).size(180, 60).expandX().right();

		// This call must come after requestButton is built, because evaluateColours recolours it
		// too. An empty field gives white.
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
	}

	@Override
	public void pause() {		
	}

	@Override
	public void resume() {	
	}

	@Override
	public void afterAddedToStage() {
		// Once the table is on a stage, give the email field keyboard focus and raise the
		// on-screen keyboard; getStage has no stage to return before then.
		getStage().setKeyboardFocus(emailAddressText);
		Gdx.input.setOnscreenKeyboardVisible(true);		
	}

	public void attemptLogin() {
		Gdx.input.setOnscreenKeyboardVisible(false);
		// Text under 3 characters, or a yellow colour, counts as invalid. The error table's back
		// target is a new, empty RequestRecoveryCodeTable, so the typed address is not carried
		// over.
		if (emailAddressText.getText().length() < 3 || emailAddressText.getColor().equals(Color.YELLOW)) {
			menuScreen.setActiveTable(new MessageBackTable("Invalid email address!", new RequestRecoveryCodeTable(gameController)));			
		}
		else {
			Connection connection = gameController.getConnection();
			// The callback is fetched from the connection, loaded with the email and set as its
			// first callback. The connection then runs as a Runnable on a new thread, away from
			// the render thread.
			connection.setInitialCallback(connection.getCallback(RequestRecoveryCodeCallback.class).load(emailAddressText.getText()));			
			new Thread(connection).start();
		}
	}
	
}
