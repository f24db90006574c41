/*
 * Sets up a whisper conversation with one other player. The inherited room panel is given the
 * target id for its close button and lists two players, the local player, read from the player
 * entity's spawn component, and the target. Its title then shows the target's name in the colour
 * of the target's character class.
 */
package app.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.grid.DirectionComponent;
import app.grid.SpawnComponent;
import app.item.type.ChatChannel;
import app.item.type.AdminPrivileges;
import app.item.type.CharacterClass;
import client.visuals.ColorPalette;
import allabex.ComponentMapperRegistry;
import app.ClientGame;

public class WhisperChatPanel extends ChatLogTable {
	private final int targetId;

	public WhisperChatPanel(int targetId, String name, CharacterClass target, AdminPrivileges role,
							ClientGame game, Skin skin) {
		super(ChatChannel.WHISPER_CHAT, game, skin);
		this.targetId = targetId;
		ComponentMapperRegistry mappers = game.getMappers();
		Entity entity = game.getGameSession().getPlayerEntity();
		SpawnComponent playerComponent = mappers.SpawnMapper.get(entity);
		DirectionComponent directionComponent = mappers.directionMapper.get(entity);
		ChatRoomPanel panel = getChannelTabs();
		panel.setTargetId(targetId);
		// If the target id equals the local player's id, the next call is rejected as a duplicate
		// and only one player is listed.
		panel.addPlayer(playerComponent.count, playerComponent.entityName, playerComponent.playerTier,
						game.getPlayerData().getAdminPrivileges(), getChannel());
		panel.addPlayer(targetId, name, target, role, getChannel());
		// This replaces the channel name and colour that the room panel's title was created with.
		Label titleLabel = panel.getTitleLabel();
		titleLabel.setText(name);
		titleLabel.setColor(ColorPalette.parseColor(target.nameColor));
	}

	public int getTargetId() { return targetId; }
}
