/*
 * Confirms depositing some or all of an item stack into the bank, capping the amount at what the
 * bank's free capacity can hold. Callers must use the two-argument setItem, because the
 * one-argument version does nothing. The first ok press locks the dialog and sends one deposit
 * request with the item, the chosen stack selection and the bank data, then drops the bank data
 * reference.
 */
package com.welnolia.mirage.client.screen.ingame.table.stacksize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.DepositItemCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetBankDataCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidDepositConfirmTable extends AndroidStackSizeTable {

	/**
	 * Set when the request is sent. It blocks repeat sends and the back action until setItem
	 * clears it.
	 */
	private boolean depositing = false;
	
	private GetBankDataCallback.BankData bankData;
	
	public AndroidDepositConfirmTable(IngameScreen ingameScreen,
			Stage gameTableStage, Skin skin, GameController gameController) {
		super(ingameScreen, gameTableStage, skin, gameController);
		
		headerLabel.setText("Confirm Deposit");
		okBtn.setText("Deposit");
	}

	@Override
	protected void okButtonPressed() {
		if(!depositing) {
			depositing = true;
			okBtn.setText("Depositing...");
			okBtn.setColor(Color.RED);
			cancelBtn.setVisible(false);
			
			gameController.getConnection().<DepositItemCallback>getCallback(DepositItemCallback.class)
				.load(itemSelectionBtn.getItemDTO(),
						itemSelectionBtn.getStackSelection(),
						bankData).send();
			
			bankData = null;
		}
	}

	@Override
	public void setItem(ItemDTO itemDTO) {
		//do nothing
	}
	
	public void setItem(ItemDTO itemDTO, GetBankDataCallback.BankData bankData) {
		super.setItem(itemDTO);
		
		this.bankData = bankData;
		depositing = false;
		okBtn.setText("Deposit");
		okBtn.setColor(Color.GREEN);
		cancelBtn.setVisible(true);
		
		// Example: max capacity 100, current 90 and weight 3 give floor(10 / 3) = 3, so with 5
		// stacks the slider runs 1 to 3. Math.max keeps the top at 1 even when the bank is full.
		int numberCanCarry = (int) Math.floor(
				(bankData.maxBankCapacity - bankData.currentBankCapacity) / 
				itemDTO.getItemDefinitionDTO().getWeight());
		
		slider.setRange(1.f, Math.max(1, Math.min(itemDTO.getStacks(), numberCanCarry)));
	}

	@Override
	public void backPressed() {
		if(!depositing) {
			bankData = null;
			ingameScreen.setActiveTable(ingameScreen.getAndroidDepositTable());
		}
	}

}
