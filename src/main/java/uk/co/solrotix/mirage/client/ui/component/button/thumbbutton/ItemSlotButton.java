/*
 * A libGDX scene2d button that shows one item slot: its background, the item texture, border
 * colours, damage-type icons, a favourite highlight, a unique marker, the stack quantity and a
 * cooldown countdown. setItem rebuilds the style, the icon list and the touch state from the item,
 * and refresh runs it again. draw runs every frame, polls CooldownSystem and then paints text
 * overlays over the base button. The overlays share one font and GlyphLayout; each overlay scales
 * the font up and restores the scale afterwards. The count, multiplier and showTotal fields decide
 * which quantity text appears.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import itemdata.ItemModifier;
import itemdata.Item;

import gametypes.ItemType;
import gametypes.DamageType;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;

import app.ClientGame;
import systems.CooldownSystem;
import tooltips.ItemTooltip;
import settings.UiScale;
import itemkinds.WeaponType;
import itemkinds.SpellType;
import theme.Palette;

@Slf4j
public class ItemSlotButton extends ThumbButton {

    protected Item item;
    protected ClientGame context;
    private boolean showCooldown;
    private String backgroundName;
    private BitmapFont font;
    private GlyphLayout layout;
    /**
     * Factor applied to both the explicit count and the stack quantity when they are drawn; it
     * starts at 1.
     */
    private int multiplier;
    /**
     * Zero means no explicit count, so getDisplayCount and draw fall back to the item's own
     * quantity.
     */
    private int count;
    /**
     * Decides whether the full stack quantity is drawn when count is zero; setItem switches it off
     * for usable items.
     */
    private boolean showTotal;
    private CooldownSystem cooldownSystem;
    /**
     * Last cooldown value seen by draw; border and cooldown colours change only when a new value
     * differs from it, and a positive value is drawn as a number.
     */
    private float cooldown;
    /**
     * Rebuilt on every setItem and drawn right to left from the top-right corner.
     */
    private Array<TextureAtlas.AtlasRegion> damageIcons;
    private TextureAtlas.AtlasRegion favouriteIcon;
    /**
     * Only created on desktop, so it may be null and is checked before use.
     */
    protected ItemTooltip tooltip;

    public ItemSlotButton(Skin skin, ClientGame context, boolean showCooldown) {
        this(skin, context, showCooldown, "square-button");
    }

    /**
     * No item is set here, so item stays null until setItem runs, and getDisplayCount needs a
     * non-null item whenever count is zero.
     */
    public ItemSlotButton(Skin skin, ClientGame context, boolean showCooldown, String backgroundName) {
        super(context, skin);
        this.context = context;
        this.showCooldown = showCooldown;
        this.backgroundName = backgroundName;
        font = context.getAssets().getDefaultFont();
        layout = new GlyphLayout();
        setTextColor(Color.YELLOW);
        multiplier = 1;
        count = 0;
        showTotal = true;
        // Looked up once from the engine; draw calls it every frame while showCooldown is set and
        // an item is present.
        this.cooldownSystem = context.getEngine().getSystem(CooldownSystem.class);
        cooldown = 0;
        damageIcons = new Array<>();
        favouriteIcon = context.getAssets().getRegion("item-favourite");
        // The hover tooltip is attached only on the Desktop platform.
        if(context.getPlatform() == Application.ApplicationType.Desktop) {
            tooltip = new ItemTooltip(skin, "Unknown", context);
            addListener(tooltip);
        }
    }

    public ItemSlotButton(Item item, Skin skin, ClientGame context, boolean showCooldown) {
        this(item, skin, context, showCooldown, "square-button");
    }

    public ItemSlotButton(Item item, Skin skin, ClientGame context, boolean showCooldown, String backgroundName) {
        // Runs the full base setup first, so setItem can use the font, the icon list and the
        // tooltip it creates.
        this(skin, context, showCooldown, backgroundName);
        setItem(item, skin);
    }

    /**
     * Takes effect on the next draw; for example, multiplier 5 with count 3 draws "15".
     */
    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * Resets count to zero and clears the icons before rebuilding, so calling it repeatedly
     * through refresh never duplicates icons. A null item gets only the background and selection
     * drawables.
     */
    public void setItem(Item item, Skin skin) {
        this.item = item;
        count = 0;
        damageIcons.clear();
        if(tooltip != null) {
            tooltip.setItem(item, null);
        }

        if (item == null) {
            setStyle(new ThumbButton.ThumbButtonStyle(skin.getDrawable(backgroundName), null, skin.getDrawable("square-button-selection")));
        } else {
            setStyle(new ThumbButton.ThumbButtonStyle(skin.getDrawable(backgroundName), new TextureRegionDrawable(context.getAssets().getItemTexture(item)), skin.getDrawable("square-button-selection")));
            // Border rule: unique items get gold, otherwise consumables get green, otherwise
            // white; enchanted items then get violet on top.
            if (item.isUnique()) {
                addBorderColor(Color.GOLD);
            } else if (item.getType() == ItemType.CONSUMABLE) {
                addBorderColor(Color.GREEN);
            } else {
                addBorderColor(Color.WHITE);
            }
            if (item.isEnchanted()) {
                addBorderColor(Color.VIOLET);
            }
            // Adds one icon for each damage or resistance modifier, in blueprint order, so two
            // fire modifiers add two fire icons. Other modifier types add nothing.
            for (ItemModifier modifier : item.getBlueprint().getModifiers()) {
                switch (modifier.getType()) {
                    case PHYSICAL_DAMAGE:
                    case PHYSICAL_RESISTANCE:
                        damageIcons.add(context.getAssets().getDamageIcon(DamageType.PHYSICAL));
                        break;
                    case FIRE_DAMAGE:
                    case FIRE_RESISTANCE:
                        damageIcons.add(context.getAssets().getDamageIcon(DamageType.FIRE));
                        break;
                    case ENERGY_DAMAGE:
                    case ENERGY_RESISTANCE:
                        damageIcons.add(context.getAssets().getDamageIcon(DamageType.ENERGY));
                        break;
                    case POISON_DAMAGE:
                    case POISON_RESISTANCE:
                        damageIcons.add(context.getAssets().getDamageIcon(DamageType.POISON));
                        break;
                    case ICE_DAMAGE:
                    case ICE_RESISTANCE:
                        damageIcons.add(context.getAssets().getDamageIcon(DamageType.ICE));
                        break;
                    case DEATH_DAMAGE:
                    case DEATH_RESISTANCE:
                        damageIcons.add(context.getAssets().getDamageIcon(DamageType.DEATH));
                        break;
                    case HOLY_DAMAGE:
                    case HOLY_RESISTANCE:
                        damageIcons.add(context.getAssets().getDamageIcon(DamageType.HOLY));
                        break;
                    case MANA_DAMAGE:
                    case MANA_RESISTANCE:
                        damageIcons.add(context.getAssets().getDamageIcon(DamageType.MANA));
                        break;
                }
            }
        }

        // Weapons without damage modifiers show the icon of their base damage type
        if (damageIcons.size == 0 && item != null && item.getType() == ItemType.WEAPON) {
            // A missing weapon type defaults to SWORD and so shows the physical icon. Weapon types
            // not listed add no icon.
            switch (item.getProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD)) {
                case SWORD:
                case MACE:
                case AXE:
                case BOW:
                case CROSSBOW:
                    damageIcons.add(context.getAssets().getDamageIcon(DamageType.PHYSICAL));
                    break;
                case STAFF:
                    damageIcons.add(context.getAssets().getDamageIcon(DamageType.MANA));
                    break;
                case ROD:
                    damageIcons.add(context.getAssets().getDamageIcon(DamageType.POISON));
                    break;
            }
        }

        // Usable items hide the total. At quantity zero they become untouchable and faded. All
        // other cases restore touch and a white tint, because the same button may have held a
        // used-up item before.
        if (item != null && item.isUsable()) {
            setShowTotal(false);
            if (item.getQuantity() == 0) {
                setTouchable(Touchable.disabled);
                setColor(Palette.getColor("faded"));
            } else {
                setTouchable(Touchable.enabled);
                setColor(Color.WHITE);
            }
        } else {
            setTouchable(Touchable.enabled);
            setColor(Color.WHITE);
        }
    }

    public void setCount(int qty) {
        this.count = qty;
    }

    public void setShowTotal(boolean showTotal) {
        this.showTotal = showTotal;
    }

    /**
     * Multiplier is not applied here, unlike in draw; for example, count 0 with quantity 7 gives
     * 7, and count 3 gives 3.
     */
    public int getDisplayCount() {
        return count == 0 ? item.getQuantity() : count;
    }

    /**
     * Re-reads the current item's state, such as its quantity, and also resets count to zero.
     */
    public void refresh(Skin skin) {
        setItem(item, skin);
    }

    public Item getItem() {
        return item;
    }

    public int getMultiplier() {
        return multiplier;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Runes look up the cooldown of their spell type; every other item looks up the cooldown
        // of its item type.
        if (item != null && showCooldown) {
            ItemType type = item.getType();
            float c;
            if (type == ItemType.RUNE) {
                c = cooldownSystem.getSpellCooldown(item.getProperty(ItemBlueprintProperty.SPELL_TYPE, SpellType.NONE));
            } else {
                c = cooldownSystem.getCooldown(type);
            }
            // Comparing against the stored value means the border colours change once per
            // transition rather than on every frame.
            if (cooldown != c) {
                // Back to zero restores the unique and enchanted border rules; every non-unique
                // item gets white here.
                if (c == 0) {
                    Color color = Color.WHITE;
                    setCooldownColor(color);
                    if(this.item.isUnique()) {
                        addBorderColor(Color.GOLD);
                    } else {
                        addBorderColor(color);
                    }
                    if (this.item.isEnchanted()) {
                        addBorderColor(Color.VIOLET);
                    }
                } else {
                    addBorderColor(Palette.getColor("cooldown"));
                    setCooldownColor(Palette.getColor("cooldown"));
                }
                cooldown = c;
            }
        }
        // The bounds are read before super.draw so every overlay below uses the same rectangle.
        float x = getX();
        float y = getY();
        float w = getWidth();
        float h = getHeight();
        super.draw(batch, parentAlpha);
        if (item != null) {
            // Favourites reuse the selection drawable tinted faded gold, inset 2 pixels on each
            // side while pressed. The batch colour is then reset to white so later draws are not
            // tinted.
            if (item.getItemProperty(ItemProperty.FAVOURITE, Boolean.FALSE)) {
                batch.setColor(Palette.getColor("faded-gold"));
                if (isPressed()) {
                    style.selectionDrawable.draw(batch, x + 2, y + 2, w - 4, h - 4);
                } else {
                    style.selectionDrawable.draw(batch, x, y, w, h);
                }
                batch.setColor(Color.WHITE);
            }
            // Each icon is 24 by 24, offset 20 pixels from the corner, and the next one starts 26
            // pixels further left. For x 0 and width 64, the first icon starts at 44 and the
            // second at 18.
            float positionX = x + w;
            float iconY = y + h;
            for (TextureAtlas.AtlasRegion region : damageIcons) {
                batch.draw(region, positionX - 20, iconY - 20, 0, 0, 24, 24, 1, 1, 0);
                positionX -= 26;
            }
            // The unique marker is drawn at double scale in the bottom-right corner.
            if (item.isUnique()) {
                float oldScaleX = font.getScaleX();
                float oldScaleY = font.getScaleY();
                font.getData().setScale(2f, 2f);
                layout.setText(font, "e");
                font.setColor(Color.GOLD);
                font.draw(batch, "e", x + w - layout.width, y + layout.height + 2);
                font.getData().setScale(oldScaleX, oldScaleY);
            }
            // Quantity text appears only for stackable items holding more than one.
            if (item.isStackable() && item.getQuantity() > 1) {
                float oldScaleX = font.getScaleX();
                float oldScaleY = font.getScaleY();
                UiScale scale = context.getSettings().getUiScale();
                if(scale == UiScale.SMALL) {
                    font.getData().setScale(1f, 1f);
                } else {
                    font.getData().setScale(2f, 2f);
                }
                // An explicit count takes priority and is drawn in yellow; multiplier 10 with
                // count 2 shows "20".
                if (count > 0) {
                    layout.setText(font, String.valueOf(multiplier * count));
                    font.setColor(Color.YELLOW);
                    font.draw(batch, String.valueOf(multiplier * count), x + w - layout.width, y + layout.height + 2);
                } else if (showTotal) {
                    int qty = multiplier * item.getQuantity();
                    // Large stacks are shown in thousands, e.g. 1500 -> 1k
                    String quantity = qty >= 1000 ? (qty / 1000) + "k" : String.valueOf(qty);
                    layout.setText(font, quantity);
                    // The text colour is yellow unless changed after construction; white is the
                    // fallback.
                    if(getTextColor() != null) {
                        font.setColor(getTextColor());
                    } else {
                        font.setColor(Color.WHITE);
                    }
                    // At the SMALL UI scale the font stays at 1x, so the text is pulled 7 pixels
                    // further left and 3 pixels higher than at the larger scale.
                    if(scale == UiScale.SMALL) {
                        font.draw(batch, quantity, x + w - (layout.width + 7), y + layout.height + 5);
                    } else {
                        font.draw(batch, quantity, x + w - layout.width, y + layout.height + 2);
                    }
                }
                // The scale is restored so later text drawn with this font is unaffected.
                font.getData().setScale(oldScaleX, oldScaleY);
            }
            if (cooldown > 0) {
                // The cooldown is rounded up to a whole number, so 0.2 shows "1" and 3.0 shows
                // "3". It is centred, then nudged 2 pixels left.
                String cd = String.valueOf((int)Math.ceil(cooldown));
                float oldScaleX = font.getScaleX();
                float oldScaleY = font.getScaleY();
                font.getData().setScale(2f, 2f);
                layout.setText(font, cd);
                font.setColor(Color.WHITE);
                font.draw(batch, cd, x + w/2 - layout.width/2 - 2, y + h/2 + layout.height/2);
                font.getData().setScale(oldScaleX, oldScaleY);
            }
        }
    }
}
