/*
 * Shared base for Android dialogs where the player picks how many of an item stack to act on.
 * constructTable builds four sub-tables: a header, an item thumbnail with a summary, a slider
 * between minus and plus buttons, and Cancel and ok buttons. resize arranges them by platform,
 * orientation and stack count. Change listeners keep the slider, the plus and minus buttons and
 * the thumbnail's stack selection in step. Subclasses supply okButtonPressed and backPressed, set
 * their own texts, and load an item through setItem or their own loader.
 */
package com.welnolia.mirage.client.screen.ingame.table.stacksize;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.item.ItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;

import java.text.DecimalFormat;

public abstract class AndroidStackSizeTable extends AbstractGameTable {

	//Header
	protected Table headerTable;
	protected Label headerLabel;
	
	//Centre
	protected Table centreTable;
	/**
	 * Holds the item and the chosen stack selection that subclasses read when sending requests.
	 */
	protected ItemSelectionThumbButton itemSelectionBtn;
	protected ItemSummaryTable itemSummaryTable;
	
	//Slider
	protected Table sliderTable;
	protected ThumbButton subtractButton;
	protected Slider slider;
	protected ThumbButton addButton;
	
	//Button
	protected Table buttonTable;
	protected TextButton cancelBtn;
	protected TextButton okBtn;
	
	//Formatting
	private DecimalFormat capacityFormat;
	
	public AndroidStackSizeTable(IngameScreen ingameScreen, Stage gameTableStage,
			Skin skin, GameController gameController) {
		super(ingameScreen, gameTableStage, skin, gameController);
		
		capacityFormat = new DecimalFormat("##.##");
	}

	@Override
	protected void constructTable() {
		setBackground("translucent-pane");
		
		//Header
		headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10.f);
		headerLabel = new Label("", skin);
		headerLabel.setColor(Color.YELLOW);
		headerTable.add(headerLabel);
		
		//Centre
		centreTable = new Table(skin);
		centreTable.setBackground("translucent-pane");
		
		itemSelectionBtn = new ItemSelectionThumbButton(skin, gameController, false);
		itemSelectionBtn.setSelected(true);
		
		centreTable.add(itemSelectionBtn).size(90.f).padTop(10.f).padLeft(10.f).padRight(10.f);
		centreTable.row();
		itemSummaryTable = new ItemSummaryTable(skin, "No Item selected", gameController, false);
		itemSummaryTable.setBackground((Drawable) null);
		itemSummaryTable.selectItem(null, null);
		centreTable.add(itemSummaryTable);
		
		//Slider
		sliderTable = new Table(skin);
		sliderTable.setBackground("translucent-pane");
		sliderTable.pad(10.f);
		subtractButton = new ThumbButton(skin, "subtract");
		subtractButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Stops at 1 so the selection never falls below the slider minimum.
				if(itemSelectionBtn.getStackSelection() > 1) {
					itemSelectionBtn.setStackSelection(
							itemSelectionBtn.getStackSelection() - 1);
					slider.setValue(itemSelectionBtn.getStackSelection());
				}
			}
			
		});
		sliderTable.add(subtractButton).size(50.f).padRight(10.f);
		// The range 0 to 1 holds until an item sets the real range. Step 1 keeps values whole.
		slider = new Slider(0.f, 1.f, 1.f, false, skin);
		slider.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(itemSelectionBtn.getItemDTO() != null) {
					// Shows the weight of the chosen amount. The "##.##" format prints at most two
					// decimals, so weight 0.75 times 4 shows as "3 cap".
					if(itemSummaryTable.getCapLabel() != null)
						itemSummaryTable.getCapLabel().setText(capacityFormat.format(itemSelectionBtn.getItemDTO().getItemDefinitionDTO().getWeight()
								* (int) slider.getValue()) + " cap");
					
					// Choosing the whole stack stores a selection of 0 instead of the count. With
					// 5 stacks, slider 5 stores 0 and slider 3 stores 3.
					if(slider.getValue() == itemSelectionBtn.getItemDTO().getStacks())
						itemSelectionBtn.setStackSelection(0);
					else
						itemSelectionBtn.setStackSelection((int) slider.getValue());
				}
			}
			
		});
		sliderTable.add(slider).width(200.f).height(50.f);
		addButton = new ThumbButton(skin, "add");
		addButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Capped at the slider maximum so the plus button cannot go past what the slider
				// allows.
				if(itemSelectionBtn.getStackSelection() < slider.getMaxValue()) {
					itemSelectionBtn.setStackSelection(
							itemSelectionBtn.getStackSelection() + 1);
					slider.setValue(itemSelectionBtn.getStackSelection());
				}
			}
			
		});
		sliderTable.add(addButton).size(50.f).padLeft(10.f);
		
		//Button
		buttonTable = new Table(skin);
		buttonTable.setBackground("translucent-pane");
		buttonTable.pad(10.f);
		cancelBtn = new TextButton("Cancel", skin);
		cancelBtn.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				cancelButtonPressed();
			}
			
		});
		buttonTable.add(cancelBtn).size(180.f, 60.f).expandX().left();
		okBtn = new TextButton("Okay", skin);
		okBtn.setColor(Color.GREEN);
		okBtn.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				okButtonPressed();
			}
			
		});
		buttonTable.add(okBtn).size(180.f, 60.f).expandX().right();
	}
	
	@Override
	public void resize(int width, int height) {
		// Drops the previous cells so the layout can be rebuilt for the new size or item.
		clear();
		
		// Puts the centre and slider side by side only on a non-desktop landscape screen with more
		// than one stack. The header and buttons use colspan 2 to span both columns.
		if(Gdx.app.getType() != Application.ApplicationType.Desktop && width > height && itemSelectionBtn.getItemDTO().getStacks() > 1) {
			//Landscape with a slider
			add(headerTable).expandX().fillX().colspan(2);
			row();
			add(centreTable).expand().right();
			add(sliderTable).expand().left().padLeft(20.f);
			row();
			add(buttonTable).expandX().fillX().colspan(2);
		} else {
			//Portrait, desktop or no slider
			add(headerTable).expandX().fillX();
			row();

			// Single items get no slider row, and the centre table takes the space.
			if(itemSelectionBtn.getItemDTO().getStacks() > 1) {
				add(centreTable).expand().bottom();
				row();
				add(sliderTable).expand().top().padTop(20.f);
			} else
				add(centreTable).expand();

			row();
			add(buttonTable).expandX().fillX();
		}
	}

	protected abstract void okButtonPressed();
	
	/**
	 * Cancel goes through backPressed, so it obeys the same pending-request guard that subclasses
	 * put on the back action.
	 */
	private void cancelButtonPressed() {
		backPressed();
	}

	@Override
	protected void afterAddingToStage(Stage gameTableStage) {
		//do nothing
	}

	public void setItem(ItemDTO itemDTO) {
		itemSummaryTable.selectItem(itemDTO, null);
		itemSelectionBtn.setItemDTO(itemDTO, skin);

		// The range starts at 1 and the value at the full stack, so the whole stack is chosen by
		// default.
		slider.setRange(1.f, itemDTO.getStacks());
		slider.setValue(itemDTO.getStacks());
		
		// Rebuilt afterwards because the layout depends on the new item's stack count.
		resize((int) getWidth(), (int) getHeight());
	}

	@Override
	public boolean processKeyDown(int keyCode) {
		// Reports no key as handled.
		return false;
	}

}
