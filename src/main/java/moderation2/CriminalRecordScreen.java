/*
 * Shows one player's punishment records in a scrollable list and lets moderators open a record,
 * punish the player or ask for the player's device history. Callers first set the target with
 * openScreenFor or setTarget, then fill the list with setRecords. setRecords needs setup to have
 * built the title, list and footer buttons. setRecords also stores the viewer's role and shows the
 * punish and device-history buttons only for roles at or after COMMUNITY_MODERATOR in enum order.
 * The key handler and both dialog openers check that button visibility rather than the role, and
 * closing returns to the stored parent table.
 */
package moderation2;

import app.account.AccountScreen;
import app.assets.GameAssetManager;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.item.type.AdminPrivileges;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.devicehistory.GetDeviceHistoryCallback;
import app.dto.PunishmentRecord;
import app.ui.menu.DeviceHistoryScreen;
import actions.dispatch.ServerConnection;
import game.util.EventManager;
import app.ferry.widget.PaddedTextButton;
import app.ferry.widget.TicketRow;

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
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

public class CriminalRecordScreen extends GameTable {
    private Table recordTable;
    /**
     * Table shown again on close; it keeps its earlier value when setTarget is given null.
     */
    private GameTable parentScreen;
    private Label titleLabel;
    private TextButton deviceHistoryButton;
    private TextButton punishButton;
    private AdminPrivileges viewerRole;
    private String playerName;
    /**
     * Id of the shown player, passed to the violation and punish dialogs and to the device-history
     * request; device history is skipped while it is -1.
     */
    private int targetId;

    public CriminalRecordScreen(Stage stage, GameScreen screen, ClientGame context) {
        super(stage, screen, context);
    }

    @Override
    protected void attach(Stage stage) {
    }

    @Override
    public void getActionId() {
        screen.setActiveTable(parentScreen);
    }

    /**
     * Resolves the return table from its class through the owning screen, so passing a table class
     * makes closing go back to the instance the screen returns for that class.
     */
    public <T extends GameTable> void openScreenFor(int userId, String playerName, Class<T> screen) {
        setTarget(userId, playerName, this.screen.getTable(screen));
    }

    /**
     * A null name or return screen keeps the previous value, so a call can change only the target
     * id.
     */
    public void setTarget(int userId, String playerName, GameTable returnScreen) {
        this.targetId = userId;
        if (playerName != null) {
            this.playerName = playerName;
        }
        if (returnScreen != null) {
            this.parentScreen = returnScreen;
        }
    }

    /**
     * Call after setTarget, because the title and the row clicks use the stored name; the list is
     * cleared and rebuilt on every call.
     */
    public CriminalRecordScreen setRecords(ArrayList<PunishmentRecord> records, AdminPrivileges role) {
        viewerRole = role;
        titleLabel.setText(bundle.format("criminal_record_for_name", playerName));
        recordTable.clear();
        for (PunishmentRecord record : records) {
            Actor actor = new TicketRow(skin, record, game);
            // Rows built for a PLAYER viewer get no listener, so they can be read but not opened.
            if (role != AdminPrivileges.PLAYER) {
                actor.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // targetId and playerName are read when the row is clicked, not when it is
                        // built, so a later setTarget changes what this row passes; the record is
                        // the row's own loop variable.
                        screen.setActiveTable(screen.getTable(ViolationDialog.class).populate(targetId, playerName, record));
                    }
                });
            }
            recordTable.add(actor).expandX().fillX().padBottom(10);
            recordTable.row();
        }
        // An empty list shows a single notice label instead of rows.
        if (records.isEmpty()) {
            Label label = new Label(bundle.get("you_have_no_criminal_record"), skin);
            recordTable.add(label);
        }
        // Compares enum positions, so any role declared after COMMUNITY_MODERATOR also sees both
        // buttons.
        if (role.ordinal() >= AdminPrivileges.COMMUNITY_MODERATOR.ordinal()) {
            punishButton.setVisible(true);
            deviceHistoryButton.setVisible(true);
        } else {
            punishButton.setVisible(false);
            deviceHistoryButton.setVisible(false);
        }
        return this;
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // The three confirm keys are consumed even when the punish button is hidden, in which case
        // nothing opens; Escape closes, and every other key returns false.
        switch (keycode) {
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
            case Input.Keys.NUMPAD_ENTER:
                openPunishDialog();
                return true;
            default:
                return false;
            case Input.Keys.ESCAPE:
                getActionId();
                return true;
        }
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame context) {
        setBackground("translucent-pane-borderless");

        // Builds three rows: a header with the title, a list that takes the free space, and a
        // footer with close on the left and the moderator buttons on the right.
        Table header = new Table(this.skin);
        header.setBackground("translucent-pane-bottom-border");
        header.pad(10);
        add(header).expandX().fillX();
        row();
        titleLabel = new Label(bundle.get("criminal_record"), this.skin);
        titleLabel.setColor(Color.YELLOW);
        header.add(titleLabel);

        recordTable = new Table();
        recordTable.top();
        recordTable.pad(10);
        ScrollPane scrollPane = new ScrollPane(recordTable);
        // Horizontal scrolling is off so rows fill the width and only vertical scrolling remains.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expandY().fillY().expandX().fillX().row();

        Table footer = new Table(this.skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10);
        add(footer).expandX().fillX();

        TextButton closeButton = new PaddedTextButton(bundle.get("close"), this.skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        footer.add(closeButton).expandX().left();

        deviceHistoryButton = new PaddedTextButton(bundle.get("device_history"), skin);
        deviceHistoryButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                openDeviceHistory();
            }
        });
        footer.add(deviceHistoryButton).expandX().right();

        punishButton = new PaddedTextButton(bundle.get("punish"), this.skin);
        punishButton.setColor(Color.YELLOW);
        punishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                openPunishDialog();
            }
        });
        footer.add(punishButton).right().padLeft(10);
    }

    private void openPunishDialog() {
        // Visibility acts as the role check because setRecords sets it from the viewer's role;
        // this table is passed so PunishTable can come back here.
        if (punishButton.isVisible()) {
            screen.setActiveTable(screen.getTable(PunishTable.class).forTarget(targetId, playerName, this));
        }
    }

    private void openDeviceHistory() {
        if (deviceHistoryButton.isVisible() && targetId != -1) {
            // Shows a waiting dialog first and tells DeviceHistoryScreen to return here, then
            // sends the request carrying targetId through the connection's
            // GetDeviceHistoryCallback service.
            screen.setActiveTable(screen.getTable(CombatWaitDialog.class).show(bundle.get("device_history"), screen.getTable(AccountScreen.class)));
            screen.getTable(DeviceHistoryScreen.class).setPreviousScreen(this);
            ServerConnection connection = game.getConnection();
            connection.sendAction(connection.getService(GetDeviceHistoryCallback.class).setHeroId(targetId));
        }
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame context) {

    }

    @Override
    public void resize(int width, int height) {

    }
}
