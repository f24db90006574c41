/*
 * Lists a hero's violations as a scrolling column of ViolationButtons, with Close and Punish
 * buttons below. Callers use two steps: preload stores the hero id, name and the table to return
 * to, then load fills the list from violation DTOs and applies the admin type. For any admin type
 * other than NORMAL, each violation opens the view-punishment table and Punish is visible and
 * leads to the punish-player table; for NORMAL the rows have no click action and Punish is hidden.
 * Enter and Space act as Punish and Escape as Close.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.punishment;

import com.badlogic.gdx.Input;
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
import uk.co.solrotix.mirage.client.ui.component.ViolationButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.dto.domain.ViolationDTO;
import uk.co.solrotix.mirage.shared.statics.AdminType;

public class AndroidCriminalRecordTable extends AbstractGameTable {
    private AdminType adminType;

    /**
     * Set by preload and passed on when the punish or view-punishment tables are opened.
     */
    private int heroId;
    /**
     * Kept from an earlier preload when null is passed, and used in the title that load sets.
     */
    private String heroName;

    private Label label;
    private Table violationsTable;

    /**
     * Target of backPressed; like heroName, it keeps its earlier value when preload is given null.
     */
    private AbstractGameTable previousTable;

    private TextButton punishButton;

    public AndroidCriminalRecordTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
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

        label = new Label("Criminal Record", skin);
        label.setColor(Color.YELLOW);
        titleTable.add(label);

        // violations table
        violationsTable = new Table();
        violationsTable.top().pad(10f);

        ScrollPane scrollPane = new ScrollPane(violationsTable);
        scrollPane.setScrollingDisabled(true, false);
        // The scroll pane takes all the remaining space in both directions between the two bars.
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

        punishButton = new TextButton("Punish", skin);
        punishButton.setColor(Color.YELLOW);
        punishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                punishButtonPressed();
            }
        });
        buttonTable.add(punishButton).size(180f, 60f).expandX().right();
    }

    private void punishButtonPressed() {
        // The key handler calls this directly, so this check stops Enter or Space from opening the
        // punish table while the button is hidden.
        if (!punishButton.isVisible()) {
            return;
        }

        // Passing this makes the punish table return here when it is cancelled.
        ingameScreen.setActiveTable(ingameScreen.getAndroidPunishPlayerTable().load(heroId, heroName, this));
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
    }

    public void preload(int heroId, String heroName, AbstractGameTable previousTable) {
        // heroId is always overwritten, while a null name or previous table leaves the stored
        // value in place.
        this.heroId = heroId;

        if (heroName != null) {
            this.heroName = heroName;
        }

        if (previousTable != null) {
            this.previousTable = previousTable;
        }
    }

    public AndroidCriminalRecordTable load(ArrayList<ViolationDTO> violationDTOs, AdminType adminType) {
        this.adminType = adminType;

        // Reads the name stored by preload, so preload must come first; otherwise the title ends
        // in "null".
        label.setText("Criminal record for " + this.heroName);

        // Clearing first makes a repeat load replace the rows instead of adding to them.
        violationsTable.clear();

        // The loop variable is final so that each listener captures its own DTO.
        for (final ViolationDTO violationDTO : violationDTOs) {
            ViolationButton violationButton = new ViolationButton(skin, violationDTO, mirageGame);
            // Only non-NORMAL admin types get a click action; for NORMAL the rows are shown but do
            // nothing when pressed.
            if (adminType != AdminType.NORMAL) {
                violationButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        ingameScreen.setActiveTable(ingameScreen.getAndroidViewPunishmentTable().load(heroId, heroName, violationDTO));
                    }
                });
            }
            violationsTable.add(violationButton).expandX().fillX().padBottom(10f);
            violationsTable.row();
        }

        // An empty list gets a single message label in place of rows.
        if (violationDTOs.isEmpty()) {
            Label heroHasNoViolationsLabel = new Label("You have no criminal record :)", skin);
            violationsTable.add(heroHasNoViolationsLabel);
        }

        // Visibility both hides the button and, through the check in punishButtonPressed, turns
        // off its keyboard shortcut.
        if (adminType != AdminType.NORMAL) {
            punishButton.setVisible(true);
        } else {
            punishButton.setVisible(false);
        }

        return this;
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Enter and Space are reported as consumed even when punishButtonPressed returns early
        // because the button is hidden.
        switch (keycode) {
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
                punishButtonPressed();
                return true;
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
            default: return false;
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void backPressed() {
        ingameScreen.setActiveTable(previousTable);
    }
}
