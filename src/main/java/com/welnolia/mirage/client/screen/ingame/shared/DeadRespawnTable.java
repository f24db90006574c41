/*
 * Shows the death overlay: a translucent header strip reading "You are dead." and a bottom strip
 * holding a Respawn button. Pressing the button disables it, relabels it, and sends a RespawnCall
 * over the controller's connection. reset restores the label and enabled state, so the same table
 * can be shown again after a later death. Until reset runs, the button stays disabled.
 */
package com.welnolia.mirage.client.screen.ingame.shared;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.call.RespawnCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;

public class DeadRespawnTable extends AbstractGameTable {

    private TextButton respawnButton;

    public DeadRespawnTable(AbstractGameScreen screen, Stage stage, Skin skin, GameController gameController) {
        super(screen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);

        // expandX().fillX() stretches the header across the full width, and row() places the
        // button strip beneath it.
        add(headerTable).expandX().fillX();
        row();

        Label label = new Label("You are dead.", skin);
        label.setColor(Color.YELLOW);
        headerTable.add(label);

        Table buttonTable = new Table(skin);
        buttonTable.pad(10f);
        buttonTable.setBackground("translucent-pane");
        // expand() gives this cell all remaining vertical space, and bottom() pins the strip to
        // its lower edge, so the button sits at the screen bottom.
        add(buttonTable).bottom().expand().fillX();

        respawnButton = new TextButton("Respawn", skin);
        respawnButton.setColor(Color.GREEN);
        respawnButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The button is disabled before the call is sent, so it ignores further clicks and
                // cannot send repeated respawn requests until reset.
                respawnButton.setDisabled(true);
                respawnButton.setText("Respawning...");

                RespawnCall respawnCall = new RespawnCall(gameController.getConnection());
                respawnCall.send();
            }
        });
        // expandX().right() lets the cell span the strip and pushes the 180 by 60 button to the
        // right end.
        buttonTable.add(respawnButton).size(180, 60).expandX().right();
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void reset() {
        // Undoes both changes made by the click handler, so a later death shows a usable button
        // again.
        respawnButton.setText("Respawn");
        respawnButton.setDisabled(false);
    }
}
