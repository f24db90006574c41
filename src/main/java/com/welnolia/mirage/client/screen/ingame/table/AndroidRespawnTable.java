/*
 * Shows a "You are dead." header and a Respawn button. Pressing it disables the button and sends a
 * respawn request; reset restores the button for the next death. Showing the panel hides the
 * onscreen keyboard.
 */
package com.welnolia.mirage.client.screen.ingame.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.impl.RespawnCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidRespawnTable extends AbstractGameTable {

    private TextButton respawnButton;

    public AndroidRespawnTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();
        row();

        Label label = new Label("You are dead.", skin);
        label.setColor(Color.YELLOW);
        headerTable.add(label);

        Table buttonTable = new Table(skin);
        buttonTable.pad(10);
        buttonTable.setBackground("translucent-pane");
        // bottom() with expand() pushes the button strip to the panel's lower edge, leaving the
        // header at the top.
        add(buttonTable).bottom().expand().fillX();

        respawnButton = new TextButton("Respawn", skin);
        respawnButton.setColor(Color.GREEN);
        respawnButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Disabling before sending stops repeat respawn requests until reset re-enables
                // the button.
                respawnButton.setDisabled(true);
                respawnButton.setText("Respawning...");
                gameController.getConnection().getCall(RespawnCall.class)
                        .send();
            }
        });
        buttonTable.add(respawnButton).size(180, 60).expandX().right();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void reset() {
        respawnButton.setText("Respawn");
        respawnButton.setDisabled(false);
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // The keyboard may still be open from a previous table; this panel has no text input.
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    @Override
    public boolean processKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void backPressed() {

    }

}
