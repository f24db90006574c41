/*
 * Builds and runs the in-game heads-up display for touch screens. It holds the experience bar,
 * vitals, status icons, a touchpad for movement, fps and latency readouts, a hotkey bar, and thumb
 * buttons that swap the screen's active table to chat, character, menu or target details.
 * constructTable creates every widget once and leaves the navigation buttons untouchable until
 * enableButtons is called. resize rebuilds the arrangement through layout, picking a landscape or
 * portrait form from the window's shape, while the same widget instances are reused. draw
 * refreshes the fps text every frame and colours the latency text from the value last passed to
 * setLatency. Key presses from a physical keyboard are mapped onto the same buttons and tables.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.game.impl;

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

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.input.movement.TouchpadMovementSystem;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;
import uk.co.solrotix.mirage.client.ui.component.hotkeys.HotkeyBar;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.AndroidChatButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.EdgeOfScreenThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.RegenDisabledButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.StatusEffectButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.TargetThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.vitals.HudVitalsTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.impl.AndroidChatGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.game.MainGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.game.OnscreenNotificationButton;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.MapType;

/**
 * Touch-screen variant of the main game table: it supplies the widgets, both layouts and the key
 * mapping that the superclass hooks call for.
 */
public class AndroidGameTable extends MainGameTable {

    private HotkeyBar hotkeyBar;
    private HudVitalsTable hudVitalsTable;

    protected ProgressBar experienceBar;
    protected Touchpad touchpad;
    protected Label fpsLabel;
    protected Label latencyLabel;

    protected EdgeOfScreenThumbButton menuButton;
    protected TargetThumbButton targetButton;
    private AndroidChatButton chatButton;
    protected EdgeOfScreenThumbButton inventoryButton;

    protected StatusEffectButton safeButton;
    private RegenDisabledButton regenDisabledButton;
    protected StatusEffectButton hungryButton;
    protected StatusEffectButton combatButton;
    protected StatusEffectButton zoneButton;
    protected StatusEffectButton drunkButton;

    private OnscreenNotificationButton onscreenNotificationButton;

    /**
     * Last round-trip time given to setLatency, in milliseconds judging by the label text; draw
     * reads it only to pick the label colour.
     */
    protected long latency = 0;

    /**
     * The touchpad is handed to the movement system after the superclass constructor returns, so
     * the touchpad field must already be set by then; processing is switched on here so movement
     * reads the pad from this point.
     */
    public AndroidGameTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);

        final TouchpadMovementSystem system = mirageGame.getIngameEngine().getSystem(TouchpadMovementSystem.class);
        system.setTouchpad(touchpad);
        system.setProcessing(true);
    }

    /**
     * Creates the widgets but does not place them; placing is left to layout, which can run again
     * on every resize without recreating anything.
     */
    @Override
    protected void constructTable() {
        experienceBar = new ProgressBar(skin, "vertical-exp-bar");
        experienceBar.setOrientation(ProgressBar.Orientation.VERTICAL);
        experienceBar.setBarColor(Color.YELLOW);

        chatButton = new AndroidChatButton(skin, "chat", mirageGame);
        // Clears the unread indicator before switching, so the button no longer shows new messages
        // once the chat table is open.
        chatButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                chatButton.messagesRead();
                ingameScreen.setActiveTable(ingameScreen.getChatGameTable());
            }
        });
        inventoryButton = new EdgeOfScreenThumbButton(skin, "inventory");
        inventoryButton.setPressedColor(Color.ORANGE);
        inventoryButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getAndroidCharacterTable());
            }
        });

        menuButton = new EdgeOfScreenThumbButton(skin, "menu");
        menuButton.setPressedColor(Color.RED);
        menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
            }
        });

        targetButton = new TargetThumbButton(skin, mirageGame);
        // A tap opens a details view for the current target, and only when the target's creature
        // type is PLAYER or NPC_MONSTER.
        targetButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // No target means the tap does nothing.
                if (null != targetButton.getTargetEntity()) {
                    if (componentRetriever.REMOVAL.has(targetButton.getTargetEntity())) {
                        //the target is being removed, so just ignore the click in this case
                        return;
                    }
                    CreatureDataComponent dataComponent = componentRetriever.CREATURE_DATA.get(targetButton.getTargetEntity());

                    // PLAYER shows the loading table titled "Player Details" and passes the
                    // player's id, name and vocation to the details table; NPC_MONSTER shows "NPC
                    // Details" and passes the entity itself. In both cases this table is handed
                    // over as well, and every other creature type falls to default and is ignored.
                    switch (dataComponent.creatureType) {
                        case PLAYER:
                            // The loading table is made active before the details table gets its
                            // target, so the loading view is the one on screen while the details
                            // are set.
                            AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();

                            loadingTable.load("Player Details", AndroidGameTable.this);
                            ingameScreen.setActiveTable(loadingTable);
                            ingameScreen.getAndroidPlayerDetailsTable().setContextTarget(dataComponent.creatureId, dataComponent.name, dataComponent.vocation, AndroidGameTable.this);
                            break;
                        case NPC_MONSTER:
                            AndroidLoadingTable npcTable = ingameScreen.getAndroidLoadingTable();

                            npcTable.load("NPC Details", AndroidGameTable.this);
                            ingameScreen.setActiveTable(npcTable);
                            ingameScreen.getAndroidNpcDetailsTable().setContextTarget(targetButton.getTargetEntity());
                            break;
                        default:
                            break;
                    }

                }
            }
        });

        // Each status icon has its listeners cleared, so taps on it run none of the listeners its
        // constructor attached. It starts hidden, and only becomes visible through setMapType or
        // through the getters below.
        safeButton = new StatusEffectButton(skin, "safe");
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

        onscreenNotificationButton = new OnscreenNotificationButton(skin, mirageGame);
        onscreenNotificationButton.setVisible(false);

        // Copies of white are used so changing alpha leaves the shared Color.WHITE constant
        // untouched: the pad is fully opaque while pressed and half transparent at rest.
        final Color pressedColor = new Color(Color.WHITE);
        pressedColor.a = 1;
        final Color dormantColor = new Color(Color.WHITE);
        dormantColor.a = 0.5f;

        // In libGDX the first argument is the deadzone radius, so knob movements within 20 units
        // of the centre report no direction.
        touchpad = new Touchpad(20, skin);
        touchpad.setColor(dormantColor);
        touchpad.getStyle().knob.setMinWidth(50);
        touchpad.getStyle().knob.setMinHeight(50);
        touchpad.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touchpad.setColor(pressedColor);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touchpad.setColor(dormantColor);
            }
        });

        // Placeholder texts shown until draw writes the real fps and setLatency writes the first
        // latency.
        fpsLabel = new Label("0fps", skin, "map");
        fpsLabel.setFontScale(1.3f);
        latencyLabel = new Label("0ms", skin, "map");
        latencyLabel.setFontScale(1.3f);

        hotkeyBar = new HotkeyBar(mirageGame, skin);
        hudVitalsTable = new HudVitalsTable(mirageGame, skin);

        // Navigation and hotkey buttons therefore start untouchable and stay so until
        // enableButtons runs.
        disableButtons();
    }

    /**
     * Besides blocking new touches, each button's touch focus is cancelled, so a press already
     * under way when the buttons are disabled is dropped instead of finishing as a click.
     */
    @Override
    public void disableButtons() {
        chatButton.setTouchable(Touchable.disabled);
        stage.cancelTouchFocus(chatButton);
        inventoryButton.setTouchable(Touchable.disabled);
        stage.cancelTouchFocus(inventoryButton);
        menuButton.setTouchable(Touchable.disabled);
        stage.cancelTouchFocus(menuButton);
        targetButton.setTouchable(Touchable.disabled);
        stage.cancelTouchFocus(targetButton);

        hotkeyBar.setButtonsTouchable(Touchable.disabled, stage);
    }

    /**
     * Only the Touchable flag is restored here; no focus work is needed because disabling already
     * dropped any open touches.
     */
    @Override
    public void enableButtons() {
        chatButton.setTouchable(Touchable.enabled);
        inventoryButton.setTouchable(Touchable.enabled);
        menuButton.setTouchable(Touchable.enabled);
        targetButton.setTouchable(Touchable.enabled);

        hotkeyBar.setButtonsTouchable(Touchable.enabled, stage);
    }

    /**
     * clear removes all cells, so both branches rebuild the whole arrangement from the same widget
     * instances with new nested tables. The wide form puts a vertical experience strip on the
     * left, with the navigation buttons in a row at the top right and the stats beside the
     * touchpad. The narrow form stacks the buttons down the right edge, puts the stats above the
     * touchpad and adds a horizontal experience bar as the last row.
     */
    public void layout(boolean wide) {
        this.clear();

        if (wide) {
            // Orientation and skin style are both reset on each call, because the other branch may
            // have switched the bar to horizontal.
            experienceBar.setOrientation(ProgressBar.Orientation.VERTICAL);
            experienceBar.setStyle(getSkin().get("vertical-exp-bar", ProgressBar.ExperienceBarStyle.class));

            // Column one is the 15-pixel experience strip spanning the full height; the rest of
            // the HUD fills column two.
            this.add(experienceBar).fillY().width(15);

            Table table = new Table();
            this.add(table).expand().fill();

            Table statusButtonTable =  new Table();
            // Status icons are 36 pixels square here and 35 in the narrow form, with 5-pixel gaps
            // between them.
            statusButtonTable.add(safeButton).size(36f).padRight(5f);
            statusButtonTable.add(regenDisabledButton).size(36f).padRight(5f);
            statusButtonTable.add(hungryButton).size(36f).padRight(5f);
            statusButtonTable.add(combatButton).size(36f).padRight(5f);
            statusButtonTable.add(zoneButton).size(36f).padRight(5f);
            statusButtonTable.add(drunkButton).size(36f);

            
            Table leftHandTable = new Table();
            leftHandTable.add(hudVitalsTable).width(300f);
            leftHandTable.row();
            leftHandTable.add(statusButtonTable).left().padLeft(5f).padTop(5f);
            leftHandTable.row();
            leftHandTable.add(onscreenNotificationButton).padLeft(5f).padTop(5f).height(35f).left();

            table.add(leftHandTable).top().left().expandX();

            // Orientation TOP is set to match the buttons sitting in a row along the top edge, as
            // the narrow form uses RIGHT for its column on the right edge.
            targetButton.setOrientation(EdgeOfScreenThumbButton.Orientation.TOP);
            chatButton.setOrientation(EdgeOfScreenThumbButton.Orientation.TOP);
            inventoryButton.setOrientation(EdgeOfScreenThumbButton.Orientation.TOP);
            menuButton.setOrientation(EdgeOfScreenThumbButton.Orientation.TOP);

            Table buttonTable =  new Table();
            buttonTable.add(targetButton).size(65f).padLeft(10f);
            buttonTable.add(chatButton).size(65f).padLeft(10f);
            buttonTable.add(inventoryButton).size(65f).padLeft(10f);
            buttonTable.add(menuButton).size(65f).padLeft(10f);

            table.add(buttonTable).top().right().expand().padRight(10);

            // Starts the lower row; colspan(2) on the next cell spans both cells of the top row
            // (the left-hand column and the button row), so the bottom area runs the full width.
            table.row();

            Table bottomTable =  new Table();

            table.add(bottomTable).padLeft(10).expand().fill().colspan(2);

            Table statsTable = new Table();
            statsTable.add(latencyLabel);
            statsTable.add(fpsLabel).padLeft(10f);

            Table containerLeftTable = new Table();

            // The touchpad is fixed at 185 by 185 pixels, with the latency and fps labels on its
            // right, aligned to the bottom.
            containerLeftTable.add(touchpad).height(185f).width(185f);
            containerLeftTable.add(statsTable).expand().left().bottom().padLeft(10f);

            bottomTable.add(containerLeftTable).expand().bottom().left().padBottom(10f);
            bottomTable.add(hotkeyBar).expand().right().bottom();
        } else {
            Table table = new Table();
            this.add(table).expand().fill();

            Table statusButtonTable =  new Table();
            statusButtonTable.add(safeButton).size(35f).padRight(5f);
            statusButtonTable.add(regenDisabledButton).size(35f).padRight(5f);
            statusButtonTable.add(hungryButton).size(35f).padRight(5f);
            statusButtonTable.add(combatButton).size(35f).padRight(5f);
            statusButtonTable.add(zoneButton).size(35f).padRight(5f);
            statusButtonTable.add(drunkButton).size(35f);

            Table leftHandTable = new Table();
            leftHandTable.add(hudVitalsTable).width(300f);
            leftHandTable.row();
            leftHandTable.add(statusButtonTable).left().padLeft(5f).padTop(5f);
            leftHandTable.row();
            leftHandTable.add(onscreenNotificationButton).padLeft(5f).padTop(5f).height(35f).left();

            table.add(leftHandTable).top().left().expandX();

            targetButton.setOrientation(EdgeOfScreenThumbButton.Orientation.RIGHT);
            chatButton.setOrientation(EdgeOfScreenThumbButton.Orientation.RIGHT);
            inventoryButton.setOrientation(EdgeOfScreenThumbButton.Orientation.RIGHT);
            menuButton.setOrientation(EdgeOfScreenThumbButton.Orientation.RIGHT);

            Table buttonTable =  new Table();
            // Buttons are stacked top to bottom as menu, inventory, chat, target, each 65 pixels
            // with a 10-pixel gap below.
            buttonTable.add(menuButton).size(65f).padBottom(10f);
            buttonTable.row();
            buttonTable.add(inventoryButton).size(65f).padBottom(10f);
            buttonTable.row();
            buttonTable.add(chatButton).size(65f).padBottom(10f);
            buttonTable.row();
            buttonTable.add(targetButton).size(65f).padBottom(10f);

            table.add(buttonTable).top().padTop(10f).right().expand();

            table.row();

            Table bottomTable =  new Table();

            table.add(bottomTable).expand().fill().padLeft(10).colspan(2);

            Table statsTable = new Table();
            statsTable.add(latencyLabel);
            statsTable.add(fpsLabel).padLeft(10f);

            Table containerLeftTable = new Table();

            // Here the stats row sits above the touchpad rather than beside it.
            containerLeftTable.add(statsTable).expand().left().bottom().padBottom(10f).row();
            containerLeftTable.add(touchpad).height(185f).width(185f);

            bottomTable.add(containerLeftTable).expand().bottom().left().padBottom(10f);
            bottomTable.add(hotkeyBar).right().bottom();

            // Ends the row holding the HUD table so the experience bar gets its own row
            // underneath, stretched across the width at 15 pixels high.
            this.row();

            experienceBar.setOrientation(ProgressBar.Orientation.HORIZONTAL);
            experienceBar.setStyle(getSkin().get("horizontal-exp-bar", ProgressBar.ExperienceBarStyle.class));

            this.add(experienceBar).fillX().expandX().height(15);
        }
    }

    /**
     * Runs every frame after the children are drawn. The fps text is always updated. The latency
     * text itself is written only by setLatency; this method sets only its colour, or shows "--ms"
     * while the player component flags the ping lag-out cooldown. Nothing about latency changes
     * while there is no player entity.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        fpsLabel.setText(Gdx.graphics.getFramesPerSecond() + "fps");

        if (null != mirageGame.getIngameEngine().getPlayerEntity()) {
            if (componentRetriever.THE_PLAYER.get(mirageGame.getIngameEngine().getPlayerEntity()).pingLaggedOutCooldown) {
                latencyLabel.setText("--ms");
                latencyLabel.setColor(Color.RED);
            } else {
                // Bands are green up to 300, yellow from 301 to 400, orange from 401 to 500 and
                // red above; for example, 350 falls past the first test and into yellow, and 520
                // reaches the final else and is red.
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
    }

    /**
     * Strictly wider than tall picks the wide form: 1920 by 1080 is wide, while 1080 by 1920 and a
     * square window both use the narrow form.
     */
    @Override
    public void resize(int width, int height) {
        layout(width > height);
    }

    /**
     * Forwarded so the vitals table can do its own stage-dependent setup once this table is on a
     * stage.
     */
    @Override
    protected void afterAddingToStage(Stage stage) {
        hudVitalsTable.afterAddingToStage(stage);
    }

    /**
     * Text changes at once, but the colour band follows on the next draw, which also replaces the
     * text with "--ms" while the lag-out cooldown flag is set.
     */
    @Override
    public void setLatency(long latency) {
        this.latency = latency;
        latencyLabel.setText(latency + "ms");
    }

    /**
     * PVP, TOWN and ARENA each swap the zone icon's skin style and background colour and show it;
     * any other map type hides it. For example, ARENA shows the "arena" style on orange.
     */
    @Override
    public void setMapType(MapType mapType) {
        switch (mapType) {
            case PVP:
                zoneButton.setStyle(skin.get("pvp", ThumbButton.ThumbButtonStyle.class));
                zoneButton.setBackgroundColor(Color.RED);
                zoneButton.setVisible(true);
                break;
            case TOWN:
                zoneButton.setStyle(skin.get("town", ThumbButton.ThumbButtonStyle.class));
                zoneButton.setBackgroundColor(Color.GREEN);
                zoneButton.setVisible(true);
                break;
            case ARENA:
                zoneButton.setStyle(skin.get("arena", ThumbButton.ThumbButtonStyle.class));
                zoneButton.setBackgroundColor(Color.ORANGE);
                zoneButton.setVisible(true);
                break;
            default:
                zoneButton.setVisible(false);
                break;
        }
    }

    /**
     * These getters return the same instances that layout places, so visibility or state changed
     * through them shows up directly on the HUD.
     */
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

    /**
     * Both hotkey calls are passed straight to the hotkey bar, which owns the hotkey buttons.
     */
    @Override
    public void evaluateHotkeyStates() {
        hotkeyBar.evaluateHotkeyStates();
    }

    @Override
    public void loadHotkeys(HeroDTO heroDTO) {
        hotkeyBar.loadHotkeys(heroDTO);
    }

    /**
     * Keys 1 to 3, on the number row or the numpad, fire spell buttons A to C, and keys 4 to 9
     * fire hotkey buttons A to F. Each fires a fresh ChangeEvent on the button, which runs its
     * change listeners as a tap would. Any key not handled returns false so the caller can handle
     * it elsewhere.
     */
    @Override
    public boolean processKeyDown(int keycode) {

        switch(keycode) {
            case Input.Keys.NUM_1:
            case Input.Keys.NUMPAD_1:
                hotkeyBar.getSpellThumbButtonA().fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.NUM_2:
            case Input.Keys.NUMPAD_2:
                hotkeyBar.getSpellThumbButtonB().fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.NUM_3:
            case Input.Keys.NUMPAD_3:
                hotkeyBar.getSpellThumbButtonC().fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.NUM_4:
            case Input.Keys.NUMPAD_4:
                hotkeyBar.getHotkeyThumbButtonA().fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.NUM_5:
            case Input.Keys.NUMPAD_5:
                hotkeyBar.getHotkeyThumbButtonB().fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.NUM_6:
            case Input.Keys.NUMPAD_6:
                hotkeyBar.getHotkeyThumbButtonC().fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.NUM_7:
            case Input.Keys.NUMPAD_7:
                hotkeyBar.getHotkeyThumbButtonD().fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.NUM_8:
            case Input.Keys.NUMPAD_8:
                hotkeyBar.getHotkeyThumbButtonE().fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.NUM_9:
            case Input.Keys.NUMPAD_9:
                hotkeyBar.getHotkeyThumbButtonF().fire(new ChangeListener.ChangeEvent());
                return true;
            // Space opens chat just as the chat button does, clearing the unread indicator first.
            case Input.Keys.SPACE:
                chatButton.messagesRead();
                ingameScreen.setActiveTable(ingameScreen.getChatGameTable());
                return true;
            // Enter requires the chat table to be an AndroidChatGameTable, or the cast throws. It
            // selects the MAP channel, makes the table active, and only then starts chat input on
            // it.
            case Input.Keys.ENTER:
                chatButton.messagesRead();
                AndroidChatGameTable chatGameTable = (AndroidChatGameTable)ingameScreen.getChatGameTable();
                chatGameTable.setActiveChannel(ChatChannel.MAP, false);
                ingameScreen.setActiveTable(chatGameTable);
                chatGameTable.handleChatInput();
                return true;
        }
        return false;
    }

    /**
     * The three message hooks forward to the chat button, one per kind (general chat, party,
     * whisper), so it can show that unread messages exist; messagesRead clears them again.
     */
    @Override
    public void newChatMessages() {
        chatButton.chatMessage();
    }

    @Override
    public void newPartyMessages() {
        chatButton.partyMessage();
    }

    @Override
    public void newWhispers() {
        chatButton.whisperMessage();
    }

    @Override
    public OnscreenNotificationButton getOnscreenNotificationButton() {
        return onscreenNotificationButton;
    }

    /**
     * The back key opens the menu table, the same target as the menu button.
     */
    @Override
    public void backPressed() {
        ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
    }

    @Override
    public HotkeyBar getHotkeyBar() {
        return hotkeyBar;
    }
}
