/*
 * Asks the server to rename one hero and shows the outcome of its one-byte reply. load supplies
 * the hero and the new name, writeVars sends the hero id followed by the name, readVars decodes
 * the reply code, and doEvents acts on it. A successful rename requests the hero list again over
 * the same connection. Every rejection queues a message on the render thread whose back target is
 * a new rename table for the same hero. The connection is left open in every case.
 */
package com.welnolia.mirage.client.network.event.callback.impl.menu;

import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.mod.RenameHeroTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RenameHeroCallback extends AbstractPoolableCallback {

	public static enum RenameHeroType {

		SUCCESSFUL (0),
		ALREADY_EXISTS (1),
		ILLEGAL_PHRASE (2),
		TOO_SHORT (3),
		TOO_LONG (4),
		;

		private int id;

		private RenameHeroType (int id) {
			this.id = id;
		}

		public int getId () {
			return id;
		}

		public static final RenameHeroType forId (int id) {
			for (RenameHeroType type : RenameHeroType.values ()) {
				if (type.id == id)
					return type;
			}

			// Unlike the other result enums in this package, an unknown id gives null here instead
			// of a fallback value.
			return null;
		}

	}

	/**
	 * The hero is kept for two uses: the request needs its id, and the rejection screens reopen
	 * renaming for it.
	 */
	private HeroDTO heroDTO;
	private String heroName;

	private RenameHeroType response;

	public RenameHeroCallback () {
		super (NetworkEvent.EVENT_RENAME_HERO, false);
	}

	public RenameHeroCallback load (HeroDTO heroDTO, String heroName) {
		this.heroDTO = heroDTO;
		this.heroName = heroName;

		return this;
	}

	@Override
	public void readVars (DataInputStream dataIn) throws Exception {
		response = RenameHeroType.forId (dataIn.readByte ());
	}

	@Override
	protected void doEvents (final GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		switch (response) {
			case SUCCESSFUL:
				// No screen change is posted here; the next screen is set by the reply to this
				// hero selection request.
				connection.getCallback (ShowHeroSelectionCallback.class).send ();
			break;
			case ALREADY_EXISTS:
				Gdx.app.postRunnable (new Runnable () {

					@Override
					public void run () {
						// Each rejection builds a fresh rename table for the same hero as the back
						// target, so another name can be tried.
						gameController.getMenuScreen ().setActiveTable (new MessageBackTable ("Another hero has this name!", new RenameHeroTable (heroDTO, gameController)));
					}

				});
			break;
			case ILLEGAL_PHRASE:
				Gdx.app.postRunnable (new Runnable () {

					@Override
					public void run () {
						gameController.getMenuScreen ().setActiveTable (new MessageBackTable ("This name is not allowed!", new RenameHeroTable (heroDTO, gameController)));
					}

				});
			break;
			case TOO_LONG:
				Gdx.app.postRunnable (new Runnable () {

					@Override
					public void run () {
						gameController.getMenuScreen ().setActiveTable (new MessageBackTable ("This name is too long!", new RenameHeroTable (heroDTO, gameController)));
					}

				});
			break;
			case TOO_SHORT:
				Gdx.app.postRunnable (new Runnable () {

					@Override
					public void run () {
						gameController.getMenuScreen ().setActiveTable (new MessageBackTable ("This name is too short!", new RenameHeroTable (heroDTO, gameController)));
					}

				});
			break;
		}
	}

	@Override
	protected void writeVars (DataOutputStream dataOut) throws IOException {
		// Only the hero id is sent, not the whole DTO; the name follows it as a length-prefixed
		// UTF string.
		dataOut.writeInt (heroDTO.getHeroId ());
		dataOut.writeUTF (heroName);
	}

	@Override
	public void reset () {
		
	}

}
