/*
 * Shows a single centred message inside a translucent panel and ignores back and key input.
 * Subclasses call create and then add their own rows below it, as MessageBackTable does, using the
 * protected innerTable that create builds.
 */
package uk.co.solrotix.mirage.client.ui.menu.table;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import uk.co.solrotix.mirage.client.MirageGame;

/**
 * Title: MessageTable Description: Display a message only
 */
public class MessageTable extends AbstractMenuTable {

	protected String message;
	/**
	 * Null until create runs; holds the message label in its only column.
	 */
	protected Table innerTable;

	/**
	 * Constructor
	 *
	 * @param message
	 * @param mirageGame
	 */
	public MessageTable(String message, MirageGame mirageGame) {
		super(mirageGame);
		
		this.message = message;
	}

	public void create() {
		// Main Table
		Table mainTable = new Table(skin);
		mainTable.setBackground("translucent-pane");
		this.add(mainTable).expand();

		// Inner Table that holds the message
		innerTable = new Table();
		innerTable.pad(5);
		innerTable.columnDefaults(0).pad(5);
		mainTable.add(innerTable);

		// Message
		Label messageLabel = new Label(message, skin);
		messageLabel.setAlignment(Align.center);
		innerTable.add(messageLabel);
	}

    @Override
    public void backPressed() {
        // Intentionally blank
    }

    @Override
    public boolean keyTyped(char character) {
        // No key is handled, so every typed character is reported as unused.
        return false;
    }

    @Override
    public void pause() {
        // Intentionally empty
    }

    @Override
    public void resume() {
        // Intentionally empty
    }
}
