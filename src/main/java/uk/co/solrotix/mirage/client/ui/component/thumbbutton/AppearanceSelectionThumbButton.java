/*
 * A square selection button that owns an AppearanceViewer and draws it over its own background on
 * every frame. The style has no image of its own, so what shows inside is whatever callers load
 * into the viewer through getAppearanceViewer. Press, selected background and selection box all
 * use green.
 */
package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.AppearanceViewer;

/**
 * Square button drawing one appearance choice (head, body or back) through its AppearanceViewer.
 */
public class AppearanceSelectionThumbButton extends ThumbButton {
    protected MirageGame mirageGame;
    private AppearanceViewer appearanceViewer;

    public AppearanceSelectionThumbButton(Skin skin, MirageGame mirageGame) {
        // The middle drawable is null, so the button draws only its background and selection box
        // and the viewer supplies the picture.
        super(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")), skin);
        this.mirageGame = mirageGame;

        appearanceViewer = new AppearanceViewer();

        setPressedColor(Color.GREEN);
        setSelectedBackgroundColor(Color.GREEN);
        setSelectionBoxColor(Color.GREEN);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Laid out on every draw so the viewer follows the button.
        layout();

        appearanceViewer.draw(batch, parentAlpha);
    }

    @Override
    public void layout() {
        // The viewer is updated only when the position or size changes.
        if (getX() != appearanceViewer.getX() || getY() != appearanceViewer.getY()
                || getWidth() != appearanceViewer.getWidth() || getHeight() != appearanceViewer.getHeight()) {
            // The viewer gets the button's own position and size with no inset, unlike
            // AppearanceThumbButton, which pads it.
            appearanceViewer.setPosition(getX(), getY());
            appearanceViewer.setSize(getWidth(), getHeight());
        }
    }

    public AppearanceViewer getAppearanceViewer() {
        return appearanceViewer;
    }
}
