/*
 * A bank deposit panel that lists coin stacks and the player's sidebar slot items as thumb buttons
 * in a vertically scrolling grid, with a capacity bar and an item comparison view. selectItem
 * fills the grid and the capacity readout from an EffectBundle, which it keeps as selectedItem.
 * Deposit passes the grid's selected item and that bundle to DepositDialog, and the bank tab
 * passes the bundle back to BankWindow. The widgets these methods use are created in setup, so it
 * must run before selectItem or any of the actions.
 */
package bank;

import app.assets.GameAssetManager;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.ferry.widget.PaddedTextButton;
import app.ClientGame;
import app.config.GameConfig;
import app.dto.BaseStats;
import app.ability.EquipSlot;
import game.util.EventManager;
import ui.ItemSummaryTable;
import ui.item.ItemGrid;
import app.input.keys.KeyEventRouter;
import dortaRix.InteractionRequest;
import app.ui.quantity.DepositDialog;
import BraneNor.DepositItemResponse;
import app.combat2.SidebarPanel;
import app.grid.StatsComponent2;
import app.item.type.IconType;
import app.ui.widget.CooldownWidget;
import app.bank.BankWindow;
import app.bank.EffectBundle;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

public class TransferComponents extends GameTable {

	private ItemSummaryTable carriedList;
	private Label countLabel;
	private ChangeListener itemSelectListener;
	private ItemGrid<ItemThumbButton> itemGrid;
	private MirageProgressBar capacityBar;
	private CooldownWidget weightWidget;
	private ScrollPane gridScroll;
	private ScrollPane detailsScroll;
	private Table detailsPanel;
	private TextButton closeButton;
	private TextButton depositButton;
	private EffectBundle selectedItem;

	public TransferComponents(Stage stage, GameScreen screen, ClientGame game) {
		super(stage, screen, game);

		// Every grid button shares this listener. A button holding an item enables deposit and
		// compares the item with what the sidebar's equipment panel holds in the item's slot, with
		// EquipSlot.NONE passed as the fallback slot.
		itemSelectListener = new ChangeListener() {

			/*
			 * (non-Javadoc)
			 *
			 * @see com.badlogic.gdx.scenes.scene2d.utils.ChangeListener#changed(com.badlogic.gdx.
			 * scenes.scene2d.utils.ChangeListener.ChangeEvent, com.badlogic.gdx.scenes.scene2d.Actor)
			 */
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ItemThumbButton active = (ItemThumbButton) actor;

				BaseStats item = active.getItem();
				// An empty button dims deposit to half-transparent white and leaves the comparison
				// view unchanged.
				if (item == null) {
					depositButton.setColor(Color.WHITE);
					depositButton.getColor().a = 0.5f;
					return;
				}
				depositButton.setDisabled(false);
				depositButton.setColor(Color.GREEN);

				SidebarPanel ui = TransferComponents.this.screen.getTable(SidebarPanel.class);
				BaseStats equipped = ui.getEquipmentPanel().getItemInSlot(
														item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE));

				carriedList.setItemAndCompare(item, equipped);
			}
		};

		weightWidget = new CooldownWidget(getSkin(), game);
	}

	/**
	 * Each item gets a fixed 64 by 64 button wired to itemSelectListener, so every selection
	 * change takes the same comparison path.
	 */
	private void addGridItem(BaseStats item) {
		ItemThumbButton itemBtn = new ItemThumbButton(item, getSkin(), game, false);
		itemBtn.setSize(64, 64);
		itemBtn.addListener(itemSelectListener);

		itemGrid.addItem(itemBtn);
	}

	@Override
	protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle t, GameAssetManager assets, ClientGame game) {
		setBackground("translucent-pane-borderless");

		/* Header */
		Table header = new Table(skin);
		header.setBackground("translucent-pane-bottom-border");
		header.padTop(10).padLeft(10).padRight(10);
		add(header).expandX().fillX();
		row();

		// The bank tab is greyed as the inactive tab, and clicking it switches back to BankWindow.
		// The backpack tab has no listener because it is the view being shown.
		PaddedTextButton withdrawTitle = new PaddedTextButton(t.get("bank"), skin, "tab");
		withdrawTitle.setColor(Color.GRAY);
		withdrawTitle.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				withdrawSelected();
			}
		});
		header.add(withdrawTitle).padRight(10);

		PaddedTextButton invenHeader = new PaddedTextButton(t.get("backpack"), skin, "tab");
		header.add(invenHeader).padRight(10);

		header.add().expandX();

		itemGrid = new ItemGrid<ItemThumbButton>(skin);

		Table container = new Table();
		container.padBottom(10).padTop(10).padLeft(5).padRight(5);
		container.add(itemGrid).expand().fill();

		gridScroll = new ScrollPane(container, skin, "android");
		// Horizontal scrolling is off, so the grid scrolls only vertically.
		gridScroll.setScrollingDisabled(true, false);

		carriedList = new ItemSummaryTable(skin, t.get("no_items_carried"), this.game, false, true);
		// Starts with no item in the comparison view.
		carriedList.setItemAndCompare(null, null);

		container = new Table();
		container.add(carriedList).padLeft(-1).padTop(10).padBottom(10).top().left().width(170);

		detailsScroll = new ScrollPane(container, skin, "android");
		detailsScroll.setScrollingDisabled(true, false);

		Label cap = new Label(" cap", skin);
		cap.setColor(Color.LIGHT_GRAY);

		countLabel = new Label("", skin);

		capacityBar = new MirageProgressBar(skin);
		capacityBar.setBarColor(Color.GRAY);

		container = new Table(skin);
		container.pad(10);
		container.setColor(Color.LIGHT_GRAY);
		container.setBackground("translucent-pane-top-border");
		container.add(countLabel).height(20).padLeft(3);
		container.add(cap).height(20);
		container.add(capacityBar).height(20).fillX().expandX().padLeft(10);
		container.add(weightWidget).height(20).padLeft(15).padRight(5);

		detailsPanel = new Table(skin);
		detailsPanel.add(detailsScroll).top().left().width(170);
		detailsPanel.add(gridScroll).expand().fill();
		detailsPanel.row();
		// The capacity row spans both columns, under the details view and the grid.
		detailsPanel.add(container).colspan(2).fillX().expandX();
		add(detailsPanel).minWidth(150).expand().fill();

		row();

		/* Footer */
		Table footer = new Table(skin);
		footer.setBackground("translucent-pane-top-border");
		footer.pad(10);
		add(footer).expandX().fillX();

		closeButton = new PaddedTextButton(t.get("close"), skin);
		closeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				getActionId();
			}
		});
		footer.add(closeButton).expandX().left();

		depositButton = new PaddedTextButton(t.get("deposit"), skin);
		// Deposit starts dimmed at half alpha and only turns green once the selection listener
		// sees a real item.
		depositButton.setColor(Color.WHITE);
		depositButton.getColor().a = 0.5f;

		depositButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				depositSelected();
			}
		});

		footer.add(depositButton).expandX().right();
	}

	/**
	 * Returns the current bundle to BankWindow, makes that window active, then drops the bundle. A
	 * later refreshSelection does nothing until selectItem runs again.
	 */
	private void withdrawSelected() {
		BankWindow bankWindow = screen.getTable(BankWindow.class);
		bankWindow.refresh(selectedItem);
		screen.setActiveTable(bankWindow);

		selectedItem = null;
	}

	private void depositSelected() {
		// Each guard returns quietly: a disabled button, no selected grid button, or a button with
		// no item.
		if (depositButton.isDisabled()) return;

		ItemThumbButton itemBtn = (ItemThumbButton) itemGrid.getSelection().getSelected();
		if (itemBtn == null) return;

		BaseStats item = itemBtn.getItem();
		if (item == null) return;

		DepositDialog dialog = screen.getTable(DepositDialog.class);
		// The dialog receives both the chosen item and the bundle this panel was opened with.
		dialog.openDeposit(item, selectedItem);
		screen.setActiveTable(dialog);
	}

	@Override
	public void getActionId() {
		game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NONE));

		selectedItem = null;

		screen.setActiveTable(screen.getTable(KeyEventRouter.class));
	}

	@Override
	protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {
	}

	@Override
	protected void attach(Stage stage) {
		// Each attach scrolls the details view back to the top. updateVisualScroll makes it jump
		// there at once instead of animating.
		detailsScroll.setScrollY(0);
		detailsScroll.updateVisualScroll();

		game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NPC_INTERACTION));
	}

	/**
	 * The response itself is not read. After a deposit the grid and capacity readout are rebuilt
	 * from the stored bundle, unless the panel has already been closed or switched away.
	 */
	public void refreshSelection(DepositItemResponse msg) {
		if (selectedItem == null) {return;}
		selectItem(selectedItem);
	}

	public void selectItem(EffectBundle item) {
		selectedItem = item;

		// The grid is rebuilt from scratch, so the comparison view and the deposit button are
		// reset first. A stale item is not left showing.
		carriedList.setItemAndCompare(null, null);

		depositButton.setColor(Color.WHITE);
		depositButton.getColor().a = 0.5f;

		itemGrid.clearItems();
		// Coin stacks built from item.startTime are added before the sidebar slot items, so coins
		// always lead the grid.
		for (BaseStats i : game.getAssetManager().getSceneRenderer().buildCoinStacks(item.startTime)) {
			addGridItem(i);
		}

		SidebarPanel sidebar = game.getGameScreen().getTable(SidebarPanel.class);
		for (BaseStats i : sidebar.getSlotList().getItems()) {
			addGridItem(i);
		}
		// Add all inventory items

		StatsComponent2 stats = game.getMappers().statsComponent2Mapper.get(game.getGameSession().getPlayerEntity());

		// The bar fraction is magnitude divided by capacity. For example, with floating values, 30
		// and 120 give 0.25, and the label shows both numbers through GameConfig.decimalFormat.
		capacityBar.setPercent(item.magnitude / stats.getCapacity());
		countLabel.setText(GameConfig.decimalFormat.format(item.magnitude) + " / "
											 + GameConfig.decimalFormat.format(stats.getCapacity()));

		// The weight widget is driven by the same startTime value that built the coin stacks.
		weightWidget.setCooldown(item.startTime);

		// If the rebuilt grid still has a selection, re-firing it runs the shared listener again.
		// That restores the comparison and the green deposit button.
		if (itemGrid.getSelection().getSelected() == null) {
			carriedList.setItemAndCompare(null,null);
		} else {
			itemGrid.getSelection().fireSelectionChanged();
		}

		itemGrid.refresh();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public boolean onKeyDown(int keycode) {
		// TAB goes to the bank tab, SPACE and both ENTER keys deposit, and ESCAPE closes. Each of
		// these consumes the key, and all other keys are left for other handlers.
		switch (keycode) {
			case Input.Keys.TAB:
				withdrawSelected();
				return true;
			case Input.Keys.SPACE:
			case Input.Keys.ENTER:
			case Input.Keys.NUMPAD_ENTER:
				depositSelected();
				return true;
			case Input.Keys.ESCAPE:
				getActionId();
				return true;
		}

		return false;
	}

}
