/*
 * Confirms buying a shop offer from the NPC named by npcCreatureId. The slider counts how many
 * offer bundles to buy. setItemToPurchase caps that count by the carry capacity and the money
 * passed in, then loads the offer into the thumbnail and summary table and rebuilds the layout.
 * The first ok press turns the button from green to red. The second sends one purchase request
 * with the offer and the slider count. Moving the slider after the first press cancels it.
 */
package com.welnolia.mirage.client.screen.ingame.table.stacksize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.npc.interaction.shop.ShopOfferDTO;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.PurchaseItemCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.item.ShopItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ShopOfferThumbButton;

import java.text.DecimalFormat;

public class AndroidShopPurchaseTable extends AndroidStackSizeTable {

	private boolean purchasing = false;
	
	private ShopOfferDTO shopOfferDTO;
	private int npcCreatureId;
	
	private DecimalFormat capacityFormat;
	
	public AndroidShopPurchaseTable(IngameScreen ingameScreen,
			Stage gameTableStage, Skin skin, GameController gameController) {
		super(ingameScreen, gameTableStage, skin, gameController);
		
		capacityFormat = new DecimalFormat("##.##");
		
		okBtn.setColor(Color.GREEN);
		okBtn.setText("Buy");
	}

	@Override
	protected void constructTable() {
		super.constructTable();
		
		centreTable.clear();
		
		// Replaces the base thumbnail with a ShopOfferThumbButton. setItemToPurchase later casts
		// itemSelectionBtn to this type.
		itemSelectionBtn = new ShopOfferThumbButton(skin, gameController);
		itemSelectionBtn.setSelected(true);
		
		centreTable.add(itemSelectionBtn).size(90.f).padTop(10.f).padLeft(10.f).padRight(10.f);
		centreTable.row();
		itemSummaryTable = new ShopItemSummaryTable(skin, "No Item selected", gameController, false);
		itemSummaryTable.setBackground((Drawable) null);
		itemSummaryTable.selectItem(null, null);
		centreTable.add(itemSummaryTable);
		
		// Registered after the base slider listener, so it runs second and its cap text, which
		// counts whole bundles, replaces the base text. Example: weight 2.5, 10 items per offer
		// and slider 2 give 2.5 * 10 * 2 = 50, shown as "50 cap".
		slider.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(shopOfferDTO != null) {
					if(itemSummaryTable.getCapLabel() != null)
						itemSummaryTable.getCapLabel().setText(capacityFormat.format(shopOfferDTO.getItemDefinitionDTO().getWeight()
								* shopOfferDTO.getItemStacks()
								* (int) slider.getValue()) + " cap");
					
					((ShopItemSummaryTable)itemSummaryTable)
						.evaluateCost((int) slider.getValue());
					
					if(okBtn.getColor().equals(Color.RED)) {
						purchasing = false;
						okBtn.setText("Buy");
						okBtn.setColor(Color.GREEN);
						cancelBtn.setVisible(true);
					}
				}
			}
			
		});
	}

	@Override
	protected void okButtonPressed() {
		if(okBtn.getColor().equals(Color.GREEN)) {
			okBtn.setText("Are you sure?!");
			okBtn.setColor(Color.RED);
		} else if (!purchasing) {
			purchasing = true;
			okBtn.setText("Purchasing...");
			cancelBtn.setVisible(false);
			
			gameController.getConnection().<PurchaseItemCallback>getCallback(PurchaseItemCallback.class)
				.load(npcCreatureId, shopOfferDTO, (int) slider.getValue())
				.send();
		}
	}

	@Override
	public void setItem(ItemDTO itemDTO) {
		//do nothing
	}
	
	public void setItemToPurchase(int npcCreatureId, ShopOfferDTO shopOfferDTO, long currency, float availableCapacity) {
		this.npcCreatureId = npcCreatureId;
		this.shopOfferDTO = shopOfferDTO;
		
		headerLabel.setText("Purchasing " + shopOfferDTO.getItemDefinitionDTO().getName());
		
		// Non-stackable offers can only be bought one at a time.
		int maxAmount = 1;
		if(shopOfferDTO.getItemDefinitionDTO().isStackable()) {
			// Example: capacity 50, weight 2.5 and 10 per offer give floor(50 / 25) = 2. Money
			// 1000 at 300 per offer gives 3. The slider then runs 1 to min(2, 3) = 2, and never
			// below 1 even when neither is affordable.
			int numberCanCarry = (int) Math.floor(availableCapacity / 
				(shopOfferDTO.getItemDefinitionDTO().getWeight() * shopOfferDTO.getItemStacks()));
			
			int numberCanBuy = (int) Math.floor(currency / shopOfferDTO.getCurrency());
			
			maxAmount = Math.max(1, Math.min(numberCanCarry, numberCanBuy));
		}
		
		slider.setRange(1.f, maxAmount);
		slider.setValue(1);

		((ShopItemSummaryTable)itemSummaryTable).setShopOffer(shopOfferDTO, null);
		ShopOfferThumbButton shopOfferThumbBtn = (ShopOfferThumbButton) itemSelectionBtn;
		shopOfferThumbBtn.setShopOfferDTO(shopOfferDTO, skin);
		
		// For stackable offers, the thumbnail shows the maximum count, takes the offer's bundle
		// size as its base stack size, and starts with one bundle selected.
		if(shopOfferThumbBtn.getItemDTO().getItemDefinitionDTO().isStackable()) {
			shopOfferThumbBtn.getItemDTO().setStacks(maxAmount);
			shopOfferThumbBtn.setBaseStackSize(shopOfferDTO.getItemStacks());
			shopOfferThumbBtn.setStackSelection(1);
		}
		
		purchasing = false;
		okBtn.setText("Buy");
		okBtn.setColor(Color.GREEN);
		cancelBtn.setVisible(true);
		
		resize((int) getWidth(), (int) getHeight());
	}

	@Override
	public void backPressed() {
		if(!purchasing) {
			ingameScreen.setActiveTable(ingameScreen.getAndroidShopTable());
		}
	}
	
}
