/*
 * Shows a list of device history entries in a vertically scrolling column, between a yellow header
 * label and a footer with a close button. setup builds the layout and creates historyTable, so it
 * must run before setEntries, which fills that table with one DeviceHistoryRow per entry.
 * setPreviousScreen records the table to return to. getActionId, reached from the close button or
 * the Escape key, makes that recorded table active again. previousScreen must therefore be set
 * before the panel can be closed.
 */
package app.ui.menu;

import app.input.base.GameTable;
import app.input.base.GameScreen;

import com.badlogic.gdx.Input;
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

import app.assets.GameAssetManager;
import app.dto.DeviceHistoryDTO;
import app.ferry.widget.DeviceHistoryRow;
import app.ferry.widget.PaddedTextButton;
import app.ClientGame;
import game.util.EventManager;

public class DeviceHistoryScreen extends GameTable {
    private Label deviceHistoryLabel;
    private Table historyTable;

    /**
     * Table that getActionId reactivates; it is null until setPreviousScreen is called.
     */
    private GameTable previousScreen;

    public DeviceHistoryScreen(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    public void getActionId() {
        screen.setActiveTable(previousScreen);
    }

    @Override
    protected void attach(Stage stage) {

    }

    /**
     * Clears the table first, so each call replaces the rows instead of appending to them. An
     * empty list leaves the panel blank. Each entry becomes one full-width row with 10 pixels
     * below it. The method returns this so it can be chained with setPreviousScreen.
     */
    public DeviceHistoryScreen setEntries(ArrayList<DeviceHistoryDTO> entries) {
        historyTable.clear();

        for (var entry : entries) {
            var row = new DeviceHistoryRow(skin, entry, game);
            historyTable.add(row).expandX().fillX().padBottom(10);
            historyTable.row();
        }

        return this;
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Escape closes the panel the same way the close button does, and returns true so the key
        // is treated as consumed.
        if (keycode == Input.Keys.ESCAPE) {
            getActionId();
            return true;
        }

        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assetManager, ClientGame game) {
        setBackground("translucent-pane-borderless");

        var p1 = new Table(this.skin);
        p1.setBackground("translucent-pane-bottom-border");
        p1.pad(10);
        add(p1).expandX().fillX();
        row();

        deviceHistoryLabel = new Label(bundle.get("device_history"), this.skin);
        deviceHistoryLabel.setColor(Color.YELLOW);
        p1.add(deviceHistoryLabel);

        historyTable = new Table();
        // top() keeps a short list against the top of the scroll area rather than centred in it.
        historyTable.top().pad(10);

        var scrollPane = new ScrollPane(historyTable);
        // Only vertical scrolling is allowed; rows are stretched to the pane width instead of
        // scrolling sideways.
        scrollPane.setScrollingDisabled(true, false);
        // The scroll pane takes all the height left between the header and footer strips.
        add(scrollPane).expandY().fillY().expandX().fillX();
        row();

        var p2 = new Table(this.skin);
        p2.setBackground("translucent-pane-top-border");
        p2.pad(10);
        add(p2).expandX().fillX();

        var closeButton = new PaddedTextButton(bundle.get("close"), this.skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        p2.add(closeButton).expandX().left();
    }

    public DeviceHistoryScreen setPreviousScreen(GameTable previousScreen) {
        this.previousScreen = previousScreen;
        return this;
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {

    }

    @Override
    public void resize(int width, int height) {

    }
}
