/*
 * Confirms depositing a chosen number of one item into a bank. setItem(ItemDTO, BankData) loads
 * the item and the bank, then resets the buttons. A single OK press then sends one
 * DepositItemCallback built from the bank's NPC id, the item id and the slider's stack selection.
 * The depositing flag locks the table until the next setItem.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.stacksize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.bank.BankData;
import uk.co.solrotix.mirage.shared.network.action.callback.deposititem.DepositItemCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class AndroidDepositConfirmTable extends AndroidStackSizeTable
{
	private BankData bankData;
	/**
	 * True from sending until the next setItem. While it is set, OK and back both do nothing.
	 */
	private boolean depositing = false;
	
	public AndroidDepositConfirmTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame)
	{
		super(ingameScreen, stage, skin, mirageGame);
		headerLabel.setText("Confirm Deposit");
		okBtn.setText("Deposit");
	}

	@Override
	protected void okButtonPressed()
	{
		if(!depositing)
		{
			depositing = true;
			okBtn.setText("Depositing...");
			okBtn.setColor(Color.RED);
			cancelBtn.setVisible(false);
			
			mirageGame.perform(mirageGame.newAction(DepositItemCallback.class).build(
					bankData.npcCreatureId, itemSelectionBtn.getItemDTO().getItemId(), (short)itemSelectionBtn.getStackSelection()));
			
			// Cleared once the deposit is sent, so a later send needs a fresh setItem, and the
			// depositing flag already demands one.
			bankData = null;
		}

	}

	/**
	 * Left empty, so this table is filled only through the overload that also supplies the bank
	 * data.
	 */
	@Override
	public void setItem(ItemDTO item)
	{
	}
	
	public void setItem(ItemDTO itemDTO, BankData bankData)
	{
		super.setItem(itemDTO);
		this.bankData = bankData;

		depositing = false;
		okBtn.setText("Deposit");
		okBtn.setColor(Color.GREEN);
		cancelBtn.setVisible(true);
		
		// only allow to deposit amount they have
		slider.setRange(1, itemDTO.getStacks());
	}

	@Override
	public void backPressed()
	{
		if(!depositing)
		{
			bankData = null;
			ingameScreen.setActiveTable(ingameScreen.getAndroidDepositTable());
		}
	}
}
