/*
 * Presents the items stored in the bank so the player can pick one to withdraw, laid out for the
 * Android interface. constructTable builds the widgets once, then load fills the item grid from a
 * BankData snapshot and updates the carry and storage bars. Every item button shares one selection
 * listener, which refreshes the summary and enables the withdraw button only when the item's
 * weight fits the player's remaining carry capacity. The withdraw button hands the selected item
 * and the same BankData to the withdraw confirm table. The deposit button passes that BankData to
 * the deposit table and drops this table's reference.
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
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidWithdrawConfirmTable;
import com.welnolia.mirage.client.screen.widget.ProgressBar;
import com.welnolia.mirage.client.screen.widget.item.ItemFlowLayout;
import com.welnolia.mirage.client.screen.widget.item.ItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.type.EmoteType;

import java.text.DecimalFormat;

public class AndroidBankTable extends AbstractGameTable {

    private Table centreTable;
    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;
    private ScrollPane scrollPane;
    private Label titleLabel;
    private Label capStatsLabel;
    private ProgressBar capacityProgressBar;
    private Label bankCapStatsLabel;
    private ProgressBar bankCapacityProgressBar;
    private TextButton closeButton;
    private TextButton depositButton;
    private ItemSummaryTable itemSummaryTable;

    /**
     * Snapshot from the bank data callback. It is set by load and cleared when leaving through
     * Close or the deposit button, so the withdraw button and the selection listener depend on
     * load having run before the table is used.
     */
    private GetBankDataCallback.BankData bankData;
    private TextButton withdrawButton;

    /**
     * Prints at most two decimals and omits trailing zeros: 12.5 prints as "12.5", 3.456 as "3.46"
     * and 7.0 as "7". The integer part is not cut to two digits.
     */
    private DecimalFormat capacityFormat = new DecimalFormat("##.##");

    public AndroidBankTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        // Builds three stacked rows: a header with the title; a centre area with the item summary
        // beside the scrollable grid and the capacity bars beneath them; and a bottom bar with
        // Close on the left and the switch to depositing on the right.
        setBackground("translucent-pane");
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();
        titleLabel = new Label("Bank (Withdraw)", skin);
        titleLabel.setColor(Color.YELLOW);
        headerTable.add(titleLabel);

        itemFlowLayout = new ItemFlowLayout<>(skin);
        scrollPane = new ScrollPane(itemFlowLayout, skin, "android");
        // Only vertical scrolling is allowed, so the flow layout has to wrap its buttons downward
        // instead of growing sideways.
        scrollPane.setScrollingDisabled(true, false);
        withdrawButton = new TextButton("Withdraw", skin);
        withdrawButton.setColor(Color.GREEN);
        withdrawButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Does nothing unless a button is active and carries an item. The confirm table
                // gets the item together with the current bankData, which is null if the table was
                // left since the last load.
                ItemSelectionThumbButton itemSelectionThumbButton = itemFlowLayout.getItemSelectionGroup().getActiveButton();
                if(itemSelectionThumbButton != null) {
                    ItemDTO itemDTO = itemSelectionThumbButton.getItemDTO();
                    if(itemDTO != null) {
                        AndroidWithdrawConfirmTable androidWithdrawConfirmTable = ingameScreen.getAndroidWithdrawConfirmTable();
                        androidWithdrawConfirmTable.setItem(itemDTO, bankData);
                        ingameScreen.setActiveTable(androidWithdrawConfirmTable);
                    }
                }
            }
        });
        itemSummaryTable = new ItemSummaryTable(skin, "Bank Empty", gameController, false);
        // Starts the summary with no item selected, before any bank data exists.
        itemSummaryTable.selectItem(null, null);
        itemSummaryTable.setButtons(withdrawButton);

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
        // One row shows the player's carried weight and the bank's used storage, each as a text
        // ratio followed by a bar. load fills both.
        Table southTable = new Table();
        southTable.add(capStatsLabel).height(20f).padLeft(3f);
        southTable.add(capLabel).height(20f);
        southTable.add(capacityProgressBar).height(20f).fillX().expandX().padLeft(10f);
        southTable.add(bankCapStatsLabel).height(20f).padLeft(20f);
        southTable.add(storageLabel).height(20f);
        southTable.add(bankCapacityProgressBar).height(20f).fillX().expandX().padLeft(10f);

        centreTable = new Table(skin);
        centreTable.pad(10f);
        // The summary column is fixed at 170 wide. The scroll pane takes the remaining space, and
        // the bar row below spans both columns.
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
        depositButton = new TextButton("Deposit Items", skin);
        depositButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The order matters. The deposit table is loaded with this snapshot before it
                // becomes active, and only then is the local reference dropped, so the data moves
                // to the other table instead of being lost.
                AndroidDepositTable androidDepositTable = ingameScreen.getAndroidDepositTable();
                androidDepositTable.load(bankData);
                ingameScreen.setActiveTable(androidDepositTable);
                bankData = null;
            }
        });
        buttonTable.add(depositButton).size(180f, 60f).expandX().right();
    }

    /**
     * Each call resets the summary, empties the grid and then adds one 64x64 button per stored
     * item from the given snapshot. An empty item list leaves the grid empty and the summary
     * unselected.
     */
    public void load(GetBankDataCallback.BankData bankData) {
        this.bankData = bankData;
        itemSummaryTable.selectItem(null, null);
        itemFlowLayout.clearAll();

        // Every stored item is listed with no filtering. Each button gets the same
        // selectionChangedListener.
        for(ItemDTO itemDTO : bankData.itemDTOs) {
            ItemSelectionThumbButton itemSelectionThumbButton = new ItemSelectionThumbButton(itemDTO, skin, gameController, false);
            itemSelectionThumbButton.setSize(64f, 64f);
            itemSelectionThumbButton.addListener(selectionChangedListener);
            itemFlowLayout.addButton(itemSelectionThumbButton);
        }

        // Carry capacity comes from the player entity's stats component, while the carried weight
        // comes from the snapshot.
        StatsComponent playerStatsComp = componentRetriever.STATS.get(gameController.getIngameEngine().getPlayerEntity());
        // The bar receives carried over capacity. The label shows the same two numbers through
        // capacityFormat, for example "45.5 / 100".
        capacityProgressBar.setPercentFull(bankData.currentCapacity / playerStatsComp.getCapacity());
        capStatsLabel.setText(capacityFormat.format(bankData.currentCapacity) + " / " + capacityFormat.format(playerStatsComp.getCapacity()));

        // The storage bar uses the bank's used and maximum capacity from the same snapshot.
        bankCapacityProgressBar.setPercentFull(bankData.currentBankCapacity / bankData.maxBankCapacity);
        bankCapStatsLabel.setText(capacityFormat.format(bankData.currentBankCapacity) + " / " + capacityFormat.format(bankData.maxBankCapacity));

        // If the selection group still reports an active button after the rebuild, it is selected
        // again so the summary follows it; otherwise the summary is cleared.
        if(itemFlowLayout.getItemSelectionGroup().getActiveButton() == null) {
            itemSummaryTable.selectItem(null, null);
        } else {
            itemFlowLayout.getItemSelectionGroup().selectActiveButton();
        }

        // Runs last, after all buttons have been added.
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
        // Keys are not consumed here. Returning false leaves them to other handlers.
        return false;
    }

    @Override
    public void backPressed() {
        // Clears the emote, drops the snapshot and returns to the main game table. The Close
        // button ends up here as well.
        gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NONE).send();
        bankData = null;
        ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
    }

    /**
     * Runs for whichever item button is selected. It enables the withdraw button only if the item
     * fits into the free carry capacity, then shows the item beside whatever is equipped in the
     * same slot. It reads bankData, so it must only fire after load.
     */
    private ChangeListener selectionChangedListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            ItemDTO selectedItemDTO = ((ItemSelectionThumbButton)actor).getItemDTO();
            if(selectedItemDTO != null) {
                StatsComponent playerStatsComp = componentRetriever.STATS.get(gameController.getIngameEngine().getPlayerEntity());
                // Free capacity is capacity minus carried weight. With capacity 100 and 95
                // carried, an item of weight 8 exceeds the 5 free and turns the button red and
                // disabled. Weight 5 still passes, because the test is strictly greater.
                if(selectedItemDTO.getItemDefinitionDTO().getWeight() > playerStatsComp.getCapacity() - bankData.currentCapacity) {
                    withdrawButton.setDisabled(true);
                    withdrawButton.setColor(Color.RED);
                } else {
                    withdrawButton.setDisabled(false);
                    withdrawButton.setColor(Color.GREEN);
                }

                // The equipped item in the same equipment slot is fetched from the character table
                // so the summary can show the two side by side.
                ItemDTO comparisonItemDTO = ingameScreen.getAndroidCharacterTable().getEquipmentTable().getEquippedItem(selectedItemDTO.getItemDefinitionDTO().getEquipmentSlotType());
                itemSummaryTable.selectItem(selectedItemDTO, comparisonItemDTO);
            }
        }
    };
}
