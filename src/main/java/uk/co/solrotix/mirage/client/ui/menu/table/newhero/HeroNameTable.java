/*
 * Final step of hero creation: takes a name, checks its length and sends a create request with the
 * name, vocation and gender collected in the shared NewHeroData. While the player types,
 * evaluateColours runs the NameValidator rules on the normalised text and tints the field and the
 * Create button. Submission itself only checks the raw length. The typed name is written into the
 * data before that check, so a retry screen reopens with it.
 */
package uk.co.solrotix.mirage.client.ui.menu.table.newhero;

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
import uk.co.solrotix.mirage.shared.network.action.callback.createhero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.validation.NameValidator;

public class HeroNameTable extends AbstractLoggedInMenuTable {

    private NewHeroData newHeroData;

    private ExtendedFontTextField heroNameText;

    private TextButton createButton;

    public HeroNameTable(NewHeroData newHeroData, MirageGame mirageGame) {
        super(mirageGame);
        this.newHeroData = newHeroData;
    }

    @Override
    public void create() {
        Table headerPanel = new Table(skin);
        headerPanel.setBackground("translucent-pane-bottom-border");
        headerPanel.pad(10);

        add(headerPanel).expandX().fillX();
        row();

        Label headerText = new Label("Hero Name", skin);
        headerText.setColor(Color.YELLOW);

        headerPanel.add(headerText);

        Table contentPanel = new Table(skin);
        contentPanel.setBackground("translucent-pane");
        contentPanel.pad(5);

        add(contentPanel).expand();
        row();

        Table innerContent = new Table(skin);
        innerContent.columnDefaults(0).pad(5);
        innerContent.columnDefaults(1).pad(5).size(180, 40);

        contentPanel.add(innerContent);
        contentPanel.row();

        Label heroNameLabel = new Label("Hero Name", skin);
        heroNameLabel.setAlignment(Align.right);
        innerContent.add(heroNameLabel);

        // The field starts with the stored name and the cursor at its end; getHeroName must be
        // non-null because its length is taken.
        heroNameText = new ExtendedFontTextField(newHeroData.getHeroName(), skin);
        heroNameText.setMaxLength(10);
        heroNameText.setCursorPosition(newHeroData.getHeroName().length());
        // Focus traversal is off so that Tab stays in the field and arrives at the listener as
        // '\t'.
        heroNameText.setFocusTraversal(false);
        heroNameText.setTextFieldListener(new TextField.TextFieldListener() {

            @Override
            public void keyTyped(TextField textField, char key) {
                // Enter, line feed or Tab hide the on-screen keyboard, and only a desktop build
                // submits from here. Colours are refreshed after every key.
                if (key == '\r' || key == '\n' || key == '\t') {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
                        attemptNewHero();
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
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });

        buttonPanel.add(backButton).size(180, 60).expandX().left();

        createButton = new TextButton("Create", skin);
        createButton.setColor(Color.YELLOW);
        createButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                attemptNewHero();
            }
        });
        buttonPanel.add(createButton).size(180, 60).expandX().right();

        // Runs last because evaluateColours needs createButton to be assigned.
        evaluateColours();
    }

    protected void evaluateColours() {
        // The text is normalised before validation. Valid names turn the field and the Create
        // button green; otherwise the field is white and the button yellow.
        String name = NameValidator.normalise(heroNameText.getText());
        if (NameValidator.validateName(name)) {
            heroNameText.setColor(Color.GREEN);
            createButton.setColor(Color.GREEN);
        } else {
            heroNameText.setColor(Color.WHITE);
            createButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void backPressed() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        // Back does not copy the field into newHeroData, so edits that were never submitted are
        // lost; the gender step receives the same data.
        menuScreen.setActiveTable(new HeroGenderTable(newHeroData, mirageGame));
    }

    @Override
    public boolean keyTyped(char character) {
        // A screen-level Enter also submits; true marks the key as consumed.
        if (character == '\r' || character == '\n') {
            attemptNewHero();
            return true;
        }
        return false;
    }

    @Override
    public void afterAddedToStage() {
        // Focus needs the stage, so it is set after the table has been added rather than in
        // create.
        getStage().setKeyboardFocus(heroNameText);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    protected void attemptNewHero() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        String name = heroNameText.getText();

        // The name is stored before the checks so that a rejected name reappears in the
        // replacement HeroNameTable, which prefills its field from this value.
        newHeroData.setHeroName(name);

        // For example, "Al" (length 2) shows "Hero name is too short!", and its back target
        // reopens with "Al" already typed; a name over 12 characters gets the too-long message
        // instead.
        if (heroNameText.getText().length() < 3) {
            menuScreen.setActiveTable(new MessageBackTable("Hero name is too short!", new HeroNameTable(
                    newHeroData, mirageGame)));
            return;
        } else if (heroNameText.getText().length() > 12) {
            menuScreen.setActiveTable(new MessageBackTable("Hero name is too long!", new HeroNameTable(
                    newHeroData, mirageGame)));
            return;
        }

        // Once both length checks pass, the wait screen appears and the request is sent with the
        // raw stored name plus the vocation and gender from the earlier steps.
        MessageTable messageTable = new MessageTable("Please wait...", mirageGame);
        menuScreen.setActiveTable(messageTable);

        Connection connection = mirageGame.getConnection();
        CreateHeroCallback action = connection.newAction(CreateHeroCallback.class);
        connection.perform(action.build(newHeroData.getHeroName(), newHeroData.getVocation(),
                newHeroData.getGender()));
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

}
