/*
 * Shows the items stored in a bank, lets the player pick one to withdraw, and displays the
 * player's carried capacity and the bank's slot usage. constructTable builds the tab bar, a
 * summary panel beside a scrolling grid of item buttons, a stats strip, and the Close and Withdraw
 * buttons; load then fills them from a BankData. All item buttons share one listener, which
 * colours and enables Withdraw depending on whether the item's weight fits the remaining capacity.
 * Withdraw and deposit responses update the held BankData and call load again, while backPressed
 * clears it so later responses are ignored. The Backpack tab hands the same BankData to the
 * deposit view.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.bank;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.text.DecimalFormat;

import org.apache.commons.math3.util.Precision;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;
import uk.co.solrotix.mirage.client.ui.component.item.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.component.item.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.stacksize.AndroidWithdrawConfirmTable;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.deposititem.DepositItemResponse;
import uk.co.solrotix.mirage.shared.network.action.callback.withdrawitem.WithdrawItemResponse;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class AndroidBankTable extends AbstractGameTable {

    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;
    private ItemSummaryTable itemSummaryTable;
    private ScrollPane scrollPane;
    private Label capStatsLabel;
    private Label bankCapStatsLabel;
    private ProgressBar capacityProgressBar;
    private ProgressBar bankCapacityProgressBar;
    private Table centreTable;
    /**
     * Data last passed to load; null before the first load and after backPressed, which is how
     * itemWithdrawn and itemDeposited tell that the view is closed.
     */
    private BankData bankData;

    /**
     * Prints at most two decimals and drops trailing zeros, so 12.5 shows as 12.5 and 3.0 as 3;
     * slot counts go through the same format.
     */
    private DecimalFormat capacityFormat = new DecimalFormat("##.##");

    public AndroidBankTable(IngameScreen ingameScreen, Stage ingameStage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, ingameStage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        Table tabbedButtonTable = new Table(skin);
        tabbedButtonTable.setBackground("translucent-pane-bottom-border");
        tabbedButtonTable.padTop(10f).padLeft(10f).padRight(10f);
        add(tabbedButtonTable).expandX().fillX();
        row();

        TextButton bankTabButton = new TextButton("Bank", skin, "tab");
        tabbedButtonTable.add(bankTabButton).size(150, 50).padRight(10f);

        TextButton depositTabButton = new TextButton("Backpack", skin, "tab");
        // Grey marks the inactive tab; the Bank tab gets no listener because this view is the
        // bank.
        depositTabButton.setColor(Color.GRAY);
        depositTabButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                depositTabButtonPressed();
            }
        });
        tabbedButtonTable.add(depositTabButton).size(150, 50).padRight(10f);
        tabbedButtonTable.add().expandX();

        itemFlowLayout = new ItemFlowLayout<>(skin);

        Table scrollTable = new Table();
        scrollTable.padBottom(10).padTop(10f).padLeft(5f).padRight(5f);
        scrollTable.add(itemFlowLayout).expand().fill();

        scrollPane = new ScrollPane(scrollTable, skin, "android");
        // Horizontal scrolling is off, so the item grid keeps to the pane's width and moves only
        // up and down.
        scrollPane.setScrollingDisabled(true, false);

        itemSummaryTable = new ItemSummaryTable(skin, "Bank Empty", mirageGame, false);
        // Clears the summary panel until load runs and an item is picked.
        itemSummaryTable.selectItem(null, null);

        Label capSuffixLabel = new Label(" cap", skin);
        capSuffixLabel.setColor(Color.LIGHT_GRAY);
        Label bankCapSuffixLabel = new Label(" slots", skin);
        bankCapSuffixLabel.setColor(Color.YELLOW);

        capStatsLabel = new Label("", skin);
        bankCapStatsLabel = new Label("", skin);

        capacityProgressBar = new ProgressBar(skin);
        capacityProgressBar.setBarColor(Color.GRAY);
        bankCapacityProgressBar = new ProgressBar(skin);
        bankCapacityProgressBar.setBarColor(Color.YELLOW);

        Table capStatsTable = new Table(skin);
        capStatsTable.pad(10f);
        capStatsTable.setColor(Color.LIGHT_GRAY);
        capStatsTable.setBackground("translucent-pane-top-border");

        capStatsTable.add(capStatsLabel).height(20f).padLeft(3f);
        capStatsTable.add(capSuffixLabel).height(20f);
        capStatsTable.add(capacityProgressBar).height(20f).fillX().expandX().padLeft(10f);

        capStatsTable.add(bankCapStatsLabel).height(20f).padLeft(20f);
        capStatsTable.add(bankCapSuffixLabel).height(20f);
        capStatsTable.add(bankCapacityProgressBar).height(20f).fillX().expandX().padLeft(10f);

        centreTable = new Table(skin);
        centreTable.add(itemSummaryTable).padLeft(-1f).padTop(10f).top().left().width(170f);
        centreTable.add(scrollPane).expand().fill();
        centreTable.row();
        centreTable.add(capStatsTable).colspan(2).fillX().expandX();

        // add slot table to main window
        add(centreTable).minWidth(150f).expand().fill();
        row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();

        closeButton = new TextButton("Close", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(closeButton).size(180, 60).expandX().left();

        withdrawButton = new TextButton("Withdraw", skin);
        // Half-transparent white marks Withdraw as idle; the button is not disabled here, and
        // withdrawButtonPressed returns on its own when nothing is selected.
        withdrawButton.setColor(Color.WHITE);
        withdrawButton.getColor().a = 0.5f;
        withdrawButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                withdrawButtonPressed();
            }
        });
        buttonTable.add(withdrawButton).size(180, 60).expandX().right();
    }

    /**
     * Switches to the Backpack view and passes it the current BankData, so both views show the
     * same capacity and slot figures.
     */
    private void depositTabButtonPressed() {
        AndroidDepositTable depositTable = ingameScreen.getAndroidDepositTable();
        depositTable.load(bankData);

        ingameScreen.setActiveTable(depositTable);
    }

    /**
     * Assigned in constructTable and read by load, the selection listener and
     * withdrawButtonPressed.
     */
    private TextButton withdrawButton;
    private TextButton closeButton;

    /**
     * Opens the withdraw confirmation for the selected item, passing the bank's NPC id and the
     * current carried capacity. It does nothing when Withdraw is disabled because the item is too
     * heavy or when no button is active, and this also covers SPACE and ENTER pressed with nothing
     * selected.
     */
    private void withdrawButtonPressed() {
        if (withdrawButton.isDisabled()) {
            return;
        }
        ItemSelectionThumbButton selectedItemButton = itemFlowLayout.getItemSelectionGroup().getActiveButton();
        if (selectedItemButton == null) {
            return;
        }
        ItemDTO selectedItemDTO = selectedItemButton.getItemDTO();
        if (selectedItemDTO != null) {
            AndroidWithdrawConfirmTable withdrawConfirmTable = ingameScreen.getAndroidWithdrawConfirmTable();
            withdrawConfirmTable.setItem(selectedItemDTO, bankData.npcCreatureId, bankData.currentCapacity);

            ingameScreen.setActiveTable(withdrawConfirmTable);
        }
    }

    /**
     * Shared by every item button created in load; it updates Withdraw and the summary for the
     * item on the button that changed.
     */
    private ChangeListener selectionChangedListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            ItemSelectionThumbButton button = (ItemSelectionThumbButton) actor;
            ItemDTO selectedItemDTO = button.getItemDTO();

            // A button without an item only dims Withdraw back to idle and leaves the summary and
            // disabled state as they were.
            if (selectedItemDTO == null) {
                withdrawButton.setColor(Color.WHITE);
                withdrawButton.getColor().a = 0.5f;
                return;
            }

            // check if the item weight is greater than the players remaining capacity
            MirageGame mirageGame = AndroidBankTable.this.mirageGame;
            StatsComponent playerStats = componentRetriever.STATS.get(mirageGame.getIngameEngine().getPlayerEntity());
            // Free capacity is total capacity minus carried weight, rounded to two decimals so
            // float error cannot block an item that exactly fits. For example, capacity 100 with
            // 97.5 carried leaves 2.5: a weight of 3 makes Withdraw red and disabled, and a weight
            // of 2.5 leaves it enabled and green.
            if (selectedItemDTO.getItemDefinitionDTO().getWeight() > Precision.round(playerStats.getCapacity() - bankData.currentCapacity, 2)) {
                withdrawButton.setDisabled(true);
                withdrawButton.setColor(Color.RED);
            } else {
                withdrawButton.setDisabled(false);
                withdrawButton.setColor(Color.GREEN);
            }
            // Looks up what is worn in the selected item's equipment slot and passes it to the
            // summary together with the selected item.
            ItemDTO equippedItem = ingameScreen
                    .getAndroidCharacterTable()
                    .getEquipmentTable()
                    .getEquippedItem(selectedItemDTO.getItemDefinitionDTO().getEquipmentSlotType());
            itemSummaryTable.selectItem(selectedItemDTO, equippedItem);
        }
    };

    /**
     * Applies a withdraw response to the held BankData (currency, carried capacity, item count,
     * and removal of the withdrawn item), then rebuilds the view. Nothing happens once the view is
     * closed and bankData is null.
     */
    public void itemWithdrawn(WithdrawItemResponse response) {
        if (bankData == null) {
            // not loaded
            return;
        }
        bankData.currency = response.getCurrency();
        bankData.currentCapacity = response.getCurrentCap();
        bankData.numberOfItemsInBank = response.getNumberOfItemsInBank();
        bankData.removeItem(response.getBankitemDTOWithdrawn());

        load(bankData);
    }

    /**
     * Deposit counterpart of itemWithdrawn: it adds the deposited bank item instead of removing
     * one, then reloads.
     */
    public void itemDeposited(DepositItemResponse response) {
        if (bankData == null) {
            // not loaded
            return;
        }
        bankData.currency = response.getCurrency();
        bankData.currentCapacity = response.getCurrentCapacity();
        bankData.numberOfItemsInBank = response.getNumberOfItemsInBank();
        bankData.addItem(response.getBankItemDeposited());

        load(bankData);
    }

    /**
     * Rebuilds the view from bankData. It resets the selection display, creates one 64x64 button
     * per stored item with the shared listener, then recalculates both bars and labels. It needs
     * constructTable to have run and a player entity that has stats.
     */
    public void load(BankData bankData) {
        this.bankData = bankData;
        itemSummaryTable.selectItem(null, null);
        withdrawButton.setColor(Color.WHITE);
        withdrawButton.getColor().a = 0.5f;
        // Removing the old buttons first stops repeated loads after each withdraw or deposit from
        // duplicating items.
        itemFlowLayout.clearAll();

        for (ItemDTO item : bankData.itemDTOs) {
            ItemSelectionThumbButton button = new ItemSelectionThumbButton(item, skin, mirageGame, false);
            button.setSize(64, 64);
            button.addListener(selectionChangedListener);
            itemFlowLayout.addButton(button);
        }

        StatsComponent playerStats = componentRetriever.STATS.get(mirageGame.getIngameEngine().getPlayerEntity());

        // backpack capacity
        capacityProgressBar.setPercentFull(bankData.currentCapacity / playerStats.getCapacity());
        // For example, 45.5 carried out of 120 gives the label 45.5 / 120 and a bar about 0.38
        // full.
        capStatsLabel.setText(capacityFormat.format(bankData.currentCapacity) + " / " + capacityFormat.format(playerStats.getCapacity()));

        // number of bank items
        bankCapacityProgressBar.setPercentFull(bankData.numberOfItemsInBank / (float) bankData.maxNumberOfBankItems);
        // The float cast above keeps the slot fraction fractional, so 30 of 80 slots fills the bar
        // to 0.375.
        bankCapStatsLabel.setText(capacityFormat.format(bankData.numberOfItemsInBank) + " / " + capacityFormat.format(bankData.maxNumberOfBankItems));

        // re-select active button for summary table
        if (itemFlowLayout.getItemSelectionGroup().getActiveButton() == null) {
            itemSummaryTable.selectItem(null, null);
        } else {
            itemFlowLayout.getItemSelectionGroup().selectActiveButton();
        }

        itemFlowLayout.refresh();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Sends the NPC interaction emote while the bank is shown; backPressed sends NONE to end
        // it.
        mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NPC_INTERACTION));
    }

    @Override
    public boolean processKeyDown(int keyCode) {
        // TAB switches to Backpack, SPACE or ENTER acts as Withdraw, and ESCAPE acts as Close; any
        // other key returns false.
        switch (keyCode) {
            case Input.Keys.TAB:
                depositTabButtonPressed();
                return true;

            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
                withdrawButtonPressed();
                return true;

            case Input.Keys.ESCAPE:
                backPressed();
                return true;
        }
        return false;
    }

    @Override
    public void backPressed() {
        // Ends the interaction emote, drops bankData so late responses are ignored, and returns to
        // the main game table.
        mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NONE));
        bankData = null;
        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
    }
}
