/*
 * Builds and runs the in-game HUD: the top bar, player frame and effect bar, the target, inventory
 * and menu buttons, the notice banner, the action bar, ping and fps labels, and a chat area that
 * switches between a collapsed map-chat mode and a docked chat window. build creates the widgets
 * once, and rebuildLayout clears the HUD and places them again on every resize and chat-mode
 * switch. Typed chat goes from keyDown through submitChat to sendChat, which sends chat, whisper,
 * command or typing-state packets. draw refreshes the ping and fps labels each frame and keeps the
 * split position that the next rebuild restores. Server messages reach the notice banner and
 * target button through the handlers registered in registerHandlers.
 */
package hud;

import client.ui.widget.ExperienceBar;

import broadcast.NoticeMessage;

import app.item.type.ChatChannel;
import channel.TypingState;

import chat.ChatTab;
import chat.ChatWindow;
import chat.WhisperTab;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import command.CommandPacket;

import component.ActionBarState;
import component.CreatureComponent;

import app.ClientGame;

import details.PlayerDetails;

import frame.PlayerFrame;

import handler.MessageHandler;

import input.InputSystem;

import layout.LayoutSystem;

import lombok.extern.slf4j.Slf4j;

import manager.WindowManager;

import mapper.Mappers;

import menu.MenuWindow;

import net.MessageRouter;

import overlay.EffectBar;
import overlay.NoticeBanner;

import packet.ChatPacket;
import packet.TypingStatePacket;
import packet.WhisperPacket;

import resource.Resources;

import screen.BaseHud;

import target.TargetButton;

import targeting.TargetMessage;

import textfield.ChatField;

import tooltip.HintTooltip;

import topbar.TopBar;

import uk.co.solrotix.mirage.client.ui.component.ExperienceBarSplitPane;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ChatToggleButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.IconThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

import window.DetailsWindow;
import window.InventoryWindow;
import window.MonsterDetails;

@Slf4j
public class GameHud extends BaseHud {

    /* ---------------- limits ---------------- */

    /** Longest chat line that may be typed or sent. */
    private static final int MAX_CHAT_LENGTH = 200;

    /* ---------------- widgets ---------------- */

    protected Label pingLabel;
    private PlayerFrame playerFrame;
    private EffectBar effectBar;
    /**
     * Rewritten with the current frame rate on every draw call.
     */
    protected Label fpsLabel;
    /**
     * Shown only while the chat input is open; it sits in front of the chat field only in
     * collapsed mode.
     */
    private ThumbButton mapChatButton;
    /**
     * Its target comes from TargetMessage handlers; the click listener in build opens details for
     * that target.
     */
    protected TargetButton targetButton;
    /** Lower part of the layout: the experience bar when the chat is collapsed, else the chat window. */
    private Table bottomTable;
    /**
     * Hidden until sendChat opens it; limited to MAX_CHAT_LENGTH characters, which matches the
     * length check in sendChat.
     */
    private ChatField chatField;
    private NoticeBanner noticeBanner;
    private TopBar topBar;
    protected ChatToggleButton chatToggle;
    protected IconThumbButton menuButton;
    private ExperienceBarSplitPane splitPane;
    /**
     * Placed in bottomTable only while the chat is collapsed.
     */
    protected ExperienceBar expBar;
    protected IconThumbButton inventoryButton;

    /* ---------------- state ---------------- */

    /** Whisper partner to restore when the chat is expanded again. */
    private int whisperTargetId;
    /**
     * Compared against the 300, 400 and 500 ms thresholds in draw to pick the label colour.
     */
    protected long ping = 0L;
    /**
     * Chat split position; rebuildLayout applies it, and draw updates it after a height change so
     * the next rebuild keeps it.
     */
    private float splitAmount = 0.71F;
    /**
     * Fetched from the engine and may be null; draw skips the split bookkeeping in that case.
     */
    private LayoutSystem layoutSystem;
    /** Channel that was active before the chat collapsed into map mode. */
    private ChatChannel savedChannel;

    public GameHud(Stage stage, WindowManager windowManager, ClientGame game) {
        super(stage, windowManager, game);
        layoutSystem = game.getEngine().getSystem(LayoutSystem.class);
        // With MAP as the starting value, the first expand selects the map channel.
        savedChannel = ChatChannel.MAP;
    }

    /* ================= chat mode ================= */

    /** Switches between the docked chat window and the collapsed map chat. */
    private void toggleChatMode() {
        // Leaving collapsed mode: the channel saved on collapse is restored before the toggle, and
        // a saved whisper reopens the tab for the stored partner id.
        if (chatToggle.isCollapsed()) {
            if (savedChannel == ChatChannel.WHISPER_CHAT) {
                windows.get(ChatWindow.class).openWhisper(whisperTargetId);
            } else {
                windows.get(ChatWindow.class).selectChannel(savedChannel, false);
            }
        }
        // Closing the input first sends the NONE typing state while the field is still visible and
        // empties the field before it is moved into the new layout.
        closeChatInput();
        chatToggle.toggle();
        // Always rebuilds with the landscape flag set, whatever the screen orientation.
        rebuildLayout(true);
        if (chatToggle.isCollapsed()) {
            // Entering collapsed mode: the active channel, and for a whisper tab its partner id,
            // is remembered before the chat window is forced to MAP.
            savedChannel = windows.get(ChatWindow.class).getCurrentChannel();
            if (savedChannel == ChatChannel.WHISPER_CHAT
                    && windows.get(ChatWindow.class).getActiveTab() instanceof WhisperTab) {
                whisperTargetId = ((WhisperTab) windows.get(ChatWindow.class).getActiveTab()).getPlayerId();
            }
            windows.get(ChatWindow.class).selectChannel(ChatChannel.MAP, false);
        }
        // Posted so the camera refresh runs on a later frame, after the new layout has taken
        // effect.
        Gdx.app.postRunnable(() -> game.getEngine().getCamera().refresh());
    }

    /**
     * Only expands; a chat that is already expanded stays as it is, unlike the toggle button and
     * the Space key.
     */
    public void expandChat() {
        if (!chatToggle.isCollapsed()) {
            return;
        }
        toggleChatMode();
    }

    /* ================= BaseHud ================= */

    @Override
    public void onEscape() {
        // Escape toggles the same window as the menu button, matching its "(Esc)" tooltip.
        windows.toggle(MenuWindow.class);
    }

    @Override
    protected void onHide(Stage stage) {
        // Closing the input here also sends the NONE typing state if the field was open when the
        // HUD is hidden.
        closeChatInput();
        topBar.detach(stage);
    }

    @Override
    public EffectBar getEffectBar() {
        return effectBar;
    }

    /**
     * Only the three top buttons and the action bar become untouchable; the chat toggle and
     * keyboard hotkeys keep working. build calls this, so these controls start disabled until
     * enableInput.
     */
    @Override
    public void disableInput() {
        inventoryButton.setTouchable(Touchable.disabled);
        menuButton.setTouchable(Touchable.disabled);
        targetButton.setTouchable(Touchable.disabled);
        actionBar.applyTouchable(Touchable.disabled, stage);
    }

    @Override
    public void enableInput() {
        inventoryButton.setTouchable(Touchable.enabled);
        menuButton.setTouchable(Touchable.enabled);
        targetButton.setTouchable(Touchable.enabled);
        actionBar.applyTouchable(Touchable.enabled, stage);
    }

    @Override
    public void refreshActionBar() {
        actionBar.refresh();
    }

    @Override
    public void updateActionBar(ActionBarState state) {
        actionBar.update(state);
    }

    @Override
    public void setPing(long ping) {
        this.ping = ping;
        // This text stays until the next call, except while the connection is stale, when draw
        // shows "--ms".
        pingLabel.setText(ping + "ms");
    }

    @Override
    public void resize(int width, int height) {
        // Landscape means wider than tall; for example 1280x720 passes true.
        rebuildLayout(width > height);
    }

    /* ================= input ================= */

    @Override
    public boolean keyDown(int keycode) {
        // Enter is handled before the focus check, so it works with or without an open chat field:
        // with empty text it opens the field, a second Enter with empty text closes it, and
        // otherwise it sends.
        if (keycode == Input.Keys.ENTER || keycode == Input.Keys.NUMPAD_ENTER) {
            submitChat();
            return true;
        }
        // With the chat field focused, every other key returns false so the text field receives it
        // instead of triggering hotkeys.
        if (chatField.equals(stage.getKeyboardFocus())) {
            return false;
        }
        // Letter hotkeys fire the matching button of the inventory window and bring it up.
        InventoryWindow inventory = windows.get(InventoryWindow.class);
        switch (keycode) {
            case Input.Keys.C:
                inventory.getCButton().fire(new ChangeListener.ChangeEvent());
                windows.show(inventory);
                return true;
            case Input.Keys.F:
                inventory.getFButton().fire(new ChangeListener.ChangeEvent());
                windows.show(inventory);
                return true;
            case Input.Keys.P:
                inventory.getPButton().fire(new ChangeListener.ChangeEvent());
                windows.show(inventory);
                return true;
            case Input.Keys.T:
                inventory.getTButton().fire(new ChangeListener.ChangeEvent());
                windows.show(inventory);
                return true;
            case Input.Keys.X:
                inventory.getXButton().fire(new ChangeListener.ChangeEvent());
                windows.show(inventory);
                return true;
            // Space switches chat mode instead of acting on the inventory.
            case Input.Keys.SPACE:
                toggleChatMode();
                return true;
            case Input.Keys.H:
                inventory.getHButton().fire(new ChangeListener.ChangeEvent());
                windows.show(inventory);
                return true;
            case Input.Keys.I:
                inventory.getIButton().fire(new ChangeListener.ChangeEvent());
                windows.show(inventory);
                return true;
            case Input.Keys.L:
                inventory.getLButton().fire(new ChangeListener.ChangeEvent());
                windows.show(inventory);
                return true;
            case Input.Keys.M:
                inventory.getMButton().fire(new ChangeListener.ChangeEvent());
                windows.show(inventory);
                return true;
            default:
                // Keys without a letter binding try the inherited hotkeys first; the chat window
                // gets the rest only while it is docked.
                if (handleHotkey(keycode)) {
                    return true;
                }
                if (chatToggle.isCollapsed()) {
                    return false;
                }
                return windows.get(ChatWindow.class).handleKey(keycode);
        }
    }

    /* ================= chat input ================= */

    public void submitChat() {
        // The InputSystem is reset before the text is sent.
        game.getEngine().getSystem(InputSystem.class).reset();
        sendChat(chatField.getText());
    }

    public void closeChatInput() {
        if (chatField.isVisible()) {
            // The NONE state is sent only when the field was open, so repeated closes send no
            // duplicate packets.
            game.send(game.packet(TypingStatePacket.class).setState(TypingState.NONE));
        }
        chatField.setText("");
        chatField.setVisible(false);
        mapChatButton.setVisible(false);
        stage.setKeyboardFocus(null);
    }

    /** Sends {@code text}; with no text it opens the input field, or closes it when already open. */
    public void sendChat(String text) {
        // Any non-empty text closes the input first, even text that is later rejected.
        if (text != null && !text.isEmpty()) {
            closeChatInput();
            String message = text.trim();
            // The limit is checked after trimming: "   " trims to empty and sends nothing, and a
            // 250-character message is dropped without notice.
            if (message.length() <= MAX_CHAT_LENGTH && !message.isEmpty()) {
                ChatWindow chat = windows.get(ChatWindow.class);
                ChatTab tab = chat.getActiveTab();
                // Commands the chat window handles locally are not sent; the method then reaches
                // the return below.
                if (message.startsWith("/")) {
                    // commands the chat window does not handle itself go to the server
                    if (!chat.runCommand(message)) {
                        game.send(game.packet(CommandPacket.class).setCommand(message));
                        return;
                    }
                } else {
                    // Read-only channels print a grey local notice instead of sending anything.
                    if (!tab.getChannel().writable) {
                        chat.print(tab.getChannel(), bundle.get("you_cannot_talk_in_this_channel"), "#bfbfbf");
                        return;
                    }
                    // The active tab is cast to WhisperTab whenever its channel is WHISPER_CHAT;
                    // its partner id addresses the whisper packet.
                    if (tab.getChannel() == ChatChannel.WHISPER_CHAT) {
                        game.send(game.packet(WhisperPacket.class)
                                .setWhisper(((WhisperTab) tab).getPlayerId(), message));
                        return;
                    }
                    game.send(game.packet(ChatPacket.class).setMessage(message, tab.getChannel()));
                }
            }
            return;
        }
        // Empty or null text acts as a switch: it closes an open field, or otherwise announces
        // typing and opens it.
        if (chatField.isVisible()) {
            closeChatInput();
            return;
        }
        game.send(game.packet(TypingStatePacket.class).setState(TypingState.CHATTING));
        chatField.setVisible(true);
        mapChatButton.setVisible(true);
        // The field gets keyboard focus, which makes keyDown pass later keys through to it.
        stage.setKeyboardFocus(chatField);
    }

    /* ================= drawing ================= */

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        fpsLabel.setText(Gdx.graphics.getFramesPerSecond() + "fps");
        Entity player = game.getEngine().getPlayer();
        Mappers mappers = game.getMappers();
        // Colour bands: 0 to 300 ms green, 301 to 400 yellow, 401 to 500 orange, above 500 red;
        // for example 350 ms gives yellow.
        if (player != null && mappers.network.has(player)) {
            if (mappers.network.get(player).stale) {
                pingLabel.setText("--ms");
                pingLabel.setColor(Color.RED);
            } else {
                if (ping <= 300L) {
                    pingLabel.setColor(Color.GREEN);
                } else if (ping > 300L && ping <= 400L) {
                    pingLabel.setColor(Color.YELLOW);
                } else if (ping > 400L && ping <= 500L) {
                    pingLabel.setColor(Color.ORANGE);
                } else {
                    pingLabel.setColor(Color.RED);
                }
            }
        }
        // keep the split position and the chat scroll when the layout heights change
        if (layoutSystem != null) {
            // splitPane has a stage only while it is in the layout, that is while the chat is
            // docked; after a height change its current split is saved so rebuildLayout can
            // restore it.
            if (topBar != null && bottomTable != null
                    && layoutSystem.heightsChanged(topBar.getHeight(), bottomTable.getHeight())
                    && splitPane.getStage() != null) {
                splitAmount = splitPane.getSplitAmount();
                windows.get(ChatWindow.class).scrollToBottom();
            }
        }
    }

    /* ================= build ================= */

    @Override
    protected void build(Stage stage, Skin skin, WindowManager windowManager, I18NBundle bundle,
            Resources resources, ClientGame game) {
        // Created with no widgets; rebuildLayout sets both halves each time the chat is docked.
        splitPane = new ExperienceBarSplitPane(null, null, true, game, skin);
        splitPane.setSplitAmount(splitAmount);
        chatField = new ChatField("", skin);
        chatField.setMaxLength(MAX_CHAT_LENGTH);
        chatField.setVisible(false);
        playerFrame = new PlayerFrame(game, bundle, skin);
        expBar = new ExperienceBar("horizontal-exp-bar", game, skin);

        inventoryButton = new IconThumbButton(skin, "inventory", game);
        inventoryButton.setAccentColor(Color.ORANGE);
        inventoryButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                windowManager.toggle(InventoryWindow.class);
            }
        });
        // The tooltip shows the keyboard shortcut next to the localized name.
        inventoryButton.addListener(new HintTooltip(bundle.get("inventory") + " [LIGHT_GRAY](I)", skin, this.game));

        menuButton = new IconThumbButton(skin, "menu", game);
        menuButton.setAccentColor(Color.RED);
        menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                windowManager.toggle(MenuWindow.class);
            }
        });
        menuButton.addListener(new HintTooltip(bundle.get("menu") + " [LIGHT_GRAY](Esc)", skin, this.game));

        Mappers mappers = game.getMappers();
        targetButton = new TargetButton(skin, this.game);
        // opens the details window for the current target
        targetButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Dead or missing targets open nothing; NPC monsters and players each get the
                // shared details window set up first, and any other creature type does nothing.
                if (targetButton.getTarget() != null && !mappers.dead.has(targetButton.getTarget())) {
                    CreatureComponent creature = mappers.creature.get(targetButton.getTarget());
                    switch (creature.type) {
                        case NPC_MONSTER: {
                            DetailsWindow details = windowManager.get(DetailsWindow.class);
                            details.setup(bundle.get("creature_details"), GameHud.this);
                            windowManager.show(details);
                            windowManager.get(MonsterDetails.class).show(targetButton.getTarget());
                            break;
                        }
                        case PLAYER: {
                            DetailsWindow details = windowManager.get(DetailsWindow.class);
                            details.setup(bundle.get("creature_details"), GameHud.this);
                            windowManager.show(details);
                            windowManager.get(PlayerDetails.class)
                                    .show(creature.id, creature.name, creature.appearance, GameHud.this);
                            return;
                        }
                        default:
                            break;
                    }
                }
            }
        });
        targetButton.addListener(new HintTooltip(bundle.get("target"), skin, this.game));

        mapChatButton = new ThumbButton("map-chat", game, skin);
        // Cleared listeners leave the button without its default click handling.
        mapChatButton.clearListeners();
        mapChatButton.setVisible(false);
        mapChatButton.setIconColor(Color.YELLOW);
        Color white = Color.WHITE;
        new Color(white).a = 1.0F;
        new Color(white).a = 0.5F;

        fpsLabel = new Label("0fps", skin, "map");
        pingLabel = new Label("0ms", skin, "map");
        effectBar = new EffectBar(skin, this.game);
        noticeBanner = new NoticeBanner(skin, this.game);
        chatToggle = new ChatToggleButton(skin, this.game);
        // Toggled once here so the HUD starts in the mode it has after this call; rebuildLayout
        // below reads that state.
        chatToggle.toggle();
        chatToggle.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                toggleChatMode();
            }
        });
        topBar = new TopBar(this.game, skin);
        // Input is disabled from the start; enableInput must be called before the top buttons and
        // action bar respond.
        disableInput();
        rebuildLayout(true);
        windowManager.setLocked(false);
    }

    /* ================= layout ================= */

    /** Lays the HUD out again; narrow screens get a smaller chat row above the bottom bar. */
    public void rebuildLayout(boolean landscape) {
        // clear() removes every child, so this method can run any number of times on the same
        // widgets.
        clear();
        Table table = new Table();
        // The main table has two columns: the top bar, notice banner, spacer and bottom bar span
        // both, while the top row splits into left and right groups.
        table.add(topBar).expandX().fillX().colspan(2).row();

        Table topLeft = new Table();
        topLeft.add(playerFrame).left().padLeft(5.0F).padTop(5.0F);
        topLeft.row();
        topLeft.add(effectBar).padLeft(5.0F).padTop(5.0F).height(35.0F).left();
        table.add(topLeft).top().left().expandX();

        targetButton.setSide(IconThumbButton.Side.TOP);
        inventoryButton.setSide(IconThumbButton.Side.TOP);
        menuButton.setSide(IconThumbButton.Side.TOP);
        Table topRight = new Table();
        topRight.add(targetButton).size(55.0F).padLeft(10.0F);
        topRight.add(inventoryButton).size(55.0F).padLeft(10.0F);
        topRight.add(menuButton).size(55.0F).padLeft(10.0F).padRight(10.0F);
        table.add(topRight).top().right().expandX().row();

        table.add(noticeBanner).pad(10.0F).center().colspan(2).row();
        // An empty expanding cell takes up the free space and pushes the bottom bar down.
        table.add().colspan(2).expand().row();

        Table chatRow = new Table();
        if (chatToggle.isCollapsed()) {
            chatRow.add(mapChatButton).size(26.0F);
            chatRow.add(chatField).expandX().fillX();
        } else {
            chatRow.add(chatField).expandX().fillX();
        }
        if (game.getApplicationType() == Application.ApplicationType.Desktop) {
            // On desktop the action bar becomes compact below 850 scaled pixels; for example width
            // 800 at scale 1.0 is compact.
            actionBar.setCompact(Gdx.graphics.getWidth() < game.getConfig().getDisplay().scale * 850.0F);
        }
        // Below 1100 scaled pixels the chat field gets its own row above the bottom bar, 370 wide
        // under 850 and 619 otherwise; width 900 at scale 1.0 gives 619. Wider screens place it
        // inside the bottom bar instead.
        if (Gdx.graphics.getWidth() < game.getConfig().getDisplay().scale * 1100.0F) {
            int width = Gdx.graphics.getWidth() < game.getConfig().getDisplay().scale * 850.0F ? 370 : 619;
            table.add(chatRow).width(width).bottom().left().padLeft(5.0F).padTop(5.0F).padRight(10.0F);
            table.add().row();
        }

        Table stats = new Table();
        stats.add(pingLabel);
        stats.add(fpsLabel).padLeft(10.0F);

        Table bottomBar = new Table();
        bottomBar.bottom();
        bottomBar.add(actionBar).left();
        // Each branch places the chat field and map-chat button once, so neither is added to two
        // cells.
        if (Gdx.graphics.getWidth() < game.getConfig().getDisplay().scale * 1100.0F) {
            bottomBar.add(stats).expandX().right().bottom().padRight(10.0F).padLeft(10.0F).padBottom(2.0F);
        } else {
            if (chatToggle.isCollapsed()) {
                bottomBar.add(mapChatButton).padLeft(15.0F).size(26.0F).padTop(36.0F);
                bottomBar.add(chatField).expandX().fillX().padTop(36.0F);
            } else {
                bottomBar.add(chatField).expandX().fillX().padLeft(15.0F).padTop(36.0F);
            }
            bottomBar.add(stats).bottom().padRight(10.0F).padLeft(10.0F).padBottom(2.0F);
        }
        bottomBar.add(chatToggle).size(55.0F).padRight(10.0F).bottom();
        table.add(bottomBar).expandX().fillX().bottom().left().padLeft(6.0F).padTop(5.0F).colspan(2).row();

        ChatWindow chat = windows.get(ChatWindow.class);
        // Collapsed mode puts a 6-pixel experience bar under the table and no chat window.
        if (chatToggle.isCollapsed()) {
            bottomTable = new Table();
            bottomTable.add(expBar).expandX().fillX().height(6.0F);
            add(table).expand().fill().row();
            add(bottomTable).expandX().fillX();
            return;
        }
        bottomTable = new Table();
        bottomTable.add(chat).expand().fill();
        splitPane.setFirstWidget(table);
        splitPane.setSecondWidget(bottomTable);
        add(splitPane).expand().fill();
        // Layout runs once so the pane has its size before the saved split amount is applied, and
        // the chat then scrolls to its latest line.
        invalidate();
        layout();
        splitPane.setSplitAmount(splitAmount);
        windows.get(ChatWindow.class).scrollToBottom();
    }

    /* ================= messages ================= */

    @Override
    protected void registerHandlers(MessageRouter router, WindowManager windowManager, ClientGame game) {
        // Notices from the router show in the banner; target updates feed the target button used
        // by its details listener.
        router.register(NoticeMessage.class,
                (MessageHandler<NoticeMessage>) message -> noticeBanner.show(message.getNotice()));
        router.register(TargetMessage.class,
                (MessageHandler<TargetMessage>) message -> targetButton.setTarget(message.getTarget()));
    }
}
