/*
 * Prompts for a new name for one existing hero and sends a rename request over the game's
 * connection. The layout has a header, a row holding a label and a text field, and a panel with
 * Back and Rename buttons. Each key typed in the field re-runs evaluateColours, which tints the
 * field and the Rename button as feedback. Submitting checks the length locally before anything is
 * sent. Both Back and a valid submit first swap in a "Please wait..." message table and then
 * perform a network action.
 */
package uk.co.solrotix.mirage.client.ui.menu.table.mod;

import com.badlogic.gdx.Application;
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
import uk.co.solrotix.mirage.client.ui.menu.table.AbstractLoggedInMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.renamehero.RenameHeroCallback;

public class RenameHeroTable extends AbstractLoggedInMenuTable {

    private ExtendedFontTextField heroNameText;

    private TextButton renameButton;

    /**
     * The id of the hero being renamed; it is sent with the request and also passed to each
     * replacement RenameHeroTable built after a failed length check.
     */
    private int heroId;

    public RenameHeroTable(int heroId, MirageGame mirageGame) {
        super(mirageGame);
        this.heroId = heroId;
    }

    @Override
    public void create() {
        Table headerPanel = new Table(skin);
        headerPanel.setBackground("translucent-pane-bottom-border");
        headerPanel.pad(10);

        add(headerPanel).expandX().fillX();
        row();

        Label headerText = new Label("Your Hero is namelocked...", skin);
        headerText.setColor(Color.YELLOW);

        headerPanel.add(headerText);

        Table contentPanel = new Table(skin);
        contentPanel.setBackground("translucent-pane");
        contentPanel.pad(5);

        add(contentPanel).expand();
        row();

        Table innerContent = new Table(skin);
        innerContent.columnDefaults(0).pad(5);
        // Column 0 holds the label and is only padded; column 1 gives the text field a fixed
        // 180x40 cell.
        innerContent.columnDefaults(1).pad(5).size(180, 40);

        contentPanel.add(innerContent);
        contentPanel.row();

        Label heroNameLabel = new Label("New Name", skin);
        heroNameLabel.setAlignment(Align.right);
        innerContent.add(heroNameLabel);

        heroNameText = new ExtendedFontTextField("", skin);
        heroNameText.setMaxLength(10);
        // With focus traversal off, Tab does not move focus away, so it reaches the listener below
        // as a typed '\t'.
        heroNameText.setFocusTraversal(false);
        heroNameText.setTextFieldListener(new TextField.TextFieldListener() {

            @Override
            public void keyTyped(TextField textField, char key) {
                // Enter, line feed or Tab hide the on-screen keyboard, but only a desktop build
                // submits from here; elsewhere the user must press Rename. Colours are
                // re-evaluated after every key, including these.
                if (key == '\r' || key == '\n' || key == '\t') {
                    Gdx.input.setOnscreenKeyboardVisible(false);

                    if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
                        attemptRename();
                    }
                }
                evaluateColours();
            }

        });
        innerContent.add(heroNameText);

        Table buttonPanel = new Table(skin);
        buttonPanel.setBackground("translucent-pane-top-border");
        buttonPanel.pad(10);
        add(buttonPanel).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                backPressed();
            }
        });

        buttonPanel.add(backButton).size(180, 60).expandX().left();

        renameButton = new TextButton("Rename", skin);
        renameButton.setColor(Color.YELLOW);
        renameButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                attemptRename();
            }

        });
        buttonPanel.add(renameButton).size(180, 60).expandX().right();

        // This must run after renameButton is assigned, because evaluateColours recolours that
        // button.
        evaluateColours();
    }

    /**
     * Checks only the minimum length: "Al" (2 chars) leaves the field white and the button yellow,
     * while "Ali" (3 chars) turns both green.
     */
    protected void evaluateColours() {
        if (heroNameText.getText().length() >= 3) {
            heroNameText.setColor(Color.GREEN);
            renameButton.setColor(Color.GREEN);
        } else {
            heroNameText.setColor(Color.WHITE);
            renameButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void backPressed() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        // The account request is performed without build arguments, after the wait screen is in
        // place.
        MessageTable messageTable = new MessageTable("Please wait...", mirageGame);
        menuScreen.setActiveTable(messageTable);

        Connection connection = mirageGame.getConnection();
        GetAccountCallback action = connection.newAction(GetAccountCallback.class);
        connection.perform(action);
    }

    @Override
    public boolean keyTyped(char character) {
        // A screen-level Enter also submits; returning true marks the key as consumed.
        if (character == '\r' || character == '\n') {
            attemptRename();
            return true;
        }
        return false;
    }

    @Override
    public void afterAddedToStage() {
        // Focus needs the stage, so it is set here rather than in create, once the table has been
        // added.
        getStage().setKeyboardFocus(heroNameText);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    private void attemptRename() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        String name = heroNameText.getText();
        // A name under 3 or over 12 characters is rejected. The replacement is a message whose
        // back target is a fresh RenameHeroTable for the same hero, so the typed text is not kept;
        // for example, "Jo" shows "too short" and returns to an empty field.
        if (name.length() < 3) {
            menuScreen.setActiveTable(new MessageBackTable("Hero name is too short!", new RenameHeroTable(
                    heroId, mirageGame)));
            return;
        } else if (name.length() > 12) {
            menuScreen.setActiveTable(new MessageBackTable("Hero name is too long!", new RenameHeroTable(
                    heroId, mirageGame)));
            return;
        }

        MessageTable messageTable = new MessageTable("Please wait...", mirageGame);
        menuScreen.setActiveTable(messageTable);

        // The request carries the hero id and the raw field text, with no normalisation applied.
        Connection connection = mirageGame.getConnection();
        RenameHeroCallback action = connection.newAction(RenameHeroCallback.class);
        connection.perform(action.build(heroId, name));
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

}
