/*
 * Draws a clickable scene2d widget in layers: a tinted background, an optional selection overlay,
 * an inset icon and an optional text label. A click fires a pooled ChangeEvent on the widget, and
 * the widget's own ChangeListener then flips the checked flag for toggle buttons or sets it for
 * all others. Callers may change the colour fields at any time, and draw reads them every frame,
 * choosing among them by pressed, checked and showChecked state. setDisabled swaps the background
 * for a faded colour and later restores the saved one.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

import app.ClientGame;
import client.visuals.ColorPalette;
import calterio.CursorHoverListener;

public class ThumbButton extends Widget {

  private BitmapFont font;
  private String text;

  /**
   * Any of these drawables may be null, and draw then skips that layer.
   */
  public static class ThumbButtonStyle {
    public Drawable background;
    public Drawable icon;
    public Drawable selectionDrawable;

    public ThumbButtonStyle() {
    }

    public ThumbButtonStyle(Drawable background, Drawable icon, Drawable selectionDrawable) {
      this.background = background;
      this.icon = icon;
      this.selectionDrawable = selectionDrawable;
    }

    public ThumbButtonStyle(ThumbButtonStyle style) {
      this.background = style.background;
      this.icon = style.icon;
      this.selectionDrawable = style.selectionDrawable;
    }
  }

  // Static accessors for the checked and toggle state
  static void setCheckedDirect(ThumbButton button, boolean checked) {
    button.checked = checked;
  }

  static boolean isCheckedDirect(ThumbButton button) {
    return button.checked;
  }

  static boolean isToggleDirect(ThumbButton button) {
    return button.toggle;
  }

  protected ThumbButtonStyle style;

  private Color checkedIconColor;
  private Color backgroundColor;
  /**
   * Holds the background saved by setDisabled(true), so that setDisabled(false) can put it back.
   */
  private Color enabledBackgroundColor;
  private Color checkedColor;
  private Color normalColor;
  /**
   * This is the widget's own copy, because its alpha is written here and again in draw for the
   * text label.
   */
  private Color disabledColor;

  private Color pressedColor;

  private Color selectionColor;
  /**
   * While this is false, draw ignores the checked flag, so checkedColor, checkedIconColor and the
   * selection overlay have no effect.
   */
  private boolean showChecked;
  private boolean checked;

  private boolean toggle;

  private ClickListener clickListener;

  public ThumbButton(ClientGame game, final Skin skin) {
    this(skin.get(ThumbButtonStyle.class), game);
  }

  public ThumbButton(String name, ClientGame game, final Skin skin) {
    this(skin.get(name, ThumbButtonStyle.class), game);
  }

  public ThumbButton(ThumbButtonStyle style, ClientGame game) {
    setStyle(style);

    pressedColor = Color.GREEN;
    selectionColor = Color.YELLOW;

    checked = false;
    toggle = false;
    showChecked = false;

    // The copy takes the alpha writes, which leaves the instance returned by the palette
    // untouched.
    disabledColor = new Color(ColorPalette.getNamedColor("faded"));
    disabledColor.a = 0.5f;

    if (game.getPlatformType() == Application.ApplicationType.Desktop) {
      addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
    }

    clickListener = new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // The event is taken from the pool and returned right after fire, so no listener may keep
        // a reference to it.
        ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
        fire(changeEvent);
        Pools.free(changeEvent);
      }
    };
    addListener(clickListener);

    addListener(new ChangeListener() {

      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // A toggle button flips on each click. Any other button only ever becomes checked here and
        // stays checked until setChecked(false) is called.
        if (isToggleDirect(ThumbButton.this)) {
          setCheckedDirect(ThumbButton.this, !isCheckedDirect(ThumbButton.this));
        } else {
          setCheckedDirect(ThumbButton.this, true);
        }
      }
    });
  }

  public void setStyle(ThumbButtonStyle style) {
    if (style == null) {
      throw new IllegalArgumentException("style cannot be null");
    }

    this.style = style;
    invalidateHierarchy();
  }

  public void setNormalColor(Color color) {
    this.normalColor = color;
  }

  public void setToggle(boolean toggle) {
    this.toggle = toggle;
  }

  public void setCheckedStateColors(Color checkedIconColor, Color checkedColor, Color selectionColor) {
    this.checkedIconColor = checkedIconColor;
    this.checkedColor = checkedColor;
    this.selectionColor = selectionColor;
  }

  public boolean isChecked() {
    return this.checked;
  }

  public void setBackgroundColor(Color color) {
    this.backgroundColor = color;
  }

  public void setSelectionColor(Color color) {
    this.selectionColor = color;
  }

  public void setNormalAndBackgroundColors(Color normalColor, Color backgroundColor) {
    this.normalColor = normalColor;
    this.backgroundColor = backgroundColor;
  }

  public void setPressedColor(Color color) {
    this.pressedColor = color;
  }

  /**
   * The default icon inset on every side is a tenth of the width, so a width of 60 gives 6 and
   * leaves a 48-wide icon. Height is inset by the same width-based amount.
   */
  protected float getIconPadding() {
    float padding = getWidth() / 10;
    return padding;
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);

    // The background tint is chosen from lowest to highest priority: backgroundColor or else the
    // actor colour, then pressedColor while held, then checkedColor when both showChecked and
    // checked are true.
    Color c = backgroundColor != null ? backgroundColor : getColor();

    if (clickListener.isPressed()) {
      c = pressedColor;
    }
    if (showChecked && checked && checkedColor != null) {
      c = checkedColor;
    }

    batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

    float x = getX();
    float y = getY();
    float width = getWidth();
    float height = getHeight();

    Drawable background = style.background;

    if (background != null) {
      background.draw(batch, x, y, width, height);
    }

    if (showChecked) {
      if (checked && style.selectionDrawable != null) {
        batch.setColor(selectionColor);
        style.selectionDrawable.draw(batch, x, y, width, height);
        batch.setColor(Color.WHITE);
      }
    }

    c = normalColor != null ? normalColor : getColor();
    if (showChecked && checked && checkedIconColor != null) {
      c = checkedIconColor;
    }

    batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

    Drawable icon = style.icon;
    float padding = getIconPadding();

    if (icon != null) {
      icon.draw(batch, x + padding, y + padding, width - padding * 2, height - padding * 2);
    }

    // The batch colour is reset so that actors drawn after this one are not tinted.
    batch.setColor(Color.WHITE);

    if (text != null) {

      // The text alpha is the visible background's alpha minus 0.5, but never below 0.1. A
      // checkedColor alpha of 1 gives 0.5, and a background alpha of 0.3 gives 0.1. With neither
      // colour set, the previous alpha stays.
      if (checkedColor != null && checked) {
        disabledColor.a = Math.max(checkedColor.a - 0.5f, 0.1f);
      } else {
        if (backgroundColor != null) {
          disabledColor.a = Math.max(backgroundColor.a - 0.5f, 0.1f);
        }
      }

      // The scale is saved, forced to 1 for this label, and restored afterwards so later draws
      // with this font keep their scale.
      float scaleX = font.getScaleX();
      float scaleY = font.getScaleY();
      font.setColor(disabledColor);
      font.getData().setScale(1f * 1, 1f * 1);

      // The text is drawn from the top-left corner inset by the padding, one pixel further down.
      font.draw(batch, text, x + padding, (y - 1) - padding + height);

      font.getData().setScale(scaleX, scaleY);
    }

  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public Color getNormalColor() {
    return normalColor;
  }

  public void setShowChecked(boolean showChecked) {
    this.showChecked = showChecked;
  }

  public Color getSelectionColor() {
    return selectionColor;
  }

  public void setCheckedIconColor(Color color) {
    this.checkedIconColor = color;
  }

  public void setCheckedColor(Color color) {
    this.checkedColor = color;
  }

  public Color getCheckedColor() {
    return checkedColor;
  }

  /**
   * Disabling twice keeps the first saved background, because the second call finds
   * backgroundColor already equal to disabledColor. Enabling restores the saved background, or
   * white if none was saved. Touch is switched off while disabled, so clicks fire no ChangeEvent.
   */
  public void setDisabled(boolean disable) {

    if (disable) {
      setColor(disabledColor);
      if (backgroundColor != disabledColor) {
        enabledBackgroundColor = backgroundColor;
      }
      setBackgroundColor(disabledColor);
      setTouchable(Touchable.disabled);
    } else {
      setColor(normalColor != null ? normalColor : Color.WHITE);
      if (backgroundColor == disabledColor) {
        backgroundColor = enabledBackgroundColor;
      }
      setBackgroundColor(backgroundColor != null ? backgroundColor : Color.WHITE);
      setTouchable(Touchable.enabled);
    }
  }

  /**
   * The text and font are set together because draw uses the font whenever the text is non-null.
   */
  public void setText2(String text, ClientGame gameContext) {
    this.text = text;
    font = gameContext.getAssetManager().getMapFont();
  }

  /**
   * The flag is written directly without firing a ChangeEvent, so change listeners are not
   * notified.
   */
  public void setChecked(boolean checked) {
    this.checked = checked;
  }

}
