/*
 * Draws a character's appearance as stacked, individually tinted sprite layers stretched over the
 * widget's bounds. The load methods resolve sprite numbers to a single frame of each sprite sheet,
 * chosen by frameToDisplay at load time, and store layers and tints in a new SpriteComponent. draw
 * reads that component back, while configure and clear swap or drop it directly.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.type.SpriteFrame;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroAppearanceDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;

public class AppearanceViewer extends Widget {

    /**
     * Layers and tints share an index; a null entry in either makes draw skip that layer.
     */
    private SpriteComponent spriteComp;
    private int[] spriteNumbers;

    /**
     * Read only while loading, so changing it takes effect on the next load call.
     */
    private SpriteFrame frameToDisplay = SpriteFrame.SOUTH_STANDING;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Nothing is drawn until a load or configure has supplied a component with both arrays.
        if (spriteComp == null || spriteComp.spriteLayers == null || spriteComp.spriteTints == null) return;
        float drawX = getX();
        float drawY = getY();
        float drawW = getWidth();
        float drawH = getHeight();
        for (int layer = 0; layer < spriteComp.spriteLayers.length; layer++) {
            if (spriteComp.spriteTints[layer] != null && spriteComp.spriteLayers[layer] != null) {
                batch.setColor(spriteComp.spriteTints[layer]);
                batch.draw(spriteComp.spriteLayers[layer], drawX, drawY, drawW, drawH);
            }
        }
    }

    public void configure(SpriteComponent pSpriteComp) {
        spriteComp = pSpriteComp;
    }

    @Override
    public void clear() {
        spriteComp = null;
    }

    public void load(AppearanceViewer pAppearanceViewer, MirageGame pMirageGame) {
        // The frame is copied first because load resolves regions using it; the other viewer's
        // number and tint arrays are passed on as they are, not copied.
        frameToDisplay = pAppearanceViewer.frameToDisplay;
        load(pAppearanceViewer.getSpriteNumbers(), pAppearanceViewer.getSpriteTints(), pMirageGame.getAssetController());
    }

    public void load(int[] pSpriteNumbers, Color[] pSpriteTints, AssetController pAssetController) {
        spriteNumbers = pSpriteNumbers;
        spriteComp = new SpriteComponent();
        spriteComp.spriteLayers = new TextureRegion[pSpriteNumbers.length];
        spriteComp.spriteTints = new Color[pSpriteTints.length];
        for (int layer = 0; layer < pSpriteNumbers.length; layer++) {
            // A sprite number of -1 marks an empty layer, leaving both its region and its tint
            // null.
            if (pSpriteNumbers[layer] != -1) {
                spriteComp.spriteLayers[layer] =
                        pAssetController.getSpriteSheet(pSpriteNumbers[layer])[frameToDisplay.frame];
                spriteComp.spriteTints[layer] =
                        pSpriteTints[layer];
            }
        }
    }

    public int[] getSpriteNumbers() {
        return spriteNumbers;
    }

    /**
     * Entries for -1 layers are null here, not the tints originally passed in.
     */
    public Color[] getSpriteTints() {
        return spriteComp.spriteTints;
    }

    public SpriteComponent getSpriteComp() {
        return spriteComp;
    }

    public void load(HeroDTO pHeroDTO, MirageGame pMirageGame) {
        HeroAppearanceDTO heroAppearanceDTO = pHeroDTO.getHeroAppearanceDTO();
        load(
                new int[] { heroAppearanceDTO.getBackSprite(), heroAppearanceDTO.getBodySprite(),
                        heroAppearanceDTO.getSkinSprite(), heroAppearanceDTO.getHeadSprite() },
                new Color[] { Color.WHITE, heroAppearanceDTO.getBodyColour().getColor(), Color.WHITE, heroAppearanceDTO.getHeadColour().getColor() },
                pMirageGame.getAssetController());
    }

    public void setFrameToDisplay(SpriteFrame pFrameToDisplay) {
        frameToDisplay = pFrameToDisplay;
    }

    public SpriteFrame getFrameToDisplay() {
        return frameToDisplay;
    }
}
