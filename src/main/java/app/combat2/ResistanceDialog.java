/*
 * Shows a panel about one entity: its name, its sprite and a list of its non-zero damage
 * resistances. setup builds the fixed layout, plus one reusable icon-and-name row and one value
 * label per damage type, but does not place those rows. showEntity fills in the name and sprite
 * from the entity's components and sends a details action through the server connection.
 * updateResistances takes an NpcDetailsResponse and rebuilds the resistance list from the prebuilt
 * rows. The close button and the Escape key both go through getActionId, which switches the screen
 * to the KeyEventRouter table.
 */
package app.combat2;

import app.assets.GameAssetManager;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.grid.SpawnComponent;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import app.item.type.DamageType;
import actions.dispatch.ServerConnection;
import client.ui.widget.TintedSpriteWidget;
import allabex.ComponentMapperRegistry;
import game.util.EventManager;
import RenleLor.NpcDetailsCallback;
import RenleLor.NpcDetailsResponse;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

public class ResistanceDialog extends GameTable {
	/**
	 * Holds the name label, the preview and resistanceTable, stacked in that order.
	 */
	private Table contentTable;
	private Label nameLabel;
	private TintedSpriteWidget previewWidget;
	private Label resistancesHeaderLabel;
	/**
	 * Emptied and refilled on each updateResistances call, so nothing shows under the preview
	 * until that method has run.
	 */
	private Table resistanceTable;
	/**
	 * Each damage type has a row table (icon plus name) and a separate value label. Both are
	 * created once in setup and re-added on every update, so their text and color are overwritten
	 * rather than recreated.
	 */
	private Table physicalRow;
	private Label physicalValueLabel;
	private Table fireRow;
	private Label fireValueLabel;
	private Table energyRow;
	private Label energyValueLabel;
	/**
	 * The nature row shows the POISON element icon and the getPoisonResist value.
	 */
	private Table natureRow;
	private Label natureValueLabel;
	private Table iceRow;
	private Label iceValueLabel;
	private Table deathRow;
	private Label deathValueLabel;
	private Table holyRow;
	private Label holyValueLabel;
	private Table manaRow;
	private Label manaValueLabel;

	private TextButton closeButton;

	public ResistanceDialog(Stage stage, GameScreen gameScreen, ClientGame g) {
		super(stage, gameScreen, g);
	}

	/**
	 * Asks the screen to show the KeyEventRouter table instead of this one. The close button and
	 * Escape both call this, so how the dialog closes is decided here alone.
	 */
	@Override
	public void getActionId() {
		screen.showTable(KeyEventRouter.class);
	}

	@Override
	protected void attach(Stage stage) {
	}

	/**
	 * Builds three stacked rows on this table: a header with the yellow "target" title, the
	 * content table, and a footer holding the close button. It reads this.skin and game rather
	 * than the skin and g parameters.
	 */
	@Override
	protected void setup(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle, GameAssetManager assetManager, ClientGame g) {
		setBackground("translucent-pane-borderless");
		Table header = new Table(this.skin);
		header.setBackground("translucent-pane-bottom-border");
		header.pad(10);
		add(header).expandX().fillX();
		// Each row() here ends the current row so the next section stacks below it instead of
		// sitting beside it.
		row();
		Label headerLabel = new Label(bundle.get("target"), this.skin);
		headerLabel.setColor(Color.YELLOW);
		header.add(headerLabel);
		contentTable = new Table(this.skin);
		contentTable.setBackground("translucent-pane");
		contentTable.pad(10);
		// minWidth keeps the panel at least 150 wide even while the name and resistance list are
		// still empty.
		add(contentTable).minWidth(150f).expand();
		row();
		nameLabel = new Label("", this.skin);
		previewWidget = new TintedSpriteWidget(g);
		resistancesHeaderLabel = new Label(bundle.get("resistances"), this.skin);
		resistancesHeaderLabel.setColor(Color.YELLOW);
		resistanceTable = new Table();
		Table footer = new Table(this.skin);
		footer.setBackground("translucent-pane-top-border");
		footer.pad(10);
		add(footer).expandX().fillX();
		closeButton = new PaddedTextButton(bundle.get("close"), this.skin);
		// A ChangeListener fires when the button is clicked, and it routes to the same close path
		// as Escape.
		closeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				getActionId();
			}
		});
		footer.add(closeButton).expandX().left();
		// The preview is fixed at 100 by 100 regardless of the sprite frame's own size.
		contentTable.add(nameLabel).padBottom(5f);
		contentTable.row();
		contentTable.add(previewWidget).size(100.0F).padBottom(5f);
		contentTable.row();
		contentTable.add(resistanceTable);
		// Each damage type repeats one pattern: a 16-pixel element icon from the asset manager, a
		// name label that takes the remaining width, and an empty value label filled later. None
		// of these rows are added here, because updateResistances decides which ones appear.
		var physicalRegion = game.getAssetManager().getElementRegion(DamageType.PHYSICAL);
		var physicalIcon = new Image(physicalRegion);
		var physicalLabel = new Label("Physical", this.skin);
		physicalRow = new Table();
		physicalRow.add(physicalIcon).size(16f).padRight(5f);
		physicalRow.add(physicalLabel).expandX().fillX();
		physicalValueLabel = new Label("", this.skin);

		var fireRegion = game.getAssetManager().getElementRegion(DamageType.FIRE);
		var fireIcon = new Image(fireRegion);
		var fireLabel = new Label("Fire", this.skin);
		fireRow = new Table();
		fireRow.add(fireIcon).size(16f).padRight(5f);
		fireRow.add(fireLabel).expandX().fillX();
		fireValueLabel = new Label("", this.skin);

		var energyRegion = game.getAssetManager().getElementRegion(DamageType.ENERGY);
		var energyIcon = new Image(energyRegion);
		var energyLabel = new Label("Energy", this.skin);
		energyRow = new Table();
		energyRow.add(energyIcon).size(16f).padRight(5f);
		energyRow.add(energyLabel).expandX().fillX();
		energyValueLabel = new Label("", this.skin);

		var natureRegion = game.getAssetManager().getElementRegion(DamageType.POISON);
		var natureIcon = new Image(natureRegion);
		var natureLabel = new Label("Nature", this.skin);
		natureRow = new Table();
		natureRow.add(natureIcon).size(16f).padRight(5f);
		natureRow.add(natureLabel).expandX().fillX();
		natureValueLabel = new Label("", this.skin);

		var iceRegion = game.getAssetManager().getElementRegion(DamageType.ICE);
		var iceIcon = new Image(iceRegion);
		var iceLabel = new Label("Ice", this.skin);
		iceRow = new Table();
		iceRow.add(iceIcon).size(16f).padRight(5f);
		iceRow.add(iceLabel).expandX().fillX();
		iceValueLabel = new Label("", this.skin);

		var deathRegion = game.getAssetManager().getElementRegion(DamageType.DEATH);
		var deathIcon = new Image(deathRegion);
		var deathLabel = new Label("Death", this.skin);
		deathRow = new Table();
		deathRow.add(deathIcon).size(16f).padRight(5f);
		deathRow.add(deathLabel).expandX().fillX();
		deathValueLabel = new Label("", this.skin);

		var holyRegion = game.getAssetManager().getElementRegion(DamageType.HOLY);
		var holyIcon = new Image(holyRegion);
		var holyLabel = new Label("Holy", this.skin);
		holyRow = new Table();
		holyRow.add(holyIcon).size(16f).padRight(5f);
		holyRow.add(holyLabel).expandX().fillX();
		holyValueLabel = new Label("", this.skin);

		var manaRegion = game.getAssetManager().getElementRegion(DamageType.MANA);
		var manaIcon = new Image(manaRegion);
		var manaLabel = new Label("Mana", this.skin);
		manaRow = new Table();
		manaRow.add(manaIcon).size(16f).padRight(5f);
		manaRow.add(manaLabel).expandX().fillX();
		manaValueLabel = new Label("", this.skin);
	}

	@Override
	protected void bindEvents(EventManager eventManager, GameScreen gameScreen, ClientGame g) {
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * Escape closes the dialog and returns true to mark the key handled; any other key returns
	 * false, reporting it as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode) {
		switch(keyCode) {
			case Input.Keys.ESCAPE:
				getActionId();
				return true;
			default:
				return false;
		}
	}

	/**
	 * Clears resistanceTable and adds one two-cell row for each damage type whose value is
	 * non-zero, in a fixed order from physical to mana. If every value is zero, the table stays
	 * empty with no header. setup must have run first, since the rows reused here are built there.
	 * Returns this so calls can be chained.
	 */
	public ResistanceDialog updateResistances(NpcDetailsResponse response) {
		resistanceTable.clear();
		boolean titleAdded = false;
		if (response.getPhysicalResist() != 0.0F) {
			// The header spans both columns so it sits above the name and value cells.
			resistanceTable.add(resistancesHeaderLabel).colspan(2);
			// padTop on the new row's defaults puts the following entry 10 below the one just
			// added.
			resistanceTable.row().padTop(10.0F);
			titleAdded = true;
			// Negative values are green and zero-excluded positive values red. The float is
			// concatenated directly, so -15 shows as "-15.0%" and 20 as "20.0%".
			if (response.getPhysicalResist() < 0.0F) {
				physicalValueLabel.setColor(Color.GREEN);
			} else {
				physicalValueLabel.setColor(Color.RED);
			}

			physicalValueLabel.setText(response.getPhysicalResist() + "%");
			// Align values 16 and 8 are libGDX right and left, so the name cells align right
			// against left-aligned values.
			resistanceTable.add(physicalRow).align(16).padLeft(10.0F);
			resistanceTable.add(physicalValueLabel).align(8).padLeft(20.0F).padRight(10.0F);
			resistanceTable.row().padTop(10.0F);
		}

		if (response.getFireResist() != 0.0F) {
			// Only the first non-zero type adds the header. For example, physical 0 and fire 25
			// give the header, then a red "25.0%" fire row.
			if (!titleAdded) {
				resistanceTable.add(resistancesHeaderLabel).colspan(2);
				resistanceTable.row().padTop(10.0F);
				titleAdded = true;
			}

			if (response.getFireResist() < 0.0F) {
				fireValueLabel.setColor(Color.GREEN);
			} else {
				fireValueLabel.setColor(Color.RED);
			}

			fireValueLabel.setText(response.getFireResist() + "%");
			resistanceTable.add(fireRow).align(16).padLeft(10.0F);
			resistanceTable.add(fireValueLabel).align(8).padLeft(20.0F).padRight(10.0F);
			resistanceTable.row().padTop(10.0F);
		}

		if (response.getEnergyResist() != 0.0F) {
			if (!titleAdded) {
				resistanceTable.add(resistancesHeaderLabel).colspan(2);
				resistanceTable.row().padTop(10.0F);
				titleAdded = true;
			}

			if (response.getEnergyResist() < 0.0F) {
				energyValueLabel.setColor(Color.GREEN);
			} else {
				energyValueLabel.setColor(Color.RED);
			}

			energyValueLabel.setText(response.getEnergyResist() + "%");
			resistanceTable.add(energyRow).align(16).padLeft(10.0F);
			resistanceTable.add(energyValueLabel).align(8).padLeft(20.0F).padRight(10.0F);
			resistanceTable.row().padTop(10.0F);
		}

		if (response.getPoisonResist() != 0.0F) {
			if (!titleAdded) {
				resistanceTable.add(resistancesHeaderLabel).colspan(2);
				resistanceTable.row().padTop(10.0F);
				titleAdded = true;
			}

			if (response.getPoisonResist() < 0.0F) {
				natureValueLabel.setColor(Color.GREEN);
			} else {
				natureValueLabel.setColor(Color.RED);
			}

			natureValueLabel.setText(response.getPoisonResist() + "%");
			resistanceTable.add(natureRow).align(16).padLeft(10.0F);
			resistanceTable.add(natureValueLabel).align(8).padLeft(20.0F).padRight(10.0F);
			resistanceTable.row().padTop(10.0F);
		}

		if (response.getIceResist() != 0.0F) {
			if (!titleAdded) {
				resistanceTable.add(resistancesHeaderLabel).colspan(2);
				resistanceTable.row().padTop(10.0F);
				titleAdded = true;
			}

			if (response.getIceResist() < 0.0F) {
				iceValueLabel.setColor(Color.GREEN);
			} else {
				iceValueLabel.setColor(Color.RED);
			}

			iceValueLabel.setText(response.getIceResist() + "%");
			resistanceTable.add(iceRow).align(16).padLeft(10.0F);
			resistanceTable.add(iceValueLabel).align(8).padLeft(20.0F).padRight(10.0F);
			resistanceTable.row().padTop(10.0F);
		}

		if (response.getDeathResist() != 0.0F) {
			if (!titleAdded) {
				resistanceTable.add(resistancesHeaderLabel).colspan(2);
				resistanceTable.row().padTop(10.0F);
				titleAdded = true;
			}

			if (response.getDeathResist() < 0.0F) {
				deathValueLabel.setColor(Color.GREEN);
			} else {
				deathValueLabel.setColor(Color.RED);
			}

			deathValueLabel.setText(response.getDeathResist() + "%");
			resistanceTable.add(deathRow).align(16).padLeft(10.0F);
			resistanceTable.add(deathValueLabel).align(8).padLeft(20.0F).padRight(10.0F);
			resistanceTable.row().padTop(10.0F);
		}

		if (response.getHolyResist() != 0.0F) {
			if (!titleAdded) {
				resistanceTable.add(resistancesHeaderLabel).colspan(2);
				resistanceTable.row().padTop(10.0F);
				titleAdded = true;
			}

			if (response.getHolyResist() < 0.0F) {
				holyValueLabel.setColor(Color.GREEN);
			} else {
				holyValueLabel.setColor(Color.RED);
			}

			holyValueLabel.setText(response.getHolyResist() + "%");
			resistanceTable.add(holyRow).align(16).padLeft(10.0F);
			resistanceTable.add(holyValueLabel).align(8).padLeft(20.0F).padRight(10.0F);
			resistanceTable.row().padTop(10.0F);
		}

		if (response.getManaResist() != 0.0F) {
			if (!titleAdded) {
				resistanceTable.add(resistancesHeaderLabel).colspan(2);
				resistanceTable.row().padTop(10.0F);
			}

			if (response.getManaResist() < 0.0F) {
				manaValueLabel.setColor(Color.GREEN);
			} else {
				manaValueLabel.setColor(Color.RED);
			}

			manaValueLabel.setText(response.getManaResist() + "%");
			resistanceTable.add(manaRow).align(16).padLeft(10.0F);
			resistanceTable.add(manaValueLabel).align(8).padLeft(20.0F).padRight(10.0F);
			resistanceTable.row().padTop(10.0F);
		}

		return this;
	}

	/**
	 * Reads the entity's SpawnComponent for its name and its sprite-frames component for the
	 * preview, then resets the name color to white. The resistance list is not touched here and
	 * keeps its last contents until updateResistances is called again.
	 */
	public void showEntity(Entity entity) {
		ComponentMapperRegistry mappers = game.getMappers();
		SpawnComponent gridEntry = mappers.SpawnMapper.get(entity);
		nameLabel.setText(gridEntry.entityName);
		previewWidget.setFrame(mappers.spriteFramesMapper.get(entity));
		nameLabel.setColor(Color.WHITE);
		ServerConnection sc = game.getConnection();
		// The service from the connection builds the action with the spawn component's count as
		// the target id, and sendAction dispatches it.
		NpcDetailsCallback cb = sc.getService(NpcDetailsCallback.class);
		sc.sendAction(cb.setTargetEntityId(gridEntry.count));
	}
}
