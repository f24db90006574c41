/*
 * Configures a directional thumb button that uses the palette's "faded" colour for both its icon
 * and its background, placed on the left side, and reduces the icon's inset once the button is
 * checked. Its public methods only forward to inherited colour setters and getters under the names
 * the sidebar uses.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.ClientGame;
import client.visuals.ColorPalette;

public class FadedThumbButton extends DirectionalThumbButton {

  public FadedThumbButton(final Skin skin, String iconDirection, ClientGame gameContext) {
    super(skin, iconDirection, gameContext);

    setSide(Side.LEFT);
    setNormalAndBackgroundColors(ColorPalette.getNamedColor("faded"), ColorPalette.getNamedColor("faded"));
  }

  @Override
  protected float getIconPadding() {
    // With a width of 60, the inset is 6 when checked and 10 when not, so checking the button
    // grows the icon from 40 to 48 pixels wide.
    float padding = isChecked() ? getWidth() / 10 : getWidth() / 6;
    return padding;
  }

  // The sidebar sets the colours of its buttons under these names.
  public void setStateColors(Color checkedIconColor, Color checkedColor, Color selectionColor) {
    setCheckedStateColors(checkedIconColor, checkedColor, selectionColor);
  }

  public void setHighlightColor(Color color) {
    setSelectionColor(color);
  }

  public Color getHighlightColor() {
    return getSelectionColor();
  }

  public void setIconColors(Color normalColor, Color backgroundColor) {
    setNormalAndBackgroundColors(normalColor, backgroundColor);
  }
}
