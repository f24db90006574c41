/*
 * A password-change form: three masked fields are re-checked on every keystroke and coloured, and
 * the OK button's colour doubles as the gate that allows submission. attach clears the fields and
 * focuses the first one. Enter or Tab in the first two fields moves focus down, while Enter in the
 * confirm field or pressing OK calls changePassword. changePassword shows a wait dialog and passes
 * MD5 hex digests of the current and confirmed passwords to the ChangePasswordCallback service,
 * then navigates to what it returns. Back and getActionId return to AccountScreen.
 */
package app.ui.menu;

import app.account.AccountScreen;
import app.assets.GameAssetManager;
import app.combat2.CombatWaitDialog;
import app.ferry.widget.PaddedTextButton;
import app.hash.Md5Util;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.ClientGame;
import client.ui.widget.ListenableTextField;
import game.util.EventManager;
import network.account.ChangePasswordCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.security.NoSuchAlgorithmException;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ChangePasswordScreen extends GameTable {

	private ListenableTextField confirmPasswordField;

	private ListenableTextField newPasswordField;

	/**
	 * Its colour is the form's validity flag: yellow means the input is not ready, and both submit
	 * paths return early on yellow.
	 */
	private PaddedTextButton okButton;

	private ListenableTextField currentPasswordField;

	public ChangePasswordScreen(final Stage stage, final GameScreen screen, final ClientGame game) {
		super(stage, screen, game);
	}

	@Override
	protected void setup(final Stage stage, final Skin uiSkin, final GameScreen gameScreen, final I18NBundle strings,
		final GameAssetManager assets, final ClientGame game) {

		setBackground("translucent-pane-borderless");

		// Title.
		Table titleTable = new Table(skin);
		titleTable.setBackground("translucent-pane-bottom-border");
		titleTable.pad(10f);
		add(titleTable).expandX().fillX();
		row();
		Label title = new Label(bundle.get("change_password"), skin);
		title.setColor(Color.YELLOW);
		titleTable.add(title);

		// Password fields.
		Table container = new Table(skin);
		add(container).expand().fill().pad(10f);
		row();

		Table table = new Table(skin);
		table.columnDefaults(0).pad(5f).height(40f).right();
		table.columnDefaults(1).pad(5f).size(180f, 40f);
		container.add(table);
		container.row();

		Label label = new Label(bundle.get("current_password"), skin);
		label.setAlignment(Align.right);
		table.add(label);
		currentPasswordField = new ListenableTextField("", skin);
		currentPasswordField.setMaxLength(50);
		// Focus traversal is off, so the listener's handling of Tab and Enter alone decides which
		// field gets focus next.
		currentPasswordField.setFocusTraversal(false);
		currentPasswordField.setPasswordMode(true);
		currentPasswordField.setPasswordCharacter('-');
		// The listener recolours first, so the OK gate already reflects the character just typed.
		currentPasswordField.setTextFieldListener((textField, c) -> {
			updateFieldColors();
			if(c == '\r' || c == '\n' || c == '\t'){
				getStage().setKeyboardFocus(newPasswordField);
			}
		});
		table.add(currentPasswordField);
		table.row();

		label = new Label(bundle.get("new_password"), skin);
		label.setAlignment(Align.right);
		table.add(label);
		newPasswordField = new ListenableTextField("", skin);
		newPasswordField.setMaxLength(50);
		newPasswordField.setFocusTraversal(false);
		newPasswordField.setPasswordMode(true);
		newPasswordField.setPasswordCharacter('-');
		newPasswordField.setTextFieldListener((textField, c) -> {
			updateFieldColors();
			if(c == '\r' || c == '\n' || c == '\t'){
				getStage().setKeyboardFocus(confirmPasswordField);
			}
		});
		table.add(newPasswordField);
		table.row();

		label = new Label(bundle.get("confirm_new_password"), skin);
		label.setAlignment(Align.right);
		table.add(label);
		confirmPasswordField = new ListenableTextField("", skin);
		confirmPasswordField.setMaxLength(50);
		confirmPasswordField.setFocusTraversal(false);
		confirmPasswordField.setPasswordMode(true);
		confirmPasswordField.setPasswordCharacter('-');
		confirmPasswordField.setTextFieldListener((textField, c) -> {
			updateFieldColors();
			// Tab is not handled here, and only Enter submits. Because colours were refreshed just
			// before, typing the last matching character and then Enter submits at once, e.g. new
			// "abc" and confirm "abc".
			if(!okButton.getColor().equals(Color.YELLOW) && (c == '\r' || c == '\n')) {
				changePassword();
			}
		});
		table.add(confirmPasswordField);
		table.row();


		// Buttons.
		Table buttons = new Table(skin);
		buttons.setBackground("translucent-pane-top-border");
		buttons.pad(10f);
		add(buttons).expandX().fillX();

		PaddedTextButton button = new PaddedTextButton(bundle.get("back"), skin);
		button.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				// Here getActionId acts as "go back" by reactivating AccountScreen.
				getActionId();
			}
		});
		buttons.add(button).expandX().left();

		okButton = new PaddedTextButton(bundle.get("ok"), skin);
		// This green lasts only until attach calls updateFieldColors; with all fields empty the
		// button turns yellow.
		okButton.setColor(Color.GREEN);
		okButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				if(okButton.getColor().equals(Color.YELLOW)){
					return;
				}
				changePassword();
			}
		});
		buttons.add(okButton).expandX().right();
	}

	@Override
	public boolean onKeyDown(final int keycode) {
		// Returning false leaves key events unconsumed by this table.
		return false;
	}

	@Override
	protected void bindEvents(final EventManager eventManager, final GameScreen gameScreen, final ClientGame game) {
	}

	@Override
	public void resize(final int width, final int height) {
	}

	@Override
	protected void attach(final Stage stage) {
		// Entries from a previous visit are cleared each time the table is attached. The recolour
		// then leaves every field white and OK yellow.
		currentPasswordField.setText("");
		newPasswordField.setText("");
		confirmPasswordField.setText("");

		updateFieldColors();
		stage.setKeyboardFocus(currentPasswordField);
		Gdx.input.setOnscreenKeyboardVisible(true);
	}

	private void updateFieldColors(){
		// Length bands: empty is white, 1–2 characters is yellow, 3 or more is green; "ab" is
		// yellow and "abc" is green.
		if(currentPasswordField.getText().isEmpty()) {
			currentPasswordField.setColor(Color.WHITE);
		} else if(currentPasswordField.getText().length() < 3) {
			currentPasswordField.setColor(Color.YELLOW);
		} else {
			currentPasswordField.setColor(Color.GREEN);
		}

		if(newPasswordField.getText().isEmpty()) {
			newPasswordField.setColor(Color.WHITE);
		} else if(newPasswordField.getText().length() < 3) {
			newPasswordField.setColor(Color.YELLOW);
		} else {
			newPasswordField.setColor(Color.GREEN);
		}

		// The confirm field is judged only by equality with the new password, so new "abcd" with
		// confirm "abc" stays yellow.
		if(confirmPasswordField.getText().length() == 0){
			confirmPasswordField.setColor(Color.WHITE);
		} else if(newPasswordField.getText().equals(confirmPasswordField.getText())){
			confirmPasswordField.setColor(Color.GREEN);
		} else{
			confirmPasswordField.setColor(Color.YELLOW);
		}

		// OK turns green only when the new password has at least 3 characters and the confirmation
		// matches it. The current field's colour takes no part in this check.
		if(!confirmPasswordField.getColor().equals(Color.GREEN) || !newPasswordField.getColor().equals(Color.GREEN)){
			okButton.setColor(Color.YELLOW);
		} else{
			okButton.setColor(Color.GREEN);
		}
	}

	private void changePassword(){
		// The keyboard is hidden and the wait dialog becomes the active table. AccountScreen is
		// passed to it as the table to follow.
		Gdx.input.setOnscreenKeyboardVisible(false);
		CombatWaitDialog waitDialog = screen.getTable(CombatWaitDialog.class);
		screen.setActiveTable(waitDialog.show(bundle.get("change_password"), screen.getTable(AccountScreen.class)));
		try{
			// The confirm field's text is hashed, not the new field's; the gate only lets this run
			// when the two are equal.
			ChangePasswordCallback callback = game.getService(ChangePasswordCallback.class);
			game.navigateTo(callback.setPasswords(Md5Util.md5Hex(currentPasswordField.getText()),
				Md5Util.md5Hex(confirmPasswordField.getText())));
		} catch(NoSuchAlgorithmException e){
			// If MD5 is unavailable, the wait dialog is shown again with an error message, still
			// leading back to AccountScreen.
			log.error("Unable to md5 Hash the password :(", e);
			waitDialog = screen.getTable(CombatWaitDialog.class);
			screen.setActiveTable(waitDialog.show(bundle.get("something_went_wrong"),
				screen.getTable(AccountScreen.class)));
		}
	}

	@Override
	public void getActionId(){
		// Switches straight back to AccountScreen without clearing the fields, which attach does
		// on the next visit.
		screen.setActiveTable(screen.getTable(AccountScreen.class));
	}
}
