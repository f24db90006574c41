/*
 * Lays out the desktop chat panel: a left column of square channel buttons in a vertically
 * scrolling pane, ending with a button that opens the chatroom selection table, and a right area
 * that shows only the active chatroom. Each override that adds or removes a chatroom or whisper
 * channel calls the base class first and then rebuilds the button column, so the column follows
 * the button group's order. Switching channels swaps the single room in activeChatTable and
 * scrolls it to the bottom. Sending messages and chat input are handed to the main game table, and
 * player lookup events open whisper channels or player details.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.chat.impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ChatChannelThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.WhisperChannelThumbButton;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.player.GetPlayerBasicsByNameUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatroomTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.game.impl.DesktopGameTable;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class DesktopChatGameTable extends ChatGameTable {

	private static final Logger log = LoggerFactory.getLogger(DesktopChatGameTable.class);
	/**
	 * Created lazily by recalculateChatButtons on its first call and cleared and refilled on every
	 * later call.
	 */
	private Table chatButtonTable;
	private ThumbButton channelButton;
	/**
	 * Holds only the chatroom currently shown, swapped by setActiveChannel and
	 * setActiveWhisperChannel.
	 */
	private Table activeChatTable;

	public DesktopChatGameTable(IngameScreen ingameScreen, Stage stage,
	                            Skin skin, MirageGame mirageGame) {
		super(ingameScreen, stage, skin, mirageGame);
	}

	@Override
	protected void constructTable() {
		super.constructTable();

		setBackground("translucent-pane-borderless");

		setFillParent(false);

		// Both channel-switching methods clear and refill this table, so it must exist before any
		// chatroom is added or selected.
		activeChatTable = new Table();

		registerUIEventHandlers(mirageGame.getUiEventService());

		// The map channel is the default room, and its button is then selected as the first in the
		// group.
		addChatroom(ChatChannel.MAP);

		chatChannelButtonGroup.selectFirstButton();

		channelButton = new ThumbButton(skin, "channels-add");
		channelButton.setColor(Colors.get("faded"));
		channelButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ingameScreen.setActiveTable(ingameScreen.getChatroomSelectionTable());
			}
		});

		// Rebuilt again now that channelButton exists, so it sits last in the column beneath the
		// channel buttons.
		recalculateChatButtons();

		ScrollPane scrollPane = new ScrollPane(chatButtonTable);
		// Only vertical scrolling is allowed, so a long column of buttons scrolls without shifting
		// sideways.
		scrollPane.setScrollingDisabled(true, false);

		Table buttonTableHolder = new Table(skin);
		buttonTableHolder.setBackground("translucent-pane-right-border");
		buttonTableHolder.add(scrollPane).expandY().fillY();

		add(buttonTableHolder).expandY().fillY();

		add(activeChatTable).expand().fill().padLeft(5f);
	}

	/**
	 * Rebuilds the column from the button group's current order, one 40px button per row, with a
	 * 5px gap above every row but the first. With three channels the rows are: button, gap and
	 * button, gap and button, then gap and the channel-add button.
	 */
	private void recalculateChatButtons() {
		if (chatButtonTable == null) {
			chatButtonTable = new Table();
			chatButtonTable.pad(5f).padRight(6f).padTop(4f).top();
		}
		chatButtonTable.clear();

		boolean first = true;
		for (ChatChannelThumbButton chatBtn : chatChannelButtonGroup.getButtons()) {
			if (first) {
				chatButtonTable.add(chatBtn).size(40f).row();
				first = false;
			} else {
				chatButtonTable.add(chatBtn).size(40f).padTop(5f).row();
			}
		}
		chatButtonTable.add(channelButton).size(40f).padTop(5f).row();
	}

	/**
	 * On a failed lookup a notice is posted to the active chatroom. On success the event's reason
	 * decides between opening a whisper and showing player details.
	 */
	void registerUIEventHandlers(UIEventService uiEventService) {
		uiEventService.registerHandler(GetPlayerBasicsByNameUIEvent.class,
				(UIEventHandler<GetPlayerBasicsByNameUIEvent>) event -> {
					if (!event.isSuccess()) {
						// A null or whitespace-only name such as "   " gets the generic message
						// instead of quoting an empty name.
						if ((event.getHeroName() == null || event.getHeroName().trim().isEmpty())) {
							addNotification(activeChatroomTable.getChatChannel(), "Unknown player.", ChatMessageType.INFO_NOTIFICATION);
						} else {
							addNotification(activeChatroomTable.getChatChannel(), "Unknown player \"" + event.getHeroName() + "\".", ChatMessageType.INFO_NOTIFICATION);
						}
						return;
					}

					switch (event.getReason()) {
						case WHISPER:
							// The channel is added before activation because
							// setActiveWhisperChannel ignores ids missing from whisperChannels.
							// Chat input is then handed to the main table.
							addWhisperChannel(event.getHeroId(), event.getHeroName(), event.getVocation());
							setActiveWhisperChannel(event.getHeroId());
							ingameScreen.setActiveTable(this);
							handleChatInput();
							break;

						case VIEW_PLAYER_DETAILS:
							AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
							// The loading table is given this table, and the details table gets
							// its target after the loading table is shown.
							loadingTable.load("Player Details", this);
							ingameScreen.setActiveTable(loadingTable);
							ingameScreen.getAndroidPlayerDetailsTable().setContextTarget(
									event.getHeroId(), event.getHeroName(), event.getVocation(), this
							);
							break;

						default:
							break;
					}
				}
		);
	}

	/**
	 * Only Tab is handled: Shift+Tab selects the previous channel and Tab the next. Any other key
	 * returns false so it can be handled elsewhere.
	 */
	@Override
	public boolean processKeyDown(int keyCode) {
		// Tab
		switch (keyCode) {
			case Keys.TAB:
				if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(
						Keys.SHIFT_RIGHT)) {
					chatChannelButtonGroup.selectPreviousButton();
				} else {
					chatChannelButtonGroup.selectNextButton();
				}
				return true;
		}

		return false;
	}

	@Override
	public void setActiveWhisperChannel(Integer creatureId) {
		// Unknown creature ids are ignored, leaving the current room shown.
		if (!whisperChannels.containsKey(creatureId)) {
			return;
		}

		WhisperChannelThumbButton whisperChatBtn = null;
		for (ChatChannelThumbButton chatBtn : chatChannelButtonGroup.getButtons()) {
			if (chatBtn.getChannel().equals(ChatChannel.WHISPER_CHAT)) {
				WhisperChannelThumbButton whisperChannelThumbButton = (WhisperChannelThumbButton) chatBtn;
				// Buttons on the whisper channel are cast to WhisperChannelThumbButton, and the
				// boxed id is compared by value.
				if (whisperChannelThumbButton.getCreatureId() == creatureId.intValue()) {
					whisperChatBtn = whisperChannelThumbButton;
					break;
				}
			}
		}

		if (whisperChatBtn != null) {
			chatChannelButtonGroup.setActiveButton(whisperChatBtn);
			whisperChatBtn.resetUnreadMessages();
		}

		// The room is switched even if no matching button was found.
		activeChatroomTable = whisperChannels.get(creatureId);

		activeChatTable.clear();
		activeChatTable.add(activeChatroomTable).expand().fill();

		// Layout runs before auto-scrolling so that the newly added room has its size when it
		// scrolls to the bottom.
		invalidate();
		layout();

		activeChatroomTable.handleAutoScroll(true);
	}

	/**
	 * The back action does nothing in this table.
	 */
	@Override
	public void backPressed() {
	}

	/**
	 * Delegates to the main game table, which must be a DesktopGameTable or the cast throws
	 * ClassCastException.
	 */
	@Override
	public void sayMessage(String message) {
		((DesktopGameTable) ingameScreen.getMainGameTable()).sayMessage(message);
	}

	@Override
	public void addChatroom(ChatChannel chatChannel) {
		super.addChatroom(chatChannel);

		recalculateChatButtons();
	}

	@Override
	public void handleChatInput() {
		((DesktopGameTable) ingameScreen.getMainGameTable()).handleChatInput();
	}

	@Override
	protected void afterAddingToStage(Stage stage) {

	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * When the change did not come from a button press, the matching button is made active and its
	 * unread count cleared so the group stays in sync. A pressed button already reflects the
	 * change.
	 */
	@Override
	public void setActiveChannel(ChatChannel channel, boolean isButtonPressed) {
		if (!channels.containsKey(channel)) {
			return;
		}

		if (!isButtonPressed) {
			ChatChannelThumbButton chatBtn = null;
			for (ChatChannelThumbButton channelBtn : chatChannelButtonGroup.getButtons()) {
				if (channelBtn.getChannel() == channel) {
					chatBtn = channelBtn;
					break;
				}
			}

			if (chatBtn != null) {
				chatChannelButtonGroup.setActiveButton(chatBtn);
				chatBtn.resetUnreadMessages();
			}
		}

		activeChatroomTable = channels.get(channel);

		activeChatTable.clear();
		activeChatTable.add(activeChatroomTable).expand().fill();

		invalidate();
		layout();

		activeChatroomTable.handleAutoScroll(true);
	}

	/**
	 * Each add or remove override lets the base class change the channels first, then rebuilds the
	 * button column to match.
	 */
	@Override
	public void removeChatroom(ChatChannel chatChannel) {
		super.removeChatroom(chatChannel);

		recalculateChatButtons();
	}

	@Override
	public void removeWhisperChannel(int creatureId) {
		super.removeWhisperChannel(creatureId);

		recalculateChatButtons();
	}

	@Override
	public void addWhisperChannel(int creatureId, String playerName, Vocation vocation) {
		super.addWhisperChannel(creatureId, playerName, vocation);

		recalculateChatButtons();
	}

	/**
	 * Forces auto-scroll on every chatroom held in channels.
	 */
	@Override
	public void scrollToBottom() {
		for (ChatroomTable table : channels.values()) {
			table.handleAutoScroll(true);
		}
	}
}
