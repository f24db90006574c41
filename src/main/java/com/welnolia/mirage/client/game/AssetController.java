/*
 * Loads and owns the client's graphics. It registers named colours and opens one texture atlas,
 * then cuts that atlas into strips of 18-pixel frames keyed by sprite number, effect and liquid.
 * It builds the UI skin and two map fonts on the same atlas and hands out regions by game type.
 * load must run before any getter, because the tables and fonts are created there, and dispose
 * releases the atlas, skin and fonts and drops the cached regions. Font scale depends on screen
 * density and a stored preference, and reloadMapFontScale can be re-run to apply them again.
 */
package com.welnolia.mirage.client.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ArmourDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemDefinitionDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.type.AnimatedEffect;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.ElementalType;
import com.welnolia.mirage.client.type.EmoteType;
import com.welnolia.mirage.client.type.LiquidType;
import com.welnolia.mirage.client.type.LootBagType;
import com.welnolia.mirage.client.type.ModifierType;
import com.welnolia.mirage.client.type.Vocation;

import java.util.Hashtable;

public class AssetController implements Disposable {

	private GameController gameController;
	/**
	 * Set true only at the end of load and back to false by dispose.
	 */
	private boolean loaded;
	private TextureAtlas graphicsAtlas;
	/**
	 * Frame strips per sprite number, filled from consecutively numbered sprite-N regions.
	 */
	private Hashtable<Integer, TextureRegion[]> spriteSheets;
	private Hashtable<AnimatedEffect, TextureRegion[]> effectsSheets;
	private TextureRegion[] targetsSheet;
	private Hashtable<LiquidType, TextureRegion[]> liquidSheets;
	private BitmapFont mapTextFont;
	private BitmapFont bigMapTextFont;
	private Skin skin;
	private TextureAtlas.AtlasRegion healthBarRegion;
	private TextureAtlas.AtlasRegion healthBarBackgroundRegion;
	private TextureAtlas.AtlasRegion lightRegion;

	public AssetController(GameController gameController) {
		this.gameController = gameController;
		loaded = false;
	}

	public void load() {
		// Colours registered here can be referred to by name in libGDX colour markup; vocations
		// are keyed by their name.
		for (Vocation vocation : Vocation.values()) {
			Colors.put(vocation.name, vocation.color);
		}

		// A copy is made before changing alpha so the shared Color constant stays unchanged.
		Color faded = new Color(Color.WHITE);
		faded.a = 0.5f;
		Colors.put("faded", faded);
		Color cooldown = new Color(Color.DARK_GRAY);
		cooldown.a = 0.75f;
		Colors.put("cooldown", cooldown);
		Color copper = Color.valueOf("#f68f37");
		Colors.put("copper", copper);
		Color silver = Color.valueOf("#d7d7d7");
		Colors.put("silver", silver);
		Color gold = Color.valueOf("#ffe737");
		Colors.put("gold", gold);

		Color lava = new Color(Color.ORANGE);
		lava.a = 0.4f;
		Colors.put("lava", lava);

		Color torch = new Color(Color.WHITE);
		Colors.put("torch", torch);
		Color blueFlame = Color.valueOf("#63d1ff");
		Colors.put("blueTorch", blueFlame);
		Color redFlame = Color.valueOf("#ff6363");
		Colors.put("redFlame", redFlame);
		Color greenFlame = Color.valueOf("#88ff63");
		Colors.put("greenFlame", greenFlame);

		graphicsAtlas = new TextureAtlas(Gdx.files.internal("graphics/graphics.atlas"));
		spriteSheets = new Hashtable<Integer, TextureRegion[]>();
		// Sprite sheets are numbered consecutively; stop at the first missing one
		for (int i = 0; i < Integer.MAX_VALUE; i++) {
			TextureAtlas.AtlasRegion atlasRegion = graphicsAtlas.findRegion("sprite-" + i);
			if (atlasRegion == null) {
				break;
			}
			// split(18, 18)[0] keeps only the first row of 18x18 tiles, so a 72x18 region yields
			// four frames.
			spriteSheets.put(i, atlasRegion.split(18, 18)[0]);
		}
		effectsSheets = new Hashtable<AnimatedEffect, TextureRegion[]>();
		for (AnimatedEffect animatedEffect : AnimatedEffect.values()) {
			// Effects with a negative sprite index get no entry, and getEffectsSheet returns null
			// for them.
			if (animatedEffect.getAnimationSpriteIndex() >= 0) {
				effectsSheets.put(animatedEffect, graphicsAtlas.findRegion("effect-" + animatedEffect.getAnimationSpriteIndex()).split(18, 18)[0]);
			}
		}
		TextureAtlas.AtlasRegion targetsRegion = graphicsAtlas.findRegion("targets");
		targetsSheet = targetsRegion.split(18, 18)[0];

		liquidSheets = new Hashtable<LiquidType, TextureRegion[]>();
		for (LiquidType liquidType : LiquidType.values()) {
			// load expects a liquid-<id> region for every liquid type, since split is called on
			// the lookup result without a null check.
			liquidSheets.put(liquidType, graphicsAtlas.findRegion("liquid-" + liquidType.getId()).split(18, 18)[0]);
		}

		healthBarRegion = graphicsAtlas.findRegion("healthbar");
		healthBarBackgroundRegion = graphicsAtlas.findRegion("healthbarbackground");
		lightRegion = graphicsAtlas.findRegion("light");

		// The skin is built on the graphics atlas, so skin.getAtlas() below returns that same
		// atlas.
		skin = new Skin(Gdx.files.internal("ui/uiskin.json"), graphicsAtlas);

		// Both fonts share one glyph file and atlas region; integer positions are off so scaled
		// text can sit between whole pixels.
		mapTextFont = new BitmapFont(Gdx.files.internal("ui/mapfont.fnt"), skin.getAtlas().findRegion("mapfont"), false);
		mapTextFont.setUseIntegerPositions(false);
		bigMapTextFont = new BitmapFont(Gdx.files.internal("ui/mapfont.fnt"), skin.getAtlas().findRegion("mapfont"), false);
		bigMapTextFont.setUseIntegerPositions(false);
		// Adds 1 to the default scale of 1; reloadMapFontScale repeats this after its reset,
		// keeping the big font one unit above the normal one.
		bigMapTextFont.getData().scale(1);
		// Must come after both fonts are created, since it dereferences them.
		reloadMapFontScale();

		loaded = true;
	}

	@Override
	public void dispose() {
		// The null checks let dispose run even when load never ran or stopped part way.
		if (mapTextFont != null) {
			mapTextFont.dispose();
		}
		if (bigMapTextFont != null) {
			bigMapTextFont.dispose();
		}
		if (graphicsAtlas != null) {
			graphicsAtlas.dispose();
			// The cached regions point into the atlas textures just released, so they are dropped
			// along with it.
			spriteSheets = null;
			effectsSheets = null;
			targetsSheet = null;
			liquidSheets = null;
			healthBarRegion = null;
			healthBarBackgroundRegion = null;
			lightRegion = null;
		}
		if (skin != null) {
			skin.dispose();
		}
		loaded = false;
	}

	public void reloadMapFontScale() {
		// setScale(1) resets first because scale() adds to the current value rather than
		// multiplying; with density 1.5 and a preference of 0.5 the map font ends at 1 + 1.5 + 0.5
		// = 3.0 and the big font at 1 + 1 + 1.5 + 0.5 = 4.0.
		mapTextFont.getData().setScale(1);
		mapTextFont.getData().scale(Gdx.graphics.getDensity());
		mapTextFont.getData().scale(gameController.getPreferencesService().getWorldFontScalePreference().scale);
		bigMapTextFont.getData().setScale(1);
		bigMapTextFont.getData().scale(1);
		bigMapTextFont.getData().scale(Gdx.graphics.getDensity());
		bigMapTextFont.getData().scale(gameController.getPreferencesService().getWorldFontScalePreference().scale);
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

	public TextureRegion[] getSpriteSheet(int spriteNumber) {
		// Returns null for a number that had no sprite-N region, and throws if load has not run,
		// since the table is still null.
		return spriteSheets.get(spriteNumber);
	}

	public TextureRegion[] getEffectsSheet(AnimatedEffect animatedEffect) {
		return effectsSheets.get(animatedEffect);
	}

	public TextureRegion[] getTargetsSheet() {
		return targetsSheet;
	}

	public TextureRegion[] getLiquidSheet(LiquidType liquidType) {
		return liquidSheets.get(liquidType);
	}

	/**
	 * Unlisted lootbag types fall back to missing-sprite; listed ones still return null if their
	 * region is absent from the atlas.
	 */
	public TextureAtlas.AtlasRegion getLootbagSprite(LootBagType lootbagType) {
		TextureAtlas.AtlasRegion atlasRegion;

		switch (lootbagType) {
			case NORMAL:
				atlasRegion = graphicsAtlas.findRegion("lootbag-normal");
				break;
			case EQUIPMENT:
				atlasRegion = graphicsAtlas.findRegion("lootbag-equipment");
				break;
			case LOOTED:
				atlasRegion = graphicsAtlas.findRegion("lootbag-looted");
				break;
			default:
				atlasRegion = graphicsAtlas.findRegion("missing-sprite");
				break;
		}

		return atlasRegion;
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

	public TextureAtlas.AtlasRegion getElementIcon(ElementalType elementalType) {
		return graphicsAtlas.findRegion("element-" + elementalType.id);
	}

	/**
	 * The damage and resistance modifiers of one element share that element's icon; any other
	 * modifier gets missing-sprite.
	 */
	public TextureAtlas.AtlasRegion getModifierTypeIcon(ModifierType modifierType) {
		TextureAtlas.AtlasRegion atlasRegion;
		switch (modifierType) {
			case PHYSICAL_DAMAGE:
			case PHYSICAL_RESISTANCE:
				atlasRegion = getElementIcon(ElementalType.PHYSICAL);
				break;
			case FIRE_DAMAGE:
			case FIRE_RESISTANCE:
				atlasRegion = getElementIcon(ElementalType.FIRE);
				break;
			case ENERGY_DAMAGE:
			case ENERGY_RESISTANCE:
				atlasRegion = getElementIcon(ElementalType.ENERGY);
				break;
			case POISON_DAMAGE:
			case POISON_RESISTANCE:
				atlasRegion = getElementIcon(ElementalType.POISON);
				break;
			case ICE_DAMAGE:
			case ICE_RESISTANCE:
				atlasRegion = getElementIcon(ElementalType.ICE);
				break;
			case DEATH_DAMAGE:
			case DEATH_RESISTANCE:
				atlasRegion = getElementIcon(ElementalType.DEATH);
				break;
			case HOLY_DAMAGE:
			case HOLY_RESISTANCE:
				atlasRegion = getElementIcon(ElementalType.HOLY);
				break;
			case MANA_DAMAGE:
			case MANA_RESISTANCE:
				atlasRegion = getElementIcon(ElementalType.MANA);
				break;
			default:
				atlasRegion = graphicsAtlas.findRegion("missing-sprite");
		}
		return atlasRegion;
	}

	/**
	 * Region names combine a prefix for the item type with the definition's sprite value; a failed
	 * lookup, or an item type not listed, yields missing-sprite instead of null.
	 */
	public TextureAtlas.AtlasRegion getItemSprite(ItemDefinitionDTO itemDefinitionDTO) {
		TextureAtlas.AtlasRegion atlasRegion = null;
		switch (itemDefinitionDTO.getItemType()) {
			case CURRENCY:
				atlasRegion = graphicsAtlas.findRegion("currency-" + itemDefinitionDTO.getSprite());
				break;
			case FOOD:
				atlasRegion = graphicsAtlas.findRegion("food-" + itemDefinitionDTO.getSprite());
				break;
			case ARBITRARY:
				atlasRegion = graphicsAtlas.findRegion("arbitrary-" + itemDefinitionDTO.getSprite());
				break;
			case POTION:
				atlasRegion = graphicsAtlas.findRegion("potion-" + itemDefinitionDTO.getSprite());
				break;
			case WEAPON:
				// The cast relies on WEAPON definitions being WeaponDefinitionDTO instances;
				// ARMOUR relies on the same for ArmourDefinitionDTO.
				atlasRegion = getWeaponSprite((WeaponDefinitionDTO) itemDefinitionDTO);
				break;
			case ARMOUR:
				atlasRegion = getArmourSprite((ArmourDefinitionDTO) itemDefinitionDTO);
				break;
		}
		if (atlasRegion == null) {
			atlasRegion = graphicsAtlas.findRegion("missing-sprite");
		}
		return atlasRegion;
	}

	private TextureAtlas.AtlasRegion getArmourSprite(ArmourDefinitionDTO armourDefinitionDTO) {
		// The name has the form <armour type>-<classification>-<sprite>, with both enum names in
		// lower case.
		return graphicsAtlas.findRegion(armourDefinitionDTO.getArmourType().name().toLowerCase() + "-" + armourDefinitionDTO.getArmourClassification().name().toLowerCase() + "-" + armourDefinitionDTO.getSprite());
	}

	private TextureAtlas.AtlasRegion getWeaponSprite(WeaponDefinitionDTO weaponDefinitionDTO) {
		// The name has the form <weapon type>-<sprite>, with the enum name in lower case.
		return graphicsAtlas.findRegion(weaponDefinitionDTO.getWeaponType().name().toLowerCase() + "-" + weaponDefinitionDTO.getSprite());
	}

	public TextureAtlas.AtlasRegion getEmoteSprite(EmoteType emoteType) {
		return graphicsAtlas.findRegion("emote-" + emoteType.getId());
	}

	public TextureAtlas.AtlasRegion getChatSprite(ChatChannel chatChannel) {
		return graphicsAtlas.findRegion("chat-" + chatChannel.id);
	}

	/**
	 * Plain lookup by name; returns null when the atlas has no such region.
	 */
	public TextureAtlas.AtlasRegion findRegion(String regionName) {
		return graphicsAtlas.findRegion(regionName);
	}

	public TextureAtlas.AtlasRegion getLightRegion() {
		return lightRegion;
	}

}
