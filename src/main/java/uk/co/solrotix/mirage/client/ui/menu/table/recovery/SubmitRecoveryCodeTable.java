/*
 * Builds the menu form where a user enters an email address and a recovery code and submits them.
 * create lays out a title bar, two labelled text fields and a Back/Submit bar, and it must run
 * first because evaluateColours, afterAddedToStage and submitCode read the fields it assigns. Each
 * keystroke in either field calls evaluateColours, which recolours both fields and the Submit
 * button. submitCode treats a green Submit button as the go-ahead, then hands a built recovery
 * action to the game's connection on a new thread. Back returns to RequestOrVerifyRecoveryTable.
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
import uk.co.solrotix.mirage.shared.network.action.callback.submitrecoverycode.SubmitRecoveryCodeCallback;
import uk.co.solrotix.mirage.shared.validation.EmailAddressValidator;

public class SubmitRecoveryCodeTable extends AbstractMenuTable
{
    /**
     * Prefill values from the constructor. create copies them into the text fields, and
     * afterAddedToStage checks emailAddress, not the field's current text, to pick the first
     * focus.
     */
    private String emailAddress;
    private String verificationCode;

    private ExtendedFontTextField emailAddressText;
    private ExtendedFontTextField verificationCodeText;

    private TextButton submitButton;

    public SubmitRecoveryCodeTable(
        MirageGame mirageGame,
        String emailAddress,
        String verificationCode)
    {
        super(mirageGame);
        this.emailAddress = emailAddress;
        this.verificationCode = verificationCode;
    }

    @Override
    public void create()
    {
        Table formTitleTable = new Table(skin);
        formTitleTable.setBackground("translucent-pane-bottom-border");
        formTitleTable.pad(10);
        add(formTitleTable).expandX().fillX();
        row();

        Label loginLabel = new Label("Submit Recovery Code", skin);
        loginLabel.setColor(Color.YELLOW);
        formTitleTable.add(loginLabel);

        Table formTable = new Table(skin);
        formTable.setBackground("translucent-pane");
        formTable.pad(5);
        add(formTable).expand();
        row();

        Table detailsTable = new Table(skin);
        detailsTable.columnDefaults(0).pad(5).height(40);
        detailsTable.columnDefaults(1).pad(5).size(200, 40);
        formTable.add(detailsTable);
        formTable.row();

        Label emailAddressLabel = new Label("Email", skin);
        emailAddressLabel.setAlignment(Align.right);
        detailsTable.add(emailAddressLabel);

        emailAddressText = new ExtendedFontTextField(this.emailAddress, skin);
        emailAddressText.setMaxLength(50);
        // Built-in Tab traversal is turned off so that the listener below decides where Tab moves
        // focus.
        emailAddressText.setFocusTraversal(false);
        emailAddressText.setTextFieldListener(new TextField.TextFieldListener()
        {
            @Override
            public void keyTyped(TextField textField, char c)
            {
                evaluateColours();

                // Enter or Tab in the email field only moves focus to the code field; it never
                // submits.
                if ((c == '\r') || (c == '\n') || (c == '\t'))
                    getStage().setKeyboardFocus(verificationCodeText);
            }
        });
        detailsTable.add(emailAddressText);

        detailsTable.row();

        Label verificationCodeLabel = new Label("Code", skin);
        verificationCodeLabel.setAlignment(Align.right);
        detailsTable.add(verificationCodeLabel);

        verificationCodeText = new ExtendedFontTextField(this.verificationCode, skin);
        verificationCodeText.setMaxLength(50);
        verificationCodeText.setFocusTraversal(false);
        verificationCodeText.setTextFieldListener(new TextField.TextFieldListener()
        {
            @Override
            public void keyTyped(TextField textField, char c)
            {
                evaluateColours();

                // Tab goes back to the email field while Enter submits, so the two fields form a
                // Tab loop.
                if (c == '\t')
                    getStage().setKeyboardFocus(emailAddressText);
                else if ((c == '\r') || (c == '\n'))
                    submitCode();
            }
        });
        detailsTable.add(verificationCodeText);

        Table backTable = new Table(skin);
        backTable.setBackground("translucent-pane-top-border");
        backTable.pad(10);
        add(backTable).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                backPressed();
            }
        });
        backTable.add(backButton).size(180f, 60f).expandX().left();

        submitButton = new TextButton("Submit", skin);
        submitButton.setColor(Color.YELLOW);
        submitButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                submitCode();
            }
        });
        backTable.add(submitButton).size(180f, 60f).expandX().right();

        // Runs once after layout so prefilled text is coloured before the first keystroke;
        // submitButton has to exist by this point.
        evaluateColours();
    }

    /**
     * Colour doubles as state: white means short or empty, yellow means incomplete or invalid, and
     * green means acceptable. submitCode reads these colours back.
     */
    protected void evaluateColours()
    {
        if (emailAddressText.getText().length() >= 3)
        {
            // Example: 'a@b' has 3 characters, so it turns green if the validator accepts it with
            // the 50-character limit and yellow if not; 'ab' stays white.
            if (EmailAddressValidator.validateEmailAddress(emailAddressText.getText(), 50))
                emailAddressText.setColor(Color.GREEN);
            else
                emailAddressText.setColor(Color.YELLOW);
        }
        else
        {
            emailAddressText.setColor(Color.WHITE);
        }

        // The code field only checks length: '' is white, 'ab' is yellow and 'abc' is green.
        if (verificationCodeText.getText().length() >= 3)
            verificationCodeText.setColor(Color.GREEN);
        else if (verificationCodeText.getText().length() != 0)
            verificationCodeText.setColor(Color.YELLOW);
        else
            verificationCodeText.setColor(Color.WHITE);

        // Submit turns green only when both fields are green, and it is never white.
        if (
            emailAddressText.getColor().equals(Color.GREEN) &&
            verificationCodeText.getColor().equals(Color.GREEN))
        {
            submitButton.setColor(Color.GREEN);
        }
        else
        {
            submitButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void backPressed()
    {
        // Hides the on-screen keyboard that afterAddedToStage showed, before swapping tables.
        Gdx.input.setOnscreenKeyboardVisible(false);

        menuScreen.setActiveTable(new RequestOrVerifyRecoveryTable(mirageGame));
    }

    /**
     * Table-level key handler: Enter submits and returns true to mark the key as consumed, and any
     * other key returns false.
     */
    @Override
    public boolean keyTyped(char c)
    {
        if ((c == '\r') || (c == '\n'))
        {
            submitCode();

            return true;
        }

        return false;
    }

    @Override
    public void afterAddedToStage()
    {
        // Puts the cursor at the end of each prefilled text so that typing appends to it.
        this.emailAddressText.setCursorPosition(this.emailAddressText.getText().length());
        this.verificationCodeText.setCursorPosition(this.verificationCodeText.getText().length());

        // An empty prefilled email puts focus on the email field; a prefilled email sends the user
        // straight to the code.
        if (emailAddress.length() == 0)
            getStage().setKeyboardFocus(emailAddressText);
        else
            getStage().setKeyboardFocus(verificationCodeText);

        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    public void submitCode()
    {
        Gdx.input.setOnscreenKeyboardVisible(false);

        // A Submit button that is not green means the colour checks failed, so the call only hides
        // the keyboard.
        if (!submitButton.getColor().equals(Color.GREEN))
            return;

        if ((emailAddressText.getText().length() < 3) ||
            emailAddressText.getColor().equals(Color.YELLOW))
        {
            // The message table gets a new SubmitRecoveryCodeTable built from the current text, so
            // what the user typed is carried along with it.
            menuScreen.setActiveTable(
                new MessageBackTable("Invalid email address!",
                    new SubmitRecoveryCodeTable(
                        mirageGame, emailAddressText.getText(), verificationCodeText.getText())));

            return;
        }

        if (verificationCodeText.getText().length() < 3)
        {
            menuScreen.setActiveTable(
                new MessageBackTable("Invalid verification code!",
                    new SubmitRecoveryCodeTable(
                        mirageGame, emailAddressText.getText(), verificationCodeText.getText())));

            return;
        }

        // The action comes from the game's newAction factory for SubmitRecoveryCodeCallback and is
        // built from the raw field text. It is set as the connection's initial action before the
        // connection starts.
        Connection connection = mirageGame.getConnection();
        connection.setInitialAction(
            mirageGame.newAction(SubmitRecoveryCodeCallback.class)
                .build(emailAddressText.getText(), verificationCodeText.getText()));

        // The connection runs as a Runnable on its own thread, so submitCode returns at once
        // instead of waiting on it.
        new Thread(connection).start();
    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }
}
