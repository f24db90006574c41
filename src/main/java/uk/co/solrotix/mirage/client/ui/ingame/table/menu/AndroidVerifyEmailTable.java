/*
 * Screen for entering a five-character email verification code and sending it as a
 * VerifyEmailCallback action. load sets the title, message and table to return to, and clears the
 * field. The field and the Okay button turn green only when the text is exactly five characters
 * long and yellow otherwise, and that colour is what the Enter key and Okay checks use to decide
 * whether to submit. Submitting shows the loading table with this one and performs the action with
 * the entered text.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.menu;

import com.badlogic.gdx.Application;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.ExtendedFontTextField;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.verifyemail.VerifyEmailCallback;

public class AndroidVerifyEmailTable extends AbstractGameTable {

    private static final Logger log = LoggerFactory.getLogger(AndroidVerifyEmailTable.class);

    private Label headerLabel;
    /**
     * Table the Back button returns to. It is set by load and stays null before the first load, in
     * which case the Back button does nothing.
     */
    private AbstractGameTable gameTableToReturnTo;
    private Label alertLabel;
    private ExtendedFontTextField verificationCodeField;
    /**
     * Kept as a field because its colour doubles as the "code complete" flag read in its own
     * listener.
     */
    private TextButton okayButton;

    public AndroidVerifyEmailTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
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

        headerLabel = new Label("", skin);
        headerLabel.setColor(Color.YELLOW);
        topTable.add(headerLabel);

        Table centreTable = new Table(skin);
        add(centreTable).expand().fill().pad(10);
        row();

        alertLabel = new Label("", skin);
        alertLabel.setAlignment(Align.center);
        alertLabel.setWrap(true);
        centreTable.add(alertLabel).expandX().fillX().padBottom(10);
        centreTable.row();

        verificationCodeField = new ExtendedFontTextField("", skin);
        verificationCodeField.setAlignment(Align.center);
        // Capped at five characters, the same length evaluateColours treats as complete, so the
        // field can never go past the green state.
        verificationCodeField.setMaxLength(5);
        verificationCodeField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Colours are re-evaluated on every typed character first, so the yellow check
                // just below reflects the current text length.
                evaluateColours();

                if (verificationCodeField.getColor().equals(Color.YELLOW))
                    return;

                // Enter hides the onscreen keyboard; only on desktop does it also submit, and on
                // other platforms the Okay button is the submit path.
                if (c == '\r' || c == '\n') {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop)
                        submitVerification();
                }
            }
        });
        centreTable.add(verificationCodeField).center().size(180, 40);

        Table bottomTable = new Table(skin);
        bottomTable.setBackground("translucent-pane-top-border");
        bottomTable.pad(10);
        add(bottomTable).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (gameTableToReturnTo != null)
                    ingameScreen.setActiveTable(gameTableToReturnTo);
            }
        });
        bottomTable.add(backButton).size(180, 60).expandX().left();

        okayButton = new TextButton("Okay", skin);
        okayButton.setColor(Color.GREEN);
        okayButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Yellow means the code is not five characters long, so the press is ignored.
                if (okayButton.getColor().equals(Color.YELLOW))
                    return;

                Gdx.input.setOnscreenKeyboardVisible(false);
                submitVerification();
            }
        });
        bottomTable.add(okayButton).size(180, 60).expandX().right();

    }

    /**
     * Returns this so the caller can pass the result straight to setActiveTable. Clearing the text
     * and re-evaluating the colours resets the field and Okay button to yellow each time the table
     * is reused.
     */
    public AndroidVerifyEmailTable load(String title, String message, AbstractGameTable gameTableToReturnTo) {
        headerLabel.setText(title);
        alertLabel.setText(message);
        this.gameTableToReturnTo = gameTableToReturnTo;
        verificationCodeField.setText("");
        evaluateColours();
        return this;
    }

    private void submitVerification() {
        ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Email Verification", AndroidVerifyEmailTable.this));
        // Sends the current field text as the code; the loading table stays active until something
        // else switches tables.
        mirageGame.perform(mirageGame.newAction(VerifyEmailCallback.class).build(verificationCodeField.getText()));
    }

    private void evaluateColours() {
        // Exactly five characters counts as complete: "MR123" turns both green, while "MR12" or an
        // empty field leaves them yellow.
        if (verificationCodeField.getText().length() == 5) {
            verificationCodeField.setColor(Color.GREEN);
            okayButton.setColor(Color.GREEN);
        } else {
            verificationCodeField.setColor(Color.YELLOW);
            okayButton.setColor(Color.YELLOW);
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Focus goes to the code field and the onscreen keyboard opens, so typing can start as
        // soon as the table is shown.
        getStage().setKeyboardFocus(verificationCodeField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public boolean processKeyDown(int keycode) {
        return false;
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void backPressed() {
        // Returns to the table given in the most recent load call.
        ingameScreen.setActiveTable(gameTableToReturnTo);
    }
}
