/*
 * Overlays a text label on a ProgressBar. Both children are stacked in this group and resized to
 * its full size whenever the group changes size. The label sits in a Table, bottom-aligned with 3
 * pixels of bottom padding and centred across, so it draws over the bar. The set methods update
 * the fill, an optional bar colour and the text together.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

public class ProgressBarWithLabel extends WidgetGroup {
	private final ProgressBar progressBar;
	private final Label label;
	private final Table layoutTable;
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public ProgressBarWithLabel(Skin skin) {
		this(skin, skin.get(ProgressBar.ExperienceBarStyle.class));
	}
	
	public ProgressBarWithLabel(Skin skin, String style) {
		this(skin, skin.get(style, ProgressBar.ExperienceBarStyle.class));
	}
	
	public ProgressBarWithLabel(Skin skin, ProgressBar.ExperienceBarStyle style) {	
		progressBar = new ProgressBar(style);
		addActor(progressBar);

		// Uses the skin's label style named "map", so the skin must define that style.
		label = new Label("", skin, "map");
		label.setAlignment(Align.bottom);
		
		layoutTable = new Table();
		layoutTable.padBottom(3f);
		layoutTable.add(label).center();
		
		addActor(layoutTable);
	}
	
	public void set(float percent, String text) {
		progressBar.setPercentFull(percent);
		label.setText(text);
	}
	
	public void set(float percent, Color barColor, String text) {
		progressBar.setPercentFull(percent);
		progressBar.setBarColor(barColor);
		label.setText(text);
	}


	@Override
	protected void positionChanged() {
	}
	
	/**
	 * The children stay at the group's origin and are only resized, so both fill the group
	 * exactly.
	 */
	@Override
	protected void sizeChanged() {
		progressBar.setSize(getWidth(), getHeight());
		layoutTable.setSize(getWidth(), getHeight());
	}

	public void setFontScale(float fontScale) {
		label.setFontScale(fontScale);
	}

	public void setLabelVisible(boolean visible) {
		layoutTable.setVisible(visible);
	}
	
}
