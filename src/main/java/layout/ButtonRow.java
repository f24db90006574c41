/*
 * Horizontal group that its constructor sets to wrap, space and centre its children; setButtons
 * swaps the whole set of children at once.
 */
package layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

/**
 * Row of buttons, 10px apart, that wraps onto further centred rows when it runs out of width.
 */
public class ButtonRow extends HorizontalGroup {

    public ButtonRow() {
        wrap();
        space(10);
        wrapSpace(10);
        center();
        rowCenter();
    }

    /**
     * Replaces the buttons shown, keeping the order given.
     */
    public void setButtons(Actor... buttons) {
        // Clearing first means a second call to setButtons replaces the earlier buttons rather
        // than adding to them.
        clearChildren();
        for (Actor button : buttons) {
            addActor(button);
        }
    }
}
