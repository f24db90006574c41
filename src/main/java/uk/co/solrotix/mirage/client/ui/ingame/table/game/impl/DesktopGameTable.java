/*
 * Builds and runs the desktop in-game HUD: status icons, a vitals bar, the target, inventory and
 * menu buttons, a hotkey bar, a chat input field and a chat pane that can be hidden or shown.
 * constructTable creates every widget once. layout clears the table and rebuilds the whole widget
 * tree from those same widgets each time chat visibility changes or the window is resized. draw
 * refreshes the fps and latency labels every frame and feeds HUD heights to the camera, while
 * processKeyDown sends keys to the chat field, to screen shortcuts or to the hotkey bar. The
 * fields lastActiveChatChannel, whisperChatId and splitPaneValue carry chat and divider state
 * across those rebuilds.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.game.impl;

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
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.input.movement.KeyboardMovementSystem;
import uk.co.solrotix.mirage.client.game.system.render.CameraPositionSystem;
import uk.co.solrotix.mirage.client.ui.component.ExtendedFontTextField;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;
import uk.co.solrotix.mirage.client.ui.component.hotkeys.HotkeyBar;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ChatVisibilityButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.EdgeOfScreenThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.RegenDisabledButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.StatusEffectButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.TargetThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.vitals.HudVitalsTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidCharacterOverviewTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatroomTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.WhisperChatroomTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.game.MainGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.game.OnscreenNotificationButton;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.chatcommand.ChatCommandCallback;
import uk.co.solrotix.mirage.shared.network.action.request.ChatMessageRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.action.request.WhisperMessageRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.statics.MapType;

/**
 * Desktop variant of MainGameTable; the base class supplies ingameScreen, stage, skin, mirageGame
 * and componentRetriever, which every method here uses.
 */
public class DesktopGameTable extends MainGameTable {
    protected Label fpsLabel, latencyLabel;
    /**
     * Last value passed to setLatency; draw reads it every frame to pick the label colour, so it
     * starts at 0 and shows green until the first update.
     */
    protected long latency = 0;
    protected EdgeOfScreenThumbButton inventoryButton, menuButton;
    protected RegenDisabledButton regenDisabledButton;
    /**
     * Status indicators that have no click behaviour; the zone button is driven by setMapType and
     * the others through their getters.
     */
    protected StatusEffectButton safeButton, combatButton, hungryButton, zoneButton, drunkButton;
    protected ProgressBar experienceBar;
    protected TargetThumbButton targetButton;

    protected ChatVisibilityButton chatVisibilityButton;

    private ThumbButton chatChannelIndicator;

    /**
     * Rebuilt on every layout call; it holds the experience bar, plus the chat pane when chat is
     * visible. It stays null until the first layout, which is why draw checks it before reading
     * its height.
     */
    private Table bottomTable;

    private CameraPositionSystem cameraPositionSystem;

    private HudVitalsTable hudVitalsTable;

    /**
     * Divider fraction for the split pane, starting at 0.71. draw copies the pane's current amount
     * into it whenever the camera offsets change, and each rebuild with chat visible applies it
     * again, so a dragged divider keeps its place across hide and show.
     */
    private float splitPaneValue = 0.71f;

    /**
     * Null until chat is first shown; each layout with chat visible replaces it with a new
     * SplitPane.
     */
    private SplitPane splitPane;

    /**
     * Channel to restore when the chat pane is shown again; it starts as MAP and is captured each
     * time the pane is hidden.
     */
    private ChatChannel lastActiveChatChannel;

    private HotkeyBar hotkeyBar;

    private OnscreenNotificationButton onscreenNotificationButton;

    private ExtendedFontTextField chatTextField;

    /**
     * Creature id of the whisper partner, captured when chat is hidden while a whisper room is
     * active, so showing chat again reopens that conversation.
     */
    private int whisperChatId;

    public DesktopGameTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);

        // The camera system is fetched once here; draw checks it for null before each use.
        cameraPositionSystem = mirageGame.getIngameEngine().getSystem(CameraPositionSystem.class);

        lastActiveChatChannel = ChatChannel.MAP;
    }

    @Override
    protected void constructTable() {

        // Max length 200 matches the 200-character check in sayMessage. The field starts hidden
        // and is revealed only when sayMessage receives empty input.
        chatTextField = new ExtendedFontTextField("", skin);
        chatTextField.setMaxLength(200);
        chatTextField.setVisible(false);

        // Created vertical; layout switches both orientation and style to suit the chat visibility
        // each time it runs.
        experienceBar = new ProgressBar(skin, "vertical-exp-bar");
        experienceBar.setOrientation(ProgressBar.Orientation.VERTICAL);
        experienceBar.setBarColor(Color.YELLOW);

        inventoryButton = new EdgeOfScreenThumbButton(skin, "inventory");
        inventoryButton.setPressedColor(Color.ORANGE);
        // Opens the character overview table, the same table the keyboard shortcuts in
        // processKeyDown activate.
        inventoryButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getAndroidCharacterTable());
            }
        });

        menuButton = new EdgeOfScreenThumbButton(skin, "menu");
        menuButton.setPressedColor(Color.RED);
        menuButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
            }
        });

        targetButton = new TargetThumbButton(skin, mirageGame);
        // Opens a details screen for the current target, chosen by creature type; nothing happens
        // when there is no target.
        targetButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (targetButton.getTargetEntity() != null) {
                    // Entities that carry the removal component are ignored, so no details screen
                    // opens for them.
                    if (componentRetriever.REMOVAL.has(targetButton.getTargetEntity())) return;
                    CreatureDataComponent creatureDataComponent = componentRetriever.CREATURE_DATA.get(targetButton.getTargetEntity());

                    switch (creatureDataComponent.creatureType) {
                        case NPC_MONSTER: {
                            // The loading table is loaded with a title and this table, made
                            // active, and only then is the details table given its target; the
                            // player branch below follows the same order.
                            AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
                            androidLoadingTable.load("NPC Details", DesktopGameTable.this);
                            ingameScreen.setActiveTable(androidLoadingTable);

                            ingameScreen.getAndroidNpcDetailsTable().setContextTarget(targetButton.getTargetEntity());

                            break;
                        }
                        case PLAYER: {
                            AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
                            androidLoadingTable.load("Player Details", DesktopGameTable.this);
                            ingameScreen.setActiveTable(androidLoadingTable);

                            // Player details take the id, name and vocation from the creature data
                            // rather than the entity itself, and this table as the last argument.
                            ingameScreen.getAndroidPlayerDetailsTable().setContextTarget(creatureDataComponent.creatureId, creatureDataComponent.name, creatureDataComponent.vocation, DesktopGameTable.this);
                            break;
                        }
                        // Other creature types leave the screen unchanged.
                        default:
                            break;
                    }
                }
            }
        });

        safeButton = new StatusEffectButton(skin, "safe");
        // Removing the listeners makes the icon display-only; the same is done for every status
        // icon below, and each starts hidden.
        safeButton.clearListeners();
        safeButton.setBackgroundColor(Color.SKY);
        safeButton.setVisible(false);

        combatButton = new StatusEffectButton(skin, "combat");
        combatButton.clearListeners();
        combatButton.setBackgroundColor(Color.RED);
        combatButton.setVisible(false);

        hungryButton = new StatusEffectButton(skin, "food");
        hungryButton.clearListeners();
        hungryButton.setBackgroundColor(Color.YELLOW);
        hungryButton.setVisible(false);

        zoneButton = new StatusEffectButton(skin, "pvp");
        zoneButton.clearListeners();
        zoneButton.setBackgroundColor(Color.RED);
        zoneButton.setVisible(false);

        drunkButton = new StatusEffectButton(skin, "drunk");
        drunkButton.clearListeners();
        drunkButton.setBackgroundColor(Color.PINK);
        drunkButton.setVisible(false);

        regenDisabledButton = new RegenDisabledButton(mirageGame, skin);

        // Shown next to the chat field only while the chat pane is hidden. In that state
        // toggleChatVisibility has switched input to the MAP channel, which this indicator's style
        // marks.
        chatChannelIndicator = new ThumbButton(skin, "map-chat");
        chatChannelIndicator.clearListeners();
        chatChannelIndicator.setVisible(false);
        chatChannelIndicator.setBackgroundColor(Color.YELLOW);

        Color whiteFullAlpha = new Color(Color.WHITE);
        whiteFullAlpha.a = 1.0f;
        Color whiteHalfAlpha = new Color(Color.WHITE);
        whiteHalfAlpha.a = 0.5f;

        // Placeholder texts until the first draw sets the fps and the first setLatency call sets
        // the ping.
        fpsLabel = new Label(0 + "fps", skin, "map");
        latencyLabel = new Label(0 + "ms", skin, "map");

        hotkeyBar = new HotkeyBar(mirageGame, skin);
        onscreenNotificationButton = new OnscreenNotificationButton(skin, mirageGame);
        onscreenNotificationButton.setVisible(false);
        chatVisibilityButton = new ChatVisibilityButton(skin, mirageGame);
        // layout reads isChatHidden to choose between the split-pane and the compact arrangement,
        // so this single toggle fixes which arrangement the first layout builds.
        chatVisibilityButton.toggle();
        chatVisibilityButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Clicks go through toggleChatVisibility so the channel is saved and restored
                // exactly as with the space-bar shortcut.
                toggleChatVisibility();
            }
        });

        hudVitalsTable = new HudVitalsTable(mirageGame, skin);

        // Interactive buttons start untouchable; enableButtons must be called before the player
        // can use them.
        disableButtons();

        // Builds the first widget tree from the widgets created above; it must come last because
        // layout adds all of them.
        layout(true);
    }

    @Override
    public void disableButtons() {
        inventoryButton.setTouchable(Touchable.disabled);
        menuButton.setTouchable(Touchable.disabled);
        targetButton.setTouchable(Touchable.disabled);
        hotkeyBar.setButtonsTouchable(Touchable.disabled, stage);
    }

    @Override
    public void enableButtons() {
        inventoryButton.setTouchable(Touchable.enabled);
        menuButton.setTouchable(Touchable.enabled);
        targetButton.setTouchable(Touchable.enabled);
        hotkeyBar.setButtonsTouchable(Touchable.enabled, stage);
    }

    /**
     * Reveals the chat pane only if it is currently hidden, so repeated calls do nothing once chat
     * is visible.
     */
    public void showChatUi() {
        if (!chatVisibilityButton.isChatHidden()) return;

        toggleChatVisibility();
    }

    /**
     * Flips the chat pane. Before showing, it restores the saved channel or whisper room; after
     * hiding, it records the active channel and switches input to MAP. Any open input is closed
     * and the tree rebuilt in between, because the text field moves between parents.
     */
    private void toggleChatVisibility() {
        if (chatVisibilityButton.isChatHidden()) {
            // A whisper channel is restored by creature id, since the channel value alone does not
            // say which conversation was open.
            if (lastActiveChatChannel == ChatChannel.WHISPER_CHAT) {
                ingameScreen.getChatGameTable().setActiveWhisperChannel(whisperChatId);
            } else {
                ingameScreen.getChatGameTable().setActiveChannel(lastActiveChatChannel, false);
            }
        }
        // Closes any open input and drops keyboard focus before the rebuild, sending the NONE
        // emote if the field was showing.
        exitChatText();
        chatVisibilityButton.toggle();
        layout(true);
        // After the toggle, true means the pane has just been hidden, so the current room is saved
        // before input is moved to MAP.
        if (chatVisibilityButton.isChatHidden()) {
            lastActiveChatChannel = ingameScreen.getChatGameTable().getActiveChatChannel();

            if (lastActiveChatChannel == ChatChannel.WHISPER_CHAT) {
                // The id is only updated when the active room is actually a WhisperChatroomTable;
                // otherwise the previously stored id is kept.
                if (ingameScreen.getChatGameTable().getActiveChatroomTable() instanceof WhisperChatroomTable) {
                    whisperChatId = ((WhisperChatroomTable) ingameScreen.getChatGameTable().getActiveChatroomTable()).getCreatureId();
                }
            }
            // While hidden, typed messages go to the MAP channel, which matches the map-chat
            // indicator beside the field.
            ingameScreen.getChatGameTable().setActiveChannel(ChatChannel.MAP, false);
        }
    }

    /**
     * Rebuilds the whole HUD from existing widgets. Row one is the vitals table, row two holds
     * status icons and notifications on the left and action buttons on the right, an optional row
     * holds the chat field on narrow screens, and the last row holds the hotkey bar. The result
     * goes directly in this table or into a split pane above the chat.
     */
    public void layout(boolean landscape) {

        // Removing all children lets the same widget instances be added again without duplicates.
        this.clear();

        Table topTable = new Table();
        Table topLeftTable = new Table();

        // Six 36-pixel status icons in one row, five of them with a 5-pixel gap on their right.
        topLeftTable.add(safeButton).size(36).padRight(5.0f);
        topLeftTable.add(regenDisabledButton).size(36).padRight(5.0f);
        topLeftTable.add(hungryButton).size(36).padRight(5.0f);
        topLeftTable.add(combatButton).size(36).padRight(5.0f);
        topLeftTable.add(zoneButton).size(36).padRight(5.0f);
        topLeftTable.add(drunkButton).size(36);

        // Spans both columns so the vitals bar runs the full width above the two-column rows.
        topTable.add(hudVitalsTable).expandX().fillX().colspan(2).row();

        Table leftTopTable = new Table();
        leftTopTable.add(topLeftTable).left().padLeft(5.0f).padTop(5.0f);
        leftTopTable.row();
        leftTopTable.add(onscreenNotificationButton).padLeft(5.0f).padTop(5.0f).height(35.0f).left();

        topTable.add(leftTopTable).top().left().expandX();

        targetButton.setOrientation(EdgeOfScreenThumbButton.Orientation.TOP);
        inventoryButton.setOrientation(EdgeOfScreenThumbButton.Orientation.TOP);
        menuButton.setOrientation(EdgeOfScreenThumbButton.Orientation.TOP);

        Table topRightTable = new Table();
        topRightTable.add(targetButton).size(55).padLeft(10.0f);
        topRightTable.add(inventoryButton).size(55).padLeft(10.0f);
        topRightTable.add(menuButton).size(55).padLeft(10.0f).padRight(10.0f);

        topTable.add(topRightTable).top().right().expand().row();

        Table chatVisibilityTable = new Table();

        // With chat hidden the channel indicator sits in front of the field; with chat shown only
        // the field is placed.
        if (chatVisibilityButton.isChatHidden()) {
            chatVisibilityTable.add(chatChannelIndicator).size(26);
            chatVisibilityTable.add(chatTextField).expandX().fillX();
        } else {
            chatVisibilityTable.add(chatTextField).expandX().fillX();
        }

        if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            // On desktop the hotkey bar gets a compact arrangement below 850 pixels of width.
            hotkeyBar.layoutDesktopLayout(Gdx.graphics.getWidth() < 850);
        }

        // FIXME calculate min chat width
        if (Gdx.graphics.getWidth() < 1100) {
            // Windows narrower than 1100 pixels get the chat field on its own row: an 800-pixel
            // window gives a 370-pixel field, a 1000-pixel window gives 619. Wider windows skip
            // this and place the field in the bottom row.
            int chatWidth = Gdx.graphics.getWidth() < 850 ? 370 : 619;
            topTable.add(chatVisibilityTable).width(chatWidth).bottom().left().padLeft(5.0f).padTop(5.0f).padRight(10.0f);
            // An empty cell fills the second column before the row is closed.
            topTable.add().row();
        }

        Table latencyFpsTable = new Table();

        latencyFpsTable.add(latencyLabel);
        latencyFpsTable.add(fpsLabel).padLeft(10.0f);

        // The bottom row always starts with the hotkey bar and ends with the chat visibility
        // button.
        Table bottomLeftTable = new Table();
        bottomLeftTable.bottom();
        bottomLeftTable.add(hotkeyBar).left();

        // FIXME calculate min chat width
        if (Gdx.graphics.getWidth() < 1100) {
            // Narrow screens keep the chat field in the top table so it does not overlap the hotkey bar
            bottomLeftTable.add(latencyFpsTable).expandX().right().bottom().padRight(10.0f).padLeft(10.0f).padBottom(2.0f);
        } else {
            // Wide layout: the indicator (hidden mode only) and the field sit between the hotkey
            // bar and the latency labels, pushed down by 36 pixels of top padding.
            if (chatVisibilityButton.isChatHidden()) {
                bottomLeftTable.add(chatChannelIndicator).padLeft(15.0f).size(26).padTop(36);
                bottomLeftTable.add(chatTextField).expandX().fillX().padTop(36);
            } else {
                bottomLeftTable.add(chatTextField).expandX().fillX().padLeft(15.0f).padTop(36);
            }

            bottomLeftTable.add(latencyFpsTable).bottom().padRight(10.0f).padLeft(10.0f).padBottom(2.0f);
        }

        bottomLeftTable.add(chatVisibilityButton).size(55).padRight(10.0f).bottom();

        topTable.add(bottomLeftTable).expandX().fillX().bottom().left().padLeft(6.0f).padTop(5.0f).colspan(2).row();

        ChatGameTable chatGameTable = ingameScreen.getChatGameTable();

        // Hidden chat: a 4-pixel horizontal experience bar runs under the HUD and no chat pane is
        // added.
        if (chatVisibilityButton.isChatHidden()) {
            experienceBar.setOrientation(ProgressBar.Orientation.HORIZONTAL);
            experienceBar.setStyle(this.getSkin().get("horizontal-exp-bar", ProgressBar.ExperienceBarStyle.class));
            bottomTable = new Table();
            bottomTable.add(experienceBar).expandX().fillX().height(4);

            this.add(topTable).expand().fill().row();
            this.add(bottomTable).expandX().fillX();
        } else {
            // Visible chat: a 4-pixel vertical experience bar sits beside the chat table, and both
            // form the lower side of a vertical split pane under the HUD.
            experienceBar.setOrientation(ProgressBar.Orientation.VERTICAL);
            experienceBar.setStyle(this.getSkin().get("vertical-exp-bar", ProgressBar.ExperienceBarStyle.class));
            bottomTable = new Table();
            bottomTable.add(experienceBar).expandY().fillY().width(4);
            bottomTable.add(chatGameTable).expand().fill();

            splitPane = new SplitPane(topTable, bottomTable, true, skin);
            this.add(splitPane).expand().fill();

            // The layout is forced before applying the saved fraction so the new split pane has
            // its size when the divider is set.
            this.invalidate();
            this.layout();

            splitPane.setSplitAmount(splitPaneValue);

            // Keeps the newest messages in view after the chat table is re-parented.
            ingameScreen.getChatGameTable().scrollToBottom();
        }

    }

    /**
     * Runs every frame after the children are drawn, refreshing the labels and syncing camera
     * offsets with the HUD size.
     */
    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);

        fpsLabel.setText(Gdx.graphics.getFramesPerSecond() + "fps");

        if(mirageGame.getIngameEngine().getPlayerEntity() != null) {
            // While the player is flagged as lagged out the label shows "--ms" in red and the
            // stored latency is ignored; the number comes back on the next setLatency call.
            if (componentRetriever.THE_PLAYER.get(mirageGame.getIngameEngine().getPlayerEntity()).pingLaggedOutCooldown) {
                latencyLabel.setText("--ms");
                latencyLabel.setColor(Color.RED);
            } else {
                // Colour bands: up to 300 ms green, 301 to 400 yellow, 401 to 500 orange, above
                // 500 red; for example 350 ms is yellow and 520 ms is red.
                if (latency <= 300) {
                    latencyLabel.setColor(Color.GREEN);
                } else if (latency > 300 && latency <= 400) {
                    latencyLabel.setColor(Color.YELLOW);
                } else if (latency > 400 && latency <= 500) {
                    latencyLabel.setColor(Color.ORANGE);
                } else {
                    latencyLabel.setColor(Color.RED);
                }
            }
        }

        // bottomTable is null until the first layout, so the camera is not updated before then.
        if (cameraPositionSystem != null && hudVitalsTable != null && bottomTable != null) {
            // The camera gets the vitals height and the bottom table height. When it reports true,
            // the current divider position is saved and the chat is scrolled down; this step is
            // skipped while no split pane has been built.
            if (cameraPositionSystem.setYOffsets(hudVitalsTable.getHeight(), bottomTable.getHeight())) {
                if (splitPane != null) {
                    splitPaneValue = splitPane.getSplitAmount();
                    ingameScreen.getChatGameTable().scrollToBottom();
                }
            }
        }
    }

    /**
     * Empty or null input toggles the input field open or closed. Other input closes the field and
     * is trimmed, then run as a slash command or sent to the active chat room's channel.
     */
    public void sayMessage(String message) {
        if (message == null || message.isEmpty()) {
            if (chatTextField.isVisible()) {
                exitChatText();
            } else {
                // The CHATTING emote is sent while the field is open; exitChatText sends NONE when
                // it closes.
                mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.CHATTING));

                chatTextField.setVisible(true);
                chatChannelIndicator.setVisible(true);

                // With focus on the field, processKeyDown passes every key except Enter through to
                // it.
                stage.setKeyboardFocus(chatTextField);
            }
            return;
        }

        // The field is cleared here, but message already holds its text, so nothing typed is lost.
        exitChatText();

        String messageToSend = message.trim();

        // Whitespace-only input such as "   " trims to empty and is dropped, as is anything over
        // 200 characters.
        if (messageToSend.length() > 200 || messageToSend.isEmpty()) {
            return;
        }

        ChatGameTable chatGameTable = ingameScreen.getChatGameTable();
        ChatroomTable activeChatroomTable = chatGameTable.getActiveChatroomTable();

        if (messageToSend.startsWith("/")) {
            // Commands the client doesn't handle itself are sent to the server
            if (!chatGameTable.handleClientCommand(messageToSend)) {
                mirageGame.perform(
                        mirageGame.newAction(ChatCommandCallback.class).build(messageToSend)
                );
            }
        } else {
            // Check channel permissions
            if (!activeChatroomTable.getChatChannel().chatEnabled) {
                // The refusal notice is posted to the same channel the player tried to use, and
                // nothing is sent.
                chatGameTable.addNotification(activeChatroomTable.getChatChannel(), "You cannot talk in this channel.", ChatMessageType.INFO_NOTIFICATION);
                return;
            }

            if (activeChatroomTable.getChatChannel() == ChatChannel.WHISPER_CHAT) {
                // The cast relies on the active room being a WhisperChatroomTable whenever the
                // channel is WHISPER_CHAT.
                mirageGame.perform(
                        mirageGame.newAction(WhisperMessageRequest.class).build(((WhisperChatroomTable) activeChatroomTable).getCreatureId(), messageToSend)
                );
            } else {
                // Send chat message to server
                mirageGame.perform(
                        mirageGame.newAction(ChatMessageRequest.class).build(messageToSend, activeChatroomTable.getChatChannel())
                );
            }
        }
    }

    /**
     * Called for Enter: movement is stopped first, then the field's current text is passed to
     * sayMessage, so empty text opens the field and filled text sends it.
     */
    public void handleChatInput() {
        mirageGame.getIngameEngine().getSystem(KeyboardMovementSystem.class).stopMoving();

        sayMessage(chatTextField.getText());
    }

    /**
     * Closes the input. The NONE emote is sent only when the field was visible, pairing it with
     * the CHATTING emote sent on open, so repeated calls send nothing extra.
     */
    public void exitChatText() {
        if (chatTextField.isVisible()) {
            mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NONE));
        }

        chatTextField.setText("");
        chatTextField.setVisible(false);
        chatChannelIndicator.setVisible(false);
        // Clearing focus makes processKeyDown handle shortcuts and hotkeys again instead of
        // leaving keys to the text field.
        stage.setKeyboardFocus(null);
    }

    @Override
    public void resize(int width, int height) {
        layout(width > height);
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Starts with the input closed and no keyboard focus, then passes the stage on to the
        // vitals table.
        exitChatText();
        hudVitalsTable.afterAddingToStage(stage);
    }

    /**
     * Stores the value for draw's colour bands and updates the text straight away; the colour
     * changes on the next frame.
     */
    @Override
    public void setLatency(long latency) {
        this.latency = latency;
        latencyLabel.setText(latency + "ms");
    }

    @Override
    public void setMapType(MapType mapType) {
        // Reuses the zone icon with a different style and colour per map type: PVP red, TOWN
        // green, ARENA orange.
        StatusEffectButton zoneButtonState = zoneButton;

        switch (mapType) {
            case PVP: {
                zoneButtonState.setStyle(skin.get("pvp", ThumbButton.ThumbButtonStyle.class));
                zoneButtonState.setBackgroundColor(Color.RED);
                zoneButtonState.setVisible(true);
                break;
            }
            case TOWN: {
                zoneButtonState.setStyle(skin.get("town", ThumbButton.ThumbButtonStyle.class));
                zoneButtonState.setBackgroundColor(Color.GREEN);
                zoneButtonState.setVisible(true);
                break;
            }
            case ARENA: {
                zoneButtonState.setStyle(skin.get("arena", ThumbButton.ThumbButtonStyle.class));
                zoneButtonState.setBackgroundColor(Color.ORANGE);
                zoneButtonState.setVisible(true);
                break;
            }
            // Any other map type hides the zone icon.
            default: {
                zoneButtonState.setVisible(false);
                break;
            }
        }
    }

    @Override
    public ThumbButton getHungryButton() {
        return hungryButton;
    }

    @Override
    public ThumbButton getCombatButton() {
        return combatButton;
    }

    @Override
    public ThumbButton getSafeButton() {
        return safeButton;
    }

    @Override
    public ThumbButton getDrunkButton() {
        return drunkButton;
    }

    @Override
    public ProgressBar getExperienceBar() {
        return experienceBar;
    }

    @Override
    public TargetThumbButton getTargetButton() {
        return targetButton;
    }

    @Override
    public RegenDisabledButton getRegenDisabledButton() {
        return regenDisabledButton;
    }

    @Override
    public void evaluateHotkeyStates() {
        hotkeyBar.evaluateHotkeyStates();
    }

    @Override
    public void loadHotkeys(HeroDTO hero) {
        hotkeyBar.loadHotkeys(hero);
    }

    /**
     * New chat, party and whisper messages are each passed to the chat visibility button, which
     * receives a separate call per kind.
     */
    @Override
    public void newChatMessages() {
        chatVisibilityButton.chatMessage();
    }

    @Override
    public void newPartyMessages() {
        chatVisibilityButton.partyMessage();
    }

    @Override
    public void newWhispers() {
        chatVisibilityButton.whisperMessage();
    }

    @Override
    public OnscreenNotificationButton getOnscreenNotificationButton() {
        return onscreenNotificationButton;
    }

    /**
     * Key routing: Enter always goes to chat input; while the field has focus every other key
     * returns false so it reaches the field. Otherwise letter shortcuts open tabs, space toggles
     * chat, and remaining keys try hotkeys and then the visible chat table.
     */
    @Override
    public boolean processKeyDown(int keycode) {
        // Checked before the focus test so Enter can both open and submit the field.
        if (keycode == Input.Keys.ENTER) {
            handleChatInput();
            return true;
        }

        if (chatTextField.equals(stage.getKeyboardFocus())) {
            return false;
        }

        AndroidCharacterOverviewTable androidCharacterOverviewTable = ingameScreen.getAndroidCharacterTable();

        switch (keycode) {
            case Input.Keys.C: {
                // Firing the tab button's change event selects that tab before the overview table
                // is made active; the other letter shortcuts follow the same pattern with their
                // own tab.
                androidCharacterOverviewTable.getEquipmentBtn().fire(new ChangeListener.ChangeEvent());
                ingameScreen.setActiveTable(androidCharacterOverviewTable);
                return true;
            }
            case Input.Keys.L: {
                androidCharacterOverviewTable.getAppearanceBtn().fire(new ChangeListener.ChangeEvent());
                ingameScreen.setActiveTable(androidCharacterOverviewTable);
                return true;
            }
            case Input.Keys.F: {
                androidCharacterOverviewTable.getFriendsBtn().fire(new ChangeListener.ChangeEvent());
                ingameScreen.setActiveTable(androidCharacterOverviewTable);
                return true;
            }
            case Input.Keys.P: {
                androidCharacterOverviewTable.getPartyBtn().fire(new ChangeListener.ChangeEvent());
                ingameScreen.setActiveTable(androidCharacterOverviewTable);
                return true;
            }
            case Input.Keys.T: {
                androidCharacterOverviewTable.getHighScoresBtn().fire(new ChangeListener.ChangeEvent());
                ingameScreen.setActiveTable(androidCharacterOverviewTable);
                return true;
            }
            case Input.Keys.X: {
                androidCharacterOverviewTable.getStatsBtn().fire(new ChangeListener.ChangeEvent());
                ingameScreen.setActiveTable(androidCharacterOverviewTable);
                return true;
            }
            case Input.Keys.SPACE: {
                // Space flips the chat pane exactly as a click on the visibility button does.
                toggleChatVisibility();
                return true;
            }
            case Input.Keys.I: {
                androidCharacterOverviewTable.getInventoryBtn().fire(new ChangeListener.ChangeEvent());
                ingameScreen.setActiveTable(androidCharacterOverviewTable);
                return true;
            }
            case Input.Keys.H: {
                androidCharacterOverviewTable.getHotkeysBtn().fire(new ChangeListener.ChangeEvent());
                ingameScreen.setActiveTable(androidCharacterOverviewTable);
                return true;
            }
            default: {
                // Unclaimed keys go to the hotkey layout first; only when chat is visible are
                // leftovers passed to the chat table, and with chat hidden they go unhandled.
                if (checkHotkeyInput(keycode)) {
                    return true;
                } else if (chatVisibilityButton.isChatHidden()) {
                    return false;
                } else {
                    return ingameScreen.getChatGameTable().processKeyDown(keycode);
                }
            }
        }
    }

    /**
     * Maps a key to a hotkey bar button using the saved layout preference and fires it. It returns
     * true when a button fired and false for keys the layout does not use; number-row and numpad
     * keys behave the same.
     */
    private boolean checkHotkeyInput(int keycode) {
        switch (mirageGame.getPreferencesService().getHotkeyLayoutPreference()) {
            // Q, E and R fire spell buttons A to C, and keys 1 to 6 fire hotkey buttons A to F.
            case Q_E_R: {
                switch (keycode) {
                    case Input.Keys.Q: {
                        hotkeyBar.getSpellThumbButtonA().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.E: {
                        hotkeyBar.getSpellThumbButtonB().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.R: {
                        hotkeyBar.getSpellThumbButtonC().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_1:
                    case Input.Keys.NUM_1: {
                        hotkeyBar.getHotkeyThumbButtonA().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_2:
                    case Input.Keys.NUM_2: {
                        hotkeyBar.getHotkeyThumbButtonB().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_3:
                    case Input.Keys.NUM_3: {
                        hotkeyBar.getHotkeyThumbButtonC().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_4:
                    case Input.Keys.NUM_4: {
                        hotkeyBar.getHotkeyThumbButtonD().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_5:
                    case Input.Keys.NUM_5: {
                        hotkeyBar.getHotkeyThumbButtonE().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_6:
                    case Input.Keys.NUM_6: {
                        hotkeyBar.getHotkeyThumbButtonF().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                }
                // Keys not matched above fall out of the inner switch and reach the final return
                // false.
                break;
            }
            // F1 to F3 fire spell buttons A to C, and keys 1 to 6 fire hotkey buttons A to F.
            case F_KEYS: {
                switch (keycode) {
                    case Input.Keys.NUMPAD_1:
                    case Input.Keys.NUM_1: {
                        hotkeyBar.getHotkeyThumbButtonA().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_2:
                    case Input.Keys.NUM_2: {
                        hotkeyBar.getHotkeyThumbButtonB().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_3:
                    case Input.Keys.NUM_3: {
                        hotkeyBar.getHotkeyThumbButtonC().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_4:
                    case Input.Keys.NUM_4: {
                        hotkeyBar.getHotkeyThumbButtonD().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_5:
                    case Input.Keys.NUM_5: {
                        hotkeyBar.getHotkeyThumbButtonE().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_6:
                    case Input.Keys.NUM_6: {
                        hotkeyBar.getHotkeyThumbButtonF().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.F1: {
                        hotkeyBar.getSpellThumbButtonA().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.F2: {
                        hotkeyBar.getSpellThumbButtonB().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.F3: {
                        hotkeyBar.getSpellThumbButtonC().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                }
                break;
            }
            // Keys 1 to 3 fire spell buttons A to C and keys 4 to 9 fire hotkey buttons A to F, so
            // pressing 4 fires hotkey A and pressing 9 fires hotkey F.
            case NUMERIC_KEYS: {
                switch (keycode) {
                    case Input.Keys.NUMPAD_1:
                    case Input.Keys.NUM_1: {
                        hotkeyBar.getSpellThumbButtonA().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_2:
                    case Input.Keys.NUM_2: {
                        hotkeyBar.getSpellThumbButtonB().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_3:
                    case Input.Keys.NUM_3: {
                        hotkeyBar.getSpellThumbButtonC().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_4:
                    case Input.Keys.NUM_4: {
                        hotkeyBar.getHotkeyThumbButtonA().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_5:
                    case Input.Keys.NUM_5: {
                        hotkeyBar.getHotkeyThumbButtonB().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_6:
                    case Input.Keys.NUM_6: {
                        hotkeyBar.getHotkeyThumbButtonC().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_7:
                    case Input.Keys.NUM_7: {
                        hotkeyBar.getHotkeyThumbButtonD().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_8:
                    case Input.Keys.NUM_8: {
                        hotkeyBar.getHotkeyThumbButtonE().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                    case Input.Keys.NUMPAD_9:
                    case Input.Keys.NUM_9: {
                        hotkeyBar.getHotkeyThumbButtonF().fire(new ChangeListener.ChangeEvent());
                        return true;
                    }
                }
                break;
            }
            // Any other preference value maps no keys.
            default:
                break;
        }

        return false;
    }

    @Override
    public void backPressed() {
        // Back opens the same menu table as the menu button.
        ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
    }

    @Override
    public HotkeyBar getHotkeyBar() {
        return hotkeyBar;
    }
}
