/*
 * Scene2d Table that is also a pooled Ashley component, showing a title label above a wrapped,
 * centred subtitle. setContent builds the two labels from the given skin on its first call, then
 * sets their text, colour and scale. reset detaches the table from its parent.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

public class MessageTable extends Table implements Component, Pool.Poolable {

    private Label title;
    private Label subtitle;
    
    private void buildLabels(Skin skin) {

        // The labels are built only once and reused afterwards, so the skin passed to later calls
        // has no effect.
        if (this.title != null) {
            return;
        }

        this.title = new Label("", skin, "map");
        this.title.setColor(Color.valueOf("#ffcc00"));

        this.subtitle = new Label("", skin, "map");
        this.subtitle.setWrap(true);
        this.subtitle.setAlignment(Align.center);

        this.align(Align.bottom);
        
        // The padding uses the font scale at build time, which is 1 for a new Label, so each row
        // gets 2 units of padding that later setFontScale calls do not change.
        this.add(title).padRight(2 * title.getFontScaleX()).row();
        // The fixed width of 350, together with wrapping, makes long subtitles break onto several
        // lines.
        this.add(subtitle).width(350).padRight(2 * subtitle.getFontScaleX());
    }

    public MessageTable setContent(
        String title, 
        Color color, 
        String subtitle, 
        Color sub_color,
        float scale,
        Skin skin) {
        
        buildLabels(skin);

        // A null or empty title hides the title label, but the subtitle is shown in every case.
        if (title != null && !title.isEmpty()) {
            this.title.setText(title);
            this.title.setVisible(true);
            this.title.setFontScale(scale);

            if (color != null) {
                this.title.setColor(color);
            } else {
                // A null colour falls back to the same yellow that buildLabels applies.
                this.title.setColor(Color.valueOf("#ffcc00"));
            }
        } else {
            this.title.setVisible(false);
        }

        this.subtitle.setText(subtitle);
        this.subtitle.setColor(sub_color);
        this.subtitle.setFontScale(scale);
        this.subtitle.setVisible(true);

        return this;
    }

    @Override
    public void reset() {
        // Taking the table off its parent lets a pooled instance be added somewhere else later;
        // the labels and their text stay in place.
        remove();
    }
}
