/*
 * Chat channel button that holds an unread count, a highlight flag and a mark flag, and draws them
 * as a badge after the normal button. notifyUnread, setHighlighted and setMarked change that
 * state, and reset clears all three. For every channel but whisper, a click tells the chat panel
 * the channel is marked, then resets the button.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.ClientGame;
import app.chat.ChatPanel2;
import app.item.type.ChatChannel;
import client.visuals.ColorPalette;

/**
 * Chat channel tab showing the channel's icon and a badge with the number of unread messages.
 */
public class UnreadThumbButton extends ThumbButton {

  private final ChatChannel type;
  /**
   * Protected, so subclasses can reach the panel.
   */
  protected final ChatPanel2 chatPanel;

  /**
   * Only increases, one per notifyUnread call; reset is the only way back to 0.
   */
  private int unread;
  private boolean highlighted;
  private boolean marked;

  private final BitmapFont font;
  private final GlyphLayout glyphLayout;

  public UnreadThumbButton(ClientGame game, ChatChannel type, Skin skin, ChatPanel2 chatPanel) {
    super(new ThumbButtonStyle(skin.getDrawable("square-button"),
        new TextureRegionDrawable(game.getAssetManager().getChatRegion(type)),
        skin.getDrawable("square-button-selection")), game);
    this.type = type;
    this.chatPanel = chatPanel;

    // Copied so that setting alpha to half does not change the channel's own colour.
    Color fadedColor = new Color(type.color);
    fadedColor.a = .5f;
    setPressedColor(type.color);
    setNormalAndBackgroundColors(ColorPalette.getNamedColor("faded"), fadedColor);
    // Checked look: white icon, with the channel colour for background and selection.
    setCheckedStateColors(Color.WHITE, type.color, type.color);

    font = game.getAssetManager().getMapFont();
    glyphLayout = new GlyphLayout();

    // The whisper tab gets no listener here: its subclass removes the whisper on click.
    if (type != ChatChannel.WHISPER_CHAT) {
      addListener(new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          // Opening a channel always removes its badge.
          UnreadThumbButton.this.chatPanel.setMarked(UnreadThumbButton.this.type, true);
          // reset also clears this button's own marked flag, so no "w" is drawn after a click.
          reset();
        }
      });
    }
  }

  public ChatChannel getType() {
    return type;
  }

  public void notifyUnread() {
    // No upper bound here; only the drawn number is capped.
    ++unread;
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }

  /**
   * Clears the unread count, the highlight and the mark.
   */
  public void reset() {
    unread = 0;
    highlighted = false;
    marked = false;
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);

    drawBadge(batch, parentAlpha);
  }

  public void drawBadge(Batch batch, float parentAlpha) {
    // Nothing is drawn at zero, and the mark only shows alongside a nonzero count.
    if (unread <= 0) {
      return;
    }

    float x = getX();
    float y = getY();
    float width = getWidth();

    // The map font is shared, so its scale is saved here and put back at the end for other text.
    float oldScaleX = font.getScaleX();
    float oldScaleY = font.getScaleY();

    // Capped so the badge stays two digits: 150 unread shows as "99".
    String count = String.valueOf(Math.min(99, unread));
    font.getData().setScale(2f, 2f);
    glyphLayout.setText(font, count);
    // A message naming the player turns the badge yellow.
    font.setColor(highlighted ? Color.YELLOW : getSelectionColor());
    // Right-aligned in the bottom-right corner, with its bottom about 2 px above the button's
    // bottom edge.
    font.draw(batch, count, x + width - glyphLayout.width, glyphLayout.height + y + 2);

    if (marked) {
      // The glyph layout is reused, so from here its width measures "w" and no longer the count.
      glyphLayout.setText(font, "w");
      font.setColor(Color.GREEN);
      // Right-aligned along the top edge, raised 4 px above it.
      font.draw(batch, "w", x + width - glyphLayout.width, getHeight() + y + 4);
    }

    font.getData().setScale(oldScaleX, oldScaleY);
  }
}
