/*
 * Shows moderation logs as a scrolling list of ModerationLogButtons, one per violation DTO, above
 * a Close button. load sets the table to return to, rebuilds the list and returns this, so a
 * caller can pass the result straight to setActiveTable. Clicking a row opens the moderation-log
 * view for that DTO, and Close goes back to the stored table.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.punishment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.ModerationLogButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.dto.domain.ViolationDTO;

public class AndroidModerationLogsTable extends AbstractGameTable {
    private Table violationsTable;

    /**
     * Replaced only when load gets a non-null table, so a later load with null keeps the earlier
     * target.
     */
    private AbstractGameTable previousTable;

    public AndroidModerationLogsTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        // title table
        Table titleTable = new Table(skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10f);
        add(titleTable).expandX().fillX();

        row();

        Label label = new Label("Moderation Logs", skin);
        label.setColor(Color.YELLOW);
        titleTable.add(label);

        // violations table
        violationsTable = new Table();
        violationsTable.top().pad(10f);

        ScrollPane scrollPane = new ScrollPane(violationsTable);
        scrollPane.setScrollingDisabled(true, false);
        // The scroll pane fills all the space between the title and button bars.
        add(scrollPane).expandY().fillY().expandX().fillX().row();

        // button table
        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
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

    @Override
    protected void afterAddingToStage(Stage stage) {
    }

    public AndroidModerationLogsTable load(ArrayList<ViolationDTO> violationDTOs, AbstractGameTable previousTable) {
        if (previousTable != null) {
            this.previousTable = previousTable;
        }

        // Cleared first so that each load shows only the DTOs it was given.
        violationsTable.clear();

        // The loop variable is final so that each row's listener opens its own DTO.
        for (final ViolationDTO violationDTO : violationDTOs) {
            ModerationLogButton moderationLogButton = new ModerationLogButton(skin, violationDTO, mirageGame);
            moderationLogButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The detail table is loaded with the DTO alone; no return table is passed
                    // from here.
                    ingameScreen.setActiveTable(ingameScreen.getAndroidViewModerationLogTable().load(violationDTO));
                }
            });
            violationsTable.add(moderationLogButton).expandX().fillX().padBottom(10f);
            violationsTable.row();
        }

        // An empty list gets one message label in place of rows.
        if (violationDTOs.isEmpty()) {
            Label heroHasNoViolationsLabel = new Label("There are no moderation logs :)", skin);
            violationsTable.add(heroHasNoViolationsLabel);
        }

        return this;
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Every key returns false here, so Escape is not handled by this table.
        return false;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void backPressed() {
        // Returns to the table last given to load, or to null if load was never given one.
        ingameScreen.setActiveTable(previousTable);
    }
}
