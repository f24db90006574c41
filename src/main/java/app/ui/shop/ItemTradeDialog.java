/*
 * Shows the sell side of a shop: a scrollable grid of the player's carried items, a summary of the
 * selected one, a load bar and the player's money split into gold, silver and copper. setup builds
 * the widgets once. setItem then stores the shop context and calls updateValues, which redraws the
 * totals and rebuilds the grid from the sidebar's slot list. Picking a grid item runs
 * itemSelectListener, which allows or blocks selling and fills the summary. Selling opens
 * SellQuantityDialog, the buy tab or the Tab key hands the same context to ShopWindow, and Close
 * or Escape leaves the shop.
 */
package app.ui.shop;

import app.assets.GameAssetManager;
import app.grid.StatsComponent2;
import app.ClientGame;
import app.dto.BaseStats;
import app.dto.ShopService;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import dortaRix.InteractionRequest;
import app.item.type.IconType;
import app.combat2.SidebarPanel;
import app.config.GameConfig;
import app.ferry.widget.PaddedTextButton;
import client.visuals.ColorPalette;
import game.util.EventManager;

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

import ui.ItemSummaryTable;
import ui.item.ItemGrid;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;

public class ItemTradeDialog extends GameTable {

    private Table contentTable;

    /**
     * Shop context set by setItem and passed on unchanged to ShopWindow and SellQuantityDialog;
     * itemCode is read only by submitTrade.
     */
    private int itemId;
    private String itemCode;

    private ItemSummaryTable selectedItemView;

    private ShopService store;

    private ItemGrid<ItemThumbButton> itemList;

    private ScrollPane listScroll;
    private ScrollPane carriedScroll;

    /**
     * Last values given to updateValues; currentLoad and money are forwarded when switching to the
     * buy view.
     */
    private float currentLoad;
    private float capacity;
    private long money;

    private MirageProgressBar loadBar;

    private Label goldLabel;
    private Label silverLabel;
    private Label copperLabel;
    private Label loadLabel;

    private TextButton closeButton;
    private TextButton sellButton;

    /**
     * Switches to the buy view. Capacity is re-read from the player entity's stats component
     * instead of the cached capacity field, while load and money come from the last updateValues
     * call. ShopWindow becomes the active table only after it has been populated.
     */
    private void submitTrade() {
        StatsComponent2 stats = game.getMappers().statsComponent2Mapper.get(game.getGameSession().getPlayerEntity());
        GameScreen screen = game.getGameScreen();

        ShopWindow shop = screen.getTable(ShopWindow.class);
        shop.populate(itemId, itemCode, store, currentLoad, stats.getCapacity(), money);
        screen.setActiveTable(shop);
    }

    public ItemTradeDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        // One big table consists of three parts: top buttons row, content table and bottom buttons row
        setBackground("translucent-pane-borderless");

        Table optionsTable = new Table(skin);
        optionsTable.setBackground("translucent-pane-bottom-border");
        optionsTable.padTop(10).padLeft(10).padRight(10);
        add(optionsTable).expandX().fillX();
        row();


            // The buy tab is drawn grey because this dialog is the sell view; pressing it jumps to
            // ShopWindow through submitTrade.
            PaddedTextButton buyButton = new PaddedTextButton(bundle.get("buy"), skin, "tab");
            buyButton.setColor(Color.GRAY);
            buyButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    submitTrade();
                }
            });
            optionsTable.add(buyButton).padRight(10);

            // The sell tab gets no listener because it marks the view already shown.
            PaddedTextButton sellTabButton = new PaddedTextButton(bundle.get("sell"), skin, "tab");
            optionsTable.add(sellTabButton).padRight(10);

            // An empty expanding cell pushes both tabs to the left edge.
            optionsTable.add().expandX();

        itemList = new ItemGrid<>(skin);

        Table listWrapper = new Table();
        listWrapper.padBottom(10).padTop(10).padLeft(5).padRight(5);

        listWrapper.add(itemList).expand().fill();

        listScroll = new ScrollPane(listWrapper, skin, "android");
        // Only vertical scrolling is allowed, so the pane sizes the grid to its own width.
        listScroll.setScrollingDisabled(true, false);

        selectedItemView = new ItemSummaryTable(skin, bundle.get("no_items_carried"), this.game, false, true);
        // The summary starts with no item and nothing to compare against.
        selectedItemView.setItemAndCompare(null, null);

        Table selectedItemWrapper = new Table();
        // The negative left pad shifts the summary one pixel left, and the width of 170 matches
        // the left column set on contentTable.
        selectedItemWrapper.add(selectedItemView).padLeft(-1).padTop(10).padBottom(10).top().left().width(170);

        carriedScroll = new ScrollPane(selectedItemWrapper, skin, "android");
        carriedScroll.setScrollingDisabled(true, false);

        // Total weight bar and label
        Label capLabel = new Label(" cap", skin);
        capLabel.setColor(Color.LIGHT_GRAY);

        loadLabel = new Label("", skin);

        loadBar = new MirageProgressBar(skin);
        loadBar.setBarColor(Color.GRAY);

        Image goldCurrencyIcon = new Image(this.game.getAssetManager().getRegion("gold"));
        goldLabel = new Label("0", skin);
        goldLabel.setColor(ColorPalette.getNamedColor("gold"));

        Image silverCurrencyIcon = new Image(this.game.getAssetManager().getRegion("silver"));
        silverLabel = new Label("0", skin);
        silverLabel.setColor(ColorPalette.getNamedColor("silver"));

        Image copperCurrencyIcon = new Image(this.game.getAssetManager().getRegion("copper"));
        copperLabel = new Label("0", skin);
        copperLabel.setColor(ColorPalette.getNamedColor("copper"));

        Table moneyTable = new Table(skin);
        moneyTable.pad(10);

        moneyTable.setColor(Color.LIGHT_GRAY);
        moneyTable.setBackground("translucent-pane-top-border");
        moneyTable.add(loadLabel).height(20).padLeft(3);
        moneyTable.add(capLabel).height(20);
        moneyTable.add(loadBar).height(20).fillX().expandX().padLeft(10);
        moneyTable.add(goldCurrencyIcon).size(20).padLeft(15);
        moneyTable.add(goldLabel).padLeft(5);
        moneyTable.add(silverCurrencyIcon).size(20).padLeft(10);
        moneyTable.add(silverLabel).padLeft(5);
        moneyTable.add(copperCurrencyIcon).size(20).padLeft(10);
        moneyTable.add(copperLabel).padLeft(5).padRight(5);

        // Center part of trading menu: selected item, list of items, etc.
        contentTable = new Table(skin);
        // Two columns: the fixed 170-wide summary on the left and the grid taking the rest; the
        // money row below spans both columns.
        contentTable.add(carriedScroll).top().left().width(170);
        contentTable.add(listScroll).expand().fill();
        contentTable.row();
        contentTable.add(moneyTable).colspan(2).fillX().expandX();

        // minWidth keeps the centre from shrinking below 150 when the dialog is narrow.
        add(contentTable).minWidth(150).expand().fill();

        row();

        Table buttonsTable = new Table(skin);
        buttonsTable.setBackground("translucent-pane-top-border");
        buttonsTable.pad(10);
        add(buttonsTable).expandX().fillX();

            closeButton = new PaddedTextButton(bundle.get("close"), skin);
            closeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Close uses the same exit path as Escape.
                    getActionId();
                }
            });
            buttonsTable.add(closeButton).expandX().left();

            sellButton = new PaddedTextButton(bundle.get("sell"), skin);
            sellButton.setColor(Color.WHITE);
            // Sell starts dimmed at half alpha; only itemSelectListener turns it green or grey
            // after a pick.
            sellButton.getColor().a = 0.5f;
            sellButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    sellSelectedItem();
                }
            });
            buttonsTable.add(sellButton).right();
    }

    @Override
    protected void attach(Stage stage) {
        // Each time the dialog is attached, the summary pane goes back to the top;
        // updateVisualScroll makes it jump there with no scroll animation.
        carriedScroll.setScrollY(0);
        carriedScroll.updateVisualScroll();
    }

    /**
     * Shared by every thumb button built in updateValues, so the actor is always one of those
     * ItemThumbButton instances.
     */
    private ChangeListener itemSelectListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            ItemThumbButton thumbButton = (ItemThumbButton)actor;
            BaseStats item = thumbButton.getItem();

            // Favourite items cannot be sold
            if (item == null || item.getProperty(ItemProperty.FAVOURITE, false)) {
                // A missing item, or one flagged FAVOURITE, disables and greys the sell button;
                // any other item enables it in green.
                sellButton.setDisabled(true);
                sellButton.setColor(Color.GRAY);
            } else {
                sellButton.setDisabled(false);
                sellButton.setColor(Color.GREEN);
            }

            selectedItemView.setItemAndCompare(thumbButton.getItem(), null);
        }
    };

    /**
     * Runs from the sell button and from Space or Enter. It does nothing while the button is
     * disabled or nothing is selected. Otherwise it gives the shop id and the selected item to
     * SellQuantityDialog and then shows that dialog.
     */
    private void sellSelectedItem() {
        if (sellButton.isDisabled()
                || itemList.getSelection().getSelected() == null)
            return;

        SellQuantityDialog quantityDialog = screen.getTable(SellQuantityDialog.class);
        quantityDialog.setItem(itemId, ((ItemThumbButton)itemList.getSelection().getSelected()).getItem());

        screen.showTable(SellQuantityDialog.class);
    }

    /**
     * Nothing is subscribed here; the dialog is refreshed only through setItem and updateValues.
     */
    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void getActionId() {
        // Leaves the shop by navigating with the game's InteractionRequest service set to
        // IconType.NONE, then shows the KeyEventRouter table.
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NONE));
        screen.showTable(KeyEventRouter.class);
    }

    /**
     * Must run after setup, because it touches sellButton and the widgets that updateValues fills.
     */
    public void setItem(int itemId, String itemCode, ShopService store, float currentLoad, float capacity, long money) {
        this.itemId = itemId;
        this.itemCode = itemCode;
        this.store = store;

        // Only the look of the sell button is reset here, to dim white; its disabled flag is left
        // as it was.
        sellButton.setColor(Color.WHITE);
        sellButton.getColor().a = 0.5f;

        updateValues(currentLoad, capacity, money);
    }

    public void updateValues(float currentLoad, float capacity, long money) {
        this.currentLoad = currentLoad;
        this.capacity = capacity;
        // The bar fill is load divided by capacity, so 30 over 120 gives 0.25. The label shows
        // both numbers through the shared decimal format.
        loadBar.setPercent(this.currentLoad / this.capacity);
        loadLabel.setText(GameConfig.decimalFormat.format(this.currentLoad) + " / " + GameConfig.decimalFormat.format(this.capacity));

        // Money is held in copper: 100 copper make a silver, 100 silver make a gold
        this.money = money;
        // Example: 123456 copper gives gold 12 and remainder 3456, then silver 34, and copper 56.
        long gold = money / 10000L;
        goldLabel.setText(String.valueOf(gold));
        long remainder = money % 10000L;
        long silver = remainder / 100;
        silverLabel.setText(String.valueOf(silver));
        remainder = remainder % 100L;
        long copper = remainder;
        copperLabel.setText(String.valueOf(copper));

        // The grid is cleared on every call and then refilled from the sidebar's slot list.
        itemList.clearItems();

        SidebarPanel sidebar = game.getGameScreen().getTable(SidebarPanel.class);
        for (BaseStats item : sidebar.getSlotList().getItems()) {
            // Only items with a non-zero value are listed.
            if (item.getValue() != 0) {
                ItemThumbButton button = new ItemThumbButton(item, skin, game, false);
                button.setSize(64, 64);
                // Each 64 by 64 button shares itemSelectListener.
                button.addListener(itemSelectListener);
                itemList.addItem(button);
            }
        }

        itemList.refresh();

        // With no selection left after the refresh, the summary is emptied. Otherwise the
        // selection fires its change event again, so listeners can update to match the rebuilt
        // list.
        if (itemList.getSelection().getSelected() == null)
            selectedItemView.setItemAndCompare(null, null);
        else
            itemList.getSelection().fireSelectionChanged();
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Handled keys return true so they are consumed. Escape closes, Space and both Enter keys
        // sell, Tab switches to the buy view, and any other key is passed on.
        switch (keycode) {
            case Input.Keys.ESCAPE:
                getActionId();
                return true;
            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                sellSelectedItem();
                return true;
            case Input.Keys.TAB:
                submitTrade();
                return true;
            default:
                return false;
        }
    }
}
