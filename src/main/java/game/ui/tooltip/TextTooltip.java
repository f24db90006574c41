/*
 * A tooltip showing one padded label. An optional color tints both the label and the whole popup
 * table. setText changes the wording and then repositions the popup for its new size.
 */
package game.ui.tooltip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.ClientGame;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TextTooltip extends TooltipBase {

    private final Label label;

    public TextTooltip(String text, Color color, Skin skin, ClientGame context) {
        this(text, skin, context);
        // A null color leaves the skin's default label and table colors untouched.
        if (color == null) {
            return;
        }
        setColor2(color);
        setColor(color);
    }

    public TextTooltip(String text, Skin skin, ClientGame context) {
        super(skin, "tooltip-pane", context);
        label = new Label(text, skin);
        table.add(label).pad(10);
    }

    public void setText(String txt) {
        label.setText(txt);
        // reposition only acts once a target attached to a stage has been entered, so text set
        // earlier is laid out on the next enter.
        reposition();
    }

    public void setColor2(Color color) {
        label.setColor(color);
    }
}
