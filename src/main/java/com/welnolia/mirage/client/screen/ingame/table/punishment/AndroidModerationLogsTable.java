/*
 * Lists moderation log entries in a list that scrolls only vertically. Each entry's button opens
 * the moderation log view, loaded with that entry. load rebuilds the list from the given array
 * each time it is called. Close and the back key return to previousTable, which load replaces only
 * when it is given a non-null table.
 */
package com.welnolia.mirage.client.screen.ingame.table.punishment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.ViolationDTO;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.ModerationLogButton;

public class AndroidModerationLogsTable extends AbstractGameTable {

    /**
     * Kept across loads: a null argument to load leaves the earlier return target in place.
     */
    private AbstractGameTable previousTable;
    private Table violationsTable;

    public AndroidModerationLogsTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {

        setBackground("translucent-pane");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        Label label = new Label("Moderation Logs", skin);
        label.setColor(Color.YELLOW);
        headerTable.add(label);

        // Made without a skin; its rows are created in load inside the scroll pane.
        violationsTable = new Table();
        violationsTable.top().pad(10f);

        ScrollPane violationsTableScrollPane = new ScrollPane(violationsTable);
        // Horizontal scrolling is off, so the log buttons are sized to the pane width.
        violationsTableScrollPane.setScrollingDisabled(true, false);
        add(violationsTableScrollPane).expandY().fillY().expandX().fillX().row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        TextButton closeButton = new TextButton("Close", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(closeButton).size(180f, 60f).expandX().left();
    }

    public AndroidModerationLogsTable load(Array<ViolationDTO> violationDTOs,
                                           AbstractGameTable previousTable) {

        // Passing null, for example when coming back from the log view, keeps the table that first
        // opened this list.
        if (previousTable != null) {
            this.previousTable = previousTable;
        }

        // Clears the previous rows so that a reload replaces the list instead of adding to it.
        violationsTable.clear();

        for (final ViolationDTO violationDTO : violationDTOs) {
            ModerationLogButton violationButton = new ModerationLogButton(skin, violationDTO, gameController);
            // Every entry gets a listener here, and each listener captures its own final loop
            // variable, so a tap opens the log view for exactly that entry.
            violationButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    ingameScreen.setActiveTable(ingameScreen.getAndroidViewModerationLogTable()
                            .load(violationDTO));
                }
            });
            violationsTable.add(violationButton).expandX().fillX().padBottom(10f);
            violationsTable.row();
        }

        // An empty array leaves the list empty, so this single label is shown in its place.
        if (violationDTOs.size == 0) {
            Label noViolationsLabel = new Label("There are no moderation logs :)", skin);
            violationsTable.add(noViolationsLabel);
        }

        return this;
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public boolean processKeyDown(int keycode) {
        return false;
    }

    @Override
    public void backPressed() {
        // The Close button also routes through here, so both leave for the same table.
        ingameScreen.setActiveTable(previousTable);
    }
}
