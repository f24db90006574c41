/*
 * Presents the account recovery choice: one button opens RequestRecoveryCodeTable to ask for a
 * code, and the other opens SubmitRecoveryCodeTable to enter one. Back returns towards login using
 * the saved preferences. When rememberMe is stored as true, it builds a LoginTable from the saved
 * account and password and attempts the login straight away. Otherwise it shows the login form
 * with the saved account name and an empty password.
 */
package uk.co.solrotix.mirage.client.ui.menu.table.recovery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.menu.table.AbstractMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.LoginTable;

public class RequestOrVerifyRecoveryTable extends AbstractMenuTable {	
	public RequestOrVerifyRecoveryTable(final MirageGame mirageGame) {
		super(mirageGame);
	}
	
	private TextButton requestCodeBtn, verifyCodeBtn;

	@Override
	public void create() {		
		Table headingTabel = new Table(skin);
		headingTabel.setBackground("translucent-pane-bottom-border");
		headingTabel.pad(10);

		add(headingTabel).expandX().fillX();
		row();

		Label headingLabel = new Label("Account Recovery", skin);
		headingLabel.setColor(Color.YELLOW);
		headingTabel.add(headingLabel);

		Table contentTable = new Table(skin);
		contentTable.setBackground("translucent-pane");
		contentTable.pad(5);
		add(contentTable).expand();
		row();

		Table buttonsTable = new Table(skin);
		// Both buttons end up in column 0, one per row, and their own size(210, 60) overrides the
		// column default.
		buttonsTable.columnDefaults(0).pad(5).size(110, 40);
		buttonsTable.columnDefaults(1).pad(5).size(180, 40);

		contentTable.add(buttonsTable);
		contentTable.row();
		
		requestCodeBtn = new TextButton("Request recovery code", skin);
		requestCodeBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				menuScreen.setActiveTable(new RequestRecoveryCodeTable(mirageGame));
			}
		});
		
		buttonsTable.add(requestCodeBtn).size(210, 60);
		buttonsTable.row();
		
		verifyCodeBtn = new TextButton("Enter recovery code", skin);
		verifyCodeBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				menuScreen.setActiveTable(new SubmitRecoveryCodeTable(mirageGame, "", ""));
			}
		});
		
		buttonsTable.add(verifyCodeBtn).size(210, 60);
		
		Table buttonsTable2 = new Table(skin);
		buttonsTable2.setBackground("translucent-pane-top-border");
		buttonsTable2.pad(10);

		add(buttonsTable2).expandX().fillX();

		TextButton backBtn = new TextButton("Back", skin);
		backBtn.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				backPressed();
			};
		});

		buttonsTable2.add(backBtn).size(180, 60).expandX().left();
	}

	public void backPressed() {
		// Hides the on-screen keyboard before leaving, so it does not stay up over the login
		// screen.
		Gdx.input.setOnscreenKeyboardVisible(false);
		Preferences prefs = Gdx.app.getPreferences("Mirage Preferences");
		boolean rememberMe = prefs.getBoolean("rememberMe", false);
		
		if (rememberMe) {
			// Auto-login path: the table is created and its login attempted without being passed
			// to setActiveTable here, so what appears next depends on attemptLogin.
			LoginTable activeTable = new LoginTable(prefs.getString("account"), prefs.getString("password"), true, this.mirageGame);
			activeTable.create();
			activeTable.attemptLogin();
		} else {
			// A missing key makes the login form receive true, while a stored false stays false.
			if (!prefs.contains("rememberMe")) { // default to true
				rememberMe = true;
			}
			menuScreen.setActiveTable(new LoginTable(prefs.getString("account", ""), "", rememberMe, mirageGame));
		}
	}

	@Override
	public boolean keyTyped(char character) {
		// Typed keys are not consumed by this table.
		return false;
	}
	
	@Override
	public void afterAddedToStage() { }

	@Override
	public void pause() { }

	@Override
	public void resume() { }
}
