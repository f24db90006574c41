/*
 * Shows a header and a wrapped, centred message, with an Okay button that returns to a table the
 * caller chooses. constructTable lays out an empty yellow header, a centre area that expands and
 * fills, and a button bar. load sets both texts and the return table and returns this. Because
 * load writes to labels made in constructTable, it must run after the table is built.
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
import com.badlogic.gdx.utils.Align;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidNotificationTable extends AbstractGameTable {

    private Label headerLabel;
    private Label alertLabel;
    private TextButton okayButton;
    /**
     * Where Okay and back lead; null until load is called.
     */
    private AbstractGameTable gameTableToReturnTo;

    public AndroidNotificationTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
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

        headerLabel = new Label("", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        /*
            **************
             CENTRE TABLE
            **************
         */
        Table centreTable = new Table(skin);
        // Expanding and filling gives the wrapped message the full width of the table to break
        // within.
        add(centreTable).expand().fill().pad(10f);
        row();

        alertLabel = new Label("", skin);
        alertLabel.setAlignment(Align.center);
        // Works together with fillX on the cell below, which sets the width at which the text
        // breaks.
        alertLabel.setWrap(true);
        centreTable.add(alertLabel).expandX().fillX();

        /*
            *************
             BUTTON AREA
            *************
         */
        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        okayButton = new TextButton("Okay", skin);
        okayButton.setColor(Color.GREEN);
        okayButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With no return table set, Okay does nothing and the notification stays on
                // screen.
                if (gameTableToReturnTo != null) {
                    ingameScreen.setActiveTable(gameTableToReturnTo);
                }
            }
        });

        buttonTable.add(okayButton).size(180f, 60f).expandX().right();
    }

    /**
     * Each call replaces both texts and the return table, so one instance can serve many
     * notifications in turn.
     */
    public AndroidNotificationTable load(String header, String alert, AbstractGameTable gameTableToReturnTo) {
        headerLabel.setText(header);
        alertLabel.setText(alert);
        this.gameTableToReturnTo = gameTableToReturnTo;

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
        // Passes the stored table on directly, without the null check that Okay makes.
        ingameScreen.setActiveTable(gameTableToReturnTo);
    }
}
