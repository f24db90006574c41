/*
 * Builds and runs the desktop game HUD. setup creates every widget once, rebuildLayout arranges
 * them in a vertical split pane on each resize, and bindEvents feeds server events into the icon
 * bar, the target button and the experience bar. Keys reach onKeyDown: Enter drives the chat entry
 * through toggleChatIfEnabled, hideChatInput and submitText, letter keys fire sidebar buttons, and
 * other keys fall through to the hotkeys and then the chat panel. fireMenuAction and
 * fireBackAction turn touch off and on for the buttons and keyTarget. draw refreshes the fps and
 * ping labels and saves the divider position for the next rebuild.
 */
package app.ui.chat;

import GaldaVio.EventListener;

import app.assets.GameAssetManager;
import app.chat.ChatPanel2;
import app.chat.WhisperChatPanel;
import app.combat2.CombatWaitDialog;
import app.combat2.ResistanceDialog;
import app.combat2.SidebarPanel;
import app.grid.SpawnComponent;
import app.grid.ItemSlots;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.item.type.ChatChannel;
import app.item.type.IconType;
import app.ui.hud.SkullIndicator;
import app.ui.menu.GameMenuScreen;
import app.ui.status.IconTimedLabelPanel;
import app.ui.status.PlayerNotification;
import app.ui.statusbar.StatusEffectBar;
import app.ClientGame;
import app.chat.ui.TradeScreen;
import allabex.ComponentMapperRegistry;
import client.ui.widget.ListenableTextField;
import game.chat.command.ChatCommandCallback;
import game.movement.KeyboardMovementSystem;
import game.util.EventManager;
import events.ProgressUpdateEvent;
import events.TargetChanged;
import messages.TextEvent;
import dortaRix.ChatMessageRequest;
import dortaRix.InteractionRequest;
import dortaRix.WhisperMessageRequest;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.DirectionalThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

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
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Desktop in-game HUD: status panels, target, inventory and menu buttons, the hotkey bar, the
 * ping and fps labels, and the chat with its entry field in a split pane below the game area.
 * It also maps keyboard shortcuts to those controls.
 */
public class ChatHud extends KeyEventRouter {

    protected SkullIndicator targetButton;
    protected DirectionalThumbButton menuButton;
    protected DirectionalThumbButton inventoryButton;
    protected Label fpsLabel;
    protected Label pingLabel;
    /**
     * Last ping in milliseconds; set by setTimestamp and read only by draw to choose the label
     * colour.
     */
    protected long pingMs = 0L;
    protected MirageProgressBar expBar;
    private StatusEffectBar statsPanel;
    /**
     * A game.hud.GameScreen, which is a different type from the GameScreen held in screen.
     */
    private game.hud.GameScreen healthPanel;
    private PlayerNotification toggleButton;
    private IconTimedLabelPanel iconBar;
    /**
     * Hidden whenever chat is closed; toggleChatIfEnabled tests its visibility to decide between
     * opening and closing.
     */
    private ListenableTextField chatField;
    /**
     * Created anew by each rebuildLayout and null before the first one.
     */
    private SplitPane splitPane;

    /**
     * Fraction of the split pane given to the game area. It is reapplied on every layout.
     */
    private float splitPaneValue = 0.71f;

    public ChatHud(final Stage stage, final GameScreen screen, final ClientGame game) {
        super(stage, screen, game);
    }

    /**
     * Shows the game menu.
     */
    @Override
    public void getActionId() {
        this.screen.showTable(GameMenuScreen.class);
    }

    @Override
    protected void attach(final Stage stage) {
        // Any half-typed chat is discarded each time the HUD is shown.
        hideChatInput();
        // Lets healthPanel update its visibility against the stage each time the HUD is attached.
        this.healthPanel.updateVisibility(stage);
    }

    @Override
    public PlayerNotification getSecondaryEvent() {
        return this.toggleButton;
    }

    @Override
    public void fireMenuAction() {
        // cancelTouchFocus drops any press already under way, so a button held when this runs
        // cannot fire on release.
        this.inventoryButton.setTouchable(Touchable.disabled);
        this.stage.cancelTouchFocus(this.inventoryButton);
        this.menuButton.setTouchable(Touchable.disabled);
        this.stage.cancelTouchFocus(this.menuButton);
        this.targetButton.setTouchable(Touchable.disabled);
        this.stage.cancelTouchFocus(this.targetButton);
        // keyTarget is disabled too, through applyTouchable with the stage.
        this.keyTarget.applyTouchable(Touchable.disabled, this.stage);
    }

    @Override
    public void fireBackAction() {
        // Re-enables the same controls that fireMenuAction disabled; no touch focus needs
        // cancelling here.
        this.inventoryButton.setTouchable(Touchable.enabled);
        this.menuButton.setTouchable(Touchable.enabled);
        this.targetButton.setTouchable(Touchable.enabled);
        this.keyTarget.applyTouchable(Touchable.enabled, this.stage);
    }

    @Override
    public void fireConfirmAction() {
        this.keyTarget.resetHotkeys();
    }

    @Override
    public void setTimestamp(final long timestamp) {
        // Kept for draw, which colours the label from it. A value of 120 shows as "120ms".
        this.pingMs = timestamp;
        this.pingLabel.setText(timestamp + "ms");
    }

    @Override
    public void handleExtras(final ItemSlots selectedSlots) {
        this.keyTarget.applySettings(selectedSlots);
    }

    /**
     * Opens the chat entry, or sends its text, or closes it when it is open and empty. Called on
     * Enter and by the chat panel.
     */
    public void toggleChatIfEnabled() {
        // Runs before any branch, so the movement direction is cleared whether chat opens, sends
        // or closes.
        this.game.getGameSession().getSystem(KeyboardMovementSystem.class).clearDirection();

        final String text = this.chatField.getText();
        if (text == null || text.isEmpty()) {
            if (this.chatField.isVisible()) {
                hideChatInput();
            } else {
                // The CHATTING icon is sent before the field is shown; hideChatInput later sends
                // NONE to clear it.
                this.game.navigateTo(this.game.getService(InteractionRequest.class).setIconType(IconType.CHATTING));
                this.chatField.setVisible(true);
                // Keyboard focus on the field is what makes onKeyDown leave other keys to it.
                this.stage.setKeyboardFocus(this.chatField);
            }
            return;
        }

        // The field is hidden before sending, so it closes even when submitText drops the text; "
        // ", for example, trims to empty and sends nothing.
        hideChatInput();
        submitText(text.trim());
    }

    /**
     * Clears and hides the chat entry and hands the keys back to the game. The chatting icon is
     * cleared only when the field was open, so repeated calls send nothing more.
     */
    public void hideChatInput() {
        // Visibility is checked before the field is hidden, because afterwards it would always
        // read false.
        if (this.chatField.isVisible()) {
            this.game.navigateTo(this.game.getService(InteractionRequest.class).setIconType(IconType.NONE));
        }
        this.chatField.setText("");
        this.chatField.setVisible(false);
        // Null focus returns keys to the shortcut handling in onKeyDown instead of the field.
        this.stage.setKeyboardFocus(null);
    }

    private void submitText(final String text) {
        // The same 200 limit as the field's max length, checked again after trimming.
        if (text.length() > 200 || text.isEmpty()) {
            return;
        }

        final ChatPanel2 chatPanel = this.screen.getTable(ChatPanel2.class);

        if (text.startsWith("/")) {
            // Commands are tried locally first and go to the server only when handleCommand
            // returns false.
            if (!chatPanel.handleCommand(text)) {
                // The server receives the full trimmed text, slash included.
                this.game.navigateTo(this.game.getService(ChatCommandCallback.class).withCommand(text));
            }
            return;
        }

        // The target channel is whichever one the chat panel reports as active.
        final ChatChannel channel = chatPanel.getActiveChannel().getChannel();
        // A channel whose canTalk is false gets a local system message and nothing is sent.
        if (!channel.canTalk) {
            chatPanel.sendSystemMessage(channel, this.bundle.get("you_cannot_talk_in_this_channel"));
            return;
        }

        if (channel == ChatChannel.WHISPER_CHAT) {
            // Whispers need a target id, read from the active channel cast to WhisperChatPanel;
            // the cast requires that object to be of that type.
            this.game.navigateTo(this.game.getService(WhisperMessageRequest.class)
                    .setCreatureIdAndMessage(((WhisperChatPanel) chatPanel.getActiveChannel()).getTargetId(), text));
        } else {
            // Every other channel that allows talking gets the text together with the channel
            // itself.
            this.game.navigateTo(this.game.getService(ChatMessageRequest.class).setMessageAndChannel(text, channel));
        }
    }

    public void rebuildLayout() {
        // clear() drops every cell, so the same actor instances are added again on each rebuild.
        clear();

        final Table topTable = new Table();

        final Table topLeft = new Table();
        // Top-left column: the health panel fixed at 300 wide, status effects under it, then the
        // toggle button at 35 high.
        topLeft.add(this.healthPanel).width(300).left();
        topLeft.row();
        topLeft.add(this.statsPanel).left().padLeft(5).padTop(5);
        topLeft.row();
        topLeft.add(this.toggleButton).padLeft(5).padTop(5).height(35).left();
        topTable.add(topLeft).top().left().expandX();

        // Each rebuild sets all three corner buttons to the TOP side.
        this.targetButton.setSide(DirectionalThumbButton.Side.TOP);
        this.inventoryButton.setSide(DirectionalThumbButton.Side.TOP);
        this.menuButton.setSide(DirectionalThumbButton.Side.TOP);

        final Table buttons = new Table();
        // All three corner buttons are fixed at 55 px with 10 px gaps.
        buttons.add(this.targetButton).size(55).padLeft(10);
        buttons.add(this.inventoryButton).size(55).padLeft(10);
        buttons.add(this.menuButton).size(55).padLeft(10).padRight(10).row();
        // The icon bar spans all three button columns below them, right-aligned.
        this.iconBar.setLayout(IconTimedLabelPanel.IconLayout.RIGHT_ICON);
        buttons.add(this.iconBar).padTop(10).colspan(3).right();
        // The button block takes the top-right cell and the remaining space.
        topTable.add(buttons).top().right().expand().row();

        final Table info = new Table();
        info.add(this.pingLabel);
        // The ping and fps labels sit side by side, 10 px apart.
        info.add(this.fpsLabel).padLeft(10);

        final Table bottomRow = new Table();
        bottomRow.bottom();
        // keyTarget sits at the left of the bottom row, and the chat field stretches across the
        // rest.
        bottomRow.add(this.keyTarget).left();
        bottomRow.add(this.chatField).expandX().fillX().padLeft(15).padTop(36);
        bottomRow.add(info).bottom().padRight(10).padLeft(10).padBottom(2);
        // colspan 2 lets the bottom row span both the left stack and the button column.
        topTable.add(bottomRow).expandX().fillX().bottom().left().padLeft(6).padTop(5).colspan(2);

        // Set on every rebuild, so the experience bar always ends up vertical with the
        // vertical-exp-bar style from the skin.
        this.expBar.setDirection(MirageProgressBar.Direction.VERTICAL);
        this.expBar.setStyle(getSkin().get("vertical-exp-bar", MirageProgressBar.ExperienceBarStyle.class));

        // The chat panel sits below the game area, with the experience bar as a strip beside it.
        final Table bottomTable = new Table();
        bottomTable.add(this.expBar).expandY().fillY().width(4);
        // This is the screen's shared ChatPanel2, the same table that submitText and onKeyDown
        // use.
        bottomTable.add(this.screen.getTable(ChatPanel2.class)).expand().fill();

        // The true argument makes the split vertical, with topTable above bottomTable; each
        // rebuild makes a fresh pane, and draw keeps its divider in splitPaneValue.
        this.splitPane = new SplitPane(topTable, bottomTable, true, getSkin());
        add(this.splitPane).expand().fill();

        // The pane is laid out before the saved split amount is applied, so the amount goes onto
        // a pane that already has its size.
        invalidate();
        layout();
        // With the default of 0.71, the game area takes about 71% of the height and chat the rest.
        this.splitPane.setSplitAmount(this.splitPaneValue);
    }

    @Override
    public boolean onKeyDown(final int keycode) {
        // Enter is always consumed here, whether it opens, sends or closes chat.
        if (keycode == Input.Keys.ENTER || keycode == Input.Keys.NUMPAD_ENTER) {
            toggleChatIfEnabled();
            return true;
        }

        // Every other key is left to the chat field while it has focus.
        if (this.chatField.equals(this.stage.getKeyboardFocus())) {
            if (keycode == Input.Keys.ESCAPE) {
                // While typing, Escape only closes chat; it opens the menu only when the field
                // lacks focus.
                hideChatInput();
                return true;
            }
            return false;
        }

        final SidebarPanel sidebarPanel = this.screen.getTable(SidebarPanel.class);

        switch (keycode) {
            // Each shortcut clicks the sidebar button as a click would, then gives the sidebar
            // focus.
            case Input.Keys.C: {
                sidebarPanel.getEquipmentButton().fire(new ChangeListener.ChangeEvent());
                this.screen.setActiveTable(sidebarPanel);
                return true;
            }
            case Input.Keys.M: {
                sidebarPanel.getInventoryButton().fire(new ChangeListener.ChangeEvent());
                this.screen.setActiveTable(sidebarPanel);
                return true;
            }
            case Input.Keys.T: {
                sidebarPanel.getHighScoresButton().fire(new ChangeListener.ChangeEvent());
                this.screen.setActiveTable(sidebarPanel);
                return true;
            }
            case Input.Keys.X: {
                sidebarPanel.getVitalsButton().fire(new ChangeListener.ChangeEvent());
                this.screen.setActiveTable(sidebarPanel);
                return true;
            }
            case Input.Keys.F: {
                sidebarPanel.getFriendsButton().fire(new ChangeListener.ChangeEvent());
                this.screen.setActiveTable(sidebarPanel);
                return true;
            }
            case Input.Keys.I: {
                sidebarPanel.getInventoryButton().fire(new ChangeListener.ChangeEvent());
                this.screen.setActiveTable(sidebarPanel);
                return true;
            }
            case Input.Keys.H: {
                sidebarPanel.getHighScoresButton().fire(new ChangeListener.ChangeEvent());
                this.screen.setActiveTable(sidebarPanel);
                return true;
            }
            case Input.Keys.P: {
                sidebarPanel.getAppearanceButton().fire(new ChangeListener.ChangeEvent());
                this.screen.setActiveTable(sidebarPanel);
                return true;
            }
            case Input.Keys.L: {
                sidebarPanel.getPartyButton().fire(new ChangeListener.ChangeEvent());
                this.screen.setActiveTable(sidebarPanel);
                return true;
            }
            case Input.Keys.ESCAPE: {
                // Escape without chat focus opens the game menu through getActionId.
                getActionId();
                return true;
            }
            default: {
                // Keys without a shortcut go to the hotkeys, then to the chat panel.
                if (handleKey(keycode)) {
                    return true;
                }
                // Returning the chat panel's answer tells the caller whether the key was used.
                return this.screen.getTable(ChatPanel2.class).onKeyDown(keycode);
            }
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        // This is set after super.draw, so each frame shows the rate set on the previous frame.
        this.fpsLabel.setText(Gdx.graphics.getFramesPerSecond() + "fps");

        // Ping thresholds in ms: up to 300 is green, 301 to 400 yellow, 401 to 500 orange and above
        // 500 red. The number text is set only in setTimestamp.
        if (this.pingMs <= 300) {
            this.pingLabel.setColor(Color.GREEN);
        } else if (this.pingMs <= 400) {
            this.pingLabel.setColor(Color.YELLOW);
        } else if (this.pingMs <= 500) {
            this.pingLabel.setColor(Color.ORANGE);
        } else {
            this.pingLabel.setColor(Color.RED);
        }

        // The divider position is kept, so the next rebuild restores it.
        if (this.splitPane != null) {
            this.splitPaneValue = this.splitPane.getSplitAmount();
        }
    }

    @Override
    protected void setup(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle bundle, final GameAssetManager assetManager, final ClientGame game) {
        // expBar is built once here; rebuildLayout only restyles it.
        this.expBar = new MirageProgressBar(skin, "vertical-exp-bar");
        this.expBar.setDirection(MirageProgressBar.Direction.VERTICAL);
        this.expBar.setBarColor(Color.YELLOW);
        this.statsPanel = new StatusEffectBar(game, bundle, skin);

        this.chatField = new ListenableTextField("", skin);
        // Matches the 200 character limit checked in submitText.
        this.chatField.setMaxLength(200);
        // Hidden at the start; toggleChatIfEnabled shows it on the first Enter.
        this.chatField.setVisible(false);

        this.inventoryButton = new DirectionalThumbButton(skin, "inventory", game);
        this.inventoryButton.setPressedColor(Color.ORANGE);
        this.inventoryButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                // The inventory button opens SidebarPanel, and the menu button below opens
                // GameMenuScreen, the same table that Escape shows.
                screen.showTable(SidebarPanel.class);
            }
        });

        this.menuButton = new DirectionalThumbButton(skin, "menu", game);
        this.menuButton.setPressedColor(Color.RED);
        this.menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                screen.showTable(GameMenuScreen.class);
            }
        });

        // The registry is read once and captured by the target listener below.
        final ComponentMapperRegistry registry = game.getMappers();
        this.targetButton = new SkullIndicator(skin, game);
        this.targetButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                // Null targets and targets already being removed do nothing. Only PLAYER and
                // NPC_MONSTER entities open a dialog.
                if (targetButton.getTarget() != null && !registry.StateComponent2Mapper.has(targetButton.getTarget())) {
                    final SpawnComponent entity = registry.SpawnMapper.get(targetButton.getTarget());

                    // Both handled types first show CombatWaitDialog titled creature_details and
                    // make it the active table, then fill in the matching detail table.
                    switch (entity.entityType) {
                        case PLAYER: {
                            final CombatWaitDialog dialog = screen.getTable(CombatWaitDialog.class);
                            dialog.show(bundle.get("creature_details"), ChatHud.this);
                            screen.setActiveTable(dialog);

                            // Players go to TradeScreen with the entity's count, entityName and
                            // playerTier.
                            screen.getTable(TradeScreen.class).startAction(entity.count, entity.entityName, entity.playerTier, ChatHud.this);
                            break;
                        }
                        case NPC_MONSTER: {
                            final CombatWaitDialog dialog = screen.getTable(CombatWaitDialog.class);
                            dialog.show(bundle.get("creature_details"), ChatHud.this);
                            screen.setActiveTable(dialog);

                            // Monsters go to ResistanceDialog with the target entity itself.
                            screen.getTable(ResistanceDialog.class).showEntity(targetButton.getTarget());
                            break;
                        }
                        // Any other entity type opens nothing.
                        default:
                            break;
                    }
                }
            }
        });

        this.toggleButton = new PlayerNotification(skin, game);
        this.iconBar = new IconTimedLabelPanel(skin, game);
        // The labels start as "0fps" and "0ms" until draw and setTimestamp replace the text.
        this.fpsLabel = new Label("0fps", skin, "map");
        this.pingLabel = new Label("0ms", skin, "map");
        this.healthPanel = new game.hud.GameScreen(game, skin);

        // Starts with the HUD buttons and hotkeys untouchable until fireBackAction re-enables
        // them. It must stay after every button is built, since it uses each one.
        fireMenuAction();
    }

    @Override
    protected void bindEvents(final EventManager eventManager, final GameScreen screen, final ClientGame game) {
        eventManager.register(TextEvent.class, (EventListener<TextEvent>) textEvent -> this.iconBar.showText(textEvent.getText()));
        // Target changes arrive as events.SpotStatus, whose spot becomes the target button's
        // target.
        eventManager.register(events.SpotStatus.class, (EventListener<events.SpotStatus>) tc -> this.targetButton.setTarget(tc.getSpot()));
        // Casting the numerator makes this a float division, so 250 of 1000 gives 0.25.
        eventManager.register(ProgressUpdateEvent.class, (EventListener<ProgressUpdateEvent>) event -> this.expBar.setPercent((float) event.getCurrent() / event.getMax()));
    }

    @Override
    public void resize(final int width, final int height) {
        // The whole layout is rebuilt on every resize; the saved split amount keeps the divider
        // where it was.
        rebuildLayout();
    }
}
