/*
 * Builds the in-game pause menu: a translucent panel with Logout, Exit Game and Return to Game
 * stacked one per row. Logout gives the menu screen a fresh main menu table, disconnects, and
 * switches to that screen. Exit disconnects and closes the application. Return makes the screen's
 * default game table active again. The table holds no state of its own; every action goes through
 * gameController or screen.
 */
package com.welnolia.mirage.client.screen.ingame.shared;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.menu.MenuScreen;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;

public class MenuTable extends AbstractGameTable {

    public MenuTable(AbstractGameScreen screen, Stage stage, Skin skin, GameController gameController) {
        super(screen, stage, skin, gameController);

        // Padding is set after super returns, giving 10 pixels around the whole menu.
        pad(10f);
    }

    @Override
    protected void constructTable() {
        Table centerTable = new Table(skin);
        centerTable.setBackground("translucent-pane");
        add(centerTable);

        Table innerTable = new Table();
        innerTable.pad(5f);
        // Each button cell gets 5 pixels on every side, and libGDX Table sums the padding of
        // neighbouring cells. Adjacent buttons are therefore 10 apart (5 + 5), and the outer
        // buttons sit 10 from the panel edge (5 inner pad plus 5 cell pad).
        innerTable.columnDefaults(0).pad(5f);
        centerTable.add(innerTable);

        TextButton logoutButton = new TextButton("Logout", skin);
        logoutButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A new MainMenuTable is set before the screen is shown, so the menu opens on the
                // main menu rather than whichever table it last displayed.
                MenuScreen menuScreen = gameController.getMenuScreen();
                menuScreen.setActiveTable(new MainMenuTable(gameController));
                gameController.getConnection().disconnect();
                gameController.setScreen(menuScreen);
            }
        });
        innerTable.add(logoutButton).size(180, 60);

        innerTable.row();

        TextButton exitButton = new TextButton("Exit Game", skin);
        exitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The connection is closed before the application exits.
                gameController.getConnection().disconnect();
                Gdx.app.exit();
            }
        });
        innerTable.add(exitButton).size(180, 60);

        innerTable.row();

        TextButton returnButton = new TextButton("Return to Game", skin);
        returnButton.setColor(Color.GREEN);
        returnButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only the active table changes; the connection and the game screen stay as they
                // are.
                screen.setActiveTable(screen.getDefaultGameTable());
            }
        });
        innerTable.add(returnButton).size(180, 60);
        innerTable.row();
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
    }

    @Override
    public void resize(int width, int height) {

    }
}
