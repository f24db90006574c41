/*
 * Directional button with one extra method that sets its background colour back to white; its side
 * and style still come from DirectionalThumbButton.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.ClientGame;

/**
 * Edge-of-screen button that opens the chat. Opening the chat resets it to its plain look.
 */
public class ChatThumbButton extends DirectionalThumbButton {

  public ChatThumbButton(Skin skin, String baseStyleName, ClientGame game) {
    super(skin, baseStyleName, game);
  }

  /**
   * Called when the chat is opened: the background goes back to plain white.
   */
  public void resetMessageType() {
    setBackgroundColor(Color.WHITE);
  }
}
