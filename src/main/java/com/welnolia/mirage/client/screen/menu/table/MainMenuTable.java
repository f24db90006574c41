/*
 * Builds the first menu: a header strip with the title and a version label, and a bottom strip of
 * buttons that switch the menu screen to another table or end the app. The login button reads the
 * stored preferences. With rememberMe set, it builds a LoginTable from the saved account and
 * password and starts a login at once, without showing that table. Otherwise it shows a LoginTable
 * filled in with only the saved account name.
 */
package com.welnolia.mirage.client.screen.menu.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;

public class MainMenuTable extends AbstractMenuTable {

	public MainMenuTable(
			final GameController gameController) {

		super(gameController);
	}
	
	@Override
	public void create() {

		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10f);
		// The header takes the whole width of the first row, and row() makes the button strip
		// start a new row below it.
		add(headerTable).expandX().fillX();
		row();
		
		Label titleLbl = new Label("Mirage Realms ", skin);
		titleLbl.setColor(Color.YELLOW);
		headerTable.add(titleLbl);
        
        Label headerLbl = new Label("0.3.161", skin);
        headerLbl.setColor(Color.GREEN);
        headerTable.add(headerLbl);
        
        Table buttonTable = new Table(skin);
        buttonTable.pad(10f);
        buttonTable.setBackground("translucent-pane");
        // expand() lets the button cell take all the space left, and bottom() pins the strip to
        // the bottom of that space.
        add(buttonTable).bottom().expand().fillX();
        
        TextButton newAccountButton = new TextButton("New Account", skin);
        newAccountButton.addListener(new ChangeListener() {
        	public void changed(ChangeEvent event, Actor actor) {
    			
        		// Empty strings rather than nulls, because NewAccountTable calls length() on each
        		// initial value when it builds its fields and sets focus.
        		menuScreen.setActiveTable(new NewAccountTable("", "", "", "", gameController));
        	}
        });
        buttonTable.add(newAccountButton).size(180, 60).expandX().left();
          
        TextButton loginButton = new TextButton("Enter Realm", skin);
        loginButton.setColor(Color.GREEN);
        loginButton.addListener(new ChangeListener() {
        	public void changed(ChangeEvent event, Actor actor) {
    			
        		Preferences prefs = Gdx.app.getPreferences("Mirage Preferences");
        		boolean rememberMe = prefs.getBoolean("rememberMe", false);
        		if(rememberMe) {
        			
        			LoginTable loginTable = new LoginTable(prefs.getString("account"), prefs.getString("password"), true, gameController);
                	// This table is never passed to setActiveTable, so create is called here by
                	// hand before attemptLogin runs on it.
                	loginTable.create();
					loginTable.attemptLogin();
					
        		} else {
        			
        			// Remember me is ticked by default until the user has made a choice
        			if(!prefs.contains("rememberMe")) {
            			rememberMe = true;
            		}
        			
        			// The password is left empty on purpose, and the account falls back to an
        			// empty string when none was saved.
        			menuScreen.setActiveTable(new LoginTable(prefs.getString("account", ""), "", rememberMe, gameController));
        		}
        	}
        });
        // This button shares the row with New Account: one is aligned left and the other right,
        // each in an expanding cell.
        buttonTable.add(loginButton).size(180, 60).expandX().right();
        
        TextButton quitButton = new TextButton("Quit", skin);
        quitButton.addListener(new ChangeListener() {
        	public void changed(ChangeEvent event, Actor actor) {
        		
        		Gdx.app.exit();
        	}
        });
	}
	
	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
