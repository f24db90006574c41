/*
 * Confirmation screen for permanently deleting one hero. The user must type the hero's name, with
 * case ignored, to turn the field and the Delete button green, then activate Delete three times
 * before a delete request carrying the hero id is sent. The button's colour holds the confirmation
 * state: evaluateColours resets it on each keystroke, and attemptDelete reads it to pick the next
 * step. Back shows a waiting message and asks for the account again.
 */
package uk.co.solrotix.mirage.client.ui.menu.table;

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
import uk.co.solrotix.mirage.client.ui.component.ExtendedFontTextField;
import uk.co.solrotix.mirage.shared.network.action.callback.deletehero.DeleteHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;

public class DeleteHeroTable extends AbstractLoggedInMenuTable {

    private HeroDTO heroDTO;
    private ExtendedFontTextField deleteTxt;
    private TextButton deleteButton;

    public DeleteHeroTable(HeroDTO heroDTO, MirageGame mirageGame) {
        super(mirageGame);

        this.heroDTO = heroDTO;
    }

    @Override
    public void create() {
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10);
        // The header spans the full width; the body below is given the remaining space by expand,
        // which pushes the action row to the bottom.
        add(headerTable).expandX().fillX();

        row();
        Label headerLabel = new Label("Permanently delete " + heroDTO.getName(), skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        Table bodyTable = new Table(skin);
        bodyTable.setBackground("translucent-pane");
        bodyTable.pad(5);
        add(bodyTable).expand();

        row();
        Table inputTable = new Table(skin);
        inputTable.columnDefaults(0).pad(5);
        // Column 1 holds the text field, fixed at 180 by 40 with padding.
        inputTable.columnDefaults(1).pad(5).size(180, 40);
        bodyTable.add(inputTable);

        bodyTable.row();
        Label deleteLabel = new Label("Type \"" + heroDTO.getName() + "\"", skin);
        deleteLabel.setAlignment(Align.right);
        inputTable.add(deleteLabel);

        deleteTxt = new ExtendedFontTextField("", skin);
        deleteTxt.setMaxLength(10);
        // With focus traversal off, Tab is not used to move focus away, so it reaches the listener
        // below.
        deleteTxt.setFocusTraversal(false);
        deleteTxt.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // On desktop, Enter or Tab hides the keyboard and steps the confirmation,
                // returning before evaluateColours would reset the button to green. On other
                // platforms these keys fall through and the colours are re-evaluated.
                if (c == '\r' || c == '\n' || c == '\t') {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
                        attemptDelete();
                        return;
                    }
                }
                evaluateColours();
            }
        });
        inputTable.add(deleteTxt);

        Table actionRowTable = new Table(skin);
        actionRowTable.setBackground("translucent-pane-top-border");
        actionRowTable.pad(10);
        add(actionRowTable).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                backPressed();
            }
        });
        actionRowTable.add(backButton).size(180, 60).expandX().left();

        deleteButton = new TextButton("Delete", skin);
        deleteButton.setColor(Color.YELLOW);
        deleteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                attemptDelete();
            }
        });
        actionRowTable.add(deleteButton).size(180, 60).expandX().right();

        // Sets the starting colours; an empty field matches no hero name, so both begin white.
        evaluateColours();
    }

    /**
     * For hero "Bob", typing "bob" turns both widgets green and any other text turns them white.
     * Both branches restore the "Delete" label, so any partial confirmation is undone.
     */
    protected void evaluateColours() {
        if (deleteTxt.getText().equalsIgnoreCase(heroDTO.getName())) {
            deleteTxt.setColor(Color.GREEN);
            deleteButton.setColor(Color.GREEN);
            deleteButton.setText("Delete");
        } else {
            deleteTxt.setColor(Color.WHITE);
            deleteButton.setColor(Color.WHITE);
            deleteButton.setText("Delete");
        }
    }

    @Override
    public void backPressed() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        // A waiting message replaces this table before the account request is sent.
        menuScreen.setActiveTable(new MessageTable("Please wait...", mirageGame));
        mirageGame.perform(mirageGame.newAction(GetAccountCallback.class));
    }

    @Override
    public boolean keyTyped(char character) {
        // Enter typed through the menu runs the same confirmation step, and true marks the key as
        // handled.
        if (character == '\r' || character == '\n') {
            attemptDelete();
            return true;
        }
        return false;
    }

    @Override
    public void afterAddedToStage() {
        // The stage exists only once this table has been added to it, so focus is set here rather
        // than in create.
        getStage().setKeyboardFocus(deleteTxt);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    protected void attemptDelete() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        // A white field means the typed text does not match the hero name.
        if (deleteTxt.getColor().equals(Color.WHITE)) {
            //Entered name is not exact - do nothing!
            return;
        }

        // The first press turns green to yellow with "Forever?!", the second turns yellow to red
        // with "REALLY?!", and the third, once red, sends the request.
        if (deleteButton.getColor().equals(Color.GREEN)) {
            deleteButton.setColor(Color.YELLOW);
            deleteButton.setText("Forever?!");
        } else if (deleteButton.getColor().equals(Color.YELLOW)) {
            deleteButton.setColor(Color.RED);
            deleteButton.setText("REALLY?!");
        } else {
            menuScreen.setActiveTable(new MessageTable("Please wait...", mirageGame));
            mirageGame.perform(mirageGame.newAction(DeleteHeroCallback.class).build(heroDTO.getHeroId()));
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
