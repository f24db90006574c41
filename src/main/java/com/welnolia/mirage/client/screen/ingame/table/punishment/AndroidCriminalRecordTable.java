/*
 * Lists one hero's violations in a list that scrolls only vertically. For any admin type other
 * than NORMAL, it also lets the viewer open a violation's punishment view or move to the
 * punish-player table. load stores the hero, rebuilds the list from the given array, and shows or
 * hides the Punish button. Close and the back key return to previousTable, which load replaces
 * only when a non-null table is passed.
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
import com.welnolia.mirage.client.screen.widget.ViolationButton;
import com.welnolia.mirage.client.type.AdminType;

public class AndroidCriminalRecordTable extends AbstractGameTable {

    /**
     * Kept across loads: a null argument to load leaves the earlier return target in place.
     */
    private AbstractGameTable previousTable;
    private Label label;
    private Table violationsTable;
    /**
     * The Punish listener is built once in constructTable and reads this field and heroName at
     * click time, so it always uses the values from the latest load.
     */
    private int heroId;
    private String heroName;
    private AdminType adminType;
    private TextButton punishButton;

    public AndroidCriminalRecordTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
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

        label = new Label("Criminal Record", skin);
        label.setColor(Color.YELLOW);
        headerTable.add(label);

        // Made without a skin; its rows are created in load and it gets its scrolling from the
        // pane below.
        violationsTable = new Table();
        violationsTable.top().pad(10f);

        ScrollPane violationsTableScrollPane = new ScrollPane(violationsTable);
        // Horizontal scrolling is off, so rows are sized to the pane width and only vertical
        // scrolling is left.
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

        punishButton = new TextButton("Punish", skin);
        punishButton.setColor(Color.YELLOW);
        punishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Passes this table so the punish table's Cancel and back actions come back here.
                ingameScreen.setActiveTable(ingameScreen.getAndroidPunishPlayerTable().load(heroId, heroName,
                        AndroidCriminalRecordTable.this));
            }
        });
        buttonTable.add(punishButton).size(180f, 60f).expandX().right();
    }

    public AndroidCriminalRecordTable load(int heroId, String heroName, Array<ViolationDTO> violationDTOs,
                                           AdminType adminType, AbstractGameTable previousTable) {

        this.heroId = heroId;
        this.heroName = heroName;
        this.adminType = adminType;
        // A null argument keeps the table stored by an earlier load, so reopening from a child
        // table with null still returns to the first caller.
        if (previousTable != null) {
            this.previousTable = previousTable;
        }

        this.label.setText("Criminal record for " + heroName);
        // Removes the rows of the previous load; without this each load would append to the old
        // list.
        violationsTable.clear();

        for (final ViolationDTO violationDTO : violationDTOs) {
            ViolationButton violationButton = new ViolationButton(skin, violationDTO, gameController);
            // For NORMAL viewers the buttons get no listener, so tapping a violation does nothing.
            if (adminType != AdminType.NORMAL) {
                violationButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Each listener captures its own final loop variable, so every button
                        // opens the violation it was made for.
                        ingameScreen.setActiveTable(ingameScreen.getAndroidViewPunishmentTable().load(heroId, heroName,
                                violationDTO));
                    }
                });
            }
            violationsTable.add(violationButton).expandX().fillX().padBottom(10f);
            violationsTable.row();
        }

        // With an empty array the loop adds nothing, so this single label takes its place.
        if (violationDTOs.size == 0) {
            Label noViolationsLabel = new Label("You have no criminal record :)", skin);
            violationsTable.add(noViolationsLabel);
        }

        // Uses the same admin test as the violation listeners, so only non-NORMAL viewers can
        // reach the punish table.
        if (adminType != AdminType.NORMAL) {
            punishButton.setVisible(true);
        } else {
            punishButton.setVisible(false);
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
        // If no load has passed a non-null table yet, previousTable is still null here.
        ingameScreen.setActiveTable(previousTable);
    }
}
