/*
 * Runs the in-game screen: each frame it advances the ECS engine and then acts and draws one
 * scene2d stage that shows a single interface table at a time. The constructor builds every table
 * up front against that shared stage and skin, chains input through a multiplexer (key presses,
 * then the stage, then a gesture detector over the game touch processor), and turns on touchpad or
 * keyboard movement depending on the platform. setActiveTable is the only path that swaps what the
 * stage shows, and it also switches world text and health-bar drawing so those overlays appear
 * only with the game table. The item and vitals methods push inventory, equipment and bar changes
 * into the character overview and game tables, and the item methods end by re-evaluating hotkey
 * states.
 */
package com.welnolia.mirage.client.screen.ingame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.welnolia.mirage.client.ClientConstants;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.system.input.GameTouchProcessor;
import com.welnolia.mirage.client.game.system.input.KeyPressProcessor;
import com.welnolia.mirage.client.game.system.input.movement.KeyboardMovementSystem;
import com.welnolia.mirage.client.game.system.input.movement.TouchpadMovementSystem;
import com.welnolia.mirage.client.game.system.render.HealthBarRenderSystem;
import com.welnolia.mirage.client.game.system.render.TextRenderSystem;
import com.welnolia.mirage.client.game.util.GameFormula;
import com.welnolia.mirage.client.screen.ingame.table.AndroidAddFriendTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidCharacterOverviewTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidGameTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLoadingTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLogoutInCombatTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLootTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidNotificationTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidNpcDetailsTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidPlayerDetailsTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidRespawnTable;
import com.welnolia.mirage.client.screen.ingame.table.bank.AndroidBankTable;
import com.welnolia.mirage.client.screen.ingame.table.bank.AndroidDepositTable;
import com.welnolia.mirage.client.screen.ingame.table.chat.AndroidChatTable;
import com.welnolia.mirage.client.screen.ingame.table.chat.AndroidChatroomSelectionTable;
import com.welnolia.mirage.client.screen.ingame.table.enchanter.EnchantConfirmationTable;
import com.welnolia.mirage.client.screen.ingame.table.enchanter.EnchantItemSelectionTable;
import com.welnolia.mirage.client.screen.ingame.table.enchanter.EnchantmentsTable;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidChangeEmailTable;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidChangePasswordTable;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidMenuTable;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidMyAccountTable;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidSettingsTable;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidVerifyEmailTable;
import com.welnolia.mirage.client.screen.ingame.table.punishment.AndroidCriminalRecordTable;
import com.welnolia.mirage.client.screen.ingame.table.punishment.AndroidModerationLogsTable;
import com.welnolia.mirage.client.screen.ingame.table.punishment.AndroidPunishPlayerTable;
import com.welnolia.mirage.client.screen.ingame.table.punishment.AndroidRevokePunishmentTable;
import com.welnolia.mirage.client.screen.ingame.table.punishment.AndroidViewModerationLogTable;
import com.welnolia.mirage.client.screen.ingame.table.punishment.AndroidViewPunishmentTable;
import com.welnolia.mirage.client.screen.ingame.table.shop.AndroidSellTable;
import com.welnolia.mirage.client.screen.ingame.table.shop.AndroidShopTable;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidDepositConfirmTable;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidDestroyItemTable;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidSellConfirmTable;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidShopPurchaseTable;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidTradeStackSizeTable;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidWithdrawConfirmTable;
import com.welnolia.mirage.client.screen.ingame.table.trade.AndroidPlayerTradeTable;
import com.welnolia.mirage.client.screen.ingame.table.trade.AndroidTradeRequestTable;
import com.welnolia.mirage.client.screen.menu.MenuScreen;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.ItemLocation;

public class IngameScreen implements Screen {
    
    /**
     * Supplies the asset controller and connection, and is passed to every table and input
     * processor built here.
     */
    private GameController gameController;
    private IngameEngine engine;
    
    /**
     * Kept only to be handed out by its getter; this class never reads or changes it.
     */
    private AdminType adminType;
    private int heroId;
    
    private AssetController assetController;
    
    /**
     * Only assigned on desktop and null elsewhere; resize repeats the same platform test, so it
     * never reaches this field when it is null.
     */
    private ScreenViewport desktopStageViewport;
    /**
     * The one stage that every table is built against and added to; setActiveTable clears it
     * before adding the next table, so it never holds more than one table.
     */
    private Stage interfaceStage;
    
    private KeyPressProcessor keyPressProcessor;
    
    /**
     * Null until the constructor's final setActiveTable call; resize guards against null, but
     * isGameTable, isChatTable and setTarget assume it is already set.
     */
    private AbstractGameTable activeTable;
    
    /**
     * Each table below is built once in the constructor and reused for the life of the screen, so
     * reopening a view shows the same instance rather than a fresh one.
     */
    private AndroidMenuTable androidMenuTable;
    private AndroidRespawnTable androidRespawnTable;
    private AndroidPlayerTradeTable androidPlayerTradeTable;
    private AndroidTradeRequestTable androidTradeRequestTable;
    private AndroidChatTable androidChatTable;
    private AndroidChatroomSelectionTable androidChatroomSelectionTable;
    private AndroidCharacterOverviewTable androidCharacterTable;
    private AndroidLootTable androidLootTable;
    private AndroidDestroyItemTable androidDestroyItemTable;
    private AndroidNpcDetailsTable androidNpcDetailsTable;
    private AndroidPlayerDetailsTable androidPlayerDetailsTable;
    private AndroidGameTable androidGameTable;
    private AndroidLoadingTable androidLoadingTable;
    private AndroidShopTable androidShopTable;
    private AndroidShopPurchaseTable androidShopPurchaseTable;
    private AndroidNotificationTable androidNotificationTable;
    private AndroidTradeStackSizeTable androidTradeStackSizeTable;
    private AndroidLogoutInCombatTable androidLogoutInCombatTable;
    private AndroidSellTable androidSellTable;
    private AndroidSellConfirmTable androidSellConfirmTable;
    private AndroidAddFriendTable androidAddFriendTable;
    private AndroidBankTable androidBankTable;
    private AndroidDepositTable androidDepositTable;
    private AndroidDepositConfirmTable androidDepositConfirmTable;
    private AndroidWithdrawConfirmTable androidWithdrawConfirmTable;
    private AndroidPunishPlayerTable androidPunishPlayerTable;
    private AndroidSettingsTable androidSettingsTable;
    private AndroidMyAccountTable androidMyAccountTable;
    private AndroidVerifyEmailTable androidVerifyEmailTable;
    private AndroidChangeEmailTable androidChangeEmailTable;
    private AndroidChangePasswordTable androidChangePasswordTable;
    private AndroidCriminalRecordTable androidCriminalRecordTable;
    private AndroidViewPunishmentTable androidViewPunishmentTable;
    private AndroidRevokePunishmentTable androidRevokePunishmentTable;
    private AndroidModerationLogsTable androidModerationLogsTable;
    private AndroidViewModerationLogTable androidViewModerationLogTable;
    
    private EnchantmentsTable enchantmentsTable;
    private EnchantItemSelectionTable enchantItemSelectionTable;
    private EnchantConfirmationTable enchantConfirmationTable;
    
    /**
     * Holds the processors in priority order; on desktop the keyboard movement system is appended
     * after the gesture detector.
     */
    private InputMultiplexer inputMultiplexer;
    
    /**
     * Only assigned off desktop; its minimum world size is swapped on each resize to follow the
     * device orientation.
     */
    private ExtendViewport androidStageViewport;

    /**
     * Construction order matters: androidChatTable must exist before the chatroom selection table
     * that takes it, androidGameTable must exist before its touchpad is handed to the movement
     * system, and setActiveTable must come last because it resizes the table and looks up engine
     * systems.
     */
    public IngameScreen(GameController gameController, IngameEngine ingameEngine, AdminType adminType, int heroId) {
        this.gameController = gameController;
        this.engine = ingameEngine;
        
        this.adminType = adminType;
        this.heroId = heroId;
        
        this.assetController = gameController.getAssetController();
        
        // Desktop uses a ScreenViewport over the engine's unscaled text camera, so one UI unit is
        // one screen pixel; other platforms use an ExtendViewport whose minimum world size comes
        // from the constants, so the interface scales with the screen.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            desktopStageViewport = new ScreenViewport(ingameEngine.getUnscaledTextCamera());
            
            interfaceStage = new Stage(desktopStageViewport);
        } else {
            androidStageViewport = new ExtendViewport(ClientConstants.ANDROID_RES_WIDTH, ClientConstants.ANDROID_RES_HEIGHT);
            
            interfaceStage = new Stage(androidStageViewport);
        }
        
        // Created before the multiplexer so it can be the first processor to see each event.
        keyPressProcessor = new KeyPressProcessor(gameController);
        
        androidMenuTable = new AndroidMenuTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidRespawnTable = new AndroidRespawnTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidPlayerTradeTable = new AndroidPlayerTradeTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidTradeRequestTable = new AndroidTradeRequestTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidChatTable = new AndroidChatTable(this, interfaceStage, assetController.getSkin(), gameController);
        // Gets a reference to the chat table that was just built, which is why this line follows
        // it.
        androidChatroomSelectionTable = new AndroidChatroomSelectionTable(this, interfaceStage, assetController.getSkin(), gameController,
                androidChatTable);
        androidCharacterTable = new AndroidCharacterOverviewTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidLootTable = new AndroidLootTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidDestroyItemTable = new AndroidDestroyItemTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidNpcDetailsTable = new AndroidNpcDetailsTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidPlayerDetailsTable = new AndroidPlayerDetailsTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidGameTable = new AndroidGameTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidLoadingTable = new AndroidLoadingTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidShopTable = new AndroidShopTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidShopPurchaseTable = new AndroidShopPurchaseTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidNotificationTable = new AndroidNotificationTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidTradeStackSizeTable = new AndroidTradeStackSizeTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidLogoutInCombatTable = new AndroidLogoutInCombatTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidSellTable = new AndroidSellTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidSellConfirmTable = new AndroidSellConfirmTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidAddFriendTable = new AndroidAddFriendTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidBankTable = new AndroidBankTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidDepositTable = new AndroidDepositTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidDepositConfirmTable = new AndroidDepositConfirmTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidWithdrawConfirmTable = new AndroidWithdrawConfirmTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidPunishPlayerTable = new AndroidPunishPlayerTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidSettingsTable = new AndroidSettingsTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidMyAccountTable = new AndroidMyAccountTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidVerifyEmailTable = new AndroidVerifyEmailTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidChangeEmailTable = new AndroidChangeEmailTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidChangePasswordTable = new AndroidChangePasswordTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidCriminalRecordTable = new AndroidCriminalRecordTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidViewPunishmentTable = new AndroidViewPunishmentTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidRevokePunishmentTable = new AndroidRevokePunishmentTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidModerationLogsTable = new AndroidModerationLogsTable(this, interfaceStage, assetController.getSkin(), gameController);
        androidViewModerationLogTable = new AndroidViewModerationLogTable(this, interfaceStage, assetController.getSkin(), gameController);
        
        enchantmentsTable = new EnchantmentsTable(this, interfaceStage, assetController.getSkin(), gameController);
        enchantItemSelectionTable = new EnchantItemSelectionTable(this, interfaceStage, assetController.getSkin(), gameController);
        enchantConfirmationTable = new EnchantConfirmationTable(this, interfaceStage, assetController.getSkin(), gameController);
        
        // The touch processor is both an engine system and the listener of the gesture detector,
        // so it works with the world camera while receiving taps and presses.
        GameTouchProcessor gameTouchProcessor = new GameTouchProcessor(gameController, ingameEngine, 
                ingameEngine.getScaledMapCamera());
        ingameEngine.addSystem(gameTouchProcessor);
        GestureDetector gestureDetector = new GestureDetector(gameTouchProcessor);
        // A press held for half a second counts as a long press, and the unbounded tap square
        // means dragging never leaves the tap area, so movement does not cancel a long press and
        // pan callbacks are never raised.
        gestureDetector.setLongPressSeconds(0.5f);
        gestureDetector.setTapSquareSize(Float.MAX_VALUE);
        // The multiplexer offers each event to its processors in order and stops at the first that
        // returns true, so keys are seen first and interface widgets consume touches before they
        // can reach the game world.
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(keyPressProcessor);
        inputMultiplexer.addProcessor(interfaceStage);
        inputMultiplexer.addProcessor(gestureDetector);
        // Installs the multiplexer as the global input processor, replacing whatever the previous
        // screen had set.
        Gdx.input.setInputProcessor(inputMultiplexer);
        
        // Off desktop the touchpad system reads the touchpad owned by the game table; on desktop
        // keyboard movement needs key events too, so it is also registered as the last input
        // processor.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            TouchpadMovementSystem touchpadMovementSystem = engine.getSystem(TouchpadMovementSystem.class);
            touchpadMovementSystem.setTouchpad(androidGameTable.getTouchpad());
            touchpadMovementSystem.setProcessing(true);
        } else {
            KeyboardMovementSystem keyboardMovementSystem = engine.getSystem(KeyboardMovementSystem.class);
            keyboardMovementSystem.setProcessing(true);
            inputMultiplexer.addProcessor(keyboardMovementSystem);
        }
        
        // The screen always starts on the main game table, which also sets activeTable and turns
        // on world text and health bars.
        setActiveTable(androidGameTable);
    }

    /**
     * The engine is updated and drawn before the stage so the interface is painted over the world.
     */
    @Override
    public void render(float delta) {
        engine.update(delta);
        
        interfaceStage.act(delta);
        interfaceStage.draw();
    }

    /**
     * The engine's cameras are resized first, then the stage viewport, then the active table,
     * using the new screen width and height.
     */
    @Override
    public void resize(int width, int height) {
        engine.resize(width, height);
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            desktopStageViewport.update(width, height);
        } else {
            // In landscape the two constants are swapped, so the minimum width takes the height
            // constant and the minimum height takes the width constant; in portrait they keep
            // their normal roles, and the same interface size follows the device rotation.
            if (width > height) {
                androidStageViewport.setMinWorldWidth(ClientConstants.ANDROID_RES_HEIGHT);
                androidStageViewport.setMinWorldHeight(ClientConstants.ANDROID_RES_WIDTH);
            } else {
                androidStageViewport.setMinWorldHeight(ClientConstants.ANDROID_RES_HEIGHT);
                androidStageViewport.setMinWorldWidth(ClientConstants.ANDROID_RES_WIDTH);
            }
            // The true argument re-centres the stage camera on the new world size.
            androidStageViewport.update(width, height, true);
        }
        // Unlike setActiveTable, which passes the viewport's world size, this passes the raw
        // screen size in pixels to the table.
        if (activeTable != null) {
            activeTable.resize(width, height);
        }
    }

    /**
     * The argument must not be null, because it is resized and added at once. The table is sized
     * to the current world size before it goes onto the stage.
     */
    public void setActiveTable(AbstractGameTable activeTable) {
        this.activeTable = activeTable;
        activeTable.resize((int)interfaceStage.getViewport().getWorldWidth(), (int)interfaceStage.getViewport().getWorldHeight());
        
        // Removes every actor, including the previous table and anything it added, so only the new
        // table remains.
        interfaceStage.clear();
        
        // Only the character overview is refreshed on each display, so its inventory and stats are
        // rebuilt every time it is opened.
        if (activeTable.equals(androidCharacterTable)) {
            androidCharacterTable.refresh();
        }
        
        interfaceStage.addActor(activeTable);
        // Runs after addActor so the table can rely on being attached to the stage.
        activeTable.afterAddingToStage(interfaceStage);
        
        TextRenderSystem textRenderSystem = engine.getSystem(TextRenderSystem.class);
        HealthBarRenderSystem healthBarRenderSystem = engine.getSystem(HealthBarRenderSystem.class);
        // World name text and health bars are drawn only when the game table is shown, and hidden
        // behind any other full-screen table.
        if (activeTable.equals(androidGameTable)) {
            textRenderSystem.setProcessing(true);
            healthBarRenderSystem.setDrawing(true);
        } else {
            textRenderSystem.setProcessing(false);
            healthBarRenderSystem.setDrawing(false);
        }
        // Clears any held keyboard direction so the hero does not keep walking after the view
        // changes while a key was down.
        engine.getSystem(KeyboardMovementSystem.class).setDirection(Direction.NONE);
    }
    
    /**
     * Items previously in the target slot go back into the inventory first, then the new item is
     * removed from the inventory and placed in the equipment table; both inventory calls pass -1
     * for the two capacity arguments. The second argument to setEquippedItem is true only when
     * more than one item was displaced, so displacing two items gives true and displacing one or
     * none gives false.
     */
    public void equipItem(ItemDTO itemDTOToEquip, Array<ItemDTO> currentlyEquippedItems) {
        if (currentlyEquippedItems.size > 0) {
            androidCharacterTable.getInventoryTable().append(currentlyEquippedItems, -1, -1);
        }
        androidCharacterTable.getInventoryTable().removeItem(itemDTOToEquip, -1, -1);
        androidCharacterTable.getEquipmentTable().setEquippedItem(itemDTOToEquip, currentlyEquippedItems.size > 1);
    }
    
    /**
     * All items are removed first, using the given capacity, and the slot checks run afterwards.
     * The selected equipment slot is reloaded once for each destroyed item whose slot type matches
     * it, so it can reload more than once per call.
     */
    public void removeItemsFromInventory(float currentCap, ItemDTO... itemsToDestroy) {
        for (ItemDTO itemDTO : itemsToDestroy) {
            androidCharacterTable.getInventoryTable().removeItem(itemDTO, currentCap, -1);
        }
        for (ItemDTO itemDTO : itemsToDestroy) {
            if (itemDTO.getItemDefinitionDTO().getEquipmentSlotType() == androidCharacterTable.getEquipmentTable()
                    .getSelectedEquipmentSlotType()) {
                androidCharacterTable.getEquipmentTable().reloadSelectedSlot();
            }
        }
        // Hotkeys are re-evaluated after each inventory change, since items they point to may now
        // be gone.
        this.getAndroidGameTable().evaluateHotkeyStates();
    }

    /**
     * Every item is appended to the inventory first, with the given capacities. Items whose
     * location is the equipped id are then passed to equipItem with an empty displaced list, which
     * removes them from the inventory again and puts them in the equipment table, so they end up
     * shown only as equipped.
     */
    public void addItemsToInventory(Array<ItemDTO> itemDTOs, float currentCapacity, float maxCapacity) {
        androidCharacterTable.getInventoryTable().append(itemDTOs, currentCapacity, maxCapacity);
        for (ItemDTO itemDTO : itemDTOs) {
            if (itemDTO.getItemLocation() == ItemLocation.EQUIPPED.id) {
                this.equipItem(itemDTO, new Array<ItemDTO>());
            }
            // Runs for every item, equipped or not, so a matching selected slot may reload several
            // times in one call.
            if (itemDTO.getItemDefinitionDTO().getEquipmentSlotType() == androidCharacterTable.getEquipmentTable()
                    .getSelectedEquipmentSlotType()) {
                androidCharacterTable.getEquipmentTable().reloadSelectedSlot();
            }
        }
        this.getAndroidGameTable().evaluateHotkeyStates();
    }
    
    /**
     * The target button is always updated, even with null. When the target is cleared while its
     * NPC details are open, the view falls back to the game table so it does not show details of a
     * target that is gone.
     */
    public void setTarget(Entity targetEntity) {
        androidGameTable.getTargetButton().setTarget(targetEntity, assetController.getSkin());
        if (targetEntity == null && activeTable.equals(androidNpcDetailsTable)) {
            setActiveTable(androidGameTable);
        }
    }
    
    /**
     * Shows the safe indicator on the game table; noLongerSafe hides the same button.
     */
    public void safe() {
        androidGameTable.getSafeButton().setVisible(true);
    }
    
    public void noLongerSafe() {
        androidGameTable.getSafeButton().setVisible(false);
    }
    
    /**
     * The hungry indicator is shown at or below 600 nourishment inclusive, so 600.0 shows it and
     * 600.5 hides it; the stats table is updated either way.
     */
    public void setPlayerNourishment(VitalsComponent vitalsComp) {
        if (vitalsComp.nourishment <= 600.0f) {
            androidGameTable.getHungryButton().setVisible(true);
        } else {
            androidGameTable.getHungryButton().setVisible(false);
        }
        androidCharacterTable.getStatsTable().setNourishment(vitalsComp);
    }
    
    /**
     * The current value is cast to float before dividing, so 45 of 90 gives 0.5 instead of integer
     * 0. A maxHealth of 0 yields Infinity, or NaN when current health is also 0, and that result
     * is passed on unchanged. setPlayerMana fills its bar the same way.
     */
    public void setPlayerHealth(VitalsComponent vitalsComp, Color color) {
        androidGameTable.getHealthBar().setBarColor(color);
        androidGameTable.getHealthBar().setPercentFull(((float) vitalsComp.currentHealth / vitalsComp.maxHealth));
        
        androidCharacterTable.getStatsTable().setHealth(vitalsComp, color);
    }
    
    public void setPlayerMana(VitalsComponent vitalsComp) {
        androidGameTable.getManaBar().setPercentFull(((float) vitalsComp.currentMana / vitalsComp.maxMana));
        
        androidCharacterTable.getStatsTable().setMana(vitalsComp);
    }
    
    /**
     * The bar shows experience as a fraction of the amount the formula returns for the next level;
     * if that amount were 1000 and experience were 250, the bar would be 0.25 full.
     */
    public void setPlayerExperience(StatsComponent statsComp) {
        androidGameTable.getExperienceBar().setPercentFull(((float) statsComp.experience / GameFormula
                .experienceForLevel(statsComp.level + 1)));
        
        androidCharacterTable.getStatsTable().setExperience(statsComp);
    }

    /**
     * show and hide do nothing because the constructor already sets up input, tables and movement.
     */
    @Override
    public void show() {}

    @Override
    public void hide() {}

    /**
     * Off desktop, pausing the app ends the session: it disconnects, moves to the menu screen with
     * a message table that leads back to the main menu, and then pauses the menu screen. On
     * desktop, pausing does nothing.
     */
    @Override
    public void pause() {            
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            gameController.getConnection().disconnect();
            MenuScreen menuScreen = gameController.getMenuScreen();
            menuScreen.setActiveTable(new MessageBackTable("Closing Mirage disconnected you", new MainMenuTable(gameController)));
            gameController.setScreen(menuScreen);
            menuScreen.pause();
        }
    }

    @Override
    public void resume() {}

    /**
     * Only the interface stage is disposed here.
     */
    @Override
    public void dispose() {
        interfaceStage.dispose();
    }
    
    /**
     * Both checks compare against the active table, so they depend on the constructor having
     * already called setActiveTable.
     */
    public boolean isGameTable() {
        return activeTable.equals(androidGameTable);
    }
    
    public boolean isChatTable() {
        return activeTable.equals(androidChatTable);
    }
    
    /**
     * Read from the character overview's inventory table, which the item methods above keep up to
     * date.
     */
    public long getInventoryCurrency() {
        return androidCharacterTable.getInventoryTable().getCurrency();
    }
    
    public Array<ItemDTO> getInventoryItems() {
        return androidCharacterTable.getInventoryTable().getItemDTOs();
    }

    /**
     * These getters return the single instances built in the constructor; callers pass them back
     * to setActiveTable to change the view.
     */
    public AndroidCharacterOverviewTable getAndroidCharacterTable() {
        return androidCharacterTable;
    }

    public AndroidChatTable getAndroidChatTable() {
        return androidChatTable;
    }

    public AbstractGameTable getActiveTable() {
        return activeTable;
    }

    public AndroidDestroyItemTable getAndroidDestroyItemTable() {
        return androidDestroyItemTable;
    }

    public AndroidGameTable getAndroidGameTable() {
        return androidGameTable;
    }

    public AndroidLootTable getAndroidLootTable() {
        return androidLootTable;
    }

    public AndroidMenuTable getAndroidMenuTable() {
        return androidMenuTable;
    }

    public AndroidPlayerTradeTable getAndroidPlayerTradeTable() {
        return androidPlayerTradeTable;
    }

    public AndroidRespawnTable getAndroidRespawnTable() {
        return androidRespawnTable;
    }

    public AndroidNpcDetailsTable getAndroidNpcDetailsTable() {
        return androidNpcDetailsTable;
    }

    public AndroidTradeRequestTable getAndroidTradeRequestTable() {
        return androidTradeRequestTable;
    }

    public AndroidLoadingTable getAndroidLoadingTable() {
        return androidLoadingTable;
    }

    public AndroidShopTable getAndroidShopTable() {
        return androidShopTable;
    }

    public AndroidShopPurchaseTable getAndroidShopPurchaseTable() {
        return androidShopPurchaseTable;
    }

    public AndroidNotificationTable getAndroidNotificationTable() {
        return androidNotificationTable;
    }

    public AndroidTradeStackSizeTable getAndroidTradeStackSizeTable() {
        return androidTradeStackSizeTable;
    }

    public AndroidLogoutInCombatTable getAndroidLogoutInCombatTable() {
        return androidLogoutInCombatTable;
    }

    public AndroidSellTable getAndroidSellTable() {
        return androidSellTable;
    }

    public AndroidBankTable getAndroidBankTable() {
        return androidBankTable;
    }

    public AndroidSellConfirmTable getAndroidSellConfirmTable() {
        return androidSellConfirmTable;
    }

    public AndroidChatroomSelectionTable getAndroidChatroomSelectionTable() {
        return androidChatroomSelectionTable;
    }

    public AndroidPlayerDetailsTable getAndroidPlayerDetailsTable() {
        return androidPlayerDetailsTable;
    }

    /**
     * The admin type and hero id are returned exactly as given to the constructor.
     */
    public AdminType getAdminType() {
        return adminType;
    }

    public int getHeroId() {
        return heroId;
    }

    public AndroidAddFriendTable getAndroidAddFriendTable() {
        return androidAddFriendTable;
    }

    public AndroidDepositTable getAndroidDepositTable() {
        return androidDepositTable;
    }

    public AndroidDepositConfirmTable getAndroidDepositConfirmTable() {
        return androidDepositConfirmTable;
    }

    public AndroidWithdrawConfirmTable getAndroidWithdrawConfirmTable() {
        return androidWithdrawConfirmTable;
    }

    public AndroidPunishPlayerTable getAndroidPunishPlayerTable() {
        return androidPunishPlayerTable;
    }

    public AndroidSettingsTable getAndroidSettingsTable() {
        return androidSettingsTable;
    }

    public AndroidMyAccountTable getAndroidMyAccountTable() {
        return androidMyAccountTable;
    }

    public AndroidVerifyEmailTable getAndroidVerifyEmailTable() {
        return androidVerifyEmailTable;
    }

    public AndroidChangeEmailTable getAndroidChangeEmailTable() {
        return androidChangeEmailTable;
    }

    public AndroidChangePasswordTable getAndroidChangePasswordTable() {
        return androidChangePasswordTable;
    }

    public AndroidCriminalRecordTable getAndroidCriminalRecordTable() {
        return androidCriminalRecordTable;
    }

    public AndroidViewPunishmentTable getAndroidViewPunishmentTable() {
        return androidViewPunishmentTable;
    }

    public AndroidRevokePunishmentTable getAndroidRevokePunishmentTable() {
        return androidRevokePunishmentTable;
    }

    public AndroidModerationLogsTable getAndroidModerationLogsTable() {
        return androidModerationLogsTable;
    }

    public AndroidViewModerationLogTable getAndroidViewModerationLogTable() {
        return androidViewModerationLogTable;
    }

    public EnchantmentsTable getEnchantmentsTable() {
        return enchantmentsTable;
    }

    /**
     * The same instance that sits first in the input multiplexer.
     */
    public KeyPressProcessor getKeyPressProcessor() {
        return keyPressProcessor;
    }

    public EnchantItemSelectionTable getEnchantItemSelectionTable() {
        return enchantItemSelectionTable;
    }

    public EnchantConfirmationTable getEnchantConfirmationTable() {
        return enchantConfirmationTable;
    }
}
