/*
 * Builds a chat channel's side panel: a coloured title with a live player count, a vertical-only
 * scrolling list of player name tags, and at most one action button chosen by the channel. Players
 * are held twice, in an id map for lookup and duplicate checks and in a list that sets the display
 * order, and every add, remove or clear updates both before refreshing the count. The close button
 * of a whisper channel uses the target id given through setTargetId, so that call should come
 * before the button can be pressed.
 */
package app.chat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import app.combat2.CombatWaitDialog;
import app.combat2.ConfirmDialog;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.item.type.ChatChannel;
import app.item.type.AdminPrivileges;
import app.item.type.CharacterClass;
import client.visuals.ValueComparators;
import app.ClientGame;
import dortaRix.PlayerLeaveChatChannelRequest;
import dortaRix.RemovePlayerFromPartyRequest;
import moderation.GetModerationLogsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ChatRoomPanel extends Table {
	/**
	 * Stays -1 until setTargetId is called; it is read only by the close button, and only for
	 * whisper channels.
	 */
	private int targetId = -1;
	private final ClientGame game;
	/**
	 * Keyed by player id; must hold exactly the same tags as the players list, or lookups,
	 * removals and the count drift apart.
	 */
	private final HashMap<Integer, PlayerNameTag> playersById;
	/**
	 * Kept sorted by playerOrder; its order is the row order of playerTable.
	 */
	private final ArrayList<PlayerNameTag> players;
	private I18NBundle bundle;
	private final Label titleLabel;
	private final Label countLabel;
	private final Table playerTable;
	private final Comparator<PlayerNameTag> playerOrder;

	public ChatRoomPanel(ChatChannel channel, ClientGame game, Skin skin) {
		super(skin);
		this.game = game;
		playersById = new HashMap<>();
		players = new ArrayList<>();
		bundle = game.getAssetManager().get("i18n/bundle");
		Application.ApplicationType type = game.getPlatformType();
		// Desktop gets a left-border pane and a 35-pixel button; every other platform gets a plain
		// pane, even padding and a 50-pixel button.
		if (type == Application.ApplicationType.Desktop) {
			setBackground("translucent-pane-left-border");
			padLeft(8).padRight(6).padBottom(5);
		} else {
			setBackground("translucent-pane");
			pad(10);
		}
		titleLabel = new Label(channel.name, skin);
		titleLabel.setColor(channel.color);
		countLabel = new Label("0", skin);
		countLabel.setColor(Color.LIGHT_GRAY);
		Table table = new Table();
		table.add(titleLabel);
		table.add(countLabel).padLeft(5);
		add(table).expandX().center().padBottom(5);
		// The players list already exists by this point, so the label shows 0 until players are
		// added.
		updateCount();
		row();
		playerTable = new Table();
		playerTable.left();
		playerTable.top();
		ScrollPane pane = new ScrollPane(playerTable);
		pane.setScrollingDisabled(true, false);
		add(pane).expand().fill();
		final ClientGame currentGame = game;
		// The branches exclude each other and closable is tested first, so a closable LOGS or
		// PARTY channel gets only the close button.
		if (channel.closable) {
			row();
			final Actor actor = new PaddedTextButton(bundle.get("close"), skin);
			final ChatChannel closingChannel = channel;
			actor.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					ChatPanel2 chatPanel = game.getGameScreen().getTable(ChatPanel2.class);
					// A whisper is closed locally by target id with no server request; any other
					// closable channel is removed from the chat panel and a leave request is sent.
					if (closingChannel == ChatChannel.WHISPER_CHAT)
						chatPanel.removeWhisper(targetId);
					else {
						chatPanel.removeChannel(closingChannel);
						currentGame.navigateTo(currentGame.getService(PlayerLeaveChatChannelRequest.class)
										  .setChatChannel(channel));
					}
				}
			});
			if (game.getPlatformType() == Application.ApplicationType.Desktop) add(actor).height(35).expandX().fillX().padTop(5);
			else add(actor).height(50).expandX().fillX().padTop(5);
		} else if (channel == ChatChannel.LOGS) {
			row();
			final Actor actor = new PaddedTextButton(bundle.get("logs"), skin);
			actor.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					// The wait dialog is shown first, with the chat panel as the table to return
					// to, and only then are the moderation logs requested.
					CombatWaitDialog dialog =
							game.getGameScreen().getTable(CombatWaitDialog.class)
							.show(bundle.get("fetching_logs_dots"),
								  game.getGameScreen().getTable(ChatPanel2.class));
					game.getGameScreen().setActiveTable(dialog);
					currentGame.navigateTo(currentGame.getService(GetModerationLogsCallback.class));
				}
			});
			if (game.getPlatformType() == Application.ApplicationType.Desktop) add(actor).height(35).expandX().fillX().padTop(5);
			else add(actor).height(50).expandX().fillX().padTop(5);
		} else if (channel == ChatChannel.PARTY) {
			row();
			final Actor actor = new PaddedTextButton(bundle.get("leave"), skin);
			actor.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					GameScreen screen = game.getGameScreen();
					// Nothing is sent until the player confirms; the dialog gets the current
					// active table to return to, and the callback asks to remove the local player
					// from the party.
					screen.setActiveTable(screen
											   .getTable(ConfirmDialog.class)
											   .show(bundle.get("leave_party"),
													 bundle.get("are_you_sure_you_wish_to_leave_the_party_question"),
													 screen.getActiveTable(), () -> {
														 game.navigateTo(game.getService(RemovePlayerFromPartyRequest.class).setHeroId(game.getPartyManager().getLocalPlayerId()));
													 }));
				}
			});
			if (game.getPlatformType() == Application.ApplicationType.Desktop) add(actor).height(35).expandX().fillX().padTop(5);
			else add(actor).height(50).expandX().fillX().padTop(5);
		}
		// Game masters and higher roles are listed first by rank, everyone else by name.
		playerOrder = (o1, o2) -> {
			int q;
			// Rank decides only when at least one side is a game master or higher; two players
			// below that rank are ordered by name alone, whatever their ranks.
			if (o2.getRole().ordinal() >= AdminPrivileges.GAME_MASTER.ordinal() || o1.getRole().ordinal() >= AdminPrivileges.GAME_MASTER.ordinal()) {
				q = ValueComparators.compareInts(o2.getRole().ordinal(), o1.getRole().ordinal());
				if (q != 0) return q;
			}
			return o1.getPlayerName().compareToIgnoreCase(o2.getPlayerName());
		};
	}

	private void updateCount() {
		countLabel.setText(String.valueOf(players.size()));
	}

	public void removePlayer(int id) {
		// Removing from the map first also checks membership; an unknown id is logged and leaves
		// the list and table untouched.
		PlayerNameTag tag = playersById.remove(id);
		if (tag == null) {
			log.error("Tried to remove a player from the chatroom that wasn't listed");
			return;
		}
		players.remove(tag);
		// Deleting one row keeps the others in sorted order, so no rebuild is needed here, unlike
		// in addPlayer.
		playerTable.removeActor(tag);
		updateCount();
	}

	public void setTargetId(int id) {
		targetId = id;
	}

	public void clearPlayers() {
		playersById.clear();
		players.clear();
		playerTable.clear();
		updateCount();
	}

	/**
	 * A repeated id is logged and ignored, so the first tag registered for that id stays.
	 */
	public void addPlayer(int id, String name, CharacterClass playerTier, AdminPrivileges role, ChatChannel channel) {
		if (playersById.containsKey(id)) {
			log.error("Tried to add a player to the chatroom's player list that was already listed");
			return;
		}
		PlayerNameTag tag = new PlayerNameTag(getSkin(), id, name, playerTier, role, game, channel);
		playersById.put(id, tag);
		players.add(tag);
		// The list is re-sorted and every row rebuilt, because the new tag can belong anywhere in
		// the order.
		Collections.sort(players, playerOrder);
		playerTable.clear();
		for (PlayerNameTag t : players) {
			playerTable.add(t).expandX().fillX();
			playerTable.row();
		}
		updateCount();
	}

	public Label getTitleLabel() { return titleLabel; }
	/**
	 * Returns null for an id that is not listed.
	 */
	public PlayerNameTag getPlayer(int id) { return playersById.get(id); }
	public int getPlayerCount() { return players.size(); }
}
