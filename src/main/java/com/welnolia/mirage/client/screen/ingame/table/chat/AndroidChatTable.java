package com.welnolia.mirage.client.screen.ingame.table.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.ChatCommandCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetPlayerBasicsByNameCallback;
import com.welnolia.mirage.client.network.event.outgoing.impl.ChatMessageCall;
import com.welnolia.mirage.client.network.event.outgoing.impl.JoinChatChannelCall;
import com.welnolia.mirage.client.network.event.outgoing.impl.SetEmoteCall;
import com.welnolia.mirage.client.network.event.outgoing.impl.WhisperMessageCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLoadingTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidPlayerDetailsTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ChatChannelThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;
import com.welnolia.mirage.client.screen.widget.thumbbutton.WhisperChannelThumbButton;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.ChatNotificationType;
import com.welnolia.mirage.client.type.EmoteType;
import com.welnolia.mirage.client.type.Vocation;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Android chat panel. Rooms are kept in two maps: regular channels by ChatChannel, whisper rooms
 * by creature id. Each room has one button in chatChannelButtonGroup, and activeChatroomView is
 * the room shown in activeChatTable.
 */
public class AndroidChatTable extends AbstractGameTable {
	private static final Logger log = LoggerFactory.getLogger(AndroidChatTable.class);

	private TextField chatTextField;
	private Table activeChatTable;
	private Hashtable<ChatChannel, ChatroomView> channels;
	private Hashtable<Integer, ChatroomView> whisperChannels;
	private ChatroomView activeChatroomView;

	private ThumbButtonToggleGroup<ChatChannelThumbButton> chatChannelButtonGroup;
	private ThumbButton channelButton;
	private ThumbButton chatButton;
	private ThumbButton backButton;

	public AndroidChatTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
		super(ingameScreen, stage, skin, gameController);
		this.setBackground("translucent-pane");
		this.pad(10f);
	}

	@Override
	protected void constructTable() {
		channels = new Hashtable<ChatChannel, ChatroomView>();
		whisperChannels = new Hashtable<Integer, ChatroomView>();

		chatChannelButtonGroup = new ThumbButtonToggleGroup<ChatChannelThumbButton>();

		// MAP is always the first room and the first button. The digit keys and the whisper
		// fallback in addWhisperMessage both rely on it being registered.
		addChatroom(ChatChannel.MAP);

		// setup chat text field
		chatTextField = new TextField("", skin);
		// Matches the 200-character limit checked again in sayMessage after trimming.
		chatTextField.setMaxLength(200);
		chatTextField.setVisible(false);

		// setup chat table
		activeChatTable = new Table();

		// setup buttons
		// @formatter:off
		channelButton = new ThumbButton(skin, "channels-add");
		channelButton.setColor(Colors.get("faded"));
		channelButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				exitKeyboard();
				ingameScreen.setActiveTable(ingameScreen.getAndroidChatroomSelectionTable());
			}
		});

		chatButton = new ThumbButton(skin, "chat");
		chatButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				handleChatInput();
			}
		});

		backButton = new ThumbButton(skin, "chat-cross");
		backButton.setPressedColor(Color.RED);
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backPressed();
			}
		});
		// @formatter:on

		chatChannelButtonGroup.selectFirstButton();
	}

	@Override
	public void resize(int width, int height) {
		// The whole layout is rebuilt on every call. removeChatroom and removeWhisperChannel call
		// this to refresh the button strip.
		this.clear();

		// Landscape puts the room buttons in a vertical column on the right. Portrait puts them in
		// a horizontal strip below the chat.
		if(width > height) {
			// Spans both columns so the field sits over the chat view and the button column.
			add(chatTextField).expandX().fillX().padBottom(10f).colspan(2);
			row();
			add(activeChatTable).expand().fill();

			// buttons | chatrooms
			Table buttonTable = new Table();
			buttonTable.add(chatButton).size(64f).padBottom(10f).row();
			buttonTable.add(backButton).size(64f);

			boolean first = true;
			Table chatButtonTable = new Table();
			chatButtonTable.top();
			for(ChatChannelThumbButton chatChannelThumbButton : chatChannelButtonGroup.getButtons()) {
				if(first) {
					chatButtonTable.add(chatChannelThumbButton).size(64f).row();
					first = false;
				} else
					chatButtonTable.add(chatChannelThumbButton).size(64f).padTop(10f).row();
			}
			chatButtonTable.add(channelButton).size(64f).padTop(10f).row();

			ScrollPane chatroomPlayerListScrollPane = new ScrollPane(chatButtonTable);
			// Vertical scrolling only. The 68 width leaves a little slack around the 64-pixel
			// buttons.
			chatroomPlayerListScrollPane.setScrollingDisabled(true, false);

			Table buttonContainer = new Table();
			buttonContainer.add(chatroomPlayerListScrollPane).width(68f).expandY().fillY();
			buttonContainer.row();
			buttonContainer.add(buttonTable).padTop(10f);

			add(buttonContainer).expandY().fillY().padLeft(5f);
		} else {
			add(chatTextField).expandX().fillX().padBottom(10f);
			row();
			add(activeChatTable).expand().fill();
			row();

			// buttons | chatrooms
			Table buttonTable = new Table();
			buttonTable.add(chatButton).size(64f).padRight(10f);
			buttonTable.add(backButton).size(64f);

			boolean first = true;
			Table chatButtonTable = new Table();
			chatButtonTable.left();
			for(ChatChannelThumbButton chatChannelThumbButton : chatChannelButtonGroup.getButtons()) {
				if(first) {
					chatButtonTable.add(chatChannelThumbButton).size(64f);
					first = false;
				} else
					chatButtonTable.add(chatChannelThumbButton).size(64f).padLeft(10f);
			}
			chatButtonTable.add(channelButton).size(64f).padLeft(10f);

			ScrollPane chatroomPlayerListScrollPane = new ScrollPane(chatButtonTable);
			chatroomPlayerListScrollPane.setScrollingDisabled(false, true);

			Table buttonContainer = new Table();
			buttonContainer.add(chatroomPlayerListScrollPane).height(68f).expandX().fillX().left();
			buttonContainer.add(buttonTable).padLeft(10f);

			add(buttonContainer).expandX().fillX().padTop(10f);
		}

		// Re-adding the field does not give it focus, so a visible field gets the keyboard back
		// and typing carries on across a rebuild.
		if(chatTextField.isVisible())
			stage.setKeyboardFocus(chatTextField);
	}

	/**
	 * On a read-only channel this only closes the keyboard. Otherwise sayMessage either sends the
	 * text or, when the field is empty, opens or closes the keyboard.
	 */
	public void handleChatInput() {
		if(!activeChatroomView.getChatChannel().chatEnabled)
			exitKeyboard();
		else
			sayMessage(chatTextField.getText());
	}

	public void exitKeyboard() {
		chatTextField.setText("");
		chatTextField.setVisible(false);
		stage.setKeyboardFocus(null);
		Gdx.input.setOnscreenKeyboardVisible(false);
	}

	/**
	 * buttonPressEvent is true when the user pressed the room's button, so the group already shows
	 * it. Otherwise the button is selected here and its unread count cleared. An unregistered
	 * channel is ignored.
	 */
	public void setActiveChannel(ChatChannel chatChannel, boolean buttonPressEvent) {
		if(channels.containsKey(chatChannel)) {
			if(!buttonPressEvent) {
				ChatChannelThumbButton channelButton = null;
				for(ChatChannelThumbButton button : chatChannelButtonGroup.getButtons())
					if(button.getChannel() == chatChannel) {
						channelButton = button;
						break;
					}
				if(channelButton != null) {
					chatChannelButtonGroup.setActiveButton(channelButton);
					channelButton.resetUnreadMessages();
				}
			}

			activeChatroomView = channels.get(chatChannel);
			exitKeyboard();
			activeChatTable.clear();
			activeChatTable.add(activeChatroomView).expand().fill();
			activeChatroomView.handleAutoScroll(true);

			if(!activeChatroomView.getChatChannel().chatEnabled) {
				chatButton.setColor(Colors.get("faded"));
				chatButton.setTouchable(Touchable.disabled);
			} else {
				chatButton.setColor(Color.WHITE);
				chatButton.setTouchable(Touchable.enabled);
			}
		}
	}

	/**
	 * Unlike setActiveChannel, this neither selects the whisper button nor clears its unread
	 * count.
	 */
	public void setActiveWhisperChannel(Integer creatureId) {
		if(whisperChannels.containsKey(creatureId)) {
			activeChatroomView = whisperChannels.get(creatureId);
			exitKeyboard();
			activeChatTable.clear();
			activeChatTable.add(activeChatroomView).expand().fill();
			activeChatroomView.handleAutoScroll(true);

			if(!activeChatroomView.getChatChannel().chatEnabled) {
				chatButton.setColor(Colors.get("faded"));
				chatButton.setTouchable(Touchable.disabled);
			} else {
				chatButton.setColor(Color.WHITE);
				chatButton.setTouchable(Touchable.enabled);
			}
		}
	}

	public void sayMessage(String message) {
		// Empty input acts as a toggle. If the field is focused, the keyboard closes; otherwise
		// the field is shown and focused and the keyboard opens.
		if(message == null || message.isEmpty()) {
			if(stage.getKeyboardFocus() != null && stage.getKeyboardFocus().equals(chatTextField))
				exitKeyboard();
			else {
				chatTextField.setVisible(true);
				stage.setKeyboardFocus(chatTextField);
				Gdx.input.setOnscreenKeyboardVisible(true);
			}
		} else {
			// Clears the field; the text is already held in message.
			exitKeyboard();

			message = message.trim();
			// Over-long or blank text is dropped without any notice.
			if(message.length() > 200 || message.isEmpty())
				return;

			// Commands the client handles itself never reach the server. Any other slash command
			// goes out as a chat command.
			if(message.startsWith("/")) {
				if(!handleClientCommand(message))
					gameController.getConnection().getCallback(ChatCommandCallback.class).load(message).send();
			} else {
				// Relies on whisper rooms being the only views on WHISPER_CHAT, so the cast holds.
				if(activeChatroomView.getChatChannel() == ChatChannel.WHISPER_CHAT)
					gameController.getConnection().getCall(WhisperMessageCall.class).load(message, ((WhisperChatroomView) activeChatroomView).getCreatureId()).send();
				else
					gameController.getConnection().getCall(ChatMessageCall.class).load(message, activeChatroomView.getChatChannel()).send();
			}
		}
	}

	/**
	 * Returns true whenever /whisper, /w or /who is recognised, even if the name lookup later
	 * fails. In that case the command is not sent to the server.
	 */
	private boolean handleClientCommand(String command) {
		// Only the prefix test ignores case. The name is cut out of the original text.
		String checkCommand = command.toLowerCase();
		if(checkCommand.startsWith("/whisper") || checkCommand.startsWith("/w ")) {
			// Example: "/whisper Bob" gives playerName "Bob".
			final String playerName = (checkCommand.startsWith("/whisper") ? command.substring(8) : command.substring(2)).trim();
			if(playerName.isEmpty()) {
				if(checkCommand.startsWith("/w"))
					addNotification(activeChatroomView.getChatChannel(), "/W <playerName> or /WHISPER <playerName>", ChatNotificationType.INFO_NOTIFICATION);
			} else
				gameController.getConnection().getCallback(GetPlayerBasicsByNameCallback.class).load(playerName, new GetPlayerBasicsByNameCallback.ResponseHandler() {
					@Override
					public void onSuccess(int heroMobId, String name, Vocation vocation) {
						AndroidChatTable androidChatTable = ingameScreen.getAndroidChatTable();
						androidChatTable.addWhisperChannel(heroMobId, name, vocation);
						androidChatTable.setActiveWhisperChannel(heroMobId);
						ingameScreen.setActiveTable(androidChatTable);
						// The field was emptied by exitKeyboard, so this reopens the keyboard in
						// the new whisper room.
						androidChatTable.handleChatInput();
					}

					@Override
					public void onFailure() {
						addNotification(activeChatroomView.getChatChannel(), "Unknown player \"" + playerName + "\".", ChatNotificationType.INFO_NOTIFICATION);
					}
				}).send();

			return true;
		} else if(checkCommand.startsWith("/who")) {
			final String playerName = command.substring(4).trim();
			if(playerName.isEmpty())
				addNotification(activeChatroomView.getChatChannel(), "/WHO <playerName>", ChatNotificationType.INFO_NOTIFICATION);
			else
				gameController.getConnection().getCallback(GetPlayerBasicsByNameCallback.class).load(playerName, new GetPlayerBasicsByNameCallback.ResponseHandler() {
					@Override
					public void onSuccess(int heroMobId, String name, Vocation vocation) {
						AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
						// The loading table gets this table to return to, and the details table is
						// pointed at the player once the loading table is showing.
						loadingTable.load("Player Details", AndroidChatTable.this);
						ingameScreen.setActiveTable(loadingTable);

						AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
						androidPlayerDetailsTable.setContextTarget(heroMobId, name, vocation, AndroidChatTable.this);
					}

					@Override
					public void onFailure() {
						addNotification(activeChatroomView.getChatChannel(), "Unknown player \"" + playerName + "\".", ChatNotificationType.INFO_NOTIFICATION);
					}
				}).send();

			return true;
		}
		return false;
	}

	public void addMessage(ChatChannel chatChannel, int senderId, String message) {
		ChatroomView chatroomView = channels.get(chatChannel);
		if(chatroomView == null)
			log.error("Tried to add a chat message for a channel we aren't registered on [{}]", chatChannel.name);
		else {
			chatroomView.addChatMessage(senderId, message);

			// Unread counts only grow for rooms that are not on screen.
			if(!chatroomView.equals(activeChatroomView))
				for(ChatChannelThumbButton chatChannelThumbButton : chatChannelButtonGroup.getButtons())
					if(chatChannelThumbButton.getChannel() == chatChannel) {
						chatChannelThumbButton.incrementUnreadMessages();
						break;
					}
		}
	}

	public void addWhisperMessage(int whisperSenderCreatureId, int senderId, String senderName, Vocation senderVocation, String message) {
		ChatroomView chatroomView = whisperChannels.get(whisperSenderCreatureId);
		// With no whisper room open for the sender, the whisper shows as a notification in MAP.
		// The MAP button is flagged as having a whisper.
		if(chatroomView == null) {
			chatroomView = channels.get(ChatChannel.MAP);
			chatroomView.addWhisperNotification(senderId, senderName, senderVocation, message);
		} else
			chatroomView.addChatMessage(senderId, message);

		if(!chatroomView.equals(activeChatroomView))
			if(chatroomView.getChatChannel() == ChatChannel.WHISPER_CHAT) {
				for(ChatChannelThumbButton chatChannelThumbButton : chatChannelButtonGroup.getButtons())
					if(chatChannelThumbButton.getChannel().equals(ChatChannel.WHISPER_CHAT) && ((WhisperChannelThumbButton) chatChannelThumbButton).getCreatureId() == senderId) {
						chatChannelThumbButton.incrementUnreadMessages();
						break;
					}
			} else {
				for(ChatChannelThumbButton chatChannelThumbButton : chatChannelButtonGroup.getButtons())
					if(chatChannelThumbButton.getChannel().equals(ChatChannel.MAP)) {
						chatChannelThumbButton.incrementUnreadMessages();
						chatChannelThumbButton.setHasWhisper(true);
						break;
					}
			}
	}

	public void addWhisperNotification(int whisperSenderId, String message, ChatNotificationType chatNotificationType) {
		ChatroomView chatroomView = whisperChannels.get(whisperSenderId);
		// Whisper notifications for a creature without an open room are dropped.
		if(chatroomView != null)
			chatroomView.addNotification(message, chatNotificationType);
	}

	public void addNotification(ChatChannel chatChannel, String message, ChatNotificationType chatNotificationType) {
		// ALL reaches every channel and whisper room but leaves unread counts unchanged.
		if(chatChannel == ChatChannel.ALL) {
			for(ChatroomView chatroomView : channels.values())
				chatroomView.addNotification(message, chatNotificationType);
			for(ChatroomView chatroomView : whisperChannels.values())
				chatroomView.addNotification(message, chatNotificationType);
		} else {
			ChatroomView chatroomView = channels.get(chatChannel);
			if(chatroomView == null)
				log.error("Tried to add a chat notification for a channel we aren't registered on [{}]", chatChannel.name);
			else {
				chatroomView.addNotification(message, chatNotificationType);

				if(!chatroomView.equals(activeChatroomView))
					for(ChatChannelThumbButton chatChannelThumbButton : chatChannelButtonGroup.getButtons())
						if(chatChannelThumbButton.getChannel() == chatChannel) {
							chatChannelThumbButton.incrementUnreadMessages();
							break;
						}
			}
		}
	}

	/**
	 * Calling this again for a known channel only reselects its button. MAP is never joined on the
	 * server; other channels are joined once, when first added.
	 */
	public void addChatroom(ChatChannel chatChannel) {
		if(!channels.containsKey(chatChannel)) {
			if(chatChannel != ChatChannel.MAP)
				gameController.getConnection().getCall(JoinChatChannelCall.class).load(chatChannel).send();

			ChatroomView newChatroomView = new ChatroomView(chatChannel, gameController, skin);
			channels.put(chatChannel, newChatroomView);

			ChatChannelThumbButton chatChannelThumbButton = new ChatChannelThumbButton(gameController, chatChannel, skin, this);
			chatChannelButtonGroup.addButton(chatChannelThumbButton);

			if(chatChannel.entryMessage != null && !chatChannel.entryMessage.isEmpty())
				newChatroomView.addNotification(chatChannel.entryMessage, ChatNotificationType.INFO_NOTIFICATION);
		}

		// Runs for new and existing rooms alike, so the requested room's button becomes active.
		for(ChatChannelThumbButton chatChannelThumbButton : chatChannelButtonGroup.getButtons())
			if(chatChannelThumbButton.getChannel().equals(chatChannel)) {
				chatChannelButtonGroup.setActiveButton(chatChannelThumbButton);
				break;
			}
	}

	/**
	 * The new active button is the one just before the removed one in group order. If the removed
	 * button was first, it is null. If the channel has no button, it is the last button.
	 */
	public void removeChatroom(ChatChannel chatChannel) {
		channels.remove(chatChannel);

		ChatChannelThumbButton newActiveButton = null;
		// The active button is cleared before the search, so the group never keeps pointing at the
		// button being removed.
		chatChannelButtonGroup.setActiveButton(null);
		for(ChatChannelThumbButton chatChannelThumbButton : chatChannelButtonGroup.getButtons())
			if(chatChannelThumbButton.getChannel().equals(chatChannel)) {
				chatChannelButtonGroup.removeButton(chatChannelThumbButton);
				break;
			} else
				newActiveButton = chatChannelThumbButton;

		chatChannelButtonGroup.setActiveButton(newActiveButton);
		chatChannelButtonGroup.selectActiveButton();

		// The button list changed, so the layout is rebuilt.
		this.resize((int) getWidth(), (int) getHeight());
	}

	/**
	 * Same selection rule as removeChatroom, applied to the whisper button for creatureId.
	 */
	public void removeWhisperChannel(int creatureId) {
		whisperChannels.remove(creatureId);

		ChatChannelThumbButton newActiveButton = null;
		chatChannelButtonGroup.setActiveButton(null);
		for(ChatChannelThumbButton chatChannelThumbButton : chatChannelButtonGroup.getButtons())
			if(chatChannelThumbButton.getChannel().equals(ChatChannel.WHISPER_CHAT) && ((WhisperChannelThumbButton) chatChannelThumbButton).getCreatureId() == creatureId) {
				chatChannelButtonGroup.removeButton(chatChannelThumbButton);
				break;
			} else
				newActiveButton = chatChannelThumbButton;

		chatChannelButtonGroup.setActiveButton(newActiveButton);
		chatChannelButtonGroup.selectActiveButton();

		this.resize((int) getWidth(), (int) getHeight());
	}

	/**
	 * Adding an id that is already open only reselects its button.
	 */
	public void addWhisperChannel(int creatureId, String name, Vocation vocation) {
		if(!whisperChannels.containsKey(creatureId)) {
			WhisperChatroomView newWhisperChatroomView = new WhisperChatroomView(creatureId, name, vocation, gameController, skin);
			whisperChannels.put(creatureId, newWhisperChatroomView);

			WhisperChannelThumbButton chatChannelThumbButton = new WhisperChannelThumbButton(gameController, creatureId, vocation, skin, this);
			chatChannelButtonGroup.addButton(chatChannelThumbButton);
		}

		for(ChatChannelThumbButton chatChannelThumbButton : chatChannelButtonGroup.getButtons())
			if(chatChannelThumbButton.getChannel().equals(ChatChannel.WHISPER_CHAT) && ((WhisperChannelThumbButton) chatChannelThumbButton).getCreatureId() == creatureId) {
				chatChannelButtonGroup.setActiveButton(chatChannelThumbButton);
				break;
			}
	}

	/**
	 * The player-list methods only cover regular channels. An unregistered channel is logged and
	 * ignored.
	 */
	public void addPlayerToChatroom(ChatChannel chatChannel, int senderId, String senderName, Vocation senderVocation, AdminType adminType) {
		ChatroomView chatroomView = channels.get(chatChannel);
		if(chatroomView == null)
			log.error("Tried to add a player to a channel we aren't registered on [{}]", chatChannel.name);
		else
			chatroomView.getChatroomPlayerList().addPlayer(senderId, senderName, senderVocation, adminType);
	}

	public void removePlayerFromChatroom(ChatChannel chatChannel, int senderId) {
		ChatroomView chatroomView = channels.get(chatChannel);
		if(chatroomView == null)
			log.error("Tried to remove a player from a channel we aren't registered on [{}]", chatChannel.name);
		else
			chatroomView.getChatroomPlayerList().removePlayer(senderId);
	}

	public void clearPlayersInChatroom(ChatChannel chatChannel) {
		ChatroomView chatroomView = channels.get(chatChannel);
		if(chatroomView == null)
			log.error("Tried to remove a player from a channel we aren't registered on [{}]", chatChannel.name);
		else
			chatroomView.getChatroomPlayerList().clearPlayers();
	}

	public ChatroomView getChatroomView(ChatChannel chatChannel) {
		return channels.get(chatChannel);
	}

	public ChatChannel getActiveChatChannel() {
		return activeChatroomView.getChatChannel();
	}

	public ChatroomView getActiveChatroomView() {
		return activeChatroomView;
	}

	/**
	 * EVENTS
	 */

	@Override
	protected void afterAddingToStage(Stage stage) {
		// Shows the chatting emote while this table is on stage. backPressed resets it to NONE.
		gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.CHATTING).send();
	}

	@Override
	public boolean processKeyDown(int keycode) {
		boolean keyCodeHandled = false;

		// Enter is always consumed: it sends the message, or toggles the keyboard when the field
		// is empty.
		if(keycode == Keys.ENTER) {
			handleChatInput();
			keyCodeHandled = true;
		} else if(!chatTextField.equals(stage.getKeyboardFocus()))
			switch(keycode) {
				case Keys.NUMPAD_1:
				case Keys.NUM_1:
					chatChannelButtonGroup.getButtons().get(0).fire(new ChangeListener.ChangeEvent());
					keyCodeHandled = true;
					break;
				case Keys.NUMPAD_2:
				case Keys.NUM_2:
					if(chatChannelButtonGroup.getButtons().size > 1)
						chatChannelButtonGroup.getButtons().get(1).fire(new ChangeListener.ChangeEvent());
					// A digit with no matching button is still reported as handled.
					keyCodeHandled = true;
					break;
				case Keys.NUMPAD_3:
				case Keys.NUM_3:
					if(chatChannelButtonGroup.getButtons().size > 2)
						chatChannelButtonGroup.getButtons().get(2).fire(new ChangeListener.ChangeEvent());
					keyCodeHandled = true;
					break;
				case Keys.NUMPAD_4:
				case Keys.NUM_4:
					if(chatChannelButtonGroup.getButtons().size > 3)
						chatChannelButtonGroup.getButtons().get(3).fire(new ChangeListener.ChangeEvent());
					keyCodeHandled = true;
					break;
				case Keys.NUMPAD_5:
				case Keys.NUM_5:
					if(chatChannelButtonGroup.getButtons().size > 4)
						chatChannelButtonGroup.getButtons().get(4).fire(new ChangeListener.ChangeEvent());
					keyCodeHandled = true;
					break;
				case Keys.NUMPAD_6:
				case Keys.NUM_6:
					if(chatChannelButtonGroup.getButtons().size > 5)
						chatChannelButtonGroup.getButtons().get(5).fire(new ChangeListener.ChangeEvent());
					keyCodeHandled = true;
					break;
				case Keys.NUMPAD_7:
				case Keys.NUM_7:
					if(chatChannelButtonGroup.getButtons().size > 6)
						chatChannelButtonGroup.getButtons().get(6).fire(new ChangeListener.ChangeEvent());
					keyCodeHandled = true;
					break;
				case Keys.NUMPAD_8:
				case Keys.NUM_8:
					if(chatChannelButtonGroup.getButtons().size > 7)
						chatChannelButtonGroup.getButtons().get(7).fire(new ChangeListener.ChangeEvent());
					keyCodeHandled = true;
					break;
				case Keys.NUMPAD_9:
				case Keys.NUM_9:
					if(chatChannelButtonGroup.getButtons().size > 8)
						chatChannelButtonGroup.getButtons().get(8).fire(new ChangeListener.ChangeEvent());
					keyCodeHandled = true;
					break;
				case Keys.NUMPAD_0:
				case Keys.NUM_0:
					if(chatChannelButtonGroup.getButtons().size > 9)
						chatChannelButtonGroup.getButtons().get(9).fire(new ChangeListener.ChangeEvent());
					keyCodeHandled = true;
					break;
			}

		return keyCodeHandled;
	}

	@Override
	public void backPressed() {
		// Clears the chatting emote set in afterAddingToStage before going back to the game table.
		gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NONE).send();
		exitKeyboard();
		ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
	}

}
