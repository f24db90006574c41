/*
 * Lets the player buy a number of one shop offer from an NPC, where each offer is a fixed stack of
 * one item. setItemToPurchase limits the slider by both carrying capacity and money. The slider
 * listener keeps the capacity and cost labels current. OK sends one PurchaseItemCallback only on a
 * second, confirming press. The button colour holds the confirmation state, green unconfirmed and
 * red confirmed, while the purchasing flag blocks repeat sends and back navigation.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.stacksize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.text.DecimalFormat;

import org.apache.commons.math3.util.Precision;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.item.ShopItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ShopOfferThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.purchaseitem.PurchaseItemCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ShopOfferDTO;

public class AndroidShopPurchaseTable extends AndroidStackSizeTable
{
	private int npcCreatureId;
	private ShopOfferDTO shopOfferDTO;
	/**
	 * Prints at most two decimal places and drops trailing zeros, for example 10.5 rather than
	 * 10.50.
	 */
	private DecimalFormat capacityFormat = new DecimalFormat("##.##");
	private boolean purchasing = false;
	
	public AndroidShopPurchaseTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame)
	{
		super(ingameScreen, stage, skin, mirageGame);
		okBtn.setColor(Color.GREEN);
		okBtn.setText("Buy");
	}

	@Override
	protected void constructTable()
	{
		super.constructTable();
		
		// rebuild the centre table with the shop offer button and the item summary
		centreTable.clear();
		// Replaces the inherited selection button with a shop offer button. setItemToPurchase
		// later casts itemSelectionBtn to this type, so the two must stay in step.
		itemSelectionBtn = new ShopOfferThumbButton(skin, mirageGame);
		itemSelectionBtn.setSelected(true);
		centreTable.add(itemSelectionBtn).size(90).padTop(10).padLeft(10).padRight(10);
		centreTable.row();
		itemSummaryTable = new ShopItemSummaryTable(skin, "No Item selected", mirageGame, false);
		((ShopItemSummaryTable)itemSummaryTable).setBackground((Drawable)null);
		((ShopItemSummaryTable)itemSummaryTable).selectItem(null, null);
		centreTable.add(itemSummaryTable).width(170);

		// listener to update the item summary info as the user moves the slider
		slider.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				// The offer is null until setItemToPurchase runs, so early slider changes are
				// ignored.
				if(shopOfferDTO == null) return;
				
				// update cap label if set
				if(itemSummaryTable.getCapLabel() != null)
					itemSummaryTable.getCapLabel().setText(capacityFormat.format(
							shopOfferDTO.getItemDefinitionDTO().getWeight() *
							(float)shopOfferDTO.getItemStacks() *
							(int)slider.getValue()) + " cap");

				((ShopItemSummaryTable)itemSummaryTable).evaluateCost((int)slider.getValue());

				// Moving the slider after the first press drops back to unconfirmed green, so the
				// player must confirm the new amount again.
				if(okBtn.getColor().equals(Color.RED))
				{
					purchasing = false;
					okBtn.setText("Buy");
					okBtn.setColor(Color.GREEN);
					cancelBtn.setVisible(true);
				}
		    }
		});

	}
	
	@Override
	protected void okButtonPressed()
	{
		if(okBtn.getColor().equals(Color.GREEN))
		{
			okBtn.setText("Are you sure?!");
			okBtn.setColor(Color.RED);
		}
		else
		{
			if(!purchasing)
			{
				purchasing = true;
				okBtn.setText("Purchasing...");
				cancelBtn.setVisible(false);
				// The slider value is sent as a number of offers, not item units.
				mirageGame.perform(mirageGame.newAction(PurchaseItemCallback.class)
						.build(npcCreatureId, shopOfferDTO.getShopOfferId(), (int)slider.getValue()));
			}
		}
	}

	@Override
	public void setItem(ItemDTO item)
	{
	}
	
	public void setItemToPurchase(int npcCreatureId, ShopOfferDTO shopOfferDTO, long humanMoney, float humanCapacity)
	{
		this.npcCreatureId = npcCreatureId;
		this.shopOfferDTO = shopOfferDTO;
		headerLabel.setText("Purchasing " + shopOfferDTO.getItemDefinitionDTO().getName());
		
		int range;
		
		// A stackable offer is capped by the smaller of the offers that fit the capacity and the
		// offers the player can pay for, with the offer weight first rounded to two decimals. For
		// example, capacity 50 with weight 0.35 and 10 per offer gives 3.5 per offer and a limit
		// of 14. Money 1000 at 100 each gives 10, so the range is 10.
		if(shopOfferDTO.getItemDefinitionDTO().isStackable())
		{
			range = Math.min(
					(int) Math.floor(humanCapacity / Precision.round(shopOfferDTO.getItemDefinitionDTO().getWeight() * (float)shopOfferDTO.getItemStacks(), 2)),
					(int) Math.floor(humanMoney / shopOfferDTO.getCurrency())
					);
		}
		else
		{
			// Non-stackable items are bought one offer at a time.
			range = 1;
		}
		
		// slider range
		slider.setRange(1, range);
		// Every new offer starts at one.
		slider.setValue(1);
		
		// selected item for thumb button and table
		((ShopItemSummaryTable)itemSummaryTable).setShopOffer(shopOfferDTO, null);
		((ShopOfferThumbButton)itemSelectionBtn).setShopOfferDTO(shopOfferDTO, skin);
		
		// increase stack size on thumb button
		if(((ShopOfferThumbButton)itemSelectionBtn).getItemDTO().getItemDefinitionDTO().isStackable())
		{
			((ShopOfferThumbButton)itemSelectionBtn).getItemDTO().setStacks(range);
			((ShopOfferThumbButton)itemSelectionBtn).setBaseStackSize(shopOfferDTO.getItemStacks());
			
			itemSelectionBtn.setStackSelection(1);
		}
		
		// Each new offer starts unconfirmed, with cancel and back enabled again.
		purchasing = false;
		okBtn.setText("Buy");
		okBtn.setColor(Color.GREEN);
		cancelBtn.setVisible(true);
		
		// Re-lays out the table at its current size after the header and contents change.
		resize((int)getWidth(), (int)getHeight());
	}

	@Override
	public void backPressed()
	{
		// Back is ignored while a purchase is being sent.
		if(!purchasing)
			ingameScreen.setActiveTable(ingameScreen.getAndroidShopTable());
	}
}
