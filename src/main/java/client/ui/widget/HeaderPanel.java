/*
 * Builds a padded table with a bordered translucent background, tinted light gray, that holds a
 * single yellow title label.
 */
package client.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class HeaderPanel extends Table {
	public HeaderPanel(String title, Skin skin) {
		super(skin);

		setBackground("translucent-pane-top-bottom-border"); //NON-NLS
		setColor(Color.LIGHT_GRAY);
		pad(10f);

		final Label descriptionLabel = new Label(title, skin);
		descriptionLabel.setColor(Color.YELLOW);
		add(descriptionLabel);
	}
}
