/*
 * Asks the player to confirm leaving the game while in combat, using a two-click confirmation on
 * the Logout button. The button's colour doubles as its state. While it is yellow, a click only
 * turns it red and changes its text to "Are you sure?!". A click while it is red carries out the
 * action chosen by load: exiting the game or logging out, both through the Android menu table.
 * Cancel and back both return to that menu table and restore the yellow "Logout" state, so the
 * next visit starts at the first stage again.
 */
package com.welnolia.mirage.client.screen.ingame.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidLogoutInCombatTable extends AbstractGameTable {

    private TextButton cancelButton;
    private TextButton okayButton;
    /**
     * Chosen by load: true sends the confirmed click to exitGame and false to logout. It stays
     * false until load is called.
     */
    private boolean exit = false;

    public AndroidLogoutInCombatTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane");

        /*
            *********
             HEADER
            *********
         */
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        Label title = new Label("You are in combat!", skin);
        title.setColor(Color.YELLOW);
        headerTable.add(title);

        /*
            **************
             CENTRE TABLE
            **************
         */
        Table centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");
        centreTable.pad(10f);
        add(centreTable).expand();
        row();

        Label label = new Label("If you logout now, your character will stay online!", skin);
        centreTable.add(label);

        /*
            *************
             BUTTON AREA
            *************
         */
        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        cancelButton = new TextButton("Cancel", skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Resetting the stage here stops a red button from carrying over; without it, a
                // reopened table would act on a single click.
                ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
                okayButton.setText("Logout");
                okayButton.setColor(Color.YELLOW);
            }
        });
        buttonTable.add(cancelButton).size(180f, 60f).expandX().left();

        okayButton = new TextButton("Logout", skin);
        okayButton.setColor(Color.YELLOW);
        okayButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Color.equals compares all four channel values, so this test holds only while the
                // button keeps exactly the yellow it got at construction or from a reset.
                if (okayButton.getColor().equals(Color.YELLOW)) {
                    okayButton.setText("Are you sure?!");
                    okayButton.setColor(Color.RED);
                } else {
                    // Read at click time, so the most recent load call decides which action runs.
                    if (exit) {
                        ingameScreen.getAndroidMenuTable().exitGame();
                    } else {
                        ingameScreen.getAndroidMenuTable().logout();
                    }
                }

            }
        });
        buttonTable.add(okayButton).size(180f, 60f).expandX().right();
    }

    /**
     * Only sets the flag and does not reset the button stage, so it relies on Cancel or back
     * having done that.
     */
    public AndroidLogoutInCombatTable load(boolean exit) {
        this.exit = exit;
        return this;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public boolean processKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void backPressed() {
        // Like Cancel, this puts the okay button back to its first stage.
        ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
        okayButton.setText("Logout");
        okayButton.setColor(Color.YELLOW);
    }
}
