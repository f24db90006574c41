/*
 * Lists punishment records as clickable rows, each of which opens PunishmentDetailScreen for its
 * own record, with a close button that returns to a stored table. setLogs rebuilds the list and
 * can update the return table. setLogsFor and showLogs resolve that table from a class through the
 * owning screen and then call setLogs. The list exists only after setup has run, so filling it
 * must come later.
 */
package moderation2;

import app.assets.GameAssetManager;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.ClientGame;
import app.dto.PunishmentRecord;
import client.ui.widget.ViolationRow;
import game.util.EventManager;
import app.ferry.widget.PaddedTextButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

public class ModerationLogsScreen extends GameTable {
    private Table logTable;
    /**
     * Target of the close button; setLogs given null leaves it unchanged.
     */
    private GameTable returnScreen;

    public ModerationLogsScreen(Stage stage, GameScreen screen, ClientGame context) {
        super(stage, screen, context);
    }

    @Override
    protected void attach(Stage stage) {
    }

    @Override
    public void getActionId() {
        screen.setActiveTable(returnScreen);
    }

    /**
     * Clears and refills the list on each call, so no old rows remain: three records give three
     * rows, and zero records give only the notice label.
     */
    public ModerationLogsScreen setLogs(ArrayList<PunishmentRecord> logs, GameTable returnScreen) {
        if (returnScreen != null)
            this.returnScreen = returnScreen;
        logTable.clear();
        for (PunishmentRecord log : logs) {
            Actor actor = new ViolationRow(skin, log, game);
            // Each listener captures its own loop variable, so clicking a row opens the detail
            // view for that row's record.
            actor.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    screen.setActiveTable(screen.getTable(PunishmentDetailScreen.class).setPunishment(log));
                }
            });
            logTable.add(actor).expandX().fillX().padBottom(10);
            logTable.row();
        }
        if (logs.isEmpty()) {
            Label label = new Label(bundle.get("there_are_no_moderation_logs"), skin);
            logTable.add(label);
        }
        return this;
    }

    /**
     * The parameter named screen shadows the field, so the owning screen is reached through
     * this.screen.
     */
    public <T extends GameTable> ModerationLogsScreen setLogsFor(ArrayList<PunishmentRecord> ban, Class<T> screen) {
        return setLogs(ban, this.screen.getTable(screen));
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Every key is left unhandled here by returning false.
        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame context) {
        setBackground("translucent-pane-borderless");

        Table header = new Table(this.skin);
        header.setBackground("translucent-pane-bottom-border");
        header.pad(10);
        add(header).expandX().fillX();
        row();
        Label label = new Label(bundle.get("moderation_logs"), this.skin);
        label.setColor(Color.YELLOW);
        header.add(label);

        logTable = new Table();
        logTable.top();
        logTable.pad(10);
        ScrollPane scrollPane = new ScrollPane(logTable);
        scrollPane.setScrollingDisabled(true, false);
        // The list takes all free space between header and footer and scrolls only vertically.
        add(scrollPane).expandY().fillY().expandX().fillX().row();

        Table footer = new Table(this.skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10);
        add(footer).expandX().fillX();

        Actor closeButton = new PaddedTextButton(bundle.get("close"), this.skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        footer.add(closeButton).expandX().left();
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame context) {

    }

    @Override
    public void resize(int width, int height) {

    }


    /**
     * Gives the same result as setLogsFor, returning this table so it can be passed straight to
     * setActiveTable.
     */
    public <T extends GameTable> ModerationLogsScreen showLogs(ArrayList<PunishmentRecord> logs, Class<T> screen) {
        return setLogsFor(logs, screen);
    }
}
