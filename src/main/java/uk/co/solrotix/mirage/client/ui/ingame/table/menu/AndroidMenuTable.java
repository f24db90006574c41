/*
 * Shows the in-game menu with buttons leading to My Account, settings, the store, logout and back
 * to play. constructTable only creates the buttons and their listeners; layoutMenu places them
 * into innerTable whenever resize runs, adding the store button only when the game reports store
 * support. Showing the table sends a GAME_MENU emote, and backPressed sends NONE before returning
 * to the main game table. Logging out while in combat is routed to a separate table instead of
 * disconnecting at once.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.menu.MenuScreen;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class AndroidMenuTable extends AbstractGameTable {

    /**
     * Rebuilt by layoutMenu; the buttons below are fields so they can be re-added without being
     * recreated.
     */
    private Table innerTable;

    private TextButton myAccountButton;
    private TextButton settingsButton;
    private TextButton playStoreButton;
    private TextButton logoutButton;
    private TextButton returnButton;

    public AndroidMenuTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);

        pad(10);
    }

    @Override
    protected void constructTable() {
        Table t = new Table(skin);
        t.setBackground("translucent-pane");

        add(t);

        innerTable = new Table();
        innerTable.pad(5);
        innerTable.columnDefaults(0).pad(5);

        t.add(innerTable);

        myAccountButton = new TextButton("My Account", skin);
        myAccountButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ingameScreen.setActiveTable(ingameScreen.getAndroidMyAccountTable());
			}
        });
        
        settingsButton = new TextButton("Settings", skin);
        settingsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ingameScreen.setActiveTable(ingameScreen.getPreferencesTable());
			}
        });
        
        playStoreButton = new TextButton("Realm Store", skin);
        playStoreButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ingameScreen.setActiveTable(ingameScreen.getPlayStoreTable());
			}
        });
        
        logoutButton = new TextButton("Logout", skin);
        logoutButton.setColor(Color.YELLOW);
        logoutButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // In combat the in-combat logout table, loaded with false, takes over instead of
                // an immediate disconnect.
                if (mirageGame.getPlayerData().isInCombat()) {
                    ingameScreen.setActiveTable(ingameScreen.getAndroidLogoutInCombatTable().load(false));
                }
                else {
                    logout();
                }
            }
        });

        returnButton = new TextButton("Return to Game", skin);
        returnButton.setColor(Color.GREEN);
        returnButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backPressed();
			}
        });
    }

    private void layoutMenu() {
        // Clearing first stops repeated resizes from adding the buttons a second time.
        innerTable.clear();

        innerTable.add(myAccountButton).size(180, 60);
        innerTable.row();
        innerTable.add(settingsButton).size(180, 60);
        innerTable.row();
        // The store row is skipped entirely when unsupported, so the remaining buttons close up
        // with no gap.
        if (mirageGame.supportsPlayStore()) {
        	innerTable.add(playStoreButton).size(180, 60);
            innerTable.row();
        }
        innerTable.add(logoutButton).size(180, 60);
        innerTable.row();
        innerTable.add(returnButton).size(180, 60);
    }

    @Override
    public void resize(int width, int height) { layoutMenu(); }
    
    @Override
    protected void afterAddingToStage(Stage stage) {
        mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.GAME_MENU));
    }

    public void logout() {
        MenuScreen s = mirageGame.getMenuScreen();
        // The menu screen gets a fresh MainMenuTable, then the connection is dropped, and only
        // then does the game switch to that screen.
        s.setActiveTable(new MainMenuTable(mirageGame));
        mirageGame.getConnection().disconnect();

        mirageGame.setScreen(s);
    }

    public void exitGame() {
        // Disconnects before asking the application to exit.
        mirageGame.getConnection().disconnect();

        Gdx.app.exit();
    }
    
    @Override
    public void backPressed() {
        // Clears the menu emote set in afterAddingToStage before handing control back to the main
        // game table.
        mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NONE));
    	
    	ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
    }

    @Override
    public boolean processKeyDown(int keyCode) { return false; }
}
