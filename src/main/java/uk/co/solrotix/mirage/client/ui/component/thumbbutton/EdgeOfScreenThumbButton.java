package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The style name is the base name plus an edge suffix. For example, base "chat" with BOTTOM gives
 * "chat-bottom".
 */
public class EdgeOfScreenThumbButton extends ThumbButton {

    private final Skin skin;

    private Orientation orientation;

    private String baseStyleName;

    public enum Orientation {
        TOP, RIGHT, BOTTOM, LEFT
    }

    public EdgeOfScreenThumbButton(Skin skin, String baseStyleName) {
        super(skin);
        this.skin = skin;
        this.baseStyleName = baseStyleName;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;

        switch (orientation) {
            case TOP:
                setStyle(skin.get(baseStyleName + "-top", ThumbButtonStyle.class));
                break;
            case RIGHT:
                setStyle(skin.get(baseStyleName + "-right", ThumbButtonStyle.class));
                break;
            case BOTTOM:
                setStyle(skin.get(baseStyleName + "-bottom", ThumbButtonStyle.class));
                break;
            case LEFT:
                setStyle(skin.get(baseStyleName + "-left", ThumbButtonStyle.class));
                break;
        }
    }

    /**
     * Reapplies the stored orientation. Call this only after setOrientation, because switching on
     * a null orientation throws NullPointerException.
     */
    public void setBaseStyleName(String baseStyleName) {
        this.baseStyleName = baseStyleName;
        setOrientation(orientation);
    }
}
