/*
 * Builds the character screen tab where the player edits their hero's head, back and body sprites
 * and their head and body colours, with a live preview. On refresh a placeholder label is shown
 * and an appearance request is sent. When the reply arrives, the callback runnable fills the
 * preview and the three section buttons, and rebuilds the filtered choice grids. It then lays the
 * tab out again and clears the loading flag. Each choice or colour pick edits the preview's sprite
 * layers in place and highlights Apply. Apply sends the preview's state, and Reset repeats the
 * refresh.
 */
package com.welnolia.mirage.client.screen.ingame.table.character;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetAppearanceCallback;
import com.welnolia.mirage.client.network.event.outgoing.impl.SetAppearanceCall;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.AppearanceViewer;
import client.ui.widget.FlowGroup;
import com.welnolia.mirage.client.screen.widget.thumbbutton.AppearanceSelectionThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;
import com.welnolia.mirage.client.type.ColourLookup;
import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.SpriteFrame;
import com.welnolia.mirage.client.type.Vocation;
import com.welnolia.mirage.client.type.appearance.BackAppearance;
import com.welnolia.mirage.client.type.appearance.BodyAppearance;
import com.welnolia.mirage.client.type.appearance.HeadAppearance;
import com.welnolia.mirage.client.type.appearance.SkinAppearance;

/**
 * Screen tab holding the appearance editor; the preview's layer order (0 back, 1 body, 2 skin, 3
 * head) is fixed by the callback and every listener that writes to a layer depends on it.
 */
public class AppearanceTable extends AbstractAndroidCharacterTable
{
	/**
	 * Containers kept as fields so layout can clear and refill them on each orientation change
	 * instead of building new ones.
	 */
	private Table selectionTable, heroViewTable;
	
	/**
	 * Section buttons that each show the hero's current part as a thumbnail; clicking one swaps
	 * the scroll pane content to that part's grid.
	 */
	private AppearanceSelectionThumbButton headSelectionBtn, bodySelectionBtn, backSelectionBtn;
	/**
	 * Keeps one section active; the colour pickers and the callback read the active button to
	 * decide which part they act on.
	 */
	private ThumbButtonToggleGroup<AppearanceSelectionThumbButton> appearanceSectionToggleGroup;
	/**
	 * The part grids are replaced on every appearance reply, so listeners read these fields at
	 * click time rather than holding their own references; the colour grid is built once and
	 * shared by the head and body views.
	 */
	private FlowGroup headFlowGroup, bodyFlowGroup, backFlowGroup, colourFlowGroup;

	/**
	 * Full-size preview whose sprite numbers and tints are what Apply sends.
	 */
	private AppearanceViewer appearanceViewer;
	private TextButton applyBtn, resetBtn;
	
	/**
	 * Built once in constructTable and resent by refresh; it carries the hero id and the runnable
	 * that rebuilds the tab.
	 */
	private GetAppearanceCallback getAppearanceCallback;
	
	/**
	 * One pane reused for all sections; its widget is replaced by showAppearanceSelector.
	 */
	private ScrollPane scrollPane;
	
	/**
	 * True from the moment refresh sends a request until the callback finishes; it blocks
	 * re-entrant refreshes and stops resize from replacing the wait label.
	 */
	private boolean loading = false;
	
	public AppearanceTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController)
	{
		super(ingameScreen, stage, skin, gameController);
	}

	@Override
	protected void afterAddingToStage(Stage stage)
	{
	}
	
	/**
	 * Creates the widgets and the reply handler once; the grids themselves are only built after
	 * data arrives.
	 */
	@Override
	protected void constructTable()
	{
		appearanceViewer = new AppearanceViewer();

		headSelectionBtn = new AppearanceSelectionThumbButton(skin, gameController);
		headSelectionBtn.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
		headSelectionBtn.setPressedColor(Color.YELLOW);
		headSelectionBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				showAppearanceSelector(headFlowGroup, true);
			}
		});
		
		bodySelectionBtn = new AppearanceSelectionThumbButton(skin, gameController);
		bodySelectionBtn.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
		bodySelectionBtn.setPressedColor(Color.YELLOW);
		bodySelectionBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				showAppearanceSelector(bodyFlowGroup, true);
			}
		});
		
		backSelectionBtn = new AppearanceSelectionThumbButton(skin, gameController);
		backSelectionBtn.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
		backSelectionBtn.setPressedColor(Color.YELLOW);
		// The back thumbnail uses the north-facing frame so the back piece is seen from behind.
		backSelectionBtn.getAppearanceViewer().setFrameToDisplay(SpriteFrame.NORTH_STANDING);
		backSelectionBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				showAppearanceSelector(backFlowGroup, false);
			}
		});
		
		// Adding all three buttons to one group makes them mutually exclusive.
		appearanceSectionToggleGroup = new ThumbButtonToggleGroup<AppearanceSelectionThumbButton>();
		appearanceSectionToggleGroup.addButton(headSelectionBtn);
		appearanceSectionToggleGroup.addButton(bodySelectionBtn);
		appearanceSectionToggleGroup.addButton(backSelectionBtn);
		
		selectionTable = new Table(skin);
		selectionTable.add(headSelectionBtn).size(70f).padRight(10f);
		selectionTable.add(bodySelectionBtn).size(70f).padRight(10f);
		selectionTable.add(backSelectionBtn).size(70f);
		
		// Apply turns grey-white and both buttons are disabled before the send, so the same state
		// cannot be submitted twice; edits turn it green again.
		applyBtn = new TextButton("Apply", skin);
		applyBtn.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				
				applyBtn.setDisabled(true);
				applyBtn.setColor(Color.WHITE);
				resetBtn.setDisabled(true);
				
				// The call is loaded straight from the preview viewer, so whatever layers the
				// listeners last wrote are what gets sent.
				gameController.getConnection().getCall(SetAppearanceCall.class).load(appearanceViewer).send();
			}
		});
		
		resetBtn = new TextButton("Reset", skin);
		resetBtn.addListener(new ChangeListener()
		{

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				// Reset discards local edits by fetching the stored appearance again; it does
				// nothing while a fetch is in flight.
				refresh();
			}
			
		});
		
		heroViewTable = new Table(skin);
		heroViewTable.pad(10f);
		heroViewTable.setBackground("translucent-pane");
		
		// One picker per colour value, built once; they stay valid across refreshes because they
		// only read the section fields when clicked.
		colourFlowGroup = new FlowGroup(10f);
		
		for (ColourLookup c : ColourLookup.values())
		{
			final ThumbButton colourPicker = new ThumbButton(skin, "colour-picker");
			// The foreground colour set here is what the listener later reads back as the chosen
			// tint.
			colourPicker.setColor(c.getColor(), Color.WHITE);
			colourPicker.setSize(70f, 70f);
			colourPicker.addListener(new ChangeListener()
			{

				@Override
				public void changed(ChangeEvent event, Actor actor)
				{
					// Only head and body have a branch, so a click while the back section is
					// active changes nothing; the back view also never shows this grid.
					if (appearanceSectionToggleGroup.getActiveButton().equals(headSelectionBtn))
					{
						for (Actor a : headFlowGroup.getChildren())
						{
							if (a instanceof AppearanceSelectionThumbButton)
							{
								AppearanceSelectionThumbButton selectionBtn = (AppearanceSelectionThumbButton)a;
								// Head thumbnails have a single layer, so tint index 0 is the head
								// sprite itself; recolouring every choice keeps the grid matching
								// the colour that will be applied.
								selectionBtn.getAppearanceViewer().getSpriteComp().spriteTints[0] = ((ThumbButton)actor).getForegroundColor();
							}
						}
						
						// Head is layer 3 of the preview, as loaded by the callback.
						appearanceViewer.getSpriteComp().spriteTints[3] = ((ThumbButton)actor).getForegroundColor();
						headSelectionBtn.getAppearanceViewer().getSpriteComp().spriteTints[0] = ((ThumbButton)actor).getForegroundColor();
						
						applyBtn.setColor(Color.GREEN);
						applyBtn.setDisabled(false);
						resetBtn.setDisabled(false);
					}
					else if (appearanceSectionToggleGroup.getActiveButton().equals(bodySelectionBtn))
					{
						for (Actor a : bodyFlowGroup.getChildren())
						{
							if (a instanceof AppearanceSelectionThumbButton)
							{
								AppearanceSelectionThumbButton selectionBtn = (AppearanceSelectionThumbButton)a;
								selectionBtn.getAppearanceViewer().getSpriteComp().spriteTints[0] = ((ThumbButton)actor).getForegroundColor();
							}
						}
						
						// Body is layer 1 of the preview; in body thumbnails index 0 is the body
						// layer and index 1 (skin) keeps its colour.
						appearanceViewer.getSpriteComp().spriteTints[1] = ((ThumbButton)actor).getForegroundColor();
						bodySelectionBtn.getAppearanceViewer().getSpriteComp().spriteTints[0] = ((ThumbButton)actor).getForegroundColor();
						
						applyBtn.setColor(Color.GREEN);
						applyBtn.setDisabled(false);
						resetBtn.setDisabled(false);
					}
				}
				
			});
			
			colourFlowGroup.addActor(colourPicker);
		}

		// Starts with no widget; one is set when a section is first shown.
		scrollPane = new ScrollPane(null, skin, "android");
		// Horizontal scrolling off and vertical on, so the flow groups wrap their thumbnails into
		// rows instead of one long line.
		scrollPane.setScrollingDisabled(true, false);
		
		Runnable callbackRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				// Runs once the appearance reply has filled the callback's component.
				CreatureAppearanceComponent appearanceComp = getAppearanceCallback.creatureAppearanceComp;

				// Array positions set the layer indices every listener writes to later: 0 back, 1
				// body, 2 skin, 3 head; back and skin are drawn untinted here.
				appearanceViewer.load(
						new int[]{appearanceComp.backSprite, appearanceComp.bodySprite, appearanceComp.skinSprite, appearanceComp.headSprite},
						new Color[]{Color.WHITE, appearanceComp.bodyColour.getColor(), Color.WHITE, appearanceComp.headColour.getColor()},
						gameController.getAssetController());

				headSelectionBtn.getAppearanceViewer().load(
						new int[]{appearanceComp.headSprite},
						new Color[]{appearanceComp.headColour.getColor()},
						gameController.getAssetController());
				
				// The body thumbnail draws the skin under the body layer so the body piece is seen
				// on a figure.
				bodySelectionBtn.getAppearanceViewer().load(
						new int[]{appearanceComp.bodySprite, appearanceComp.skinSprite},
						new Color[]{appearanceComp.bodyColour.getColor(), appearanceComp.skinColour.getColor()},
						gameController.getAssetController());
				
				backSelectionBtn.getAppearanceViewer().load(
						new int[]{appearanceComp.backSprite},
						new Color[]{appearanceComp.backColour.getColor()},
						gameController.getAssetController());
				
				// Head appearances
				ThumbButtonToggleGroup<AppearanceSelectionThumbButton> headAppearanceSectionToggleGroup = new ThumbButtonToggleGroup<AppearanceSelectionThumbButton>();
				
				// A fresh grid and toggle group per reply, so choices from an earlier reply are
				// dropped along with their selection state.
				headFlowGroup = new FlowGroup(10f);
				
				ChangeListener headChangeListener = new ChangeListener()
				{
					@Override
					public void changed(ChangeEvent event, Actor actor)
					{
						if (actor instanceof AppearanceSelectionThumbButton)
						{
							AppearanceSelectionThumbButton selectionThumbBtn = (AppearanceSelectionThumbButton)actor;

							// Copies the chosen thumbnail into the head section button so the
							// section thumbnail follows the choice.
							headSelectionBtn.getAppearanceViewer().load(selectionThumbBtn.getAppearanceViewer(), gameController);
							appearanceViewer.getSpriteNumbers()[3] = selectionThumbBtn.getAppearanceViewer().getSpriteNumbers()[0];
							// A sprite number of -1 marks an empty choice, handled by clearing the
							// preview layer so nothing is drawn there.
							if (selectionThumbBtn.getAppearanceViewer().getSpriteNumbers()[0] == -1)
								appearanceViewer.getSpriteComp().spriteLayers[3] = null;
							else
							{
								// Only the south standing frame of the sheet is placed in the
								// layer, which is the single frame the preview shows.
								appearanceViewer.getSpriteComp().spriteLayers[3] = gameController.getAssetController()
										.getSpriteSheet(selectionThumbBtn.getAppearanceViewer().getSpriteNumbers()[0])
										[SpriteFrame.SOUTH_STANDING.frame];
								appearanceViewer.getSpriteComp().spriteTints[3] = selectionThumbBtn.getAppearanceViewer().getSpriteTints()[0];
							}
							
							applyBtn.setColor(Color.GREEN);
							applyBtn.setDisabled(false);
							resetBtn.setDisabled(false);
						}
					}
				};

				// Player vocation, gender and stats filter which choices are offered below.
				Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
				CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(playerEntity);
				StatsComponent statsComp = componentRetriever.STATS.get(playerEntity);
				
				for (HeadAppearance headAppearance : HeadAppearance.values())
				{
					// A head is offered when its vocation and gender are NONE or equal the
					// player's, and its level does not exceed the player's; a level 10 head is
					// hidden at player level 5.
					if ((headAppearance.vocation == Vocation.NONE || headAppearance.vocation == creatureDataComp.vocation) &&
							(headAppearance.gender == Gender.NONE || headAppearance.gender == creatureDataComp.gender) &&
							headAppearance.level <= statsComp.level)
					{
						AppearanceSelectionThumbButton appearanceSelectionThumbBtn = new AppearanceSelectionThumbButton(skin, gameController);

						appearanceSelectionThumbBtn.getAppearanceViewer().load(new int[]{headAppearance.sprite},
								new Color[]{appearanceComp.headColour.getColor()},
								gameController.getAssetController());

						appearanceSelectionThumbBtn.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
						appearanceSelectionThumbBtn.setPressedColor(Color.YELLOW);
						appearanceSelectionThumbBtn.addListener(headChangeListener);
						appearanceSelectionThumbBtn.setSize(70f, 70f);

						headAppearanceSectionToggleGroup.addButton(appearanceSelectionThumbBtn);
						headFlowGroup.addActor(appearanceSelectionThumbBtn);

						// Marks the grid entry that matches the stored head, so the current choice
						// starts highlighted.
						if (appearanceComp.headSprite == headAppearance.sprite)
							headAppearanceSectionToggleGroup.setActiveButton(appearanceSelectionThumbBtn);
					}
				}

				// Body appearances
				ThumbButtonToggleGroup<AppearanceSelectionThumbButton> bodyAppearanceSectionToggleGroup = new ThumbButtonToggleGroup<AppearanceSelectionThumbButton>();
				
				bodyFlowGroup = new FlowGroup(10f);

				// Unlike head and back, there is no -1 branch, so every body choice loads a sprite
				// sheet, and the layer keeps its current tint.
				ChangeListener bodyChangeListener = new ChangeListener()
				{
					@Override
					public void changed(ChangeEvent event, Actor actor)
					{
						if (actor instanceof AppearanceSelectionThumbButton)
						{
							AppearanceSelectionThumbButton selectionThumbBtn = (AppearanceSelectionThumbButton)actor;

							bodySelectionBtn.getAppearanceViewer().load(selectionThumbBtn.getAppearanceViewer(), gameController);
							appearanceViewer.getSpriteNumbers()[1] = selectionThumbBtn.getAppearanceViewer().getSpriteNumbers()[0];
							appearanceViewer.getSpriteComp().spriteLayers[1] = gameController.getAssetController()
									.getSpriteSheet(selectionThumbBtn.getAppearanceViewer().getSpriteNumbers()[0])
									[SpriteFrame.SOUTH_STANDING.frame];
							
							applyBtn.setColor(Color.GREEN);
							applyBtn.setDisabled(false);
							resetBtn.setDisabled(false);
						}
					}
				};
				
				for (BodyAppearance bodyAppearance : BodyAppearance.values())
				{
					// Body choices are filtered by vocation and gender only, with no level
					// requirement.
					if ((bodyAppearance.vocation == Vocation.NONE || bodyAppearance.vocation == creatureDataComp.vocation) &&
							(bodyAppearance.gender == Gender.NONE || bodyAppearance.gender == creatureDataComp.gender))
					{
						AppearanceSelectionThumbButton appearanceSelectionThumbBtn = new AppearanceSelectionThumbButton(skin, gameController);

						// Every body thumbnail uses the default skin sprite with the stored skin
						// colour, whatever skin the hero has.
						appearanceSelectionThumbBtn.getAppearanceViewer().load(new int[]{bodyAppearance.sprite, SkinAppearance.DEFAULT.sprite},
								new Color[]{appearanceComp.bodyColour.getColor(), appearanceComp.skinColour.getColor()},
								gameController.getAssetController());
						appearanceSelectionThumbBtn.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
						appearanceSelectionThumbBtn.setPressedColor(Color.YELLOW);
						appearanceSelectionThumbBtn.addListener(bodyChangeListener);
						appearanceSelectionThumbBtn.setSize(70f, 70f);

						bodyAppearanceSectionToggleGroup.addButton(appearanceSelectionThumbBtn);
						bodyFlowGroup.addActor(appearanceSelectionThumbBtn);

						if (appearanceComp.bodySprite == bodyAppearance.sprite)
							bodyAppearanceSectionToggleGroup.setActiveButton(appearanceSelectionThumbBtn);
					}
				}

				// Back appearances
				ThumbButtonToggleGroup<AppearanceSelectionThumbButton> backAppearanceSectionToggleGroup = new ThumbButtonToggleGroup<AppearanceSelectionThumbButton>();
				
				backFlowGroup = new FlowGroup(10f);

				ChangeListener backChangeListener = new ChangeListener()
				{
					@Override
					public void changed(ChangeEvent event, Actor actor)
					{
						if (actor instanceof AppearanceSelectionThumbButton)
						{
							AppearanceSelectionThumbButton selectionThumbBtn = (AppearanceSelectionThumbButton)actor;
							
							// Same steps as the head listener, but on preview layer 0.
							backSelectionBtn.getAppearanceViewer().load(selectionThumbBtn.getAppearanceViewer(), gameController);
							appearanceViewer.getSpriteNumbers()[0] = selectionThumbBtn.getAppearanceViewer().getSpriteNumbers()[0];
							if (selectionThumbBtn.getAppearanceViewer().getSpriteNumbers()[0] == -1)
								appearanceViewer.getSpriteComp().spriteLayers[0] = null;
							else
							{
								appearanceViewer.getSpriteComp().spriteLayers[0] = gameController.getAssetController()
										.getSpriteSheet(selectionThumbBtn.getAppearanceViewer().getSpriteNumbers()[0])
										[SpriteFrame.SOUTH_STANDING.frame];
								appearanceViewer.getSpriteComp().spriteTints[0] = selectionThumbBtn.getAppearanceViewer().getSpriteTints()[0];
							}
							
							applyBtn.setColor(Color.GREEN);
							applyBtn.setDisabled(false);
							resetBtn.setDisabled(false);
						}
					}
				};
				
				for (BackAppearance backAppearance : BackAppearance.values())
				{
					// Back choices have no gender test but must meet the level and each of melee,
					// defence, magic and distance; one stat below its requirement hides the
					// choice.
					if ((backAppearance.vocation == Vocation.NONE || backAppearance.vocation == creatureDataComp.vocation) &&
							backAppearance.level <= statsComp.level &&
							backAppearance.melee <= statsComp.melee && backAppearance.defence <= statsComp.defence &&
							backAppearance.magic <= statsComp.magic && backAppearance.distance <= statsComp.distance)
					{
						AppearanceSelectionThumbButton appearanceSelectionThumbBtn = new AppearanceSelectionThumbButton(skin, gameController);
						
						appearanceSelectionThumbBtn.getAppearanceViewer().setFrameToDisplay(SpriteFrame.NORTH_STANDING);
						appearanceSelectionThumbBtn.getAppearanceViewer().load(new int[]{backAppearance.sprite},
								new Color[]{appearanceComp.backColour.getColor()},
								gameController.getAssetController());
						appearanceSelectionThumbBtn.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
						appearanceSelectionThumbBtn.setPressedColor(Color.YELLOW);
						appearanceSelectionThumbBtn.addListener(backChangeListener);
						appearanceSelectionThumbBtn.setSize(70f, 70f);

						backAppearanceSectionToggleGroup.addButton(appearanceSelectionThumbBtn);
						backFlowGroup.addActor(appearanceSelectionThumbBtn);

						if (appearanceComp.backSprite == backAppearance.sprite)
							backAppearanceSectionToggleGroup.setActiveButton(appearanceSelectionThumbBtn);
					}
				}

				// Puts the new grid for the active section in the scroll pane, since the pane
				// still holds the grid from before the reply.
				if (appearanceSectionToggleGroup.getActiveButton().equals(headSelectionBtn))
					showAppearanceSelector(headFlowGroup, true);
				else if (appearanceSectionToggleGroup.getActiveButton().equals(bodySelectionBtn))
					showAppearanceSelector(bodyFlowGroup, true);
				else if (appearanceSectionToggleGroup.getActiveButton().equals(backSelectionBtn))
					showAppearanceSelector(backFlowGroup, false);
				
				// Replaces the wait label with the real layout; landscape when wider than tall.
				layout(getWidth() > getHeight());

				// Cleared last, so a resize during the rebuild cannot lay out a half-filled tab.
				loading = false;
			}
			
		};

		// Bound to the hero id from the ingame screen; nothing is requested until refresh calls
		// send.
		getAppearanceCallback = new GetAppearanceCallback().load(ingameScreen.getHeroId(), callbackRunnable);
		getAppearanceCallback.init(gameController, null);

		// Sets an active section before any reply, since the runnable and the colour pickers both
		// read the active button.
		appearanceSectionToggleGroup.selectFirstButton();
	}
	
	/**
	 * Builds a new wrapper table on each call and moves the given grid, and the colour grid when
	 * asked, into it; adding an actor to a scene2d table removes it from its former parent, so the
	 * colour grid is shared between sections.
	 */
	private void showAppearanceSelector(FlowGroup horizontalFlowGroup, boolean colourSelector)
	{
		Table table = new Table();
		table.top();
		
		table.add(new Label("Appearances", skin)).left();
		table.row();
		table.add(horizontalFlowGroup).expandX().fillX().padTop(10f);
		
		if (colourSelector)
		{
			table.row();
			table.add(new Label("Colours", skin)).padTop(10f).left();
			table.row();
			table.add(colourFlowGroup).expandX().fillX().padTop(10f);
		}
		
		scrollPane.setWidget(table);
	}
	
	/**
	 * Rebuilds the tab from scratch for one orientation; called only when no fetch is pending.
	 */
	private void layout(boolean horizontal)
	{
		// Removes everything, including the wait label and the previous arrangement.
		clear();
		
		// Landscape, for example 800 by 480: a column with the section buttons, a 200-pixel
		// preview and stacked Apply and Reset sits beside the scroll pane. Portrait puts a
		// 70-pixel preview next to the buttons and the pane below.
		if (horizontal)
		{
			// The section buttons are re-added each time so their cells match the newly built
			// layout.
			selectionTable.clear();
			selectionTable.add(headSelectionBtn).size(70f).padRight(10f);
			selectionTable.add(bodySelectionBtn).size(70f).padRight(10f);
			selectionTable.add(backSelectionBtn).size(70f);
			
			heroViewTable.clear();
			heroViewTable.add(selectionTable);
			heroViewTable.row();
			heroViewTable.add(appearanceViewer).size(200f).expand();
			heroViewTable.row();
			heroViewTable.add(applyBtn).height(50f).expandX().fillX();
			heroViewTable.row();
			heroViewTable.add(resetBtn).height(50f).padTop(10f).expandX().fillX();
			
			add(heroViewTable).expandY().fillY();
			add(scrollPane).expand().fill().padLeft(10f);
		}
		else
		{
			selectionTable.clear();
			selectionTable.add(headSelectionBtn).size(70f).padRight(10f);
			selectionTable.add(bodySelectionBtn).size(70f).padRight(10f);
			selectionTable.add(backSelectionBtn).size(70f);
			
			Table buttonTable = new Table();
			
			buttonTable.add(applyBtn).height(50f).expandX().fillX();
			buttonTable.add(resetBtn).height(50f).padLeft(10f).expandX().fillX();
			
			Table leftTable = new Table();
			leftTable.add(selectionTable);
			
			heroViewTable.clear();
			heroViewTable.add(leftTable);
			heroViewTable.add(appearanceViewer).size(70f).expand().row();
			// Spans both columns above so the two buttons share the full width.
			heroViewTable.add(buttonTable).padTop(10f).expandX().fillX().colspan(2);
			
			add(heroViewTable).expandX().fillX().row();
			add(scrollPane).expand().fill().padTop(10f);
		}
	}

	@Override
	public void resize(int width, int height)
	{
		// While loading the tab only holds the wait label, and laying out then would swap it for
		// widgets still being rebuilt.
		if (!loading)
			layout(width > height);
	}

	@Override
	public void refresh()
	{
		if (!loading)
		{
			// Set before sending so a second Reset or refresh before the reply arrives is ignored.
			loading = true;

			clear();
			add(new Label("Please wait...", skin));
			
			// Edits cannot be applied or reset while the stored appearance is reloading; the
			// callback's rebuild discards them.
			applyBtn.setDisabled(true);
			applyBtn.setColor(Color.WHITE);
			resetBtn.setDisabled(true);
			
			getAppearanceCallback.send();
		}
	}
}
