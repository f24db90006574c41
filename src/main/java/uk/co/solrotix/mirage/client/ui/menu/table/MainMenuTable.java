/*
 * Shows the title bar and a bottom row of buttons that lead to account creation, the login form
 * or, on desktop, quitting. The Enter Realm button and the enter, newline or space keys all go
 * through loginButtonPressed. That method reads the saved preferences to choose between an
 * immediate login and showing the login form.
 */
package uk.co.solrotix.mirage.client.ui.menu.table;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;

/**
 * Title: MainMenuTable Description: The main menu table screen
 */
public class MainMenuTable extends AbstractMenuTable {

	public MainMenuTable(MirageGame mirageGame) {
		super(mirageGame);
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

		// Title
		Label titleLabel = new Label("Mirage Realms ", skin);
		titleLabel.setColor(Color.YELLOW);
		headerTable.add(titleLabel);
		
		// Version
		Label versionLabel = new Label("0.5.59", skin);
		versionLabel.setColor(Color.GREEN);
		headerTable.add(versionLabel);
		
        /********************
         * FOOTER
         ********************/
        Table buttonTable = new Table(skin);
        buttonTable.pad(10);
        buttonTable.setBackground("translucent-pane-top-border");
		this.add(buttonTable).bottom().expand().fillX();
		
		// New Account Button
		TextButton newAccountButton = new TextButton("New Account", skin);
		newAccountButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Opens the new-account form with every field empty.
				menuScreen.setActiveTable(new NewAccountTable("", "", "", "", mirageGame));
			}
		});

		// Quit Button
		TextButton quitButton = new TextButton("Quit", skin);
		quitButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.app.exit();
			}
		});

        // Login Button
        TextButton loginButton = new TextButton("Enter Realm", skin);
        loginButton.setColor(Color.GREEN);
        loginButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	loginButtonPressed();
            }
        });
        
        // Show the quit button on desktop
        if(mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
	        // Desktop order is quit on the left, then new account and login pushed to the right;
	        // elsewhere there is no quit button and the other two sit at opposite ends.
	        buttonTable.add(quitButton).size(180, 60).expandX().left();
	        buttonTable.add(newAccountButton).size(180, 60).padRight(10);
	        buttonTable.add(loginButton).size(180, 60);
        } else {
	        buttonTable.add(newAccountButton).size(180, 60).expandX().left();
	        buttonTable.add(loginButton).size(180, 60).right();
        }
	}

	private void loginButtonPressed() {
		// The same preferences hold the remembered account, password and remember-me flag.
		Preferences preferences = Gdx.app.getPreferences("Mirage Preferences");				
		boolean rememberMe = preferences.getBoolean("rememberMe", false);
		if(rememberMe) {
			// Remember me was ticked so log in immediately
			LoginTable loginTable = new LoginTable(preferences.getString("account"), preferences.getString("password"), true, mirageGame);
			// The table is built but never made active: create must run first because attemptLogin
			// reads its text fields and checkbox, and setScreen gives it the menu screen that a
			// failed check uses to show its message.
			loginTable.create();
			loginTable.setScreen(menuScreen);
			loginTable.attemptLogin();
		} else {
			// remember me wasn't ticked, so show the log in screen
			// ticked by default (if not set)
			rememberMe = !preferences.contains("rememberMe") ? true : rememberMe;
			// contains() separates an absent flag, which defaults to ticked, from one saved as
			// false; only the account is prefilled and the password starts empty.
			menuScreen.setActiveTable(new LoginTable(preferences.getString("account", ""), "", rememberMe, mirageGame));
		}		
	}

	@Override
	public boolean keyTyped(char character) {
		// Enter, newline and space act like the Enter Realm button.
		switch(character) {
		case '\r':
		case '\n':
		case ' ':
			loginButtonPressed();
			return true;
		}
		return false;
	}

	@Override
	public void backPressed() {
		// Intentionally empty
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
