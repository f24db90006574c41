/*
 * Shows the player's sellable inventory for an NPC shop, with carried weight and money, and lets
 * them pick one item to sell. load stores the NPC and shop, sets the title and then calls
 * updateStats, which redraws the capacity bar, splits the currency into gold, silver and copper,
 * and rebuilds the item grid from the inventory. Picking a thumbnail runs
 * selectionChangedListener, which fills the summary; the Sell button then hands the active item to
 * the sell confirm table. Buy Items and Close switch to the shop table or the main game table, and
 * Buy Items passes the stored NPC, shop, capacity and currency along.
 */
package com.welnolia.mirage.client.screen.ingame.table.shop;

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
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.npc.interaction.shop.ShopDefinitionDTO;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.event.outgoing.impl.SetEmoteCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.ProgressBar;
import com.welnolia.mirage.client.screen.widget.item.ItemFlowLayout;
import com.welnolia.mirage.client.screen.widget.item.ItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.type.EmoteType;

import java.text.DecimalFormat;

public class AndroidSellTable extends AbstractGameTable {

	private Table centreTable;
	private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;
	private ScrollPane scrollPane;
	private Label titleLabel, capStatsLabel, goldLabel, silverLabel, copperLabel;
	private TextButton closeButton, sellButton, buyButton;
	private ProgressBar capacityProgressBar;
	private ItemSummaryTable itemSummaryTable;

	/**
	 * "##.##" prints at most two decimals and drops trailing zeros, so 12.5 shows as "12.5" and 20
	 * as "20"; larger whole parts still print in full, e.g. 150.
	 */
	private DecimalFormat capacityFormat = new DecimalFormat("##.##");

	/**
	 * Set by load and updateStats and kept so the Buy Items button can pass the same NPC, shop,
	 * capacity and money to the shop table.
	 */
	private int npcEntityId;
	private String npcName;
	private ShopDefinitionDTO shopDefinitionDTO;
	private float currentCapacity;
	private float maxCapacity;
	private long currency;

	public AndroidSellTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
		super(ingameScreen, stage, skin, gameController);
	}

	@Override
	protected void constructTable() {
		this.setBackground("translucent-pane");

		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10.f);
		add(headerTable).expandX().fillX();
		row();

		titleLabel = new Label("", skin);
		titleLabel.setColor(Color.YELLOW);
		headerTable.add(titleLabel);

		itemFlowLayout = new ItemFlowLayout<ItemSelectionThumbButton>(skin);
		scrollPane = new ScrollPane(itemFlowLayout, skin, "android");
		// Horizontal scrolling is off and vertical scrolling is on, so the item grid only scrolls
		// up and down.
		scrollPane.setScrollingDisabled(true, false);

		sellButton = new TextButton("Sell", skin);
		sellButton.setColor(Color.GREEN);
		sellButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// With nothing selected the click does nothing, so the confirm table only receives
				// an item taken from the active thumbnail.
				if (itemFlowLayout.getItemSelectionGroup().getActiveButton() != null) {
					ingameScreen.getAndroidSellConfirmTable().setItemToSell(npcEntityId,
							itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO());
					ingameScreen.setActiveTable(ingameScreen.getAndroidSellConfirmTable());
				}
			}
		});

		itemSummaryTable = new ItemSummaryTable(skin, "No items carried", gameController, false);
		// Starts the summary with no item until a thumbnail is picked or updateStats finds an
		// active button.
		itemSummaryTable.selectItem(null, null);
		itemSummaryTable.setButtons(sellButton);

		Label capLabel = new Label(" cap", skin);
		capLabel.setColor(Color.LIGHT_GRAY);

		capStatsLabel = new Label("", skin);

		capacityProgressBar = new ProgressBar(skin);
		capacityProgressBar.setBarColor(Color.GRAY);

		Image goldImage = new Image(gameController.getAssetController().findRegion("gold"));
		goldLabel = new Label("0", skin);
		goldLabel.setColor(Colors.get("gold"));

		Image silverImage = new Image(gameController.getAssetController().findRegion("silver"));
		silverLabel = new Label("0", skin);
		silverLabel.setColor(Colors.get("silver"));

		Image copperImage = new Image(gameController.getAssetController().findRegion("copper"));
		copperLabel = new Label("0", skin);
		copperLabel.setColor(Colors.get("copper"));

		Table southTable = new Table();
		southTable.add(capStatsLabel).height(20.f).padLeft(3.f);
		southTable.add(capLabel).height(20.f);
		southTable.add(capacityProgressBar).height(20.f).fillX().expandX().padLeft(10.f);
		southTable.add(goldImage).size(20.f).padLeft(15.f);
		southTable.add(goldLabel).padLeft(5.f);
		southTable.add(silverImage).size(20.f).padLeft(10.f);
		southTable.add(silverLabel).padLeft(5.f);
		southTable.add(copperImage).size(20.f).padLeft(10.f);
		southTable.add(copperLabel).padLeft(5.f).padRight(5.f);

		centreTable = new Table(skin);
		centreTable.pad(10.f);
		centreTable.add(itemSummaryTable).top().left().padRight(10.f).width(170);
		centreTable.add(scrollPane).expand().fill();
		centreTable.row();
		centreTable.add(southTable).colspan(2).padTop(10.f).fillX().expandX();
		add(centreTable).minWidth(150.f).expand().fill();
		row();

		Table buttonTable = new Table(skin);
		buttonTable.setBackground("translucent-pane");
		buttonTable.pad(10.f);
		add(buttonTable).expandX().fillX();

		closeButton = new TextButton("Close", skin);
		closeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backPressed();
			}
		});
		buttonTable.add(closeButton).size(180.f, 60.f).expandX().left();

		buyButton = new TextButton("Buy Items", skin);
		buyButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The max capacity passed on is read fresh from the player's StatsComponent; the
				// current capacity and currency come from the stored fields.
				StatsComponent playerStatsComp = componentRetriever.STATS
						.get(gameController.getIngameEngine().getPlayerEntity());
				IngameScreen ingameScreen = gameController.getIngameScreen();
				AndroidShopTable androidShopTable = ingameScreen.getAndroidShopTable();
				androidShopTable.load(npcEntityId, npcName, shopDefinitionDTO, currentCapacity,
						playerStatsComp.getCapacity(), currency);
				ingameScreen.setActiveTable(androidShopTable);
			}
		});
		buttonTable.add(buyButton).size(180.f, 60.f).expandX().right();
	}

	/**
	 * Keeps the NPC id, name and shop definition for the later hand-off, then leaves all display
	 * work to updateStats, so every load also rebuilds the item grid from the current inventory.
	 */
	public void load(int npcId, String npcName, ShopDefinitionDTO shopDefinitionDTO, float newCurrentCapacity,
			float newMaxCapacity, long currency) {
		this.npcEntityId = npcId;
		this.npcName = npcName;
		this.shopDefinitionDTO = shopDefinitionDTO;

		titleLabel.setText("Selling to " + npcName);
		updateStats(newCurrentCapacity, newMaxCapacity, currency);
	}

	public void updateStats(float newCurrentCapacity, float newMaxCapacity, long currency) {
		this.currentCapacity = newCurrentCapacity;
		this.maxCapacity = newMaxCapacity;
		// Bar fill is current over max, e.g. 30 of 120 gives 0.25; with a max of 0 the float
		// division yields Infinity or NaN instead of throwing.
		capacityProgressBar.setPercentFull(currentCapacity / maxCapacity);
		capStatsLabel.setText(capacityFormat.format(currentCapacity) + " / " + capacityFormat.format(maxCapacity));

		this.currency = currency;
		long remainder = currency;
		// 100 copper make a silver and 100 silver a gold: 123456 gives 12 gold (123456 / 10000),
		// its remainder 3456 gives 34 silver, and the last remainder 56 is copper; a negative
		// amount keeps its sign in each part because Java division truncates toward zero.
		long amountofGold = remainder / 10000;
		goldLabel.setText(String.valueOf(amountofGold));
		remainder = remainder % 10000;
		long amountOfSilver = remainder / 100;
		silverLabel.setText(String.valueOf(amountOfSilver));
		remainder = remainder % 100;
		long amountOfCopper = remainder;
		copperLabel.setText(String.valueOf(amountOfCopper));

		// Clear flow layout
		itemFlowLayout.clearAll();
		// Only items with a non-zero sell value get a thumbnail, so unsellable items never appear;
		// every button shares selectionChangedListener.
		for (ItemDTO inventoryItem : ingameScreen.getInventoryItems()) {
			if (inventoryItem.getItemDefinitionDTO().getSellValue() != 0) {
				ItemSelectionThumbButton button = new ItemSelectionThumbButton(inventoryItem, skin, gameController,
						false);
				button.setSize(64.f, 64.f);
				button.addListener(selectionChangedListener);
				itemFlowLayout.addButton(button);
			}
		}
		itemFlowLayout.refresh();

		// After the rebuild the summary is cleared when the group has no active button; otherwise
		// the group's active button is selected again.
		if (itemFlowLayout.getItemSelectionGroup().getActiveButton() == null) {
			itemSummaryTable.selectItem(null, null);
		} else {
			itemFlowLayout.getItemSelectionGroup().selectActiveButton();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
	}

	@Override
	public boolean processKeyDown(int keycode) {
		return false;
	}

	@Override
	public void backPressed() {
		// Clears the player's emote on the server before returning to the main game table.
		gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NONE).send();
		ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
	}

	/**
	 * Casts the actor to ItemSelectionThumbButton, so it must only be attached to those buttons;
	 * it re-enables and greens the Sell button and shows the chosen item in the summary with no
	 * second item.
	 */
	private ChangeListener selectionChangedListener = new ChangeListener() {

		@Override
		public void changed(ChangeEvent event, Actor actor) {
			sellButton.setDisabled(false);
			sellButton.setColor(Color.GREEN);
			itemSummaryTable.selectItem(((ItemSelectionThumbButton) actor).getItemDTO(), null);
		}
	};
}
