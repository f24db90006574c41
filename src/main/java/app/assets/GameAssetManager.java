package app.assets;

import app.dto.BaseStats;

import app.ability.ArmorWeight;
import app.ability.EquipSlot;
import app.ability.SpellType;
import app.ability.WeaponType;

import app.atlas.HostedTextureAtlas;

import app.ClientGame;

import blueprints.CurrencyRewardFactory;

import client.visuals.ColorPalette;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.GameSettings;

import app.item.type.AnimatedEffect;
import app.item.type.ChatChannel;
import app.item.type.DamageType;
import app.item.type.IconType;
import app.item.type.ItemCategory;
import app.item.type.LootState;
import app.item.type.SplashType;
import app.item.type.StatType;

import java.util.HashMap;
import java.util.Locale;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import dalsatia.ModelAssetLoader;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

@Slf4j
public class GameAssetManager extends AssetManager implements Disposable {

    /**
     * The target marker regions
     */
    @Getter
    private TextureRegion[] targetRegions;

    /**
     * Animated Effect sprites
     */
    private HashMap<AnimatedEffect, TextureRegion[]> effectRegions;

    /**
     * The main in-game UI font
     */
    @Getter
    private BitmapFont mapFont;

    /**
     * The main in-game UI font for alternate usages.
     */
    private BitmapFont mapFontAlt;

    /**
     * SpriteSheets indexed by ID
     */
    private HashMap<Integer, Assets2> sprites;

    /**
     * The global skin for all UI widgets
     */
    @Getter
    private Skin skin;

    /**
     * Splash type sprites
     */
    private HashMap<SplashType, TextureRegion[]> liquidRegions;

    /**
     * Game context
     */
    private final ClientGame game;

    /**
     * Game settings and user preferences
     */
    private final GameSettings settings;

    /**
     * Is the game asset manager loaded?
     */
    @Getter
    private boolean loaded;

    /**
     * True if post-processing is done
     */
    private boolean postProcessed;

    /**
     * Main sprite batch
     */
    @Getter
    private final SpriteBatch batch;

    /**
     * Reward factory renderer
     */
    @Getter
    private final CurrencyRewardFactory sceneRenderer;

    /**
     * @param context game context
     */
    public GameAssetManager(ClientGame context) {
        this.game = context;
        this.settings = context.getSettings();
        this.loaded = false;
        this.postProcessed = false;
        this.batch = new SpriteBatch();
        this.sceneRenderer = new CurrencyRewardFactory();

        // Load the essential splash art
        this.load("ui/splash/splash.atlas", TextureAtlas.class);
        // Blocks until the splash atlas is loaded, so a splash screen can be drawn before
        // loadAssets queues the rest.
        this.finishLoading();
    }

    /**
     * Loads the Liquid texture regions
     */
    private void loadLiquidRegions() {
        final TextureAtlas atlas = this.get("graphics/graphics.atlas");
        this.liquidRegions = new HashMap<>();
        for(SplashType t : SplashType.values()) {
            // The region name uses the enum ordinal, so reordering SplashType changes which region
            // each type gets. A missing region fails on the next line.
            final TextureRegion region = atlas.findRegion("liquid-" + t.ordinal());
            // Keeps only the first row of 18x18 frames.
            this.liquidRegions.put(t, region.split(18, 18)[0]);
        }
    }

    /**
     * Register the Asset Manager's Asset Loaders
     */
    private void registerLoaders() {
        // Must be registered before loadAssets queues any HostedTextureAtlas, otherwise the
        // manager has no loader for that type.
        this.setLoader(HostedTextureAtlas.class, new ModelAssetLoader(new InternalFileHandleResolver(), (byte) -119));
    }

    /**
     * Loads the UI fonts and scales them using the device's DPI.
     */
    private void loadFonts() {
        this.mapFont = new BitmapFont(Gdx.files.internal("ui/mapfont.fnt"), skin.getAtlas().findRegion("mapfont"), false);
        this.mapFontAlt = new BitmapFont(Gdx.files.internal("ui/mapfont.fnt"), skin.getAtlas().findRegion("mapfont"), false);
        this.scaleFonts();
    }

    /**
     * Load the target regions
     */
    private void loadTargetRegions() {
        final TextureAtlas atlas = this.get("graphics/graphics.atlas");
        // Keeps only the first row of 18x18 frames; a missing "targets" region throws here.
        this.targetRegions = atlas.findRegion("targets").split(18, 18)[0];
    }

    /**
     * Load the UI skin
     */
    private void loadSkin() {
        final TextureAtlas atlas = this.get("graphics/graphics.atlas");
        this.skin = new Skin(Gdx.files.internal("ui/uiskin.json"), atlas);
        // Turns on colour markup for the skin's default font, so text drawn with it can use color
        // tags.
        this.skin.get("default-font", BitmapFont.class).getData().markupEnabled = true;
    }

    /**
     * Load the animated effect regions
     */
    private void loadEffectRegions() {
        final TextureAtlas atlas = this.get("graphics/graphics.atlas");
        this.effectRegions = new HashMap<>();
        for (AnimatedEffect type : AnimatedEffect.values()) {
            // Types with a negative id have no sprite and get no map entry, so getEffectRegions
            // returns null for them.
            if (type.getId() < 0) {
                continue;
            }

            log.debug("Loading animated effect [{}]", type.getId());

            // The region name depends on each type's id; a missing region causes a
            // NullPointerException on the next line.
            final TextureRegion effectReg = atlas.findRegion("effect-" + type.getId());
            effectRegions.put(type, effectReg.split(18, 18)[0]);
        }
    }

    /**
     * Load the sprite regions
     */
    private void loadSpriteRegions() {
        final TextureAtlas atlas = this.get("graphics/graphics.atlas");
        this.sprites = new HashMap<>();
        // Sprite sheets must be numbered without gaps from sprite-0; the first missing number ends
        // the loop, so later sheets are never loaded.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            final TextureRegion region = atlas.findRegion("sprite-" + i);
            if (region == null) { // No more sprites to load
                break;
            }

            // Frames are square, with the side taken from the region height: a 96x32 region gives
            // three 32x32 frames. Only the first row is kept.
            final int length = region.getRegionHeight();
            this.sprites.put(i, new Assets2(region.split(length, length)[0]));
        }
    }

    /**
     * Load the string bundle for the given locale
     *
     * @param locale new locale
     */
    public void loadLocale(Locale locale) {
        this.loadBundle("i18n/bundle", locale);
        this.loadBundle("i18n/spells/spells_bundle", locale);

        // Store the change
        settings.setLanguage(locale);
    }

    /**
     * Loads the given bundle
     *
     * @param handle handle
     * @param locale locale
     */
    private void loadBundle(String handle, Locale locale) {
        // The non-required lookup gives null instead of throwing when the bundle is not loaded
        // yet, as on the first call.
        final I18NBundle bundle = this.get(handle, false);
        if (bundle != null) {
            if (bundle.getLocale().equals(locale)) { // Already loaded
                return;
            }

            // The bundle for the old locale is unloaded first, because the manager keeps only one
            // bundle per file name.
            this.unload(handle);
        }

        // This only queues the bundle; it can be read once the manager has finished loading.
        this.load(handle, I18NBundle.class, new I18NBundleLoader.I18NBundleParameter(locale));
        // This is a static, process-wide setting, so it also affects every other I18NBundle.
        I18NBundle.setExceptionOnMissingKey(false); // Prevent exceptions when missing-key
    }

    /**
     * Queues all required assets for loading; may only be called once
     */
    public void loadAssets() {
        if (this.loaded) {
            log.error("Intercepted more than one call to load()");
            return;
        }

        // Register asset loaders
        this.registerLoaders();

        // Load all required textures and atlases
        this.load("ui/menu/parallax-clouds.png", Texture.class);
        this.load("ui/menu/menu.atlas", TextureAtlas.class);
        this.load("graphics/graphics.atlas", HostedTextureAtlas.class);
        this.load("world/tileset/packed.atlas", HostedTextureAtlas.class);
        this.load("worldmap/worldmap.atlas", HostedTextureAtlas.class);

        // Localisation strings
        this.loadLocale(new Locale(settings.getLanguage().resolveLanguageCode()));

        // Set once the assets are queued, not once they have finished loading; callers must still
        // let the manager finish before postProcess.
        this.loaded = true;
    }

    /**
     * Load all required texture regions for rendering
     */
    public void postProcess() {
        // postProcessed is set before any region is read, so if a step throws, a second call is
        // still refused.
        if (postProcessed) {
            log.error("Intercepted more than one call to postProcess()");
            return;
        }

        // Post-processed
        this.postProcessed = true;

        // Register all color palettes
        ColorPalette.registerAll();

        // Load all regions from LibGDX Texture Atlasses
        this.loadSpriteRegions();
        this.loadEffectRegions();
        this.loadTargetRegions();
        this.loadLiquidRegions();

        // Load the skin
        this.loadSkin();

        // Load and scale fonts
        this.loadFonts();
    }

    /**
     * Scales the fonts for the device density and the user's UI scale
     */
    public void scaleFonts() {
        // Reset scale
        mapFont.getData().setScale(1);
        // Reset to 1 first because scale() adds to the current scale; without it every call would
        // make the fonts grow. With density 2 and a UI scale of 0.5, mapFont ends at 1 + 2 + 0.5 =
        // 3.5 and mapFontAlt at 4.5.
        mapFontAlt.getData().setScale(1);

        // The alternate font gets one extra unit of scale
        mapFontAlt.getData().scale(1);

        // Scale for high-DPI (Android only)
        if (game.getPlatformType() == Application.ApplicationType.Android) {
            // The density factor is added only on Android; other platforms use the base scale plus
            // the user's UI scale.
            mapFont.getData().scale(Gdx.graphics.getDensity());
            mapFontAlt.getData().scale(Gdx.graphics.getDensity());
        }

        // Scale to match the user's UI scale preference
        mapFont.getData().scale(game.getSettings().getFontScale().scale);
        mapFontAlt.getData().scale(game.getSettings().getFontScale().scale);
    }

    /**
     * @param damageType damage type
     * @return the damage type region
     */
    public TextureAtlas.AtlasRegion getElementRegion(DamageType damageType) {
        // There is no fallback here, so a damage type without an atlas region returns null.
        return this.get("graphics/graphics.atlas", HostedTextureAtlas.class).findRegion("element-" + damageType.ordinal());
    }

    /**
     * Returns the element region matching the given damage or resistance stat
     *
     * @param stat stat type
     * @return the element region of the stat
     */
    public TextureAtlas.AtlasRegion getStatRegion(StatType stat) {
        switch (stat) {
            case PHYSICAL_DAMAGE:
            case PHYSICAL_RESISTANCE:
                return getElementRegion(DamageType.PHYSICAL);

            case FIRE_DAMAGE:
            case FIRE_RESISTANCE:
                return getElementRegion(DamageType.FIRE);

            case ENERGY_DAMAGE:
            case ENERGY_RESISTANCE:
                return getElementRegion(DamageType.ENERGY);

            case POISON_DAMAGE:
            case POISON_RESISTANCE:
                return getElementRegion(DamageType.POISON);

            case ICE_DAMAGE:
            case ICE_RESISTANCE:
                return getElementRegion(DamageType.ICE);

            case DEATH_DAMAGE:
            case DEATH_RESISTANCE:
                return getElementRegion(DamageType.DEATH);

            case HOLY_DAMAGE:
            case HOLY_RESISTANCE:
                return getElementRegion(DamageType.HOLY);

            case MANA_DAMAGE:
            case MANA_RESISTANCE:
                return getElementRegion(DamageType.MANA);

            // Stats that have no element get the placeholder sprite.
            default:
                return this.get("graphics/graphics.atlas", HostedTextureAtlas.class).findRegion("missing-sprite");
        }
    }

    /**
     * Returns one of the emote texture regions, given a target emote ID.
     *
     * @param icon icon identifier
     * @return a emote texture region
     */
    public TextureAtlas.AtlasRegion getEmoteRegion(IconType icon) {
        // There is no fallback here; an icon without a region returns null.
        return this.get("graphics/graphics.atlas", HostedTextureAtlas.class).findRegion("emote-" + icon.getId());
    }

    /**
     * @param style chat style
     * @return the chat window region
     */
    public TextureAtlas.AtlasRegion getChatRegion(ChatChannel style) {
        return this.get("graphics/graphics.atlas", HostedTextureAtlas.class).findRegion("chat-" + style.code);
    }

    /**
     * Returns one of the spell sprites for the given Spell Type
     *
     * @param spell spell type
     * @return return one of the spell sprites for the given Spell Type
     */
    public TextureAtlas.AtlasRegion getSpellRegion(SpellType spell) {
        final HostedTextureAtlas atlas = this.get("graphics/graphics.atlas");
        // English casing keeps the name the same under any default locale. Spaces and underscores
        // become hyphens, so a constant named ICE_WALL would look up "spell-ice-wall".
        final TextureAtlas.AtlasRegion reg = atlas.findRegion("spell-" + spell.name().toLowerCase(Locale.ENGLISH).replaceAll(" ", "-").replaceAll("_", "-"));
        // Unknown spells fall back to the placeholder sprite instead of returning null.
        return reg == null ? atlas.findRegion("missing-sprite") : reg;
    }

    /**
     * @param state lootbag state
     * @return the lootbag item
     */
    public TextureAtlas.AtlasRegion getLootBagRegion(LootState state) {
        final HostedTextureAtlas atlas = this.get("graphics/graphics.atlas");
        switch (state) {
            case NORMAL:
                return atlas.findRegion("lootbag-normal");
            case EQUIPMENT:
                return atlas.findRegion("lootbag-equipment");
            case LOOTED:
                return atlas.findRegion("lootbag-looted");
            default:
                return atlas.findRegion("missing-sprite");
        }
    }

    /**
     * @param blueprint NULL-able blueprint
     * @return gets the NULL-able blueprint's associated texture region
     */
    public TextureAtlas.AtlasRegion getBlueprintRegion(ItemBlueprint blueprint) {
        final HostedTextureAtlas atlas = this.get("graphics/graphics.atlas");
        final TextureAtlas.AtlasRegion reg;

        if (blueprint != null) {
            switch (blueprint.getType()) {
                case CURRENCY:
                    reg = atlas.findRegion("currency-" + blueprint.getSprite());
                    break;

                case FOOD:
                    reg = atlas.findRegion("food-" + blueprint.getSprite());
                    break;

                case ARBITRARY:
                    reg = atlas.findRegion("arbitrary-" + blueprint.getSprite());
                    break;

                case POTION:
                    reg = atlas.findRegion("potion-" + blueprint.getSprite());
                    break;

                case WEAPON:
                    // A blueprint without a weapon type is treated as UNARMED. Mace weapons use
                    // "club" region names.
                    final WeaponType weaponType = blueprint.getProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.UNARMED);
                    reg = atlas.findRegion(weaponType.name().toLowerCase(Locale.ENGLISH).replaceAll("mace", "club") + "-" + blueprint.getSprite());
                    break;

                case ARMOUR:
                    final EquipSlot slot = blueprint.getProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE);
                    final ArmorWeight armorWeight = blueprint.getProperty(ItemBlueprintProperty.ARMOUR_CLASSIFICATION, ArmorWeight.NONE);
                    // The region name has the form "<slot>-<weight>-<sprite>". Charm slots use
                    // "necklace" region names, and a missing slot or weight becomes "none".
                    reg = atlas.findRegion(slot.name().toLowerCase(Locale.ENGLISH).replace("charm", "necklace") + "-" + armorWeight.name().toLowerCase(Locale.ENGLISH) + "-" + blueprint.getSprite());
                    break;

                case CONSUMABLE:
                    reg = atlas.findRegion("consumable-" + blueprint.getSprite());
                    break;

                case MATERIAL:
                    reg = atlas.findRegion("material-" + blueprint.getSprite());
                    break;

                case RUNE:
                    reg = atlas.findRegion("rune-" + blueprint.getSprite());
                    break;

                case COLLECTABLE:
                    reg = atlas.findRegion("collectable-" + blueprint.getSprite());
                    break;

                default:
                    reg = null;
                    break;
            }
        } else {
            reg = null;
        }

        // A null blueprint, an unlisted type or a missing region all give the placeholder sprite.
        return reg == null ? atlas.findRegion("missing-sprite") : reg;
    }

    /**
     * Returns the texture region of the given inventory item's blueprint
     *
     * @param inventoryItem inventory item
     * @return texture region of the item's blueprint
     */
    public TextureAtlas.AtlasRegion getItemRegionFor(BaseStats inventoryItem) {
        return getBlueprintRegion(inventoryItem.getBlueprint());
    }

    /**
     * @param category category
     * @return item category texture region
     */
    public TextureAtlas.AtlasRegion getItemRegion(ItemCategory category) {
        return this.get("graphics/graphics.atlas", HostedTextureAtlas.class).findRegion("item-" + category.name().toLowerCase(Locale.ENGLISH));
    }

    /**
     * Returns one of the sprite sprites for the given SpriteSheet Index
     *
     * @param index specified Assets2 index
     * @return sprite for the given SpriteSheet Index
     */
    public Assets2 getSprite(int index) {
        // Returns null for an index that loadSpriteRegions did not find, or for any index before
        // postProcess.
        return this.sprites.get(index);
    }

    /**
     * Returns one of the splash type sprites for the given SplashType
     *
     * @param index specified splash type
     * @return sprite for the given Splash Type
     */
    public TextureRegion[] getLiquidRegions(SplashType index) {
        return this.liquidRegions.get(index);
    }

    /**
     * Returns the animated effect regions for the given type
     *
     * @param type the type of effect
     * @return animated effect regions
     */
    public TextureRegion[] getEffectRegions(AnimatedEffect type) {
        return this.effectRegions.get(type);
    }

    /**
     * @param region texture atlas name
     * @return atlas region
     */
    public TextureAtlas.AtlasRegion getRegion(String region) {
        final HostedTextureAtlas atlas = this.get("graphics/graphics.atlas");
        final TextureAtlas.AtlasRegion reg = atlas.findRegion(region);
        return reg == null ? atlas.findRegion("missing-sprite") : reg;
    }

    @Override
    public void dispose() {
        // Unloads every asset still held by the manager, including the atlases the regions below
        // point into.
        super.dispose();
        // Fonts
        if (this.mapFont != null) {
            this.mapFont.dispose();
        }
        if (this.mapFontAlt != null) {
            this.mapFontAlt.dispose();
        }

        // Textures and sprites
        this.sprites = null;
        this.effectRegions = null;
        this.targetRegions = null;
        this.liquidRegions = null;

        // Skin and sprite batch
        if (this.skin != null) {
            this.skin.dispose();
        }
        if (this.batch != null) {
            this.batch.dispose();
        }
        // Clearing this lets loadAssets pass its guard again.
        this.loaded = false;
    }
}
