/*
 * Shows the player's vitals, statistics and resistances in a vertically scrolling stats screen
 * that stays fed by server requests. buildUi creates the panels once. refresh shows a wait label
 * and sends a stats request, and updateStats fills the panels from a response and rebuilds the
 * layout. In between, act sends another request after every 10 seconds of time spent not waiting.
 * The waiting flag is shared by these methods so that the wait state does not start a second
 * request.
 */
package ui.stats;

import actions.dispatch.ServerConnection;
import app.assets.GameAssetManager;
import app.input.base.GameScreen;
import app.ui.appearance.AppearanceScreen;
import app.ClientGame;
import client.ui.widget.HeaderPanel;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;
import game.util.EventManager;
import packet.getplayerstats.GetPlayerStatsCallback;
import packet.getplayerstats.GetPlayerStatsResponse;
import app.grid.HealthComponent;

public class StatsScreen extends AppearanceScreen {

    private ScrollPane scrollPane;

    private Table      content;
    private ResistancesTable resistances;
    private StatsPanel statistics;
    private CharacterStatsPanel vitals;
    /**
     * Set by refresh and cleared by updateStats. While it is true, act keeps idleTime at 0, so no
     * periodic request goes out on top of the pending one.
     */
    private boolean    waiting  = false;
    /**
     * Seconds that act has counted since the last request or reset.
     */
    private float      idleTime = 0;

    public StatsScreen(final Stage stage,
                       final GameScreen parent,
                       final ClientGame game) {
        super(stage, parent, game);
    }

    /**
     * this.clear() takes the scroll pane off the screen until it is added back at the end.
     * content.clear() removes the wait label or the previous table, so each reused panel appears
     * only once.
     */
    private void rebuildLayout(final boolean landscape) {
        final Skin skin = this.getSkin();
        this.clear();
        content.clear();

        final Table table = new Table(skin);

        final HeaderPanel vitalsHeader = new HeaderPanel(bundle.get("vitals"), skin);
        // Only the portrait layout gives the vitals header a bottom-border background. Landscape
        // changes nothing else here.
        if (!landscape) {
            vitalsHeader.setBackground("translucent-pane-bottom-border");
        }

        table.add(vitalsHeader).expandX().fillX().colspan(3);
        table.row().padTop(20);
        table.add(vitals).colspan(3).expandX().fillX().padLeft(20).padRight(20);
        table.row().padTop(20);
        table.add(new HeaderPanel(bundle.get("statistics"), skin)).expandX().fillX().colspan(3);
        table.row().padTop(20);
        table.add(statistics).colspan(3);
        table.row().padTop(20);
        table.add(new HeaderPanel(bundle.get("resistances"), skin)).expandX().fillX().colspan(3);
        table.row().padTop(20);
        table.add(resistances).colspan(3).padBottom(20);

        content.add(table).expandX().fillX().top();
        this.add(scrollPane).expand().fill();
    }

    @Override
    protected void onShow(final Stage stage) {
        // No stage setup needed for this screen
    }

    @Override
    protected void bindEvents(final EventManager eventManager, final GameScreen parent, final ClientGame game) {
        // No rendering logic needed for this screen
    }


    /**
     * An early return clears waiting, so polling in act resumes and a later response can fill in
     * the stats.
     */
    public void updateStats(final GetPlayerStatsResponse getPlayerStats) {
        final Entity playerEntity = game.getGameSession().getPlayerEntity();
        if (playerEntity == null) {
            waiting = false;
            return;
        }

        // Skip the update until the player entity carries its timed effect component
        final HealthComponent timedEffectComponent = game.getMappers().timedEffectMapper.get(playerEntity);
        if (timedEffectComponent == null) {
            waiting = false;
            return;
        }

        // The panels are filled before the layout is rebuilt, so the re-added panels already show
        // the new values.
        vitals.updateSkills(getPlayerStats);
        statistics.update(getPlayerStats);
        resistances.updateValues(getPlayerStats);

        // Orientation is checked only here, with width greater than height counting as landscape.
        // Resizing alone does not rebuild the layout.
        rebuildLayout(getWidth() > getHeight());
        waiting = false;
    }

    @Override
    public void act(final float delta) {
        super.act(delta);

        if (waiting) {
            idleTime = 0;
            return;
        }

        // delta is in seconds, so at 60 frames per second about 600 frames pass before idleTime
        // reaches 10. These periodic requests leave waiting false and show no wait label, so the
        // old stats stay visible until updateStats replaces them.
        idleTime += delta;

        // update stats regularly
        if (idleTime >= 10) {
            final ServerConnection connection = game.getConnection();
            connection.sendAction(connection.getService(GetPlayerStatsCallback.class));
            idleTime = 0;
        }
    }

    @Override
    protected void buildUi(final Stage stage, final Skin skin, final GameScreen parent, final I18NBundle bundle, final GameAssetManager assetManager, final ClientGame game) {
        // Creates the content table, the panels and the scroll pane that refresh and rebuildLayout
        // depend on, so it must run before either of them.
        content = new Table();
        content.top();

        vitals = new CharacterStatsPanel(this.game, skin);

        statistics = new StatsPanel(this.game, skin);

        resistances = new ResistancesTable(this.game, skin);

        scrollPane = new ScrollPane(content, skin, "android");
        // Horizontal scrolling is turned off and vertical scrolling is kept, so the tall stack of
        // panels scrolls only up and down.
        scrollPane.setScrollingDisabled(true, false);
    }

    @Override
    public void refresh() {
        // idleTime is reset even when a request is already pending, which also pushes back the
        // next periodic request.
        idleTime = 0;

        if (waiting) {
            return;
        }

        // waiting is set before the request is sent, so further calls to refresh send nothing
        // until updateStats clears it. Meanwhile the localized wait label takes the place of the
        // content.
        waiting = true;
        content.clear();
        content.add(new Label(bundle.get("please_wait_dots"), getSkin()));

        final ServerConnection connection = game.getConnection();
        connection.sendAction(connection.getService(GetPlayerStatsCallback.class));
    }

    @Override
    public void resize(final int width, final int height) {
    }

}
