/*
 * Runs the in-game HUD: it builds the HUD widgets, lays them out for the screen's orientation,
 * maps keyboard shortcuts to sidebar tabs and chat, and keeps the fps and ping labels current.
 * setup must run first: it creates every widget, disables the buttons through fireMenuAction,
 * turns off screen input and hands the touchpad to the TouchpadMovementSystem. bindEvents then
 * feeds game events into the icon bar, target button and experience bar. Each resize calls
 * rebuildLayout, which re-adds the same widget instances in new tables. onKeyDown and the touchpad
 * listener share joystickActive and tint to switch between keyboard and touch control.
 */
package app.ui.chat;

import GaldaVio.EventListener;

import app.assets.GameAssetManager;
import app.chat.ChatPanel2;
import app.chat.ui.TradeScreen;
import app.combat2.CombatWaitDialog;
import app.combat2.ResistanceDialog;
import app.combat2.SidebarPanel;
import app.grid.SpawnComponent;
import app.grid.ItemSlots;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.item.type.ChatChannel;
import app.ui.hud.SkullIndicator;
import app.ui.menu.GameMenuScreen;
import app.ui.status.IconTimedLabelPanel;
import app.ui.status.PlayerNotification;
import app.ui.statusbar.StatusEffectBar;
import app.ClientGame;
import buooYLKRIrd8977LD1i7tVgjKhY8L.ChatPanel;
import allabex.ComponentMapperRegistry;
import game.movement.TouchpadMovementSystem;
import game.util.EventManager;
import events.ProgressUpdateEvent;
import events.TargetChanged;
import messages.TextEvent;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ChatThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.DirectionalThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * In-game HUD: experience bar, status panels, the chat, inventory, menu and target buttons,
 * the movement touchpad and the ping and fps labels.
 *
 * The layout is rebuilt for landscape or portrait whenever the panel is resized.
 */
public class HudPanel extends KeyEventRouter {

    /**
     * Pressing this button clears its message type and then opens ChatPanel2, which is the same
     * thing the SPACE key does.
     */
    private ChatThumbButton chatButton;
    protected SkullIndicator targetButton;
    protected DirectionalThumbButton menuButton;
    protected DirectionalThumbButton inventoryButton;
    protected Label fpsLabel;
    protected Label pingLabel;
    /**
     * Holds the last value passed to setTimestamp. draw reads it each frame to pick the ping
     * label's colour.
     */
    protected long pingMs = 0L;
    protected MirageProgressBar expBar;
    protected Touchpad joystick;
    /**
     * Set to true by the first qualifying key press in onKeyDown and set back to false by a touch
     * on the touchpad. It makes each switch between the two modes happen only once.
     */
    private boolean joystickActive = false;
    private StatusEffectBar statsPanel;
    private game.hud.GameScreen healthPanel;
    private PlayerNotification toggleButton;
    private IconTimedLabelPanel iconBar;
    /**
     * One shared Color instance for the idle touchpad. Its alpha is 0.5 after touch use and 0.1
     * after keyboard use, and touchUp reapplies it, so changing its alpha alone only shows on the
     * next touchUp or setColor.
     */
    private Color tint;

    public HudPanel(final Stage string, final GameScreen screen, final ClientGame context) {
        super(string, screen, context);
    }

    /**
     * Shows the game menu.
     */
    @Override
    public void getActionId() {

        this.screen.showTable(GameMenuScreen.class);

    }

    @Override
    protected void attach(final Stage storage) {
        // Passes the stage on to the health panel's updateVisibility. This method does no other
        // work.
        this.healthPanel.updateVisibility(storage);

    }

    @Override
    public PlayerNotification getSecondaryEvent() {
        // Returns the PlayerNotification created in setup. Before setup it returns null.
        return this.toggleButton;
    }

    @Override
    public void fireMenuAction() {

        // Disables each of the four buttons and the key target. cancelTouchFocus drops any press
        // already in progress on each button, so it does not finish later and fire a change event
        // while the button is disabled.
        this.chatButton.setTouchable(Touchable.disabled);
        this.stage.cancelTouchFocus(this.chatButton);
        this.inventoryButton.setTouchable(Touchable.disabled);
        this.stage.cancelTouchFocus(this.inventoryButton);
        this.menuButton.setTouchable(Touchable.disabled);
        this.stage.cancelTouchFocus(this.menuButton);
        this.targetButton.setTouchable(Touchable.disabled);
        this.stage.cancelTouchFocus(this.targetButton);
        this.keyTarget.applyTouchable(Touchable.disabled, this.stage);

    }

    @Override
    public void fireBackAction() {

        // Reverses fireMenuAction. It cancels no focus here, because disabled actors could not
        // have gained touch focus.
        this.chatButton.setTouchable(Touchable.enabled);
        this.inventoryButton.setTouchable(Touchable.enabled);
        this.menuButton.setTouchable(Touchable.enabled);
        this.targetButton.setTouchable(Touchable.enabled);
        this.keyTarget.applyTouchable(Touchable.enabled, this.stage);
    }

    @Override
    public void fireConfirmAction() {


        // Only resets the key target's hotkeys. No button states change.
        this.keyTarget.resetHotkeys();


    }

    @Override
    public void setTimestamp(final long timestamp) {

        // Updates the text right away, for example 250 becomes "250ms". The colour is left to
        // draw, which may also replace the text with "--ms".
        this.pingMs = timestamp;
        this.pingLabel.setText(timestamp + "ms");

    }

    public void rebuildLayout(final boolean landscape){

        // Removes every cell from the previous layout so the widgets are not added twice. The
        // widgets are reused, so their text, percent and target survive a rebuild.
        clear();

        if(landscape) {

            // In landscape the experience bar becomes a 15-pixel-wide vertical strip on the far
            // left. Its style is swapped to match its direction.
            this.expBar.setDirection(MirageProgressBar.Direction.VERTICAL);
            this.expBar.setStyle(getSkin().get("vertical-exp-bar", MirageProgressBar.ExperienceBarStyle.class));
            add(this.expBar).fillY().width(15);

            // The wrapper fills the rest of the panel. Its first row has two cells: the status
            // column on the top left and the button block on the top right.
            final Table wrapper = new Table();
            add(wrapper).expand().fill();

            final Table top = new Table();
            top.add(healthPanel).width(300);
            top.row();
            top.add(this.statsPanel).left().padLeft(5).padTop(5);
            top.row();
            top.add(this.toggleButton).padLeft(5).padTop(5).height(35).left();
            wrapper.add(top).top().left().expandX();

            // In landscape the thumb buttons face TOP, because they sit in a horizontal row. In
            // portrait they face RIGHT.
            this.targetButton.setSide(DirectionalThumbButton.Side.TOP);
            this.chatButton.setSide(DirectionalThumbButton.Side.TOP);
            this.inventoryButton.setSide(DirectionalThumbButton.Side.TOP);
            this.menuButton.setSide(DirectionalThumbButton.Side.TOP);

            final Table buttons = new Table();
            buttons.add(this.targetButton).size(65).padLeft(10);
            buttons.add(this.chatButton).size(65).padLeft(10);
            buttons.add(this.inventoryButton).size(65).padLeft(10);
            buttons.add(this.menuButton).size(65).padLeft(10).row();

            this.iconBar.setLayout(IconTimedLabelPanel.IconLayout.RIGHT_ICON);

            // The icon bar goes under the four buttons, spans all four columns and is
            // right-aligned with RIGHT_ICON layout.
            buttons.add(this.iconBar).padTop(10).colspan(4).right(); // add some padding.
            wrapper.add(buttons).top().right().expandX().padRight(10).row();

            // colspan(2) lets the bottom area stretch under both cells of the wrapper's first row.
            final Table bottom = new Table();
            wrapper.add(bottom).padLeft(10).expand().fill().colspan(2);
            final Table leftSide = new Table();
            final Table info = new Table();
            info.add(this.pingLabel);
            info.add(this.fpsLabel).padLeft(10);
            // Ping and fps sit to the right of the 185-pixel touchpad, aligned to its bottom.
            leftSide.add(this.joystick).height(185).width(185);
            leftSide.add(info).expand().left().bottom().padLeft(10);
            bottom.add(leftSide).expand().bottom().left().padBottom(10);
            bottom.add(this.keyTarget).expand().right().bottom(); // bottom right

        } else {

            // In portrait the icon bar moves into the left status column with BOTH_ICONS layout,
            // and the buttons stack vertically from menu down to target.
            final Table wrapper = new Table();
            add(wrapper).expand().fill();
            final Table topLeft = new Table();
            topLeft.add(healthPanel).width(300).left();
            topLeft.row();
            topLeft.add(this.statsPanel).left().padLeft(5).padTop(5);
            topLeft.row();
            topLeft.add(this.toggleButton).padLeft(5).padTop(5).height(35).left().row();
            this.iconBar.setLayout(IconTimedLabelPanel.IconLayout.BOTH_ICONS);
            topLeft.add(this.iconBar).padLeft(75).padTop(5).center().expand(); // add some padding.
            wrapper.add(topLeft).top().left().expandX().fillX();

            this.targetButton.setSide(DirectionalThumbButton.Side.RIGHT);
            this.chatButton.setSide(DirectionalThumbButton.Side.RIGHT);
            this.inventoryButton.setSide(DirectionalThumbButton.Side.RIGHT);
            this.menuButton.setSide(DirectionalThumbButton.Side.RIGHT);

            final Table buttons = new Table();
            buttons.add(this.menuButton).size(65).padBottom(10);
            buttons.row();
            buttons.add(this.inventoryButton).size(65).padBottom(10);
            buttons.row();
            buttons.add(this.chatButton).size(65).padBottom(10);
            buttons.row();
            buttons.add(this.targetButton).size(65).padBottom(10);
            wrapper.add(buttons).top().padTop(10).right().row();




            final Table bottom = new Table();
            wrapper.add(bottom).expand().fill().padLeft(10).colspan(2);
            final Table leftSide = new Table();
            final Table info = new Table();
            info.add(this.pingLabel);
            info.add(this.fpsLabel).padLeft(10);
            // Unlike landscape, the ping and fps labels sit above the touchpad here.
            leftSide.add(info).expand().left().bottom().padBottom(10);
            leftSide.row();
            leftSide.add(this.joystick).height(185).width(185);
            bottom.add(leftSide).expand().bottom().left().padBottom(10);
            bottom.add(this.keyTarget).right().bottom(); // bottom right

            // Starts a new row of the panel so the horizontal experience bar spans the full width
            // below everything else, 15 pixels high.
            row();

            this.expBar.setDirection(MirageProgressBar.Direction.HORIZONTAL);
            this.expBar.setStyle(getSkin().get("horizontal-exp-bar", MirageProgressBar.ExperienceBarStyle.class));
            add(this.expBar).fillX().expandX().height(15);

        }

    }

    /**
     * Handles the shortcut keys. Every key except volume and power first switches the HUD into
     * keyboard mode. Each mapped key returns true to consume the event.
     */
    @Override
    public boolean onKeyDown(final int keycode) {

        // any key other than volume or power switches to keyboard control and dims the touchpad
        if(!this.joystickActive && keycode != Input.Keys.VOLUME_UP && keycode != Input.Keys.VOLUME_DOWN && keycode != Input.Keys.POWER) {

            this.joystickActive = true;
            this.keyTarget.setDesktopLayout(true);
            // Drops the touchpad to 10% opacity. Because tint is shared, touchUp would also use
            // this alpha until a touch resets it to 0.5.
            this.tint.a = 0.1f;
            this.joystick.setColor(this.tint);

        }

        // Looked up for every key, including ones that never use it.
        final SidebarPanel sidebarPanel = this.screen.getTable(SidebarPanel.class);

        switch(keycode) {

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

            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER: {

                // ENTER opens ChatPanel directly rather than ChatPanel2. It clears the MAP
                // channel's mark and refreshes the panel after making it active.
                this.chatButton.resetMessageType();
                final ChatPanel chatPanel = this.screen.getTable(ChatPanel.class);
                chatPanel.setMarked(ChatChannel.MAP, false);
                this.screen.setActiveTable(chatPanel);
                chatPanel.refresh();

                return true;

            }

            case Input.Keys.SPACE: {

                // Does the same thing as the chat button's listener.
                this.chatButton.resetMessageType();

                this.screen.showTable(ChatPanel2.class);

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

            default: {

                // Any unmapped key goes to handleKey, and its result decides whether the event is
                // consumed.
                return handleKey(keycode);

            }

        }

    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {

        super.draw(batch, parentAlpha);
        // The text is set after super.draw has drawn the label, so the fps value shown is always
        // one frame old.
        this.fpsLabel.setText(Gdx.graphics.getFramesPerSecond() + "fps");

        // Without a player entity, the ping colour stays as it was.
        if(game.getGameSession().getPlayerEntity() != null) {

            // When the player's trigger component is flagged, the ping shows "--ms" in red. The
            // next setTimestamp call writes a number again.
            if (game.getMappers().triggerMapper.get(game.getGameSession().getPlayerEntity()).triggered) {

                this.pingLabel.setText("--ms");
                this.pingLabel.setColor(Color.RED);

            } else {

                // The colour follows pingMs bands: 300 gives green, 301 gives yellow, 450 gives
                // orange and 501 gives red. The lower-bound checks repeat what the earlier
                // branches already ruled out.
                if (this.pingMs <= 300) {

                    this.pingLabel.setColor(Color.GREEN);

                } else if(this.pingMs > 300 && this.pingMs <= 400) {

                    this.pingLabel.setColor(Color.YELLOW);

                }else if(this.pingMs > 400 && this.pingMs <= 500) {

                    this.pingLabel.setColor(Color.ORANGE);

                }else {

                    this.pingLabel.setColor(Color.RED);

                }

            }

        }

    }

    @Override
    protected void setup(final Stage storage, final Skin gameSkin, final GameScreen screen, final I18NBundle bundle, final GameAssetManager assetManager, final ClientGame context) {

        // The experience bar starts vertical, but rebuildLayout sets its direction and style again
        // on every resize.
        this.expBar = new MirageProgressBar(gameSkin, "vertical-exp-bar");
        this.expBar.setDirection(MirageProgressBar.Direction.VERTICAL);
        this.expBar.setBarColor(Color.YELLOW);
        this.statsPanel = new StatusEffectBar(context, bundle, gameSkin);
        this.chatButton = new ChatThumbButton(gameSkin, "chat", context);
        this.chatButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {

                HudPanel.this.chatButton.resetMessageType();
                screen.showTable(ChatPanel2.class);

            }
        });
        this.inventoryButton = new DirectionalThumbButton(gameSkin, "inventory", context);
        this.inventoryButton.setPressedColor(Color.ORANGE);
        this.inventoryButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {

                screen.showTable(SidebarPanel.class);

            }
        });

        this.menuButton = new DirectionalThumbButton(gameSkin, "menu", context);
        menuButton.setPressedColor(Color.RED);
        this.menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {

                screen.showTable(GameMenuScreen.class);

            }
        });

        // Captured for the target listener, which reads components of the current target when it
        // is pressed.
        final ComponentMapperRegistry registry = context.getMappers();
        this.targetButton = new SkullIndicator(gameSkin, context);
        this.targetButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {

                // Null targets and targets present in StateComponent2Mapper (being removed) do nothing. Only PLAYER and
                // NPC_MONSTER entities open a dialog.
                if(targetButton.getTarget() != null && !registry.StateComponent2Mapper.has(targetButton.getTarget())) {

                    // This assumes every target that passed the check above has a SpawnComponent.
                    final SpawnComponent entity = registry.SpawnMapper.get(targetButton.getTarget());

                    switch(entity.entityType) {

                        // For a player, the details dialog opens with this panel as its owner.
                        // TradeScreen then gets the spawn count, name and tier.
                        case PLAYER: {

                            final CombatWaitDialog dialog = screen.getTable(CombatWaitDialog.class);

                            dialog.show(bundle.get("creature_details"), HudPanel.this);
                            screen.setActiveTable(dialog);

                            final TradeScreen tradeScreen = screen.getTable(TradeScreen.class);

                            tradeScreen.startAction(entity.count, entity.entityName, entity.playerTier, HudPanel.this);

                            break;
                        }

                        // For a monster, the same dialog opens and ResistanceDialog is given the
                        // target itself rather than spawn fields.
                        case NPC_MONSTER: {

                            final CombatWaitDialog dialog = screen.getTable(CombatWaitDialog.class);

                            dialog.show(bundle.get("creature_details"), HudPanel.this);
                            screen.setActiveTable(dialog);

                            final ResistanceDialog resDialog = screen.getTable(ResistanceDialog.class);

                            resDialog.showEntity(targetButton.getTarget());


                            break;

                        }

                        default:
                            break;

                    }

                }

            }
        });


        this.toggleButton = new PlayerNotification(gameSkin, context);
        this.iconBar = new IconTimedLabelPanel(gameSkin, context);
        final Color white = Color.WHITE;
        // new Color(white) copies the constant, so changing the alpha of activeColor or tint never
        // changes Color.WHITE.
        final Color activeColor = new Color(white);
        activeColor.a = 1f;
        this.tint = new Color(white);
        this.tint.a = 0.5f;
        // 20 is the touchpad's dead-zone radius in pixels. The knob is given a minimum size of 50
        // by 50.
        this.joystick = new Touchpad(20f, gameSkin);
        this.joystick.setColor(this.tint);
        this.joystick.getStyle().knob.setMinWidth(50.0f);
        this.joystick.getStyle().knob.setMinHeight(50.0f);
        this.joystick.addListener(new InputListener() {
            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {

                // A touch makes the touchpad fully opaque and leaves keyboard mode if it was
                // active. The restored 0.5 alpha takes effect on touchUp.
                HudPanel.this.joystick.setColor(activeColor);

                if(HudPanel.this.joystickActive) {

                    HudPanel.this.keyTarget.setDesktopLayout(false);
                    HudPanel.this.joystickActive = false;
                    HudPanel.this.tint.a = 0.5f;

                }

                // scene2d only sends touchUp to a listener whose touchDown returned true, so the
                // dimming in touchUp depends on this.
                return true;

            }

            @Override
            public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                HudPanel.this.joystick.setColor(HudPanel.this.tint);

            }
        });
        this.fpsLabel = new Label("0fps", gameSkin, "map");
        this.fpsLabel.setFontScale(1.3f);
        this.pingLabel = new Label("0ms", gameSkin, "map");
        this.pingLabel.setFontScale(1.3f);
        this.healthPanel = new game.hud.GameScreen(context, gameSkin);

        // The HUD starts with its buttons disabled and screen input off. A later fireBackAction is
        // needed to make the buttons usable.
        fireMenuAction();

        screen.setInputEnabled(false);

        // The movement system reads this touchpad's knob from now on, and its processing is
        // switched on here.
        final TouchpadMovementSystem touchpadMovement = context.getGameSession().getSystem(TouchpadMovementSystem.class);
        touchpadMovement.setTouchpad(this.joystick);
        touchpadMovement.setProcessing(true);

    }

    @Override
    protected void bindEvents(final EventManager eventManager, final GameScreen screen, final ClientGame context) {

        // Text events go to the icon bar, and spot status events set the target button's target.
        eventManager.register(TextEvent.class, (EventListener<TextEvent>) textEvent -> this.iconBar.showText(textEvent.getText()));
        eventManager.register(events.SpotStatus.class, (EventListener<events.SpotStatus>) tc -> this.targetButton.setTarget(tc.getSpot()));
        // The percent is current divided by max in float, so 30 of 120 gives 0.25. A max of 0
        // gives Infinity, or NaN when current is also 0, instead of throwing.
        eventManager.register(ProgressUpdateEvent.class, (EventListener<ProgressUpdateEvent>) event -> this.expBar.setPercent((float) event.getCurrent() / event.getMax()));


    }

    @Override
    public void resize(final int width, final int height) {

        // Only a strictly wider screen counts as landscape. 1280 by 720 is landscape, and a square
        // screen uses the portrait layout.
        final boolean landscape = width > height;
        rebuildLayout(landscape);

    }

    @Override
    public void handleExtras(final ItemSlots selectedSlots) {

        // Passes the selected slots straight to the key target's settings.
        this.keyTarget.applySettings(selectedSlots);

    }

}
