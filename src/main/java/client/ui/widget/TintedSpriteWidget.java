/*
 * Draws a stack of sprite layers, each with its own tint, over the widget's full bounds. Region
 * ids and colors come from a text label, a character's theme, or another widget. setRegions turns
 * them into texture regions for the current facing and stores them in frame. The facing must be
 * set before setRegions, because changing it later does not update the loaded regions. The id
 * getters need setRegions to have run first, and the color getters need a frame.
 */
package client.ui.widget;

import BrabeRen.SpriteFrames;

import app.assets.GameAssetManager;
import app.ClientGame;
import app.dto.CharacterData;
import app.dto.ThemeStyle;
import app.grid.TextLabel;
import game.render.SpriteFrame;
import client.visuals.ColorPalette;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TintedSpriteWidget extends Widget {
    private final ClientGame game;
    private final GameAssetManager assets;
    /**
     * Null means nothing is drawn.
     */
    private SpriteFrames frame;
    private int[] regionIds;
    private SpriteFrame facing;

    public TintedSpriteWidget(ClientGame game) {
        this.game = game;
        this.assets = game.getAssetManager();
        // SOUTH_STANDING is the facing used until setFacing or copyFrom changes it.
        this.facing = SpriteFrame.SOUTH_STANDING;
    }

    public Color getColor1() {
        return frame.colors[1];
    }

    public int getRegionId0() {
        return regionIds[0];
    }

    public void copyFrom(TintedSpriteWidget tintedSpriteWidget) {
        // The facing is copied first so that setRegions looks up the source's ids in the same
        // direction.
        this.facing = tintedSpriteWidget.facing;
        setRegions(tintedSpriteWidget.getRegionIds(), tintedSpriteWidget.getColors());
    }

    /**
     * Builds four layers. Layers 0 and 2 are drawn in plain white, layer 1 in the background color
     * and layer 3 in the border color.
     */
    public void applyState(TextLabel textLabel) {
        int[] regions = new int[]{
                textLabel.padding,
                textLabel.key,
                textLabel.width,
                textLabel.height
        };

        Color primaryColor = ColorPalette.parseColor(textLabel.backgroundColor);
        Color borderColor = ColorPalette.parseColor(textLabel.borderColor);
        Color white = Color.WHITE;

        Color[] colors = new Color[4];
        colors[0] = white;
        colors[1] = primaryColor;
        colors[2] = white;
        colors[3] = borderColor;
        setRegions(regions, colors);
    }

    public int[] getRegionIds() {
        return regionIds;
    }

    public Color[] getColors() {
        return frame.colors;
    }

    public void applyTheme(CharacterData characterData) {
        ThemeStyle items = characterData.getInventory();
        int inventory = items.getHeight();
        int hat = items.getOffsetX();
        int weapon = items.getLayer();
        int shield = items.getWidth();

        // The theme's height, offsetX, layer and width values are used as the region ids for
        // layers 0 to 3, in that order.
        int[] regions = new int[4];
        regions[0] = inventory;
        regions[1] = hat;
        regions[2] = weapon;
        regions[3] = shield;

        Color primaryColor = ColorPalette.parseColor(items.getPrimaryColor());
        Color borderColor = ColorPalette.parseColor(items.getBorderColor());
        Color white = Color.WHITE;

        Color unequip = white;
        Color[] colors = new Color[4];
        colors[0] = unequip;
        colors[1] = primaryColor;
        colors[2] = unequip;
        colors[3] = borderColor;
        setRegions(regions, colors);
    }

    public void setFacing(SpriteFrame direction) {
        // Only later setRegions calls use this value; regions that are already loaded stay as they
        // are.
        this.facing = direction;
    }

    public int getRegionId3() {
        return regionIds[3];
    }

    @Override
    public void clear() {
        frame = null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The base widget is drawn before the layers, so the layers appear on top of it.
        super.draw(batch, parentAlpha);
        if (frame == null || frame.regions == null || frame.colors == null) {
            return;
        }
        float x = getX();
        float y = getY();
        float width = getWidth();
        float height = getHeight();
        // layers are drawn on top of each other, each with its own tint
        for (int i = 0; i < frame.regions.length; i++) {
            Color tint = frame.colors[i];
            TextureRegion region = frame.regions[i];
            // A layer whose id was -1, or whose lookup failed, has both entries null and is
            // skipped.
            if (tint != null && region != null) {
                batch.setColor(tint);
                batch.draw(region, x, y, width, height);
            }
        }
    }

    public int getRegionId1() {
        return regionIds[1];
    }

    public Color getColor3() {
        // Falls back to white when there are fewer than four colors or layer 3 was empty, for
        // example when regionIds[3] is -1.
        Color color = frame.colors.length > 3 ? frame.colors[3] : null;
        if (color == null) {
            return ColorPalette.getOrParseColor("#ffffff", true);
        }
        return color;
    }

    public void setFrame(SpriteFrames sprite) {
        this.frame = sprite;
    }

    public SpriteFrames getFrame() {
        return frame;
    }

    public int getRegionId2() {
        return regionIds[2];
    }

    public void setRegions(int[] regionIds, Color[] colors) {
        this.regionIds = regionIds;
        // A new frame replaces the old one. For ids {5, -1, 7, 9}, layers 0, 2 and 3 get a region
        // and a tint, while layer 1 stays null.
        this.frame = new SpriteFrames();
        this.frame.regions = new TextureRegion[regionIds.length];
        this.frame.colors = new Color[colors.length];
        for (int i = 0; i < regionIds.length; i++) {
            try {
                int id = regionIds[i];
                // -1 marks an empty layer
                if (id != -1) {
                    // A failed lookup only logs the layer index. That layer stays empty and the
                    // remaining layers still load.
                    this.frame.regions[i] = assets.getSprite(id).getSpriteRegion(facing);
                    this.frame.colors[i] = colors[i];
                }
            } catch (Exception e) {
                log.error("Unable to load Sprite [{}]", i);
            }
        }
    }
}
