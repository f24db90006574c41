/*
 * Builds the in-game Android menu, a centred translucent pane holding four 180x60 buttons stacked
 * one per row: Logout, Exit Game, Settings and Return to Game. Logout and Exit first check whether
 * the Android game table's combat button is visible. If it is, they hand off to the
 * logout-in-combat table, loaded with false for logout or true for exit, instead of acting at
 * once. The table sends a GAME_MENU emote from afterAddingToStage and a NONE emote when the player
 * returns to the game table through backPressed.
 */
package com.welnolia.mirage.client.screen.ingame.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.type.EmoteType;
import com.welnolia.mirage.client.network.event.outgoing.impl.SetEmoteCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.menu.MenuScreen;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;

public class AndroidMenuTable extends AbstractGameTable {

    public AndroidMenuTable(final IngameScreen ingameScreen, final Stage stage, final Skin skin, final GameController gameController) {
        super(ingameScreen, stage, skin, gameController);

        this.pad(10.0f);
    }

    @Override
    protected void constructTable() {
        Table centerTable = new Table(skin);
        centerTable.setBackground("translucent-pane");
        this.add(centerTable);

        Table innerTable = new Table();
        innerTable.pad(5.0f);
        // Column 0 is the only column, so each button gets 5 px padding on every side. With the
        // inner table's own 5 px padding, buttons sit 10 px from the pane edge and 10 px apart,
        // because the bottom padding of one cell and the top padding of the next add up.
        innerTable.columnDefaults(0).pad(5.0f);
        centerTable.add(innerTable);

        TextButton logoutButton = new TextButton("Logout", skin);
        logoutButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A visible combat button sends the player to the in-combat logout table.
                // Otherwise the logout happens here directly.
                if (ingameScreen.getAndroidGameTable().getCombatButton().isVisible()) {
                    ingameScreen.setActiveTable(ingameScreen.getAndroidLogoutInCombatTable().load(false));
                } else {
                    logout();
                }
            }
        });
        innerTable.add(logoutButton).size(180.0f, 60.0f);
        innerTable.row();

        TextButton exitButton = new TextButton("Exit Game", skin);
        exitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (ingameScreen.getAndroidGameTable().getCombatButton().isVisible()) {
                    // Same check as the logout button, but loads the in-combat table with true
                    // instead of false.
                    ingameScreen.setActiveTable(ingameScreen.getAndroidLogoutInCombatTable().load(true));
                } else {
                    exitGame();
                }
            }
        });
        innerTable.add(exitButton).size(180.0f, 60.0f);
        innerTable.row();

        TextButton settingsButton = new TextButton("Settings", skin);
        settingsButton.setColor(Color.YELLOW);
        settingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getAndroidSettingsTable());
            }
        });
        innerTable.add(settingsButton).size(180.0f, 60.0f);
        innerTable.row();

        TextButton returnButton = new TextButton("Return to Game", skin);
        returnButton.setColor(Color.GREEN);
        returnButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Shares the path of the back action, so the emote is reset in both cases.
                backPressed();
            }
        });
        innerTable.add(returnButton).size(180.0f, 60.0f);
        innerTable.row();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Each run of this hook sends the GAME_MENU emote through the connection's SetEmoteCall.
        gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.GAME_MENU).send();
    }

    @Override
    public boolean processKeyDown(int keyCode) {
        // Handles no keys and returns false, so key presses are not consumed here.
        return false;
    }

    public void logout() {
        MenuScreen menuScreen = gameController.getMenuScreen();

        // The main menu table is set on the menu screen before the screen switch, so that table is
        // already active when the screen appears.
        menuScreen.setActiveTable(new MainMenuTable(gameController));
        gameController.getConnection().disconnect();
        gameController.setScreen(menuScreen);
    }

    public void exitGame() {
        // Disconnects before asking the application to exit.
        gameController.getConnection().disconnect();
        Gdx.app.exit();
    }

    @Override
    public void backPressed() {
        // Clears the emote set in afterAddingToStage, then shows the Android game table again.
        gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NONE).send();
        ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
    }

}
