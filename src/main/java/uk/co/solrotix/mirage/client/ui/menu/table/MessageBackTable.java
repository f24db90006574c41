/*
 * Extends the plain message panel with a footer holding an Okay button that returns to a table
 * given at construction. Okay, back and the enter, newline or space keys all end in backPressed.
 * It reinstalls that same table instance rather than building a new one, so the table comes back
 * in whatever state it was left.
 */
package uk.co.solrotix.mirage.client.ui.menu.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Title: MessageBackTable Description: Display a message and give the ability to go back
 */
public class MessageBackTable extends MessageTable {

	private AbstractMenuTable backTable;

	/**
	 * Constructor
	 *
	 * @param message
	 * @param backTable
	 */
	public MessageBackTable(String message, AbstractMenuTable backTable) {
		// Takes the game from the back table, so the back table must be non-null.
		super(message, backTable.mirageGame);

		this.backTable = backTable;
	}

	public void create() {
		super.create();

		// Starts a new row so the button bar sits below the message panel built by super.create.
		this.row();

		Table buttonTable = new Table(skin);
		buttonTable.setBackground("translucent-pane-top-border");
		buttonTable.pad(10);
		this.add(buttonTable).expandX().fillX();

		TextButton okayButton = new TextButton("Okay", skin);
		okayButton.setColor(Color.GREEN);
		okayButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Go back in a posted runnable rather than while the button's event is being handled
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						backPressed();
					}
				});
			}
		});
		buttonTable.add(okayButton).size(180, 60).expandX().right();
	}

	@Override
	public void backPressed() {
		menuScreen.setActiveTable(backTable);
	}

    @Override
    public boolean keyTyped(char character) {
        switch(character) {
        case '\r':
        case '\n':
        case ' ':
            // Unlike the Okay button, the keys switch tables at once instead of posting a
            // runnable.
            backPressed();
            return true;
        }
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
