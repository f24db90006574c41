/*
 * The shop's buy view is a table with a Buy/Sell tab bar, a fixed-width detail panel beside a
 * scrolling item grid, a weight and money bar, and a footer with Close and Buy. populate stores
 * the shop slot, title and stock, builds one ItemButton per stock item, then calls
 * setWeightAndMoney, which leaves Buy disabled with nothing selected. Picking an item re-enables
 * Buy only if its price and weight fit, and previews it against the item equipped in the same
 * slot. Buying hands the selection, money and free capacity to PurchaseStackPanel, while the Sell
 * tab or TAB hands the stored state to ItemTradeDialog. setup must run before populate or
 * setWeightAndMoney, because they use the widgets it creates.
 */
package app.ui.shop;

import app.ability.EquipSlot;
import app.assets.GameAssetManager;
import app.combat2.SidebarPanel;
import app.config.GameConfig;
import app.dto.BaseStats;
import app.dto.ShopItem;
import app.dto.ShopService;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.ui.hud.ItemButton;
import client.visuals.ColorPalette;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;
import app.item.type.IconType;
import app.ClientGame;
import game.util.EventManager;
import dortaRix.InteractionRequest;
import app.input.keys.KeyEventRouter;
import app.ui.quantity.PurchaseStackPanel;
import ui.ItemSummaryTable;
import ui.item.ItemGrid;
import app.math.Rounding;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

public class ShopWindow extends GameTable {

    /**
     * Shop slot set by populate and passed unchanged to both PurchaseStackPanel and
     * ItemTradeDialog.
     */
    private int slotIndex;
    private String shopTitle;
    /**
     * Stock from the last populate call, kept only so it can be forwarded to the sell dialog.
     */
    private ShopService stock;

    // --- Left panel: Item list ---
    private ItemGrid<ItemButton> itemList;

    // --- Detail panel: shows selected item details ---
    private ItemSummaryTable detailView;

    // --- Content panel and bottom bar: weight and money ---
    private Table sellPanel;  // holds detail view, item list and weight bar
    private Label weightLabel;
    private MirageProgressBar weightBar;
    private Label goldLabel, silverLabel, copperLabel;

    /**
     * These three are written only by setWeightAndMoney and read by the buy check, buyItem and
     * openSellDialog; money is a count of copper.
     */
    private float currentWeight;
    private float maxWeight;
    private long money;

    // --- Buttons ---
    private TextButton buyButton;
    private TextButton closeButton;

    private ScrollPane listScroll;
    /**
     * Reset to the top in attach each time the shop is shown.
     */
    private ScrollPane detailScroll;

    public ShopWindow(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    private void onSellTabClick() {
        openSellDialog();
    }

    /**
     * The sell dialog gets the same slot, stock, weight, capacity and money snapshot this window
     * holds, then becomes the active table.
     */
    private void openSellDialog() {
        ItemTradeDialog sellWindow = screen.getTable(ItemTradeDialog.class);
        sellWindow.setItem(slotIndex, shopTitle, stock, currentWeight, maxWeight, money);
        screen.setActiveTable(sellWindow);
    }

    /**
     * The Buy button is enabled only by itemSelectListener, so passing this guard means the
     * current selection was last checked as affordable and light enough; SPACE and ENTER reach
     * here too and are ignored the same way.
     */
    private void buyItem() {
        if (buyButton.isDisabled()) {
            return;
        }
        // Pass the remaining carry capacity, rounded to two decimals
        screen.getTable(PurchaseStackPanel.class).populate(slotIndex,
                ((ItemButton) itemList.getSelection().getSelected()).getShopItem(), money,
                Rounding.round(maxWeight - currentWeight, 2));
        screen.showTable(PurchaseStackPanel.class);
    }

    /**
     * One shared listener for every item button; the cast holds because populate attaches it only
     * to ItemButtons.
     */
    private ChangeListener itemSelectListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            ItemButton btn = (ItemButton) actor;
            ShopItem item = btn.getShopItem();

            // Example: price 250 with 300 copper held, and weight 1.5 times quantity 4 added to
            // 40.2 gives 46.2, which is not above 50, so Buy is enabled. Rounding to two decimals
            // first keeps float noise from failing a total that sits exactly on capacity, and the
            // strict greater-than lets a purchase reach exactly maxWeight.
            if (item.getPrice() <= money && !(Rounding.round(currentWeight + (item.getBlueprint().getWeight() * item.getQuantity()), 2) > maxWeight)) {
                buyButton.setDisabled(false);
                buyButton.setColor(Color.GREEN);
            }
            else {
                // The disabled look, white at half alpha, matches the initial style set in setup
                // and populate.
                buyButton.setDisabled(true);
                buyButton.setColor(Color.WHITE);
                buyButton.getColor().a = 0.5f;
            }

            // Swap ItemSummaryTable preview
            BaseStats wc = screen.getTable(SidebarPanel.class).getEquipmentPanel().getItemInSlot(item.getBlueprint().getProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE));
            detailView.setItemAndCompare(btn.getItem(), wc);
        }
    };

    /**
     * Closing the shop resets the interaction icon to NONE and shows KeyEventRouter; both Escape
     * and the Close button come here.
     */
    @Override
    public void getActionId() {
        // Reset the interaction context and return to the main table
        InteractionRequest itab = game.getService(InteractionRequest.class);
        game.navigateTo(itab.setIconType(IconType.NONE));
        screen.showTable(KeyEventRouter.class);
    }

    @Override
    protected void bindEvents(EventManager eventListenerService, GameScreen screen, ClientGame game) {
    }

    @Override
    protected void attach(Stage stage) {

        // Each opening starts the detail text at the top; updateVisualScroll applies the jump at
        // once instead of animating from the old position.
        detailScroll.setScrollY(0);
        detailScroll.updateVisualScroll();

        // Switch interaction context to NPC interaction
        InteractionRequest itab = game.getService(InteractionRequest.class);
        // Counterpart of the NONE reset in getActionId, marking an NPC interaction while the shop
        // is open.
        game.navigateTo(itab.setIconType(IconType.NPC_INTERACTION));
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Handled keys return true so they are consumed here; any other key returns false.
        switch (keyCode) {
            case Input.Keys.ESCAPE:
                getActionId();
                return true;
            case Input.Keys.TAB:
                openSellDialog();
                return true;
            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                buyItem();
                return true;
        }
        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle locale, GameAssetManager am, ClientGame game) {
        setBackground("translucent-pane-borderless");

        // === TAB BAR at top: "Buy" and "Sell" buttons ===
        Table tabBar = new Table(skin);
        tabBar.setBackground("translucent-pane-bottom-border");
        tabBar.padTop(10).padLeft(10).padRight(10);

        add(tabBar).expandX().fillX();
        row();

        // The Buy tab has no listener because it represents this window; only the Sell tab
        // switches views.
        PaddedTextButton buyTab  = new PaddedTextButton(locale.get("buy"), skin, "tab");
        tabBar.add(buyTab).padRight(10);

        PaddedTextButton sellTab = new PaddedTextButton(locale.get("sell"), skin, "tab");
        sellTab.setColor(Color.GRAY);  // inactive tab is dimmed
        sellTab.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) { onSellTabClick(); }
        });
        tabBar.add(sellTab).padRight(10);

        // An empty expanding cell pushes both tabs to the left edge.
        tabBar.add().expandX();

        // === CENTER: Detail view (left) + Item list (right) ===
        itemList = new ItemGrid<>(skin);

        final Table t = new Table();
        t.padBottom(10).padTop(10).padLeft(5).padRight(5);
        t.add(itemList).expand().fill();

        listScroll = new ScrollPane(t, skin, "android");
        // Horizontal scrolling is off and vertical is on, so the grid wraps to the pane's width
        // and scrolls down.
        listScroll.setScrollingDisabled(true, false);

        // Default preview
        detailView = new ItemSummaryTable(skin, locale.get("no_items_for_sale"), game, false, false);
        // Starts with no item and no comparison, before any stock is loaded.
        detailView.setItemAndCompare(null, null);

        // Keep detail panel fixed-width and aligned top-left.
        final Table detailContent = new Table();
        // The width of 170 matches the detail column width set on sellPanel, so the panel never
        // stretches.
        detailContent.add(detailView).padLeft(-1).padTop(10).padBottom(10).top().left().width(170);

        detailScroll = new ScrollPane(detailContent, skin, "android");
        detailScroll.setScrollingDisabled(true, false);

        // === BOTTOM: Weight and money display ===
        Label maxWeightLabel = new Label(" cap", skin); maxWeightLabel.setColor(Color.LIGHT_GRAY);
        weightLabel = new Label("", skin);

        weightBar = new MirageProgressBar(skin);
        weightBar.setBarColor(Color.GRAY);

        Image gold = new Image(game.getAssetManager().getRegion("gold"));
        goldLabel = new Label("0", skin);
        goldLabel.setColor(ColorPalette.getNamedColor("gold"));

        Image silver = new Image(game.getAssetManager().getRegion("silver"));
        silverLabel = new Label("0", skin);
        silverLabel.setColor(ColorPalette.getNamedColor("silver"));

        Image copper = new Image(game.getAssetManager().getRegion("copper"));
        copperLabel = new Label("0", skin);
        copperLabel.setColor(ColorPalette.getNamedColor("copper"));

        Table weightBarTable = new Table(skin);
        weightBarTable.pad(10);
        weightBarTable.setColor(Color.LIGHT_GRAY);
        weightBarTable.setBackground("translucent-pane-top-border");

        weightBarTable.add(weightLabel).height(20).padLeft(3);
        weightBarTable.add(maxWeightLabel).height(20);
        weightBarTable.add(weightBar).height(20).fillX().expandX().padLeft(10);
        weightBarTable.add(gold).size(20).padLeft(15);
        weightBarTable.add(goldLabel).padLeft(5);
        weightBarTable.add(silver).size(20).padLeft(10);
        weightBarTable.add(silverLabel).padLeft(5);
        weightBarTable.add(copper).size(20).padLeft(10);
        weightBarTable.add(copperLabel).padLeft(5).padRight(5);

        sellPanel = new Table(skin);
        sellPanel.add(detailScroll).top().left().width(170);
        sellPanel.add(listScroll).expand().fill();
        sellPanel.row();
        // colspan(2) makes the weight and money bar run under both the detail and list columns.
        sellPanel.add(weightBarTable).colspan(2).fillX().expandX();
        add(sellPanel).minWidth(150).expand().fill();

        // === FOOTER ===
        row();
        Table footer = new Table(skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10);
        add(footer).expandX().fillX();

        closeButton = new PaddedTextButton(locale.get("close"), skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) { getActionId(); }
        });
        footer.add(closeButton).expandX().left();

        buyButton = new PaddedTextButton(locale.get("buy"), skin);
        buyButton.setColor(Color.WHITE);
        buyButton.getColor().a = 0.5f;
        buyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) { buyItem(); }
        });
        footer.add(buyButton).right();
    }

    @Override
    public void resize(int width, int height) {
    }

    /** Sets the displayed weight and money. */
    public void setWeightAndMoney(float currentWeight, float maxWeight, long money) {
        this.currentWeight = currentWeight;
        this.maxWeight = maxWeight;
        // Fill fraction is current over capacity; for example, 30 of 60 gives 0.5.
        weightBar.setPercent(this.currentWeight / maxWeight);
        weightLabel.setText(GameConfig.decimalFormat.format(this.currentWeight) + " / " + GameConfig.decimalFormat.format(maxWeight));
        // The field keeps the full copper amount; the parameter is then reused below as the
        // running remainder.
        this.money = money;

        // Money is held in copper: 100 copper per silver, 10000 copper per gold
        long moneyGold = money / 10000L;
        goldLabel.setText(String.valueOf(moneyGold));

        money = money % 10000L;

        long moneySilver = money / 100L;
        silverLabel.setText(String.valueOf(moneySilver));

        money = money % 100L;

        long moneyCopper = money;
        copperLabel.setText(String.valueOf(moneyCopper));

        // The buy button's state was worked out by itemSelectListener against the old money and
        // weight, so the selection is cleared and the button disabled until a fresh pick re-runs
        // that check.
        itemList.getSelection().setSelectedButton(null);
        buyButton.setDisabled(true);
        buyButton.setColor(Color.WHITE);
        buyButton.getColor().a = 0.5f;
    }

    /** Populate the shop item list. */
    public void populate(int shopSlot, String shopTitle, ShopService shopItems, float currentWeight, float maxWeight, long money) {
        // Stores what the buy and sell paths forward later, before the list is rebuilt.
        this.slotIndex = shopSlot;
        this.shopTitle = shopTitle;
        this.stock = shopItems;

        buyButton.setColor(Color.WHITE);
        buyButton.getColor().a = 0.5f;
        // Clearing first stops a reopened or different shop from appending to the previous stock.
        itemList.clearItems();
        for (ShopItem item : shopItems.getItems()) {
            ItemButton btn = new ItemButton(item, skin, game);
            btn.setSize(64, 64);
            // Every button shares itemSelectListener, which reads the button back from the event's
            // actor.
            btn.addListener(itemSelectListener);
            itemList.addItem(btn);
        }

        // Called after the buttons exist, so it clears any selection and disables Buy against the
        // new money and weight.
        setWeightAndMoney(currentWeight, maxWeight, money);

        itemList.refresh();
    }
}
