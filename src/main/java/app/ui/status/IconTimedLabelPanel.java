/*
 * A timed status banner with optional icons beside its text, which queues one message while
 * another is showing. showText either displays the text for five seconds or, if a deadline is
 * still running, stores it as pending and replaces any earlier pending text. After the deadline
 * passes, each draw shows the pending text if it differs, ignoring case, from the current one.
 * Otherwise the parent's draw hides the panel.
 */
package app.ui.status;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.ClientGame;

import app.assets.GameAssetManager;

public class IconTimedLabelPanel extends TimedLabelPanel {
  /**
   * Holds only the latest text queued during a showing, and is cleared whenever text is actually
   * displayed.
   */
  private String pendingText;
  private Image leftIcon;
  private Image rightIcon;

  public IconTimedLabelPanel(Skin skin, ClientGame context) {
    super(skin, context);
    setBackground("more-translucent-pane");
    setTouchable(Touchable.disabled);
    setColor(Color.BLACK);
    GameAssetManager assets = context.getAssetManager();
    leftIcon = new Image(assets.getRegion("map-chat"));
    rightIcon = new Image(assets.getRegion("map-chat"));
    setLayout(IconLayout.BOTH_ICONS);
  }

  public void showText(String text) {
    // A non-zero deadline means text is still on screen, so the new text has to wait.
    if (hideAtMillis != 0L) {
      pendingText = text;
      return;
    }
    textLabel.setText(text);
    // Sets the deadline five seconds ahead, so text shown at 1000 ms hides at 6000 ms.
    hideAtMillis = System.currentTimeMillis() + 1000L * 5;
    setVisible(true);
    pendingText = null;
  }

  public void setLayout(IconLayout layout) {
    // Removes every cell, including the parent's suffix label, so each layout rebuilds the row
    // from scratch.
    clear();
    this.pad(5.0F);
    this.padLeft(10.0F);
    this.padRight(10.0F);
    switch (layout) {
      case LEFT_ICON:
        this.add(leftIcon).size(16.0F).padRight(5.0F);
        this.add(textLabel).center().expandX();
        break;
      case RIGHT_ICON:
        this.add(textLabel).center().expandX();
        this.add(rightIcon).size(16.0F).padLeft(5.0F);
        break;
      case BOTH_ICONS:
        this.add(leftIcon).size(16.0F).padRight(5.0F);
        this.add(textLabel).center().expandX();
        this.add(rightIcon).size(16.0F).padLeft(5.0F);
        break;
    }
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // once the current text has expired, show the queued text if it differs
    if (hideAtMillis != 0L && System.currentTimeMillis() >= hideAtMillis) {
      // If the pending text equals the current text ignoring case, nothing is restarted, and the
      // parent draw below hides the panel.
      if (pendingText != null && !textLabel.getText().equalsIgnoreCase(pendingText)) {
        // The deadline is reset first, otherwise showText would only queue the pending text again.
        hideAtMillis = 0L;
        this.showText(pendingText);
      }
    }
    super.draw(batch, parentAlpha);
  }

  public enum IconLayout {
    RIGHT_ICON,
    LEFT_ICON,
    BOTH_ICONS;
  }
}
