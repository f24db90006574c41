/*
 * Shows a titled "Please wait..." panel whose Cancel button and back action both return to the
 * table handed to load. constructTable builds three stacked panels: a header with an empty yellow
 * title, a centre message and a button bar. load then fills in the title and stores the return
 * table, returning this so the caller can pass the result straight on. Because load writes to the
 * label created in constructTable, it must run after the table has been built.
 */
package com.welnolia.mirage.client.screen.ingame.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidLoadingTable extends AbstractGameTable {

    private Label titleLabel;
    private TextButton closeButton;
    /**
     * Target of both Cancel and back; stays null until load is called.
     */
    private AbstractGameTable previouslyShownTable;

    public AndroidLoadingTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane");

        /*
            *********
             HEADER
            *********
         */
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        titleLabel = new Label("", skin);
        titleLabel.setColor(Color.YELLOW);
        headerTable.add(titleLabel);

        /*
            **************
             CENTRE TABLE
            **************
         */
        Table centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");
        centreTable.pad(10f);
        // Makes the centre panel at least 150 wide whatever the length of its short message.
        add(centreTable).minWidth(150f).expand();
        row();

        Label label = new Label("Please wait...", skin);
        centreTable.add(label);

        /*
            *************
             BUTTON AREA
            *************
         */
        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        closeButton = new TextButton("Cancel", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Reads the field when clicked, not when built, so a later load call changes where
                // Cancel leads.
                ingameScreen.setActiveTable(previouslyShownTable);
            }
        });
        buttonTable.add(closeButton).size(180f, 60f).expandX().left();

    }

    /**
     * Each call replaces both the title and the return table; the value returned is this same
     * table.
     */
    public AndroidLoadingTable load(String title, AbstractGameTable previouslyShownTable) {
        titleLabel.setText(title);
        this.previouslyShownTable = previouslyShownTable;

        return this;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
    }

    @Override
    public boolean processKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void backPressed() {
        // Same step as the Cancel button, so back and Cancel always lead to the same place.
        ingameScreen.setActiveTable(previouslyShownTable);
    }
}
