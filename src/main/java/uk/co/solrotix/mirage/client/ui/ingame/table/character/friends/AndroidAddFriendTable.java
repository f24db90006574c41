/*
 * Shows a form where the player types a hero name and sends a request to add that hero as a
 * friend. The add button's colour carries the form state: evaluateColours turns it green once the
 * trimmed name has at least three characters, and setCantAddFriend turns it red with an error
 * message. attemptAddFriend only sends while the button is green. Callers must call load before
 * showing the table, since it clears the form and stores the table that Cancel, Escape and the
 * back button return to.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.friends;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyname.AddFriendByNameCallback;

public class AndroidAddFriendTable extends AbstractGameTable {
    private ExtendedFontTextField playerNameField;
    private TextButton addFriendButton;

    /**
     * Set by load and read by backPressed, so backPressed returns to whatever table was passed to
     * the most recent load.
     */
    private AbstractGameTable previouslyShownTable;

    public AndroidAddFriendTable(final IngameScreen ingameScreen, final Stage stage, final Skin skin, final MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        // header table

        final Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10f);

        add(headerTable).expandX().fillX();
        row();

        final Label cityLabel = new Label("Add New Friend", skin);
        cityLabel.setColor(Color.YELLOW);
        headerTable.add(cityLabel);

        // body table

        final Table contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(10f);

        // The minimum width keeps the centred form from collapsing when it is narrower than the
        // header and footer, which fill the full width.
        add(contentTable).minWidth(150f).expand();
        row();

        final Table formTable = new Table(skin);
        formTable.columnDefaults(0).pad(5f);
        // Applies to the name field: column 1 cells get a fixed 180x40 size and column 0 holds the
        // right-aligned label.
        formTable.columnDefaults(1).pad(5f).size(180f, 40f);
        contentTable.add(formTable);
        contentTable.row();

        final Label playerNameLabel = new Label("Hero Name", skin);
        playerNameLabel.setAlignment(Align.right);
        formTable.add(playerNameLabel);

        playerNameField = new ExtendedFontTextField("", skin);
        // With the ten-character limit and the three-character minimum in evaluateColours, a valid
        // name has three to ten characters once spaces are trimmed.
        playerNameField.setMaxLength(10);
        playerNameField.setFocusTraversal(false);
        playerNameField.setTextFieldListener(new TextField.TextFieldListener() {
            public void keyTyped(TextField textField, char key) {
                // Resetting the text on every key clears any red error message from
                // setCantAddFriend, and evaluateColours then replaces the red colour with green or
                // yellow.
                addFriendButton.setText("Add Friend");

                // A carriage return, newline or tab counts as submitting the form and hides the
                // onscreen keyboard.
                if (key == '\r' || key == '\n' || key == '\t') {
                    Gdx.input.setOnscreenKeyboardVisible(false);

                    // Only a desktop build submits from this listener.
                    if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop)
                        attemptAddFriend();
                }

                evaluateColours();
            }
        });

        formTable.add(playerNameField);

        // footer table

        final Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10f);

        add(footerTable).expandX().fillX();

        final TextButton backButton = new TextButton("Cancel", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                backPressed();
            }
        });

        footerTable.add(backButton).size(180f, 60f).expandX().left();

        addFriendButton = new TextButton("Add Friend", skin);
        addFriendButton.setColor(Color.YELLOW);
        addFriendButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                attemptAddFriend();
            }
        });

        footerTable.add(addFriendButton).size(180f, 60f).expandX().right();
    }

    /**
     * Shows a rejection on the add button. Red is not green, so attemptAddFriend ignores presses
     * until another key is typed and the colour is re-evaluated.
     */
    public void setCantAddFriend(final String message) {
        this.addFriendButton.setText(message);
        this.addFriendButton.setColor(Color.RED);
    }

    /**
     * Empties the name field, so evaluateColours sees zero characters and sets the button to
     * yellow, which blocks sending until a valid name is typed.
     */
    public void load(final AbstractGameTable previouslyShownTable) {
        this.playerNameField.setText("");
        this.addFriendButton.setText("Add Friend");

        evaluateColours();

        this.previouslyShownTable = previouslyShownTable;
    }

    @Override
    public void resize(final int width, final int height) {
    }

    /**
     * The keyboard is hidden before the colour check, so it closes even when the name is too short
     * and nothing is sent.
     */
    protected void attemptAddFriend() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        // Color.equals compares colour values, so only the exact green set by evaluateColours
        // passes; yellow (short name) and red (error) both return here.
        if (!this.addFriendButton.getColor().equals(Color.GREEN))
            return;

        final AndroidLoadingTable androidLoadingTable = this.ingameScreen.getAndroidLoadingTable();
        // Passing this table as the loading table's return target lets the flow come back to this
        // form.
        androidLoadingTable.load("Searching for Hero...", this);

        this.ingameScreen.setActiveTable(androidLoadingTable);

        // The field text is sent untrimmed. The outcome comes back through
        // AddFriendByNameCallback, not through this method.
        this.mirageGame.perform(this.mirageGame.newAction(AddFriendByNameCallback.class).build(this.playerNameField.getText()));
    }

    protected void evaluateColours() {
        // Example: "  ab " trims to "ab", which has two characters and stays white and yellow;
        // "abc" has three characters and turns both green.
        if(this.playerNameField.getText().trim().length() >= 3) {
            this.playerNameField.setColor(Color.GREEN);
            this.addFriendButton.setColor(Color.GREEN);
        } else {
            this.playerNameField.setColor(Color.WHITE);
            this.addFriendButton.setColor(Color.YELLOW);
        }
    }

    @Override
    protected void afterAddingToStage(final Stage stage) {
        // Focus can only be set once the table has a stage, which is why this runs here and not in
        // constructTable.
        this.getStage().setKeyboardFocus(this.playerNameField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Escape maps to Cancel and Enter maps to the add button, and both consume the key by
        // returning true.
        if(keycode == Input.Keys.ESCAPE) {
            backPressed();
            return true;
        } else if(keycode == Input.Keys.ENTER) {
            this.attemptAddFriend();
            return true;
        }

        return false;
    }

    @Override
    public void backPressed() {
        // Relies on load having stored the return table.
        this.ingameScreen.setActiveTable(this.previouslyShownTable);
    }
}
