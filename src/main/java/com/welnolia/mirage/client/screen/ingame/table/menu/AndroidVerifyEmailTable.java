/*
 * Shows a form that asks for a five-character email verification code, with a header and message
 * set by load and a way back to the table that opened it. constructTable builds the widgets once,
 * and load must run after it because load writes into the labels and field that constructTable
 * creates. Each typed key recolours the field and the Okay button: green at exactly five
 * characters, yellow otherwise. That colour decides whether Enter or Okay may submit. Submitting
 * switches to the loading table and then sends the field text through the VerifyEmailCallback
 * taken from the connection.
 */
package com.welnolia.mirage.client.screen.ingame.table.menu;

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
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.VerifyEmailCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidVerifyEmailTable extends AbstractGameTable {

    private Label headerLabel;
    private Label alertLabel;
    private TextField verificationCodeField;
    /**
     * Set only by load, so it is null until the first load; the Back button skips the switch while
     * it is null.
     */
    private AbstractGameTable gameTableToReturnTo;
    private TextButton okayButton;

    public AndroidVerifyEmailTable(IngameScreen ingameScreen, Stage stage,
                                   Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {

        setBackground("translucent-pane");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        headerLabel = new Label("", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        Table centreTable = new Table(skin);
        add(centreTable).expand().fill().pad(10f);
        row();

        alertLabel = new Label("", skin);
        alertLabel.setAlignment(Align.center);
        alertLabel.setWrap(true);
        centreTable.add(alertLabel).expandX().fillX().padBottom(10f).row();

        verificationCodeField = new TextField("", skin);
        verificationCodeField.setAlignment(Align.center);
        // The limit of five matches the exact length test in evaluateColours, so a green field is
        // always a full one.
        verificationCodeField.setMaxLength(5);
        verificationCodeField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Recolour first so the check below sees the colour for the text that already
                // includes the key just typed.
                evaluateColours();
                // Yellow means the text is not five characters long, so Enter is ignored until the
                // code is complete.
                if (!verificationCodeField.getColor().equals(Color.YELLOW)) {
                    if (c == '\r' || c == '\n') {
                        Gdx.input.setOnscreenKeyboardVisible(false);
                        // Only desktop submits on Enter; on other platforms Enter just hides the
                        // on-screen keyboard, and the code is sent with the Okay button.
                        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                            submitVerification();
                        }
                    }
                }
            }
        });
        centreTable.add(verificationCodeField).center().size(180f, 40f);

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (gameTableToReturnTo != null) {
                    ingameScreen.setActiveTable(gameTableToReturnTo);
                }
            }
        });
        buttonTable.add(backButton).size(180f, 60f).expandX().left();

        okayButton = new TextButton("Okay", skin);
        okayButton.setColor(Color.GREEN);
        okayButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Same colour gate as the Enter key: a yellow button means fewer than five
                // characters, so a click does nothing.
                if (!okayButton.getColor().equals(Color.YELLOW)) {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    submitVerification();
                }
            }
        });
        buttonTable.add(okayButton).size(180f, 60f).expandX().right();
    }

    /**
     * Returns this so the caller can pass the result straight to setActiveTable. The old code is
     * cleared, and the empty text has length 0, so both widgets turn yellow.
     */
    public AndroidVerifyEmailTable load(String header, String alert, AbstractGameTable gameTableToReturnTo) {
        headerLabel.setText(header);
        alertLabel.setText(alert);
        this.gameTableToReturnTo = gameTableToReturnTo;
        verificationCodeField.setText("");
        evaluateColours();
        return this;
    }

    private void submitVerification() {
        // Shows the loading table before the request goes out, handing it this table along with
        // the title.
        ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable()
                .load("Email Verification", this));
        // Both callers check the colour first, so the text sent here always has exactly five
        // characters.
        gameController.getConnection().getCallback(VerifyEmailCallback.class)
                .load(verificationCodeField.getText()).send();
    }

    private void evaluateColours() {
        // The test is exact: four characters give yellow and five give green, and setMaxLength
        // keeps the text from going past five.
        if (verificationCodeField.getText().length() == 5) {
            verificationCodeField.setColor(Color.GREEN);
            okayButton.setColor(Color.GREEN);
        } else {
            verificationCodeField.setColor(Color.YELLOW);
            okayButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Focus goes to the field so that typed keys reach it without a tap on it first.
        getStage().setKeyboardFocus(verificationCodeField);
        // This is used to have the device pop up a keyboard (for Android)
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Returning false leaves every key unhandled by this table.
        return false;
    }

    @Override
    public void backPressed() {
        // Unlike the Back button, this switches even when no return table has been loaded.
        ingameScreen.setActiveTable(gameTableToReturnTo);
    }
}
