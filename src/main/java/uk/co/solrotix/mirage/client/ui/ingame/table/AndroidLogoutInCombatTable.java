/*
 * Shows a confirmation panel when the player tries to leave during combat, with a Cancel button
 * and a Logout button that needs two presses. The caller sets through load whether a confirmed
 * press exits the game or only logs out, then makes this table active. Button clicks and the
 * ENTER, SPACE and ESCAPE keys all lead to logoutPressed or backPressed. The Logout button's
 * colour doubles as the confirmation state, so backPressed restores it to yellow and the next
 * visit starts again from the first step.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;

public class AndroidLogoutInCombatTable extends AbstractGameTable {
    private TextButton cancelButton, okayButton;

    /**
     * Set by load: true makes the confirmed press call exitGame, false makes it call logout; stays
     * false until load is first called.
     */
    private boolean exit = false;

    public AndroidLogoutInCombatTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        Table titleTable = new Table(skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10);
        add(titleTable).expandX().fillX();

        row();

        Label titleLabel = new Label(
            "You are in combat!", skin
        );
        titleLabel.setColor(Color.YELLOW);
        titleTable.add(titleLabel);

        Table contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(10);
        add(contentTable).expand();

        row();

        contentTable.add(new Label("If you logout now, your character will stay online!", skin));

        Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10);
        add(footerTable).expandX().fillX();

        cancelButton = new TextButton("Cancel", skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AndroidLogoutInCombatTable.this.backPressed();
            }
        });
        footerTable.add(cancelButton).size(180, 60).expandX().left();

        okayButton = new TextButton("Logout", skin);
        okayButton.setColor(Color.YELLOW);
        okayButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AndroidLogoutInCombatTable.this.logoutPressed();
            }
        });
        footerTable.add(okayButton).size(180, 60).expandX().right();
    }

    /**
     * Returns this so the call can be passed straight to setActiveTable; the flag persists until
     * the next load.
     */
    public AndroidLogoutInCombatTable load(boolean exit) {
        this.exit = exit;
        return this;
    }

    private void logoutPressed() {
        // First press asks for confirmation, second press logs out or exits
        if (okayButton.getColor().equals(Color.YELLOW)) {
            // Yellow is set in constructTable and restored by backPressed, so this branch runs on
            // the first press after each opening; turning the button red sends the next press, by
            // click or key, to the else branch.
            okayButton.setText("Are you sure?!");
            okayButton.setColor(Color.RED);
        } else {
            if (exit) {
                ingameScreen.getAndroidMenuTable().exitGame();
            } else {
                ingameScreen.getAndroidMenuTable().logout();
            }
        }
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // ENTER and SPACE go through the same two-step confirmation as the button, so a single key
        // press never logs out; any other key returns false as not handled.
        switch (keycode) {
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
                logoutPressed();
                return true;
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void backPressed() {
        // Returns to the Android menu table and resets the Logout button, so reopening this panel
        // starts at the unconfirmed step even after a first press.
        ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
        okayButton.setText("Logout");
        okayButton.setColor(Color.YELLOW);
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    protected void afterAddingToStage(Stage stage) {

    }
}
