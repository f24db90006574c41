/*
 * Draws a progress bar with a text label centred over it. The bar and a one-cell table holding the
 * label are both children of this group, and sizeChanged stretches each to the group's full size
 * so the text overlays the bar. Callers then push the percent, bar colour and text through update
 * or setProgressText.
 */
package client.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

public class ExperienceBar extends WidgetGroup {

	@Getter
	private final MirageProgressBar bar;
	private final Label label;
	private final Table table;

	public ExperienceBar (final Skin skin, final String styleName) {
		this(skin, skin.get(styleName, MirageProgressBar.ExperienceBarStyle.class));
	}

	public void update(final float value, final Color toColor, final String text) {
		bar.setPercent(value);
		bar.setBarColor(toColor);
		label.setText(text);
	}

	public void setProgressText(final float progress, final String text) {
		bar.setPercent(progress);
		label.setText(text);
	}

	public void setContentVisible(final boolean visible) {
		this.table.setVisible(visible);
	}

	public void setFontScale(final float scale) {
		label.setFontScale(scale);
	}

	/**
	 * Left empty: the children sit at the group's local origin, so moving the group needs no child
	 * repositioning.
	 */
	@Override
	protected void positionChanged() {
	}

	@Override
	protected void sizeChanged() {
		this.bar.setSize(getWidth(), getHeight());
		this.table.setSize(getWidth(), getHeight());
	}

	public ExperienceBar (final Skin skin, final MirageProgressBar.ExperienceBarStyle style) {
		bar = new MirageProgressBar(style);
		addActor(bar);

		label = new Label("", skin, "map");
		label.setAlignment(Align.bottom);

		table = new Table();
		// The 3-unit bottom padding lifts the bottom-aligned label slightly off the bar's lower
		// edge.
		table.padBottom(3);
		table.add(label).center();
		addActor(table);
	}


}
