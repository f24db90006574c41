/*
 * Lets the player sell some or all of one inventory item to an NPC. setItemToSell stores the NPC
 * and item, bounds the slider by the item's stack count and resets the buttons. The slider
 * listener refreshes the shown cost and cancels a pending confirmation. OK needs two presses,
 * yellow then red, and the second sends one SellItemCallback through the connection. The selling
 * flag blocks repeat sends and back navigation.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.stacksize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.component.item.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.sellitem.SellItemCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class AndroidSellConfirmTable extends AndroidStackSizeTable
{
	/**
	 * Both are set by setItemToSell. itemDTO stays null until then, which the slider listener
	 * checks before using it.
	 */
	private int npcCreatureId;
	private ItemDTO itemDTO;
	private boolean selling = false;
	
	public AndroidSellConfirmTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame)
	{
		super(ingameScreen, stage, skin, mirageGame);
		okBtn.setColor(Color.YELLOW);
		okBtn.setText("Buy");
	}

	@Override
	protected void constructTable()
	{
		super.constructTable();
		
		// rebuild the centre table with the item button and the item summary
		centreTable.clear();
		centreTable.add(itemSelectionBtn).size(90).padTop(10).padLeft(10).padRight(10);
		centreTable.row();
		// The summary is built here with no background and no item shown until setItemToSell picks
		// one.
		itemSummaryTable = new ItemSummaryTable(skin, "No Item selected", mirageGame, false);
		itemSummaryTable.setBackground((Drawable)null);
		itemSummaryTable.selectItem(null, null);
		centreTable.add(itemSummaryTable).width(170);

		// listener to update the item summary info as the user moves the slider
		slider.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				if(itemDTO == null) return;

				// The cost follows the whole number of units currently on the slider.
				itemSummaryTable.evaluateCost((int)slider.getValue());

				// Moving the slider after the first press returns to the unconfirmed yellow state,
				// so a changed amount has to be confirmed again.
				if(okBtn.getColor().equals(Color.RED))
				{
					selling = false;
					okBtn.setText("Sell");
					okBtn.setColor(Color.YELLOW);
					cancelBtn.setVisible(true);
				}
		    }
		});

	}
	
	@Override
	protected void okButtonPressed()
	{
		if(okBtn.getColor().equals(Color.YELLOW))
		{
			okBtn.setText("Are you sure?!");
			okBtn.setColor(Color.RED);
		}
		else
		{
			if(!selling)
			{
				selling = true;
				okBtn.setText("Selling...");
				cancelBtn.setVisible(false);

				Connection conn = mirageGame.getConnection();
				// The request goes through the connection object, with the slider value truncated
				// to an int as the amount.
				conn.perform(conn.newAction(SellItemCallback.class).build(npcCreatureId, itemDTO.getItemId(), (int)slider.getValue()));
			}
		}
	}

	/**
	 * Left empty, so this table is filled only through setItemToSell, which also needs the NPC id.
	 */
	@Override
	public void setItem(ItemDTO item)
	{
	}
	
	public void setItemToSell(int npcCreatureId, ItemDTO itemDTO)
	{
		this.npcCreatureId = npcCreatureId;
		this.itemDTO = itemDTO;
		headerLabel.setText("Selling " + itemDTO.getItemDefinitionDTO().getName());
		
		// The player may sell from one unit up to all held. For example, 20 stacks gives a slider
		// of 1 to 20 starting at 1.
		int range = itemDTO.getStacks();
		
		// slider range
		slider.setRange(1, range);
		slider.setValue(1);
		
		// selected item for thumb button and table
		itemSummaryTable.selectItem(itemDTO, null);
		itemSelectionBtn.setItemDTO(itemDTO, skin);
		
		// increase stack size on thumb button
		if(itemDTO.getItemDefinitionDTO().isStackable())
		{
			// Only stackable items get the full count and a starting selection of 1 on the thumb
			// button.
			itemSelectionBtn.getItemDTO().setStacks(range);
			itemSelectionBtn.setStackSelection(1);
		}
		
		selling = false;
		okBtn.setText("Sell");
		okBtn.setColor(Color.YELLOW);
		cancelBtn.setVisible(true);
		
		// Re-lays out the table at its current size so the new header and summary fit.
		resize((int)getWidth(), (int)getHeight());
	}

	@Override
	public void backPressed()
	{
		if(!selling)
			ingameScreen.setActiveTable(ingameScreen.getAndroidSellTable());
	}
}
