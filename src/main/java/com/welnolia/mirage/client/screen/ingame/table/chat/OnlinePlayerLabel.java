/*
 * Draws one player entry: an optional yellow GM or DEV badge, then the name coloured by vocation.
 * It keeps the id, name, vocation and admin type that ChatroomPlayerList uses for sorting and
 * lookup and that ChatroomView reads when building message rows. Clicking anywhere on the entry
 * opens that player's details through the loading table, unless the entry is the local player.
 */
package com.welnolia.mirage.client.screen.ingame.table.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLoadingTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidPlayerDetailsTable;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.Vocation;

public class OnlinePlayerLabel extends Table {
	
	private String playerName;
	private int id;
	private Vocation vocation;
	private AdminType adminType;
	
	/**
	 * No skin is passed to the Table itself, so each Label gets the skin directly instead of
	 * through getSkin.
	 */
	public OnlinePlayerLabel(Skin skin, final int id, String name, final Vocation vocation, AdminType adminType, final GameController gameController) {
		this.playerName = name;
		this.id = id;
		this.vocation = vocation;
		this.adminType = adminType;
		
		if (adminType == AdminType.GAME_MASTER) {
			Label communityModeratorLabel = new Label("GM", skin);
			communityModeratorLabel.setColor(Color.YELLOW);
			add(communityModeratorLabel).top().left().padRight(5f);
		} else if (adminType == AdminType.DEVELOPER) {
			Label communityModeratorLabel = new Label("DEV", skin);
			communityModeratorLabel.setColor(Color.YELLOW);
			add(communityModeratorLabel).top().left().padRight(5f);
		}
		
		Label heroNameLabel = new Label(name, skin);
		heroNameLabel.setColor(Colors.get(vocation.name));
		// The name cell expands so the entry fills the width of its row in the player list.
		add(heroNameLabel).top().left().expandX();
		
		// The listener sits on the whole entry, so the badge and the empty space beside the name
		// are clickable too.
		addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
				CreatureDataComponent creatureDataComp = gameController.getComponentRetriever().CREATURE_DATA.get(playerEntity);
				
				// The local player is found through their entity's creature id; clicking your own
				// entry does nothing.
				if (creatureDataComp.creatureId != id) {
					IngameScreen ingameScreen = gameController.getIngameScreen();
					AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
					androidLoadingTable.load("Player Details", ingameScreen.getAndroidChatTable());
					ingameScreen.setActiveTable(androidLoadingTable);
					
					AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
					androidPlayerDetailsTable.setContextTarget(id, playerName, vocation, ingameScreen.getAndroidChatTable());
				}
			}
			
		});
	}
	
	public int getId() {
		return id;
	}
	
	public String getPlayerName() {
		return playerName;
	}
	
	public Vocation getVocation() {
		return vocation;
	}
	
	public AdminType getAdminType() {
		return adminType;
	}
	
}
