/*
 * Shows the buy side of an NPC shop as a scene2d table. It has a tab row, a shop summary beside a
 * vertically scrolling grid of the shop's offers, a capacity and coin bar, and Close and Buy
 * buttons. load stores the NPC context, builds one thumbnail per offer and calls updateStats for
 * capacity and money. Choosing an offer checks price and weight against those stored values, and
 * Buy passes the offer to the purchase table. Being added to the stage sends an NPC interaction
 * emote and backPressed clears it. The Sell tab and TAB key pass the same state into
 * AndroidSellTable through its load.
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

import org.apache.commons.math3.util.Precision;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;
import uk.co.solrotix.mirage.client.ui.component.item.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.component.item.ShopItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ShopOfferThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ShopDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ShopOfferDTO;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class AndroidShopTable extends AbstractGameTable {

    private ItemFlowLayout<ShopOfferThumbButton> itemFlowLayout;

    private Table centreTable;
    private ScrollPane scrollPane;
    private ShopItemSummaryTable itemSummaryTable;

    private TextButton closeButton;
    private TextButton buyButton;

    /**
     * NPC id, name and shop definition are passed on to the purchase table and the Sell tab.
     */
    private int npcCreatureId;
    private String npcName;
    private ShopDefinitionDTO shopDefinitionDTO;

    private ProgressBar capacityProgressBar;
    private Label capStatsLabel;
    /**
     * At most two fraction digits with trailing zeros dropped, e.g. 12.0 shows as "12".
     */
    private DecimalFormat capacityFormat = new DecimalFormat("##.##");

    private float currentCapacity;
    private float maxCapacity;

    private Label goldLabel;
    private Label silverLabel;
    private Label copperLabel;

    /**
     * Money in the lowest unit; the affordability check compares offer prices against it directly.
     */
    private long currency;

    public AndroidShopTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        Table buySellTable = new Table(skin);
        buySellTable.setBackground("translucent-pane-bottom-border");
        buySellTable.padTop(10).padLeft(10).padRight(10);

        add(buySellTable).expandX().fillX();
        row();

        // Buy is the current tab, so it needs no listener; only the greyed Sell tab switches
        // tables.
        buySellTable.add(new TextButton("Buy", skin, "tab")).size(150, 50).padRight(10);

        TextButton sellButton = new TextButton("Sell", skin, "tab");
        sellButton.setColor(Color.GRAY);
        sellButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                sellTabButtonPressed();
            }
        });

        buySellTable.add(sellButton).size(150, 50).padRight(10);
        buySellTable.add().expandX();

        itemFlowLayout = new ItemFlowLayout<>(skin);
        Table scrollTable = new Table();
        scrollTable.padBottom(10).padTop(10).padLeft(5).padRight(5);
        scrollTable.add(itemFlowLayout).expand().fill();

        scrollPane = new ScrollPane(scrollTable, skin, "android");
        // Horizontal scrolling is off so offers wrap to the pane width.
        scrollPane.setScrollingDisabled(true, false);

        itemSummaryTable = new ShopItemSummaryTable(skin, "No items for sale", mirageGame, false);
        // Starts empty so the summary shows "No items for sale" until an offer is chosen.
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
        centreTable.add(itemSummaryTable).padLeft(-1).padTop(10).top().left().width(170);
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

        buyButton = new TextButton("Buy", skin);
        buyButton.setColor(Color.WHITE);
        // Half alpha makes Buy look inactive until selectionChangedListener decides.
        buyButton.getColor().a = 0.5f;
        buyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                buyButtonPressed();
            }
        });

        buttonTable.add(buyButton).size(180, 60).right();
    }

    /**
     * Passes this table's own maxCapacity, unlike the Sell tab, which reads it from the stats
     * component.
     */
    private void sellTabButtonPressed() {
        AndroidSellTable androidSellTable = ingameScreen.getAndroidSellTable();
        androidSellTable.load(npcCreatureId, npcName, shopDefinitionDTO, currentCapacity, maxCapacity, currency);

        ingameScreen.setActiveTable(androidSellTable);
    }

    /**
     * Both guards matter because ENTER and SPACE call this without a click.
     */
    private void buyButtonPressed() {
        if (buyButton.isDisabled()) return;

        // nothing selected yet, e.g. an empty shop
        if (itemFlowLayout.getItemSelectionGroup().getActiveButton() == null) return;

        // Free capacity is rounded to two places (half up), so float noise such as 12.749999
        // becomes 12.75 for max 50 and current 37.25.
        ingameScreen.getAndroidShopPurchaseTable().
                setItemToPurchase(npcCreatureId,
                        itemFlowLayout.getItemSelectionGroup().getActiveButton().getShopOfferDTO(),
                        currency, Precision.round((maxCapacity - currentCapacity), 2));
        ingameScreen.setActiveTable(ingameScreen.getAndroidShopPurchaseTable());
    }

    /**
     * Buy is disabled if the total price exceeds current money or the new weight would exceed the
     * max. Equal values pass: current 40, weight 2.5 and 4 stacks round to 50.0, which is not over
     * a max of 50. Rounding first keeps float error from blocking an exact fit.
     */
    private ChangeListener selectionChangedListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            ShopOfferDTO selectedShopOffer = ((ShopOfferThumbButton) actor).getShopOfferDTO();
            if (selectedShopOffer.getCurrency() > currency ||
                    Precision.round(currentCapacity + (selectedShopOffer.getItemDefinitionDTO().getWeight() *
                            selectedShopOffer.getItemStacks()), 2) > maxCapacity) {
                buyButton.setDisabled(true);
                buyButton.setColor(Color.WHITE);
                buyButton.getColor().a = 0.5f;
            } else {
                buyButton.setDisabled(false);
                buyButton.setColor(Color.GREEN);
            }

            // Looks up what the player wears in the offer's equipment slot so the summary can
            // compare the two.
            ItemDTO equippedItem =
                    ingameScreen.getAndroidCharacterTable().getEquipmentTable().getEquippedItem(
                            selectedShopOffer.getItemDefinitionDTO().getEquipmentSlotType());

            itemSummaryTable.setShopOffer(selectedShopOffer, equippedItem);
        }
    };

    /**
     * Resets Buy to look inactive, rebuilds one 64×64 thumbnail per shop offer and shares one
     * listener among them.
     */
    public void load(int npcCreatureId, String npcName, ShopDefinitionDTO shopDefinitionDTO, float currentCapacity,
                     float maxCapacity, long currency) {
        this.npcCreatureId = npcCreatureId;
        this.npcName = npcName;
        this.shopDefinitionDTO = shopDefinitionDTO;

        buyButton.setColor(Color.WHITE);
        buyButton.getColor().a = 0.5f;

        itemFlowLayout.clearAll();
        for (ShopOfferDTO shopOfferDTO : shopDefinitionDTO.getShopOfferDTOs()) {
            ShopOfferThumbButton thumbButton = new ShopOfferThumbButton(shopOfferDTO, skin, mirageGame);
            thumbButton.setSize(64, 64);
            thumbButton.addListener(selectionChangedListener);

            itemFlowLayout.addButton(thumbButton);
        }

        // updateStats runs before refresh, so capacity and currency are stored before it
        // re-selects the active button and any listener this fires checks against the new numbers.
        updateStats(currentCapacity, maxCapacity, currency);

        itemFlowLayout.refresh();
    }

    /**
     * Open to outside callers, so money and capacity can be refreshed without rebuilding the
     * offers.
     */
    public void updateStats(float currentCapacity, float maxCapacity, long currency) {
        this.currentCapacity = currentCapacity;
        this.maxCapacity = maxCapacity;

        // The bar gets the used fraction, e.g. 20 of 80 gives 0.25.
        capacityProgressBar.setPercentFull(this.currentCapacity / this.maxCapacity);
        capStatsLabel.setText(capacityFormat.format(this.currentCapacity) + " / " + capacityFormat.format(this.maxCapacity));

        this.currency = currency;

        // 100 copper make a silver and 100 silver a gold. For example, 50732 gives 5 gold, then
        // 732 gives 7 silver and 32 copper.
        long gold = currency / 10000;
        goldLabel.setText(String.valueOf(gold));

        long remainingCurrency = currency % 10000;
        long silver = remainingCurrency / 100;
        silverLabel.setText(String.valueOf(silver));

        remainingCurrency = remainingCurrency % 100;
        long copper = remainingCurrency;
        copperLabel.setText(String.valueOf(copper));

        // Re-selecting the active button reruns the price and weight check against the totals just
        // stored.
        itemFlowLayout.getItemSelectionGroup().selectActiveButton();
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Sends the NPC interaction emote when the table is added to the stage; backPressed on
        // either tab sends NONE to end it.
        mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NPC_INTERACTION));
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Returns true for the keys handled here so they go no further; other keys return false.
        switch(keycode) {
            case Input.Keys.TAB:
                sellTabButtonPressed();
                return true;
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
                buyButtonPressed();
                return true;
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
        }
        return false;
    }

    @Override
    public void backPressed() {
        // stop player interaction with npc
        mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NONE));
        // Clears the emote first, then goes back to the main game table.
        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
    }

    @Override
    public void resize(int width, int height) {

    }
}
