/*
 * Builds a form where the player enters a new password twice, both masked, colours each field and
 * the Okay button to show whether the entry is acceptable, and sends the confirmed password to the
 * server. Every keystroke runs evaluateColours, which colours the fields by length and by match
 * and then derives the button colour from them. The button colour is the only submit flag: the
 * Okay click and Enter in the confirm field submit only while it is not yellow. Submitting hides
 * the on-screen keyboard, shows the loading table and sends the password through the connection's
 * callback. Each time the table is added to the stage, both fields are cleared and recoloured.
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
import com.welnolia.mirage.client.network.event.callback.impl.ingame.ChangePasswordCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidChangePasswordTable extends AbstractGameTable {

	/**
	 * Holds the new password; it is judged only by its length.
	 */
	private TextField passwordText;
	/**
	 * Must equal passwordText exactly to turn green, and its text is what gets sent.
	 */
	private TextField passwordConfirmText;
	/**
	 * Yellow means submission is blocked; its colour is checked instead of a separate flag.
	 */
	private TextButton okayButton;

	public AndroidChangePasswordTable(final IngameScreen ingameScreen, final Stage stage, final Skin skin, final GameController gameController) {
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
		
		Label headerLabel = new Label("Change Password", skin);
		headerLabel.setColor(Color.YELLOW);
		headerTable.add(headerLabel);

		Table centreTable = new Table(skin);
		add(centreTable).expand().fill().pad(10);
		row();

		Table formTable = new Table(skin);
		// Labels go in a 150x40 column and fields in a 180x40 column, each padded by 5.
		formTable.columnDefaults(0).pad(5).size(150, 40);
		formTable.columnDefaults(1).pad(5).size(180, 40);
		centreTable.add(formTable);
		centreTable.row();

		Label emailLabel = new Label("New Password", skin);
		emailLabel.setAlignment(Align.right);
		formTable.add(emailLabel);

		passwordText = new TextField("", skin);
		passwordText.setMaxLength(50);
		passwordText.setFocusTraversal(false);
		// Masks the display with '-' while getText still returns the real characters used for
		// comparing and sending.
		passwordText.setPasswordMode(true);
		passwordText.setPasswordCharacter("-".charAt(0));
		passwordText.setTextFieldListener(new TextField.TextFieldListener() {

			@Override
			public void keyTyped(TextField textfield, char key) {
				// Recolouring happens before the key test, so the colours include the key just
				// typed.
				evaluateColours();

				// Enter, newline or Tab only moves focus on to the confirm field and never submits
				// from here.
				if (key == '\r' || key == '\n' || key == '\t') {
					getStage().setKeyboardFocus(passwordConfirmText);
				}

			}
		});

		formTable.add(passwordText);
		formTable.row();

		Label confirmEmailLabel = new Label("Confirm New Password", skin);
		confirmEmailLabel.setAlignment(Align.right);
		formTable.add(confirmEmailLabel);

		passwordConfirmText = new TextField("", skin);
		passwordConfirmText.setMaxLength(50);
		passwordConfirmText.setFocusTraversal(false);
		passwordConfirmText.setPasswordMode(true);
		passwordConfirmText.setPasswordCharacter("-".charAt(0));
		passwordConfirmText.setTextFieldListener(new TextField.TextFieldListener() {

			@Override
			public void keyTyped(TextField textfield, char key) {
				evaluateColours();

				// Submits on Enter only if the button is not yellow, which requires both fields to
				// be green.
				if (!okayButton.getColor().equals(Color.YELLOW) && (key == '\r' || key == '\n')) {
					submitPasswordChangeRequest();
				}
			}
		});

		formTable.add(passwordConfirmText);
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
		// Starts green, but the evaluateColours call in afterAddingToStage turns it yellow for the
		// empty fields every time the table is shown.
		okayButton.setColor(Color.GREEN);

		okayButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Uses the same colour gate as Enter, so clicks on a yellow button do nothing.
				if (!okayButton.getColor().equals(Color.YELLOW)) {
					submitPasswordChangeRequest();
				}
			}
		});
		buttonTable.add(okayButton).size(180, 60).expandX().right();
	}

	private void submitPasswordChangeRequest() {
		Gdx.input.setOnscreenKeyboardVisible(false);
		// Replaces the form with the loading table, loaded with a title and the account table,
		// before the request is sent.
		ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Password Change Request", ingameScreen.getAndroidMyAccountTable()));
		// Sends the confirm field's text, which the gate ensures matches passwordText.
		gameController.getConnection().getCallback(ChangePasswordCallback.class).load(passwordConfirmText.getText()).send();
	}

	private void evaluateColours() {
		// Uses no pattern, only length: empty is white, one or two characters are yellow, and
		// three or more are green, so "ab" is yellow and "abc" is green.
		if (passwordText.getText().isEmpty()) {
			passwordText.setColor(Color.WHITE);
		} else if (passwordText.getText().length() < 3) {
			passwordText.setColor(Color.YELLOW);
		} else {

			passwordText.setColor(Color.GREEN);
		}

		// An empty confirm field is white; otherwise it is green only on an exact match with
		// passwordText.
		if (passwordConfirmText.getText().length() == 0) {
			passwordConfirmText.setColor(Color.WHITE);
		} else if (passwordText.getText().equals(passwordConfirmText.getText())) {
			passwordConfirmText.setColor(Color.GREEN);
		} else {
			passwordConfirmText.setColor(Color.YELLOW);
		}

		// Depends on both colours set above, so it must run last.
		if (passwordText.getColor().equals(Color.GREEN) && passwordConfirmText.getColor().equals(Color.GREEN)) {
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
		// Wipes any password left from an earlier visit before recolouring, which also resets the
		// button to yellow.
		passwordText.setText("");
		passwordConfirmText.setText("");
		evaluateColours();

		// Gives the first field focus and shows the on-screen keyboard right away.
		stage.setKeyboardFocus(passwordText);
		Gdx.input.setOnscreenKeyboardVisible(true);
	}

	@Override
	public boolean processKeyDown(final int key) {
		
		return false;
	}

	@Override
	public void backPressed() {
		// Returns without sending; both fields are cleared the next time the table is shown.
		ingameScreen.setActiveTable(ingameScreen.getAndroidMyAccountTable());
		
	}

}
