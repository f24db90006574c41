/*
 * Builds the touch HUD during play: experience, health and mana bars, a movement touchpad, four
 * skill buttons, chat, inventory and menu buttons, and the screen's latency and FPS labels.
 * constructTable creates the widgets once. layout then clears this table and arranges those same
 * widgets for landscape or portrait, and resize calls layout with the new size, so rotating the
 * device switches arrangement. The chat and inventory buttons make the chat table or the character
 * overview table (both passed in at construction) the screen's active table, and the menu button
 * opens the in-game menu. The getters let other code update the bars, read the touchpad and
 * restyle the chat button.
 */
package com.welnolia.mirage.client.screen.ingame.android.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.android.table.chat.AndroidChatTable;
import com.welnolia.mirage.client.screen.widget.ProgressBar;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;

public class AndroidGameTable extends AbstractGameTable {

	private ProgressBar experienceBar;
	private ProgressBar healthBar;
	private ProgressBar manaBar;

	private Touchpad touchpad;

	private ThumbButton skillButtonOne;
	private ThumbButton skillButtonTwo;
	private ThumbButton skillButtonThree;
	private ThumbButton skillButtonFour;
	private ThumbButton chatButton;
	private ThumbButton inventoryButton;
	private ThumbButton menuButton;

	private AndroidChatTable chatTable;
	/**
	 * The character overview table that becomes active when the inventory button is pressed.
	 */
	private AndroidCharacterOverviewTable androidCharacterTable;

	public AndroidGameTable(AbstractGameScreen screen, Stage stage, Skin skin,
			GameController gameController, AndroidChatTable chatTable,
			AndroidCharacterOverviewTable androidCharacterTable) {
		super(screen, stage, skin, gameController);
		this.chatTable = chatTable;
		this.androidCharacterTable = androidCharacterTable;
	}
	
	@Override
	protected void constructTable() {
		experienceBar = new ProgressBar(skin);
		experienceBar.setOrientation(ProgressBar.Orientation.VERTICAL);
		experienceBar.setBarColor(Color.YELLOW);

		healthBar = new ProgressBar(skin);
		healthBar.setBarColor(Color.GREEN);

		manaBar = new ProgressBar(skin);
		manaBar.setBarColor(Color.valueOf("00c2f2"));

		chatButton = new ThumbButton(skin, "chat");
		chatButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Each time chat is opened, this reapplies the plain "chat" style and a white
				// background, replacing whatever style or tint the button had before.
				chatButton.setStyle(skin.get("chat", ThumbButton.ThumbButtonStyle.class));
				chatButton.setBackgroundColor(Color.WHITE);
				
				screen.setActiveTable(chatTable);
			}
			
		});

		inventoryButton = new ThumbButton(skin, "backpack");
		inventoryButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				screen.setActiveTable(androidCharacterTable);
			}
			
		});

		menuButton = new ThumbButton(skin, "scroll");
		menuButton.setPressedColor(Color.RED);
		menuButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				screen.showIngameMenu();
			}
		});

		// These are two tints for the touchpad: fully opaque while touched and half transparent at
		// rest. Each is a new Color, so setting alpha does not change the shared Color.WHITE
		// constant.
		final Color pressedColor = new Color(Color.WHITE);
		pressedColor.a = 1f;

		final Color dormantColor = new Color(Color.WHITE);
		dormantColor.a = .5f;

		// In libGDX the first argument is the dead-zone radius, here 20. The knob drawable is then
		// given a minimum size of 50 by 50.
		touchpad = new Touchpad(20, skin);
		touchpad.setColor(dormantColor);
		touchpad.getStyle().knob.setMinWidth(50f);
		touchpad.getStyle().knob.setMinHeight(50f);
		touchpad.addListener(new InputListener() {

			// Returning true makes this listener receive the matching touchUp, which restores the
			// resting tint. Returning false would leave the touchpad stuck at full opacity.
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				touchpad.setColor(pressedColor);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				touchpad.setColor(dormantColor);
			}
			
		});

		// The skill buttons get no listeners here, so pressing them only shows the button's own
		// visual state.
		skillButtonOne = new ThumbButton(skin, "skill-demo-1");
		skillButtonTwo = new ThumbButton(skin, "skill-demo-2");
		skillButtonThree = new ThumbButton(skin, "skill-demo-3");
		skillButtonFour = new ThumbButton(skin, "skill-demo-4");

		// The latency and FPS labels belong to the screen, not this table. They are enlarged once
		// here, and layout places them into a newly built table on every call.
		screen.getLatencyLabel().setFontScale(1.5f);
		screen.getFpsLabel().setFontScale(1.5f);
		
		// The starting arrangement comes from the table's current size. For example, a 0 by 0
		// table gives 0 > 0, which is false, so the portrait branch is used.
		layout(getWidth() > getHeight());
	}
	
	public ProgressBar getExperienceBar() {
		return experienceBar;
	}

	public ProgressBar getHealthBar() {
		return healthBar;
	}

	public ProgressBar getManaBar() {
		return manaBar;
	}

	public Touchpad getTouchpad() {
		return touchpad;
	}

	public ThumbButton getChatButton() {
		return chatButton;
	}

	/**
	 * Rebuilds the whole layout. clear removes every cell, and each call creates new nested tables
	 * while reusing the same widgets. When horizontal is true, the experience bar is a vertical
	 * 15-pixel strip on the left, and the main area has the vitals at top left, the menu buttons
	 * in a row at top right, the touchpad at bottom left and the latency and FPS labels at bottom
	 * right.
	 */
	public void layout(boolean horizontal) {
		clear();
		
		if(horizontal) {
			experienceBar.setOrientation(ProgressBar.Orientation.VERTICAL);
			add(experienceBar).fillY().width(15f);
			
			Table mainLayoutTable = new Table();
			mainLayoutTable.pad(10f);
			add(mainLayoutTable).expand().fill();
			
			//HEALTH AND MANA BARS
			Table vitalsTable = new Table(skin);
			vitalsTable.setBackground("translucent-pane");
			vitalsTable.pad(10f);
			vitalsTable.add(new Image(skin, "heart")).size(20f).padBottom(5f);
			vitalsTable.add(healthBar).height(20f).fillX().expandX().padBottom(5f).padLeft(5f);
			vitalsTable.row();
			vitalsTable.add(new Image(skin, "mana")).size(20f);
			vitalsTable.add(manaBar).height(20f).fillX().expandX().padLeft(5f);
			// The vitals panel has a fixed width of 300, and expandX lets the menu-button cell
			// beside it take the remaining top-row space.
			mainLayoutTable.add(vitalsTable).top().left().expandX().width(300f);
			
			//BUTTONS
			Table menuTable = new Table();
			menuTable.add(chatButton).size(65f).padLeft(10f);
			menuTable.add(inventoryButton).size(65f).padLeft(10f);
			menuTable.add(menuButton).size(65f).padLeft(10f);
			mainLayoutTable.add(menuTable).top().right().expand();
			mainLayoutTable.row();
			
			// The touchpad starts the second row of the main area and keeps a fixed size of 185 by
			// 185 in both orientations.
			mainLayoutTable.add(touchpad).height(185f).width(185f).bottom().left();
			
			//SKILL BUTTONS
			Table skillTable = new Table();
			skillTable.add(skillButtonOne).size(65f);
			skillTable.add(skillButtonTwo).size(65f).padLeft(10f);
			skillTable.add(skillButtonThree).size(65f).padLeft(10f);
			skillTable.add(skillButtonFour).size(65f).padLeft(10f);
			
			Table dataTable = new Table();
			dataTable.add(screen.getLatencyLabel());
			dataTable.add(screen.getFpsLabel()).padLeft(10f);
			// This cell expands and aligns bottom right, so the latency and FPS labels sit in the
			// screen's lower right corner.
			mainLayoutTable.add(dataTable).expand().right().bottom();
		} else {
			Table mainLayoutTable = new Table();
			mainLayoutTable.pad(10f);
			add(mainLayoutTable).expand().fill();
			
			//HEALTH AND MANA BARS
			Table vitalsTable = new Table(skin);
			vitalsTable.setBackground("translucent-pane");
			vitalsTable.pad(10f);
			vitalsTable.add(new Image(skin, "heart")).size(20f).padBottom(5f);
			vitalsTable.add(healthBar).height(20f).fillX().expandX().padBottom(5f).padLeft(5f);
			vitalsTable.row();
			vitalsTable.add(new Image(skin, "mana")).size(20f);
			vitalsTable.add(manaBar).height(20f).fillX().expandX().padLeft(5f);
			mainLayoutTable.add(vitalsTable).top().left().expandX().width(300f);
			
			//BUTTONS
			Table menuTable = new Table();
			// In portrait the menu buttons are stacked vertically, with menu at the top and chat
			// at the bottom, which is the reverse of the landscape left-to-right order.
			menuTable.add(menuButton).size(65f).padBottom(10f);
			menuTable.row();
			menuTable.add(inventoryButton).size(65f).padBottom(10f);
			menuTable.row();
			menuTable.add(chatButton).size(65f);
			mainLayoutTable.add(menuTable).top().right().expand();
			mainLayoutTable.row();
			
			mainLayoutTable.add(touchpad).height(185f).width(185f).bottom().left();
			
			//SKILL BUTTONS
			Table skillTable = new Table();
			skillTable.add(skillButtonOne).size(65f).padBottom(10f);
			skillTable.row();
			skillTable.add(skillButtonTwo).size(65f).padBottom(10f);
			skillTable.row();
			skillTable.add(skillButtonThree).size(65f).padBottom(10f);
			skillTable.row();
			skillTable.add(skillButtonFour).size(65f);
			
			Table dataTable = new Table();
			dataTable.add(screen.getLatencyLabel());
			dataTable.add(screen.getFpsLabel()).padLeft(10f);
			mainLayoutTable.add(dataTable).expand().right().bottom();
			
			// Starts a second row of this table so the experience bar runs under the main area.
			// Its orientation is switched to horizontal so that it fills along x instead of y.
			row();
			experienceBar.setOrientation(ProgressBar.Orientation.HORIZONTAL);
			add(experienceBar).fillX().expandX().height(15f);
		}
	}

	@Override
	public void resize(int width, int height) {
		// Landscape is chosen only when width is strictly greater than height, so square sizes
		// such as 800 by 800 use the portrait layout.
		layout(width > height);
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		
	}
}
