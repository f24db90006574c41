/*
 * Sends the data for a new hero to the server, reads back a one-byte result code, and updates the
 * menu according to it. load must supply the hero data before sending, because writeVars hands the
 * whole payload to it. A successful result moves on to hero selection. Every rejection shows a
 * message whose back target is a name table built from the same hero data.
 */
package com.welnolia.mirage.client.network.event.callback.impl.menu;

import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.newhero.HeroNameTable;
import com.welnolia.mirage.client.screen.menu.table.newhero.NewHeroData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CreateHeroCallback extends AbstractPoolableCallback {

	/*-----------------------------------------------
	 * Enums
	 *-----------------------------------------------*/
	public enum CreateHeroType {

		SUCCESSFUL(0),
		ALREADY_EXISTS(1),
		ILLEGAL_PHRASE(2),
		TOO_SHORT(3),
		TOO_LONG(4),
		TOO_MANY_HEROS(5);
		
		private int id;
		
		private CreateHeroType(int id) {
			this.id = id;
		}
		
		public int getId() {
			return id;
		}
		
		/**
		 * Linear scan over all six constants; an id outside 0 to 5 matches none and yields null.
		 * For example a byte of 3 returns TOO_SHORT.
		 */
		public static final CreateHeroType forId(int id) {
			for (CreateHeroType type : values()) {
				if (type.id == id)
					return type;
			}
			return null;
		}
		
	}
	
	/*-----------------------------------------------
	 * Members
	 *-----------------------------------------------*/
	protected NewHeroData newHeroData;
	/**
	 * Filled by readVars and read only by doEvents to choose the next screen.
	 */
	protected CreateHeroType response;
	
	/*-----------------------------------------------
	 * Constructor
	 *-----------------------------------------------*/
	public CreateHeroCallback() {
		super(NetworkEvent.EVENT_CREATE_HERO, false);
	}

	public CreateHeroCallback load(final NewHeroData newHeroData) {
		this.newHeroData = newHeroData;
		return this;
	}
	
	/*-----------------------------------------------
	 * Reading
	 *-----------------------------------------------*/
	@Override
	public void readVars(final DataInputStream dataIn) throws Exception {
		// readByte is signed, so a byte above 127 arrives negative and matches no constant.
		response = CreateHeroType.forId(dataIn.readByte());
	}
	
	/*-----------------------------------------------
	 * Events
	 *-----------------------------------------------*/
	@Override
	protected void doEvents(final GameController gameController, final IngameEngine ingameEngine, final AssetController assetController, final IngameScreen ingameScreen, final ComponentRetriever componentRetriever, final Connection connection) throws Exception {
		switch (response) {
			case SUCCESSFUL:
				// On success no message is shown; the next step is the request sent through
				// ShowHeroSelectionCallback.
				connection.getCallback(ShowHeroSelectionCallback.class).send();
				break;
			case ALREADY_EXISTS:
				// Each rejection case posts its own menu change to the libGDX render thread; the
				// cases differ only in their message text.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// The back target is a new name table holding the same newHeroData, so
						// returning reopens name entry with the data already chosen.
						gameController.getMenuScreen().setActiveTable(new MessageBackTable("Another hero has this name!", new HeroNameTable(newHeroData, gameController)));
					}
					
				});
				break;
			case ILLEGAL_PHRASE:
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						gameController.getMenuScreen().setActiveTable(new MessageBackTable("This name is not allowed!", new HeroNameTable(newHeroData, gameController)));
					}
					
				});
				break;
			case TOO_LONG:
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						gameController.getMenuScreen().setActiveTable(new MessageBackTable("This name is too long!", new HeroNameTable(newHeroData, gameController)));
					}
					
				});
				break;
			case TOO_MANY_HEROS:
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						gameController.getMenuScreen().setActiveTable(new MessageBackTable("You have too many heroes!", new HeroNameTable(newHeroData, gameController)));
					}
					
				});
				break;
			case TOO_SHORT:
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						gameController.getMenuScreen().setActiveTable(new MessageBackTable("This name is too short!", new HeroNameTable(newHeroData, gameController)));
					}
					
				});
				break;
		}
	}

	/*-----------------------------------------------
	 * Writing
	 *-----------------------------------------------*/
	@Override
	protected void writeVars(final DataOutputStream dataOut) throws IOException {
		// The wire layout is whatever NewHeroData.write produces; this callback adds nothing of
		// its own.
		newHeroData.write(dataOut);
	}
	
	/*-----------------------------------------------
	 * Reset
	 *-----------------------------------------------*/
	@Override
	public void reset() {
	}

}
