/*
 * Lists an NPC's shop offers and lets the player pick one to buy, showing carried weight against
 * the limit and money split into gold, silver and copper. load rebuilds the offer grid from the
 * shop definition, then updateStats redraws capacity and money and reselects the active offer.
 * Choosing an offer runs selectionChangedListener, which enables the Buy button only when the
 * player can both pay for and carry it; Buy then passes the offer, money and free capacity to the
 * purchase table. Adding the table to the stage sends the NPC_INTERACTION emote and Close sends
 * NONE, while Sell Items switches to the sell table with the same stored state.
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
import com.welnolia.mirage.client.dto.npc.interaction.shop.ShopOfferDTO;
import com.welnolia.mirage.client.network.event.outgoing.impl.SetEmoteCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.ProgressBar;
import com.welnolia.mirage.client.screen.widget.item.ItemFlowLayout;
import com.welnolia.mirage.client.screen.widget.item.ShopItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ShopOfferThumbButton;
import com.welnolia.mirage.client.type.EmoteType;

import java.text.DecimalFormat;

public class AndroidShopTable extends AbstractGameTable {

	private Table centreTable;
	private ItemFlowLayout<ShopOfferThumbButton> itemFlowLayout;
	private ScrollPane scrollPane;
	private Label titleLabel, capStatsLabel, goldLabel, silverLabel, copperLabel;
	private TextButton closeButton, sellButton, buyButton;
	private ProgressBar capacityProgressBar;
	private ShopItemSummaryTable itemSummaryTable;

	/**
	 * At most two decimals with trailing zeros dropped: 12.5 prints "12.5", 20 prints "20", and
	 * 150 still prints in full.
	 */
	private DecimalFormat capacityFormat = new DecimalFormat("##.##");

	/**
	 * Stored by load and updateStats, then read by the Buy and Sell Items buttons and by the
	 * affordability check in selectionChangedListener.
	 */
	private int npcCreatureId;
	private String npcName;
	private ShopDefinitionDTO shopDefinitionDTO;
	private float currentCapacity;
	private float maxCapacity;
	private long currency;

	public AndroidShopTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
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

		itemFlowLayout = new ItemFlowLayout<ShopOfferThumbButton>(skin);
		scrollPane = new ScrollPane(itemFlowLayout, skin, "android");
		// Only vertical scrolling is allowed in the offer grid.
		scrollPane.setScrollingDisabled(true, false);

		buyButton = new TextButton("Buy", skin);
		buyButton.setColor(Color.GREEN);
		buyButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Without an active offer the click is ignored, so the purchase table always
				// receives a real offer.
				if (itemFlowLayout.getItemSelectionGroup().getActiveButton() != null) {
					ingameScreen.getAndroidShopPurchaseTable().setItemToPurchase(npcCreatureId,
							itemFlowLayout.getItemSelectionGroup().getActiveButton().getShopOfferDTO(), currency,
							maxCapacity - currentCapacity);
					ingameScreen.setActiveTable(ingameScreen.getAndroidShopPurchaseTable());
				}
			}
		});

		// Starts with no offer shown until one is selected.
		itemSummaryTable = new ShopItemSummaryTable(skin, "No items for sale", gameController, false);
		itemSummaryTable.selectItem(null, null);
		itemSummaryTable.setButtons(buyButton);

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

		sellButton = new TextButton("Sell Items", skin);
		sellButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AndroidSellTable androidSellTable = ingameScreen.getAndroidSellTable();
				// Unlike the sell table's Buy Items button, this passes the stored maxCapacity
				// field rather than re-reading the player's stats.
				androidSellTable.load(npcCreatureId, npcName, shopDefinitionDTO, currentCapacity, maxCapacity, currency);
				ingameScreen.setActiveTable(androidSellTable);
			}
		});
		buttonTable.add(sellButton).size(180.f, 60.f).expandX().right();
	}

	/**
	 * The grid is cleared and rebuilt before updateStats runs, so its reselection works on the new
	 * offer buttons; refresh comes last.
	 */
	public void load(int npcCreatureId, String npcName, ShopDefinitionDTO shopDefinitionDTO, float newCurrentCapacity,
			float newMaxCapacity, long currency) {
		this.npcCreatureId = npcCreatureId;
		this.npcName = npcName;
		this.shopDefinitionDTO = shopDefinitionDTO;

		titleLabel.setText("Buying from " + npcName);

		itemFlowLayout.clearAll();
		// One thumbnail per offer with no filtering; all share selectionChangedListener.
		for (ShopOfferDTO shopOfferDTO : shopDefinitionDTO.getShopOfferDTOs()) {
			ShopOfferThumbButton button = new ShopOfferThumbButton(shopOfferDTO, skin, gameController);
			button.setSize(64.f, 64.f);
			button.addListener(selectionChangedListener);
			itemFlowLayout.addButton(button);
		}

		updateStats(newCurrentCapacity, newMaxCapacity, currency);
		itemFlowLayout.refresh();
	}

	public void updateStats(float newCurrentCapacity, float newMaxCapacity, long currency) {
		this.currentCapacity = newCurrentCapacity;
		this.maxCapacity = newMaxCapacity;
		// Fill ratio is current over max, e.g. 80 of 100 gives 0.8; a max of 0 gives Infinity or
		// NaN from float division.
		capacityProgressBar.setPercentFull(currentCapacity / maxCapacity);
		capStatsLabel.setText(capacityFormat.format(currentCapacity) + " / " + capacityFormat.format(maxCapacity));

		this.currency = currency;
		long remainder = currency;
		// Splits copper into coins: 20501 gives 2 gold (20501 / 10000), remainder 501 gives 5
		// silver, and the final remainder 1 is copper.
		long amountofGold = remainder / 10000;
		goldLabel.setText(String.valueOf(amountofGold));
		remainder = remainder % 10000;
		long amountOfSilver = remainder / 100;
		silverLabel.setText(String.valueOf(amountOfSilver));
		remainder = remainder % 100;
		long amountOfCopper = remainder;
		copperLabel.setText(String.valueOf(amountOfCopper));

		// Runs after the new currency and capacity fields are stored, reselecting the active offer
		// through the selection group.
		itemFlowLayout.getItemSelectionGroup().selectActiveButton();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		// Sets the player's emote to NPC_INTERACTION on the server each time this table is added
		// to the stage.
		gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NPC_INTERACTION).send();
	}

	@Override
	public boolean processKeyDown(int keycode) {
		return false;
	}

	@Override
	public void backPressed() {
		// Clears the emote before going back to the main game table.
		gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NONE).send();
		ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
	}

	private ChangeListener selectionChangedListener = new ChangeListener() {
		@Override
		public void changed(ChangeEvent event, Actor actor) {
			ShopOfferDTO selectedShopOffer = ((ShopOfferThumbButton) actor).getShopOfferDTO();
			// Buy is disabled and red when the price exceeds the money held or when current weight
			// plus item weight times stacks exceeds max: current 80, max 100, weight 5, 5 stacks
			// gives 105 > 100, so disabled, while exactly 100 is allowed.
			if (selectedShopOffer.getCurrency() > currency || currentCapacity
					+ selectedShopOffer.getItemDefinitionDTO().getWeight() * selectedShopOffer.getItemStacks() > maxCapacity) {
				buyButton.setDisabled(true);
				buyButton.setColor(Color.RED);
			} else {
				buyButton.setDisabled(false);
				buyButton.setColor(Color.GREEN);
			}

			// Looks up whatever is equipped in the offer item's slot on the character table, so
			// the summary can compare the offer against it.
			ItemDTO comparisonItemDTO = ingameScreen.getAndroidCharacterTable().getEquipmentTable()
					.getEquippedItem(selectedShopOffer.getItemDefinitionDTO().getEquipmentSlotType());
			itemSummaryTable.setShopOffer(selectedShopOffer, comparisonItemDTO);
		}
	};
}
