/*
 * Asks the player to confirm destroying an item with two presses of the ok button. The first press
 * turns the button from yellow to red as a warning. The second sends a destroy request with the
 * chosen stack amount and hides Cancel. setItem restores the yellow state, and back returns to the
 * character table only while no request is pending.
 */
package com.welnolia.mirage.client.screen.ingame.table.stacksize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.DestroyItemCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidDestroyItemTable extends AndroidStackSizeTable {

	private boolean deleting = false;
	
	public AndroidDestroyItemTable(IngameScreen ingameScreen,
			Stage gameTableStage, Skin skin, GameController gameController) {
		super(ingameScreen, gameTableStage, skin, gameController);
		
		headerLabel.setText("Are you sure you wish to destroy this Item?");
		okBtn.setColor(Color.YELLOW);
		okBtn.setText("Destroy");
	}

	@Override
	protected void okButtonPressed() {
		// The button colour holds the confirmation step. Yellow means the warning has not been
		// shown yet.
		if(okBtn.getColor().equals(Color.YELLOW)) {
			okBtn.setText("Are you sure?!");
			okBtn.setColor(Color.RED);
		} else if (!deleting) {
			deleting = true;
			okBtn.setText("Destroying...");
			cancelBtn.setVisible(false);
			gameController.getConnection()
				.<DestroyItemCallback>getCallback(DestroyItemCallback.class)
				.load(itemSelectionBtn.getItemDTO(), itemSelectionBtn.getStackSelection())
				.send();
		}
	}

	@Override
	public void setItem(ItemDTO itemDTO) {
		super.setItem(itemDTO);
		deleting = false;
		okBtn.setText("Destroy");
		okBtn.setColor(Color.YELLOW);
		cancelBtn.setVisible(true);
	}

	@Override
	public void backPressed() {
		if(!deleting) {
			ingameScreen.setActiveTable(ingameScreen.getAndroidCharacterTable());
		}
	}
	
}
