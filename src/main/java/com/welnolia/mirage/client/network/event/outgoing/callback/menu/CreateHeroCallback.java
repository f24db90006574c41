/*
 * Submits a NewHeroData and acts on a one-boolean reply. Success requests the hero list again, so
 * the selection screen shows the new hero. Failure returns to the name step and, unlike account
 * creation, does not disconnect.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.menu;

import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.newhero.HeroNameTable;
import com.welnolia.mirage.client.screen.menu.table.newhero.NewHeroData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CreateHeroCallback extends AbstractCallback {
	protected boolean success;
	
	protected NewHeroData newHeroData;

	public CreateHeroCallback(NewHeroData newHeroData, GameController gameController) {
		super(5, gameController);
		this.newHeroData = newHeroData;
	}
	
	protected void writeVars(final DataOutputStream dataOut) throws IOException {
		// All hero fields are written by NewHeroData.write, so this callback's payload is exactly
		// that object's format.
		newHeroData.write(dataOut);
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
					// The same NewHeroData object is handed back, so values chosen earlier carry
					// into the retry.
					gameController.getMenuScreen().setActiveTable(new MessageBackTable("Hero name already exists!", new HeroNameTable(newHeroData, gameController)));
				}
			});
		}
	}
}
