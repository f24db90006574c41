/*
 * Hotkey button bound to at most one spell type. setElement picks the icon and colours, or dims
 * the button when given null. On each click the listener reads the spell's remaining value from
 * the BuffSystem and only sends an ActivateSpellCallback when that value is exactly 0. draw reads
 * the same value every frame and prints it, rounded up, at double size in the centre of the
 * button.
 */
package ui.hotkeys;

import app.ClientGame;
import app.ability.SpellType;
import app.movement.BuffSystem;

import actions.dispatch.ServerConnection;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import network.spell.ActivateSpellCallback;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

/**
 * Large hotkey button holding a spell. A click activates the spell unless none is set or it is
 * still cooling down; the remaining cooldown is drawn over the icon.
 */
public class KeyButton extends ThumbButton {

    private final ClientGame game;
    /**
     * Its effective value for the spell type is used as the remaining cooldown, both for the click
     * check and for the number drawn.
     */
    private final BuffSystem cooldownSystem;
    private final BitmapFont font;
    private final GlyphLayout glyphLayout;
    private final Color baseColor;
    /**
     * Dimmed copy of baseColor, used for both the normal and the background colour while no spell
     * is set.
     */
    private final Color emptyColor;

    private SpellType spellType;
    /**
     * Refreshed in draw only while a spell is set; it is only read after that refresh.
     */
    private float cooldownRemaining;

    public KeyButton(Skin skin, final ClientGame game, Color color) {
        super(game, skin);
        this.game = game;
        // Looked up once, so the game session must already hold a BuffSystem when the button is
        // built.
        this.cooldownSystem = game.getGameSession().getSystem(BuffSystem.class);
        this.font = game.getAssetManager().getMapFont();
        this.glyphLayout = new GlyphLayout();
        this.baseColor = color;
        // Copied so that lowering alpha to 0.5 leaves the caller's colour unchanged.
        this.emptyColor = new Color(color);
        this.emptyColor.a = 0.5f;
        this.cooldownRemaining = 0f;

        setPressedColor(Color.GREEN);
        // The button starts without a spell, so it begins in the dimmed look until setElement is
        // called.
        setNormalAndBackgroundColors(emptyColor, emptyColor);

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // don't allow action if no spell set or the spell is cooling down
                if (spellType == null || cooldownSystem.getEffectiveValue(spellType) != 0f) {
                    return;
                }

                ServerConnection connection = game.getConnection();
                // The spell type is set on the callback that getService returns, and sendAction
                // then sends it to the server.
                connection.sendAction(connection.getService(ActivateSpellCallback.class).setSpellType(spellType));
            }
        });
    }

    public SpellType getAbility() {
        return spellType;
    }

    /**
     * With null, the button is emptied and dimmed.
     */
    public void setElement(SpellType spellType, Skin skin) {
        this.spellType = spellType;

        if (spellType != null) {
            // Keeps the current background drawable and puts the spell's icon in as the image.
            setStyle(new ThumbButtonStyle(style.background,
                    new TextureRegionDrawable(game.getAssetManager().getSpellRegion(spellType)),
                    skin.getDrawable("square-button-selection")));
            setNormalAndBackgroundColors(Color.WHITE, baseColor);
        } else {
            // A null image leaves only the background and the selection frame.
            setStyle(new ThumbButtonStyle(style.background, null, skin.getDrawable("square-button-selection")));
            setNormalAndBackgroundColors(emptyColor, emptyColor);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (spellType != null) {
            // Polled every frame, so the number counts down with no event needed.
            cooldownRemaining = cooldownSystem.getEffectiveValue(spellType);
        }

        super.draw(batch, parentAlpha);

        if (spellType != null && cooldownRemaining > 0f) {
            // Rounded up, so the number never reads 0 while a cooldown is active.
            String text = String.valueOf((int) Math.ceil(cooldownRemaining));
            // The map font comes from the asset manager, so its scale is saved here and put back
            // after the text is drawn at 2x.
            float scaleX = font.getScaleX();
            float scaleY = font.getScaleY();
            font.getData().setScale(2f, 2f);
            glyphLayout.setText(font, text);
            font.setColor(Color.WHITE);
            // Centred: x adds half the width the text does not use; y adds half the text height
            // because BitmapFont draws down from its y. Example: width 64 and text width 20 give
            // getX() + 22.
            font.draw(batch, text, getX() + (getWidth() - glyphLayout.width) / 2f,
                    getY() + (getHeight() + glyphLayout.height) / 2f);
            font.getData().setScale(scaleX, scaleY);
        }
    }
}
