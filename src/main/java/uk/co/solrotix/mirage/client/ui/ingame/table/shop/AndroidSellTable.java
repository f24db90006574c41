/*
 * Shows the sell side of an NPC shop as a scene2d table. It has a tab row, a summary of the
 * selected item beside a vertically scrolling grid of the player's sellable inventory, a capacity
 * and coin bar, and Close and Sell buttons. load stores the NPC context and calls updateStats,
 * which redraws the numbers and rebuilds the grid. Picking a thumbnail turns Sell on or off, and
 * Sell hands the item to the confirm table. The Buy tab and TAB key pass the stored NPC, shop,
 * capacity and currency back to AndroidShopTable, so the two tables swap state through each
 * other's load.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.shop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ShopDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class AndroidSellTable extends AbstractGameTable {

    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;

    private Table centreTable;
    private ScrollPane scrollPane;
    private ItemSummaryTable itemSummaryTable;

    private TextButton closeButton;
    private TextButton sellButton;

    /**
     * NPC id, name and shop definition are not used for selling itself; they are kept so the Buy
     * tab can reload AndroidShopTable with the same shop.
     */
    private int npcEntityId;
    private String npcName;
    private ShopDefinitionDTO shopDefinitionDTO;

    private ProgressBar capacityProgressBar;
    private Label capStatsLabel;
    /**
     * Prints at most two decimal places and drops trailing zeros, so 7.5 shows as "7.5" and 10.0
     * as "10".
     */
    private DecimalFormat capacityFormat = new DecimalFormat("##.##");

    private float currentCapacity;
    private float maxCapacity;

    private Label goldLabel;
    private Label silverLabel;
    private Label copperLabel;

    /**
     * Money as one count in the lowest unit; updateStats splits it into gold, silver and copper
     * for display only.
     */
    private long currency;

    public AndroidSellTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        // The layout is three rows: the tab strip, the centre area with the stats bar under it,
        // and the button strip.
        setBackground("translucent-pane-borderless");

        Table buySellTable = new Table(skin);
        buySellTable.setBackground("translucent-pane-bottom-border");
        buySellTable.padTop(10).padLeft(10).padRight(10);

        add(buySellTable).expandX().fillX();
        row();

        // Buy is the inactive tab here, so it is greyed and is the only tab with a listener; the
        // Sell tab is a plain, unwired button.
        TextButton buyButton = new TextButton("Buy", skin, "tab");
        buyButton.setColor(Color.GRAY);
        buyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                buyTabButtonPressed();
            }
        });

        buySellTable.add(buyButton).size(150, 50).padRight(10);
        buySellTable.add(new TextButton("Sell", skin, "tab")).size(150, 50).padRight(10);
        buySellTable.add().expandX();

        itemFlowLayout = new ItemFlowLayout<>(skin);
        Table scrollTable = new Table();
        scrollTable.padBottom(10).padTop(10).padLeft(5).padRight(5);
        scrollTable.add(itemFlowLayout).expand().fill();

        scrollPane = new ScrollPane(scrollTable, skin, "android");
        // Horizontal scrolling is off so the flow layout wraps to the pane width and only scrolls
        // vertically.
        scrollPane.setScrollingDisabled(true, false);

        itemSummaryTable = new ItemSummaryTable(skin, "No items carried", mirageGame, false);
        // Starts with no selection, so the summary shows its "No items carried" placeholder.
        itemSummaryTable.selectItem(null, null);

        Label capLabel = new Label(" cap", skin);
        capLabel.setColor(Color.LIGHT_GRAY);

        capStatsLabel = new Label("", skin);
        capacityProgressBar = new ProgressBar(skin);
        capacityProgressBar.setBarColor(Color.GRAY);

        Image goldImage = new Image(mirageGame.getAssetController().findRegion("gold"));
        goldLabel = new Label("0", skin);
        goldLabel.setColor(Colors.get("gold"));

        Image silverImage = new Image(mirageGame.getAssetController().findRegion("silver"));
        silverLabel = new Label("0", skin);
        silverLabel.setColor(Colors.get("silver"));

        Image copperImage = new Image(mirageGame.getAssetController().findRegion("copper"));
        copperLabel = new Label("0", skin);
        copperLabel.setColor(Colors.get("copper"));

        Table statsTable = new Table(skin);
        statsTable.pad(10);
        statsTable.setColor(Color.LIGHT_GRAY);
        statsTable.setBackground("translucent-pane-top-border");

        statsTable.add(capStatsLabel).height(20).padLeft(3);
        statsTable.add(capLabel).height(20);
        statsTable.add(capacityProgressBar).height(20).fillX().expandX().padLeft(10);

        statsTable.add(goldImage).size(20).padLeft(15);
        statsTable.add(goldLabel).padLeft(5);

        statsTable.add(silverImage).size(20).padLeft(10);
        statsTable.add(silverLabel).padLeft(5);

        statsTable.add(copperImage).size(20).padLeft(10);
        statsTable.add(copperLabel).padLeft(5).padRight(5);

        centreTable = new Table(skin);
        // The negative left pad pulls the summary one pixel left, probably to overlap the border;
        // it keeps a fixed width of 170 while the grid takes the rest.
        centreTable.add(itemSummaryTable).padTop(10).padLeft(-1).top().left().width(170);
        centreTable.add(scrollPane).expand().fill();
        centreTable.row();
        centreTable.add(statsTable).colspan(2).fillX().expandX();

        add(centreTable).minWidth(150).expand().fill();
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

        // Sell starts at half alpha to look inactive; only selectionChangedListener sets its
        // disabled flag.
        sellButton = new TextButton("Sell", skin);
        sellButton.setColor(Color.WHITE);
        sellButton.getColor().a = 0.5f;
        sellButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                sellButtonPressed();
            }
        });
        buttonTable.add(sellButton).size(180, 60).right();
    }

    /**
     * Takes the max capacity from the player's StatsComponent rather than the stored maxCapacity,
     * while current capacity and currency come from this table's last updateStats.
     */
    private void buyTabButtonPressed() {
        StatsComponent statsComponent = componentRetriever.STATS.get(mirageGame.getIngameEngine().getPlayerEntity());

        IngameScreen ingameScreen = mirageGame.getIngameScreen();
        AndroidShopTable androidShopTable = ingameScreen.getAndroidShopTable();
        androidShopTable.load(npcEntityId, npcName, shopDefinitionDTO, currentCapacity, statsComponent.getCapacity(),
                currency);

        ingameScreen.setActiveTable(androidShopTable);
    }

    /**
     * Shared by every thumbnail, so it is added once per button in updateStats. A button with no
     * item disables Sell and dims it to half alpha. Any item enables it and tints it green, and
     * the summary always follows the clicked button.
     */
    private ChangeListener selectionChangedListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            ItemSelectionThumbButton itemSelectionThumbButton = (ItemSelectionThumbButton) actor;
            if (itemSelectionThumbButton.getItemDTO() == null) {
                sellButton.setDisabled(true);
                sellButton.setColor(Color.WHITE);
                sellButton.getColor().a = 0.5f;
            } else {
                sellButton.setDisabled(false);
                sellButton.setColor(Color.GREEN);
            }

            itemSummaryTable.selectItem(itemSelectionThumbButton.getItemDTO(), null);
        }
    };

    /**
     * Both guards are needed because ENTER and SPACE reach here through processKeyDown without a
     * click, even when nothing is selected.
     */
    private void sellButtonPressed() {
        if (sellButton.isDisabled()) return;

        if (itemFlowLayout.getItemSelectionGroup().getActiveButton() == null) return;

        // bring up confirm dialog
        ingameScreen.getAndroidSellConfirmTable().setItemToSell(npcEntityId,
                itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO());
        ingameScreen.setActiveTable(ingameScreen.getAndroidSellConfirmTable());
    }

    /**
     * Resets only the Sell button's colour; its disabled flag stays as the last selection left it
     * until a thumbnail change runs the listener again.
     */
    public void load(int npcEntityId, String npcName, ShopDefinitionDTO shopDefinitionDTO, float currentCapacity,
                     float maxCapacity, long currency) {
        this.npcEntityId = npcEntityId;
        this.npcName = npcName;
        this.shopDefinitionDTO = shopDefinitionDTO;

        sellButton.setColor(Color.WHITE);
        sellButton.getColor().a = 0.5f;

        updateStats(currentCapacity, maxCapacity, currency);
    }

    /**
     * Called by load and open to outside callers. It stores capacity and currency, then rebuilds
     * the grid from the current inventory, so selling can refresh the view with fresh numbers.
     */
    public void updateStats(float currentCapacity, float maxCapacity, long currency) {
        this.currentCapacity = currentCapacity;
        this.maxCapacity = maxCapacity;

        // The bar gets the used fraction, e.g. 37.5 of 50 gives 0.75.
        capacityProgressBar.setPercentFull(this.currentCapacity / this.maxCapacity);
        capStatsLabel.setText(capacityFormat.format(this.currentCapacity) + " / " + capacityFormat.format(this.maxCapacity));

        this.currency = currency;

        // 100 copper make a silver and 100 silver a gold. For example, 123456 gives 12 gold, then
        // 3456 % 10000 leaves 34 silver, and 56 copper remains.
        long gold = currency / 10000;
        goldLabel.setText(String.valueOf(gold));

        long remainingCurrency = currency % 10000;
        long silver = remainingCurrency / 100;
        silverLabel.setText(String.valueOf(silver));

        remainingCurrency = remainingCurrency % 100;
        long copper = remainingCurrency;
        copperLabel.setText(String.valueOf(copper));

        // The grid is rebuilt from scratch each time, so stale buttons for sold items disappear.
        itemFlowLayout.clearAll();
        // add inventory items
        Iterator iterator = ingameScreen.getInventoryItems().iterator();
        while (iterator.hasNext()) {
            ItemDTO inventoryItem = (ItemDTO) iterator.next();
            // Items with a sell value of zero get no thumbnail, so they can't be chosen for sale.
            if(inventoryItem.getItemDefinitionDTO().getSellValue() != 0) {
                ItemSelectionThumbButton thumbButton = new ItemSelectionThumbButton(inventoryItem, skin, mirageGame,
                        false);
                thumbButton.setSize(64, 64);
                thumbButton.addListener(selectionChangedListener);
                itemFlowLayout.addButton(thumbButton);
            }
        }
        itemFlowLayout.refresh();

        // With no active button the summary goes back to its placeholder; otherwise the group
        // re-selects its active button so the summary and Sell state match the rebuilt grid.
        if(itemFlowLayout.getItemSelectionGroup().getActiveButton() == null) {
            itemSummaryTable.selectItem(null, null);
        } else {
            itemFlowLayout.getItemSelectionGroup().selectActiveButton();
        }
    }

    /**
     * Returns true for the keys it handles so they aren't passed on; any other key returns false.
     */
    @Override
    public boolean processKeyDown(int keycode) {
        switch(keycode) {
            case Input.Keys.TAB:
                buyTabButtonPressed();
                return true;
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
                sellButtonPressed();
                return true;
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
        }
        return false;
    }

    /**
     * Sends an emote request with NONE to end the NPC interaction that AndroidShopTable starts
     * when it is added to the stage, then returns to the main game table.
     */
    @Override
    public void backPressed() {
        // stop player interaction with npc
        mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NONE));
        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Sends no emote, because the interaction emote is raised by AndroidShopTable and kept while
     * the tabs swap.
     */
    @Override
    protected void afterAddingToStage(Stage stage) {

    }
}
