/*
 * Builds the vocation step of hero creation: a heading, a pane with the vocation's name and
 * description, a grid of six vocation thumb buttons, and Cancel and Next buttons. Each vocation
 * button's change listener writes its vocation into the shared NewHeroData and recolours the name
 * label and the Next button, so those widgets must exist before any button fires. Only four
 * buttons join a toggle group, which the arrow and Tab keys step through; the last two are faded
 * and cannot be touched. Next hands the same NewHeroData on to HeroGenderTable, while Cancel shows
 * a wait message and performs an account request.
 */
package uk.co.solrotix.mirage.client.ui.menu.table.newhero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButtonToggleGroup;
import uk.co.solrotix.mirage.client.ui.menu.table.AbstractLoggedInMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class HeroVocationTable extends AbstractLoggedInMenuTable {
	/**
	 * Shared with whoever built this table; create() reads its vocation to decide which button
	 * starts selected, and the button listeners overwrite it.
	 */
	private NewHeroData newHeroData;
	private ThumbButtonToggleGroup<ThumbButton> buttonGroup;
	private Label vocationLabel, vocationDescriptionLabel;
	private TextButton nextButton;
	
	/**
	 * An inner class so its listener can reach the outer table's labels, nextButton and
	 * newHeroData; those fields are read when an event fires, not when the button is built.
	 */
	private class VocationButton extends ThumbButton {

		public VocationButton(final Skin skin, final String name, final Vocation vocation) {
			super(skin, name);
			
			// Runs on every change event, including the ones create() fires itself to preselect a
			// button, so the pane, the Next colour and the stored vocation stay in step.
			addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					vocationLabel.setText(vocation.name);
					vocationLabel.setColor(vocation.color);
					vocationDescriptionLabel.setText(vocation.description);
					newHeroData.setVocation(vocation);
					nextButton.setColor(vocation.color);
				};
			});
		}
	}	
	
	public HeroVocationTable(final MirageGame mirageGame) {
		// Fresh data starts with Vocation.NONE, so create() falls through to selecting the knight.
		this(new NewHeroData(), mirageGame);
	}
		
	public HeroVocationTable(final NewHeroData newHeroData, final MirageGame mirageGame) {
		super(mirageGame);
		this.newHeroData = newHeroData;
	}

	@Override
	public void create() {
		Table headingTable = new Table(skin);
		headingTable.setBackground("translucent-pane-bottom-border");
		headingTable.pad(10);		
		
		add(headingTable).expandX().fillX();
		row();
		
		Label headingLabel = new Label("Vocation Selection", skin);
		headingLabel.setColor(Color.YELLOW);
		headingTable.add(headingLabel);
		
		Table contentTable = new Table(skin);
		contentTable.setBackground("translucent-pane");
		contentTable.pad(10);
		
		add(contentTable).expand();
		row();

		vocationLabel = new Label("", skin);
		vocationLabel.setColor(Color.YELLOW);
		vocationDescriptionLabel = new Label("", skin);
		
		Table descriptionsTable = new Table();
		descriptionsTable.add(vocationLabel).row();
		descriptionsTable.add(vocationDescriptionLabel).expandX();
		contentTable.add(descriptionsTable);
		contentTable.row();
		
		// Created here, before any VocationButton fires, because the listeners recolour it; it is
		// only added to the layout at the end of create().
		nextButton = new TextButton("Next", skin);		
		
		ThumbButton button = new VocationButton(skin, "knight", Vocation.KNIGHT);
		
		button.setSelectedColours(Color.WHITE, Vocation.KNIGHT.color, Vocation.KNIGHT.color);
		button.setPressedColor(Vocation.KNIGHT.color);
		
		ThumbButton button2 = new VocationButton(skin, "mage", Vocation.MAGE);
		button2.setSelectedColours(Color.WHITE, Vocation.MAGE.color, Vocation.MAGE.color);
		button2.setPressedColor(Vocation.MAGE.color);

		ThumbButton button3 = new VocationButton(skin, "ranger", Vocation.RANGER);
		button3.setSelectedColours(Color.WHITE, Vocation.RANGER.color, Vocation.RANGER.color);
		button3.setPressedColor(Vocation.RANGER.color);

		ThumbButton button4 = new VocationButton(skin, "shaman", Vocation.SHAMAN);
		button4.setSelectedColours(Color.WHITE, Vocation.SHAMAN.color, Vocation.SHAMAN.color);
		button4.setPressedColor(Vocation.SHAMAN.color);
		
		ThumbButton button5 = new VocationButton(skin, "assassin", Vocation.ASSASSIN);
		button5.setSelectedColours(Color.WHITE, Vocation.ASSASSIN.color, Vocation.ASSASSIN.color);
		// Assassin and rogue are shown faded, cannot be touched and are left out of the toggle
		// group below, so neither the pointer nor the keys can pick them.
		button5.setForegroundColor(Colors.get("faded"));
		button5.setBackgroundColor(Colors.get("faded"));
		button5.setPressedColor(Vocation.ASSASSIN.color);
		button5.setTouchable(Touchable.disabled);
		
		ThumbButton button6 = new VocationButton(skin, "rogue", Vocation.ROGUE);
		button6.setSelectedColours(Color.WHITE, Vocation.ROGUE.color, Vocation.ROGUE.color);
		button6.setForegroundColor(Colors.get("faded"));
		button6.setBackgroundColor(Colors.get("faded"));
		button6.setPressedColor(Vocation.ROGUE.color);
		button6.setTouchable(Touchable.disabled);
				
		// The group holds the first four buttons in this order: knight, mage, ranger, shaman.
		buttonGroup = new ThumbButtonToggleGroup<ThumbButton>(button, button2, button3, button4);
		
		// Restores the stored vocation by firing a ChangeEvent on its button, which runs that
		// button's listener. Any other value, including NONE, selects the knight.
		if(newHeroData.getVocation() == Vocation.MAGE) {
			button2.fire(new ChangeEvent());
		} else if(newHeroData.getVocation() == Vocation.RANGER) {
			button3.fire(new ChangeEvent());
		} else if(newHeroData.getVocation() == Vocation.SHAMAN) {
			button4.fire(new ChangeEvent());
		} else {
			button.fire(new ChangeEvent());
		}
		
		// Two rows of three 120-pixel cells with 10-pixel gaps: knight, mage and ranger on top,
		// and shaman, assassin and rogue below.
		Table buttonTable = new Table();
		buttonTable.add(button).size(120);
		buttonTable.add(button2).padLeft(10).size(120);
		buttonTable.add(button3).size(120).padLeft(10).row();
		buttonTable.add(button4).size(120).padTop(10);
		buttonTable.add(button5).padLeft(10).size(120).padTop(10);
		buttonTable.add(button6).padLeft(10).size(120).padTop(10);
				
		contentTable.add(buttonTable).padTop(10);
		
		Table buttonsTable = new Table(skin);
		buttonsTable.setBackground("translucent-pane-top-border");
		buttonsTable.pad(10);
		
		add(buttonsTable).expandX().fillX();
		
		TextButton cancelBtn = new TextButton("Cancel", skin);
		cancelBtn.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				backPressed();
			};
		});
		
		buttonsTable.add(cancelBtn).size(180, 60).expandX().left();
		
		nextButton.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				nextButtonPressed();
			};
		});
		
		buttonsTable.add(nextButton).size(180, 60).expandX().right();
	}
	
	private void nextButtonPressed() {
		// Passes on the same NewHeroData instance, so the chosen vocation travels to the gender
		// step.
		menuScreen.setActiveTable(new HeroGenderTable(newHeroData, mirageGame));
	}
	
	@Override
	public void backPressed() {
		// The wait message replaces this table at once; nothing here returns to it after the
		// account action is performed.
		menuScreen.setActiveTable(new MessageTable("Please wait...", this.mirageGame));			
		mirageGame.perform(mirageGame.newAction(GetAccountCallback.class));
	}
	
	@Override
	public void afterAddedToStage() {}

	@Override
	public boolean keyDown(int keycode) {
		switch (keycode) {
		case Input.Keys.LEFT:
			buttonGroup.selectPreviousButton();
			return true;
		case Input.Keys.RIGHT:
			buttonGroup.selectNextButton();
			return true;
		case Input.Keys.TAB:
			// Shift+Tab moves backwards; Tab on its own moves forwards, the same as the right
			// arrow.
			if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)) {
				buttonGroup.selectPreviousButton();
			} else {
				buttonGroup.selectNextButton();
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean keyTyped(char character) {
		// Enter (either line ending) or space acts as Next with whichever vocation is currently
		// stored.
		if (character == '\r' || character == '\n' || character == ' ') {
			nextButtonPressed();
			return true;
		} 
		return false;
	}

	@Override
	public void pause() { }

	@Override
	public void resume() { }
}
