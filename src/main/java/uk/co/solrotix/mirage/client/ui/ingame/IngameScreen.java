/*
 * Runs the in-game screen: each frame it advances the entity engine, then updates and draws a
 * single Scene2D stage that holds one UI table at a time. The constructor builds every table up
 * front against that shared stage and skin, picking desktop or Android variants of the chat and
 * main game tables. It then wires input so that key presses, the stage and touch gestures (plus
 * keyboard movement on desktop) see each event in that order. setActiveTable swaps the table on
 * the stage and turns the HUD render system on only while the main game table is shown. The
 * inventory and status methods route changes into the character overview and main game tables, and
 * pause on non-desktop platforms disconnects and returns to the menu unless ignoringPause is set.
 */
package uk.co.solrotix.mirage.client.ui.ingame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.ClientConstants;
import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.system.input.GameTouchProcessor;
import uk.co.solrotix.mirage.client.game.system.input.KeyPressProcessor;
import uk.co.solrotix.mirage.client.game.system.input.movement.KeyboardMovementSystem;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidCharacterOverviewTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLogoutInCombatTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLootTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNpcDetailsTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidPlayerDetailsTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidPlayerModerationTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidRespawnTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.SignTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.bank.AndroidBankTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.bank.AndroidDepositTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.friends.AndroidAddFriendTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.party.AddPartyMemberTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatroomSelectionTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.impl.AndroidChatGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.impl.DesktopChatGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.enchanter.EnchantConfirmationTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.enchanter.EnchantItemSelectionTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.enchanter.EnchantmentsTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.game.MainGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.game.impl.AndroidGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.game.impl.DesktopGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.AndroidChangeEmailTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.AndroidChangePasswordTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.AndroidMenuTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.AndroidMyAccountTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.AndroidVerifyEmailTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.PlayStorePurchaseTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.PlayStoreTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.PreferencesTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.PurchaseHistoryTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.punishment.AndroidCriminalRecordTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.punishment.AndroidModerationLogsTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.punishment.AndroidPunishPlayerTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.punishment.AndroidRevokePunishmentTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.punishment.AndroidViewModerationLogTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.punishment.AndroidViewPunishmentTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.shop.AndroidSellTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.shop.AndroidShopTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.stacksize.AndroidDepositConfirmTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.stacksize.AndroidDestroyItemTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.stacksize.AndroidSellConfirmTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.stacksize.AndroidShopPurchaseTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.stacksize.AndroidTradeStackSizeTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.stacksize.AndroidWithdrawConfirmTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.trade.AndroidPlayerTradeTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.trade.AndroidTradeRequestTable;
import uk.co.solrotix.mirage.client.ui.menu.MenuScreen;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.shared.GameFormula;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;

/**
 * Every table is built with a reference to this screen, the shared interfaceStage, the skin and
 * the game. Moving from one table to another therefore goes back through setActiveTable here, and
 * the tables reach each other through the getters below.
 */
public class IngameScreen implements Screen {
    private static final Logger log = LoggerFactory.getLogger(IngameScreen.class);
    /**
     * The table currently on interfaceStage. It is set at the end of the constructor and replaced
     * only through setActiveTable, so it is non-null after construction; isMainGameTable,
     * isChatTable and setTarget rely on that.
     */
    private AbstractGameTable activeTable;
    /**
     * When true, pause() on non-desktop platforms keeps the connection open and stays on this
     * screen; it starts as false.
     */
    private boolean ignoringPause;

    private MirageGame mirageGame;
    private IngameEngine engine;

    /**
     * Only one of the two viewports is created, chosen by application type in the constructor.
     * resize checks the same application type, so it only touches the one that exists.
     */
    private ScreenViewport desktopStageViewport;
    private Stage interfaceStage;
    /**
     * An ExtendViewport keeps at least its minimum world size and extends one dimension to fill
     * the screen's aspect ratio, so no bars are added; resize swaps its minimums with orientation.
     */
    private ExtendViewport androidStageViewport;

    /**
     * Placed first in the input multiplexer, so it sees every input event before the stage or the
     * gesture detector.
     */
    private KeyPressProcessor keyPressProcessor;

    private final AndroidMenuTable androidMenuTable;
    private final AndroidRespawnTable androidRespawnTable;
    private final AndroidPlayerTradeTable androidPlayerTradeTable;
    private final AndroidTradeRequestTable androidTradeRequestTable;
    /**
     * Set to the Android or desktop implementation in the constructor. On desktop, setActiveTable
     * never shows this table and substitutes mainGameTable instead.
     */
    private ChatGameTable chatGameTable;
    private final ChatroomSelectionTable chatroomSelectionTable;
    private final AndroidCharacterOverviewTable androidCharacterTable;
    private final AndroidLootTable androidLootTable;
    private final AndroidDestroyItemTable androidDestroyItemTable;
    private final AndroidNpcDetailsTable androidNpcDetailsTable;
    private final AndroidPlayerDetailsTable androidPlayerDetailsTable;
    /**
     * Platform-specific. It is the fallback whenever setActiveTable receives null or the desktop
     * chat table, and it is the only table during which the HUD render system processes.
     */
    private MainGameTable mainGameTable;
    private final AndroidLoadingTable androidLoadingTable;
    private final AndroidShopTable androidShopTable;
    private final AndroidShopPurchaseTable androidShopPurchaseTable;
    private final AndroidNotificationTable androidNotificationTable;
    private final AndroidTradeStackSizeTable androidTradeStackSizeTable;
    private final AndroidLogoutInCombatTable androidLogoutInCombatTable;
    private final AndroidSellTable androidSellTable;
    private final AndroidSellConfirmTable androidSellConfirmTable;
    private final AndroidAddFriendTable androidAddFriendTable;
    private final AndroidBankTable androidBankTable;
    private final AndroidDepositTable androidDepositTable;
    private final AndroidDepositConfirmTable androidDepositConfirmTable;
    private final AndroidWithdrawConfirmTable androidWithdrawConfirmTable;
    private final AndroidPunishPlayerTable androidPunishPlayerTable;
    private final PreferencesTable preferencesTable;
    private final AndroidMyAccountTable androidMyAccountTable;
    private final AndroidVerifyEmailTable androidVerifyEmailTable;
    private final AndroidChangeEmailTable androidChangeEmailTable;
    private final AndroidChangePasswordTable androidChangePasswordTable;
    private final AndroidCriminalRecordTable androidCriminalRecordTable;
    private final AndroidViewPunishmentTable androidViewPunishmentTable;
    private final AndroidRevokePunishmentTable androidRevokePunishmentTable;
    private final AndroidModerationLogsTable androidModerationLogsTable;
    private final AndroidViewModerationLogTable androidViewModerationLogTable;
    private final EnchantmentsTable enchantmentsTable;
    private final EnchantItemSelectionTable enchantItemSelectionTable;
    private final EnchantConfirmationTable enchantConfirmationTable;
    private AddPartyMemberTable addPartyMemberTable;
    private final AndroidPlayerModerationTable androidPlayerModerationTable;
    private PurchaseHistoryTable purchaseHistoryTable;
    private PlayStorePurchaseTable playStorePurchaseTable;
    private SignTable signTable;
    /**
     * Stays null unless mirageGame.supportsPlayStore() returned true at construction, so
     * getPlayStoreTable can return null.
     */
    private PlayStoreTable playStoreTable;

    public boolean isIgnoringPause() {
        return ignoringPause;
    }

    /**
     * Callers set this to keep the session open across a platform pause; pause() reads it on every
     * call.
     */
    public void setIgnoringPause(boolean ignoringPause) {
        this.ignoringPause = ignoringPause;
    }

    public MainGameTable getMainGameTable() {
        return mainGameTable;
    }

    public ChatGameTable getChatGameTable() {
        return chatGameTable;
    }

    /**
     * Returns null on platforms where the constructor skipped creating this table.
     */
    public PlayStoreTable getPlayStoreTable() {
        return playStoreTable;
    }

    public AddPartyMemberTable getAddPartyMemberTable() {
        return addPartyMemberTable;
    }

    public PurchaseHistoryTable getPurchaseHistoryTable() {
        return purchaseHistoryTable;
    }

    public PlayStorePurchaseTable getPlayStorePurchaseTable() {
        return playStorePurchaseTable;
    }

    public SignTable getSignTable() {
        return signTable;
    }

    //constructor
    public IngameScreen(MirageGame mirageGame, IngameEngine engine) {
        // Construction depends on order. The stage must exist before any table is built,
        // chatGameTable must exist before chatroomSelectionTable, which receives it, and
        // mainGameTable must exist before the closing setActiveTable call.
        this.mirageGame = mirageGame;
        this.engine = engine;
        AssetController assetController = mirageGame.getAssetController();

        // On desktop a ScreenViewport maps world units to pixels through a unitsPerPixel value
        // applied in resize. Other platforms get an ExtendViewport with a fixed minimum world size
        // taken from ClientConstants.
        if (this.mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            desktopStageViewport = new ScreenViewport();
            interfaceStage = new Stage(desktopStageViewport);
        } else {
            androidStageViewport = new ExtendViewport(ClientConstants.ANDROID_RES_WIDTH, ClientConstants.ANDROID_RES_HEIGHT);
            interfaceStage = new Stage(androidStageViewport);
        }

        // Created before any table, so it is ready for the multiplexer and for
        // getKeyPressProcessor callers.
        keyPressProcessor = new KeyPressProcessor(mirageGame);

        androidMenuTable = new AndroidMenuTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidRespawnTable = new AndroidRespawnTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidPlayerTradeTable = new AndroidPlayerTradeTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidTradeRequestTable = new AndroidTradeRequestTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        // Chat uses an Android layout only on Android; every other application type, including
        // desktop, gets the desktop chat table.
        if (this.mirageGame.getApplicationType() == Application.ApplicationType.Android) {
            chatGameTable = new AndroidChatGameTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        } else {
            chatGameTable = new DesktopChatGameTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        }
        // Receives the chat table chosen just above, so this line must stay after that branch.
        chatroomSelectionTable = new ChatroomSelectionTable(this, interfaceStage, assetController.getSkin(), this.mirageGame, chatGameTable);
        androidCharacterTable = new AndroidCharacterOverviewTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidLootTable = new AndroidLootTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidDestroyItemTable = new AndroidDestroyItemTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidNpcDetailsTable = new AndroidNpcDetailsTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidPlayerDetailsTable = new AndroidPlayerDetailsTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);

        //platform specific main game table
        if (this.mirageGame.getApplicationType() == Application.ApplicationType.Android) {
            // As with chat, any application type other than Android falls through to the desktop
            // game table.
            mainGameTable = new AndroidGameTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        } else {
            mainGameTable = new DesktopGameTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        }

        androidLoadingTable = new AndroidLoadingTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidShopTable = new AndroidShopTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidShopPurchaseTable = new AndroidShopPurchaseTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidNotificationTable = new AndroidNotificationTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidTradeStackSizeTable = new AndroidTradeStackSizeTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidLogoutInCombatTable = new AndroidLogoutInCombatTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidSellTable = new AndroidSellTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidSellConfirmTable = new AndroidSellConfirmTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidAddFriendTable = new AndroidAddFriendTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidBankTable = new AndroidBankTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidDepositTable = new AndroidDepositTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidDepositConfirmTable = new AndroidDepositConfirmTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidWithdrawConfirmTable = new AndroidWithdrawConfirmTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidPunishPlayerTable = new AndroidPunishPlayerTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        preferencesTable = new PreferencesTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidMyAccountTable = new AndroidMyAccountTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidVerifyEmailTable = new AndroidVerifyEmailTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidChangeEmailTable = new AndroidChangeEmailTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidChangePasswordTable = new AndroidChangePasswordTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidCriminalRecordTable = new AndroidCriminalRecordTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidViewPunishmentTable = new AndroidViewPunishmentTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidRevokePunishmentTable = new AndroidRevokePunishmentTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidModerationLogsTable = new AndroidModerationLogsTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidViewModerationLogTable = new AndroidViewModerationLogTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        enchantmentsTable = new EnchantmentsTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        enchantItemSelectionTable = new EnchantItemSelectionTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        enchantConfirmationTable = new EnchantConfirmationTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        addPartyMemberTable = new AddPartyMemberTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        androidPlayerModerationTable = new AndroidPlayerModerationTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        purchaseHistoryTable = new PurchaseHistoryTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        playStorePurchaseTable = new PlayStorePurchaseTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        signTable = new SignTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        if (this.mirageGame.supportsPlayStore()) {
            //only created where the platform supports Play Store purchases
            playStoreTable = new PlayStoreTable(this, interfaceStage, assetController.getSkin(), this.mirageGame);
        }

        // The touch processor is added to the engine as a system and also wrapped by a
        // GestureDetector. It therefore runs on each engine update and also receives gestures, and
        // it works against the engine's scaled map camera.
        GameTouchProcessor gameTouchProcessor = new GameTouchProcessor(this.mirageGame, engine, engine.getScaledMapCamera());
        engine.addSystem(gameTouchProcessor);
        GestureDetector gestureDetector = new GestureDetector(gameTouchProcessor);
        // A touch held for half a second is reported as a long press.
        gestureDetector.setLongPressSeconds(0.5f);
        // With an unbounded tap square, finger movement never leaves the tap area. A drag is
        // therefore still treated as a tap candidate, and the detector never starts a pan.
        gestureDetector.setTapSquareSize(Float.MAX_VALUE);

        //input multiplexer
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // InputMultiplexer offers each event to its processors in insertion order and stops at the
        // first that returns true. Key presses reach keyPressProcessor first, and touches on
        // widgets are consumed by the stage before the gesture detector sees them.
        inputMultiplexer.addProcessor(keyPressProcessor);
        //always put the interfaceStage before the catch all
        inputMultiplexer.addProcessor(interfaceStage);
        inputMultiplexer.addProcessor(gestureDetector);
        Gdx.input.setInputProcessor(inputMultiplexer);

        // Desktop only: the keyboard movement system is switched on and appended last, so it only
        // receives events that none of the earlier processors handled.
        if (this.mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            KeyboardMovementSystem keyboardMovementSystem = engine.getSystem(KeyboardMovementSystem.class);
            keyboardMovementSystem.setProcessing(true);
            inputMultiplexer.addProcessor(keyboardMovementSystem);
        }

        //set main game table root
        setActiveTable(mainGameTable);
    }

    /**
     * The input processor is installed once in the constructor, not here, so showing this screen
     * again does not reinstall the multiplexer.
     */
    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // The engine's systems, which include render systems such as HudRenderSystem, run first.
        // The stage then acts and draws afterwards, so the interface is drawn over the game world.
        engine.update(delta);
        interfaceStage.act(delta);
        interfaceStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The engine is resized first, then the stage viewport, then the active table, which lays
        // itself out against the updated world size.
        engine.resize(width, height);

        if (this.mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            // The UI scale preference is reapplied on every resize. With unitsPerPixel 0.5, a
            // 1600x900 window gives an 800x450 world, so widgets appear twice as large; the final
            // true recentres the camera.
            desktopStageViewport.setUnitsPerPixel(mirageGame.getPreferencesService().getUiScalePreference().unitsPerPixel);
            desktopStageViewport.update(width, height, true);
        } else {
            // In landscape the two resolution constants are swapped. For a 2400x1080 screen, the
            // minimum world width becomes ANDROID_RES_HEIGHT and the minimum height
            // ANDROID_RES_WIDTH, so the shorter screen side always gets the smaller constant from
            // the constructor's setup.
            if (width > height) {
                androidStageViewport.setMinWorldWidth(ClientConstants.ANDROID_RES_HEIGHT);
                androidStageViewport.setMinWorldHeight(ClientConstants.ANDROID_RES_WIDTH);
            } else {
                androidStageViewport.setMinWorldHeight(ClientConstants.ANDROID_RES_HEIGHT);
                androidStageViewport.setMinWorldWidth(ClientConstants.ANDROID_RES_WIDTH);
            }
            androidStageViewport.update(width, height, true);
        }
        // Skips tables when resize arrives before any table has been set.
        if (activeTable != null) {
            activeTable.resize(width, height);
        }
        // Any movement in progress is stopped after a layout change; setActiveTable does the same
        // on every table switch.
        engine.getSystem(KeyboardMovementSystem.class).stopMoving();
    }

    /**
     * Replaces whatever is on the stage with newTable. A null argument is logged at debug level
     * and replaced by mainGameTable, so the stage is never left without a table.
     */
    public void setActiveTable(AbstractGameTable newTable) {
        if (newTable == null) {
            log.debug("Tried to set the active table to a null value");
            newTable = mainGameTable;
        }

        // Desktop has no separate chat screen, so a request for the chat table shows the main game
        // table instead.
        if (this.mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            if (newTable.equals(chatGameTable)) {
                newTable = mainGameTable;
            }
        }

        activeTable = newTable;
        // The table is sized to the stage's current world size, truncated to int, before it is
        // attached. Without this, a table shown after the last resize would keep stale dimensions.
        activeTable.resize((int) interfaceStage.getViewport().getWorldWidth(), (int) interfaceStage.getViewport().getWorldHeight());
        // Removes every actor from the stage, including the previous table and anything it added,
        // so only the new table remains.
        interfaceStage.clear();
        // The character overview reloads its contents each time it is shown, before it is added to
        // the stage.
        if (newTable.equals(androidCharacterTable)) {
            androidCharacterTable.refresh();
        }

        interfaceStage.addActor(newTable);
        // Runs after addActor, so the table is already on the stage when this hook runs.
        newTable.afterAddingToStage(interfaceStage);

        // The HUD processes only while the main game table is shown; every other table switches it
        // off.
        HudRenderSystem hudRenderSystem = engine.getSystem(HudRenderSystem.class);
        if (newTable.equals(mainGameTable)) {
            hudRenderSystem.setProcessing(true);
        } else {
            hudRenderSystem.setProcessing(false);
        }

        engine.getSystem(KeyboardMovementSystem.class).stopMoving();
    }

    /**
     * Returned items go back into the inventory first, then the new item leaves the inventory and
     * fills its equipment slot. The boolean flag is true only when more than one item was removed:
     * a list of 2 gives true, while 1 or 0 gives false. An empty list skips the append.
     */
    public void equipItem(ItemDTO newEquippedItemDTO, ArrayList<ItemDTO> removedItems) {
        if (!removedItems.isEmpty()) {
            //add the removed items back to the inventory
            androidCharacterTable.getInventoryTable().append(removedItems, -1, -1);
        }

        //remove the newly equipped item from the inventory
        androidCharacterTable.getInventoryTable().removeItem(newEquippedItemDTO, -1, -1);

        //equip the new item
        androidCharacterTable.getEquipmentTable().setEquippedItem(newEquippedItemDTO, (removedItems.size() > 1));
    }

    /**
     * The item is changed in place. A stackable item going from 3 stacks to 2 stays in the
     * inventory, and only the capacity display is updated. Going from 1 to 0 removes it, as does
     * consuming any non-stackable item.
     */
    public void consumeItem(float expectedItemCapacity, ItemDTO itemDTO) {
        if (itemDTO.getItemDefinitionDTO().isStackable()) {
            itemDTO.setStacks(itemDTO.getStacks() - 1);

            if (itemDTO.getStacks() <= 0) {
                removeItemsFromInventory(expectedItemCapacity, itemDTO);
            } else {
                getAndroidCharacterTable().getInventoryTable().setCapacity(expectedItemCapacity, -1);
            }
        } else {
            removeItemsFromInventory(expectedItemCapacity, itemDTO);
        }
    }

    /**
     * Works in two passes. All items are removed first, and then any item whose definition matches
     * the selected equipment slot reloads that slot; items with no definition are skipped in the
     * second pass. Hotkey states are re-evaluated once at the end, even when no items are passed.
     */
    public void removeItemsFromInventory(float confirmedItemQuantity, ItemDTO... items) {
        for (ItemDTO itemDTO : items) {
            androidCharacterTable.getInventoryTable().removeItem(itemDTO, confirmedItemQuantity, -1);
        }

        //check each of the removed items in case one of them belongs to the selected equipment slot
        for (ItemDTO itemDTO : items) {
            if (itemDTO.getItemDefinitionDTO() != null) {
                if (itemDTO.getItemDefinitionDTO().getEquipmentSlotType() == androidCharacterTable.getEquipmentTable().getSelectedEquipmentSlotType()) {
                    androidCharacterTable.getEquipmentTable().reloadSelectedSlot();
                }
            }
        }

        mainGameTable.evaluateHotkeyStates();
    }

    /**
     * Items are appended first. Any item whose location is EQUIPPED then goes through equipItem
     * with an empty list, which removes it from the inventory again and places it in its slot with
     * the flag false. Every item here must carry an item definition, since its slot type is read
     * directly.
     */
    public void addItemsToInventory(List<ItemDTO> itemDTOs, float expectedCapacity, float expectedStacks) {
        androidCharacterTable.getInventoryTable().append(itemDTOs, expectedCapacity, expectedStacks);
        for (ItemDTO itemDTO : itemDTOs) {
            if (itemDTO.getItemLocation() == ItemLocation.EQUIPPED.ordinal()) {
                equipItem(itemDTO, new ArrayList<>());
            }
            if (itemDTO.getItemDefinitionDTO().getEquipmentSlotType() == androidCharacterTable.getEquipmentTable().getSelectedEquipmentSlotType()) {
                androidCharacterTable.getEquipmentTable().reloadSelectedSlot();
            }
        }

        // Hotkey states are re-evaluated once after the whole batch rather than per item.
        getMainGameTable().evaluateHotkeyStates();
    }

    /**
     * The target button always receives the entity, even null. Clearing the target while NPC
     * details are shown also returns the screen to the main game table.
     */
    public void setTarget(Entity enemyEntity) {
        mainGameTable.getTargetButton().setTarget(enemyEntity);

        if (enemyEntity == null && activeTable.equals(androidNpcDetailsTable)) {
            //change back to main game table
            setActiveTable(mainGameTable);
        }
    }

    /**
     * Entering a safe zone shows the safe indicator, asks the regen-disabled button to re-check
     * whether it draws, and records the flag in player data.
     */
    public void safe() {
        mainGameTable.getSafeButton().setVisible(true);
        mainGameTable.getRegenDisabledButton().checkIfDraw();
        mirageGame.getPlayerData().setSafeZone(true);
    }

    /**
     * The mirror of safe(): it hides the indicator, re-checks the regen button and clears the
     * player's safe-zone flag.
     */
    public void noLongerSafe() {
        mainGameTable.getSafeButton().setVisible(false);
        mainGameTable.getRegenDisabledButton().checkIfDraw();
        mirageGame.getPlayerData().setSafeZone(false);
    }

    /**
     * The hungry indicator shows when nourishment is zero or below; any positive value hides it.
     * The stats overview is updated either way.
     */
    public void setPlayerNourishment(VitalsComponent vitalsComponent) {
        if (vitalsComponent.nourishment <= 0f) {
            mainGameTable.getHungryButton().setVisible(true);
        } else {
            mainGameTable.getHungryButton().setVisible(false);
        }

        androidCharacterTable.getStatsOverviewTable().setNourishment(vitalsComponent);
    }

    public void setPlayerExperience(StatsComponent statsComponent) {
        // The experience is cast to float before dividing, so the fraction is not truncated to 0.
        // With 50 experience and experienceForLevel(level + 1) returning 200, the bar is set to
        // 0.25.
        mainGameTable.getExperienceBar().setPercentFull((float) statsComponent.experience / GameFormula.experienceForLevel(statsComponent.level + 1));
        androidCharacterTable.getStatsOverviewTable().setExperience(statsComponent);
    }

    @Override
    public void hide() {
    }

    /**
     * Desktop ignores pause entirely. On other platforms, unless ignoringPause is set, the session
     * ends: the connection is dropped and the menu screen is shown with a message.
     */
    @Override
    public void pause() {
        if (this.mirageGame.getApplicationType() != Application.ApplicationType.Desktop) {
            if (!ignoringPause) {
                //pausing on mobile disconnects and returns to the menu
                mirageGame.getConnection().disconnect();
                //make message table
                MenuScreen menuScreen = mirageGame.getMenuScreen();
                // The message table is given a fresh MainMenuTable as its back target.
                // menuScreen.pause() is called explicitly after setScreen, so the menu also
                // handles the pause that triggered this switch.
                menuScreen.setActiveTable(new MessageBackTable("Closing Mirage disconnected you", new MainMenuTable(mirageGame)));
                mirageGame.setScreen(menuScreen);
                menuScreen.pause();
            }
        }
    }

    @Override
    public void resume() {
    }

    /**
     * Only the stage is disposed here; tables are actors on it, and the engine is not disposed by
     * this screen.
     */
    @Override
    public void dispose() {
        interfaceStage.dispose();
    }

    /**
     * Both checks compare against the table currently on the stage. On desktop isChatTable never
     * returns true, because setActiveTable never shows the chat table there.
     */
    public boolean isMainGameTable() {
        return activeTable.equals(mainGameTable);
    }

    public boolean isChatTable() {
        return activeTable.equals(chatGameTable);
    }

    /**
     * The currency and item list are read from the character overview's inventory table, which the
     * inventory methods above keep up to date.
     */
    public long getInventoryCurrency() {
        return androidCharacterTable.getInventoryTable().getCurrency();
    }

    public Array<ItemDTO> getInventoryItems() {
        return androidCharacterTable.getInventoryTable().getItemDTOs();
    }

    public AndroidCharacterOverviewTable getAndroidCharacterTable() {
        return androidCharacterTable;
    }

    /**
     * May be a table other than the one requested, after the null and desktop-chat substitutions
     * in setActiveTable.
     */
    public AbstractGameTable getActiveTable() {
        return activeTable;
    }

    public AndroidDestroyItemTable getAndroidDestroyItemTable() {
        return androidDestroyItemTable;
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

    public ChatroomSelectionTable getChatroomSelectionTable() {
        return chatroomSelectionTable;
    }

    public AndroidPlayerDetailsTable getAndroidPlayerDetailsTable() {
        return androidPlayerDetailsTable;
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

    public PreferencesTable getPreferencesTable() {
        return preferencesTable;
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
     * The same processor instance that sits first in the input multiplexer built by the
     * constructor.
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

    /**
     * Like the other table getters, this returns the instance built once in the constructor;
     * tables are reused rather than rebuilt each time they are shown.
     */
    public AndroidPlayerModerationTable getAndroidPlayerModerationTable() {
        return androidPlayerModerationTable;
    }

}
