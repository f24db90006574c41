/*
 * Opens a session by sending the client's version string and reading whether it was accepted. If
 * accepted, a wait message is shown and the wrapped follow-up callback is sent. If the follow-up
 * is null, a generic error is shown instead. A rejection disconnects and tells the user to update.
 * The follow-up is only sent after acceptance.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.menu;

import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.MessageTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HandshakeCallback extends AbstractCallback {
	protected boolean accepted;
	
	/**
	 * May be null; doEvents handles that case with an error screen rather than throwing.
	 */
	protected AbstractCallback subsequentCallback;
	
	public HandshakeCallback(final AbstractCallback subsequentCallback, final GameController gameController) {
        super(1, gameController);
        this.subsequentCallback = subsequentCallback;
    }
    
    protected void writeVars(final DataOutputStream dataOut) throws IOException {
        // A fixed literal; a rejected value leads to the out-of-date message in doEvents.
        dataOut.writeUTF("0.3.10");
    }
    
    public void readVars(final DataInputStream d) throws Exception {
		accepted = d.readBoolean();
	}
	
	public void doEvents() throws Exception {
		if(accepted == true) {
			if(subsequentCallback != null) {
				// Client accepted, send subsequent message
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						gameController.getMenuScreen().setActiveTable(new MessageTable("Please wait...", gameController));
					}
				});
				
				// The wait screen is only posted while send runs immediately on the current
				// thread, so the send may happen before the screen actually changes.
				subsequentCallback.send();
			} else {
				// Client accepted but no subsequent message, show an error
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						gameController.getMenuScreen().setActiveTable(new MessageBackTable("Oopse! Sorry, something went wrong :(", new MainMenuTable(gameController)));
					}
				});
			}
		} else {
			// VERSION MISMATCH
			connection.disconnect();
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					gameController.getMenuScreen().setActiveTable(new MessageBackTable("Your client is out of date, please update!", new MainMenuTable(gameController)));
				}
			});
		}
	}
}
