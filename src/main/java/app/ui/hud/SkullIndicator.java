/*
 * Shows a target entity's sprite on a directional thumb button, with the background tinted to the
 * target's status-bar progress colour and a skull icon overlaid from the target's state. setTarget
 * reads the colour and sprite frames from component mappers once. draw then redraws the icon every
 * frame and, when the entity has a state component, picks one of four atlas regions loaded in the
 * constructor. With no target, the background falls back to half-transparent white and the icon is
 * cleared.
 */
package app.ui.hud;

import BrabeRen.SpriteFrames;

import client.ui.widget.TintedSpriteWidget;

import app.ClientGame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.item.type.IconType;
import app.item.type.SkullStatus;

import app.assets.GameAssetManager;

import allabex.ComponentMapperRegistry;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.DirectionalThumbButton;

public class SkullIndicator extends DirectionalThumbButton {

    /**
     * Null means no target, and draw then skips both the icon and the skull.
     */
    protected Entity target;
    protected ClientGame game;
    protected ComponentMapperRegistry mappers;

    protected TintedSpriteWidget icon;
    /**
     * Used as the background whenever the target is cleared.
     */
    protected Color defaultColor;

    /**
     * Looked up once in the constructor so draw does no asset lookups per frame.
     */
    private AtlasRegion whiteSkull;
    private AtlasRegion yellowSkull;
    private AtlasRegion redSkull;
    private AtlasRegion blackSkull;

    public SkullIndicator(Skin skin, ClientGame game) {
        super(skin, "anchor", game);
        this.game = game;
        this.mappers = game.getMappers();
        icon = new TintedSpriteWidget(game);
        // Copied from Color.WHITE so lowering alpha does not alter the shared constant.
        defaultColor = new Color(Color.WHITE);
        defaultColor.a = 0.5f;
        setBackgroundColor(defaultColor);

        GameAssetManager assets = game.getAssetManager();
        whiteSkull = assets.getEmoteRegion(IconType.WHITE_SKULL);
        yellowSkull = assets.getEmoteRegion(IconType.YELLOW_SKULL);
        redSkull = assets.getEmoteRegion(IconType.RED_SKULL);
        blackSkull = assets.getEmoteRegion(IconType.BLACK_SKULL);
    }

    public Entity getTarget() {
        return target;
    }

    public void setTarget(Entity target) {
        this.target = target;

        if(target != null) {
            // The target must carry both a status-bar table component and a sprite frames
            // component, since both lookups are used directly.
            setBackgroundColor(mappers.statusBarTableMapper.get(target).getProgressColor());

            SpriteFrames frames = mappers.spriteFramesMapper.get(this.target);
            icon.setFrame(frames);
        } else {
            setBackgroundColor(defaultColor);
            icon.clear();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Run before drawing so the icon follows this button's bounds even if they changed since
        // the last frame.
        layout();

        if(target != null) {
            icon.draw(batch, parentAlpha);

            if(mappers.stateMapper.has(target)) {
                SkullStatus skullStatus = mappers.stateMapper.get(target).state;
                // Offsets by half the icon size plus 6; an icon at (100,100) sized 32x32 puts the
                // skull at (78,78), drawn at the same 32x32 size.
                float x = icon.getX() - (icon.getWidth()/2f) - 6;
                float y = icon.getY() - (icon.getHeight()/2f) - 6;
                float w = icon.getWidth();
                float h = icon.getHeight();
                // Reset so the skull is not tinted by a colour left on the batch by earlier draws.
                batch.setColor(Color.WHITE);
                // Any state other than these four draws no skull.
                switch(skullStatus) {
                    case WHITE_SKULL:
                        batch.draw(whiteSkull, x, y, 0, 0, w, h, 1, 1, 0);
                        break;
                    case YELLOW_SKULL:
                        batch.draw(yellowSkull, x, y, 0, 0, w, h, 1, 1, 0);
                        break;
                    case RED_SKULL:
                        batch.draw(redSkull, x, y, 0, 0, w, h, 1, 1, 0);
                        break;
                    case BLACK_SKULL:
                        batch.draw(blackSkull, x, y, 0, 0, w, h, 1, 1, 0);
                        break;
                }
            }
        }

    }

    @Override
    public void layout() {
        // Position and size are compared, so the icon is updated when either changes.
        if(getX() == icon.getX() && getY() == icon.getY()
                && getWidth() == icon.getWidth() && getHeight() == icon.getHeight())
            return;

        // Reached from draw every frame, so with unchanged bounds the icon is not touched.
        icon.setPosition(getX(), getY());
        icon.setSize(getWidth(), getHeight());
    }
}
