/*
 * Opens a private whisper chat with a single creature, built on the shared chatroom view with the
 * whisper channel. The constructor stores the partner's id, name and vocation, then fills the
 * inherited player list with the local player and the partner. It also sets the title to the
 * partner's name in their vocation colour.
 */
package com.welnolia.mirage.client.screen.ingame.table.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.Vocation;

public class WhisperChatroomView extends ChatroomView {
	private int creatureId;
	private String creatureName;
	private Vocation vocation;

	public WhisperChatroomView(int creatureId, String creatureName, Vocation vocation,GameController gameController, Skin skin) {
		super(ChatChannel.WHISPER_CHAT, gameController, skin);
		this.creatureId = creatureId;
		this.creatureName = creatureName;
		this.vocation = vocation;

		// The local player comes from the engine's player entity and is added first. The partner
		// is always added with AdminType.NORMAL, whatever their real rank.
		Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
		CreatureDataComponent creatureDataComp = gameController.getComponentRetriever().CREATURE_DATA.get(playerEntity);
		chatroomPlayerList.setWhisperId(creatureId);
		chatroomPlayerList.addPlayer(creatureDataComp.creatureId, creatureDataComp.name, creatureDataComp.vocation,
				creatureDataComp.adminType);
		chatroomPlayerList.addPlayer(creatureId, creatureName, vocation, AdminType.NORMAL);

		Label titleLabel = chatroomPlayerList.getTitleLabel();
		titleLabel.setText(creatureName);
		titleLabel.setColor(vocation.color);
	}

	public int getCreatureId() {
		return creatureId;
	}
}
