/*
 * Draws a character preview as a stack of tinted sprite-sheet frames, each stretched over the
 * widget's full bounds, with earlier layers underneath later ones. `load` turns sprite numbers and
 * tints into that layer stack by fetching each sheet from the asset controller and taking the
 * frame given by `frameToDisplay`. Set the frame before calling `load`, because it is read only
 * while the layers are built. A later change has no effect until `load` runs again. A hero's
 * appearance, or another viewer's sprite numbers, tints and frame, can be loaded the same way.
 */
package com.welnolia.mirage.client.screen.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.hero.HeroAppearanceDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.type.SpriteFrame;

public class AppearanceViewer extends Widget {

    private SpriteComponent spriteComp;
    private int[] spriteNumbers;
    /**
     * Read only inside `load(int[], Color[], AssetController)`, so changing it afterwards does not
     * change what is drawn.
     */
    private SpriteFrame frameToDisplay = SpriteFrame.SOUTH_STANDING;
    
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Nothing is drawn until `configure` or `load` supplies a component with both arrays, or
        // after `clear`.
        if(spriteComp == null || spriteComp.spriteLayers == null || spriteComp.spriteTints == null) return;
        float x = getX();
        float y = getY();
        float width = getWidth();
        float height = getHeight();
        for(int i = 0; i < spriteComp.spriteLayers.length; i++) {
            // Layers skipped by `load` (sprite number -1) keep null entries in both arrays, so
            // they are passed over here.
            if(spriteComp.spriteTints[i] == null  || spriteComp.spriteLayers[i] == null) continue;
            batch.setColor(spriteComp.spriteTints[i]);
            batch.draw(spriteComp.spriteLayers[i], x, y, width, height);
        }
    }

    public void configure(SpriteComponent spriteComp) {
        this.spriteComp = spriteComp;
    }
    
    public void clear() {
        spriteComp = null;
    }

    public void load(AppearanceViewer appearanceViewer, GameController gameController) {
        // The frame is copied first because the `load` call below reads it while picking frames.
        this.frameToDisplay = appearanceViewer.frameToDisplay;
        load(appearanceViewer.getSpriteNumbers(), appearanceViewer.getSpriteTints(), gameController.getAssetController());
    }
    
    public void load(int[] spriteNumbers, Color[] spriteTints, AssetController assetController) {
        // The caller's array is stored as is, so later changes to it show up in
        // `getSpriteNumbers`.
        this.spriteNumbers = spriteNumbers;
        spriteComp = new SpriteComponent();
        spriteComp.spriteLayers = new TextureRegion[spriteNumbers.length];
        // The loop below indexes `spriteTints` by sprite position, so `spriteTints` must be at
        // least as long as `spriteNumbers`, or indexing fails.
        spriteComp.spriteTints = new Color[spriteTints.length];
        
        for(int i = 0; i < spriteNumbers.length; i++) {
            // A -1 marks an empty layer. Its layer and tint both stay null, so `draw` skips it.
            if(spriteNumbers[i] == -1) continue;//skip -1 sprites
            // One frame of the sheet is picked by the frame's index. For example, `SOUTH_STANDING`
            // selects whichever region its `frame` value points to.
            spriteComp.spriteLayers[i] = assetController.getSpriteSheet(spriteNumbers[i])[frameToDisplay.frame];
            spriteComp.spriteTints[i] = spriteTints[i];
        }
    }
    
    public int[] getSpriteNumbers() {
        return spriteNumbers;
    }
    
    public Color[] getSpriteTints() {
        return spriteComp.spriteTints;
    }
    
    public SpriteComponent getSpriteComp() {
        return spriteComp;
    }
    
    public void load(HeroDTO heroDTO, GameController gameController) {
        HeroAppearanceDTO appearanceDTO = heroDTO.getHeroAppearanceDTO();
        // The array order sets the draw order: back first, then body, skin, and head last, on top.
        // Back and skin get white, which leaves their textures untinted, and body and head take
        // the hero's chosen colours.
        load(new int[]{
                        appearanceDTO.getBackSprite(),
                        appearanceDTO.getBodySprite(),
                        appearanceDTO.getSkinSprite(),
                        appearanceDTO.getHeadSprite()
                }, 
                new Color[]{
                        Color.WHITE,
                        appearanceDTO.getBodyColour().getColor(),
                        Color.WHITE,
                        appearanceDTO.getHeadColour().getColor()
                }, gameController.getAssetController());
    }
    
    public void setFrameToDisplay(SpriteFrame frameToDisplay) {
        this.frameToDisplay = frameToDisplay;
    }
    
    public SpriteFrame getFrameToDisplay() {
        return frameToDisplay;
    }
}
