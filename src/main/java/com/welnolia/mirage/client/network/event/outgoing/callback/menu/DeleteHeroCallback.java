/*
 * Asks for the deletion of one hero, given by its int id, and reads a boolean result. Success
 * requests the hero list again so the selection screen reflects the removal. Failure shows an
 * error that leads back to the main menu and closes the connection.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.menu;

import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DeleteHeroCallback extends AbstractCallback {
	protected boolean success;
	
	protected int heroId;
	
	public DeleteHeroCallback(final int heroId, final GameController gameController) {
        super(6, gameController);
        this.heroId = heroId;
    }
	
	protected void writeVars(final DataOutputStream dataOut) throws IOException {
		// The id goes out as four big-endian bytes.
		dataOut.writeInt(heroId);
    }
	
	public void readVars(final DataInputStream d) throws Exception {
		success = d.readBoolean();
	}
	
	public void doEvents() throws Exception {
		if(success == true) {
			new ShowHeroSelectionCallback(gameController).send();
		} else {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					gameController.getMenuScreen().setActiveTable(new MessageBackTable("Unable to delete Hero... something went wrong :S", new MainMenuTable(gameController)));
					// This disconnect runs inside the posted runnable, on the render thread after
					// the error screen is set, not on the calling thread.
					connection.disconnect();
				}
			});
		}
	}
}
