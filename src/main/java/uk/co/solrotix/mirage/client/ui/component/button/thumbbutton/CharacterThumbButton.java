/*
 * Thumb button that draws two labels, gender and class name, from a Table it owns but never adds
 * to the stage. setCharacter fills the labels and sets colours from the class. draw calls layout
 * every frame; layout rebuilds and places the table only when the button's position differs from
 * the table's. The table is then drawn over the button.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import app.ClientGame;
import app.item.type.CharacterClass;
import app.item.type.Gender;
import client.visuals.ColorPalette;

/**
 * Selection card for one gender of the hero being created, tinted in the colour of the chosen
 * class.
 */
public class CharacterThumbButton extends ThumbButton {

  /**
   * Protected, so subclasses can read the gender without the getter.
   */
  protected Gender gender;

  private final I18NBundle bundle;
  private final Table layoutTable;
  private final Label genderLabel;
  private final Label classLabel;

  public CharacterThumbButton(Skin skin, ClientGame game) {
    super(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")), game);

    // The bundle must already be loaded in the asset manager under this name when the button is
    // built.
    bundle = game.getAssetManager().get("i18n/bundle");

    // The same green serves for pressed, checked and selection until setCharacter replaces them.
    final Color highlight = Color.GREEN;

    setPressedColor(highlight);
    setCheckedColor(highlight);
    setSelectionColor(highlight);

    layoutTable = new Table();
    genderLabel = new Label("", skin);
    classLabel = new Label("", skin);
  }

  public void setCharacter(Gender gender, CharacterClass characterClass, Skin skin) {
    this.gender = gender;
    layoutTable.clear();
    // NaN never equals any number, so the next layout always sees a mismatch and rebuilds the
    // table with the new labels.
    layoutTable.setPosition(Float.NaN, Float.NaN);

    // The fresh style has no image, so any earlier icon is dropped.
    setStyle(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")));

    // The bundle key is the enum constant's name in lower case.
    genderLabel.setText(bundle.get(gender.name().toLowerCase()));
    classLabel.setText(characterClass.displayName);

    // When checked, the icon is white and the background and selection use the class colour.
    Color classColor = ColorPalette.getEnumColor(characterClass);
    classLabel.setColor(classColor);
    setCheckedStateColors(Color.WHITE, classColor, classColor);
    setPressedColor(classColor);
  }

  public Gender getGender() {
    return gender;
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);

    // Layout returns early unless the button has moved.
    layout();

    // The table is never added as a child actor; it is drawn by hand at the button's position.
    layoutTable.draw(batch, parentAlpha);
  }

  @Override
  public void layout() {
    // Only position is compared, and the table is rebuilt when the button moves.
    if (getX() == layoutTable.getX() && getY() == layoutTable.getY()) {
      return;
    }

    layoutTable.clear();
    layoutTable.add(genderLabel).expand();
    layoutTable.row();
    layoutTable.add(classLabel).expand();

    layoutTable.setPosition(getX(), getY());
    // Size is copied only on a rebuild, so a resize without a move keeps the old table size.
    layoutTable.setSize(getWidth(), getHeight());
    layoutTable.layout();
  }
}
