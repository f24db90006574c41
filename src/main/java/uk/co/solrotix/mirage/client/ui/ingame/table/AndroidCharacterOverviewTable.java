/*
 * Shows a character screen that swaps one of eight sub-tables (inventory, equipment, stats,
 * hotkeys, appearance, friends, high scores, party) into a central content area. A row or column
 * of menu buttons picks the sub-table, and letter keys do the same through those buttons.
 * constructTable builds every sub-table, button and the health bar before it calls layout. layout
 * rebuilds the whole arrangement for landscape or portrait, and resize runs it again. activeTable
 * is the one piece of state that layout, the button listeners, the key handler and refresh all
 * share. Showing the screen sends an inventory emote to the game, and backPressed clears the emote
 * and returns to the main game table.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.AppearanceThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.EdgeOfScreenThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.InventoryButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButtonToggleGroup;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerHealthChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.AbstractAndroidCharacterTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.AppearanceTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.EquipmentTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.HighScoresTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.InventoryTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.SetHotkeysTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.friends.FriendsTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.party.PartyOverviewTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.stats.StatsOverviewTable;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class AndroidCharacterOverviewTable extends AbstractGameTable
{
	/**
	 * Sub-table now shown in contentTable. It stays null until afterAddingToStage or a menu button
	 * picks one, and layout and refresh skip their work while it is null.
	 */
	private AbstractAndroidCharacterTable activeTable;

	private InventoryTable inventoryTable;
	private EquipmentTable equipmentTable;
	private StatsOverviewTable statsOverviewTable;
	private SetHotkeysTable setHotkeysTable;
	private AppearanceTable appearanceTable;
	private HighScoresTable highScoresTable;
	private FriendsTable friendsTable;
	private PartyOverviewTable partyOverviewTable;

	/**
	 * A new instance is made on every layout call, so setActiveTable must run again after each
	 * layout to put the active sub-table back into it.
	 */
	private Table contentTable;
	private InventoryButton inventoryBtn;
	private InventoryButton equipmentBtn;
	private InventoryButton statsBtn;
	private InventoryButton hotkeysBtn;
	private InventoryButton closeBtn;
	private InventoryButton friendsBtn;
	private InventoryButton partyBtn;
	private InventoryButton highScoresBtn;
	private AppearanceThumbButton appearanceBtn;

	private ProgressBar healthBar;
	
	//region Getters
	public InventoryTable getInventoryTable() { return inventoryTable; }
	public StatsOverviewTable getStatsOverviewTable() { return statsOverviewTable; }
	public EquipmentTable getEquipmentTable() { return equipmentTable; }
	public SetHotkeysTable getSetHotkeysTable() { return setHotkeysTable; }
	public AppearanceTable getAppearanceTable()	{
		return appearanceTable;
	}
	public HighScoresTable getHighScoresTable() { return highScoresTable; }
	public FriendsTable getFriendsTable() { return friendsTable; }
	public PartyOverviewTable getPartyOverviewTable() { return partyOverviewTable; }

	public AppearanceThumbButton getAppearanceBtn() { return appearanceBtn; }
	public InventoryButton getCloseBtn() { return closeBtn; }
	public InventoryButton getEquipmentBtn() { return equipmentBtn; }
	public InventoryButton getFriendsBtn() { return friendsBtn; }
	public InventoryButton getHighScoresBtn() { return highScoresBtn; }
	public InventoryButton getHotkeysBtn() { return hotkeysBtn; }
	public InventoryButton getInventoryBtn() { return inventoryBtn; }
	public InventoryButton getPartyBtn() { return partyBtn; }
	public InventoryButton getStatsBtn() { return statsBtn; }
	//endregion

	public AndroidCharacterOverviewTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame)
	{
		super(ingameScreen, stage, skin, mirageGame);
	}

	@Override
	protected void constructTable()
	{
		// Every sub-table is built once here, so switching only re-attaches an existing instance
		// and never creates a new one.
		this.equipmentTable = new EquipmentTable(ingameScreen, stage, skin, mirageGame);
		this.inventoryTable = new InventoryTable(ingameScreen, stage, skin, mirageGame);
		this.statsOverviewTable = new StatsOverviewTable(ingameScreen, stage, skin, mirageGame);
		this.setHotkeysTable = new SetHotkeysTable(ingameScreen, stage, skin, mirageGame);
		this.appearanceTable = new AppearanceTable(ingameScreen, stage, skin, mirageGame);
		this.highScoresTable = new HighScoresTable(ingameScreen, stage, skin, mirageGame);
		this.friendsTable = new FriendsTable(ingameScreen, stage, skin, mirageGame);
		this.partyOverviewTable = new PartyOverviewTable(ingameScreen, stage, skin, mirageGame);

		// Holds the eight menu buttons. closeBtn is never added, so pressing it does not touch the
		// menu selection.
		ThumbButtonToggleGroup menuButtonsGroup = new ThumbButtonToggleGroup<>();
		inventoryBtn = new InventoryButton(skin, "inventory");
		inventoryBtn.setOrientation(EdgeOfScreenThumbButton.Orientation.LEFT);
		inventoryBtn.setSelectedColours(Color.WHITE, Color.ORANGE, Color.ORANGE);
		inventoryBtn.setPressedColor(Color.ORANGE);
		// The guard stops a change on the button that is already active from clearing and
		// refilling contentTable. Every menu button below follows the same pattern.
		inventoryBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if (activeTable != null && activeTable.equals(inventoryTable))
					return;

				setActiveTable(inventoryTable);
			}
		});
		menuButtonsGroup.addButton(inventoryBtn);
		
		equipmentBtn = new InventoryButton(skin, "equipment");
		equipmentBtn.setOrientation(EdgeOfScreenThumbButton.Orientation.LEFT);
		equipmentBtn.setSelectedColours(Color.WHITE, Color.GREEN, Color.GREEN);
		equipmentBtn.setPressedColor(Color.GREEN);
		equipmentBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if (activeTable != null && activeTable.equals(equipmentTable))
					return;

				setActiveTable(equipmentTable);
			}
		});
		menuButtonsGroup.addButton(equipmentBtn);

		// Unlike the first two buttons, this one gets no orientation here. setButtonOrientation in
		// layout sets the orientation of every button anyway, overriding the LEFT set above.
		statsBtn = new InventoryButton(skin, "skills");
		statsBtn.setSelectedColours(Color.WHITE, Color.YELLOW, Color.YELLOW);
		statsBtn.setPressedColor(Color.YELLOW);
		statsBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if(activeTable != null && activeTable.equals(statsOverviewTable))
					return;

				setActiveTable(statsOverviewTable);
			}
		});
		menuButtonsGroup.addButton(statsBtn);
		
		hotkeysBtn = new InventoryButton(skin, "hotkeys");
		hotkeysBtn.setSelectedColours(Color.WHITE, Color.SKY, Color.SKY);
		hotkeysBtn.setPressedColor(Color.SKY);
		hotkeysBtn.addListener(new ChangeListener()
		{	
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if(activeTable != null && activeTable.equals(setHotkeysTable))
					return;

				setActiveTable(setHotkeysTable);
			}
		});
		menuButtonsGroup.addButton(hotkeysBtn);

		appearanceBtn = new AppearanceThumbButton(mirageGame, skin);
		appearanceBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if(activeTable != null && activeTable.equals(appearanceTable))
					return;

				setActiveTable(appearanceTable);
			}

		});
		menuButtonsGroup.addButton(appearanceBtn);

		friendsBtn = new InventoryButton(skin, "friend");
		friendsBtn.setSelectedColours(Color.WHITE, Color.PINK, Color.PINK);
		friendsBtn.setPressedColor(Color.PINK);
		friendsBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if(activeTable != null && activeTable.equals(friendsTable))
					return;

				setActiveTable(friendsTable);
			}
		});
		menuButtonsGroup.addButton(friendsBtn);

		highScoresBtn = new InventoryButton(skin, "highscores");
		highScoresBtn.setSelectedColours(Color.WHITE, Color.LIGHT_GRAY, Color.LIGHT_GRAY);
		highScoresBtn.setPressedColor(Color.LIGHT_GRAY);
		highScoresBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if(activeTable != null && activeTable.equals(highScoresTable))
					return;

				setActiveTable(highScoresTable);
			}
		});
		menuButtonsGroup.addButton(highScoresBtn);
		
		partyBtn = new InventoryButton(skin, "party");
		// Parses the hex string with libGDX Color.valueOf, because the party colour has no named
		// Color constant.
		Color partyColour = Color.valueOf("#ff5433");
		partyBtn.setSelectedColours(Color.WHITE, partyColour, partyColour);
		partyBtn.setPressedColor(partyColour);
		partyBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if(activeTable != null && activeTable.equals(partyOverviewTable))
					return;

				setActiveTable(partyOverviewTable);
			}
		});
		menuButtonsGroup.addButton(partyBtn);
		
		// Overrides the icon padding to a tenth of the button width, so a 65-wide button gets 6.5
		// of padding.
		closeBtn = new InventoryButton(skin, "close")
		{
			@Override
			protected float getIconPadding()
			{
				return getWidth() / 10;
			}
		};

		closeBtn.setPressedColor(Color.RED);
		closeBtn.setColor(Color.WHITE, Color.WHITE);
		closeBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				// Has the same effect as the device back action: the emote is reset and the main
				// game table is shown.
				backPressed();
			}
		});

		// Starts in the horizontal style. layout then sets the orientation and style that match
		// the screen shape.
		healthBar = new ProgressBar(skin, "horizontal-mana-bar");
		healthBar.setBarColor(Color.GREEN);
		healthBar.setColor(Color.GRAY);

		// Runs once per constructTable call, so each construction adds one more health handler to
		// the service.
		registerUIEventHandlers(mirageGame.getUiEventService());

		// The first layout uses this table's own size. If width and height are equal, for example
		// both 0, then 0 > 0 is false and the portrait arrangement is chosen.
		layout(getWidth() > getHeight());
	}

	/**
	 * Recolours the health bar and sets its fill to currentHealth / maxHealth. The float cast
	 * makes this a float division, so 45 of 60 health gives 0.75 and not 0. A maxHealth of 0 gives
	 * NaN or infinity, which is passed on unchecked.
	 */
	void registerUIEventHandlers(UIEventService uiEventService)
	{
		uiEventService.registerHandler(PlayerHealthChangedUIEvent.class, new UIEventHandler<
				PlayerHealthChangedUIEvent>()
		{
			@Override
			public void handle(PlayerHealthChangedUIEvent uiEvent)
			{
				healthBar.setBarColor(uiEvent.getColour());
				healthBar.setPercentFull(
					(float)uiEvent.getVitalsComponent().currentHealth / uiEvent.getVitalsComponent().maxHealth
				);
			}
		});
	}

	/**
	 * Clears every child and rebuilds the screen. In landscape the health bar is a left column,
	 * the content sits in the middle and the buttons form a right-hand column. In portrait the
	 * health bar is the top row, the content comes next and the buttons form a bottom row. The
	 * same button instances are re-added to a new menu table each time.
	 */
	private void layout(boolean landscape)
	{
		clear();
		setBackground("translucent-pane-borderless");

		contentTable = new Table(skin);

		Table rightEdgeTable = new Table(skin);
		rightEdgeTable.padRight(10);
		// Tints the button edge with the dark colour of the player's vocation, so the player data
		// must already be loaded when layout runs.
		rightEdgeTable.setColor(mirageGame.getPlayerData().getVocation().darkColor);

		if(landscape)
		{
			healthBar.setOrientation(ProgressBar.Orientation.VERTICAL);
			// A vertical bar uses the vertical-exp-bar style, and the horizontal branch switches
			// back to horizontal-mana-bar.
			healthBar.setStyle(getSkin().get("vertical-exp-bar", ProgressBar.ExperienceBarStyle.class));
			add(healthBar).expandY().fillY().width(15);

			setButtonOrientation(EdgeOfScreenThumbButton.Orientation.LEFT);
			rightEdgeTable.setBackground("translucent-pane-left-border");

			add(contentTable).expand().fill();
			add(rightEdgeTable).expandY().fillY();

			Table menuButtonsTable = new Table();
			menuButtonsTable.add(inventoryBtn).size(65).padBottom(7).padTop(10);
			menuButtonsTable.row();
			menuButtonsTable.add(equipmentBtn).size(65).padBottom(7);
			menuButtonsTable.row();
			menuButtonsTable.add(statsBtn).size(65).padBottom(7);
			menuButtonsTable.row();
			menuButtonsTable.add(hotkeysBtn).size(65).padBottom(7);
			menuButtonsTable.row();
			menuButtonsTable.add(partyBtn).size(65).padBottom(7);
			menuButtonsTable.row();
			menuButtonsTable.add(appearanceBtn).size(65).padBottom(7);
			menuButtonsTable.row();
			menuButtonsTable.add(friendsBtn).size(65).padBottom(7);
			menuButtonsTable.row();
			menuButtonsTable.add(highScoresBtn).size(65).padBottom(7);
			menuButtonsTable.row();

			ScrollPane scrollPane = new ScrollPane(menuButtonsTable, skin, "android");
			// In landscape the buttons only scroll vertically, so a short screen can still reach
			// all eight at 65 plus 7 padding each.
			scrollPane.setScrollingDisabled(true, false);
			rightEdgeTable.add(scrollPane).expandY().fillY().width(65).row();
			// The close button sits below the scroll pane, outside it, so it stays visible however
			// far the menu is scrolled.
			rightEdgeTable.add(closeBtn).size(65).padBottom(10);
		}
		else
		{
			healthBar.setOrientation(ProgressBar.Orientation.HORIZONTAL);
			healthBar.setStyle(getSkin().get("horizontal-mana-bar", ProgressBar.ExperienceBarStyle.class));
			add(healthBar).expandX().fillX().height(15).row();

			setButtonOrientation(EdgeOfScreenThumbButton.Orientation.TOP);
			rightEdgeTable.setBackground("translucent-pane-top-border");

			add(contentTable).expand().fill();
			this.row();
			add(rightEdgeTable).expandX().fillX();

			Table menuButtonsTable = new Table();
			menuButtonsTable.add(inventoryBtn).size(65).padRight(7).padLeft(10);
			menuButtonsTable.add(equipmentBtn).size(65).padRight(7);
			menuButtonsTable.add(statsBtn).size(65).padRight(7);
			menuButtonsTable.add(hotkeysBtn).size(65).padRight(7);
			menuButtonsTable.add(partyBtn).size(65).padRight(7);
			menuButtonsTable.add(appearanceBtn).size(65).padRight(7);
			menuButtonsTable.add(friendsBtn).size(65).padRight(7);
			menuButtonsTable.add(highScoresBtn).size(65).padRight(7);

			ScrollPane scrollPane = new ScrollPane(menuButtonsTable, skin, "android");
			// In portrait the buttons only scroll horizontally, and the close button stays fixed
			// to the right of the scroll pane.
			scrollPane.setScrollingDisabled(false, true);
			rightEdgeTable.add(scrollPane).expandX().fillX().height(65).padBottom(10);
			rightEdgeTable.add(closeBtn).size(65).padBottom(10);
		}

		// Puts the current sub-table back into the new contentTable. It is the same table, so no
		// refresh happens, and nothing happens while it is null.
		setActiveTable(activeTable);
	}

	/**
	 * Ignores null. A refresh runs only when the table differs from the current one, so
	 * re-attaching the same table after a layout does not reload it.
	 */
	private void setActiveTable(AbstractAndroidCharacterTable newTable)
	{
		if(newTable == null)
			return;
		
		if(!newTable.equals(activeTable))
			newTable.refresh();
		
		this.activeTable = newTable;
		
		contentTable.clear();
		contentTable.add(activeTable).expand().fill();
	}
	
	/**
	 * Refreshes only the sub-table on display. Hidden sub-tables refresh when they are next
	 * selected.
	 */
	public void refresh()
	{
		if(activeTable != null)
			activeTable.refresh();
	}
	
	@Override
	public void resize(int width, int height)
	{		
		// Relayout runs first so the sub-table is already inside the new contentTable when it
		// receives the new size.
		layout(width > height);
		
		if(activeTable != null)
			activeTable.resize(width, height);
	}

	@Override
	protected void afterAddingToStage(Stage stage)
	{
		// Sends an inventory emote each time the screen is added to the stage, and backPressed
		// resets it to NONE.
		mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.INVENTORY));

		// Only the first showing defaults to inventory. Later showings keep whatever sub-table was
		// last active.
		if(activeTable == null)
		{
			inventoryBtn.setSelected(true);
			setActiveTable(inventoryTable);
		}
	}

	@Override
	public boolean processKeyDown(int keyCode)
	{
		switch(keyCode)
		{
			case Input.Keys.I:
			{
				if(activeTable.equals(inventoryTable))
					backPressed();
				else
					inventoryBtn.fire(new ChangeListener.ChangeEvent());

				return true;
			}

			case Input.Keys.C:
			{
				if(activeTable.equals(equipmentTable))
					backPressed();
				else
					equipmentBtn.fire(new ChangeListener.ChangeEvent());

				return true;
			}

			case Input.Keys.X:
			{
				if(activeTable.equals(statsOverviewTable))
					backPressed();
				else
					statsBtn.fire(new ChangeListener.ChangeEvent());

				return true;
			}

			case Input.Keys.H:
			{
				if(activeTable.equals(setHotkeysTable))
					backPressed();
				else
					hotkeysBtn.fire(new ChangeListener.ChangeEvent());

				return true;
			}

			case Input.Keys.T:
			{
				if(activeTable.equals(highScoresTable))
					backPressed();
				else
					highScoresBtn.fire(new ChangeListener.ChangeEvent());

				return true;
			}

			case Input.Keys.P:
			{
				if(activeTable.equals(partyOverviewTable))
					backPressed();
				else
					getPartyBtn().fire(new ChangeListener.ChangeEvent());

				return true;
			}

			case Input.Keys.L:
			{
				if(activeTable.equals(appearanceTable))
					backPressed();
				else
					appearanceBtn.fire(new ChangeListener.ChangeEvent());

				return true;
			}

			case Input.Keys.F:
			{
				if(activeTable.equals(friendsTable))
					backPressed();
				else
					friendsBtn.fire(new ChangeListener.ChangeEvent());

				return true;
			}
		}

		return false;
	}

	/**
	 * Resets the emote sent in afterAddingToStage, then hands control back to the main game table.
	 * activeTable is left as it is for the next showing.
	 */
	@Override
	public void backPressed()
	{
		mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NONE));
		ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
	}

	/**
	 * Sets one orientation on all nine buttons, the close button included.
	 */
	private void setButtonOrientation(EdgeOfScreenThumbButton.Orientation orientation)
	{
		inventoryBtn.setOrientation(orientation);
		equipmentBtn.setOrientation(orientation);
		statsBtn.setOrientation(orientation);
		hotkeysBtn.setOrientation(orientation);
		friendsBtn.setOrientation(orientation);
		partyBtn.setOrientation(orientation);
		closeBtn.setOrientation(orientation);
		highScoresBtn.setOrientation(orientation);
		appearanceBtn.setOrientation(orientation);
	}
}
