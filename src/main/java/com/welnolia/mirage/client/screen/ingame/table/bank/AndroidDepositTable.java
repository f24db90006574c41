/*
 * Lists the player's carried items that are not soulbound so one can be chosen for depositing into
 * the bank, laid out for the Android interface. constructTable builds the widgets once, then load
 * fills the grid from the screen's inventory and updates the carry and storage bars from a
 * BankData snapshot. A shared selection listener enables the deposit button only when the item's
 * weight fits into the bank's remaining storage. The deposit button hands the selected item and
 * the BankData to the deposit confirm table. The withdraw button passes the BankData back to the
 * bank table and drops this table's reference.
 */
package com.welnolia.mirage.client.screen.ingame.table.bank;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetBankDataCallback;
import com.welnolia.mirage.client.network.event.outgoing.impl.SetEmoteCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidDepositConfirmTable;
import com.welnolia.mirage.client.screen.widget.ProgressBar;
import com.welnolia.mirage.client.screen.widget.item.ItemFlowLayout;
import com.welnolia.mirage.client.screen.widget.item.ItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.type.EmoteType;

import java.text.DecimalFormat;

public class AndroidDepositTable extends AbstractGameTable {

    private Table centreTable;
    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;
    private ScrollPane scrollPane;
    private Label titleLabel;
    private Label capStatsLabel;
    private ProgressBar capacityProgressBar;
    private Label bankCapStatsLabel;
    private ProgressBar bankCapacityProgressBar;
    private TextButton closeButton;
    private TextButton withdrawButton;
    private ItemSummaryTable itemSummaryTable;

    /**
     * The BankData received through load. It is nulled by backPressed and by the switch to
     * withdrawing, so deposit actions and selection checks need a load first.
     */
    private GetBankDataCallback.BankData bankData;
    private TextButton depositButton;

    /**
     * Up to two fraction digits, with trailing zeros left off: 150.0 prints as "150" and 0.126 as
     * "0.13".
     */
    private DecimalFormat capacityFormat = new DecimalFormat("##.##");

    public AndroidDepositTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        // Same three-row arrangement as the withdraw view: header, centre with summary, grid and
        // capacity bars, then a bottom bar with Close and the switch back to withdrawing.
        setBackground("translucent-pane");
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();
        titleLabel = new Label("Bank (Deposit)", skin);
        titleLabel.setColor(Color.YELLOW);
        headerTable.add(titleLabel);

        itemFlowLayout = new ItemFlowLayout<>(skin);
        scrollPane = new ScrollPane(itemFlowLayout, skin, "android");
        // Horizontal scrolling is off, so the grid only scrolls up and down.
        scrollPane.setScrollingDisabled(true, false);
        depositButton = new TextButton("Deposit", skin);
        depositButton.setColor(Color.GREEN);
        depositButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Proceeds only when an active button holds an item. The confirm table is handed
                // the item and the current snapshot before it is made the active table.
                ItemSelectionThumbButton itemSelectionThumbButton = itemFlowLayout.getItemSelectionGroup().getActiveButton();
                if(itemSelectionThumbButton != null) {
                    ItemDTO itemDTO = itemSelectionThumbButton.getItemDTO();
                    if(itemDTO != null) {
                        AndroidDepositConfirmTable androidDepositConfirmTable = ingameScreen.getAndroidDepositConfirmTable();
                        androidDepositConfirmTable.setItem(itemDTO, bankData);
                        ingameScreen.setActiveTable(androidDepositConfirmTable);
                    }
                }
            }
        });
        // The summary starts empty until load selects something.
        itemSummaryTable = new ItemSummaryTable(skin, "No Items carried", gameController, false);
        itemSummaryTable.selectItem(null, null);
        itemSummaryTable.setButtons(depositButton);

        Label capLabel = new Label(" cap", skin);
        capLabel.setColor(Color.LIGHT_GRAY);
        Label storageLabel = new Label(" storage", skin);
        storageLabel.setColor(Color.YELLOW);
        capStatsLabel = new Label("", skin);
        bankCapStatsLabel = new Label("", skin);
        capacityProgressBar = new ProgressBar(skin);
        capacityProgressBar.setBarColor(Color.GRAY);
        bankCapacityProgressBar = new ProgressBar(skin);
        bankCapacityProgressBar.setBarColor(Color.YELLOW);
        // Carried weight and bank storage share one row, each as a "used / max" label followed by
        // its bar.
        Table southTable = new Table();
        southTable.add(capStatsLabel).height(20f).padLeft(3f);
        southTable.add(capLabel).height(20f);
        southTable.add(capacityProgressBar).height(20f).fillX().expandX().padLeft(10f);
        southTable.add(bankCapStatsLabel).height(20f).padLeft(20f);
        southTable.add(storageLabel).height(20f);
        southTable.add(bankCapacityProgressBar).height(20f).fillX().expandX().padLeft(10f);

        centreTable = new Table(skin);
        centreTable.pad(10f);
        // The left column is 170 wide for the summary. The grid fills the rest, and the bar row
        // spans both columns underneath.
        centreTable.add(itemSummaryTable).top().left().padRight(10f).width(170f);
        centreTable.add(scrollPane).expand().fill();
        centreTable.row();
        centreTable.add(southTable).colspan(2).padTop(10f).fillX().expandX();
        add(centreTable).minWidth(150f).expand().fill();
        row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();
        closeButton = new TextButton("Close", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(closeButton).size(180f, 60f).expandX().left();
        withdrawButton = new TextButton("Withdraw Items", skin);
        withdrawButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The bank table receives this snapshot before it is shown. The reference here is
                // cleared afterwards, so only the active table holds it.
                AndroidBankTable androidBankTable = ingameScreen.getAndroidBankTable();
                androidBankTable.load(bankData);
                ingameScreen.setActiveTable(androidBankTable);
                bankData = null;
            }
        });
        buttonTable.add(withdrawButton).size(180f, 60f).expandX().right();
    }

    /**
     * Resets the summary and grid, then adds a 64x64 button for each carried item drawn from the
     * screen's inventory rather than from the snapshot. The snapshot supplies only the capacity
     * figures.
     */
    public void load(GetBankDataCallback.BankData bankData) {
        this.bankData = bankData;
        itemSummaryTable.selectItem(null, null);
        itemFlowLayout.clearAll();

        // Soulbound items are skipped, so they never appear as deposit choices. An inventory
        // holding only soulbound items gives an empty grid.
        for(ItemDTO itemDTO : ingameScreen.getInventoryItems()) {
            if(!itemDTO.isSoulbound()) {
                ItemSelectionThumbButton itemButton = new ItemSelectionThumbButton(itemDTO, skin, gameController, false);
                itemButton.setSize(64f, 64f);
                itemButton.addListener(selectionChangedListener);
                itemFlowLayout.addButton(itemButton);
            }
        }

        // The player's maximum carry comes from the stats component on the player entity.
        StatsComponent playerStatsComp = componentRetriever.STATS.get(gameController.getIngameEngine().getPlayerEntity());
        // The bar gets carried weight divided by maximum carry. The label prints both through
        // capacityFormat, for example "30 / 120".
        capacityProgressBar.setPercentFull(bankData.currentCapacity / playerStatsComp.getCapacity());
        capStatsLabel.setText(capacityFormat.format(bankData.currentCapacity) + " / " + capacityFormat.format(playerStatsComp.getCapacity()));

        // The storage bar and label use the bank's used and maximum capacity.
        bankCapacityProgressBar.setPercentFull(bankData.currentBankCapacity / bankData.maxBankCapacity);
        bankCapStatsLabel.setText(capacityFormat.format(bankData.currentBankCapacity) + " / " + capacityFormat.format(bankData.maxBankCapacity));

        // Reselects a button that is still active after the rebuild so the summary matches it;
        // otherwise it clears the summary.
        if(itemFlowLayout.getItemSelectionGroup().getActiveButton() == null) {
            itemSummaryTable.selectItem(null, null);
        } else {
            itemFlowLayout.getItemSelectionGroup().selectActiveButton();
        }

        // Done after the loop so every added button is included.
        itemFlowLayout.refresh();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NPC_INTERACTION).send();
    }

    @Override
    public boolean processKeyDown(int keyCode) {
        // Returns false so no key press is treated as handled.
        return false;
    }

    @Override
    public void backPressed() {
        // Sends the NONE emote, clears the snapshot and goes back to the main game table. Close
        // calls this too.
        gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NONE).send();
        bankData = null;
        ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
    }

    /**
     * Attached to every item button. It checks the selected item's weight against the bank's free
     * storage to enable or disable depositing, then shows the item with the equipped item in its
     * slot. It uses bankData, so it needs a prior load.
     */
    private ChangeListener selectionChangedListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            ItemDTO selectedItemDTO = ((ItemSelectionThumbButton)actor).getItemDTO();
            if(selectedItemDTO != null) {
                // Free storage is maximum minus used. With a maximum of 200 and 195 used, weight
                // 10 is more than the 5 free and disables the button in red. Weight 5 is allowed,
                // since only a strictly greater weight blocks it.
                if(selectedItemDTO.getItemDefinitionDTO().getWeight() > bankData.maxBankCapacity - bankData.currentBankCapacity) {
                    depositButton.setDisabled(true);
                    depositButton.setColor(Color.RED);
                } else {
                    depositButton.setDisabled(false);
                    depositButton.setColor(Color.GREEN);
                }

                // Looks up what is equipped in the selected item's equipment slot so the summary
                // can compare the two.
                ItemDTO comparisonItemDTO = ingameScreen.getAndroidCharacterTable().getEquipmentTable().getEquippedItem(selectedItemDTO.getItemDefinitionDTO().getEquipmentSlotType());
                itemSummaryTable.selectItem(selectedItemDTO, comparisonItemDTO);
            }
        }
    };
}
