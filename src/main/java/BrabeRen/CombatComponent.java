/*
 * A scene2d Table that is also a pooled Ashley component, drawing a text label and a progress bar
 * for an entity, tinted from green toward red as progress falls. init must run first, because it
 * stores the game and creates or reuses the label, bar and colour. The visibility setters and
 * rebuildLayout then rebuild the table's cells from the current game settings. reset clears the
 * cells and detaches the table so a pooled instance can go through init again.
 */
package BrabeRen;

import app.locale.TextSize;
import uk.co.solrotix.mirage.client.game.util.HSL;
import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import britera.BriteRaWidget;
import app.ClientGame;
import game.util.GameSettings;
import lombok.extern.slf4j.Slf4j;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

@Slf4j
public class CombatComponent extends Table implements Component, Pool.Poolable {
	private Label label;
	private MirageProgressBar progressBar;
	private BriteRaWidget icon;
	/**
	 * One Color instance is passed to both the label and the bar, and setProgress rewrites it in
	 * place.
	 */
	private Color color;
	private ClientGame game;

	public Color getProgressColor() {
		return color;
	}

	/**
	 * Creates the label, bar and colour only when they are null, so a pooled instance keeps its
	 * widgets and only has its text, colour and full bar restored.
	 */
	public CombatComponent init(String initialText, Skin skin, ClientGame game) {
		this.game = game;

		this.setSkin(skin);

		if (color == null) {
			color = new Color(Color.GREEN);
		} else {
			color.set(Color.GREEN);
		}

		if (label == null) {
			label = new Label(initialText, skin, "map");
		}

		label.setColor(color);

		label.setFontScale(2.0f);
		label.setAlignment(Align.center);
		label.setText(initialText);

		if (progressBar == null) {
			progressBar = new MirageProgressBar(skin);
		}

		progressBar.setBarColor(color);
		progressBar.setPercent(1.0f);

		icon = new BriteRaWidget(skin);

		rebuildLayout();

		return this;
	}

	/**
	 * Returns early when nothing changes, so the layout is rebuilt only on a real change.
	 */
	public void setProgressVisible(boolean visible) {
		if (progressBar.isVisible() == visible) {
			return;
		}

		progressBar.setVisible(visible);

		rebuildLayout();
	}

	public boolean isAnyVisible() {
		return label.isVisible()
				|| (progressBar.isVisible())
				|| (icon.isVisible());
	}

	/**
	 * Empties the table and adds cells again for whichever widgets are visible; with neither
	 * visible, the table stays empty.
	 */
	public void rebuildLayout() {
		GameSettings settings = this.game.getSettings();

		clear();

		align(Align.bottom).pad(5.0f);

		final TextSize healthBarSize = settings.getHealthBarSize();

		label.setFontScale(settings.getFontScale().scale);

		if (label.isVisible() && progressBar.isVisible()) {
			// The icon grows with the bar height and the font scale, e.g. a padding of 6 and a
			// scale of 1 give 6 + 2 + 13 = 21.
			final float iconSize = healthBarSize.padding + 2f + (settings.getFontScale().scale * 13);
			final float padding = settings.getFontScale().scale * 2;

			// Hp bar has a label and a bar
			Table hbCnt = new Table();

			hbCnt.add(label).bottom().padRight(padding + padding).padLeft(padding).row();
			hbCnt.add(progressBar).height(healthBarSize.padding).maxWidth(healthBarSize.textSize).padRight(padding + 0).padLeft(padding + 0).fillX().padTop(2f);

			// Centre it
			Table cnt = new Table();
			cnt.add(icon).size(iconSize).bottom();
			cnt.add(hbCnt).expandX().fillX().bottom();
			// An empty cell as wide as the icon balances the row, so the label and bar column
			// stays centred.
			cnt.add().width(iconSize).height(1f).bottom();

			add(cnt).padLeft(1f);
		} else if (label.isVisible()) {
			add(label).bottom();
		} else if (progressBar.isVisible()) {
			add(progressBar).height(healthBarSize.padding).width(healthBarSize.textSize).fillX();
		}

		// Invalidating first makes layout() recompute the new cells at once instead of on the next
		// frame.
		invalidate();
		layout();
	}

	public void setLabelVisible(boolean visible) {
		if (label.isVisible() == visible) {
			return;
		}

		label.setVisible(visible);

		rebuildLayout();
	}

	/**
	 * Expects progress from 0 to 1. It mixes red and green (0.5 gives r 0.5, g 0.5), then forces
	 * HSL lightness to 0.5, so 1 stays pure green and 0 pure red.
	 */
	public void setProgress(float progress) {
		color.r = 1f - progress;
		color.g = progress;
		color.b = 0f;

		HSL shade = new HSL(color);
		shade.l = 0.5f;
		color.set(shade.toRGB());

		label.setColor(color);
		progressBar.setBarColor(color);
		progressBar.setPercent(progress);
	}

	@Override
	public void reset() {
		// Removing the table from its parent keeps a pooled instance from staying on screen.
		clear();
		remove();
	}
}
