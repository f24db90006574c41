/*
 * Builds a form where the player types a new email address twice, colours each field and the Okay
 * button to show whether the input is acceptable, and sends the confirmed address to the server.
 * Every keystroke in either field runs evaluateColours, which sets the field colours and then
 * derives the Okay button colour from them. That button colour is the only record of whether
 * submitting is allowed, so both the Okay click and Enter in the confirm field check it before
 * calling submitEmailChangeRequest. Submitting hides the on-screen keyboard, swaps in the loading
 * table and sends the request through the connection's callback. Each time the table is put on the
 * stage, both fields are cleared and re-evaluated.
 */
package com.welnolia.mirage.client.screen.ingame.table.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.RequestEmailAddressChangeCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidChangeEmailTable extends AbstractGameTable {
	
	/**
	 * Holds the address being typed; evaluateColours checks it against the email pattern.
	 */
	private TextField emailText;
	/**
	 * Turns green only when it equals emailText exactly, and its text is what gets sent.
	 */
	private TextField emailConfirmText;
	/**
	 * Its colour doubles as the submit flag: yellow blocks submission, and any other colour allows
	 * it.
	 */
	private TextButton okayButton;
	
	public AndroidChangeEmailTable(final IngameScreen ingameScreen, final Stage stage, final Skin skin, final GameController gameController) {
		super(ingameScreen, stage, skin, gameController);
	}

	@Override
	protected void constructTable() {

		setBackground("translucent-pane");


		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10);
		add(headerTable).expandX().fillX();
		row();

		Label headerLabel = new Label("Change Email Address", skin);
		headerLabel.setColor(Color.YELLOW);
		
		headerTable.add(headerLabel);

		Table centreTable = new Table(skin);
		add(centreTable).expand().fill().pad(10);

		row();

		Table formTable = new Table(skin);
		// Two fixed columns: right-aligned labels at 150x40 and input fields at 180x40.
		formTable.columnDefaults(0).pad(5).size(150, 40);
		formTable.columnDefaults(1).pad(5).size(180, 40);
		centreTable.add(formTable);
		centreTable.row();

		Label emailLabel = new Label("New Email", skin);
		emailLabel.setAlignment(Align.right);
		formTable.add(emailLabel);

		emailText = new TextField("", skin);
		emailText.setMaxLength(50);
		// Focus traversal is off, so Tab is handled in the listener below rather than by the
		// field.
		emailText.setFocusTraversal(false);
		emailText.setTextFieldListener(new TextField.TextFieldListener() {

			@Override
			public void keyTyped(TextField textfield, char key) {
				// Recolouring runs before the key check, so the colours already include this
				// keystroke.
				evaluateColours();

				// Enter, newline or Tab moves focus to the confirm field; this field never submits
				// by itself.
				if (key == '\r' || key == '\n' || key == '\t') {
					getStage().setKeyboardFocus(emailConfirmText);
				}

			}
		});

		formTable.add(emailText);
		formTable.row();

		Label confirmEmailLabel = new Label("Confirm Email", skin);
		confirmEmailLabel.setAlignment(Align.right);
		formTable.add(confirmEmailLabel);

		emailConfirmText = new TextField("", skin);
		emailConfirmText.setMaxLength(50);
		emailConfirmText.setFocusTraversal(false);
		emailConfirmText.setTextFieldListener(new TextField.TextFieldListener() {

			@Override
			public void keyTyped(TextField textfield, char key) {
				evaluateColours();

				// Enter submits only when the button is not yellow, meaning evaluateColours found
				// both fields green.
				if (!okayButton.getColor().equals(Color.YELLOW) && (key == '\r' || key == '\n')) {
					submitEmailChangeRequest();
				}
			}
		});

		formTable.add(emailConfirmText);
		formTable.row();

		Table buttonTable = new Table(skin);
		buttonTable.setBackground("translucent-pane");
		buttonTable.pad(10);
		add(buttonTable).expandX().fillX();

		TextButton backButton = new TextButton("Back", skin);
		backButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backPressed();
			}
		});
		buttonTable.add(backButton).size(180, 60).expandX().left();

		okayButton = new TextButton("Okay", skin);

		// Starts green, but afterAddingToStage runs evaluateColours on the emptied fields, which
		// turns it yellow each time the table is shown.
		okayButton.setColor(Color.GREEN);

		okayButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Applies the same gate as Enter in the confirm field, so a yellow button ignores
				// clicks.
				if (!okayButton.getColor().equals(Color.YELLOW)) {
					submitEmailChangeRequest();
				}
			}
		});
		buttonTable.add(okayButton).size(180, 60).expandX().right();
	}

	private void submitEmailChangeRequest() {
		Gdx.input.setOnscreenKeyboardVisible(false);
		// Switches to the loading table, loaded with a title and the account table, before the
		// request goes out.
		ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Email Change Request", ingameScreen.getAndroidMyAccountTable()));
		// Sends the confirm field's text; the colour gate ensures it equals emailText at this
		// point.
		gameController.getConnection().getCallback(RequestEmailAddressChangeCallback.class).load(emailConfirmText.getText()).send();
	}

	private void evaluateColours() {
		String newaddress = emailText.getText();
		if (newaddress.length() >= 3) {
			Pattern p = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
			Matcher m = p.matcher(newaddress);
			if (m.matches()) {
				emailText.setColor(Color.GREEN);
			} else {
				emailText.setColor(Color.YELLOW);
			}
		} else {
			emailText.setColor(Color.WHITE);
		}

		// An empty confirm field is white; otherwise it is green only on an exact, case-sensitive
		// match with emailText.
		if (emailConfirmText.getText().length() == 0) {
			emailConfirmText.setColor(Color.WHITE);
		} else if (emailText.getText().equals(emailConfirmText.getText())) {
			emailConfirmText.setColor(Color.GREEN);
		} else {
			emailConfirmText.setColor(Color.YELLOW);
		}

		// Reads the two colours just set, so this step must stay after both field checks.
		if (emailConfirmText.getColor().equals(Color.GREEN) && emailText.getColor().equals(Color.GREEN)) {
			okayButton.setColor(Color.GREEN);
		} else {
			okayButton.setColor(Color.YELLOW);
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	protected void afterAddingToStage(final Stage stage) {
		// Clears text left from an earlier visit, then recolours so the button starts yellow.
		emailText.setText("");
		emailConfirmText.setText("");
		evaluateColours();

		// Focuses the first field and raises the on-screen keyboard so typing can start at once.
		stage.setKeyboardFocus(emailText);
		Gdx.input.setOnscreenKeyboardVisible(true);
	}

	@Override
	public boolean processKeyDown(final int key) {
		
		return false;
	}

	@Override
	public void backPressed() {
		// Leaves without sending; the typed text is cleared anyway on the next visit.
		ingameScreen.setActiveTable(ingameScreen.getAndroidMyAccountTable());

	}

}
