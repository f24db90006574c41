/*
 * Lets the player type a hero name and ask the server to add that hero as a friend. The name field
 * and the add button are recoloured after each keystroke, and the button's colour doubles as its
 * enabled state: attemptAddFriend only sends when the button is green. load must be called before
 * the table is shown, since it clears the form and records the table that Cancel and back return
 * to. While a search is pending the loading table is shown, and setFriendNotFound marks the button
 * red.
 */
package com.welnolia.mirage.client.screen.ingame.table;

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
import com.welnolia.mirage.client.network.event.callback.impl.ingame.AddFriendByNameCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

/**
 * Table to add a new friend by a search query.
 */
public class AndroidAddFriendTable extends AbstractGameTable {

    private TextField playerNameField;
    private TextButton addFriendButton;

    /**
     * Set by load and null until then; both the Cancel button and the back button return to it.
     */
    private AbstractGameTable previouslyShownTable;

    public AndroidAddFriendTable(IngameScreen ingameScreen,
            Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane");

        // Header table
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();
        row();

        Label titleLabel = new Label("Add New Friend", skin);
        titleLabel.setColor(Color.YELLOW);
        headerTable.add(titleLabel);

        // Main table
        Table centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");
        centreTable.pad(10);
        // The form area takes the space left between the header and button rows, never narrower
        // than 150 units.
        add(centreTable).minWidth(150).expand();
        row();

        Table formTable = new Table(skin);
        formTable.columnDefaults(0).pad(5);
        formTable.columnDefaults(1).pad(5).size(180, 40);
        centreTable.add(formTable);
        centreTable.row();

        Label heroNameLabel = new Label("Hero Name", skin);
        heroNameLabel.setAlignment(Align.right);
        formTable.add(heroNameLabel);

        playerNameField = new TextField("", skin);
        // Names are capped at 10 characters, so with the 3-character minimum in evaluateColours,
        // only lengths 3 to 10 can be sent.
        playerNameField.setMaxLength(10);
        // With focus traversal off, a tab does not move focus away and instead reaches keyTyped
        // below, where it is handled like enter.
        playerNameField.setFocusTraversal(false);
        playerNameField
                .setTextFieldListener(new TextField.TextFieldListener() {
                    @Override
                    public void keyTyped(TextField textField, char key) {
                        // Reset add friend button text
                        addFriendButton.setText("Add Friend");

                        // Enter, newline and tab close the on-screen keyboard, but only the
                        // desktop build also submits on them; elsewhere the button must be tapped.
                        if (key == '\r' || key == '\n' || key == '\t') {
                            Gdx.input.setOnscreenKeyboardVisible(false);

                            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                                attemptAddFriend();
                            }
                        }

                        // Recolouring after every key, together with the label reset above, clears
                        // the red not-found state left by setFriendNotFound.
                        evaluateColours();
                    }
                });

        formTable.add(playerNameField);

        // Button table
        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10);

        add(buttonTable).expandX().fillX();

        TextButton closeButton = new TextButton("Cancel", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(previouslyShownTable);
            }
        });

        buttonTable.add(closeButton).size(180, 60).expandX().left();

        addFriendButton = new TextButton("Add Friend", skin);
        addFriendButton.setColor(Color.YELLOW);
        addFriendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                attemptAddFriend();
            }
        });

        buttonTable.add(addFriendButton).size(180, 60).expandX().right();
    }

    /**
     * The server was unable to find the player searched for from the client.
     * This is shown by the button changing colour and what it says.
     */
    public void setFriendNotFound() {
        // Red is not green, so attemptAddFriend ignores further presses until the next keystroke
        // or a call to load recolours the button.
        addFriendButton.setText("Not Found!");
        addFriendButton.setColor(Color.RED);
    }

    /**
     * Loads this table by resetting variables.
     * 
     * @param previouslyShownTable
     */
    public void load(AbstractGameTable previouslyShownTable) {
        playerNameField.setText("");
        addFriendButton.setText("Add Friend");
        // With the field emptied, this gives a white field and a yellow button, so the form starts
        // unable to send.
        evaluateColours();

        this.previouslyShownTable = previouslyShownTable;
    }

    /**
     * Attempts to add the friend with the player name supplied. Will only work
     * if the button is green to show that a name has been provided.
     */
    protected void attemptAddFriend() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        // The colour check is the only gate: for example, "ab" leaves the button yellow and
        // nothing is sent, while "abc" turns it green and the search goes out.
        if (addFriendButton.getColor().equals(Color.GREEN)) {
            AndroidLoadingTable androidLoadingTable = ingameScreen
                    .getAndroidLoadingTable();
            androidLoadingTable.load("Searching for Hero...", this);
            ingameScreen.setActiveTable(androidLoadingTable);
            gameController.getConnection().getCallback(
                    AddFriendByNameCallback.class)
                    .load(playerNameField.getText()).send();
        }
    }

    /**
     * Colours the name field and the add friend button to show whether the
     * button can be clicked.
     */
    protected void evaluateColours() {
        // Both checks use the same threshold of 3 characters: fewer gives a white field and a
        // yellow button, and 3 or more turns both green.
        if (playerNameField.getText().length() >= 3) {
            playerNameField.setColor(Color.GREEN);
        } else {
            playerNameField.setColor(Color.WHITE);
        }

        if (playerNameField.getText().length() >= 3) {
            addFriendButton.setColor(Color.GREEN);
        } else {
            addFriendButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // getStage() is only non-null once the table is on a stage, which is why focus and the
        // keyboard are set here rather than in constructTable.
        getStage().setKeyboardFocus(playerNameField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public boolean processKeyDown(int keyCode) {
        // No keys are consumed here; typed text reaches the name field through its own listener.
        return false;
    }

    @Override
    public void backPressed() {
        ingameScreen.setActiveTable(previouslyShownTable);
    }
}
