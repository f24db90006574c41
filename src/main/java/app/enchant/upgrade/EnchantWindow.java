/*
 * Shows a confirmation panel for applying an enchantment to an item. open fills the item slot, the
 * requirements view and the prompt label, and resets the enchant button to its green, unconfirmed
 * state; it writes to widgets that setup creates. The enchant button and the Space or Enter keys
 * go through triggerEnchant, which uses the button colour as a two-step confirmation state. The
 * cancel button and Escape go through getActionId, which returns to EnchanterScreen only while the
 * cancel button is still visible, that is, until a request has been sent.
 */
package app.enchant.upgrade;

import app.assets.GameAssetManager;
import app.dto.BaseStats;
import app.dto.InventoryEntry;
import app.dto.TownRecord;
import app.dto.ZoneIndex;

import app.enchant.packet.EnchantItemCallback;

import app.ferry.widget.PaddedTextButton;

import app.ClientGame;

import app.input.base.GameScreen;
import app.input.base.GameTable;

import app.item.type.TownMode;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;

public class EnchantWindow extends GameTable {
	private InventoryEntry enchantment;
	private ZoneIndex target;
	private int level;
	private ScrollPane scrollPane;
	private Label enchantInfoLabel;
	private BaseStats enchantItem;
	private RequirementsView requirementsView;
	private ItemThumbButton itemSlot;
	private TextButton cancelButton;
	private TextButton enchantButton;

	public EnchantWindow(Stage stage, GameScreen parent, ClientGame game) {
		super(stage, parent, game);
	}

	/**
	 * Returns this so calls can be chained. level and enchantItem are only stored here and later
	 * passed into the request, while item goes into itemSlot and is read back from there when
	 * sending.
	 */
	public EnchantWindow open(final ZoneIndex target, final InventoryEntry enchantment, BaseStats item, final int level, BaseStats enchantItem) {
		this.target = target;
		this.enchantment = enchantment;
		this.level = level;
		this.enchantItem = enchantItem;
		itemSlot.setItem(item, skin);
		requirementsView.bind(target, enchantment, item, enchantItem);
		// Undoes the changes triggerEnchant makes when sending, so a reused window starts
		// cancellable, enabled and unconfirmed again.
		cancelButton.setVisible(true);
		enchantButton.setDisabled(false);
		enchantButton.setText(bundle.get("enchant"));
		enchantButton.setColor(Color.GREEN);

		// If the item already has any elemental enchant, the button text changes to the replace
		// wording. The colour stays green, so the two-press flow is the same.
		for (TownRecord btnunless : item.getProperties().getEntries()) {
			if (btnunless.getMode() == TownMode.ELEMENTAL_ENCHANT) {
				enchantButton.setText(bundle.get("replace_enchant"));
				break;
			}
		}

		// A quantity of zero uses the prompt without a number; otherwise the quantity is formatted
		// ahead of the visibility label.
		String text = enchantment.getQuantity() == 0 ? bundle.format("enchant_with_n_question", enchantment.getVisibility().label) : bundle.format("enchant_with_n_n_question", enchantment.getQuantity(), enchantment.getVisibility().label);
		enchantInfoLabel.setText(text);
		return this;
	}

	// The first press asks for confirmation, the second one sends the request
	private void triggerEnchant() {
		// Stays disabled after sending, so further clicks or key presses do nothing while the
		// request is pending.
		if (enchantButton.isDisabled())
			return;
		// open and setup both set green, so the colour comparison is the only thing that tells the
		// first press from the second.
		if (enchantButton.getColor().equals(Color.GREEN)) {
			enchantButton.setText(bundle.get("are_you_sure_question"));
			enchantButton.setColor(Color.RED);
		} else {
			// Hiding cancel makes getActionId do nothing, so the window cannot be left while
			// enchanting.
			cancelButton.setVisible(false);
			enchantButton.setDisabled(true);
			enchantButton.setText(bundle.get("enchanting_dots"));
			game.navigateTo(game.getService(EnchantItemCallback.class).populate(level, enchantment, itemSlot.getItem(), enchantItem));
		}
	}

	@Override
	protected void setup(Stage stage, Skin skin, GameScreen parent, I18NBundle bundle, GameAssetManager assetLoader, ClientGame game) {
		setBackground("translucent-pane-borderless");
		Table topTable = new Table(skin);
		topTable.setBackground("translucent-pane-bottom-border");
		topTable.pad(10);
		add(topTable).expandX().fillX();
		row();
		enchantInfoLabel = new Label("", skin);
		enchantInfoLabel.setColor(Color.YELLOW);
		topTable.add(enchantInfoLabel);
		final Table bodyTable = new Table(skin);
		bodyTable.setBackground("translucent-pane");
		final Table innerTable = new Table();
		innerTable.add(bodyTable).pad(10).width(170);
		scrollPane = new ScrollPane(innerTable, skin, "android");
		// Allows vertical scrolling only; the body inside is fixed at 170 wide.
		scrollPane.setScrollingDisabled(true, false);
		itemSlot = new ItemThumbButton(skin, this.game, false);
		itemSlot.setChecked(true);
		bodyTable.add(itemSlot).size(90).padTop(10).padLeft(10).padRight(10);
		bodyTable.row();
		requirementsView = new RequirementsView(skin, bundle.get("no_item_selected"), this.game, false);
		requirementsView.setBackground((Drawable) null);
		// Starts with no item until open binds one.
		requirementsView.setItemAndCompare(null, null);
		bodyTable.add(requirementsView);
		add(scrollPane).fillX().expand().row();
		final Table bottomTable = new Table(skin);
		bottomTable.setBackground("translucent-pane-top-border");
		bottomTable.pad(10);
		add(bottomTable).expandX().fillX();
		cancelButton = new PaddedTextButton(bundle.get("cancel"), skin);
		cancelButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				getActionId();
			}
		});
		bottomTable.add(cancelButton).expandX().left();
		enchantButton = new PaddedTextButton(bundle.get("enchant"), skin);
		// Green is the unconfirmed state that triggerEnchant checks for.
		enchantButton.setColor(Color.GREEN);
		enchantButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				triggerEnchant();
			}
		});
		bottomTable.add(enchantButton).expandX().right();
	}

	@Override
	protected void bindEvents(EventManager events, GameScreen parent, ClientGame game) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public boolean onKeyDown(int keycode) {
		// Handled keys return true to consume the press; any other key returns false.
		switch (keycode) {
			case Keys.SPACE:
			case Keys.ENTER:
			case Keys.NUMPAD_ENTER: {
				triggerEnchant();
				return true;
			}
			case Keys.ESCAPE: {
				getActionId();
				return true;
			}
		}

		return false;
	}

	@Override
	protected void attach(Stage stage) {
		// Each attach jumps the list back to the top, and updateVisualScroll applies that at once
		// rather than scrolling there.
		scrollPane.setScrollY(0);
		scrollPane.updateVisualScroll();
	}

	@Override
	public void getActionId() {
		// Once cancel is hidden after sending, both Cancel and Escape are ignored. Otherwise the
		// stored references are cleared before switching screens.
		if (cancelButton.isVisible()) {
			target = null;
			enchantment = null;
			enchantItem = null;
			screen.showTable(EnchanterScreen.class);
		}
	}
}
