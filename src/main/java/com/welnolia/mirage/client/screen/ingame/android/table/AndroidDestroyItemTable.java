/*
 * Builds a confirmation panel for destroying a single item, with a header prompt, a centre area
 * showing the item's thumb and summary, and a bottom row holding Cancel and Destroy buttons.
 * constructTable must run first, because setItemToDestroy writes into the widgets it creates.
 * setItemToDestroy loads an item and puts the panel back into its unarmed state. Destroy needs two
 * presses: the first arms the button by turning it red, and the second sends a DestroyItemCallback
 * for the shown item and locks the panel until setItemToDestroy is called again.
 */
package com.welnolia.mirage.client.screen.ingame.android.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.network.event.outgoing.callback.ingame.DestroyItemCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.android.table.character.AbstractAndroidCharacterTable;
import com.welnolia.mirage.client.screen.widget.ItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;

public class AndroidDestroyItemTable extends AbstractAndroidCharacterTable {

	private ItemSelectionThumbButton itemSelectionBtn;
	private ItemSummaryTable itemSummaryTable;
	
	private TextButton deleteBtn;
	private TextButton cancelBtn;
	
	/**
	 * Becomes true once the destroy request is sent and is cleared only by setItemToDestroy; while
	 * it is true, Cancel does nothing and further Destroy presses are ignored.
	 */
	private boolean deleting = false;
	
	public AndroidDestroyItemTable(AbstractGameScreen screen, Stage stage, Skin skin, GameController gameController) {
		super(screen, stage, skin, gameController);
	}

	@Override
	public void refresh() {
		
	}

	@Override
	protected void constructTable() {
		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10f);
		add(headerTable).expandX().fillX();
		row();
		
		Label headerLabel = new Label("Are you sure you wish to destroy this Item?", skin);
		headerLabel.setColor(Color.YELLOW);
		headerTable.add(headerLabel);
		
		//CENTRE TABLE
		Table centreTable = new Table(skin);
		centreTable.setBackground("translucent-pane");
		add(centreTable).expand();
		row();
		
		itemSelectionBtn = new ItemSelectionThumbButton(skin, gameController);
		itemSelectionBtn.setSelected(true);
		centreTable.add(itemSelectionBtn).size(90f).padTop(10f).padLeft(10f).padRight(10f);
		centreTable.row();
		
		itemSummaryTable = new ItemSummaryTable(skin, "No Item selected", gameController, false);
		itemSummaryTable.setBackground((Drawable)null);
		// The summary starts with no item, so it stays empty until setItemToDestroy supplies one.
		itemSummaryTable.selectItem(null, null);
		centreTable.add(itemSummaryTable);
		
		//BOTTOM TABLE FOR BUTTONS
		Table buttonTable = new Table(skin);
		buttonTable.setBackground("translucent-pane");
		buttonTable.pad(10f);
		add(buttonTable).expandX().fillX();
		
		cancelBtn = new TextButton("Cancel", skin);
		cancelBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// After the request is sent, Cancel is both hidden and guarded here, so the player
				// cannot leave the panel while the destroy is in progress.
				if(deleting) return;
				screen.showCharacterTable();
			}
		});
		buttonTable.add(cancelBtn).size(180f, 60f).expandX().left();
		
		deleteBtn = new TextButton("Destroy", skin);
		deleteBtn.setColor(Color.YELLOW);
		deleteBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The button's colour doubles as the confirmation state. Yellow means unarmed, so
				// the first press only switches it to red and changes the text, and any later
				// press while it is red reaches the send branch. setItemToDestroy sets it back to
				// yellow.
				if(deleteBtn.getColor().equals(Color.YELLOW)) {
					deleteBtn.setText("Are you sure?!");
					deleteBtn.setColor(Color.RED);
				
				} else {
					// Stops repeated presses on the armed button from sending the request more
					// than once.
					if(deleting) return;
					
					deleting = true;
					deleteBtn.setText("Destroying...");
					cancelBtn.setVisible(false);
					
					// Destroys the item currently held by the thumb, which setItemToDestroy set.
					// Nothing in this class clears deleting when a reply arrives, so the panel
					// stays locked until setItemToDestroy runs again.
					new DestroyItemCallback(gameController, itemSelectionBtn.getItemDTO()).send();
				}
			}
		});
		buttonTable.add(deleteBtn).size(180f, 60f).expandX().right();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		
	}
	
	/**
	 * Loads the item into both the summary and the thumb, then resets the panel: deleting is
	 * cleared, Destroy returns to yellow with its original text, and Cancel is shown again.
	 */
	public void setItemToDestroy(ItemDTO itemDTO) {
		itemSummaryTable.selectItem(itemDTO, null);
		itemSelectionBtn.setItemDTO(itemDTO, skin);
		
		deleting = false;
		
		deleteBtn.setText("Destroy");
		deleteBtn.setColor(Color.YELLOW);
		
		cancelBtn.setVisible(true);
	}
}
