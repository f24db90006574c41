/*
 * Builds a form where the player types a new email address twice, and sends a change request only
 * once both entries pass the checks in evaluateColours. Colour carries the state. Each keystroke
 * reruns evaluateColours, which paints the two fields white, yellow or green, and paints
 * okayButton green only when both fields are green. The Okay listener and the Enter handler both
 * refuse to submit while okayButton is yellow. afterAddingToStage clears the fields and
 * reevaluates each time the table is shown, and both submitting and Back lead toward the My
 * Account table.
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

import java.util.regex.Pattern;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.ExtendedFontTextField;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.requestemailaddresschange.RequestEmailAddressChangeCallback;

public class AndroidChangeEmailTable extends AbstractGameTable {

	/**
	 * The first entry is the only one checked against the email pattern; emailConfirmText is only
	 * compared with it.
	 */
	private ExtendedFontTextField emailText;
    private ExtendedFontTextField emailConfirmText;
    /**
     * Its colour doubles as the enabled flag read by the Okay listener and by the confirm field's
     * Enter handler.
     */
    private TextButton okayButton;

    public AndroidChangeEmailTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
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

        Label label = new Label("Change Email Address", skin);
        label.setColor(Color.YELLOW);
        topTable.add(label);

        Table information = new Table(skin);

        add(information).expand().fill().pad(10);
        row();

        Table informationTable = new Table(skin);

        // Column 0 holds the right-aligned labels at 150 by 40 and column 1 the text fields at 180
        // by 40, so each row pairs a label with its field.
        informationTable.columnDefaults(0).pad(5).size(150, 40);
        informationTable.columnDefaults(1).pad(5).size(180, 40);

        information.add(informationTable);
        information.row();

        Label emailAddress = new Label("New Email", skin);
        emailAddress.setAlignment(Align.right);
        informationTable.add(emailAddress);
        emailText = new ExtendedFontTextField("", skin);
        emailText.setMaxLength(50);
        // Built-in Tab traversal is off; the listener below moves focus itself to the confirm
        // field on Tab (9), carriage return (13) or line feed (10).
        emailText.setFocusTraversal(false);
        emailText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                evaluateColours();
                if (c == 13 || c == 10 || c == 9) {
                    getStage().setKeyboardFocus(emailConfirmText);
                }
            }
        });
        informationTable.add(emailText);
        informationTable.row();
        Label emailAddressConfirmation = new Label("Confirm Email", skin);
        emailAddressConfirmation.setAlignment(Align.right);
        informationTable.add(emailAddressConfirmation);
        emailConfirmText = new ExtendedFontTextField("", skin);
        emailConfirmText.setMaxLength(50);
        emailConfirmText.setFocusTraversal(false);
        emailConfirmText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Colours are recomputed before the gate below, so it sees the state including the
                // character just typed. okayButton is assigned later in this method, but keyTyped
                // only fires on user input after construction.
                evaluateColours();

                if (okayButton.getColor().equals(Color.YELLOW)) {
                    return;
                }

                // Only Enter, as carriage return or line feed, submits from this field; Tab is not
                // handled here.
                if (c == 13 || c == 10) {
                    submitEmailChangeRequest();
                }
            }
        });
        informationTable.add(emailConfirmText);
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
        // This starting green is replaced by the result of evaluateColours each time
        // afterAddingToStage runs.
        okayButton.setColor(Color.GREEN);
        okayButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (okayButton.getColor().equals(Color.YELLOW)) {
                    return;
                }

                submitEmailChangeRequest();
            }
        });
        bottomTable.add(okayButton).size(180, 60).expandX().right();
    }

    private void submitEmailChangeRequest() {
        // Hides the on-screen keyboard raised in afterAddingToStage, then shows the loading table,
        // given a title and the My Account table, before the request is sent.
        Gdx.input.setOnscreenKeyboardVisible(false);

        ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Email Change Request", ingameScreen.getAndroidMyAccountTable()));
        // The confirm text is what gets sent; both callers only get here while okayButton is
        // green, which needs it to equal emailText.
        mirageGame.perform(mirageGame.newAction(RequestEmailAddressChangeCallback.class)
                .build(emailConfirmText.getText()));
    }

    private void evaluateColours() {
        if (emailText.getText().length() >= 3) {
            String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern pattern = Pattern.compile(emailRegex);

            if (pattern.matcher(emailText.getText()).matches()) {
                emailText.setColor(Color.GREEN);
            }
            else {
                emailText.setColor(Color.YELLOW);
            }
        }
        else {
            emailText.setColor(Color.WHITE);
        }

        if (emailConfirmText.getText().length() == 0) {
            emailConfirmText.setColor(Color.WHITE);
        }
        else if (emailText.getText().equals(emailConfirmText.getText())) {
            emailConfirmText.setColor(Color.GREEN);
        }
        else {
            emailConfirmText.setColor(Color.YELLOW);
        }

        if (emailConfirmText.getColor().equals(Color.GREEN) && emailText.getColor().equals(Color.GREEN)) {
            okayButton.setColor(Color.GREEN);
        }
        else {
            okayButton.setColor(Color.YELLOW);
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Clearing both fields before evaluateColours leaves them white and okayButton yellow, so
        // Okay does nothing until valid input is typed.
        emailText.setText("");
        emailConfirmText.setText("");

        evaluateColours();

        stage.setKeyboardFocus(emailText);

        // Focus and the on-screen keyboard go to the first field so typing can start at once.
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public void resize(int width, int height) { }

    @Override
    public void backPressed() {
        // Leaves without sending anything; any typed text is wiped on the next visit by
        // afterAddingToStage.
        ingameScreen.setActiveTable(ingameScreen.getAndroidMyAccountTable());
    }

    @Override
    public boolean processKeyDown(int keycode) {
        return false;
    }

}
