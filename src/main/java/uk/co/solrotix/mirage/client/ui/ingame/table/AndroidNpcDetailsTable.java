/*
 * Builds and fills an in-game panel that shows a targeted creature's name, its appearance and
 * whichever of its elemental resistances are nonzero. constructTable lays out three parts once: a
 * title bar, a centre area and a close bar. It also pre-builds an icon-and-name table and a
 * percentage label for each of eight elements, without attaching any of them. setContextTarget
 * fills in the name and appearance from the entity's components and sends a GetNpcDetailsCallback
 * action carrying the creature id. load takes a GetNpcDetailsResponse and rebuilds the resist rows
 * from the pre-built widgets. Both the close button and processKeyDown lead to backPressed, which
 * switches the screen back to the main game table.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table;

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

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.component.AppearanceViewer;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.gettargetnpc.GetNpcDetailsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.gettargetnpc.GetNpcDetailsResponse;
import uk.co.solrotix.mirage.shared.statics.ElementalType;

public class AndroidNpcDetailsTable extends AbstractGameTable {
	
	private Label creatureNameLabel;
	private AppearanceViewer appearanceViewer;
	private Label resistsLabel;
	/**
	 * Emptied and refilled on every load. It holds the optional two-column Resists header and one
	 * row for each nonzero element.
	 */
	private Table resistsTable;
	private TextButton closeButton;
	private Table centreTable;

	/**
	 * One name cell per element, a 16-pixel icon plus a name. Each is built once in constructTable
	 * and re-attached to resistsTable by load whenever that element's resist is nonzero.
	 */
	private Table fireLabelTable;
	private Table energyLabelTable;
	private Table physicalLabelTable;
	private Table poisonLabelTable;
	private Table iceLabelTable;
	private Table deathLabelTable;
	private Table holyLabelTable;
	private Table manaResistLabelTable;
	
	/**
	 * Value cells paired with the tables above. load overwrites their text and colour each time it
	 * shows them, so a detached label keeps its last text and colour.
	 */
	private Label firePercentageLabel;
	private Label energyPercentageLabel;
	private Label physicalPercentageLabel;
	private Label poisonPercentageLabel;
	private Label icePercentageLabel;
	private Label deathPercentageLabel;
	private Label holyPercentageLabel;
	private Label manaResistPercentageLabel;

	public AndroidNpcDetailsTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
		super(ingameScreen, stage, skin, mirageGame);
	}

	@Override
	protected void constructTable() {
		
		this.setBackground("translucent-pane-borderless");

		
		Table titleTable = new Table(skin);
		titleTable.setBackground("translucent-pane-bottom-border");
		titleTable.pad(10f);
		
		// The panel stacks three rows: title bar, centre area and close bar. Each row() call ends
		// one of them.
		this.add(titleTable).expandX().fillX();
		this.row();

		Label targetLabel = new Label("Target", skin);
		targetLabel.setColor(Color.YELLOW);
		titleTable.add(targetLabel);
		
		//MAIN
		centreTable = new Table(skin);
		centreTable.setBackground("translucent-pane");
		centreTable.pad(10f);
		// expand lets the centre area take the spare space between the two bars. minWidth keeps it
		// at least 150 wide even when the name and the resists are short.
		this.add(centreTable).minWidth(150f).expand();
		
		this.row();
		
		this.creatureNameLabel = new Label("", skin);
		
		this.appearanceViewer = new AppearanceViewer();

		// Created once here but placed only by load, as a header spanning both columns above the
		// first resist row.
		this.resistsLabel = new Label("Resists", skin);
		this.resistsLabel.setColor(Color.YELLOW);
		
		// Built without a skin because it only hosts other actors. All of its contents come from
		// load.
		resistsTable  = new Table();
		
		Table closeTable = new Table(skin);
		closeTable.setBackground("translucent-pane-top-border");
		closeTable.pad(10f);
		this.add(closeTable).expandX().fillX();
		
		closeButton = new TextButton("Close", skin);
		// Clicking Close takes the same path as the key handler, through backPressed.
		closeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backPressed();
			}
		});
		closeTable.add(closeButton).size(180f, 60f).expandX().left();
		
		//assemble main
		centreTable.add(creatureNameLabel).padBottom(5f);
		centreTable.row();
		centreTable.add(appearanceViewer).size(100f).padBottom(5f);
		centreTable.row();
		centreTable.add(resistsTable);
		
		//static bits
		Image physicalIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.PHYSICAL));
		Label physicalLabel = new Label("Physical", skin);
		physicalLabelTable = new Table();
		physicalLabelTable.add(physicalIcon).size(16f).padRight(5f);
		physicalLabelTable.add(physicalLabel).expandX().fillX();
		physicalPercentageLabel = new Label("", skin);
		
		Image fireIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.FIRE));
		Label fireLabel = new Label("Fire", skin);
		fireLabelTable = new Table();
		fireLabelTable.add(fireIcon).size(16f).padRight(5f);
		fireLabelTable.add(fireLabel).expandX().fillX();
		firePercentageLabel = new Label("", skin);
		
		Image energyIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.ENERGY));
		Label energyLabel = new Label("Energy", skin);
		energyLabelTable = new Table();
		energyLabelTable.add(energyIcon).size(16f).padRight(5f);
		energyLabelTable.add(energyLabel).expandX().fillX();
		energyPercentageLabel = new Label("", skin);

		
		Image poisonIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.POISON));
		// Poison is labelled Nature for the player, while its icon still comes from
		// ElementalType.POISON.
		Label poisonLabel = new Label("Nature", skin);
		poisonLabelTable = new Table();
		poisonLabelTable.add(poisonIcon).size(16f).padRight(5f);
		poisonLabelTable.add(poisonLabel).expandX().fillX();
		poisonPercentageLabel = new Label("", skin);
		
		Image iceIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.ICE));
		Label iceLabel = new Label("Ice", skin);
		iceLabelTable = new Table();
		iceLabelTable.add(iceIcon).size(16f).padRight(5f);
		iceLabelTable.add(iceLabel).expandX().fillX();
		icePercentageLabel = new Label("", skin);
		
		Image deathIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.DEATH));
		Label deathLabel = new Label("Death", skin);
		deathLabelTable = new Table();
		deathLabelTable.add(deathIcon).size(16f).padRight(5f);
		deathLabelTable.add(deathLabel).expandX().fillX();
		deathPercentageLabel = new Label("", skin);
		
		Image holyIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.HOLY));
		Label holyLabel = new Label("Holy", skin);
		holyLabelTable = new Table();
		holyLabelTable.add(holyIcon).size(16f).padRight(5f);
		holyLabelTable.add(holyLabel).expandX().fillX();
		holyPercentageLabel = new Label("", skin);
		
		Image manaIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.MANA));
		Label manaLabel = new Label("Mana", skin);
		manaResistLabelTable = new Table();
		manaResistLabelTable.add(manaIcon).size(16f).padRight(5f);
		manaResistLabelTable.add(manaLabel).expandX().fillX();
		manaResistPercentageLabel = new Label("", skin);

	}
	
	/**
	 * Rebuilds resistsTable from the response and returns this table. Elements are checked in a
	 * fixed order: physical, fire, energy, poison, ice, death, holy, mana. Any value exactly equal
	 * to zero is skipped. For example, physical 0, fire 25 and all others 0 give the Resists
	 * header row and then a single Fire row, whose value label reads the fire value followed by %
	 * in red. If every value is zero, the grid stays empty and no header is shown.
	 */
	public AndroidNpcDetailsTable load(GetNpcDetailsResponse response) {
		
		//clear existing resists
		resistsTable.clear();
		
		// Makes sure the header is added only once, just before whichever element is the first
		// nonzero one.
		boolean shownResists = false;
		
		if(response.getPhysicalResist() != 0f) {
			if(!shownResists) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				shownResists = true;
			}
			
			// Negative values are shown in green and positive values in red. The colour is set
			// every time because the label is reused across loads.
			if(response.getPhysicalResist() < 0f)
				physicalPercentageLabel.setColor(Color.GREEN);
			else
				physicalPercentageLabel.setColor(Color.RED);
			physicalPercentageLabel.setText(response.getPhysicalResist() + "%");
			// The name cell is right-aligned and the value cell left-aligned so the two columns
			// meet in the middle. row() with padTop then spaces out the next row.
			resistsTable.add(physicalLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(physicalPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
			
		}
		if(response.getFireResist() != 0f) {
			if(!shownResists) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				shownResists = true;
			}
			
			if(response.getFireResist() < 0f)
				firePercentageLabel.setColor(Color.GREEN);
			else
				firePercentageLabel.setColor(Color.RED);
			firePercentageLabel.setText(response.getFireResist() + "%");
			resistsTable.add(fireLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(firePercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		if(response.getEnergyResist() != 0f) {
			if(!shownResists) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				shownResists = true;
			}
	
			if(response.getEnergyResist() < 0f)
				energyPercentageLabel.setColor(Color.GREEN);
			else
				energyPercentageLabel.setColor(Color.RED);
			energyPercentageLabel.setText(response.getEnergyResist() + "%");
			resistsTable.add(energyLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(energyPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		if(response.getPoisonResist() != 0f) {
			if(!shownResists) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				shownResists = true;
			}
	
			if(response.getPoisonResist() < 0f)
				poisonPercentageLabel.setColor(Color.GREEN);
			else
				poisonPercentageLabel.setColor(Color.RED);
			poisonPercentageLabel.setText(response.getPoisonResist() + "%");
			resistsTable.add(poisonLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(poisonPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		if(response.getIceResist() != 0f) {
			if(!shownResists) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				shownResists = true;
			}
	
			if(response.getIceResist() < 0f)
				icePercentageLabel.setColor(Color.GREEN);
			else
				icePercentageLabel.setColor(Color.RED);
			icePercentageLabel.setText(response.getIceResist() + "%");
			resistsTable.add(iceLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(icePercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		if(response.getDeathResist() != 0f) {
			if(!shownResists) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				shownResists = true;
			}
	
			if(response.getDeathResist() < 0f)
				deathPercentageLabel.setColor(Color.GREEN);
			else
				deathPercentageLabel.setColor(Color.RED);
			deathPercentageLabel.setText(response.getDeathResist() + "%");
			resistsTable.add(deathLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(deathPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		if(response.getHolyResist() != 0f) {
			if(!shownResists) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				shownResists = true;
			}
	
			if(response.getHolyResist() < 0f)
				holyPercentageLabel.setColor(Color.GREEN);
			else
				holyPercentageLabel.setColor(Color.RED);
			holyPercentageLabel.setText(response.getHolyResist() + "%");
			resistsTable.add(holyLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(holyPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		if(response.getManaResist() != 0f) {
			if(!shownResists) {
				resistsTable.add(resistsLabel).colspan(2);
				resistsTable.row().padTop(10f);
				shownResists = true;
			}
	
			if(response.getManaResist() < 0f)
				manaResistPercentageLabel.setColor(Color.GREEN);
			else
				manaResistPercentageLabel.setColor(Color.RED);
			manaResistPercentageLabel.setText(response.getManaResist() + "%");
			resistsTable.add(manaResistLabelTable).align(Align.right).padLeft(10f);
			resistsTable.add(manaResistPercentageLabel).align(Align.left).padLeft(20f).padRight(10f);
			resistsTable.row().padTop(10f);
		}
		
		// Returning the instance lets a caller load the table and pass it on in one expression.
		return this;
	}

	/**
	 * Fills in what the entity already holds and requests the rest through the game's Connection.
	 * The resist grid keeps its previous rows until load is called again.
	 */
	public void setContextTarget(Entity entity) {

		CreatureDataComponent creatureDataComponent = componentRetriever.CREATURE_DATA.get(entity);
		
		creatureNameLabel.setText(creatureDataComponent.name);
		appearanceViewer.configure(componentRetriever.SPRITE.get(entity));

		// Resets the name colour to white each time the target changes.
		creatureNameLabel.setColor(Color.WHITE);

		Connection connection = mirageGame.getConnection();

		// The creature id from the data component is the only value passed to build, and so the
		// only value built into the action.
		connection.perform(connection.newAction(GetNpcDetailsCallback.class).build(creatureDataComponent.creatureId));
		
	}

	@Override
	public boolean processKeyDown(int keycode) {
		// Keycode 131 is handled the same way as the Close button. Any other key returns false, so
		// this table does not consume it.
		switch(keycode) {
		case 131:
			backPressed();
			return true;
		}
		
		return false;
	}

	@Override
	public void backPressed() {
		//go back to main game table
		ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
	}

	/**
	 * Left empty, so nothing extra happens on being added to the stage and the layout comes
	 * entirely from the cells set up in constructTable.
	 */
	@Override
	protected void afterAddingToStage(Stage stage) {
	}

	/**
	 * Left empty, so the table reacts to size changes only through its layout.
	 */
	@Override
	public void resize(int width, int height) {
		
	}

}
