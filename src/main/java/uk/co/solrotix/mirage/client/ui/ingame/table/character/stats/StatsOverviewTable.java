/*
 * Drives the character stats screen: a vertically scrolling pane holding vitals, bonuses and
 * resistances sections. refresh shows "Please wait..." and sends a player stats request. loaded
 * takes the response, passes it to the three sub-tables, recomputes nourishment and rebuilds the
 * layout. act also resends the request every ten seconds while nothing is loading. The loading
 * flag and the refresh timer are shared by these three paths. constructTable creates the scroll
 * pane, mainTable and sub-tables that all of them use, so it must run first.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.stats;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.component.DividerTitle;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.AbstractAndroidCharacterTable;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerstats.GetPlayerStatsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerstats.GetPlayerStatsResponse;

public class StatsOverviewTable extends AbstractAndroidCharacterTable {
    /**
     * For example, at 60 frames per second with no load outstanding, act sends a request about
     * every 600 frames.
     */
    private static final float PLAYER_STATS_REFRESH_INTERVAL_SECONDS = 10f;

    private ScrollPane scrollPane;
    private Table mainTable;
    private BonusesTable bonusesTable;
    private VitalsTable vitalsTable;
    private ResistancesTable resistancesTable;

    /**
     * Percentage increase to the nourishment maximum, taken from the last response and used by
     * setNourishment.
     */
    private float nourishmentBonus;
    /**
     * Set only by refresh and cleared by loaded. While it is true, refresh ignores repeat calls
     * and act holds the timer at zero.
     */
    private boolean loading;

    private float timeSinceLastRefresh;

    public StatsOverviewTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);

        this.nourishmentBonus = 0f;
        this.loading = false;

        this.timeSinceLastRefresh = 0f;
    }

    @Override
    protected void constructTable() {
        this.mainTable = new Table();
        this.mainTable.top();

        this.vitalsTable = new VitalsTable(this.mirageGame, this.skin);
        this.bonusesTable = new BonusesTable(this.mirageGame, this.skin);
        this.resistancesTable = new ResistancesTable(this.mirageGame, this.skin);

        // Only vertical scrolling is allowed, so the sections keep the pane's width.
        this.scrollPane = new ScrollPane(this.mainTable, this.skin, "android");
        this.scrollPane.setScrollingDisabled(true, false);
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    /**
     * Handles the stats response. It only clears loading if the player entity or its vitals are
     * missing.
     */
    public void loaded(GetPlayerStatsResponse response) {
        Entity playerEntity = this.mirageGame.getIngameEngine().getPlayerEntity();

        // Cleared before the early returns, so a response that arrives without a player entity or
        // vitals still lets act resume its periodic requests.
        this.loading = false;

        if(playerEntity == null) {
            return;
        }

        VitalsComponent vitalsComponent = this.mirageGame.getComponentRetriever().VITALS.get(playerEntity);

        if(vitalsComponent == null) {
            return;
        }

        // Each sub-table is filled before layout re-adds them.
        this.vitalsTable.load(response);
        this.bonusesTable.load(response);
        this.resistancesTable.load(response);

        this.nourishmentBonus = response.nourishmentBonus;
        this.setNourishment(vitalsComponent);

        // Landscape is chosen when the table is wider than it is tall. Rebuilding also removes the
        // "Please wait..." label that refresh put in mainTable.
        this.layout(this.getWidth() > this.getHeight());

        this.loading = false;
    }

    /**
     * Rebuilds the whole tree on every call. It clears both this and mainTable, stacks a divider
     * and section for each of vitals, bonuses and resistances in one column (colspan 3), and adds
     * the scroll pane back into this.
     */
    private void layout(boolean landscape) {
        this.clear();
        this.mainTable.clear();

        Table table = new Table(this.skin);

        DividerTitle divider = new DividerTitle("Vitals", this.skin);

        // In portrait only, the Vitals divider gets a bottom-bordered background.
        if(landscape == false) {
            divider.setBackground("translucent-pane-bottom-border");
        }

        table.add(divider).expandX().fillX().colspan(3);
        table.row().padTop(20f);
        table.add(this.vitalsTable).colspan(3).expandX().fillX().padLeft(20f).padRight(20f);
        table.row().padTop(20f);
        table.add(new DividerTitle("Statistics", this.skin)).expandX().fillX().colspan(3);
        table.row().padTop(20f);
        table.add(this.bonusesTable).colspan(3);
        table.row().padTop(20f);
        table.add(new DividerTitle("Resistances", this.skin)).expandX().fillX().colspan(3);
        table.row().padTop(20f);
        table.add(this.resistancesTable).colspan(3).padBottom(20f);

        this.mainTable.add(table).expandX().fillX().top();

        this.add(this.scrollPane).expand().fill();
    }

    @Override
    public void resize(int width, int height) {
        //noop
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Holding the timer at zero while a request is outstanding makes the next automatic
        // request count its ten seconds from when loading ended.
        if(this.loading) {
            this.timeSinceLastRefresh = 0f;
            return;
        }

        this.timeSinceLastRefresh += delta;

        // Unlike refresh, this request neither sets loading nor replaces the content with the wait
        // label, so the current stats stay visible until new data arrives.
        if(this.timeSinceLastRefresh >= PLAYER_STATS_REFRESH_INTERVAL_SECONDS) {
            Connection connection = this.mirageGame.getConnection();
            connection.perform(connection.newAction(GetPlayerStatsCallback.class));

            this.timeSinceLastRefresh = 0f;
        }
    }

    @Override
    public void refresh() {
        // A manual refresh restarts the automatic countdown, even when a load is already
        // outstanding.
        this.timeSinceLastRefresh = 0f;

        if(this.loading) {
            return;
        }

        this.loading = true;

        this.mainTable.clear();
        this.mainTable.add(new Label("Please wait...", this.skin));

        Connection connection = this.mirageGame.getConnection();
        connection.perform(connection.newAction(GetPlayerStatsCallback.class));
    }

    public void setNourishment(VitalsComponent vitalsComponent) {
        // The maximum is 60 units raised by the bonus percentage, truncated to an int: a bonus of
        // 50 gives 90, and 33 gives 79.8, which becomes 79. The current value is raw nourishment
        // divided by 60, rounded up and capped at the maximum, so 3000 shows "50 / 90".
        int maxValue = this.nourishmentBonus == 0f ? 60 : (int)(60f + (60f / 100f) * this.nourishmentBonus);
        int current = (int)Math.min(maxValue, Math.ceil(vitalsComponent.nourishment / 60f));

        String text = current + " / " + maxValue;
        // The bar fraction is the raw nourishment over the maximum expressed in raw units (60
        // units × 60 each, scaled by the bonus). With bonus 50 the denominator is 5400, so 3000
        // gives about 0.556. With bonus 0 it is 3600.
        float scaledX = vitalsComponent.nourishment / (this.nourishmentBonus * 36f + 3600f);

        this.vitalsTable.setNourishment(text, scaledX);
    }

    /**
     * Passes the player's stats straight to the vitals section.
     */
    public void setExperience(StatsComponent statsComponent) {
        this.vitalsTable.setExperience(statsComponent);
    }
}
