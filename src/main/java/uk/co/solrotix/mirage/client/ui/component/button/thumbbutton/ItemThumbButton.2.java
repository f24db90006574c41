package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import app.dto.CharacterData;
import types.CharacterClass;
import game.GameContext;
import client.ui.widget.TintedSpriteWidget;
import visuals.ColorPalette;

/**
 * Card button showing a character's name, sprite and level, or an empty-slot label when no
 * character is set.
 */
public class ItemThumbButton extends ThumbButton {

  protected CharacterData item;
  protected GameContext context;

  private TintedSpriteWidget itemView;
  private Table layoutTable;
  private Label nameLabel;
  private Label levelLabel;
  private Label emptyLabel;

  public ItemThumbButton(Skin skin, GameContext gameContext) {
    super(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")), gameContext);
    this.context = gameContext;

    I18NBundle bundle = gameContext.getAssetManager().get("i18n/bundle");

    itemView = new TintedSpriteWidget(gameContext);

    final Color highlight = Color.GREEN;

    setPressedColor(highlight);
    setCheckedColor(highlight);
    setSelectionColor(highlight);

    layoutTable = new Table();

    nameLabel = new Label("", skin);
    levelLabel = new Label("", skin);
    emptyLabel = new Label(bundle.get("empty_slot"), skin);
  }

  public void setItem(CharacterData item, Skin skin) {
    this.item = item;
    layoutTable.clear();

    if (this.item != null) {

      itemView.setCharacter(item);
      setStyle(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")));

      CharacterClass characterClass = this.item.getCharacterClass();
      nameLabel.setText(this.item.getTitle());
      nameLabel.setColor(ColorPalette.getEnumColor(characterClass));
      levelLabel.setText("Level " + this.item.getAccount().getLevel());

      // When checked, the icon is white and the background and selection use the class color.
      setCheckedStateColors(Color.WHITE, ColorPalette.getEnumColor(characterClass), ColorPalette.getEnumColor(characterClass));
      setPressedColor(ColorPalette.getEnumColor(characterClass));

    }

  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);

    // Called on every draw. It is cheap because layout returns early unless the button has moved.
    layout();

    // layoutTable is never added as a child actor. It is drawn by hand, placed at the button's own
    // x and y in the same parent coordinates.
    layoutTable.draw(batch, parentAlpha);

  }

  @Override
  public void layout() {
    // Only position is compared, and the table is rebuilt when the button moves.
    if (getX() == layoutTable.getX() && getY() == layoutTable.getY()) {
      return;
    }

    layoutTable.clear();

    if (item != null) {

      layoutTable.add(nameLabel).expand();
      layoutTable.row();
      // Square sprite 40 narrower than the button; width 120 gives 80 by 80.
      layoutTable.add(itemView).size(getWidth() - 40);
      layoutTable.row();
      layoutTable.add(levelLabel).expand();

    } else {
      layoutTable.add(emptyLabel);
    }

    layoutTable.setPosition(getX(), getY());
    layoutTable.setSize(getWidth(), getHeight());
    layoutTable.layout();

  }

  public CharacterData getItem() {
    return item;
  }

}
