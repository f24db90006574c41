/*
 * Lays out the inherited game HUD widgets for desktop screens: a vertical experience bar at the
 * left, vitals and status icons top left, menu buttons top right, latency, fps and hotkeys below,
 * and a chat panel embedded at the bottom. The chat table comes from the constructor and is also
 * used by key handling, where Enter opens chat input.
 */
package com.welnolia.mirage.client.screen.ingame.table;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.chat.AndroidChatTable;
import com.welnolia.mirage.client.screen.widget.ProgressBar;

public class PCGameTable extends AndroidGameTable {
    /**
     * Chat panel supplied by the caller and placed inside this layout, not shown as a separate
     * table.
     */
    private AndroidChatTable androidChatTable;

    public PCGameTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController, AndroidChatTable chatTable) {
        super(ingameScreen, stage, skin, gameController);
        androidChatTable = chatTable;
    }

    @Override
    public void layout(boolean horizontal) {
        // Removes earlier children so calling layout again does not add widgets twice.
        clear();

        Table vitalsTable = buildVitalsTable();

        experienceBar.setOrientation(ProgressBar.Orientation.VERTICAL);
        // A full-height strip 15 wide left of the main layout, which takes all remaining space.
        add(experienceBar).fillY().width(15);

        Table mainLayoutTable = new Table();
        mainLayoutTable.pad(10);
        add(mainLayoutTable).expand().fill();

        // Player status
        Table statusTable = new Table();
        statusTable.add(safeButton).size(35).padRight(5);
        statusTable.add(combatButton).size(35).padRight(5);
        statusTable.add(hungryButton).size(35).padRight(5);
        statusTable.add(zoneButton).size(35);

        Table statusTableHolder = new Table();
        statusTableHolder.add(vitalsTable).width(300);
        statusTableHolder.row();
        statusTableHolder.add(statusTable).left().padTop(5);
        mainLayoutTable.add(statusTableHolder).top().left().expandX();

        // Menu buttons
        Table menuTable = new Table();
        menuTable.add(targetButton).size(65).padLeft(10);
        menuTable.add(inventoryButton).size(65).padLeft(10);
        menuTable.add(menuButton).size(65).padLeft(10);

        // Shares the first row with the status block; expand on both pushes them to opposite top
        // corners.
        mainLayoutTable.add(menuTable).top().right().expand();

        mainLayoutTable.row();

        // Skill bar
        Table skillTable = new Table();
        skillTable.add(hotkeyA).size(65).padRight(10);
        skillTable.add(hotkeyB).size(65);

        Table dataTable = new Table();
        dataTable.add(latencyLabel);
        dataTable.add(fpsLabel).padLeft(10);
        Table bottomTable = new Table();
        bottomTable.add(dataTable).expandX().bottom().padBottom(10);
        bottomTable.row();
        bottomTable.add(skillTable).padBottom(10);
        // colspan(2) spans both columns of the first row, centring the data and hotkey block.
        mainLayoutTable.add(bottomTable).colspan(2);

        mainLayoutTable.row();

        // The chat panel gets a fixed 350 height and the full width across both columns.
        mainLayoutTable.add(androidChatTable).height(350).expandX().fillX().colspan(2);
        // The chat table is given fixed dimensions, not the actual screen size.
        androidChatTable.resize(400, 50);
    }

    @Override
    public boolean processKeyDown(int keyCode) {
        // Only Enter is acted on; the method returns false even then.
        switch (keyCode) {
            case Input.Keys.ENTER:
                androidChatTable.handleChatInput();
                break;
        }
        return false;
    }
}
