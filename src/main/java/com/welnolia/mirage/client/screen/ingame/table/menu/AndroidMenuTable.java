/*
 * Builds the in-game menu, a single column of four buttons that lead to the account table, the
 * settings table, logout, or back to the game. Being added to the stage sends the game-menu emote
 * to the server, and leaving through Return to Game or back sends the no-emote value and restores
 * the game table, so the two calls bracket the player's time in the menu. Logout first checks
 * whether the game table's combat button is visible; if it is, the logout-in-combat table is shown
 * instead of leaving at once.
 */
package com.welnolia.mirage.client.screen.ingame.table.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.impl.SetEmoteCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.menu.MenuScreen;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.type.EmoteType;

public class AndroidMenuTable extends AbstractGameTable {

	
	public AndroidMenuTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
		super(ingameScreen, stage, skin, gameController);
		// Outer padding is set here in the constructor, separately from the layout built in
		// constructTable.
		pad(10);


	}

	@Override
	protected void constructTable() {
		
		Table centerTable = new Table(skin);
		centerTable.setBackground("translucent-pane");
		// Added without expand or fill, so the pane keeps the preferred size of its buttons.
		add(centerTable);
		
		Table innerTable = new Table();
		innerTable.pad(5);
		innerTable.columnDefaults(0).pad(5);
		centerTable.add(innerTable);
		
		TextButton exitButton = new TextButton("My Account", skin);
		exitButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ingameScreen.setActiveTable(ingameScreen.getAndroidMyAccountTable());
			}
		});
		// Every button is 180x60 and sits in its own row, giving a single column.
		innerTable.add(exitButton).size(180, 60);
		innerTable.row();
		
		TextButton settingsButton = new TextButton("Settings", skin);
		settingsButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ingameScreen.setActiveTable(ingameScreen.getAndroidSettingsTable());
			}
		});
		innerTable.add(settingsButton).size(180, 60);
		innerTable.row();
		
		TextButton logoutButton = new TextButton("Logout", skin);
		logoutButton.setColor(Color.YELLOW);
		logoutButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A visible combat button means the player is in combat; ask before logging out
				if (ingameScreen.getAndroidGameTable().getCombatButton().isVisible()) {
					// Hands control to the combat-logout table instead of disconnecting straight
					// away.
					ingameScreen.setActiveTable(ingameScreen.getAndroidLogoutInCombatTable().load(false));
				} else {
					logout();
				}
			}
		});
		innerTable.add(logoutButton).size(180, 60);
		
		innerTable.row();
		TextButton returnButton = new TextButton("Return to Game", skin);
		returnButton.setColor(Color.GREEN);
		returnButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backPressed();
			}
		});
		innerTable.add(returnButton).size(180, 60);
		innerTable.row();

		

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	protected void afterAddingToStage(final Stage stage) {
		// Runs on every showing, so each visit tells the server the player is in the menu.
		gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.GAME_MENU).send();
	}

	@Override
	public boolean processKeyDown(final int key) {
		return false;
	}

	public void logout() {
		MenuScreen menuScreen = gameController.getMenuScreen();
		// The main menu table is set before switching screens, so the menu screen opens on it.
		menuScreen.setActiveTable(new MainMenuTable(gameController));
		// The connection is closed before control passes to the menu screen.
		gameController.getConnection().disconnect();
		gameController.setScreen(menuScreen);
	}

	public void exitGame() {
		// Disconnects first, then ends the application.
		gameController.getConnection().disconnect();
		Gdx.app.exit();
	}
	
	@Override
	public void backPressed() {
		// Clears the emote sent in afterAddingToStage before the game table takes over.
		gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NONE).send();
		ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
	}
}
