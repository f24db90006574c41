/*
 * Shows an account's hero slots in a horizontal scroller and lets the player create, rename or
 * enter the selected hero. build sorts the account's characters by id and fills the first slots
 * with them, leaving the rest empty; there are as many slots as the account level plus three.
 * Selecting a thumb updates the shared enter button's text and colour and that slot's delete
 * button, while a second listener hides every other slot's delete button. Keys, typed characters
 * and the two bottom buttons all lead into enterRealm and close.
 */
package app.screen.deletehero;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.character.create.ClassScreen;
import app.ClientGame;
import app.dto.AccountData;
import app.dto.CharacterData;
import app.ferry.widget.PaddedTextButton;
import app.labels.LabelPanel;
import app.ui.HeroNameScreen;
import app.ui.hud.ThumbButtonGroup;
import client.visuals.ValueComparators;
import game.util.GameSettings;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;

public class HeroSelectionScreen extends TimeoutScreen {

	/**
	 * Holds one thumb per slot in slot order; keyboard navigation and enterRealm both work through
	 * its selection.
	 */
	private ThumbButtonGroup<ItemThumbButton> slots;
	/**
	 * Shared by every slot: whichever thumb last fired a change sets its text and colour.
	 */
	private TextButton enterRealmButton;
	private AccountData account;

	public HeroSelectionScreen(AccountData account, ClientGame game) {
		super(game);

		this.account = account;
	}

	private void enterRealm() {
		// An empty slot (null item) opens hero creation. A hidden hero opens the rename screen,
		// and any other hero connects.
		CharacterData character = slots.getSelected().getCharacter();

		// For example, a level 0 account with one hero has three slots; choosing the second gives
		// a null character and opens ClassScreen.
		if (character == null) {
			navigator.show(new ClassScreen(game));
		} else if (character.isHidden()) {
			navigator.show(new HeroNameScreen(character.getId(), game));
		} else {
			// The loading dialog is shown before connect is called, so it is already up while the
			// connection starts.
			navigator.show(new LoadingDialog(bundle.get("entering_realm_dots"), game));
			game.connect(character);
		}
	}

	@Override
	public void close() {
		GameSettings settings = game.getSettings();
		boolean rememberMe = settings.isRememberMe();
		// With no stored remember-me choice, the login screen starts with it ticked.
		if (!settings.hasRememberMe()) {
			rememberMe = true;
		}

		navigator.show(new ChatNotifier(settings.getAccount(), "", rememberMe, game));
		game.getConnection().disconnect();
	}

	@Override
	public void build(I18NBundle bundle, Skin skin, ClientGame game) {
		// create title
		LabelPanel title = new LabelPanel(bundle.get("hero_selection"), skin);
		add(title).expandX().fillX();
		row();

		// table containing hero slots and background
		Table slotsContainer = new Table(skin);
		slotsContainer.setBackground("translucent-pane");
		slotsContainer.pad(10);

		// container allows scroll pane to have padding
		Table scrollPaneContainer = new Table();
		scrollPaneContainer.add(slotsContainer);

		// Side padding only applies from level 1 upward, when there are more than the default
		// three slots to scroll through.
		if (account.getLevel() != 0) {
			scrollPaneContainer.padLeft(10).padRight(10);
		}

		ScrollPane scrollPane = new ScrollPane(scrollPaneContainer, skin, "android");
		// Scrolling runs horizontally only, since the slots sit in one row.
		scrollPane.setScrollingDisabled(false, true);
		add(scrollPane).expand().fill();
		row();

		// row holding the hero slots
		Table slotSubcontainer = new Table();
		slotsContainer.add(slotSubcontainer);

		// create the enter realm button
		enterRealmButton = new PaddedTextButton(bundle.get("enter_realm"), skin);

		// sort the hero slots in ID order
		slots = new ThumbButtonGroup<>(new ItemThumbButton[0]);
		// Sort a copy so the account's own character list keeps its order.
		ArrayList<CharacterData> sortedCharacters = new ArrayList<>(account.getCharacters());
		Collections.sort(sortedCharacters, (a, b) ->
				ValueComparators.compareInts(a.getId(), b.getId())
		);

		List<HeroSlot> slotList = new ArrayList<>();

		// create the hero slots, fill using sorted hero slots
		for (int i = 0; i < (account.getLevel() + 3); i++) {
			HeroSlot slot = new HeroSlot(skin, game);
			slotList.add(slot);

			// The first slot has no left padding, so gaps fall only between slots.
			if (i != 0) {
				slotSubcontainer.add(slot).padLeft(10);
			} else {
				slotSubcontainer.add(slot);
			}

			// if there is a hero in this slot, use it
			if (i < sortedCharacters.size()) {
				CharacterData character = sortedCharacters.get(i);
				// Heroes are matched to slots by their position in the sorted list, not by any
				// slot number on the character.
				slot.getThumb().setItem(character, skin);
			}

			slots.add(slot.getThumb());

			// register listener for selecting slots
			slot.getThumb().addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// loop through slots. if they are not the selected slot, hide the delete buttons
					for (HeroSlot slot : slotList) {
						// Only the selected slot keeps its delete button. Its own thumb listener
						// decides whether that button is visible.
						if (!slot.getThumb().equals(actor)) {
							slot.getDeleteButton().setVisible(false);
						} else if (game.getPlatformType() == Application.ApplicationType.Desktop) {
							// On desktop, scroll the selected slot into view, centred both ways.
							scrollPane.scrollTo(slot.getX() + 10, slot.getY(),
									slot.getWidth() + 20, slot.getHeight(), true, true);
						}
					}
				}
			});
		}

		// highlight the first slot
		slots.selectFirst();

		// panel at the bottom
		Table topPanel = new Table(skin);
		topPanel.setBackground("translucent-pane-top-border");
		topPanel.pad(10);
		add(topPanel).expandX().fillX();

		// create "logout" button to bottom panel.
		TextButton logoutButton = new PaddedTextButton(bundle.get("logout"), skin);
		logoutButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				close();
			}
		});

		// Logout sits on the left and the enter button on the right, each in a cell that expands
		// across the panel.
		topPanel.add(logoutButton).expandX().left();

		// create "enter realm" button to bottom panel
		enterRealmButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				enterRealm();
			}
		});

		topPanel.add(enterRealmButton).expandX().right();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public boolean onCharTyped(char character) {
		// Enter, newline and space all act like the enter realm button.
		if (character == '\r' || character == '\n' || character == ' ') {
			// enter realm with the selected hero
			enterRealm();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keycode) {
		// Escape logs out, left or A and right or D step through the slots, and every other key
		// returns false as unhandled.
		switch (keycode) {
			case Keys.ESCAPE: {
				close();
				return true;
			}
			case Keys.LEFT:
			case Keys.A: {
				slots.selectPrevious();
				return true;
			}
			case Keys.RIGHT:
			case Keys.D: {
				slots.selectNext();
				return true;
			}
			case Keys.TAB: {
				// Shift+Tab moves backwards and plain Tab moves forwards.
				if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
					slots.selectPrevious();
				} else {
					slots.selectNext();
				}
				return true;
			}
			default:
				return false;
		}
	}

	/**
	 * One column per slot, the hero thumb above its delete button; as an inner class it uses the
	 * screen's enterRealmButton and bundle.
	 */
	private class HeroSlot extends Table {
		private ItemThumbButton thumb;
		private TextButton deleteButton;

		public HeroSlot(Skin skin, ClientGame game) {
			// create the hero slot
			thumb = new ItemThumbButton(skin, game);
			// This listener uses enterRealmButton and deleteButton, so both must exist before the
			// thumb first fires a change. build creates enterRealmButton before any HeroSlot.
			thumb.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// adjust text, colors, delete button visibility
					if (thumb.getCharacter() == null) {
						// An empty slot offers creation and has nothing to delete; a hidden hero
						// offers renaming, any other hero offers entry, and both hero cases show
						// delete.
						enterRealmButton.setText(bundle.get("create_hero"));
						deleteButton.setVisible(false);
					} else if (thumb.getCharacter().isHidden()) {
						enterRealmButton.setText(bundle.get("rename_hero"));
						deleteButton.setVisible(true);
					} else {
						enterRealmButton.setText(bundle.get("enter_realm"));
						deleteButton.setVisible(true);
					}

					// The enter button takes the selected slot's colour, so it matches the
					// highlighted hero.
					enterRealmButton.setColor(thumb.getSelectionColor());
				}
			});

			// create the "delete hero" button
			deleteButton = new PaddedTextButton(bundle.get("delete"), skin);
			deleteButton.setColor(Color.RED);
			// Starts hidden; only a change on a thumb that holds a hero shows it.
			deleteButton.setVisible(false);
			deleteButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// The delete button is only shown when the slot holds a hero, so the item
					// passed here is not null.
					game.getCurrentScreen().show(new DeleteHeroScreen(thumb.getCharacter(), game));
				}
			});

			// Each slot is 140 wide: a 200-high thumb, 10 of padding, then a 50-high delete
			// button, 260 in all.
			add(thumb).size(140, 200).padBottom(10);
			row();
			add(deleteButton).size(140, 50);
		}

		public ItemThumbButton getThumb() {
			return thumb;
		}

		public TextButton getDeleteButton() {
			return deleteButton;
		}
	}
}
