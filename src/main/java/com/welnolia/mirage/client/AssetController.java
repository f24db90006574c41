/*
 * Loads and holds the client's shared graphics. load registers named colours in libGDX's global
 * Colors table, opens one texture atlas, cuts sprite, effect, target and liquid regions into frame
 * arrays, and builds the UI skin and two map fonts over that same atlas. Getters then hand these
 * out, some from tables filled during load and some by looking up a region name on each call. load
 * must run before any getter, since the tables and the atlas are null until it does.
 */
package com.welnolia.mirage.client;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.welnolia.mirage.client.game.type.AnimatedEffect;
import com.welnolia.mirage.client.game.type.ChatChannel;
import com.welnolia.mirage.client.game.type.EmoteType;
import com.welnolia.mirage.client.game.type.LiquidType;
import com.welnolia.mirage.client.game.type.Vocation;

import java.util.Hashtable;

public class AssetController implements Disposable {

    /**
     * Set only at the end of load and cleared by dispose, so a failure part way through load
     * leaves it false.
     */
    private boolean loaded = false;

    private TextureAtlas graphicsAtlas;
    private BitmapFont mapTextFont, bigMapTextFont;

    /**
     * Keyed by the number N of each atlas region named sprite-N; each value is the top row of 18
     * by 18 pixel frames cut from that region.
     */
    private Hashtable<Integer, TextureRegion[]> spriteSheets;
    private Hashtable<AnimatedEffect, TextureRegion[]> effectsSheets;
    private TextureRegion[] targetsSheet;
    private Hashtable<LiquidType, TextureRegion[]> liquidSheets;

    private TextureAtlas.AtlasRegion healthBarRegion;
    private TextureAtlas.AtlasRegion healthBarBackgroundRegion;
    private TextureAtlas.AtlasRegion lightRegion;

    private Skin skin;

    public void load() {
        for (Vocation vocation : Vocation.values()) {
            Colors.put(vocation.name, vocation.color);
        }

        // Copied before the alpha change so the shared Color.WHITE constant stays fully opaque;
        // the other tinted colours are copied for the same reason.
        Color fadedcolor = new Color(Color.WHITE);
        fadedcolor.a = 0.5f;
        Colors.put("faded", fadedcolor);

        Color cooldownColour = new Color(Color.DARK_GRAY);
        cooldownColour.a = 0.75f;
        Colors.put("cooldown", cooldownColour);

        Color copperColour = Color.valueOf("#f68f37");
        Colors.put("copper", copperColour);
        Color silverColour = Color.valueOf("#d7d7d7");
        Colors.put("silver", silverColour);
        Color goldColour = Color.valueOf("#ffe737");
        Colors.put("gold", goldColour);

        Color lava = new Color(Color.ORANGE);
        lava.a = 0.4f;
        Colors.put("lava", lava);

        // flames
        Color flame0 = Color.WHITE;
        // Unlike the faded entry, this stores the Color.WHITE object itself rather than a copy.
        Colors.put("torch", flame0);
        Color flame1 = Color.valueOf("#63d1ff");
        Colors.put("blueTorch", flame1);
        Color flame2 = Color.valueOf("#ff6363");
        Colors.put("redFlame", flame2);
        Color flame3 = Color.valueOf("#88ff63");
        Colors.put("greenFlame", flame3);

        graphicsAtlas = new TextureAtlas(Gdx.files.internal("graphics/graphics.atlas"));

        spriteSheets = new Hashtable<>();
        // Scans sprite-0, sprite-1 and so on, and stops at the first missing index, so numbering
        // must be contiguous: if sprite-0 to sprite-4 exist but sprite-5 does not, a sprite-6
        // region is never loaded.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            TextureAtlas.AtlasRegion region = graphicsAtlas.findRegion("sprite-" + i);
            if (region == null) {
                break;
            }
            // split returns rows of 18 by 18 tiles and only row 0 is kept, so a taller region
            // contributes only its top frames.
            spriteSheets.put(i, region.split(18, 18)[0]);
        }

        effectsSheets = new Hashtable<>();
        for (AnimatedEffect animatedEffect : AnimatedEffect.values()) {
            // A negative index gives no entry, so getEffectsSheet returns null for that effect.
            // Every non-negative index needs a matching effect-N region, because findRegion
            // returns null for an absent name and split is then called on it.
            if (animatedEffect.getAnimationSpriteIndex() >= 0) {
                effectsSheets.put(animatedEffect,
                        graphicsAtlas.findRegion("effect-" + animatedEffect.getAnimationSpriteIndex())
                                .split(18, 18)[0]);
            }
        }
        TextureAtlas.AtlasRegion targetsRegion = graphicsAtlas.findRegion("targets");
        targetsSheet = targetsRegion.split(18, 18)[0];

        liquidSheets = new Hashtable<>();
        // Unlike effects, every liquid type gets an entry, so the atlas must hold a liquid-N
        // region for each id.
        for (LiquidType liquidType : LiquidType.values()) {
            liquidSheets.put(liquidType, graphicsAtlas.findRegion("liquid-" + liquidType.getId())
                    .split(18, 18)[0]);
        }

        healthBarRegion = graphicsAtlas.findRegion("healthbar");
        healthBarBackgroundRegion = graphicsAtlas.findRegion("healthbarbackground");
        lightRegion = graphicsAtlas.findRegion("light");

        skin = new Skin(Gdx.files.internal("ui/uiskin.json"), graphicsAtlas);

        mapTextFont = new BitmapFont(
                Gdx.files.internal("ui/mapfont.fnt"),
                skin.getAtlas().findRegion("mapfont"),
                false);
        // Glyph positions are not rounded to whole pixels, so text can sit at fractional
        // coordinates.
        mapTextFont.setUseIntegerPositions(false);

        bigMapTextFont = new BitmapFont(
                Gdx.files.internal("ui/mapfont.fnt"),
                skin.getAtlas().findRegion("mapfont"),
                false);
        bigMapTextFont.setUseIntegerPositions(false);
        // scale adds to the current scale rather than multiplying, taking this copy of the font
        // from 1 to 2.
        bigMapTextFont.getData().scale(1.0f);

        // On non-desktop platforms, or with the debug flag set, both fonts grow by the screen
        // density: with a density of 1.5 the map font ends at 2.5 and the big font at 3.5.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop || GameController.ANDROID_DEBUG_MODE) {
            mapTextFont.getData().scale(Gdx.graphics.getDensity());
            bigMapTextFont.getData().scale(Gdx.graphics.getDensity());
        }

        loaded = true;
    }

    @Override
    public void dispose() {
        if (mapTextFont != null) {
            mapTextFont.dispose();
        }

        if (bigMapTextFont != null) {
            bigMapTextFont.dispose();
        }

        if (graphicsAtlas != null) {
            graphicsAtlas.dispose();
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

        // getSpriteSheet, getEffectsSheet and getLiquidSheet now throw NullPointerException until
        // load runs again.
        loaded = false;
    }

    // +--------------------------------------------------------------------------+
    // GETTERS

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
     * Looked up by name on every call rather than cached; returns null if the atlas has no such
     * region.
     */
    public TextureAtlas.AtlasRegion getLootbagSprite() {
        return graphicsAtlas.findRegion("lootbag");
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

    public TextureAtlas.AtlasRegion getItemSprite(int spriteId) {
        return graphicsAtlas.findRegion("item-" + spriteId);
    }

    public TextureAtlas.AtlasRegion getEmoteSprite(EmoteType emoteType) {
        return graphicsAtlas.findRegion("emote-" + emoteType.getId());
    }

    public TextureAtlas.AtlasRegion getChatSprite(ChatChannel chatChannel) {
        return graphicsAtlas.findRegion("chat-" + chatChannel.id);
    }

    public TextureAtlas.AtlasRegion findRegion(String regionName) {
        return graphicsAtlas.findRegion(regionName);
    }

    public TextureAtlas.AtlasRegion getLightRegion() {
        return lightRegion;
    }

}
