package BrabeRen;

import app.ClientGame;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

/**
 * Name label and health bar drawn above an entity. OverlaySystem adds it to its stage and keeps it
 * over its owner.
 */
public class StatusBarTable extends Table implements Component, Pool.Poolable {

    private Label nameLabel;
    private MirageProgressBar healthBar;

    private void buildWidgets(Skin skin, ClientGame game) {

        // Widgets are built only once, so later calls reuse them.
        if (this.nameLabel != null) {
            return;
        }

        this.nameLabel = new Label("", new Label.LabelStyle(game.getAssetManager().getMapFont(), Color.WHITE));

        this.healthBar = new MirageProgressBar(skin, "horizontal-health-bar");
        this.healthBar.setBarColor(Color.RED);

        this.align(Align.bottom);

        this.add(nameLabel).row();
        this.add(healthBar).width(32).height(4).padTop(1);
    }

    public StatusBarTable init(String playerName, Skin skin, ClientGame game) {
        buildWidgets(skin, game);

        this.nameLabel.setText(playerName);
        this.healthBar.setPercent(1f);

        return this;
    }

    public void setLabelVisible(boolean visible) {
        this.nameLabel.setVisible(visible);
    }

    public void setProgressVisible(boolean visible) {
        this.healthBar.setVisible(visible);
    }

    public boolean isAnyVisible() {
        return this.nameLabel.isVisible() || this.healthBar.isVisible();
    }

    public void setProgress(float percent) {
        this.healthBar.setPercent(percent);
    }

    @Override
    public void reset() {
        // Only detaches from the stage; the widgets are kept, so reuse skips rebuilding.
        remove();
    }
}
