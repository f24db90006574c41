/*
 * Builds a form where the player types a new password twice and sends a change request only once
 * both entries are green. evaluateColours runs on each keystroke: it colours the new password by
 * length, the confirmation by whether it matches, and okayButton green only when both are green.
 * The Okay listener and the Enter handler in the confirm field both read okayButton's colour and
 * return early while it is yellow. afterAddingToStage empties both fields and recomputes the
 * colours each time the table is shown, and both submitting and Back lead toward the My Account
 * table.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.menu;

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

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.ExtendedFontTextField;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.changepassword.ChangePasswordCallback;

public class AndroidChangePasswordTable extends AbstractGameTable {

		/**
		 * The new password; only its length is checked, with three characters needed for green.
		 */
		private ExtendedFontTextField passwordText;

        private ExtendedFontTextField passwordConfirmText;
        
        /**
         * Its colour is the enabled flag checked before any submit.
         */
        private TextButton okayButton;

        public AndroidChangePasswordTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
            super(ingameScreen, stage, skin, mirageGame);
        }

        @Override
        protected void constructTable() {
            setBackground("translucent-pane-borderless");

            Table topTable = new Table(skin);
            topTable.setBackground("translucent-pane-bottom-border");
            topTable.pad(10);

            add(topTable).expandX().fillX();
            row();

            Label label = new Label("Change Password", skin);
            label.setColor(Color.YELLOW);
            topTable.add(label);

            Table information = new Table(skin);

            add(information).expand().fill().pad(10);
            row();

            Table informationTable = new Table(skin);

            // Labels sit in column 0 at 150 by 40 and fields in column 1 at 180 by 40.
            informationTable.columnDefaults(0).pad(5).size(150, 40);
            informationTable.columnDefaults(1).pad(5).size(180, 40);

            information.add(informationTable);
            information.row();

            Label password = new Label("New Password", skin);
            password.setAlignment(Align.right);
            informationTable.add(password);
            passwordText = new ExtendedFontTextField("", skin);
            passwordText.setMaxLength(50);
            // Built-in Tab traversal is off, so the listener below does it: Tab (9), carriage
            // return (13) or line feed (10) always moves focus to the confirm field.
            passwordText.setFocusTraversal(false);
            // Both fields mask their input, drawing each typed character as a dash.
            passwordText.setPasswordMode(true);
            passwordText.setPasswordCharacter("-".charAt(0));
            passwordText.setTextFieldListener(new TextField.TextFieldListener() {
                @Override
                public void keyTyped(TextField textField, char c) {
                    evaluateColours();
                    if (c == 13 || c == 10 || c == 9) {
                        getStage().setKeyboardFocus(passwordConfirmText);
                    }
                }
            });
            informationTable.add(passwordText);
            informationTable.row();
            Label confirmPassword = new Label("Confirm New Password", skin);
            confirmPassword.setAlignment(Align.right);
            informationTable.add(confirmPassword);
            passwordConfirmText = new ExtendedFontTextField("", skin);
            passwordConfirmText.setMaxLength(50);
            passwordConfirmText.setFocusTraversal(false);
            passwordConfirmText.setPasswordMode(true);
            passwordConfirmText.setPasswordCharacter("-".charAt(0));
            passwordConfirmText.setTextFieldListener(new TextField.TextFieldListener() {
                @Override
                public void keyTyped(TextField textField, char c) {
                    // The recompute must come first so the gate below reflects the character just
                    // typed. okayButton is assigned further down this method, which works because
                    // keyTyped only fires on user input after construction.
                    evaluateColours();

                    if (okayButton.getColor().equals(Color.YELLOW)) {
                        return;
                    }

                    // Enter submits from this field; Tab does nothing here.
                    if (c == 13 || c == 10) {
                        submitPasswordChangeRequest();
                    }
                }
            });
            informationTable.add(passwordConfirmText);
            informationTable.row();

            Table bottomTable = new Table(skin);
            bottomTable.setBackground("translucent-pane-top-border");
            bottomTable.pad(10);
            add(bottomTable).expandX().fillX();

            TextButton backButton = new TextButton("Back", skin);
            backButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    backPressed();
                }
            });
            bottomTable.add(backButton).size(180, 60).expandX().left();

            okayButton = new TextButton("Okay", skin);
            // Overwritten by evaluateColours in afterAddingToStage before any input can be typed.
            okayButton.setColor(Color.GREEN);
            okayButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    if (okayButton.getColor().equals(Color.YELLOW)) {
                        return;
                    }

                    submitPasswordChangeRequest();
                }
            });
            bottomTable.add(okayButton).size(180, 60).expandX().right();
        }

        private void submitPasswordChangeRequest() {
        	// Hides the keyboard, then swaps to the loading table titled for this request and
        	// given the My Account table, and only then sends the request.
        	Gdx.input.setOnscreenKeyboardVisible(false);
        	
        	ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Password Change Request", ingameScreen.getAndroidMyAccountTable()));
            // Sends the confirm text, which a green okayButton guarantees equals passwordText.
            mirageGame.perform(mirageGame.newAction(ChangePasswordCallback.class)
                    .build(passwordConfirmText.getText()));
        }

        private void evaluateColours() {
            // Empty is white, one or two characters yellow, three or more green, so "ab" is yellow
            // and "abc" green. Apart from that three-character minimum, length is bounded only by
            // the 50-character limit on the field.
            if (passwordText.getText().isEmpty()) {
                passwordText.setColor(Color.WHITE);
            }
            else {
                if (passwordText.getText().length() < 3) {
                    passwordText.setColor(Color.YELLOW);
                }
                else {
                    passwordText.setColor(Color.GREEN);
                }
            }

            if (passwordConfirmText.getText().length() == 0) {
                passwordConfirmText.setColor(Color.WHITE);
            }
            else {
                // Green needs an exact match with passwordText; a confirmation typed before the
                // first field is finished turns green once the two agree.
                if (passwordText.getText().equals(passwordConfirmText.getText())) {
                    passwordConfirmText.setColor(Color.GREEN);
                }
                else {
                    passwordConfirmText.setColor(Color.YELLOW);
                }
            }

            // Both fields must be green; a white (empty) field also keeps the button yellow.
            if (passwordConfirmText.getColor().equals(Color.GREEN) && passwordText.getColor().equals(Color.GREEN)) {
                okayButton.setColor(Color.GREEN);
            }
            else {
                okayButton.setColor(Color.YELLOW);
            }
        }

        @Override
        protected void afterAddingToStage(Stage stage) {
            // Starting empty means okayButton comes out yellow, so a password from an earlier
            // visit can never be resubmitted by tapping Okay.
            passwordText.setText("");
            passwordConfirmText.setText("");

            evaluateColours();

            stage.setKeyboardFocus(passwordText);

            // Focus goes to the first field and the on-screen keyboard is raised;
            // submitPasswordChangeRequest hides it again.
            Gdx.input.setOnscreenKeyboardVisible(true);
        }
        
        @Override
        public void resize(int width, int height) { }

        @Override
        public void backPressed() {
            // Leaves without sending anything, returning to the My Account table.
            ingameScreen.setActiveTable(ingameScreen.getAndroidMyAccountTable());
        }

        @Override
        public boolean processKeyDown(int keycode) {
            return false;
        }

}
