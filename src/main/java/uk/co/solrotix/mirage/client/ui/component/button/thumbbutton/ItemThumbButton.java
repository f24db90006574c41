/*
 * A square inventory-style button that shows either a character card or an item slot, depending on
 * which constructor and which setItem overload are used. The character path builds a label/sprite
 * table that layout repositions lazily and draw paints on top. The item path stores the item,
 * picks the icon, background tint and element icons in setItem(BaseStats). It then draws overlays
 * each frame: favourite outline, element icons, equipped marker, stack count and cooldown number.
 * Cooldown state is polled from BuffSystem inside draw, and tints are re-applied only when the
 * polled value changes.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import app.ability.SpellType;
import app.ability.WeaponType;
import app.locale.ViewSize;
import app.ClientGame;
import app.dto.BaseStats;
import app.dto.CharacterData;
import app.item.type.CharacterClass;
import client.ui.widget.TintedSpriteWidget;
import app.item.type.DamageType;
import app.item.type.ItemCategory;
import client.visuals.ColorPalette;
import app.movement.BuffSystem;
import game.ui.tooltip.NestedTooltip;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;

@Slf4j
public class ItemThumbButton extends ThumbButton {

    /**
     * Item shown in item-slot mode; null means an empty slot, and most overlays in draw are
     * skipped.
     */
    protected BaseStats item;
    protected ClientGame context;

    private boolean drawEnabled;
    private String drawableName;
    private BitmapFont font2;
    private GlyphLayout layout;
    /**
     * Factor applied to every displayed count, both the item count and the override; it starts at
     * 1 in the item-slot constructor.
     */
    private int countMultiplier;
    /**
     * Zero means no override: getQuantity falls back to the item count, and draw shows the real
     * stack size.
     */
    private int quantityOverride;
    private boolean showCount;
    private BuffSystem cooldownSystem;
    /**
     * Last cooldown value read in draw, starting at 0. Tints are reapplied only when a newly
     * polled value differs from it, so setItem's colours survive while nothing is cooling down.
     */
    private float cooldownFraction;
    /**
     * Element icons drawn along the top-right edge, rebuilt on each setItem(BaseStats); only the
     * item-slot constructors create this array.
     */
    private Array<TextureAtlas.AtlasRegion> resistanceIcons;
    private TextureAtlas.AtlasRegion favouriteIcon;
    protected NestedTooltip tooltip;

    protected CharacterData character;

    private TintedSpriteWidget itemView;
    private Table layoutTable;
    private Label nameLabel;
    private Label levelLabel;
    private Label emptyLabel;
    /**
     * Set by setItem(CharacterData) so the next layout rebuilds the table even if the button has
     * not moved.
     */
    private boolean layoutDirty;

    /**
     * Character-card constructor: it creates the layout table and labels but not the font,
     * cooldown system or icon array, which are used only by the item-slot path.
     */
    public ItemThumbButton(Skin skin, ClientGame gameContext) {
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

    /**
     * Clears the table and marks it dirty; the rows are added later in layout. A null character
     * only clears the table, leaving the old style and label texts in place while layout shows the
     * empty-slot label.
     */
    public void setItem(CharacterData item, Skin skin) {
      this.character = item;
      layoutTable.clear();
      layoutDirty = true;

      if (this.character != null) {

        itemView.applyTheme(item);
        setStyle(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")));

        CharacterClass characterClass = this.character.getCharacterClass();
        nameLabel.setText(this.character.getTitle());
        nameLabel.setColor(ColorPalette.getEnumColor(characterClass));
        levelLabel.setText("Level " + this.character.getStats().getLevel());

        // The class colour is used for both checked colours and for the pressed colour, replacing
        // the green set in the constructor.
        setCheckedStateColors(Color.WHITE, ColorPalette.getEnumColor(characterClass), ColorPalette.getEnumColor(characterClass));
        setPressedColor(ColorPalette.getEnumColor(characterClass));

      }

    }

    @Override
    public void layout() {
      // Only the character card has a layout table.
      if (layoutTable == null) {
        return;
      }
      // The table is rebuilt when the button moves or a new character has been set.
      if (!layoutDirty && getX() == layoutTable.getX() && getY() == layoutTable.getY()) {
        return;
      }

      layoutTable.clear();
      layoutDirty = false;

      if (character != null) {

        layoutTable.add(nameLabel).expand();
        layoutTable.row();
        // The sprite is square and 40 pixels narrower than the button, e.g. 160 for a 200-wide
        // card.
        layoutTable.add(itemView).size(getWidth() - 40);
        layoutTable.row();
        layoutTable.add(levelLabel).expand();

      } else {
        layoutTable.add(emptyLabel);
      }

      // Position and size are copied from the button each rebuild, so the early-return check above
      // compares the table's position against the button's current one.
      layoutTable.setPosition(getX(), getY());
      layoutTable.setSize(getWidth(), getHeight());
      layoutTable.layout();

    }

    public CharacterData getCharacter() {
      return character;
    }

    public ItemThumbButton(Skin skin, ClientGame context, boolean drawEnabled) {
        this(skin, context, drawEnabled, "square-button");
    }

    /**
     * Item-slot constructor: it leaves layoutTable null, so layout returns at once and draw never
     * paints the table. The tooltip listener is only attached on desktop, so tooltip stays null
     * elsewhere.
     */
    public ItemThumbButton(Skin skin, ClientGame context, boolean drawEnabled, String drawableName) {
        super(context, skin);
        this.context = context;
        this.drawEnabled = drawEnabled;
        this.drawableName = drawableName;
        this.font2 = context.getAssetManager().getMapFont();
        this.layout = new GlyphLayout();
        this.setPressedColor(Color.YELLOW);
        this.countMultiplier = 1;
        this.quantityOverride = 0;
        this.showCount = true;
        this.cooldownSystem = context.getGameSession().getSystem(BuffSystem.class);
        this.cooldownFraction = 0.0f;
        this.resistanceIcons = new Array<>();
        this.favouriteIcon = context.getAssetManager().getRegion("item-favourite");

        if (context.getPlatformType() == Application.ApplicationType.Desktop) {
            tooltip = new NestedTooltip(skin, "Unknown", context);
            addListener(tooltip);
        }
    }

    public ItemThumbButton(BaseStats item, Skin skin, ClientGame context, boolean drawEnabled) {
        this(item, skin, context, drawEnabled, "square-button");
    }

    /**
     * Builds the slot, then applies the item so its style, tint and element icons are set before
     * first draw.
     */
    public ItemThumbButton(BaseStats item, Skin skin, ClientGame context, boolean drawEnabled, String drawableName) {
        this(skin, context, drawEnabled, drawableName);
        setItem(item, skin);
    }

    /**
     * With no override this reads the item's count, so the item must be non-null; a set override
     * is returned as is, without countMultiplier.
     */
    public int getQuantity() {
        return quantityOverride == 0 ? item.getCount() : quantityOverride;
    }

    public void setQuantityOverride(int quantityOverride) {
        this.quantityOverride = quantityOverride;
    }

    /**
     * Re-runs setItem with the current item, which also resets quantityOverride to 0 and rebuilds
     * the element icons.
     */
    public void refreshStyle(Skin skin) {
        setItem(item, skin);
    }

    public BaseStats getItem() {
        return item;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float cd = 0f;
        // Runes read the cooldown of the spell in their blueprint (NONE if absent); other items
        // read the cooldown of their category.
        if (item != null && drawEnabled) {
            var category = item.getCategory();
            if (category == ItemCategory.RUNE) {
                cd = cooldownSystem.getEffectiveValue(item.getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE,
                    SpellType.NONE));
            } else {
                cd = cooldownSystem.getValue(category);
            }
            if (cooldownFraction != cd) {
                // When the cooldown ends, tints return to white, gold if equipped, and violet if
                // tradeable; the green consumable tint from setItem is not restored here.
                if (cd == 0f) {
                    var whiteCd = Color.WHITE;
                    this.setNormalColor(whiteCd);
                    if (item.isEquipped()) {
                        this.setBackgroundColor(Color.GOLD);
                    } else {
                        this.setBackgroundColor(whiteCd);
                    }
                    if (item.isTradeable()) {
                        this.setBackgroundColor(Color.VIOLET);
                    }
                } else {
                    this.setBackgroundColor(ColorPalette.getNamedColor("cooldown"));
                    this.setNormalColor(ColorPalette.getNamedColor("cooldown"));
                }
                cooldownFraction = cd;
            }
        }

        // Bounds are read before super.draw so all overlays below use the same rectangle.
        var x = getX();
        var y = getY();
        var width = getWidth();
        var height = getHeight();
        super.draw(batch, parentAlpha);
        if (this.item != null) {
            if (item.getProperty(ItemProperty.FAVOURITE, false)) {
                batch.setColor(ColorPalette.getNamedColor("faded-gold"));
                // A checked button already shows its selection drawable, so the gold favourite
                // outline is inset 2 pixels to stay visible inside it.
                if (isChecked()) {
                    style.selectionDrawable.draw(batch, x + 2f, y + 2f, width - 4f, height - 4f);
                } else {
                    style.selectionDrawable.draw(batch, x, y, width, height);
                }
                batch.setColor(Color.WHITE);
            }
            // Icons run right to left from the top-right corner, 24 pixels each and 26 apart. For
            // x=0, width=64 they start at 44, 18 and -8, so the first overhangs the right edge by
            // 4 pixels.
            var subtact = 26f;
            var rightEdge = x + width;
            var rxposition = rightEdge;
            for (var icon : resistanceIcons) {
                batch.draw(icon, rxposition - 20f, y + height - 20f, 0, 0, 24f, 24f, 1f, 1f, 0f);
                rxposition -= subtact;
            }
            if (item.isEquipped()) {
                // The font scale is saved and restored around each overlay so later text drawn
                // with this font object is not left at 2x.
                var oldFontScaleX = font2.getScaleX();
                var oldFontScaleY = font2.getScaleY();
                font2.getData().setScale(2.0f, 2.0f);
                layout.setText(font2, "e");
                font2.setColor(Color.GOLD);
                font2.draw(batch, "e", rightEdge - layout.width, y + layout.height + 2);

                font2.getData().setScale(oldFontScaleX, oldFontScaleY);
            }
            // Counts appear only for stackable items holding more than one; single items and the
            // unstackable show nothing.
            if (item.isStackable() && item.getCount() > 1) {
                var oldFontScaleX = font2.getScaleX();
                var oldFontScaleY = font2.getScaleY();
                var viewSize = context.getSettings().getStackTextSize();
                if (viewSize == ViewSize.SMALL) {
                    font2.getData().setScale(1.0f, 1.0f);
                } else {
                    font2.getData().setScale(2.0f, 2.0f);
                }
                // An override is drawn in yellow and scaled by countMultiplier even when showCount
                // is false.
                if ((quantityOverride) > 0) {
                    layout.setText(font2, String.valueOf(countMultiplier * quantityOverride));
                    font2.setColor(Color.YELLOW);
                    font2.draw(batch, String.valueOf(countMultiplier * quantityOverride), rightEdge - layout.width, y + layout.height + 2);
                } else if (showCount) {
                    var count = countMultiplier * item.getCount();
                    String displayValue;
                    // Integer division truncates: a count of 2500 shows as 2k, and 999 shows in
                    // full.
                    if (count >= 1000) {
                        displayValue = count / 1000 + "k";
                    } else {
                        displayValue = String.valueOf(count);
                    }

                    layout.setText(font2, displayValue);
                    // The count uses the button's normal tint, which turns to the cooldown colour
                    // while a cooldown runs.
                    if (getNormalColor() != null) {
                        font2.setColor(getNormalColor());
                    } else {
                        font2.setColor(Color.WHITE);
                    }


                    if (viewSize == ViewSize.SMALL) {
                        font2.draw(batch, displayValue, rightEdge - (layout.width + 7), y + layout.height + 5);
                    } else {
                        font2.draw(batch, displayValue, rightEdge - layout.width, y + layout.height + 2);
                    }
                }
                font2.getData().setScale(oldFontScaleX, oldFontScaleY);
            }
            if (cooldownFraction > 0f) {
                // Rounded up, so 2.3 shows as 3 and any positive value shows at least 1; the text
                // is centred on the button.
                var cdString = String.valueOf((int)Math.ceil(cooldownFraction));
                var oldFontScaleX = font2.getScaleX();
                var oldFontScaleY = font2.getScaleY();
                font2.getData().setScale(2.0f, 2.0f);
                layout.setText(font2, cdString);


                font2.setColor(Color.WHITE);
                font2.draw(batch, cdString, x + (width / 2f) - (layout.width / 2) - 2, y + (height / 2f) + (layout.height / 2));

                font2.getData().setScale(oldFontScaleX, oldFontScaleY);
            }
        }

        // Only the character-card constructor creates layoutTable, so item slots skip this block.
        if (layoutTable != null) {
          // Called on every draw. It is cheap because layout returns early unless the button has moved
          // or a new character has been set.
          layout();

          layoutTable.draw(batch, parentAlpha);
        }
    }

    public void setCountMultiplier(int countMultiplier) {
        this.countMultiplier = countMultiplier;
    }


    /**
     * Clears the override and the icon list before applying the new item, so nothing from the
     * previous item carries over. A null item gets the plain drawable with no icon.
     */
    public void setItem(BaseStats item, Skin skin) {
        this.item = item;
        quantityOverride = 0;
        resistanceIcons.clear();
        if (tooltip != null) {
            tooltip.setValue(item, null);
        }
        if (item == null) {
            var style = new ThumbButtonStyle(skin.getDrawable(drawableName),
                null, skin.getDrawable("square-button-selection"));
            setStyle(style);

        } else {
            var style = new ThumbButtonStyle(skin.getDrawable(drawableName),
                new TextureRegionDrawable(context.getAssetManager().getItemRegionFor(item)),
                skin.getDrawable("square-button-selection"));
            setStyle(style);
            // Later calls win: tradeable turns the background violet even over the gold of an
            // equipped item or the green of a consumable.
            if (item.isEquipped()) {
                this.setBackgroundColor(Color.GOLD);
            } else if (item.getCategory() == ItemCategory.CONSUMABLE) {
                this.setBackgroundColor(Color.GREEN);
            } else {
                this.setBackgroundColor(Color.WHITE);
            }

            if (item.isTradeable()) {
                this.setBackgroundColor(Color.VIOLET);
            }
            // Each matching damage or resistance entry adds its element's icon, so an item with
            // both fire damage and fire resistance shows two fire icons. Entry types not listed
            // add nothing.
            for (var pv : item.getProperties().getEntries()) {
                switch (pv.getType()) {
                    case PHYSICAL_DAMAGE:
                    case PHYSICAL_RESISTANCE: {
                        resistanceIcons.add(context.getAssetManager().getElementRegion(DamageType.PHYSICAL));
                        break;
                    }
                    case FIRE_RESISTANCE:
                    case FIRE_DAMAGE: {
                        resistanceIcons.add(context.getAssetManager().getElementRegion(DamageType.FIRE));
                        break;
                    }
                    case ENERGY_RESISTANCE:
                    case ENERGY_DAMAGE: {
                        resistanceIcons.add(context.getAssetManager().getElementRegion(DamageType.ENERGY));
                        break;
                    }
                    case POISON_DAMAGE:
                    case POISON_RESISTANCE: {
                        resistanceIcons.add(context.getAssetManager().getElementRegion(DamageType.POISON));
                        break;
                    }
                    case ICE_RESISTANCE:
                    case ICE_DAMAGE: {
                        resistanceIcons.add(context.getAssetManager().getElementRegion(DamageType.ICE));
                        break;
                    }
                    case DEATH_RESISTANCE:
                    case DEATH_DAMAGE: {
                        resistanceIcons.add(context.getAssetManager().getElementRegion(DamageType.DEATH));
                        break;
                    }
                    case HOLY_RESISTANCE:
                    case HOLY_DAMAGE: {
                        resistanceIcons.add(context.getAssetManager().getElementRegion(DamageType.HOLY));
                        break;
                    }
                    case MANA_RESISTANCE:
                    case MANA_DAMAGE: {
                        resistanceIcons.add(context.getAssetManager().getElementRegion(DamageType.MANA));
                        break;
                    }
                }
            }
        }

        // Weapons with no elemental properties get one default icon from their weapon type. A
        // missing type defaults to UNARMED, giving physical; types not listed add none.
        if (resistanceIcons.size == 0 && item != null) {
            if (item.getCategory() == ItemCategory.WEAPON) {
                var weaponType = item.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.UNARMED);
                switch (weaponType) {
                    case BOW:
                    case CROSSBOW:
                    case MACE:
                    case AXE:
                    case UNARMED: {
                        resistanceIcons.add(context.getAssetManager().getElementRegion(DamageType.PHYSICAL));
                        break;
                    }
                    case STAFF: {
                        resistanceIcons.add(context.getAssetManager().getElementRegion(DamageType.MANA));
                        break;
                    }
                    case ROD: {
                        resistanceIcons.add(context.getAssetManager().getElementRegion(DamageType.POISON));
                        break;
                    }
                }
            }
        }

        // Transient items never show a count. An empty one is faded and stops taking touch, and a
        // non-empty one is restored, so reuse with a new count works either way.
        if (item != null && item.isTransient()) {
            setShowCount(false);
            if (item.getCount() == 0) {
                setTouchable(Touchable.disabled);
                setColor(ColorPalette.getNamedColor("faded"));
            } else {
                setTouchable(Touchable.enabled);
                setColor(Color.WHITE);
            }
        }
    }

    public int getCountMultiplier() {
        return countMultiplier;
    }

    /**
     * Hides only the real stack count in draw; a positive quantity override is still shown.
     */
    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }
}
