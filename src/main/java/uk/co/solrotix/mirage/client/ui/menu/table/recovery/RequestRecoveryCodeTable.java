/*
 * Collects an email address and sends a recovery-code request. The colours hold the validation
 * state: evaluateColours runs after every keystroke and once at the end of create(). It paints the
 * field and the Request button white when the field is empty, green when EmailAddressValidator
 * accepts the text with a limit of 50, and yellow otherwise. requestRecoveryCode goes ahead only
 * while the button is green. A request is sent as the connection's initial action on a new thread,
 * and Back returns to RequestOrVerifyRecoveryTable.
 */
package uk.co.solrotix.mirage.client.ui.menu.table.recovery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.component.ExtendedFontTextField;
import uk.co.solrotix.mirage.client.ui.menu.table.AbstractMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.shared.network.action.callback.requestrecoverycode.RequestRecoveryCodeCallback;
import uk.co.solrotix.mirage.shared.validation.EmailAddressValidator;

public class RequestRecoveryCodeTable extends AbstractMenuTable {
	public RequestRecoveryCodeTable(final MirageGame mirageGame) {
		super(mirageGame);
	}

	private ExtendedFontTextField emailAddressText;
	private TextButton requestButton;

	@Override
	public void create() {
		Table headingTabel = new Table(skin);
		headingTabel.setBackground("translucent-pane-bottom-border");
		headingTabel.pad(10);

		add(headingTabel).expandX().fillX();
		row();

		Label headingLabel = new Label("Request Recovery Code", skin);
		headingLabel.setColor(Color.YELLOW);
		headingTabel.add(headingLabel);

		Table regTable = new Table(skin);
		regTable.setBackground("translucent-pane");
		regTable.pad(5);
		add(regTable).expand();
		row();

		Table tempTable = new Table(skin);
		tempTable.columnDefaults(0).pad(5).height(40);
		tempTable.columnDefaults(1).pad(5).size(200, 40);

		regTable.add(tempTable);
		regTable.row();

		Label emailAddressLabel = new Label("Email", skin);
		emailAddressLabel.setAlignment(Align.right);
		tempTable.add(emailAddressLabel);

		emailAddressText = new ExtendedFontTextField("", skin);
		// This 50-character cap matches the limit passed to the validator in evaluateColours.
		emailAddressText.setMaxLength(50);
		emailAddressText.setFocusTraversal(false);
		// Re-evaluating on each key keeps the green check in requestRecoveryCode in line with the
		// current text; Enter or Tab inside the field submits.
		emailAddressText.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				evaluateColours();

				if (key == '\r' || key == '\n' || key == '\t') { // \r Windows, \n Linux, MacOS
					requestRecoveryCode();
				}
			}
		});

		tempTable.add(emailAddressText);

		Table buttonsTable = new Table(skin);
		buttonsTable.setBackground("translucent-pane-top-border");
		buttonsTable.pad(10);
		add(buttonsTable).expandX().fillX();

		TextButton backButton = new TextButton("Back", skin);
		backButton.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				backPressed();
			}
		});
		buttonsTable.add(backButton).size(180, 60).expandX().left();

		requestButton = new TextButton("Request", skin);
		requestButton.setColor(Color.YELLOW);
		requestButton.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				requestRecoveryCode();
			}
		});

		buttonsTable.add(requestButton).size(180, 60).expandX().right();

		// Brings the first colours in line with the empty field, replacing the yellow set on
		// requestButton above.
		evaluateColours();
	}

	protected void evaluateColours() {
		// Three states: an empty field gives white, text the validator accepts gives green, and
		// any other text gives yellow.
		if (emailAddressText.getText().length() == 0) {
			emailAddressText.setColor(Color.WHITE);
			requestButton.setColor(Color.WHITE);
		} else if (EmailAddressValidator.validateEmailAddress(emailAddressText.getText(), 50)) {
			emailAddressText.setColor(Color.GREEN);
			requestButton.setColor(Color.GREEN);
		} else {
			emailAddressText.setColor(Color.YELLOW);
			requestButton.setColor(Color.YELLOW);
		}
	}

	public void backPressed() {
		Gdx.input.setOnscreenKeyboardVisible(false);
		menuScreen.setActiveTable(new RequestOrVerifyRecoveryTable(mirageGame));
	}

	@Override
	public boolean keyTyped(char character) {
		// Same submit path as Enter in the field's listener; Tab is handled only there.
		if (character == '\r' || character == '\n') {
			// \r Windows, \n Linux, MacOS
			requestRecoveryCode();
			return true;
		}
		
		return false;
	}
	
	@Override
	public void afterAddedToStage() {
		// Done here rather than in create() because getStage() returns the stage only once the
		// table has been added to one.
		getStage().setKeyboardFocus(emailAddressText);
		Gdx.input.setOnscreenKeyboardVisible(true);
	}

	public void requestRecoveryCode() {
		Gdx.input.setOnscreenKeyboardVisible(false);

		// The colour is the gate: unless evaluateColours last painted the button green, the call
		// only hides the keyboard and returns.
		if (!requestButton.getColor().equals(Color.GREEN)) {
			return;
		}

		// On this branch a MessageBackTable is shown, with a fresh copy of this form as the table
		// to go back to.
		if (emailAddressText.getText().length() < 3 || emailAddressText.getColor().equals(Color.YELLOW)) {
			menuScreen.setActiveTable(new MessageBackTable("Invalid email address!", new RequestRecoveryCodeTable(mirageGame)));
		} else {
			Connection con = mirageGame.getConnection();

			// The request travels as the connection's initial action, so it is set before the
			// thread starts running the connection.
			con.setInitialAction(
					mirageGame.newAction(RequestRecoveryCodeCallback.class).build(emailAddressText.getText()));

			new Thread(con).start();
		}
	}

	@Override
	public void pause() { }

	@Override
	public void resume() { }
}
