/*
 * Builds the chat window's layout and turns its input into chat traffic: keys and buttons toggle a
 * hidden message field, and submitted text goes out as a slash command, a whisper or a channel
 * message. The parent panel holds the channels, the whisper panels, the button group and the
 * active channel; the channel and whisper selection overrides here swap the active channel into
 * channelContainer. resize tears the whole widget tree down and rebuilds it for landscape or
 * portrait, so removing a channel or whisper calls it to drop the stale button. A HealthEvent
 * listener feeds the side progress bar.
 */
package buooYLKRIrd8977LD1i7tVgjKhY8L;

import GaldaVio.EventListener;

import app.assets.GameAssetManager;
import app.chat.ChatPanel2;
import app.chat.DrawableDefaults;
import app.chat.WhisperChatPanel;
import game.chat.command.ChatCommandCallback;
import app.ClientGame;
import game.util.EventManager;
import events.HealthEvent;
import app.input.keys.KeyEventRouter;
import app.item.type.ChatChannel;
import app.item.type.IconType;
import dortaRix.ChatMessageRequest;
import dortaRix.InteractionRequest;
import dortaRix.PlayerLeaveChatChannelRequest;
import dortaRix.WhisperMessageRequest;
import app.input.base.GameScreen;
import client.ui.widget.ListenableTextField;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.UnreadThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

@Slf4j
public class ChatPanel extends ChatPanel2 {
    /**
     * Holds only the active channel's widget; both channel selection overrides clear it and add
     * the new channel so one channel shows at a time.
     */
    private Table channelContainer;
    private MirageProgressBar manaBar;

    private ListenableTextField messageField;

    private ThumbButton addChannelButton;
    private ThumbButton chatButton;
    private ThumbButton closeButton;
    private ThumbButton userListButton;
    private ThumbButton leaveChannelButton;

    private Label titleLabel;

    /**
     * Only sets the background here; the widgets are built in setup, which the parent class
     * drives.
     */
    public ChatPanel(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);

        setBackground("translucent-pane-borderless");
    }

    @Override
    public void getActionId() {
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NONE));
        hideInput();
        screen.setActiveTable(screen.getTable(KeyEventRouter.class));
    }

    @Override
    public void refresh() {
        submitText(messageField.getText());
    }

    @Override
    protected void attach(Stage stage) {
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.CHATTING));
    }

    /**
     * Clears and hides the field, drops stage keyboard focus and hides the on-screen keyboard, so
     * the next Enter starts a fresh message.
     */
    public void hideInput() {
        messageField.setText("");
        messageField.setVisible(false);
        stage.setKeyboardFocus(null);
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    /**
     * Empty or null text works as a toggle: if the field already has focus it closes, otherwise it
     * opens and takes focus. Non-empty text is sent and closes the field.
     */
    public void submitText(String text) {
        if (text == null || text.isEmpty()) {
            if (stage.getKeyboardFocus() != null && stage.getKeyboardFocus().equals(messageField)) {
                hideInput();
                return;
            }

            messageField.setVisible(true);
            stage.setKeyboardFocus(messageField);
            Gdx.input.setOnscreenKeyboardVisible(true);

            return;
        }

        // The field is cleared before validation, so text rejected below is discarded rather than
        // left for editing.
        hideInput();

        // Trimming happens after the empty check above, so input of only spaces passes that check,
        // closes the field here and is dropped by the next test with nothing sent.
        text = text.trim();

        // The 200-character cap matches setMaxLength on the field in setup, so typed text cannot
        // exceed it; trimming can only shorten it.
        if (text.length() > 200 || text.isEmpty()) {
            return;
        }

        // Commands are tried locally through handleCommand first; only when it returns false does
        // the raw text, slash included, go to the server as a ChatCommandCallback. Commands skip
        // the canTalk check below.
        if (text.startsWith("/")) {
            if (!handleCommand(text)) {
                game.navigateTo(game.getService(ChatCommandCallback.class).withCommand(text));
            }

            return;
        }

        // A channel without canTalk gets a localized system message in that channel instead of
        // sending anything.
        if (!activeChannel.getChannel().canTalk) {
            sendSystemMessage(activeChannel.getChannel(), bundle.get("you_cannot_talk_in_this_channel"));
            return;
        }

        // Whispers go to one creature, so the active panel is cast to WhisperChatPanel to read its
        // target id; every other channel sends the text tagged with its ChatChannel.
        if (activeChannel.getChannel() == ChatChannel.WHISPER_CHAT) {
            game.navigateTo(game.getService(WhisperMessageRequest.class).setCreatureIdAndMessage(((WhisperChatPanel) activeChannel).getTargetId(), text));
        } else {
            game.navigateTo(game.getService(ChatMessageRequest.class).setMessageAndChannel(text, activeChannel.getChannel()));
        }
    }

    @Override
    public void removeWhisper(int whisperId) {
        // resize rebuilds the button column or row from the button group, so it is called after
        // removal to drop the removed whisper's button.
        super.removeWhisper(whisperId);
        resize((int) getWidth(), (int) getHeight());
    }

    @Override
    public void updateButtons() {
        if (activeChannel == null) {
            return;
        }

        activeChannel.refreshLayout(true);
    }

    @Override
    public boolean onKeyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                refresh();
                return true;
        }

        // While the message field has focus, all other keys return false and are left for the text
        // field, so typing digits or spaces does not switch channels.
        if (messageField.equals(stage.getKeyboardFocus())) {
            return false;
        }

        // Number keys 1-9 and 0 select the channel buttons in order
        switch (keycode) {
            case Input.Keys.NUM_1:
            case Input.Keys.NUMPAD_1:
                // The digit keys map to button indexes in key order: 1 to index 0 up to 9 to index
                // 8, and 0 to index 9. Each index above 0 has a size check, and every digit key is
                // consumed even when no button exists at its index.
                buttons.getButtons().get(0).fire(new ChangeListener.ChangeEvent());

                return true;
            case Input.Keys.NUM_5:
            case Input.Keys.NUMPAD_5:
                if (buttons.getButtons().size > 4) {
                    buttons.getButtons().get(4).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Input.Keys.NUM_2:
            case Input.Keys.NUMPAD_2:
                if (buttons.getButtons().size > 1) {
                    buttons.getButtons().get(1).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Input.Keys.NUM_6:
            case Input.Keys.NUMPAD_6:
                if (buttons.getButtons().size > 5) {
                    buttons.getButtons().get(5).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Input.Keys.NUM_3:
            case Input.Keys.NUMPAD_3:
                if (buttons.getButtons().size > 2) {
                    buttons.getButtons().get(2).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Input.Keys.NUM_7:
            case Input.Keys.NUMPAD_7:
                if (buttons.getButtons().size > 6) {
                    buttons.getButtons().get(6).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Input.Keys.NUM_4:
            case Input.Keys.NUMPAD_4:
                if (buttons.getButtons().size > 3) {
                    buttons.getButtons().get(3).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Input.Keys.NUM_8:
            case Input.Keys.NUMPAD_8:
                if (buttons.getButtons().size > 7) {
                    buttons.getButtons().get(7).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Input.Keys.NUM_9:
            case Input.Keys.NUMPAD_9:
                if (buttons.getButtons().size > 8) {
                    buttons.getButtons().get(8).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Input.Keys.NUM_0:
            case Input.Keys.NUMPAD_0:
                if (buttons.getButtons().size > 9) {
                    buttons.getButtons().get(9).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            case Input.Keys.SPACE:
                // Space, outside the message field, closes chat the same way the close button
                // does.
                getActionId();
                return true;
            case Input.Keys.TAB:
                // Shift+Tab cycles backwards through the channels
                if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)) {
                    buttons.selectPrevious();
                } else {
                    buttons.selectNext();
                }

                return true;
        }

        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        // The parent setup runs first so the skin, button group and channel map exist before the
        // MAP channel is added.
        super.setup(stage, skin, screen, bundle, assets, game);

        addChannel(ChatChannel.MAP);

        // The title is re-read from the active channel's tabs each frame in draw, so it follows
        // channel switches without explicit updates.
        this.titleLabel = new Label("", skin) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                if (activeChannel != null) {
                    setText(activeChannel.getChannelTabs().getName());
                }

                super.draw(batch, parentAlpha);
            }
        };

        // Starts checked; each toggle copies its state onto the active channel's channel-tabs
        // flag, and setMarked copies that flag back when channels switch.
        this.userListButton = new ThumbButton("user-list", game, skin);
        this.userListButton.setToggle(true);
        this.userListButton.setShowChecked(true);
        this.userListButton.setChecked(true);

        this.userListButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                activeChannel.setShowChannelTabs(userListButton.isChecked());
            }
        });

        this.leaveChannelButton = new ThumbButton("close-chat", game, skin);
        // Ignores channels that are not closable. A whisper is removed by its target id only on
        // the client, while a normal channel is removed locally and a
        // PlayerLeaveChatChannelRequest is sent to the server.
        this.leaveChannelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ChatChannel channel = getActiveChannelType();

                if (!channel.closable) {
                    return;
                }

                if (channel == ChatChannel.WHISPER_CHAT) {
                    game.getGameScreen().getTable(ChatPanel2.class).removeWhisper(((WhisperChatPanel) activeChannel).getTargetId());
                } else {
                    game.getGameScreen().getTable(ChatPanel2.class).removeChannel(channel);
                    game.navigateTo(game.getService(PlayerLeaveChatChannelRequest.class).setChatChannel(channel));
                }
            }
        });

        // Starts disabled; the channel selection overrides enable it for whispers and for closable
        // channels.
        this.leaveChannelButton.setDisabled(true);

        // The field stays hidden until submitText opens it; its 200-character limit matches the
        // length check in submitText.
        this.messageField = new ListenableTextField("", skin);
        this.messageField.setMaxLength(200);
        this.messageField.setVisible(false);

        this.channelContainer = new Table();

        this.addChannelButton = new ThumbButton("channels-add", game, skin);
        this.addChannelButton.setColor(Colors.get("faded"));
        // Closes the message field before switching the screen to the DrawableDefaults table.
        this.addChannelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hideInput();
                screen.setActiveTable(screen.getTable(DrawableDefaults.class));
            }
        });

        this.chatButton = new ThumbButton("chat", game, skin);
        // Goes through refresh, so a first press opens the field and a second press sends its text
        // or closes it when empty.
        this.chatButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refresh();
            }
        });

        this.closeButton = new ThumbButton("chat-cross", game, skin);
        this.closeButton.setPressedColor(Color.RED);
        this.closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });

        // Clears the group's selection so no channel button starts highlighted.
        buttons.setSelectedButton(null);

        this.manaBar = new MirageProgressBar(skin, "horizontal-mana-bar");
        this.manaBar.setBarColor(Color.GREEN);
    }

    @Override
    public void setMarked(ChatChannel channel, boolean focus) {
        if (!channels.containsKey(channel)) {
            return;
        }

        if (!focus) {
            UnreadThumbButton button = null;

            for (UnreadThumbButton t : buttons.getButtons()) {
                if (t.getType() == channel) {
                    button = t;
                    break;
                }
            }

            if (button != null) {
                buttons.remove(button);
                button.reset();
            }
        }

        // Makes the channel active, closes any open input and puts the channel's widget into the
        // container.
        activeChannel = channels.get(channel);

        hideInput();

        channelContainer.clear();
        channelContainer.add(activeChannel).expand().fill();

        // The leave button follows the channel's closable flag, and the user-list toggle is set
        // from the channel's own flag so each channel keeps its setting.
        leaveChannelButton.setDisabled(!channel.closable);
        userListButton.setChecked(activeChannel.isShowChannelTabs());

        // The layout is brought up to date before refreshLayout so the channel is refreshed after
        // the new widget is laid out in the container.
        invalidate();
        layout();

        activeChannel.refreshLayout(true);

        // Unlike removeWhisperButton, this path always re-enables the chat button without checking
        // canTalk; submitText still checks it.
        chatButton.setColor(Color.WHITE);
        chatButton.setTouchable(Touchable.enabled);
    }

    @Override
    public void removeChannel(ChatChannel channel) {
        // Rebuilds at the current size so the removed channel's button leaves the layout.
        super.removeChannel(channel);

        resize((int) getWidth(), (int) getHeight());
    }

    @Override
    protected void bindEvents(EventManager eventManager, final GameScreen screen, final ClientGame game) {
        super.bindEvents(eventManager, screen, game);

        final ChatPanel panel = this;

        // The bar fraction is sourceId divided by targetId, cast to float first so it does not
        // truncate: sourceId 30 and targetId 120 give 0.25. Float division means a targetId of 0
        // produces an infinite or NaN value instead of throwing.
        eventManager.register(HealthEvent.class, (EventListener<HealthEvent>) event -> {
            panel.manaBar.setBarColor(event.getColor());
            panel.manaBar.setPercent((float) event.getEffect().sourceId / event.getEffect().targetId);
        });
    }

    @Override
    public void resize(int width, int height) {
        // Every call empties this table and builds fresh nested tables, so it is safe to call
        // again whenever the button set or screen size changes.
        clear();

        ScrollPane channels;

        // Width greater than height chooses landscape, for example 1280 by 720; equal sides fall
        // through to portrait.
        if (width > height) {
            // Landscape
            manaBar.setDirection(MirageProgressBar.Direction.VERTICAL);
            // Landscape puts the progress bar down the left edge, so it switches to a vertical
            // direction and the vertical style.
            manaBar.setStyle(getSkin().get("vertical-exp-bar", MirageProgressBar.ExperienceBarStyle.class));

            Table actionButtons = new Table();
            actionButtons.add(chatButton).size(64.0f).padBottom(10.0f).row();
            actionButtons.add(closeButton).size(64.0f);

            Table channelsTable = new Table();
            channelsTable.padRight(5.0f).top();

            boolean first = true;

            // The first button gets no top padding so the 10-pixel gap falls only between buttons;
            // the add-channel button always goes last.
            for (UnreadThumbButton button : buttons.getButtons()) {
                if (first) {
                    channelsTable.add(button).size(64.0f).row();
                    first = false;
                } else {
                    channelsTable.add(button).size(64.0f).padTop(10.0f).row();
                }
            }

            channelsTable.add(addChannelButton).size(64.0f).padTop(10.0f).row();

            channels = new ScrollPane(channelsTable);
            // The first argument disables horizontal scrolling, so the channel column scrolls only
            // up and down.
            channels.setScrollingDisabled(true, false);

            Table bottomTable = new Table();
            // The column is 69 wide, a little more than the 64-wide buttons.
            bottomTable.add(channels).width(69.0f).expandY().fillY();
            bottomTable.row();
            bottomTable.add(actionButtons).width(64.0f).padTop(10.0f);

            Table txtTable = new Table();
            txtTable.add(leaveChannelButton).size(30.0f).padRight(10.0f);
            txtTable.add(userListButton).size(30.0f).padRight(10.0f);
            txtTable.add(titleLabel).size(30.0f).padRight(10.0f);
            txtTable.add(messageField).expandX().fillX();

            Table centreTable = new Table();
            centreTable.pad(10.0f);
            centreTable.add(txtTable).expandX().fillX().padBottom(10.0f).colspan(2);
            centreTable.row();
            centreTable.add(channelContainer).expand().fill();
            centreTable.add(bottomTable).expandY().fillY().padLeft(5.0f);

            add(manaBar).expandY().fillY().width(15.0f);
            add(centreTable).expand().fill();
        } else {
            // Portrait
            manaBar.setDirection(MirageProgressBar.Direction.HORIZONTAL);
            // Portrait puts the bar along the top, so it returns to the horizontal direction and
            // style.
            manaBar.setStyle(getSkin().get("horizontal-mana-bar", MirageProgressBar.ExperienceBarStyle.class));

            Table actionButtons = new Table();
            actionButtons.add(chatButton).size(64.0f).padRight(10.0f);
            actionButtons.add(closeButton).size(64.0f);

            Table channelsTable = new Table();
            channelsTable.left();

            boolean first = true;

            for (UnreadThumbButton button : buttons.getButtons()) {
                if (first) {
                    channelsTable.add(button).size(64.0f);
                    first = false;
                } else {
                    channelsTable.add(button).size(64.0f).padLeft(10.0f);
                }
            }

            channelsTable.add(addChannelButton).size(64.0f).padLeft(10.0f);

            channels = new ScrollPane(channelsTable);
            // The second argument disables vertical scrolling, so the channel row scrolls only
            // sideways.
            channels.setScrollingDisabled(false, true);

            Table bottomTable = new Table();
            // The row is 68 high, a little more than the 64-high buttons, and it takes the spare
            // width beside the action buttons.
            bottomTable.add(channels).height(68.0f).expandX().fillX().left();
            bottomTable.add(actionButtons).padLeft(10.0f);

            Table txtTable = new Table();
            txtTable.add(leaveChannelButton).size(30.0f).padRight(10.0f);
            txtTable.add(userListButton).size(30.0f).padRight(10.0f);
            txtTable.add(titleLabel).width(30.0f).padRight(10.0f).padBottom(1.0f);
            txtTable.add(messageField).expandX().fillX();

            Table centreTable = new Table();
            centreTable.pad(10.0f);
            centreTable.add(txtTable).expandX().fillX().padBottom(10.0f).row();
            centreTable.add(channelContainer).expand().fill().row();
            centreTable.add(bottomTable).expandX().fillX().padTop(10.0f);

            add(manaBar).expandX().fillX().height(15.0f).row();
            add(centreTable).expand().fill();
        }

        // The message field was detached and re-added during the rebuild, so focus is set again
        // when it is showing, letting an open message keep taking keystrokes.
        if (messageField.isVisible()) {
            stage.setKeyboardFocus(messageField);
        }

        // Refreshes the active channel against the new layout; nothing is active before the first
        // channel is selected.
        if (activeChannel != null) {
            activeChannel.refreshLayout(true);
        }
    }

    @Override
    public void removeWhisperButton(Integer targetId) {
        // Ignores target ids with no whisper panel. Otherwise it switches to that whisper the same
        // way setMarked switches channels, enabling the leave button, which makes sense because
        // whispers can be closed.
        if (whisperChannels.containsKey(targetId)) {
            leaveChannelButton.setDisabled(false);

            activeChannel = whisperChannels.get(targetId);

            hideInput();

            channelContainer.clear();
            channelContainer.add(activeChannel).expand().fill();

            activeChannel.refreshLayout(true);

            // The chat button is faded and made untouchable when the channel cannot talk, so it
            // cannot open the field for a message that submitText would refuse.
            if (!activeChannel.getChannel().canTalk) {
                chatButton.setColor(Colors.get("faded"));
                chatButton.setTouchable(Touchable.disabled);
            } else {
                chatButton.setColor(Color.WHITE);
                chatButton.setTouchable(Touchable.enabled);
            }
        }
    }
}
