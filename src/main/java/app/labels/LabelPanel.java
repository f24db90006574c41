/*
 * Builds a padded table holding one yellow label with the given text over the skin's translucent
 * bottom-border drawable.
 */
package app.labels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class LabelPanel extends Table {
    private final Label label;
    public LabelPanel(String name, Skin skin) {
        super(skin);
        // The drawable is looked up by name in the skin given to super, so that call must come
        // first.
        this.setBackground("translucent-pane-bottom-border");
        this.pad(10);

        this.label = new Label(name, skin);
        this.label.setColor(Color.YELLOW);
        this.add(this.label);
    }
}
