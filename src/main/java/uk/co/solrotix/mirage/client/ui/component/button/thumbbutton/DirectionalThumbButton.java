/*
 * Edge-anchored thumb button whose style is looked up in the skin on each setSide call. The skin
 * and base name are kept from construction, so setSide can be called again to move the button to
 * another edge.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.ClientGame;

/**
 * Thumb button placed against a screen edge. The style name is the base name plus the side's
 * suffix; for example, base "chat" with TOP gives "chat-top".
 */
public class DirectionalThumbButton extends ThumbButton {

  private final Skin skin;

  private Side side;

  private String baseStyleName;

  public enum Side {
    TOP, RIGHT, BOTTOM, LEFT
  }

  public DirectionalThumbButton(Skin skin, String baseStyleName, ClientGame game) {
    super(game, skin);
    this.skin = skin;
    this.baseStyleName = baseStyleName;
  }

  public void setSide(Side side) {
    this.side = side;

    // A null side throws a NullPointerException at this switch. Every constant has a case, and the
    // skin must define a style under each name.
    switch (side) {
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
}
