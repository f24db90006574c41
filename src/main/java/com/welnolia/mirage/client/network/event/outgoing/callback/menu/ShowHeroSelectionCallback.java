/*
 * Requests the account's hero list with an empty payload and shows it as the hero selection
 * screen. The create, delete and login callbacks in this package all end by sending it.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.menu;

import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.dto.AccountDTO;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;
import com.welnolia.mirage.client.screen.menu.table.HeroSelectionTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShowHeroSelectionCallback extends AbstractCallback {
	private AccountDTO accountDTO;
	
	public ShowHeroSelectionCallback(final GameController gameController) {
		super(4, gameController);
	}
	
	/**
	 * The request has no body fields of its own.
	 */
	protected void writeVars(final DataOutputStream dataOut) throws IOException {}
	
	public void readVars(final DataInputStream dataIn) throws Exception {
		// A fresh AccountDTO is made for each reply, so the posted runnable shows the latest
		// parsed account.
		accountDTO = new AccountDTO();
		accountDTO.read(dataIn);
	}
	
	public void doEvents() throws Exception {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				gameController.getMenuScreen().setActiveTable(new HeroSelectionTable(accountDTO, gameController));
			}
		});
	}
}
