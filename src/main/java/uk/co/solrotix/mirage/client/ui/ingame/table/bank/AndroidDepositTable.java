/*
 * Lists the items the player is carrying so one can be chosen and sent to a deposit confirmation,
 * next to the same capacity and bank-slot figures as the bank view. constructTable builds the
 * layout, and load fills the item grid from the screen's inventory items; BankData only supplies
 * the capacity and slot stats. A shared listener enables Deposit and updates the summary when an
 * item is selected. Both the Bank tab and closing clear this view's BankData, so itemDeposited
 * reloads only while the view holds data.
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
import java.util.Iterator;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;
import uk.co.solrotix.mirage.client.ui.component.item.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.component.item.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.stacksize.AndroidDepositConfirmTable;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.deposititem.DepositItemResponse;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class AndroidDepositTable extends AbstractGameTable {

    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;
    private ItemSummaryTable itemSummaryTable;
    private ScrollPane scrollPane;
    private Label capStatsLabel;
    private Label bankCapStatsLabel;
    private ProgressBar capacityProgressBar;
    private ProgressBar bankCapacityProgressBar;
    private Table centreTable;
    /**
     * Shared with the bank view through load; read for the stats and passed whole to the deposit
     * confirmation. Null means this view is not loaded.
     */
    private BankData bankData;

    /**
     * Two decimals at most with trailing zeros dropped, so 7.25 prints as 7.25 and 7.0 as 7.
     */
    private DecimalFormat capacityFormat = new DecimalFormat("##.##");

    public AndroidDepositTable(IngameScreen ingameScreen, Stage ingameStage, Skin skin, MirageGame mirageGame) {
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

        TextButton withdrawTabButton = new TextButton("Bank", skin, "tab");
        // The grey Bank tab is the inactive one and switches back to the bank view; Backpack is
        // this view and gets no listener.
        withdrawTabButton.setColor(Color.GRAY);
        withdrawTabButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                withdrawTabButtonPressed();
            }
        });
        tabbedButtonTable.add(withdrawTabButton).size(150, 50).padRight(10f);

        TextButton backpackTabButton = new TextButton("Backpack", skin, "tab");
        tabbedButtonTable.add(backpackTabButton).size(150, 50).padRight(10f);
        tabbedButtonTable.add().expandX();

        itemFlowLayout = new ItemFlowLayout<>(skin);

        Table scrollTable = new Table();
        scrollTable.padBottom(10).padTop(10f).padLeft(5f).padRight(5f);
        scrollTable.add(itemFlowLayout).expand().fill();

        scrollPane = new ScrollPane(scrollTable, skin, "android");
        scrollPane.setScrollingDisabled(true, false);

        // The summary starts empty until load runs and an item is selected.
        itemSummaryTable = new ItemSummaryTable(skin, "No Items carried", mirageGame, false);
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

        depositButton = new TextButton("Deposit", skin);
        // Dimmed until something is selected; this class never sets Deposit disabled, so selecting
        // an item is enough to enable it.
        depositButton.setColor(Color.WHITE);
        depositButton.getColor().a = 0.5f;
        depositButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                depositButtonPressed();
            }
        });
        buttonTable.add(depositButton).size(180, 60).expandX().right();
    }

    /**
     * Loads the bank view with the held BankData and shows it, then drops this view's reference so
     * itemDeposited ignores responses until this view is loaded again.
     */
    private void withdrawTabButtonPressed() {
        AndroidBankTable bankTable = ingameScreen.getAndroidBankTable();
        bankTable.load(bankData);
        ingameScreen.setActiveTable(bankTable);

        // Cleared only after the bank view has received the data; clearing it first would pass
        // null into load.
        bankData = null;
    }

    private TextButton depositButton;
    private TextButton closeButton;

    /**
     * Passes the selected item and the whole BankData to the deposit confirmation. It does nothing
     * when there is no active button or the button has no item.
     */
    private void depositButtonPressed() {
        if (depositButton.isDisabled()) {
            return;
        }
        ItemSelectionThumbButton selectedItemButton = itemFlowLayout.getItemSelectionGroup().getActiveButton();
        if (selectedItemButton == null) {
            return;
        }
        ItemDTO selectedItemDTO = selectedItemButton.getItemDTO();
        if (selectedItemDTO != null) {
            AndroidDepositConfirmTable depositConfirmTable = ingameScreen.getAndroidDepositConfirmTable();
            depositConfirmTable.setItem(selectedItemDTO, bankData);
            ingameScreen.setActiveTable(depositConfirmTable);
        }
    }

    /**
     * Every carried-item button shares this listener. There is no weight check here: any item with
     * data turns Deposit green and enabled.
     */
    private ChangeListener selectionChangedListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            ItemSelectionThumbButton button = (ItemSelectionThumbButton) actor;
            ItemDTO selectedItemDTO = button.getItemDTO();

            // A button without an item dims Deposit but leaves its disabled state and the summary
            // as they were.
            if (selectedItemDTO == null) {
                depositButton.setColor(Color.WHITE);
                depositButton.getColor().a = 0.5f;
                return;
            }

            depositButton.setDisabled(false);
            depositButton.setColor(Color.GREEN);


            // Looks up what is equipped in the item's slot so the summary gets both the selected
            // item and the worn one.
            ItemDTO equippedItem = ingameScreen
                    .getAndroidCharacterTable()
                    .getEquipmentTable()
                    .getEquippedItem(selectedItemDTO.getItemDefinitionDTO().getEquipmentSlotType());

            itemSummaryTable.selectItem(selectedItemDTO, equippedItem);
        }
    };

    /**
     * Unlike the bank view, this does not update BankData from the response. load reads the
     * inventory again, and the capacity and slot figures come from whatever BankData already
     * holds.
     */
    public void itemDeposited(DepositItemResponse response) {
        if (bankData == null) {
            // not loaded
            return;
        }
        load(bankData);
    }

    /**
     * Sets the bank data and lists the carried items for depositing.
     *
     * @param bankData bank data to use
     */
    public void load(BankData bankData) {
        this.bankData = bankData;
        itemSummaryTable.selectItem(null, null);
        depositButton.setColor(Color.WHITE);
        depositButton.getColor().a = 0.5f;
        // Old buttons are removed first so repeated loads do not duplicate items.
        itemFlowLayout.clearAll();

        // The raw Iterator is cast per element, so the inventory collection must hold only
        // ItemDTO; any other element throws ClassCastException.
        Iterator iterator = ingameScreen.getInventoryItems().iterator();
        while (iterator.hasNext()) {
            ItemDTO item = (ItemDTO) iterator.next();
            ItemSelectionThumbButton button = new ItemSelectionThumbButton(item, skin, mirageGame, false);
            button.setSize(64, 64);
            button.addListener(selectionChangedListener);
            itemFlowLayout.addButton(button);
        }
        StatsComponent playerStats = componentRetriever.STATS.get(mirageGame.getIngameEngine().getPlayerEntity());

        // backpack capacity
        capacityProgressBar.setPercentFull(bankData.currentCapacity / playerStats.getCapacity());
        // Same figures as the bank view; for example, 45.5 carried out of 120 shows 45.5 / 120 and
        // a bar about 0.38 full.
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
        // Sends the NPC interaction emote while this view is shown; backPressed ends it with NONE.
        mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NPC_INTERACTION));
    }

    @Override
    public boolean processKeyDown(int keyCode) {

        // TAB returns to the bank view, SPACE or ENTER acts as Deposit, and ESCAPE acts as Close;
        // any other key returns false.
        switch (keyCode) {
            case Input.Keys.TAB:
                withdrawTabButtonPressed();
                return true;

            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
                depositButtonPressed();
                return true;

            case Input.Keys.ESCAPE:
                backPressed();
                return true;
        }
        return false;
    }

    @Override
    public void backPressed() {
        // Ends the emote, drops bankData so itemDeposited becomes a no-op, and returns to the main
        // game table.
        mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NONE));
        bankData = null;
        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
    }
}
