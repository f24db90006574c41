/*
 * Builds a HUD strip with health and mana bars, plus an ammunition icon and count when the player
 * has ammunition. The constructor creates every widget once, registers event listeners, then lays
 * the widgets out. Health and mana events push new fill ratios and text into the bars. Each
 * PooledTarget event clears the table and places the same widgets again, using a two-row
 * arrangement on Android and a single row otherwise. updateVisibility shows or hides the bars'
 * text according to the settings.
 */
package game.hud;

import app.dto.BaseStats;

import app.grid.HealthComponent;

import client.ui.widget.ExperienceBar;

import app.ClientGame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import game.pool.PooledTarget;

import game.util.EventManager;

import GaldaVio.EventListener;

import events.HealthEvent;
import events.ManaEvent;

import game.ui.tooltip.TextTooltip;

public class GameScreen extends Table {

    private final ClientGame context;
    private final Image heartIcon;
    private final Image manaIcon;
    private final ExperienceBar healthBar;
    private final ExperienceBar manaBar;
    private final Image blankIcon;
    private final Label valueLabel;
    /**
     * Both tooltips stay null unless assigned elsewhere, so the listeners check for null before
     * writing to them.
     */
    private TextTooltip manaText;
    private TextTooltip healthText;

    public GameScreen(ClientGame context, Skin skin) {
        super(skin);
        this.context = context;
        this.heartIcon = new Image(skin, "heart");
        this.manaIcon = new Image(skin, "mana");
        healthBar = new ExperienceBar(skin, "horizontal-mana-bar");
        healthBar.getBar().setColor(Color.GREEN);
        manaBar = new ExperienceBar(skin, "horizontal-mana-bar");
        manaBar.getBar().setColor(Color.valueOf("00c2f2"));
        this.blankIcon = new Image();
        // The label reads the ammunition count from the player data itself, so this class only
        // decides where it is placed.
        this.valueLabel = new ValueLabel(context.getPlayerData(), skin);

        bindEvents();
        rebuildLayout();

        boolean mobile = context.getPlatformType() == Application.ApplicationType.Android;
    }

    private void bindEvents() {
        EventManager eventManager = context.getEventManager();
        eventManager.register(HealthEvent.class, (EventListener<HealthEvent>) e -> {
            // The ratio uses targetId as the total and sourceId as the current value, so 30 of 50
            // gives 0.6. This is float division, so a zero total gives infinity or NaN instead of
            // throwing.
            float totalHitpoints = e.getEffect().targetId;
            float healthPoints = e.getEffect().sourceId;
            float percent = healthPoints / totalHitpoints;

            String progressText = e.getEffect().sourceId + " / " + e.getEffect().targetId;
            healthBar.update(percent, e.getColor(), progressText);

            if (healthText != null) {
                healthText.setText(e.getEffect().sourceId + " / " + e.getEffect().targetId + " health");
                healthText.setColor(e.getColor());
                healthText.setColor2(e.getColor());
            }
        });

        eventManager.register(ManaEvent.class, (EventListener<ManaEvent>) e -> {
            HealthComponent component = e.getEffect();
            // The cast to float comes before the division, so 30 / 50 gives 0.6 instead of the
            // integer result 0.
            manaBar.setProgressText((float) component.durationTicks / component.intervalTicks, component.durationTicks + " / " + component.intervalTicks);
            if (manaText != null) {
                manaText.setText(component.durationTicks + " / " + component.intervalTicks + " mana");
            }
        });

        eventManager.register(PooledTarget.class, (EventListener<PooledTarget>) e -> {
            // Rebuilding on this event lets the layout pick up a change in ammunition, since the
            // layout methods check for ammunition only when they run.
            rebuildLayout();
        });
    }

    private void rebuildLayout() {
        // clear() removes the cells added by the previous build. Without it, each rebuild would
        // append duplicate cells holding the same reused widgets.
        clear();
        if (context.getPlatformType() == Application.ApplicationType.Android) {
            layoutMobile();
            return;
        }
        layoutDesktop();
    }

    private void layoutDesktop() {
        setBackground("translucent-pane-bottom-border");
        pad(0);

        BaseStats equippedWeapon = context.getPlayerData().getAmmunition();
        // With no ammunition, the icons and bars sit in four cells of one row, and the ammunition
        // item and its count are left out.
        if (equippedWeapon == null) {
            add(heartIcon).size(16).padLeft(5);
            add(healthBar).height(22).fillX().expandX().padLeft(5);

            add(manaIcon).size(16).padLeft(5);
            add(manaBar).height(22).fillX().expandX().padLeft(5).padRight(-1);
            return;
        }

        Table left = new Table();
        left.pad(0);
        left.add(heartIcon).size(16).padLeft(5);
        left.add(healthBar).height(22).fillX().expandX().padLeft(5);

        Table middle = new Table();
        middle.add(manaIcon).padLeft(5).size(16);
        middle.add(manaBar).height(22).fillX().expandX().padLeft(5);

        Table ammoTable = new Table();
        Image item = new Image(context.getAssetManager().getItemRegionFor(equippedWeapon));
        ammoTable.add(item).size(16);
        ammoTable.add(valueLabel).fillX().expandX().height(16).padLeft(5).padRight(5).padTop(-1).top();

        Table right = new Table();
        right.pad(0);
        right.add(middle).fillX().expandX();
        right.add(ammoTable).padLeft(5);

        // uniform() gives the left half (health) and the right half (mana and ammunition) equal
        // widths.
        add(left).uniform().fillX().expandX();
        add(right).uniform().fillX().expandX();
    }

    private void layoutMobile() {
        // The scale is set again on every mobile rebuild, which has no further effect because the
        // value is always the same.
        healthBar.setFontScale(1.2f);
        manaBar.setFontScale(1.2f);
        setBackground("translucent-pane-bottom-right-border");
        pad(10);

        BaseStats equippedWeapon = context.getPlayerData().getAmmunition();
        if (equippedWeapon == null) {
            add(heartIcon).size(18);
            add(healthBar).height(22).fillX().expandX().padLeft(5);
            row();

            add(manaIcon).size(18);
            add(manaBar).height(21).fillX().expandX().padLeft(5);
            return;
        }

        // Row 1: health
        add(heartIcon).size(18);
        add(healthBar).height(22).fillX().expandX().padLeft(5);
        row();

        // Row 2: mana + value
        Table manaTable = new Table();
        manaTable.add(manaIcon).size(18);
        manaTable.add(manaBar).height(21).fillX().expandX().padLeft(5);

        Table ammoTable = new Table();
        Image item = new Image(context.getAssetManager().getItemRegionFor(equippedWeapon));
        ammoTable.add(item).size(18);
        ammoTable.add(valueLabel).height(18).fillX().expandX().padLeft(5);

        Table row2 = new Table();
        row2.add(manaTable).fillX().expandX();
        row2.add(ammoTable).padLeft(5);

        // colspan(2) lets the second row span both the icon column and the bar column of the
        // health row above it.
        add(row2).fillX().expandX().colspan(2);
    }

    public void updateVisibility(Stage stage) {
        // The setting is read on each call, so a change takes effect the next time this method
        // runs.
        boolean closable = context.getSettings().isShowHpAndManaLabels();
        healthBar.setContentVisible(closable);
        manaBar.setContentVisible(closable);
    }
}
