/*
 * Confirmation screen for deleting one hero: the user types the hero's name, then presses Delete
 * three times before a DeleteHeroCallback carrying the HeroDTO is sent. create builds the widgets,
 * evaluateColours resets the match and button state on each edit, and attemptDelete reads those
 * colours to advance or send. Back and the final send both put a "Please wait..." MessageTable on
 * screen before their callback goes out.
 */
package com.welnolia.mirage.client.screen.menu.table;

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
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.network.event.callback.impl.menu.DeleteHeroCallback;
import com.welnolia.mirage.client.network.event.callback.impl.menu.ShowHeroSelectionCallback;

public class DeleteHeroTable extends AbstractLoggedInMenuTable {

    private TextField deleteTxt;
    private HeroDTO heroDTO;
    private TextButton deleteButton;

    public DeleteHeroTable(HeroDTO heroDTO, GameController gameController){
        super(gameController);
        this.heroDTO = heroDTO;
    }

    @Override
    public void create() {
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        Label label = new Label("Permanently delete " + heroDTO.getName(), skin);
        label.setColor(Color.YELLOW);
        headerTable.add(label);

        Table centerTable = new Table(skin);
        centerTable.setBackground("translucent-pane");
        centerTable.pad(5f);
        add(centerTable).expand();
        row();

        Table formTable = new Table(skin);
        formTable.columnDefaults(0).pad(5f);
        formTable.columnDefaults(1).pad(5f).size(180f, 40f);
        centerTable.add(formTable);
        centerTable.row();

        Label heroNameLabel = new Label("Type \"" + heroDTO.getName() + "\"", skin);
        heroNameLabel.setAlignment(Align.right);
        formTable.add(heroNameLabel);

        deleteTxt = new TextField("", skin);
        // Input is capped at ten characters, and the text must equal the hero's name for deletion
        // to proceed.
        deleteTxt.setMaxLength(10);
        // Focus traversal is off so Tab reaches keyTyped instead of moving focus to another
        // widget.
        deleteTxt.setFocusTraversal(false);
        deleteTxt.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Enter, Return or Tab hide the soft keyboard; only on desktop do they also count
                // as a Delete press, so elsewhere the button must be tapped.
                if (c == '\r' || c == '\n' || c == '\t') {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                        attemptDelete();
                    }
                } else {
                    // Any other typed key re-evaluates the match, which puts the button back to
                    // its first step.
                    evaluateColours();
                }
            }
        });
        formTable.add(deleteTxt);

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                // The wait message replaces this table before ShowHeroSelectionCallback is sent.
                menuScreen.setActiveTable(new MessageTable("Please wait...", gameController));
                gameController.getConnection().getCallback(ShowHeroSelectionCallback.class).send();
            }
        });
        buttonTable.add(backButton).size(180f, 60f).expandX().left();

        deleteButton = new TextButton("Delete", skin);
        // This yellow is overwritten by the evaluateColours call at the end of create, which turns
        // it white while the field is empty.
        deleteButton.setColor(Color.YELLOW);
        deleteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                attemptDelete();
            }
        });
        buttonTable.add(deleteButton).size(180f, 60f).expandX().right();

        // Runs once with the empty field, so the field starts white and attemptDelete does nothing
        // until the name is typed.
        evaluateColours();
    }

    /**
     * Button colour doubles as the confirmation state that attemptDelete reads: GREEN, then
     * YELLOW, then RED, then send. Because this method runs on every keystroke other than Enter,
     * Return or Tab, typing anything restarts that sequence. The name match is case-insensitive,
     * so "bob" matches "Bob".
     */
    protected void evaluateColours(){
        if(deleteTxt.getText().equalsIgnoreCase(heroDTO.getName())){
            deleteTxt.setColor(Color.GREEN);
            deleteButton.setColor(Color.GREEN);
            deleteButton.setText("Delete");
        }else{
            deleteTxt.setColor(Color.WHITE);
            deleteButton.setColor(Color.WHITE);
            deleteButton.setText("Delete");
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
        // getStage returns null until the table is added, so focus and the soft keyboard are set
        // here rather than in create.
        getStage().setKeyboardFocus(deleteTxt);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    protected void attemptDelete(){
        // The keyboard is hidden even when the name doesn't match and nothing else happens.
        Gdx.input.setOnscreenKeyboardVisible(false);
        // The field's colour is the match flag: anything but white means the typed text equals the
        // name.
        if(!deleteTxt.getColor().equals(Color.WHITE)){
            // With the name typed the button is green; the first call turns it yellow with
            // "Forever?!", the second red with "REALLY?!", and the third sends.
            if(deleteButton.getColor().equals(Color.GREEN)){
                deleteButton.setColor(Color.YELLOW);
                deleteButton.setText("Forever?!");
            }else if(deleteButton.getColor().equals(Color.YELLOW)){
                deleteButton.setColor(Color.RED);
                deleteButton.setText("REALLY?!");
            }else{
                // On the red step the wait message is shown, then DeleteHeroCallback is loaded
                // with this hero's DTO and sent.
                menuScreen.setActiveTable(new MessageTable("Please wait...", gameController));
                gameController.getConnection().getCallback(DeleteHeroCallback.class).load(heroDTO).send();
            }
        }
    }
}
