/*
 * Builds the in-game "Target" panel that shows a creature's name, its appearance and any non-zero
 * elemental resists. constructTable lays out the header, centre and footer once, and it pre-builds
 * one icon-and-name row plus a percentage label for each of the eight elements. setContextTarget
 * fills in the name and sprite straight away and sends a GetTargetNpcDetailsCallback request. load
 * takes a callback's resist values and rebuilds the resist list, reusing the pre-built actors. The
 * Close button and the back action both hand control back to the Android game table.
 */
package com.welnolia.mirage.client.screen.ingame.table;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetTargetNpcDetailsCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.AppearanceViewer;
import com.welnolia.mirage.client.type.ElementalType;

public class AndroidNpcDetailsTable extends AbstractGameTable{

	/**
	 * Middle section holding the name, the appearance viewer and the resist list; it is filled
	 * once in constructTable.
	 */
	private Table centreTable;
	
	private AppearanceViewer appearanceViewer;
	private Label creatureNameLabel;
	private TextButton closeButton;
	
	/**
	 * One "Resists" heading shared by every load call; load adds it above the first non-zero
	 * resist.
	 */
	private Label resistsLabel;
	private Table resistsTable;
	/**
	 * Each element has a label table (icon plus name), built once, and a percentage label whose
	 * text and colour load rewrites.
	 */
	private Table physicalLabelTable;
	private Label physicalPercentageLabel;
	private Table fireLabelTable;
	private Label firePercentageLabel;
	private Table energyLabelTable;
	private Label energyPercentageLabel;
	private Table poisonLabelTable;
	private Label poisonPercentageLabel;
	private Table iceLabelTable;
	private Label icePercentageLabel;
	private Table deathLabelTable;
	private Label deathPercentageLabel;
	private Table holyLabelTable;
	private Label holyPercentageLabel;
	private Table manaResistLabelTable;
	private Label manaResistPercentageLabel;
	
	public AndroidNpcDetailsTable(IngameScreen screen, Stage stage, Skin skin, GameController gameController) {
		super(screen, stage, skin, gameController);
	}
	
	@Override
	protected void constructTable() {
		// The root table stacks three rows: header, centre and footer.
		setBackground("translucent-pane");
		//Add header
		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10f);
		// The header stretches across the full width, and row() makes the next add go below it.
		add(headerTable).expandX().fillX();
		row();
			Label label = new Label("Target", skin);
			label.setColor(Color.YELLOW);
			headerTable.add(label);

		//Add centre table and its contents - Creature name, appearance and resists if any
		centreTable = new Table(skin);
		centreTable.setBackground("translucent-pane");
		centreTable.pad(10f);
		// The centre cell takes the spare space and is at least 150 wide, so the panel keeps its
		// width when the name is short or there are no resists.
		add(centreTable).minWidth(150f).expand();
		row();
			creatureNameLabel = new Label("", skin);
			appearanceViewer = new AppearanceViewer();
			resistsLabel = new Label("Resists", skin);
			resistsLabel.setColor(Color.YELLOW);
			// Left empty here; only load puts rows into it.
			resistsTable = new Table();
		
		//Add footer
		Table buttonTable = new Table(skin);
		buttonTable.setBackground("translucent-pane");
		buttonTable.pad(10f);
		// The footer is the last row, so no row() follows it.
		add(buttonTable).expandX().fillX();
		
		closeButton = new TextButton("Close", skin);
		// Close goes through backPressed so that clicking it and pressing back do the same thing.
		closeButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backPressed();
			}
		});
		buttonTable.add(closeButton).size(180f, 60f).expandX().left();
		
		//Center composition
		centreTable.add(creatureNameLabel).padBottom(5f);
		centreTable.row();
			centreTable.add(appearanceViewer).size(100f).padBottom(5f);
		centreTable.row();
			centreTable.add(resistsTable);
		
		//Create resist sub-tables
		Image physicalImage = new Image(gameController.getAssetController().getElementIcon(ElementalType.PHYSICAL));
		Label physicalLabel = new Label("Physical", skin);
		physicalLabelTable = new Table();
		physicalLabelTable.add(physicalImage).size(16f).padRight(5f);
		physicalLabelTable.add(physicalLabel).expandX().fillX();
		physicalPercentageLabel = new Label("", skin);
		
		Image fireImage = new Image(gameController.getAssetController().getElementIcon(ElementalType.FIRE));
		Label fireLabel = new Label("Fire", skin);
		fireLabelTable = new Table();
		fireLabelTable.add(fireImage).size(16f).padRight(5f);
		fireLabelTable.add(fireLabel).expandX().fillX();
		firePercentageLabel = new Label("", skin);
		
		Image energyImage = new Image(gameController.getAssetController().getElementIcon(ElementalType.ENERGY));
		Label energyLabel = new Label("Energy", skin);
		energyLabelTable = new Table();
		energyLabelTable.add(energyImage).size(16f).padRight(5f);
		energyLabelTable.add(energyLabel).expandX().fillX();
		energyPercentageLabel = new Label("", skin);
		
		Image poisonImage = new Image(gameController.getAssetController().getElementIcon(ElementalType.POISON));
		Label poisonLabel = new Label("Poison", skin);
		poisonLabelTable = new Table();
		poisonLabelTable.add(poisonImage).size(16f).padRight(5f);
		poisonLabelTable.add(poisonLabel).expandX().fillX();
		poisonPercentageLabel = new Label("", skin);
		
		Image iceImage = new Image(gameController.getAssetController().getElementIcon(ElementalType.ICE));
		Label iceLabel = new Label("Ice", skin);
		iceLabelTable = new Table();
		iceLabelTable.add(iceImage).size(16f).padRight(5f);
		iceLabelTable.add(iceLabel).expandX().fillX();
		icePercentageLabel = new Label("", skin);
		
		Image deathImage = new Image(gameController.getAssetController().getElementIcon(ElementalType.DEATH));
		Label deathLabel = new Label("Death", skin);
		deathLabelTable = new Table();
		deathLabelTable.add(deathImage).size(16f).padRight(5f);
		deathLabelTable.add(deathLabel).expandX().fillX();
		deathPercentageLabel = new Label("", skin);
		
		Image holyImage = new Image(gameController.getAssetController().getElementIcon(ElementalType.HOLY));
		Label holyLabel = new Label("Holy", skin);
		holyLabelTable = new Table();
		holyLabelTable.add(holyImage).size(16f).padRight(5f);
		holyLabelTable.add(holyLabel).expandX().fillX();
		holyPercentageLabel = new Label("", skin);
		
		Image manaResistImage = new Image(gameController.getAssetController().getElementIcon(ElementalType.MANA));
		Label manaResistLabel = new Label("Mana", skin);
		manaResistLabelTable = new Table();
		manaResistLabelTable.add(manaResistImage).size(16f).padRight(5f);
		manaResistLabelTable.add(manaResistLabel).expandX().fillX();
		manaResistPercentageLabel = new Label("", skin);
	}

	/**
	 * Rebuilds the resist list from the callback's eight resist fields, in a fixed order:
	 * physical, fire, energy, poison, ice, death, holy, mana. Only non-zero values get a row.
	 * Returns this so the caller can chain calls.
	 */
	public AndroidNpcDetailsTable load(GetTargetNpcDetailsCallback callback) {
		// Removes the last target's rows. The same label actors are added again below, so nothing
		// is rebuilt on each load.
		resistsTable.clear();
		// Keeps the heading to one, placed only before the first non-zero resist. If all eight
		// values are 0, the list stays empty and no heading is shown.
		boolean resistsLabelAdded = false;
		if (callback.physicalResist != 0f) {
			if (!resistsLabelAdded) {
				// Spans both columns so the heading sits above the name and percentage pair.
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				resistsLabelAdded = true;
			}
			
			// A negative resist shows green and a positive one red. For example, -15 shows green
			// and 30 shows red.
			if (callback.physicalResist < 0)
				physicalPercentageLabel.setColor(Color.GREEN);
			else
				physicalPercentageLabel.setColor(Color.RED);
			// Float concatenation prints the decimal part, so 25f shows as "25.0%" and -12.5f as
			// "-12.5%".
			physicalPercentageLabel.setText(callback.physicalResist + "%");
			// The name is right-aligned and the percentage left-aligned, so the two columns meet
			// in the middle with a 20 gap.
			resistsTable.add(physicalLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(physicalPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			// Ends the row so the next resist starts below it, 10 lower.
			resistsTable.row().padTop(10f);
		}
		if (callback.fireResist != 0f) {
			if (!resistsLabelAdded) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				resistsLabelAdded = true;
			}
			
			if (callback.fireResist < 0)
				firePercentageLabel.setColor(Color.GREEN);
			else
				firePercentageLabel.setColor(Color.RED);
			firePercentageLabel.setText(callback.fireResist + "%");
			resistsTable.add(fireLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(firePercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		if (callback.energyResist != 0f) {
			if (!resistsLabelAdded) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				resistsLabelAdded = true;
			}
			
			if (callback.energyResist < 0)
				energyPercentageLabel.setColor(Color.GREEN);
			else
				energyPercentageLabel.setColor(Color.RED);
			energyPercentageLabel.setText(callback.energyResist + "%");
			resistsTable.add(energyLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(energyPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		if (callback.poisonResist != 0f) {
			if (!resistsLabelAdded) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				resistsLabelAdded = true;
			}
			
			if (callback.poisonResist < 0)
				poisonPercentageLabel.setColor(Color.GREEN);
			else
				poisonPercentageLabel.setColor(Color.RED);
			poisonPercentageLabel.setText(callback.poisonResist + "%");
			resistsTable.add(poisonLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(poisonPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		if (callback.iceResist != 0f) {
			if (!resistsLabelAdded) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				resistsLabelAdded = true;
			}
			
			if (callback.iceResist < 0)
				icePercentageLabel.setColor(Color.GREEN);
			else
				icePercentageLabel.setColor(Color.RED);
			icePercentageLabel.setText(callback.iceResist + "%");
			resistsTable.add(iceLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(icePercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		if (callback.deathResist != 0f) {
			if (!resistsLabelAdded) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				resistsLabelAdded = true;
			}
			
			if (callback.deathResist < 0)
				deathPercentageLabel.setColor(Color.GREEN);
			else
				deathPercentageLabel.setColor(Color.RED);
			deathPercentageLabel.setText(callback.deathResist + "%");
			resistsTable.add(deathLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(deathPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		if (callback.holyResist != 0f) {
			if (!resistsLabelAdded) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				resistsLabelAdded = true;
			}
			
			if (callback.holyResist < 0)
				holyPercentageLabel.setColor(Color.GREEN);
			else
				holyPercentageLabel.setColor(Color.RED);
			holyPercentageLabel.setText(callback.holyResist + "%");
			resistsTable.add(holyLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(holyPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		// Mana is the last check, so after it the heading flag is no longer read.
		if (callback.manaResist != 0f) {
			if (!resistsLabelAdded) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
			}
			
			if (callback.manaResist < 0)
				manaResistPercentageLabel.setColor(Color.GREEN);
			else
				manaResistPercentageLabel.setColor(Color.RED);
			manaResistPercentageLabel.setText(callback.manaResist + "%");
			resistsTable.add(manaResistLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(manaResistPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		
		return this;
	}
	
	/**
	 * Shows a new target at once from its local entity components, then asks the connection for
	 * its details. The resist list is not touched here, so the old rows stay until load runs
	 * again.
	 */
	public void setContextTarget(Entity entity) {
		// The entity is expected to have a creature data component; its name and the data passed
		// to the request both come from it.
		CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(entity);
		creatureNameLabel.setText(creatureDataComp.name);
		appearanceViewer.configure(componentRetriever.SPRITE.get(entity));
		// The name colour is reset to white each time a target is set.
		creatureNameLabel.setColor(Color.WHITE);
		
		//Retrieve the target's details
		gameController.getConnection().getCallback(GetTargetNpcDetailsCallback.class).load(creatureDataComp).send();
	}
	
	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		
	}

	@Override
	public boolean processKeyDown(int keyCode) {
		return false;
	}

	@Override
	public void backPressed() {
		// Closing the panel makes the Android game table the active one again.
		ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
	}

}
