/*
 * Asks for two presses before destroying a chosen number of an item. The first OK press only turns
 * the yellow button red, and the second sends one DestroyItemCallback. The button colour holds
 * that confirmation state, and the deleting flag locks the table after sending until setItem
 * resets it.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.stacksize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.destroyitem.DestroyItemCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class AndroidDestroyItemTable extends AndroidStackSizeTable
{
	/**
	 * Set by the confirming press. It hides cancel and makes backPressed ignore input until
	 * setItem clears it.
	 */
	private boolean deleting = false;
	
	public AndroidDestroyItemTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame)
	{
		super(ingameScreen, stage, skin, mirageGame);
		headerLabel.setText("Are you sure you wish to destroy this Item?");
		okBtn.setColor(Color.YELLOW);
		okBtn.setText("Destroy");
	}

	@Override
	protected void okButtonPressed()
	{
		// Yellow means unconfirmed, and any other colour counts as the confirming press.
		if(okBtn.getColor().equals(Color.YELLOW))
		{
			okBtn.setText("Are you sure?!");
			okBtn.setColor(Color.RED);
		}
		else
		{
			if(!deleting)
			{
				deleting = true;
				okBtn.setText("Destroying...");
				cancelBtn.setVisible(false);

				mirageGame.perform(mirageGame.newAction(DestroyItemCallback.class).build(
						itemSelectionBtn.getItemDTO(), (short)itemSelectionBtn.getStackSelection()));
			}
		}
	}

	@Override
	public void setItem(ItemDTO item)
	{
		super.setItem(item);

		// Each new item starts unconfirmed, with cancel and back enabled again.
		deleting = false;
		okBtn.setText("Destroy");
		okBtn.setColor(Color.YELLOW);
		cancelBtn.setVisible(true);
	}

	@Override
	public void backPressed()
	{
		if(!deleting)
			ingameScreen.setActiveTable(ingameScreen.getAndroidCharacterTable());
	}
}
