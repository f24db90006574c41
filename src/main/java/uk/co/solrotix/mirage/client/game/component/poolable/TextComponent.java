/*
 * A scene2d table shown above an entity, holding an optional name line and a wrapped, centred text
 * line. buildText creates the two labels on first use and then fills them, so a pooled instance
 * reuses its labels and layout. reset removes the table from its parent.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

public class TextComponent extends Table implements Component, Pool.Poolable {

    public float nameplateOffset;

    private Label nameLabel;
    private Label textLabel;

    public TextComponent buildText(String characterName, Color characterNameColor, String text, Color textColor, float scale, float nameplateOffset, Skin skin) {
        init(skin);

        this.nameplateOffset = nameplateOffset;

        // A null or empty name hides the name label, leaving only the text.
        if (characterName != null && !characterName.isEmpty()) {
            nameLabel.setText(characterName);
            nameLabel.setVisible(true);

            nameLabel.setFontScale(scale);

            if (characterNameColor != null) {
                nameLabel.setColor(characterNameColor);
            } else {
                // Without a given colour, the name falls back to the same default set in init, so
                // a colour from an earlier use does not carry over.
                nameLabel.setColor(Color.valueOf("#ffcc00"));
            }
        } else {
            nameLabel.setVisible(false);
        }

        textLabel.setText(text);
        textLabel.setColor(textColor);

        textLabel.setFontScale(scale);
        textLabel.setVisible(true);

        return this;
    }

    private void init(Skin skin) {
        // Building the labels and rows only once keeps repeated buildText calls from adding
        // duplicate cells to the table.
        if (nameLabel != null) return;

        nameLabel = new Label("", skin, "map");
        nameLabel.setColor(Color.valueOf("#ffcc00"));

        textLabel = new Label("", skin, "map");
        textLabel.setWrap(true);
        textLabel.setAlignment(Align.center);

        align(Align.bottom);
        add(nameLabel).padRight(2).row();
        add(textLabel).width(350).padRight(2);
    }

    @Override
    public void reset() {
        remove();
        nameplateOffset = 0;
    }
}
