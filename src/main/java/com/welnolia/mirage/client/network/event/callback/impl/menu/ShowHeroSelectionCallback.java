/*
 * Requests the account data and shows hero selection from the reply. writeVars sends no body,
 * readVars fills a new AccountDTO from the stream and then reads an optional hero id, and doEvents
 * builds the screen on the render thread. When the reply names one of this account's heroes as
 * already online, the game screen is started for that hero before the selection table is set.
 */
package com.welnolia.mirage.client.network.event.callback.impl.menu;

import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.AccountDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.menu.table.HeroSelectionTable;
import com.welnolia.mirage.client.screen.menu.table.MessageTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShowHeroSelectionCallback extends AbstractPoolableCallback {

	private AccountDTO accountDTO;
	/**
	 * A value of 0 means no hero is online; it is overwritten only when the reply's flag is true.
	 */
	private int alreadyOnlineHeroId = 0;

	public ShowHeroSelectionCallback () {
		super (NetworkEvent.EVENT_GET_ACCOUNT, false);
	}

	@Override
	public void readVars (DataInputStream dataIn) throws Exception {
		accountDTO = new AccountDTO ();
		accountDTO.read (dataIn);

		// A boolean flag comes before the id, and the id is absent from the stream when the flag
		// is false.
		if (dataIn.readBoolean ())
			alreadyOnlineHeroId = dataIn.readInt ();
	}

	@Override
	protected void doEvents (final GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		Gdx.app.postRunnable (new Runnable () {

			@Override
			public void run () {
				if (alreadyOnlineHeroId != 0) {
					HeroDTO alreadyOnlineHeroDTO = null;

					// The id is looked up among this account's heroes; an id that matches none
					// leaves the reference null and skips entering the game.
					for (HeroDTO heroDTO : accountDTO.getHeroDTOs ()) {
						if (heroDTO.getHeroId () == alreadyOnlineHeroId) {
							alreadyOnlineHeroDTO = heroDTO;

							break;
						}
					}

					if (alreadyOnlineHeroDTO != null) {
						gameController.getMenuScreen ().setActiveTable (new MessageTable ("Entering realm...", gameController));

						gameController.initNewGameScreen (alreadyOnlineHeroDTO);
					}
				}

				// This runs in every case, after any already-online handling above.
				gameController.getMenuScreen ().setActiveTable (new HeroSelectionTable (accountDTO, gameController));
			}

		});
	}

	@Override
	protected void writeVars (DataOutputStream dataOut) throws IOException {
		
	}

	@Override
	public void reset () {
		
	}

}
