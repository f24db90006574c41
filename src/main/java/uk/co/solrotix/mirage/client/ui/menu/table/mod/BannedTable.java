/*
 * Shows a message screen for a banned account, with the ban reason in orange under the message and
 * an Okay button in a bottom panel. Pressing Okay, or typing Enter, line feed or space, returns
 * the menu screen to the table passed in. The game instance for the message screen is taken from
 * that back table.
 */
package uk.co.solrotix.mirage.client.ui.menu.table.mod;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import uk.co.solrotix.mirage.client.ui.menu.table.AbstractMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageTable;

public class BannedTable extends MessageTable {

    private String banReason;

    /**
     * The table restored on dismissal; it also supplies the game instance to the superclass
     * constructor, so it must not be null.
     */
    private AbstractMenuTable backTable;

    public BannedTable(String message, String banReason, AbstractMenuTable backTable) {
        super(message, backTable.getMirageGame());
        this.banReason = banReason;
        this.backTable = backTable;
    }

    @Override
    public void create() {
        // The parent layout is built first, and the reason row and button panel are then appended
        // after it.
        super.create();

        // This row break is inside the inner table, so the reason sits below the message; the
        // row() after it breaks this table itself, so the button panel gets its own full-width
        // row.
        innerTable.row();
        Label reasonLabel = new Label(banReason, skin);
        reasonLabel.setAlignment(Align.center);
        reasonLabel.setColor(Color.ORANGE);
        innerTable.add(reasonLabel);
        row();

        Table buttonPanel = new Table(skin);
        buttonPanel.setBackground("translucent-pane-top-border");
        buttonPanel.pad(10);

        add(buttonPanel).expandX().fillX();

        TextButton okayButton = new TextButton("Okay", skin);
        okayButton.setColor(Color.GREEN);
        okayButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The switch is queued to run on the render thread on a later frame, so the active
                // table is replaced only after this button's change event has finished
                // dispatching.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        backPressed();
                    }
                });
                
            }

        });
        buttonPanel.add(okayButton).size(180, 60).expandX().right();

    }

    @Override
    public void backPressed() {
        menuScreen.setActiveTable(backTable);
    }

    @Override
    public boolean keyTyped(char character) {
        // Carriage return, line feed and space all dismiss the screen, like Okay; true marks the
        // key as consumed, and any other character is left for other handlers.
        if (character == '\r' || character == '\n'
                || character == ' ') {
            backPressed();
            return true;
        }
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

}
