/*
 * Shows a death screen with a title and a Respawn button that sends a respawn request. The Respawn
 * button and the Space, Enter and 131 keys all go through backPressed, which disables the button
 * and relabels it until reset restores it.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table;

import com.badlogic.gdx.Gdx;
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
import uk.co.solrotix.mirage.shared.network.action.request.PlayerRespawnRequest;

public class AndroidRespawnTable extends AbstractGameTable {

    private TextButton respawnButton;

    public AndroidRespawnTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    protected void constructTable() {
        Table table = new Table(skin);
        table.setBackground("translucent-pane-bottom-border");
        table.pad(10);
        add(table).expandX().fillX();
        row();

        Label title = new Label("You are dead.", skin);
        title.setColor(Color.YELLOW);
        table.add(title);

        table = new Table(skin);
        table.pad(10);
        table.setBackground("translucent-pane-top-border");
        add(table).bottom().expand().fillX();

        respawnButton = new TextButton("Respawn", skin);
        respawnButton.setColor(Color.GREEN);
        respawnButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        table.add(respawnButton).size(180, 60).expandX().right();
    }

    /**
     * Undoes the disabled state and label that backPressed set, so the table can be shown again
     * after a later death.
     */
    public void reset() {
        respawnButton.setText("Respawn");
        respawnButton.setDisabled(false);
    }

    protected void afterAddingToStage(Stage stage) {
        // Hides the on-screen keyboard when this table is added to the stage.
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    public boolean processKeyDown(int keycode) {
        if (keycode != Input.Keys.SPACE && keycode != Input.Keys.ENTER && keycode != 131) {
            return false;
        }
        backPressed();
        return true;
    }

    /**
     * Disabling the button blocks further taps from sending more requests until reset runs; the
     * keys still reach this method. The request is sent with no extra arguments.
     */
    public void backPressed() {
        respawnButton.setDisabled(true);
        respawnButton.setText("Respawning...");
        mirageGame.perform(mirageGame.newAction(PlayerRespawnRequest.class));
    }

    public void resize(int width, int height) {
    }
}
