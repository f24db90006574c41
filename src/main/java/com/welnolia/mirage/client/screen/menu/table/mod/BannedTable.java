/*
 * Shows a message screen for a banned account. It reuses the parent message layout, adds the ban
 * reason in orange beneath the message, and adds a single Okay button that returns to the table
 * supplied at construction.
 */
package com.welnolia.mirage.client.screen.menu.table.mod;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.welnolia.mirage.client.screen.menu.table.AbstractMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageTable;

public class BannedTable extends MessageTable {
    private String banReason;
    private AbstractMenuTable backTable;

    public BannedTable(String text, String banReason, AbstractMenuTable backTable) {
        // The game controller is read from backTable, so backTable must be non-null; a null
        // backTable throws before any field is set.
        super(text, backTable.getGameController());
        this.banReason = banReason;
        this.backTable = backTable;
    }

    @Override
    public void create() {
        super.create();
        // The reason goes on a new row of innerTable, so it sits below whatever super.create()
        // placed there.
        innerTable.row();
        Label reasonText = new Label(banReason, skin);
        reasonText.setAlignment(Align.center);
        reasonText.setColor(Color.ORANGE);
        innerTable.add(reasonText);
        row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();
        TextButton backButton = new TextButton("Okay", skin);
        backButton.setColor(Color.GREEN);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The switch is posted to run on the render thread in a later frame rather than
                // inside this change event, so the active table is not replaced while the stage is
                // still dispatching the click.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        backPressed();
                    }
                });
            }
        });
        buttonTable.add(backButton).size(180, 60).expandX().right();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    protected void backPressed() {
        menuScreen.setActiveTable(backTable);
    }
}
