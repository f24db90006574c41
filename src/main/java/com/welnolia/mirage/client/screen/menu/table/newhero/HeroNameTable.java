/*
 * Final step of the new-hero wizard, where the player enters a name and submits the NewHeroData
 * gathered by the earlier tables. The field starts with the name already stored in that data, and
 * typing recolours the field and the Create button as a length hint. On desktop, Enter or Tab
 * submits. attemptNewHero saves the text into the data and checks its length. It then either shows
 * an error table that leads back to a new HeroNameTable, or shows a wait message and sends
 * CreateHeroCallback with the data.
 */
package com.welnolia.mirage.client.screen.menu.table.newhero;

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
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.callback.impl.menu.CreateHeroCallback;
import com.welnolia.mirage.client.screen.menu.table.AbstractLoggedInMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.MessageTable;

public class HeroNameTable extends AbstractLoggedInMenuTable {
    private TextField heroNameText;
    private TextButton createButton;
    private NewHeroData newHeroData;

    public HeroNameTable(NewHeroData newHeroData, GameController gameController) {
        super(gameController);
        this.newHeroData = newHeroData;
    }

    @Override
    public void create() {
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();
        row();
        Label l = new Label("Hero Name", skin);
        l.setColor(Color.YELLOW);
        headerTable.add(l);

        Table centerTable = new Table(skin);
        centerTable.setBackground("translucent-pane");
        centerTable.pad(5);
        add(centerTable).expand();
        row();

        Table formTable = new Table(skin);
        formTable.columnDefaults(0).pad(5);
        formTable.columnDefaults(1).pad(5).size(180, 40);
        centerTable.add(formTable);
        centerTable.row();

        Label heroNameLabel = new Label("Hero Name", skin);
        heroNameLabel.setAlignment(Align.right);
        formTable.add(heroNameLabel);
        // Prefilling from newHeroData restores the name after a rejected attempt; getHeroName()
        // must not return null, because its length is read on the next line.
        heroNameText = new TextField(newHeroData.getHeroName(), skin);
        heroNameText.setMaxLength(10);
        // Puts the cursor after the restored text; for example, a stored "Ann" places it at
        // position 3.
        heroNameText.setCursorPosition(newHeroData.getHeroName().length());
        heroNameText.setFocusTraversal(false);
        heroNameText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // As in the rename form, these keys submit only on desktop; on other platforms
                // they just hide the keyboard.
                if (c == '\r' || c == '\n' || c == '\t') {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                        attemptNewHero();
                    }
                }
                evaluateColours();
            }
        });
        formTable.add(heroNameText);

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();
        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                // Back keeps the vocation and gender but not the text in the field, since only
                // attemptNewHero copies that text into newHeroData.
                menuScreen.setActiveTable(new HeroGenderTable(newHeroData, gameController));
            }
        });
        buttonTable.add(backButton).size(180, 60).expandX().left();
        createButton = new TextButton("Create", skin);
        createButton.setColor(Color.YELLOW);
        createButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                attemptNewHero();
            }
        });
        buttonTable.add(createButton).size(180, 60).expandX().right();

        // Sets the starting colours; this call must come after createButton exists, because
        // evaluateColours reads it.
        evaluateColours();
    }

    /**
     * Both checks use a threshold of 3 characters: with "Jo" (length 2) the field stays white and
     * Create yellow, and with "Joe" (length 3) both turn green.
     */
    protected void evaluateColours() {
        if (heroNameText.getText().length() >= 3) {
            heroNameText.setColor(Color.GREEN);
        } else {
            heroNameText.setColor(Color.WHITE);
        }

        if (heroNameText.getText().length() >= 3) {
            createButton.setColor(Color.GREEN);
        } else {
            createButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void afterAddedToStage() {
        // Focus and the onscreen keyboard are set here rather than in create, because getStage()
        // is only available once the table is on the stage.
        getStage().setKeyboardFocus(heroNameText);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    protected void attemptNewHero() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        // The name is stored before it is checked, so the retry table built below reopens with the
        // rejected text instead of an empty field.
        newHeroData.setHeroName(heroNameText.getText());
        // Names under 3 or over 12 characters never reach the server.
        if (heroNameText.getText().length() < 3) {
            menuScreen.setActiveTable(new MessageBackTable("Hero name is too short!",
                    new HeroNameTable(newHeroData, gameController)));
        } else if (heroNameText.getText().length() > 12) {
            menuScreen.setActiveTable(new MessageBackTable("Hero name is too long!",
                    new HeroNameTable(newHeroData, gameController)));
        } else {
            menuScreen.setActiveTable(new MessageTable("Please wait...", gameController));
            // The whole NewHeroData, holding vocation, gender and name, is sent as one request.
            gameController.getConnection().getCallback(CreateHeroCallback.class).load(newHeroData).send();
        }
    }
}
