/*
 * Confirms selling an item to the NPC named by npcCreatureId, with the slider choosing how many to
 * sell and the summary table showing the price for that amount. setItemToSell must be called
 * before use. It stores the NPC id and item, sets the slider to 1, puts the button in its yellow
 * first-press state and rebuilds the layout. The first ok press turns the button red, and the
 * second sends the sale request; moving the slider in between puts it back to yellow.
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
import com.welnolia.mirage.client.network.event.callback.impl.ingame.SellItemCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.item.ItemSummaryTable;

public class AndroidSellConfirmTable extends AndroidStackSizeTable {

	private boolean selling = false;
	
	private ItemDTO itemDTO;
	private int npcCreatureId;
	
	public AndroidSellConfirmTable(IngameScreen ingameScreen,
			Stage gameTableStage, Skin skin, GameController gameController) {
		super(ingameScreen, gameTableStage, skin, gameController);
		okBtn.setColor(Color.YELLOW);
		okBtn.setText("Buy");
	}

	@Override
	protected void constructTable() {
		super.constructTable();
		
		// Rebuilds the centre with a fresh ItemSummaryTable in place of the one the base created.
		// The base slider listener reads the field, so it uses the new table.
		centreTable.clear();
		
		centreTable.add(itemSelectionBtn).size(90.f).padTop(10.f).padLeft(10.f).padRight(10.f);
		centreTable.row();
		itemSummaryTable = new ItemSummaryTable(skin, "No Item selected", gameController, false);
		itemSummaryTable.setBackground((Drawable) null);
		itemSummaryTable.selectItem(null, null);
		centreTable.add(itemSummaryTable);
		
		slider.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(itemDTO != null) {
					itemSummaryTable.evaluateCost((int) slider.getValue());
					
					// Changing the amount after the warning cancels the confirmation, so the new
					// amount must be confirmed again.
					if(okBtn.getColor().equals(Color.RED)) {
						selling = false;
						okBtn.setText("Sell");
						okBtn.setColor(Color.YELLOW);
						cancelBtn.setVisible(true);
					}
				}
			}
			
		});
	}

	@Override
	protected void okButtonPressed() {
		if(okBtn.getColor().equals(Color.YELLOW)) {
			okBtn.setText("Are you sure?!");
			okBtn.setColor(Color.RED);
		} else if (!selling) {
			selling = true;
			okBtn.setText("Selling...");
			cancelBtn.setVisible(false);
			
			gameController.getConnection().<SellItemCallback>getCallback(SellItemCallback.class)
				.load(npcCreatureId, itemDTO, (int) slider.getValue())
				.send();
		}
	}

	@Override
	public void setItem(ItemDTO itemDTO) {
		//do nothing
	}
	
	public void setItemToSell(int npcCreatureId, ItemDTO itemDTO) {
		this.npcCreatureId = npcCreatureId;
		this.itemDTO = itemDTO;
		
		headerLabel.setText("Selling " + itemDTO.getItemDefinitionDTO().getName());
		
		int maxAmount = itemDTO.getStacks();
		slider.setRange(1.f, maxAmount);
		slider.setValue(1);

		itemSummaryTable.selectItem(itemDTO, null);
		itemSelectionBtn.setItemDTO(itemDTO, skin);
		
		// For stackable items the thumbnail's item shows the full count while the selection starts
		// at 1, matching the slider.
		if(itemDTO.getItemDefinitionDTO().isStackable()) {
			itemSelectionBtn.getItemDTO().setStacks(maxAmount);
			itemSelectionBtn.setStackSelection(1);
		}
		
		selling = false;
		okBtn.setText("Sell");
		okBtn.setColor(Color.YELLOW);
		cancelBtn.setVisible(true);
		
		// The layout depends on whether the item has more than one stack, so it is rebuilt for
		// each new item.
		resize((int) getWidth(), (int) getHeight());
	}

	@Override
	public void backPressed() {
		if(!selling) {
			ingameScreen.setActiveTable(ingameScreen.getAndroidSellTable());
		}
	}
	
}
