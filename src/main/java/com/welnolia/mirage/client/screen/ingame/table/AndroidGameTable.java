/*
 * Builds and runs the touch-screen in-game overlay: vitals and experience bars, status indicators,
 * menu and target buttons, a movement touchpad, two item hotkeys and latency/fps readouts.
 * constructTable creates every widget once, and layout clears the table and re-arranges those same
 * widgets. layout runs in landscape or portrait form and is called again on resize and when the
 * arrows item changes, so widget state such as bar values and visibility carries across layouts.
 * Button listeners and key shortcuts switch the IngameScreen to other tables through
 * setActiveTable. draw refreshes the fps text and latency colour every frame, and loadHotkeys
 * hands both hotkey buttons to the CooldownSystem.
 */
package com.welnolia.mirage.client.screen.ingame.table;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.system.engine.CooldownSystem;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.chat.AndroidChatTable;
import com.welnolia.mirage.client.screen.widget.ProgressBar;
import com.welnolia.mirage.client.screen.widget.thumbbutton.HotkeyThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.TargetThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.MapType;

/**
 * Widgets are kept in fields so that each layout pass can place the same instances again instead
 * of recreating them, and so that other code can drive them through the getters.
 */
public class AndroidGameTable extends AbstractGameTable {

    protected ProgressBar experienceBar;
    protected ProgressBar healthBar;
    protected ProgressBar manaBar;

    protected ThumbButton chatButton;
    protected ThumbButton inventoryButton;
    protected ThumbButton menuButton;
    protected Touchpad touchpad;

    protected ThumbButton skillButtonOne;
    protected ThumbButton skillButtonTwo;
    protected ThumbButton skillButtonThree;
    protected ThumbButton skillButtonFour;

    protected Label latencyLabel;
    protected Label fpsLabel;

    protected TargetThumbButton targetButton;

    protected HotkeyThumbButton hotkeyA;
    protected HotkeyThumbButton hotkeyB;

    /**
     * Indicator-only buttons: they start hidden and have their listeners stripped. zoneButton is
     * shown by setMapType, and the other three are toggled by callers through the getters.
     */
    protected ThumbButton hungryButton;
    protected ThumbButton combatButton;
    protected ThumbButton safeButton;
    protected ThumbButton zoneButton;

    /**
     * When non-null, the vitals panel shows this item's sprite and live stack count beside the
     * mana bar; when null, the panel has only the two bar rows.
     */
    protected ItemDTO arrowsItemDTO;

    /**
     * Last value passed to setLatency; draw compares it against the 300/400/500 ms colour
     * thresholds.
     */
    protected long latency;

    public AndroidGameTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);

        // Starts at zero, which draw treats as the green band until the first setLatency call.
        latency = 0;
    }

    @Override
    protected void constructTable() {
        experienceBar = new ProgressBar(skin);
        // Initial orientation only; layout sets the orientation again on every pass to match the
        // screen shape.
        experienceBar.setOrientation(ProgressBar.Orientation.VERTICAL);
        experienceBar.setBarColor(Color.YELLOW);

        healthBar = new ProgressBar(skin);
        healthBar.setBarColor(Color.GREEN);

        manaBar = new ProgressBar(skin);
        manaBar.setBarColor(Color.valueOf("00c2f2"));

        chatButton = new ThumbButton(skin, "chat");
        // Tapping chat first resets the button from the yellow notification look set by
        // newChatMessages back to the plain chat style, then opens the chat table.
        chatButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                chatButton.setStyle(skin.get("chat", ThumbButton.ThumbButtonStyle.class));
                chatButton.setBackgroundColor(Color.WHITE);
                ingameScreen.setActiveTable(ingameScreen.getAndroidChatTable());
            }
        });

        inventoryButton = new ThumbButton(skin, "backpack");
        inventoryButton.setPressedColor(Color.ORANGE);
        inventoryButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getAndroidCharacterTable());
            }
        });

        menuButton = new ThumbButton(skin, "scroll");
        menuButton.setPressedColor(Color.RED);
        menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
            }
        });

        targetButton = new TargetThumbButton(skin, gameController);
        // Ignored when there is no target or when the target carries a removal component. The
        // creature type chooses the details screen, and creature types other than the two handled
        // here do nothing.
        targetButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (targetButton.getTargetEntity() != null && !componentRetriever.REMOVAL.has(targetButton.getTargetEntity())) {
                    CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(targetButton.getTargetEntity());
                    switch (creatureDataComp.creatureType) {
                        case NPC_MONSTER: {
                            // The loading table is given a title and this table and is made active
                            // before the details table receives its target.
                            AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
                            androidLoadingTable.load("NPC Details", AndroidGameTable.this);
                            ingameScreen.setActiveTable(androidLoadingTable);

                            AndroidNpcDetailsTable androidNpcDetailsTable = ingameScreen.getAndroidNpcDetailsTable();
                            androidNpcDetailsTable.setContextTarget(targetButton.getTargetEntity());
                            break;
                        }
                        case PLAYER: {
                            AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
                            loadingTable.load("Player Details", AndroidGameTable.this);
                            ingameScreen.setActiveTable(loadingTable);

                            AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
                            // Player details are passed the creature id, name, vocation and this
                            // table, rather than the entity the NPC branch hands over.
                            androidPlayerDetailsTable.setContextTarget(creatureDataComp.creatureId, creatureDataComp.name, creatureDataComp.vocation, AndroidGameTable.this);
                            break;
                        }
                    }
                }
            }
        });

        safeButton = new ThumbButton(skin, "safe");
        // clearListeners drops every listener the button was created with, so taps on it have no
        // effect and it serves only as a status icon.
        safeButton.clearListeners();
        safeButton.setBackgroundColor(Color.SKY);
        safeButton.setVisible(false);

        combatButton = new ThumbButton(skin, "combat");
        combatButton.clearListeners();
        combatButton.setBackgroundColor(Color.RED);
        combatButton.setVisible(false);

        hungryButton = new ThumbButton(skin, "food");
        hungryButton.clearListeners();
        hungryButton.setBackgroundColor(Color.YELLOW);
        hungryButton.setVisible(false);

        zoneButton = new ThumbButton(skin, "pvp");
        zoneButton.clearListeners();
        zoneButton.setBackgroundColor(Color.RED);
        zoneButton.setVisible(false);

        // Both colours are copies so the shared Color.WHITE constant is not altered. The touchpad
        // is fully opaque while touched and half transparent when idle.
        final Color pressedColor = new Color(Color.WHITE);
        pressedColor.a = 1f;

        final Color dormantColor = new Color(Color.WHITE);
        dormantColor.a = 0.5f;

        // The first argument is the touchpad's dead-zone radius of 20 pixels, inside which the
        // knob reports no movement.
        touchpad = new Touchpad(20, skin);
        touchpad.setColor(dormantColor);
        // Raises the knob drawable's minimum size to 50 by 50 so the knob stays large enough to
        // grab.
        touchpad.getStyle().knob.setMinWidth(50);
        touchpad.getStyle().knob.setMinHeight(50);
        touchpad.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touchpad.setColor(pressedColor);
                // Returning true claims the touch. Scene2d only delivers touchUp to a listener
                // whose touchDown returned true, so without it the pad would never fade back.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touchpad.setColor(dormantColor);
            }
        });

        skillButtonOne = new ThumbButton(skin, "skill-demo-1");
        skillButtonTwo = new ThumbButton(skin, "skill-demo-2");
        skillButtonThree = new ThumbButton(skin, "skill-demo-3");
        skillButtonFour = new ThumbButton(skin, "skill-demo-4");

        // Placeholder text: draw overwrites the fps label each frame, and setLatency overwrites
        // the latency label.
        fpsLabel = new Label("0fps", skin, "onscreen");
        fpsLabel.setFontScale(1.5f);

        latencyLabel = new Label("0ms", skin, "onscreen");
        latencyLabel.setFontScale(1.5f);

        hotkeyA = new HotkeyThumbButton(skin, gameController, Color.YELLOW);
        hotkeyB = new HotkeyThumbButton(skin, gameController, Color.SKY);

        // Interactive buttons start untouchable and stay that way until enableButtons is called.
        disableButtons();
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    /**
     * Rebuilds at once so the arrow counter appears or disappears. A width greater than the height
     * keeps landscape, e.g. 1920x1080 gives horizontal.
     */
    public void setArrowsItemDTO(ItemDTO arrowsItemDTO) {
        this.arrowsItemDTO = arrowsItemDTO;
        layout(getWidth() > getHeight());
    }

    /**
     * Each button is made untouchable, and any touch it already holds is cancelled, so a press
     * begun earlier cannot finish as a click. The touchpad and the indicator buttons are left
     * unchanged.
     */
    public void disableButtons() {
        chatButton.setTouchable(Touchable.disabled);
        stage.cancelTouchFocus(chatButton);
        inventoryButton.setTouchable(Touchable.disabled);
        stage.cancelTouchFocus(inventoryButton);
        menuButton.setTouchable(Touchable.disabled);
        stage.cancelTouchFocus(menuButton);
        targetButton.setTouchable(Touchable.disabled);
        stage.cancelTouchFocus(targetButton);
        hotkeyA.setTouchable(Touchable.disabled);
        stage.cancelTouchFocus(hotkeyA);
        hotkeyB.setTouchable(Touchable.disabled);
        stage.cancelTouchFocus(hotkeyB);
    }

    public void enableButtons() {
        chatButton.setTouchable(Touchable.enabled);
        inventoryButton.setTouchable(Touchable.enabled);
        menuButton.setTouchable(Touchable.enabled);
        targetButton.setTouchable(Touchable.enabled);
        hotkeyA.setTouchable(Touchable.enabled);
        hotkeyB.setTouchable(Touchable.enabled);
    }

    /**
     * clear removes all cells and children first; otherwise each call would append a second copy
     * of the layout.
     */
    public void layout(boolean horizontal) {
        clear();

        // Built on each pass because it depends on arrowsItemDTO.
        Table vitalsTable = buildVitalsTable();

        if(horizontal) {
            experienceBar.setOrientation(ProgressBar.Orientation.VERTICAL);
            // Landscape puts a 15-pixel vertical experience bar as a left column beside the main
            // content.
            add(experienceBar).fillY().width(15);

            Table mainLayoutTable = new Table();
            mainLayoutTable.pad(10);
            add(mainLayoutTable).expand().fill();

            Table statusTable = new Table();
            statusTable.add(safeButton).size(35).padRight(5);
            statusTable.add(combatButton).size(35).padRight(5);
            statusTable.add(hungryButton).size(35).padRight(5);
            statusTable.add(zoneButton).size(35);

            Table statusTableHolder = new Table();
            statusTableHolder.add(vitalsTable).width(300);
            statusTableHolder.row();
            statusTableHolder.add(statusTable).left().padTop(5);
            mainLayoutTable.add(statusTableHolder).top().left().expandX();

            Table menuTable = new Table();

            // Landscape lines the four menu buttons up in a row; portrait stacks them in a column.
            menuTable.add(targetButton).size(65).padLeft(10);
            menuTable.add(chatButton).size(65).padLeft(10);
            menuTable.add(inventoryButton).size(65).padLeft(10);
            menuTable.add(menuButton).size(65).padLeft(10);
            mainLayoutTable.add(menuTable).top().right().expand();
            mainLayoutTable.row();

            Table bottomTable = new Table();
            // colspan 2 lets the bottom row span both cells of the first row, the status holder
            // and the menu.
            mainLayoutTable.add(bottomTable).expand().fill().colspan(2);
            // The touchpad is left out on desktop, where other input moves the player.
            if(Gdx.app.getType() != Application.ApplicationType.Desktop) {
                bottomTable.add(touchpad).height(185).width(185).bottom().left();
            }

            Table skillTable = new Table();
            skillTable.add(hotkeyA).size(65).padBottom(10);
            skillTable.row();
            skillTable.add(hotkeyB).size(65);

            Table dataTable = new Table();
            dataTable.add(latencyLabel);
            dataTable.add(fpsLabel).padLeft(10);
            // expand on the data cell takes the spare width and pushes the labels and the hotkeys
            // to the bottom-right corner.
            bottomTable.add(dataTable).expand().right().bottom().padRight(10);
            bottomTable.add(skillTable).right().bottom();
        } else {
            Table mainLayoutTable = new Table();
            mainLayoutTable.pad(10);
            add(mainLayoutTable).expand().fill();

            Table statusTable = new Table();
            statusTable.add(safeButton).size(35).padRight(5);
            statusTable.add(combatButton).size(35).padRight(5);
            statusTable.add(hungryButton).size(35).padRight(5);
            statusTable.add(zoneButton).size(35);

            Table statusTableHolder = new Table();
            statusTableHolder.add(vitalsTable).width(300);
            statusTableHolder.row();
            statusTableHolder.add(statusTable).left().padTop(5);
            mainLayoutTable.add(statusTableHolder).top().left().expandX();

            Table menuTable = new Table();

            menuTable.add(menuButton).size(65).padBottom(10);
            menuTable.row();
            menuTable.add(inventoryButton).size(65).padBottom(10);
            menuTable.row();
            menuTable.add(chatButton).size(65).padBottom(10);
            menuTable.row();
            menuTable.add(targetButton).size(65).padBottom(10);

            mainLayoutTable.add(menuTable).top().right().expand();
            mainLayoutTable.row();

            Table bottomTable = new Table();
            mainLayoutTable.add(bottomTable).expand().fill().colspan(2);
            if(Gdx.app.getType() != Application.ApplicationType.Desktop) {
                bottomTable.add(touchpad).height(185).width(185).bottom().left();
            }

            Table skillTable = new Table();
            // Portrait puts the hotkeys side by side instead of stacking them as landscape does.
            skillTable.add(hotkeyA).size(65);
            skillTable.add(hotkeyB).size(65).padLeft(10);

            Table dataTable = new Table();
            dataTable.add(latencyLabel);
            dataTable.add(fpsLabel).padLeft(10);
            bottomTable.add(dataTable).expand().right().bottom().padRight(10);
            bottomTable.add(skillTable).right().bottom();

            // Portrait moves the experience bar into a new row below all content, full width and
            // 15 pixels tall.
            row();
            experienceBar.setOrientation(ProgressBar.Orientation.HORIZONTAL);
            add(experienceBar).fillX().expandX().height(15);
        }
    }

    /**
     * Creates new Image instances on each call because clear drops the previous table. The first
     * row is always heart and health.
     */
    protected Table buildVitalsTable() {
        Table vitalsTable = new Table(skin);
        vitalsTable.setBackground("translucent-pane");
        vitalsTable.pad(10);
        if(arrowsItemDTO == null) {
            vitalsTable.add(new Image(skin, "heart")).size(25);
            vitalsTable.add(healthBar).height(25).fillX().expandX().padLeft(5);
            vitalsTable.row();
            vitalsTable.add(new Image(skin, "mana")).size(25).padTop(5);
            vitalsTable.add(manaBar).height(25).fillX().expandX().padLeft(5).padTop(5);
        } else {
            vitalsTable.add(new Image(skin, "heart")).size(25);
            vitalsTable.add(healthBar).height(25).fillX().expandX().padLeft(5);
            vitalsTable.row();

            // With arrows equipped, mana and the arrow counter share the second row.
            Table manaBarTable = new Table();
            manaBarTable.add(new Image(skin, "mana")).size(25).padTop(5);
            manaBarTable.add(manaBar).height(25).fillX().expandX().padLeft(5).padTop(5);

            Table arrowsTable = new Table();
            arrowsTable.add(new Image(gameController.getAssetController().getItemSprite(arrowsItemDTO.getItemDefinitionDTO()))).size(25).padTop(5);
            // Keeps the shown arrow count in sync with the equipped stack
            arrowsTable.add(new Label(String.valueOf(arrowsItemDTO.getStacks()), skin) {
                @Override
                public void act(float delta) {
                    super.act(delta);

                    // Guards against arrowsItemDTO being null while the label is still on stage.
                    if(arrowsItemDTO != null) {
                        setText(String.valueOf(arrowsItemDTO.getStacks()));
                    }
                }
            }).height(25).fillX().expandX().padLeft(5).padTop(5);

            Table manaAndArrowsTable = new Table();
            manaAndArrowsTable.add(manaBarTable).fillX().expandX();
            manaAndArrowsTable.add(arrowsTable).padLeft(5);

            // colspan 2 makes the combined row span the icon column and the bar column of the
            // health row above.
            vitalsTable.add(manaAndArrowsTable).fillX().expandX().colspan(2);
        }

        return vitalsTable;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The fps text comes straight from Gdx.graphics each frame, while latency text changes
        // only when setLatency or the lag state below sets it.
        fpsLabel.setText(Gdx.graphics.getFramesPerSecond() + "fps");

        // Nothing is recoloured until a player entity exists.
        if(gameController.getIngameEngine().getPlayerEntity() != null) {
            // While the player's lag-out flag is set, the readout shows "--ms" in red. The number
            // returns only on the next setLatency call.
            if(componentRetriever.THE_PLAYER.get(gameController.getIngameEngine().getPlayerEntity()).pingLaggedOutCooldown) {
                latencyLabel.setText("--ms");
                latencyLabel.setColor(Color.RED);
            } else {
                // Bands: up to 300 ms green, 301–400 yellow, 401–500 orange, above 500 red. For
                // example, 350 ms shows yellow and 501 ms shows red.
                if(latency <= 300) {
                    latencyLabel.setColor(Color.GREEN);
                } else if(latency > 300 && latency <= 400) {
                    latencyLabel.setColor(Color.YELLOW);
                } else if(latency > 400 && latency <= 500) {
                    latencyLabel.setColor(Color.ORANGE);
                } else {
                    latencyLabel.setColor(Color.RED);
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Only width strictly greater than height counts as landscape, so a 1080x1080 screen gets
        // the portrait layout.
        layout(width > height);
    }

    /**
     * Updates the text immediately. The colour follows on the next draw, which reads the stored
     * value.
     */
    public void setLatency(long latency) {
        this.latency = latency;
        latencyLabel.setText(latency + "ms");
    }

    public void setMapType(MapType type) {
        // The single zone button is restyled in place: PVP gives a red pvp icon, TOWN a green town
        // icon, and any other map type hides it.
        switch (type) {
            case PVP: {
                zoneButton.setStyle(skin.get("pvp", ThumbButton.ThumbButtonStyle.class));
                zoneButton.setBackgroundColor(Color.RED);
                zoneButton.setVisible(true);
                break;
            }
            case TOWN: {
                zoneButton.setStyle(skin.get("town", ThumbButton.ThumbButtonStyle.class));
                zoneButton.setBackgroundColor(Color.GREEN);
                zoneButton.setVisible(true);
                break;
            }
            default: {
                zoneButton.setVisible(false);
                break;
            }
        }
    }

    public ThumbButton getHungryButton() {
        return hungryButton;
    }

    public ThumbButton getCombatButton() {
        return combatButton;
    }

    public ThumbButton getSafeButton() {
        return safeButton;
    }

    public ProgressBar getExperienceBar() {
        return experienceBar;
    }

    public ProgressBar getHealthBar() {
        return healthBar;
    }

    public ProgressBar getManaBar() {
        return manaBar;
    }

    public Touchpad getTouchpad() {
        return touchpad;
    }

    public ThumbButton getChatButton() {
        return chatButton;
    }

    public TargetThumbButton getTargetButton() {
        return targetButton;
    }

    public Label getLatencyLabel() {
        return latencyLabel;
    }

    public Label getFpsLabel() {
        return fpsLabel;
    }

    public HotkeyThumbButton getHotkeyA() {
        return hotkeyA;
    }

    public HotkeyThumbButton getHotkeyB() {
        return hotkeyB;
    }

    /**
     * Each hotkey button checks the inventory for its assigned item; the checking logic lives in
     * HotkeyThumbButton.
     */
    public void evaluateHotkeyStates() {
        hotkeyA.checkInventoryForHotkeyedItem();
        hotkeyB.checkInventoryForHotkeyedItem();
    }

    /**
     * Sets each hotkey's item from the hero's hotkey data, then registers both buttons with the
     * engine's CooldownSystem.
     */
    public void loadHotkeys(HeroDTO heroDTO) {
        hotkeyA.setItemDefinitionDTO(heroDTO.getHotkeysDTO().getHotkeyAItemDefinitionDTO(), skin);
        hotkeyB.setItemDefinitionDTO(heroDTO.getHotkeysDTO().getHotkeyBItemDefinitionDTO(), skin);
        CooldownSystem cooldownSystem = gameController.getIngameEngine().getSystem(CooldownSystem.class);
        cooldownSystem.addHotkeyThumbButton(hotkeyA);
        cooldownSystem.addHotkeyThumbButton(hotkeyB);
    }

    /**
     * Keyboard shortcuts mirror the touch controls. It returns true only for the keys handled
     * here, so all other keys report as not consumed.
     */
    @Override
    public boolean processKeyDown(int keyCode) {
        boolean consumed = false;
        switch (keyCode) {
            case Input.Keys.NUM_1:
            case Input.Keys.NUMPAD_1: {
                // Firing a ChangeEvent on the button runs its change listeners as a tap would.
                hotkeyA.fire(new ChangeListener.ChangeEvent());
                consumed = true;
                break;
            }
            case Input.Keys.NUM_2:
            case Input.Keys.NUMPAD_2: {
                hotkeyB.fire(new ChangeListener.ChangeEvent());
                consumed = true;
                break;
            }
            case Input.Keys.E: {
                AndroidCharacterOverviewTable overviewTable = ingameScreen.getAndroidCharacterTable();
                overviewTable.setActiveTable(overviewTable.getEquipmentTable());
                ingameScreen.setActiveTable(overviewTable);
                consumed = true;
                break;
            }
            case Input.Keys.I: {
                AndroidCharacterOverviewTable overviewTable = ingameScreen.getAndroidCharacterTable();
                overviewTable.setActiveTable(overviewTable.getInventoryTable());
                ingameScreen.setActiveTable(overviewTable);
                consumed = true;
                break;
            }
            // SPACE does what the chat button's listener does, including clearing the notification
            // style.
            case Input.Keys.SPACE: {
                chatButton.setStyle(skin.get("chat", ThumbButton.ThumbButtonStyle.class));
                chatButton.setBackgroundColor(Color.WHITE);
                ingameScreen.setActiveTable(ingameScreen.getAndroidChatTable());
                consumed = true;
                break;
            }
            case Input.Keys.ENTER: {
                chatButton.setStyle(skin.get("chat", ThumbButton.ThumbButtonStyle.class));
                chatButton.setBackgroundColor(Color.WHITE);
                AndroidChatTable androidChatTable = ingameScreen.getAndroidChatTable();
                // ENTER opens chat on the MAP channel and then starts text input right away.
                androidChatTable.setActiveChannel(ChatChannel.MAP, false);
                ingameScreen.setActiveTable(androidChatTable);
                androidChatTable.handleChatInput();
                consumed = true;
                break;
            }
        }
        return consumed;
    }

    /**
     * Marks unread chat with the notification style and yellow background until chat is opened by
     * the button, SPACE or ENTER.
     */
    public void newChatMessages() {
        chatButton.setStyle(skin.get("chat-notification", ThumbButton.ThumbButtonStyle.class));
        chatButton.setBackgroundColor(Color.YELLOW);
    }

    @Override
    public void backPressed() {
        ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
    }

}
