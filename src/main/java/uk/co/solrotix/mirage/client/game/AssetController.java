/*
 * Loads and owns the client's graphics: named colours, one texture atlas, the UI skin built on
 * that atlas, and two map fonts. load fills lookup tables by splitting atlas regions into 18x18
 * frames, and the getters serve sprites from those tables or look them up in the atlas by composed
 * region names. Most name-based lookups fall back to a "missing-sprite" region. Every getter and
 * reloadMapFontScale need load to have run first; dispose releases the resources and clears the
 * loaded flag so load can run again.
 */
package uk.co.solrotix.mirage.client.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.network.dto.domain.ArmourDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.AnimatedEffect;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ElementalType;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.statics.Liquid;
import uk.co.solrotix.mirage.shared.statics.LootBagType;
import uk.co.solrotix.mirage.shared.statics.ModifierType;
import uk.co.solrotix.mirage.shared.statics.SpellType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class AssetController implements Disposable {

    private static final Logger log = LoggerFactory.getLogger(AssetController.class);

    private MirageGame mirageGame;
    /**
     * Guards load against running twice; dispose sets it back to false.
     */
    private boolean loaded;

    private BitmapFont mapTextFont;
    private BitmapFont bigMapTextFont;
    private TextureAtlas graphicsAtlas;
    private Skin skin;

    /**
     * Keyed by the number in the "sprite-N" region name; each value is the frames of one sheet.
     */
    private HashMap<Integer, TextureRegion[]> spriteSheets;
    private HashMap<AnimatedEffect, TextureRegion[]> effectsSheets;
    private TextureRegion[] targetsSheet;
    private HashMap<Liquid, TextureRegion[]> liquidSheets;
    private TextureAtlas.AtlasRegion healthBarRegion;
    private TextureAtlas.AtlasRegion healthBarBackgroundRegion;
    private TextureAtlas.AtlasRegion lightRegion;

    /**
     * Only stores the game reference; no assets exist until load is called.
     */
    public AssetController(MirageGame mirageGame) {
        this.mirageGame = mirageGame;
        loaded = false;
    }

    /**
     * Skips all work if assets are already loaded, so repeated calls do not create a second atlas,
     * skin or fonts.
     */
    public void load() {
        if (loaded) {
            return;
        }
        // Entries go into libGDX's global Colors registry, where font markup and other code can
        // look them up by name.
        for (Vocation vocation : Vocation.values()) {
            Colors.put(vocation.name, vocation.color);
        }
        // A copy is made because the shared Color.WHITE constant must not have its alpha changed.
        Color faded = new Color(Color.WHITE);
        faded.a = 0.5f;
        Colors.put("faded", faded);

        Color cooldownColor = new Color(Color.DARK_GRAY);
        cooldownColor.a = 0.75f;
        Colors.put("cooldown", cooldownColor);

        Colors.put("copper", Color.valueOf("#f68f37"));
        Colors.put("silver", Color.valueOf("#d7d7d7"));
        Colors.put("gold", Color.valueOf("#ffe737"));

        Color lavaColor = new Color(Color.ORANGE);
        lavaColor.a = 0.2f;
        Colors.put("lava", lavaColor);

        Color ladderColor = new Color(Color.WHITE);
        ladderColor.a = 0.1f;
        Colors.put("ladder", ladderColor);

        Colors.put("torch", new Color(Color.WHITE));
        Colors.put("blueTorch", Color.valueOf("#63d1ff"));
        Colors.put("redFlame", Color.valueOf("#ff6363"));
        Colors.put("greenFlame", Color.valueOf("#88ff63"));

        // Every region lookup below, including the ones used by the skin, depends on this atlas,
        // so it is created first.
        graphicsAtlas = new TextureAtlas(Gdx.files.internal("graphics/graphics.atlas"));

        spriteSheets = new HashMap<>();
        // Reads "sprite-0", "sprite-1" and so on, stopping at the first index with no region. If
        // the atlas has sprite-0 to sprite-4 and sprite-6, sprite-6 is never loaded because the
        // loop stops at 5.
        for(int i=0; i<Integer.MAX_VALUE;i++) {
            TextureAtlas.AtlasRegion atlasRegion = graphicsAtlas.findRegion("sprite-"+i);
            if (atlasRegion==null) {
                break;
            }
            // split returns rows of 18x18 cells; only the first row is kept, so each sheet is one
            // horizontal strip of frames.
            spriteSheets.put(i, atlasRegion.split(18, 18)[0]);
        }

        effectsSheets = new HashMap<>();
        for(AnimatedEffect animatedEffect : AnimatedEffect.values()) {
            // A negative sprite index marks an effect that has no animation, so no sheet is stored
            // for it and getEffectsSheet returns null for it.
            if (animatedEffect.getAnimationSpriteIndex()<0) {
                continue;
            }
            log.debug("Loading animated effect [{}]",animatedEffect.getAnimationSpriteIndex());
            // Each effect with a non-negative index needs an "effect-N" region in the atlas; if
            // findRegion returns null, split throws and load stops before loaded is set.
            effectsSheets.put(animatedEffect, graphicsAtlas.findRegion("effect-"+animatedEffect.getAnimationSpriteIndex())
                    .split(18, 18)[0]);
        }

        targetsSheet = graphicsAtlas.findRegion("targets").split(18, 18)[0];

        liquidSheets = new HashMap<>();
        for (Liquid liquid : Liquid.values()) {
            // Region names use the enum ordinal, so reordering Liquid changes which sheet each
            // liquid gets. Every liquid needs a matching region, or load throws.
            liquidSheets.put(liquid, graphicsAtlas.findRegion("liquid-"+liquid.ordinal()).split(18, 18)[0]);
        }

        healthBarRegion = graphicsAtlas.findRegion("healthbar");
        healthBarBackgroundRegion = graphicsAtlas.findRegion("healthbarbackground");
        lightRegion = graphicsAtlas.findRegion("light");

        // The skin is built on the same atlas, so its styles can use the graphics regions.
        skin = new Skin(Gdx.files.internal("ui/uiskin.json"), graphicsAtlas);
        // Both fonts are read from the same font file and region but are separate instances, so
        // their scales can differ.
        mapTextFont = new BitmapFont(Gdx.files.internal("ui/mapfont.fnt"), skin.getAtlas().findRegion("mapfont"), false);
        bigMapTextFont = new BitmapFont(Gdx.files.internal("ui/mapfont.fnt"), skin.getAtlas().findRegion("mapfont"), false);
        // Fonts must exist before this call, because it sets their scales.
        reloadMapFontScale();
        loaded = true;
    }

    @Override
    public void dispose() {
        // Each resource is checked for null, so dispose also works after a partial load or when
        // load never ran.
        if (mapTextFont!=null) {
            mapTextFont.dispose();
        }
        if (bigMapTextFont!=null) {
            bigMapTextFont.dispose();
        }
        if (graphicsAtlas!=null) {
            graphicsAtlas.dispose();
            spriteSheets = null;
            effectsSheets = null;
            liquidSheets = null;
            targetsSheet = null;
            healthBarRegion = null;
            healthBarBackgroundRegion = null;
            lightRegion = null;
        }
        if (skin!=null) {
            skin.dispose();
        }
        loaded = false;
    }

    /**
     * setScale(1) resets any earlier scaling and each scale() call adds to the current value, so
     * calling this again does not stack. Example on desktop with a preference scale of 0.5: the
     * map font goes 1 to 1.5, and the big font goes 1 to 2 to 2.5. On Android with density 2 the
     * map font becomes 1 + 2 + 0.5 = 3.5.
     */
    public void reloadMapFontScale() {
        mapTextFont.getData().setScale(1);
        bigMapTextFont.getData().setScale(1);
        bigMapTextFont.getData().scale(1f);

        if (mirageGame.getApplicationType()== Application.ApplicationType.Android) {
            mapTextFont.getData().scale(Gdx.graphics.getDensity());
            bigMapTextFont.getData().scale(Gdx.graphics.getDensity());
        }

        mapTextFont.getData().scale(mirageGame.getPreferencesService().getWorldFontScalePreference().scale);
        bigMapTextFont.getData().scale(mirageGame.getPreferencesService().getWorldFontScalePreference().scale);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public BitmapFont getMapTextFont() {
        return mapTextFont;
    }

    public BitmapFont getBigMapTextFont() {
        return bigMapTextFont;
    }

    /**
     * Returns null for an index that load did not find.
     */
    public TextureRegion[] getSpriteSheet(int spriteIndex) {
        return spriteSheets.get(spriteIndex);
    }

    public TextureRegion[] getEffectsSheet(AnimatedEffect animatedEffect) {
        return effectsSheets.get(animatedEffect);
    }

    public TextureRegion[] getTargetsSheet() {
        return targetsSheet;
    }

    public TextureRegion[] getLiquidSheet(Liquid liquid) {
        return liquidSheets.get(liquid);
    }

    /**
     * Each lootbag type in the switch has its own region; any other value falls through to the
     * missing sprite.
     */
    public TextureAtlas.AtlasRegion getLootbagSprite(LootBagType lootBagType) {
        switch (lootBagType) {
            case NORMAL: return graphicsAtlas.findRegion("lootbag-normal");
            case EQUIPMENT: return graphicsAtlas.findRegion("lootbag-equipment");
            case LOOTED: return graphicsAtlas.findRegion("lootbag-looted");
        }
        return graphicsAtlas.findRegion("missing-sprite");
    }

    public Skin getSkin() {
        return skin;
    }

    public TextureAtlas.AtlasRegion getHealthBarRegion() {
        return healthBarRegion;
    }

    public TextureAtlas.AtlasRegion getHealthBarBackgroundRegion() {
        return healthBarBackgroundRegion;
    }

    /**
     * Region names use the enum ordinal, so reordering ElementalType changes which icon each
     * element shows. There is no missing-sprite fallback, so this can return null.
     */
    public TextureAtlas.AtlasRegion getElementIcon(ElementalType elementalType) {
        return graphicsAtlas.findRegion("element-"+elementalType.ordinal());
    }

    /**
     * Each damage and resistance modifier of an element shares that element's icon. Any modifier
     * type not listed here gets the missing sprite.
     */
    public TextureAtlas.AtlasRegion getModifierTypeIcon(ModifierType modifierType) {
        switch (modifierType) {
            case PHYSICAL_DAMAGE: return getElementIcon(ElementalType.PHYSICAL);
            case PHYSICAL_RESISTANCE: return getElementIcon(ElementalType.PHYSICAL);
            case FIRE_DAMAGE: return getElementIcon(ElementalType.FIRE);
            case FIRE_RESISTANCE: return getElementIcon(ElementalType.FIRE);
            case ENERGY_DAMAGE: return getElementIcon(ElementalType.ENERGY);
            case ENERGY_RESISTANCE: return getElementIcon(ElementalType.ENERGY);
            case POISON_DAMAGE: return getElementIcon(ElementalType.POISON);
            case POISON_RESISTANCE: return getElementIcon(ElementalType.POISON);
            case ICE_DAMAGE: return getElementIcon(ElementalType.ICE);
            case ICE_RESISTANCE: return getElementIcon(ElementalType.ICE);
            case DEATH_DAMAGE: return getElementIcon(ElementalType.DEATH);
            case DEATH_RESISTANCE: return getElementIcon(ElementalType.DEATH);
            case HOLY_DAMAGE: return getElementIcon(ElementalType.HOLY);
            case HOLY_RESISTANCE: return getElementIcon(ElementalType.HOLY);
            case MANA_DAMAGE: return getElementIcon(ElementalType.MANA);
            case MANA_RESISTANCE: return getElementIcon(ElementalType.MANA);
        }
        return graphicsAtlas.findRegion("missing-sprite");
    }

    /**
     * Region names are a type prefix plus the item's sprite value. If the type is not in the
     * switch or no region matches, the missing sprite is returned.
     */
    public TextureAtlas.AtlasRegion getItemSprite(ItemDefinitionDTO item) {
        TextureAtlas.AtlasRegion atlasRegion = null;
        switch (item.getItemType()) {
            case CURRENCY: atlasRegion = graphicsAtlas.findRegion("currency-"+item.getSprite()); break;
            case FOOD: atlasRegion = graphicsAtlas.findRegion("food-"+item.getSprite()); break;
            case ARBITRARY: atlasRegion = graphicsAtlas.findRegion("arbitrary-"+item.getSprite()); break;
            case POTION: atlasRegion = graphicsAtlas.findRegion("potion-"+item.getSprite()); break;
            // The cast assumes any item typed WEAPON is a WeaponDefinitionDTO; the ARMOUR case
            // assumes an ArmourDefinitionDTO in the same way.
            case WEAPON: atlasRegion = getWeaponSprite((WeaponDefinitionDTO)item); break;
            case ARMOUR: atlasRegion = getArmourSprite((ArmourDefinitionDTO)item); break;
            case CONSUMABLE: atlasRegion = graphicsAtlas.findRegion("consumable-"+item.getSprite()); break;
            case MATERIAL: atlasRegion = graphicsAtlas.findRegion("material-"+item.getSprite()); break;
            case RUNE: atlasRegion = graphicsAtlas.findRegion("rune-"+item.getSprite()); break;
        }
        return atlasRegion != null ? atlasRegion : graphicsAtlas.findRegion("missing-sprite");
    }

    public TextureAtlas.AtlasRegion getSpellSprite(SpellType spellType) {
        // Builds the region name from the enum constant name: a constant named ICE_WAVE would look
        // up "spell-ice-wave".
        TextureAtlas.AtlasRegion atlasRegion = graphicsAtlas.findRegion("spell-"+spellType.name().toLowerCase().replaceAll(" ","-").replaceAll("_","-"));
        return atlasRegion != null ? atlasRegion : graphicsAtlas.findRegion("missing-sprite");
    }

    private TextureAtlas.AtlasRegion getArmourSprite(ArmourDefinitionDTO armourDefinition) {
        // The name joins the lowercased armour type, the lowercased classification and the sprite
        // value with hyphens. The null check in getItemSprite handles a missing region.
        return graphicsAtlas.findRegion(armourDefinition.getArmourType().name().toLowerCase()+"-"+armourDefinition.getArmourClassification().name().toLowerCase()+"-"+armourDefinition.getSprite());
    }

    private TextureAtlas.AtlasRegion getWeaponSprite(WeaponDefinitionDTO weaponDefinition) {
        return graphicsAtlas.findRegion(weaponDefinition.getWeaponType().name().toLowerCase()+"-"+weaponDefinition.getSprite());
    }

    /**
     * No fallback here: an emote with no region returns null.
     */
    public TextureAtlas.AtlasRegion getEmoteSprite(Emote emote) {
        return graphicsAtlas.findRegion("emote-"+emote.getId());
    }

    public TextureAtlas.AtlasRegion getChatSprite(ChatChannel chatChannel) {
        return graphicsAtlas.findRegion("chat-"+chatChannel.id);
    }

    /**
     * The general lookup for callers that build their own region names; a name that is not in the
     * atlas gives the missing sprite, never null.
     */
    public TextureAtlas.AtlasRegion findRegion(String regionName) {
        TextureAtlas.AtlasRegion region = graphicsAtlas.findRegion(regionName);
        if (region==null) {
            return graphicsAtlas.findRegion("missing-sprite");
        }
        else {
            return region;
        }
    }

    public TextureAtlas.AtlasRegion getLightRegion() {
        return lightRegion;
    }
}
