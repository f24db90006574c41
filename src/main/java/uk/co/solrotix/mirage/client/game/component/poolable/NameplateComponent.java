/*
 * A scene2d Table that doubles as a pooled entity component, showing a name above a health bar.
 * build creates the label, bar and health colour once and reuses them on later builds, then lays
 * the table out from preferences; setHealthPercentage recolours both parts from green through
 * yellow to red. reset empties the table and detaches it from its parent while the fields keep the
 * child actors for the next build.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.util.HSL;
import uk.co.solrotix.mirage.client.service.PreferencesService;
import uk.co.solrotix.mirage.client.type.preference.HealthBarSizePreference;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;

public class NameplateComponent extends Table implements Component, Pool.Poolable {

    private static final Logger log = LoggerFactory.getLogger(NameplateComponent.class);

    private Label nameLabel;
    private ProgressBar healthBar;
    private Color healthColour;

    public Color getHealthColour() {
        return healthColour;
    }

    public NameplateComponent build(String name, Skin skin, MirageGame game) {

        // healthColour is one object passed to the label and bar colour setters and changed in
        // place by setHealthPercentage.
        if (healthColour == null) {
            healthColour = new Color(Color.GREEN);
        }

        if (nameLabel == null) {
            nameLabel = new Label(name, skin, "map");
        }

        nameLabel.setColor(healthColour);
        nameLabel.setFontScale(2.0f);
        nameLabel.setAlignment(Align.center);
        nameLabel.setText(name);

        if (healthBar == null) {
            healthBar = new ProgressBar(skin);
        }
        healthBar.setBarColor(healthColour);
        healthBar.setPercentFull(1.0f);

        layoutFromPreferences(game.getPreferencesService());
        return this;
    }

    /**
     * Clears every child and adds the label and bar again, so it can be rerun after preferences
     * change without duplicating rows; the world font scale set here replaces the scale set in
     * build.
     */
    public void layoutFromPreferences(PreferencesService preferencesService) {

        clear();

        HealthBarSizePreference healthBarSizePreference = preferencesService.getHealthBarSizePreference();

        nameLabel.setFontScale(preferencesService.getWorldFontScalePreference().scale);

        align(Align.bottom)
                .pad(5f);

        add(nameLabel)
                .padRight(2f)
                .row();

        add(healthBar)
                .size(healthBarSizePreference.width, healthBarSizePreference.height)
                .padTop(2f);

        invalidate();
        layout();
    }

    /**
     * percentage is a fraction from 0 to 1: at 1 the colour is (0,1,0), pure green; at 0.5 it is
     * (0.5,0.5,0), which lightness 0.5 in HSL turns into (1,1,0), yellow.
     */
    public void setHealthPercentage(float percentage) {
        // Green -> Yellow -> Red
        healthColour.r = 1f - percentage;
        healthColour.g = percentage;
        healthColour.b = 0.0f;

        // HSL lightness should be around 50% for max brightness
        HSL hsl = new HSL(healthColour);
        hsl.l = 0.50f;

        healthColour.set(hsl.toRGB());

        nameLabel.setColor(healthColour);
        healthBar.setBarColor(healthColour);
        healthBar.setPercentFull(percentage);
    }

    public void setNameVisible(boolean visible) {
        nameLabel.setVisible(visible);
    }

    public void setHealthBarVisible(boolean visible) {
        healthBar.setVisible(visible);
    }

    public boolean isNameOrHealthBarVisible() {
        return nameLabel.isVisible() || healthBar.isVisible();
    }

    /**
     * clear drops the label and bar from the table, but the fields still hold them, so the next
     * build reuses them.
     */
    @Override
    public void reset() {
        this.clear();
        this.remove();
    }
}
