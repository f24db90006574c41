package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.engine.CooldownSystem;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemModifierDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.RuneDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.ElementalType;
import uk.co.solrotix.mirage.shared.statics.ItemType;
import uk.co.solrotix.mirage.shared.statics.SpellType;

/**
 * An item slot showing the item sprite, element icons, an elite marker, the stack count and a
 * cooldown countdown. A null item draws an empty slot.
 */
public class ItemSelectionThumbButton extends ThumbButton {

    private static final Logger log = LoggerFactory.getLogger(ItemSelectionThumbButton.class);

    protected ItemDTO itemDTO;
    protected MirageGame mirageGame;

    private BitmapFont font;
    private GlyphLayout glyphLayout;
    private boolean showCooldown;
    private boolean drawDTOStacks;
    private String styleName;

    private int baseStackSize;
    private int stackSelection;

    private CooldownSystem cooldownSystem;
    private float cooldownRemaining;

    private Array<TextureAtlas.AtlasRegion> icons;

    public ItemSelectionThumbButton(ItemDTO itemDTO, Skin skin, MirageGame mirageGame, boolean showCooldown) {
        this(itemDTO, skin, mirageGame, showCooldown, "square-button");
    }

    public ItemSelectionThumbButton(ItemDTO itemDTO, Skin skin, MirageGame mirageGame, boolean showCooldown, String styleName) {
        this(skin, mirageGame, showCooldown, styleName);
        setItemDTO(itemDTO, skin);
    }

    public ItemSelectionThumbButton(Skin skin, MirageGame mirageGame, boolean showCooldown) {
        this(skin, mirageGame, showCooldown, "square-button");
    }

    public ItemSelectionThumbButton(Skin skin, MirageGame mirageGame, boolean showCooldown, String styleName) {
        super(skin);
        this.mirageGame = mirageGame;
        this.showCooldown = showCooldown;
        this.styleName = styleName;
        this.font = mirageGame.getAssetController().getMapTextFont();
        this.glyphLayout = new GlyphLayout();
        setPressedColor(Color.YELLOW);
        baseStackSize = 1;
        stackSelection = 0;
        drawDTOStacks = true;

        // Fetched once here, so the in-game engine must already exist when the button is built.
        cooldownSystem = mirageGame.getIngameEngine().getSystem(CooldownSystem.class);
        cooldownRemaining = 0f;

        icons = new Array<>();
    }

    public void setItemDTO(ItemDTO itemDTO, Skin skin) {
        this.itemDTO = itemDTO;
        stackSelection = 0;
        icons.clear();

        if (itemDTO == null) {
            setStyle(new ThumbButtonStyle(skin.getDrawable(styleName), null,
                    skin.getDrawable("square-button-selection")));
        } else {
            setStyle(new ThumbButtonStyle(skin.getDrawable(styleName),
                    new TextureRegionDrawable(mirageGame.getAssetController().getItemSprite(itemDTO.getItemDefinitionDTO())),
                    skin.getDrawable("square-button-selection")));

            // Background priority is soulbound violet, then elite gold, then consumable green,
            // then white. Non-elite runes keep whatever background was set before.
            if (itemDTO.isElite()) {
                setBackgroundColor(Color.GOLD);
            } else if (itemDTO.getItemDefinitionDTO().getItemType() == ItemType.CONSUMABLE) {
                setBackgroundColor(Color.GREEN);
            } else if (itemDTO.getItemDefinitionDTO().getItemType() != ItemType.RUNE) {
                setBackgroundColor(Color.WHITE);
            }

            if (itemDTO.isSoulbound()) {
                setBackgroundColor(Color.VIOLET);
            }

            // One icon is added per modifier. Damage and resistance of the same element share an
            // icon, so two such modifiers show it twice.
            for (ItemModifierDTO modifierDTO : itemDTO.getItemModifierDTOs()) {
                switch (modifierDTO.getModifierType()) {
                    case PHYSICAL_RESISTANCE:
                    case PHYSICAL_DAMAGE:
                        icons.add(mirageGame.getAssetController().getElementIcon(ElementalType.PHYSICAL));
                        break;
                    case FIRE_RESISTANCE:
                    case FIRE_DAMAGE:
                        icons.add(mirageGame.getAssetController().getElementIcon(ElementalType.FIRE));
                        break;
                    case ENERGY_RESISTANCE:
                    case ENERGY_DAMAGE:
                        icons.add(mirageGame.getAssetController().getElementIcon(ElementalType.ENERGY));
                        break;
                    case POISON_RESISTANCE:
                    case POISON_DAMAGE:
                        icons.add(mirageGame.getAssetController().getElementIcon(ElementalType.POISON));
                        break;
                    case ICE_RESISTANCE:
                    case ICE_DAMAGE:
                        icons.add(mirageGame.getAssetController().getElementIcon(ElementalType.ICE));
                        break;
                    case DEATH_RESISTANCE:
                    case DEATH_DAMAGE:
                        icons.add(mirageGame.getAssetController().getElementIcon(ElementalType.DEATH));
                        break;
                    case HOLY_RESISTANCE:
                    case HOLY_DAMAGE:
                        icons.add(mirageGame.getAssetController().getElementIcon(ElementalType.HOLY));
                        break;
                    case MANA_RESISTANCE:
                    case MANA_DAMAGE:
                        icons.add(mirageGame.getAssetController().getElementIcon(ElementalType.MANA));
                        break;
                }
            }
        }

        // Weapons without elemental modifiers get an icon for their base damage type
        if (icons.size == 0 && itemDTO != null && itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
            WeaponDefinitionDTO weaponDefinitionDTO = (WeaponDefinitionDTO) itemDTO.getItemDefinitionDTO();

            // Weapon types not listed here get no fallback icon.
            switch (weaponDefinitionDTO.getWeaponType()) {
                case SWORD:
                case MACE:
                case AXE:
                case BOW:
                case CROSSBOW:
                    icons.add(mirageGame.getAssetController().getElementIcon(ElementalType.PHYSICAL));
                    break;
                case STAFF:
                    icons.add(mirageGame.getAssetController().getElementIcon(ElementalType.MANA));
                    break;
                case ROD:
                    icons.add(mirageGame.getAssetController().getElementIcon(ElementalType.POISON));
                    break;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Colours are only recomputed when the cooldown value changes, so drawing every frame does
        // not keep overwriting them.
        if (itemDTO != null && showCooldown) {
            ItemDefinitionDTO itemDefinitionDTO = itemDTO.getItemDefinitionDTO();
            ItemType itemType = itemDefinitionDTO.getItemType();

            float cooldownModifier;

            // Runes have a cooldown per spell type. Every other item shares a cooldown with its
            // item type.
            if (itemType == ItemType.RUNE && itemDefinitionDTO instanceof RuneDefinitionDTO) {
                RuneDefinitionDTO runeDefinitionDTO = (RuneDefinitionDTO) itemDefinitionDTO;
                SpellType spellType = runeDefinitionDTO.getSpellType();
                cooldownModifier = cooldownSystem.getRuneCooldown(spellType);
            } else {
                cooldownModifier = cooldownSystem.getCooldown(itemType);
            }

            if (cooldownRemaining != cooldownModifier) {
                // When the cooldown reaches zero, the colours are restored as soulbound violet
                // over elite gold over white.
                if (cooldownModifier == 0f) {
                    setForegroundColor(Color.WHITE);
                    if (itemDTO.isElite()) {
                        setBackgroundColor(Color.GOLD);
                    } else {
                        setBackgroundColor(Color.WHITE);
                    }

                    if (itemDTO.isSoulbound()) {
                        setBackgroundColor(Color.VIOLET);
                    }
                } else {
                    setBackgroundColor(Colors.get("cooldown"));
                    setForegroundColor(Colors.get("cooldown"));
                }

                cooldownRemaining = cooldownModifier;
            }
        }

        super.draw(batch, parentAlpha);

        float x = getX();
        float y = getY();
        float w = getWidth();
        float h = getHeight();

        if (itemDTO != null) {
            TextureAtlas.AtlasRegion next;
            // Icons are drawn right to left from the top-right corner, 24px wide and 26px apart.
            // The third icon starts at x + w - 72.
            float nextX = x + w;

            for (Iterator<TextureAtlas.AtlasRegion> it = icons.iterator(); it.hasNext(); ) {
                next = it.next();
                batch.draw(next, nextX - 20f, y + h - 20f, 0f, 0f, 24f, 24f, 1f, 1f, 0f);
                nextX -= 26f;
            }

            if (itemDTO.isElite()) {
                nextX = x + w;
                // The font is shared, so its scale is saved before each 2x draw and restored
                // afterwards. This keeps the change from leaking to other text.
                float scaleX = font.getScaleX();
                float scaleY = font.getScaleY();
                font.getData().setScale(2f, 2f);
                glyphLayout.setText(font, "e");
                font.setColor(Color.GOLD);
                font.draw(batch, "e", nextX - glyphLayout.width, y + glyphLayout.height + 2f);
                font.getData().setScale(scaleX, scaleY);
            }

            // Counts are shown only for stackable items holding more than one.
            if (itemDTO.getItemDefinitionDTO().isStackable() && itemDTO.getStacks() > 1) {
                nextX = x + w;
                float scaleX = font.getScaleX();
                float scaleY = font.getScaleY();
                font.getData().setScale(2f, 2f);

                // A chosen amount is drawn in yellow and multiplied by baseStackSize. For example,
                // base 10 with selection 3 shows "30".
                if (stackSelection > 0) {
                    glyphLayout.setText(font, String.valueOf(baseStackSize * stackSelection));
                    font.setColor(Color.YELLOW);
                    font.draw(batch, String.valueOf(baseStackSize * stackSelection), nextX - glyphLayout.width,
                            y + glyphLayout.height + 2f);
                } else {
                    if (drawDTOStacks) {
                        glyphLayout.setText(font, String.valueOf(baseStackSize * itemDTO.getStacks()));

                        if (getForegroundColor() != null) {
                            font.setColor(getForegroundColor());
                        } else {
                            font.setColor(Color.WHITE);
                        }

                        font.draw(batch, String.valueOf(baseStackSize * itemDTO.getStacks()), nextX - glyphLayout.width,
                                y + glyphLayout.height + 2f);
                    }
                }

                font.getData().setScale(scaleX, scaleY);
            }

            // cooldownRemaining only changes when showCooldown is set, so buttons without it never
            // draw a countdown.
            if (cooldownRemaining > 0f) {
                // Rounded up, so 2.1 seconds shows "3", and "1" stays until the cooldown reaches
                // zero.
                String cooldownMessage = String.valueOf((int) Math.ceil(cooldownRemaining));

                float scaleX = font.getScaleX();
                float scaleY = font.getScaleY();
                font.getData().setScale(2f, 2f);
                glyphLayout.setText(font, cooldownMessage);
                font.setColor(Color.WHITE);
                font.draw(batch, cooldownMessage, x + (w / 2f) - (glyphLayout.width / 2f) - 2f,
                        y + (h / 2f) + glyphLayout.height / 2f);
                font.getData().setScale(scaleX, scaleY);
            }
        }
    }

    public ItemDTO getItemDTO() {
        return this.itemDTO;
    }

    /**
     * Scales only the displayed counts. getStackSelection returns the value without applying it.
     */
    public void setBaseStackSize(int baseStackSize) {
        this.baseStackSize = baseStackSize;
    }

    public void setStackSelection(int stackSelection) {
        this.stackSelection = stackSelection;
    }

    public int getStackSelection() {
        // Zero means nothing has been chosen, so the full stack count is returned. An item must be
        // set when the selection is zero.
        return stackSelection == 0 ? itemDTO.getStacks() : stackSelection;
    }

    public void setDrawDTOStacks(boolean drawDTOStacks) {
        this.drawDTOStacks = drawDTOStacks;
    }
}
