/*
 * Gives an empty padded table over the skin's translucent top-border drawable for callers to fill.
 */
package app.labels;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class TopBorderPane extends Table {
    public TopBorderPane(Skin skin){
        super(skin);
        this.setBackground("translucent-pane-top-border");
        this.pad(10);
    }
}
