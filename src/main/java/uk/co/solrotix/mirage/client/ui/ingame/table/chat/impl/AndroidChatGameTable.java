/*
 * Drives the Android chat panel of the in-game screen. It shows a hidden text field, the selected
 * chatroom, a scrollable column or row of channel thumb buttons and a health bar, and it rebuilds
 * the whole layout on every resize according to orientation. constructTable creates the widgets
 * that resize arranges and registers handlers for player-lookup and health events. Typing runs
 * through sayMessage: empty input opens or closes the on-screen keyboard, and text goes to a local
 * command, a server chat command, a whisper or a channel message. The player shows the CHATTING
 * emote when the panel is added to the stage and NONE when leaving through the back button.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.chat.impl;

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
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.component.ExtendedFontTextField;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ChatChannelThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.player.GetPlayerBasicsByNameUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerHealthChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.WhisperChatroomTable;
import uk.co.solrotix.mirage.shared.network.action.callback.chatcommand.ChatCommandCallback;
import uk.co.solrotix.mirage.shared.network.action.request.ChatMessageRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.action.request.WhisperMessageRequest;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;
import uk.co.solrotix.mirage.shared.statics.Emote;

/**
 * Android variant of ChatGameTable; the channel and whisper maps, button group and active chatroom
 * come from the parent, while this class owns the touch layout and keyboard handling.
 */
public class AndroidChatGameTable extends ChatGameTable {

    private static final Logger log = LoggerFactory.getLogger(AndroidChatGameTable.class);

    /**
     * Shown only while the user is typing; sayMessage reveals it and exitKeyboard hides and
     * empties it.
     */
    private ExtendedFontTextField chatTextField;

    /**
     * Holder whose single child is the chatroom now displayed; the setActive methods clear it and
     * add the new chatroom so the layout built in resize keeps pointing at the same holder.
     */
    private Table activeChatTable;
    /**
     * Opens the chatroom selection table; always placed after the channel buttons.
     */
    private ThumbButton channelButton;
    /**
     * Toggles the keyboard or sends the typed text, and is faded and disabled for whisper
     * chatrooms whose channel has chat turned off.
     */
    private ThumbButton chatButton;
    private ThumbButton backButton;

    /**
     * Its bar colour and fill follow PlayerHealthChangedUIEvent, and resize switches its
     * orientation and style.
     */
    private ProgressBar healthBar;

    public AndroidChatGameTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame game) {
        super(ingameScreen, stage, skin, game);

        // Names a drawable in the skin used behind the whole panel.
        setBackground("translucent-pane-borderless");
    }

    @Override
    protected void constructTable() {
        // Parent construction runs first because the steps below use its skin, button group and
        // chatroom state.
        super.constructTable();

        addChatroom(ChatChannel.MAP);

        this.chatTextField = new ExtendedFontTextField("", this.skin);
        // Same 200-character limit that sayMessage enforces after trimming.
        this.chatTextField.setMaxLength(200);
        this.chatTextField.setVisible(false);

        this.activeChatTable = new Table();

        this.channelButton = new ThumbButton(this.skin, "channels-add");
        this.channelButton.setColor(Colors.get("faded"));
        this.channelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Keyboard and typed text are dropped before switching tables so the keyboard does
                // not stay open over the selection screen.
                exitKeyboard();
                ingameScreen.setActiveTable(ingameScreen.getChatroomSelectionTable());
            }
        });

        this.chatButton = new ThumbButton(this.skin, "chat");
        this.chatButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With an empty field this toggles the keyboard; with text it sends the text.
                handleChatInput();
            }
        });

        this.backButton = new ThumbButton(this.skin, "chat-cross");
        this.backButton.setPressedColor(Color.RED);
        this.backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });

        // Gives the panel an initial channel selection before the first layout.
        this.chatChannelButtonGroup.selectFirstButton();

        this.healthBar = new ProgressBar(this.skin, "horizontal-mana-bar");

        // Starts green until the first health event supplies a colour.
        this.healthBar.setBarColor(Color.GREEN);

        registerUIEventHandlers(this.mirageGame.getUiEventService());
    }

    /**
     * Handlers call back into this table through AndroidChatGameTable.this, so they act on this
     * instance whichever table is active when the event arrives.
     */
    void registerUIEventHandlers(UIEventService uiEventService) {
        uiEventService.registerHandler(GetPlayerBasicsByNameUIEvent.class, new UIEventHandler<GetPlayerBasicsByNameUIEvent>() {
            @Override
            public void handle(final GetPlayerBasicsByNameUIEvent event) {
                if (event.isSuccess()) {
                    // The reason tells what the lookup was for; other reasons are ignored.
                    switch (event.getReason()) {
                        case WHISPER:
                            // Adds and selects the whisper chatroom, then brings this table
                            // forward; setActiveWhisperChannel empties the field and clears focus,
                            // so the following handleChatInput sees empty text with no focus and
                            // opens the keyboard ready to type.
                            addWhisperChannel(event.getHeroId(), event.getHeroName(), event.getVocation());
                            setActiveWhisperChannel(event.getHeroId());
                            ingameScreen.setActiveTable(AndroidChatGameTable.this);
                            handleChatInput();
                            break;
                        case VIEW_PLAYER_DETAILS:
                            final AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();

                            // The loading table is given this table, presumably as where to
                            // return, and is shown while the details table receives the target
                            // hero.
                            loadingTable.load("Player Details", AndroidChatGameTable.this);

                            ingameScreen.setActiveTable(loadingTable);
                            ingameScreen.getAndroidPlayerDetailsTable().setContextTarget(event.getHeroId(),
                                    event.getHeroName(), event.getVocation(), AndroidChatGameTable.this);
                            break;
                        default:
                            break;
                    }
                } else {
                    // On failure the notice goes to whatever chatroom is active; a blank or
                    // missing name gives the short form, while "Bob" gives: Unknown player "Bob".
                    if (event.getHeroName() == null || event.getHeroName().trim().isEmpty()) {
                        addNotification(activeChatroomTable.getChatChannel(), "Unknown player.",
                                ChatMessageType.INFO_NOTIFICATION);
                    } else {
                        addNotification(activeChatroomTable.getChatChannel(), "Unknown player \"" + event.getHeroName() + "\".",
                                ChatMessageType.INFO_NOTIFICATION);
                    }
                }
            }
        });

        uiEventService.registerHandler(PlayerHealthChangedUIEvent.class, new UIEventHandler<PlayerHealthChangedUIEvent>() {
            @Override
            public void handle(PlayerHealthChangedUIEvent event) {
                // The event decides the bar colour, so this table does no threshold logic itself.
                AndroidChatGameTable.this.healthBar.setBarColor(event.getColour());

                // The cast forces floating division, e.g. 30 of 120 health gives 0.25; with a
                // maxHealth of 0 float division yields infinity or NaN rather than throwing.
                AndroidChatGameTable.this.healthBar.setPercentFull(
                        event.getVitalsComponent().currentHealth / (float) event.getVitalsComponent().maxHealth
                );
            }
        });
    }

    @Override
    public void resize(int width, int height) {
        // Every resize discards the old cells and rebuilds from the same widget instances, so
        // changes to the channel buttons appear only after a resize.
        this.clear();

        // Strictly wider than tall counts as landscape; a square size takes the portrait branch.
        if (width > height) {
            // landscape

            healthBar.setOrientation(ProgressBar.Orientation.VERTICAL);
            healthBar.setStyle(getSkin().get("vertical-exp-bar", ProgressBar.ExperienceBarStyle.class));

            Table actionTable = new Table();
            // Landscape stacks the send and close buttons vertically under the channel column.
            actionTable.add(this.chatButton).size(64f).padBottom(10f).row();
            actionTable.add(this.backButton).size(64f);

            Table channelTable = new Table();
            channelTable.padRight(5f).top();

            // Only entries after the first get padding, so the spacing falls between buttons and
            // not above the first one.
            boolean firstEntry = true;

            for (ChatChannelThumbButton button : this.chatChannelButtonGroup.getButtons()) {
                if (firstEntry) {
                    channelTable.add(button).size(64f).row();
                    firstEntry = false;
                } else {
                    channelTable.add(button).size(64f).padTop(10f).row();
                }
            }

            channelTable.add(this.channelButton).size(64f).padTop(10f).row();

            ScrollPane scrollPane = new ScrollPane(channelTable);
            // Column scrolls vertically only.
            scrollPane.setScrollingDisabled(true, false);

            Table channelBar = new Table();
            channelBar.add(scrollPane).expandY().fillY();
            channelBar.row();
            channelBar.add(actionTable).padTop(10f);

            Table chatLayout = new Table();
            chatLayout.pad(10f);
            // Spans both columns so the text field sits above the chatroom and the channel bar
            // together.
            chatLayout.add(this.chatTextField).expandX().fillX().padBottom(10f).colspan(2);
            chatLayout.row();
            chatLayout.add(this.activeChatTable).expand().fill();
            chatLayout.add(channelBar).expandY().fillY().padLeft(5f);

            // Landscape puts a 15-pixel-wide vertical health bar down the left edge.
            add(this.healthBar).expandY().fillY().width(15f);
            add(chatLayout).expand().fill();
        } else {
            // portrait

            healthBar.setOrientation(ProgressBar.Orientation.HORIZONTAL);
            healthBar.setStyle(getSkin().get("horizontal-mana-bar", ProgressBar.ExperienceBarStyle.class));

            Table actionTable = new Table();
            // Portrait places the send and close buttons side by side to the right of the channel
            // row.
            actionTable.add(this.chatButton).size(64f).padRight(10f);
            actionTable.add(this.backButton).size(64f);

            Table channelTable = new Table();
            channelTable.left();

            boolean firstEntry = true;

            for (ChatChannelThumbButton button : this.chatChannelButtonGroup.getButtons()) {
                if (firstEntry) {
                    channelTable.add(button).size(64f);
                    firstEntry = false;
                } else {
                    channelTable.add(button).size(64f).padLeft(10f);
                }
            }

            channelTable.add(this.channelButton).size(64f).padLeft(10f);

            ScrollPane scrollPane = new ScrollPane(channelTable);
            // Row scrolls horizontally only.
            scrollPane.setScrollingDisabled(false, true);

            Table channelBar = new Table();
            channelBar.add(scrollPane).height(68f).expandX().fillX().left();
            channelBar.add(actionTable).padLeft(10f);

            Table chatLayout = new Table();
            chatLayout.pad(10f);
            chatLayout.add(this.chatTextField).expandX().fillX().padBottom(10f).row();
            chatLayout.add(this.activeChatTable).expand().fill().row();
            chatLayout.add(channelBar).expandX().fillX().padTop(10f);

            // Portrait puts a 15-pixel-high health bar across the top.
            add(healthBar).expandX().fillX().height(15f).row();
            add(chatLayout).expand().fill();
        }

        if (this.chatTextField.isVisible()) {
            // if already clicked into text box when changing orientation we may need to push text focus back to it
            stage.setKeyboardFocus(this.chatTextField);
        }

        // After the rebuild the chatroom is scrolled to its end again, skipped when none has been
        // selected yet.
        if (this.activeChatroomTable != null) {
            activeChatroomTable.handleAutoScroll(true);
        }
    }

    @Override
    public void handleChatInput() {
        // Empty text acts as a keyboard toggle in sayMessage; any other text is sent.
        sayMessage(this.chatTextField.getText());
    }

    public void exitKeyboard() {
        // resets the chat textbox and the stage's keyboard focus - forces it off the text box
        this.chatTextField.setText("");
        // Clearing the text matters: the next handleChatInput then sees an empty message and
        // reopens the keyboard instead of resending.
        this.chatTextField.setVisible(false);

        this.stage.setKeyboardFocus(null);

        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    @Override
    public void setActiveChannel(ChatChannel channel, boolean outsideCall) {
        // Channels with no chatroom are ignored, leaving the current selection unchanged.
        if (!channels.containsKey(channel)) {
            return;
        }

        if (!outsideCall) {
            ChatChannelThumbButton foundButton = null;

            for (ChatChannelThumbButton thumbButton : this.chatChannelButtonGroup.getButtons()) {
                if (thumbButton.getChannel() == channel) {
                    foundButton = thumbButton;
                    break;
                }
            }

            if (foundButton != null) {
                this.chatChannelButtonGroup.setActiveButton(foundButton);
                foundButton.resetUnreadMessages();
            }
        }

        this.activeChatroomTable = channels.get(channel);

        // Switching channels discards any half-typed message.
        exitKeyboard();

        this.activeChatTable.clear();
        this.activeChatTable.add(this.activeChatroomTable).expand().fill();

        // Layout is forced here so the new chatroom is sized before handleAutoScroll runs.
        invalidate();
        layout();

        this.activeChatroomTable.handleAutoScroll(true);

        // Normal channels always re-enable the send button, undoing a disable left by a muted
        // whisper chatroom.
        this.chatButton.setColor(Color.WHITE);
        this.chatButton.setTouchable(Touchable.enabled);
    }

    @Override
    public void setActiveWhisperChannel(Integer creatureId) {
        // Unknown creature ids are ignored.
        if (this.whisperChannels.containsKey(creatureId)) {
            this.activeChatroomTable = this.whisperChannels.get(creatureId);

            exitKeyboard();

            this.activeChatTable.clear();
            this.activeChatTable.add(this.activeChatroomTable).expand().fill();

            this.activeChatroomTable.handleAutoScroll(true);

            // Chat button state follows the chatroom's channel flag, so muted chatrooms cannot
            // start typing from the button.
            if (!this.activeChatroomTable.getChatChannel().chatEnabled) {
                this.chatButton.setColor(Colors.get("faded"));
                this.chatButton.setTouchable(Touchable.disabled);
            } else {
                this.chatButton.setColor(Color.WHITE);
                this.chatButton.setTouchable(Touchable.enabled);
            }
        }
    }

    @Override
    public void sayMessage(String message) {
        // Empty input toggles: if the field already has focus the keyboard closes, otherwise the
        // field appears, takes focus and the on-screen keyboard opens.
        if (message == null || message.isEmpty()) {
            if (stage.getKeyboardFocus() != null && stage.getKeyboardFocus().equals(this.chatTextField)) {
                exitKeyboard();
            } else {
                this.chatTextField.setVisible(true);

                this.stage.setKeyboardFocus(this.chatTextField);

                Gdx.input.setOnscreenKeyboardVisible(true);
            }

            return;
        }

        // Field and keyboard are cleared before validation, so text rejected below is also lost.
        exitKeyboard();

        // Trimmed length is checked, e.g. "  hi  " becomes "hi"; longer than 200 characters or
        // whitespace-only input is dropped without a notice.
        message = message.trim();
        if (message.length() > 200) {
            return;
        }

        if (message.isEmpty()) {
            return;
        }

        if (message.startsWith("/")) {
            // client-side commands are handled locally, anything else goes to the server
            if (handleClientCommand(message)) {
                return;
            }

            this.mirageGame.perform(this.mirageGame.newAction(ChatCommandCallback.class).build(message));
        } else {
            // The chatEnabled check applies only to plain messages; slash commands are sent from
            // any channel.
            if (!activeChatroomTable.getChatChannel().chatEnabled) {
                addNotification(this.activeChatroomTable.getChatChannel(), "You cannot talk in this channel.",
                        ChatMessageType.INFO_NOTIFICATION
                );

                return;
            }

            if (this.activeChatroomTable.getChatChannel() == ChatChannel.WHISPER_CHAT) {
                // Whisper messages target the creature id kept by the whisper chatroom instead of
                // a channel.
                this.mirageGame.perform(this.mirageGame.newAction(WhisperMessageRequest.class)
                        .build(((WhisperChatroomTable) this.activeChatroomTable).getCreatureId(), message)
                );
            } else {
                this.mirageGame.perform(this.mirageGame.newAction(ChatMessageRequest.class).build(message,
                                activeChatroomTable.getChatChannel()));
            }
        }
    }

    @Override
    public void removeChatroom(ChatChannel channel) {
        // Resize rebuilds the button rows so the removed chatroom's button disappears.
        super.removeChatroom(channel);

        resize((int) getWidth(), (int) getHeight());
    }

    @Override
    public void removeWhisperChannel(int creatureId) {
        super.removeWhisperChannel(creatureId);

        resize((int) getWidth(), (int) getHeight());
    }

    @Override
    public void scrollToBottom() {
        // Nothing to scroll before a chatroom is selected.
        if (this.activeChatroomTable == null) {
            return;
        }

        activeChatroomTable.handleAutoScroll(true);
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Signals the CHATTING emote each time the panel is added to the stage.
        this.mirageGame.perform(this.mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.CHATTING));
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Enter is consumed even while typing: with text it sends, with an empty field it toggles
        // the keyboard.
        if (keycode == Keys.ENTER) {
            handleChatInput();

            return true;
        }

        // While the field has focus, other keys are left unhandled so they reach the text field
        // instead of switching channels.
        if (chatTextField.equals(this.stage.getKeyboardFocus())) {
            return false;
        }

        // number keys select the chat channel buttons, 1 being the first and 0 the tenth
        switch (keycode) {
            case Keys.NUM_1:
            case Keys.NUMPAD_1:
                // NUM_1 fires the first button directly; the other number keys first check the
                // size.
                this.chatChannelButtonGroup.getButtons().get(0).fire(new ChangeListener.ChangeEvent());

                return true;
            case Keys.NUM_2:
            case Keys.NUMPAD_2:
                // e.g. NUM_3 fires index 2 only with three or more buttons; with fewer the key is
                // still reported as handled, so it never falls through.
                if (this.chatChannelButtonGroup.getButtons().size > 1) {
                    this.chatChannelButtonGroup.getButtons().get(1).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Keys.NUM_3:
            case Keys.NUMPAD_3:
                if (this.chatChannelButtonGroup.getButtons().size > 2) {
                    this.chatChannelButtonGroup.getButtons().get(2).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Keys.NUM_4:
            case Keys.NUMPAD_4:
                if (this.chatChannelButtonGroup.getButtons().size > 3) {
                    this.chatChannelButtonGroup.getButtons().get(3).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Keys.NUM_5:
            case Keys.NUMPAD_5:
                if (this.chatChannelButtonGroup.getButtons().size > 4) {
                    this.chatChannelButtonGroup.getButtons().get(4).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Keys.NUM_6:
            case Keys.NUMPAD_6:
                if (this.chatChannelButtonGroup.getButtons().size > 5) {
                    this.chatChannelButtonGroup.getButtons().get(5).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Keys.NUM_7:
            case Keys.NUMPAD_7:
                if (this.chatChannelButtonGroup.getButtons().size > 6) {
                    this.chatChannelButtonGroup.getButtons().get(6).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Keys.NUM_8:
            case Keys.NUMPAD_8:
                if (this.chatChannelButtonGroup.getButtons().size > 7) {
                    this.chatChannelButtonGroup.getButtons().get(7).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Keys.NUM_9:
            case Keys.NUMPAD_9:
                if (this.chatChannelButtonGroup.getButtons().size > 8) {
                    this.chatChannelButtonGroup.getButtons().get(8).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Keys.NUM_0:
            case Keys.NUMPAD_0:
                if (this.chatChannelButtonGroup.getButtons().size > 9) {
                    this.chatChannelButtonGroup.getButtons().get(9).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    public void backPressed() {
        // Clears the CHATTING emote, closes the keyboard and returns to the main game table.
        this.mirageGame.perform(this.mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NONE));
        exitKeyboard();

        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
    }

}
