/*
 * Shows the account recovery menu. It sends the player either to the form that requests a code or
 * to the form that enters one, and it also offers a way back to login. Each button builds a fresh
 * table and makes it the menu screen's active table. The back path reads saved preferences to
 * decide whether to log in at once or to show a prefilled login form.
 */
package com.welnolia.mirage.client.screen.menu.table.recovery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.menu.table.AbstractMenuTable;
import com.welnolia.mirage.client.screen.menu.table.LoginTable;

public class RequestOrVerifyRecoveryTable extends AbstractMenuTable {

	private TextButton requestCodeBtn;
	private TextButton verifyCodeBtn;
	
	public RequestOrVerifyRecoveryTable(GameController gameController) {
		super(gameController);
	}
	
	@Override
	public void create() {
		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10);
		add(headerTable).expandX().fillX();
		row();
		
		Label headerLabel = new Label("Account Recovery", skin);
		headerLabel.setColor(Color.YELLOW);
		headerTable.add(headerLabel);
		
		Table centerTable = new Table(skin);
		centerTable.setBackground("translucent-pane");
		centerTable.pad(5);
		add(centerTable).expand();
		row();
		
		Table formTable = new Table(skin);
		// Both buttons below sit in column 0, one per row. Their explicit 210 by 60 size overrides
		// the 110 by 40 column default.
		formTable.columnDefaults(0).pad(5).size(110, 40);
		formTable.columnDefaults(1).pad(5).size(180, 40);
		centerTable.add(formTable);
		centerTable.row();
				
		requestCodeBtn = new TextButton("Request recovery code", skin);
		requestCodeBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				menuScreen.setActiveTable(new RequestRecoveryCodeTable(gameController));					
			}
		});
		formTable.add(requestCodeBtn).size(210, 60);
		formTable.row();
		
		verifyCodeBtn = new TextButton("Enter recovery code", skin);
		verifyCodeBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Empty email and code strings make the code-entry form open blank. Its
				// afterAddedToStage then focuses the email field.
				menuScreen.setActiveTable(new SubmitRecoveryCodeTable(gameController, "", ""));					
			}
		});
		formTable.add(verifyCodeBtn).size(210, 60);
		
		Table buttonTable = new Table(skin);
		buttonTable.setBackground("translucent-pane");
		buttonTable.pad(10);
		add(buttonTable).expandX().fillX();
		
		TextButton backButton = new TextButton("Back", skin);
		backButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Hide the on-screen keyboard before switching tables so it does not stay over the
				// next screen.
				Gdx.input.setOnscreenKeyboardVisible(false);
				Preferences prefs = Gdx.app.getPreferences("Mirage Preferences");
				boolean rememberMe = prefs.getBoolean("rememberMe", false);
				// When remember-me is stored as true, the saved account and password build a login
				// table. That table is created and told to log in at once, and this code does not
				// make it the active table.
				if (rememberMe) {
					LoginTable loginTable = new LoginTable(prefs.getString("account"), prefs.getString("password"), true, gameController);
					loginTable.create();
					loginTable.attemptLogin();
					return;
				}
				 
				// A missing rememberMe key counts as true, so before any value is saved the login
				// form shows remember-me on. Only a stored false leaves it off.
				if (!prefs.contains("rememberMe")) {
					rememberMe = true;
				}
				
				// The saved account prefills the name field, defaulting to empty. The password
				// field is left blank.
				menuScreen.setActiveTable(new LoginTable(prefs.getString("account", ""), "", rememberMe, gameController));				
			}
		});
		buttonTable.add(backButton).size(180, 60).expandX().left();
	}

	@Override
	public void pause() {		
	}

	@Override
	public void resume() {		
	}

	@Override
	public void afterAddedToStage() {		
	}

}
