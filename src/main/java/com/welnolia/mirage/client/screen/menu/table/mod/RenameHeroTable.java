/*
 * Lets the player give a namelocked hero a new name, using a header, one text field and a
 * Back/Rename button row. Typing recolours the field and button as a length hint, and Enter or Tab
 * submits on desktop the same way the Rename button does. attemptRename checks the length locally.
 * It then either shows an error table that leads back to a fresh copy of this screen, or shows a
 * wait message and sends RenameHeroCallback with the hero and the new name. Back instead shows a
 * wait message and sends ShowHeroSelectionCallback.
 */
package com.welnolia.mirage.client.screen.menu.table.mod;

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
import com.welnolia.mirage.client.network.event.callback.impl.menu.RenameHeroCallback;
import com.welnolia.mirage.client.network.event.callback.impl.menu.ShowHeroSelectionCallback;
import com.welnolia.mirage.client.screen.menu.table.AbstractLoggedInMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.MessageTable;

public class RenameHeroTable extends AbstractLoggedInMenuTable {
    private TextField heroNameText;
    private TextButton renameButton;
    /**
     * Passed unchanged to the rename callback and to each retry table, so every attempt targets
     * the same hero.
     */
    private HeroDTO heroDTO;

    public RenameHeroTable(HeroDTO heroDTO, GameController gameController) {
        super(gameController);
        this.heroDTO = heroDTO;
    }

    @Override
    public void create() {
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();
        row();
        Label l = new Label("Your Hero is namelocked...", skin);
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

        Label heroNameLabel = new Label("New Name", skin);
        heroNameLabel.setAlignment(Align.right);
        formTable.add(heroNameLabel);
        heroNameText = new TextField("", skin);
        heroNameText.setMaxLength(10);
        heroNameText.setFocusTraversal(false);
        heroNameText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // On desktop a line break or tab submits at once; on other platforms these keys
                // only hide the onscreen keyboard, and the player must press Rename.
                if (c == '\r' || c == '\n' || c == '\t') {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                        attemptRename();
                    }
                }
                // Runs after every key, including the submit keys, so the colours follow the
                // current text.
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
                menuScreen.setActiveTable(new MessageTable("Please wait...", gameController));
                // Back keeps no table to return to; it relies on ShowHeroSelectionCallback to
                // bring back hero selection.
                gameController.getConnection().getCallback(ShowHeroSelectionCallback.class).send();
            }
        });
        buttonTable.add(backButton).size(180, 60).expandX().left();
        renameButton = new TextButton("Rename", skin);
        renameButton.setColor(Color.YELLOW);
        renameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                attemptRename();
            }
        });
        buttonTable.add(renameButton).size(180, 60).expandX().right();

        // Sets the starting colours; evaluateColours reads both heroNameText and renameButton, so
        // this call must stay after both are created.
        evaluateColours();
    }

    /**
     * Uses a threshold of 3 characters: "Ab" (length 2) leaves the field white and Rename yellow,
     * while "Abc" (length 3) turns both green. This is only a hint; attemptRename does the real
     * check.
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
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void afterAddedToStage() {
        // Done here rather than in create because getStage() only returns the stage once the table
        // has been added to it.
        getStage().setKeyboardFocus(heroNameText);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    protected void attemptRename() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        String newName = heroNameText.getText();
        // Names shorter than 3 or longer than 12 characters are rejected without contacting the
        // server. The error table leads back to a new RenameHeroTable, whose field starts empty,
        // so the typed text is not kept.
        if (newName.length() < 3) {
            menuScreen.setActiveTable(new MessageBackTable("Hero name is too short!",
                    new RenameHeroTable(heroDTO, gameController)));
        } else if (newName.length() > 12) {
            menuScreen.setActiveTable(new MessageBackTable("Hero name is too long!",
                    new RenameHeroTable(heroDTO, gameController)));
        } else {
            // The wait message replaces the form before the request is sent, so the form is off
            // screen while the rename is pending.
            menuScreen.setActiveTable(new MessageTable("Please wait...", gameController));
            gameController.getConnection().getCallback(RenameHeroCallback.class).load(heroDTO, newName).send();
        }
    }
}
