/*
 * A thumb button for one spell hotkey slot that remembers its hotkey and the spell currently shown
 * in it. The constructor only sets colours: faded when idle, and the checked colour for selection
 * and press. Each setSpellType call replaces the whole style with a new square background, the
 * spell's sprite and the selection box, so the sprite and the stored spell type change together.
 */
package uk.co.solrotix.mirage.client.ui.component.hotkeys.set;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.shared.statics.Hotkey;
import uk.co.solrotix.mirage.shared.statics.SpellType;

/**
 * Spell hotkey slot. Unlike the item slot, it always uses square drawables whatever the platform,
 * and it does no inventory lookup.
 */
public class SetSpellHotkeyThumbButton extends ThumbButton {

    private final MirageGame mirageGame;
    private final Hotkey hotkey;
    /**
     * Null until setSpellType is first called, and null again whenever the slot is cleared with a
     * null spell type.
     */
    private SpellType spellType;

    public Hotkey getHotkey() {
        return hotkey;
    }

    public SpellType getSpellType() {
        return spellType;
    }

    public SetSpellHotkeyThumbButton(Skin skin, MirageGame mirageGame, Hotkey hotkey, Color checkedColor) {
        super(skin);

        this.mirageGame = mirageGame;
        this.hotkey = hotkey;

        this.setColor(Colors.get("faded"), Colors.get("faded"));
        this.setSelectedColours(Color.WHITE, checkedColor, checkedColor);
        this.setPressedColor(checkedColor);
    }

    public void setSpellType(SpellType spellType, Skin skin) {

        this.spellType = spellType;

        Drawable buttonDownDrawable = skin.getDrawable("square-button");
        Drawable checkedDrawable = skin.getDrawable("square-button-selection");

        TextureRegionDrawable spriteDrawable = null;

        // A null spell type leaves the sprite null, so the slot is shown empty.
        if(spellType != null) {
            // The sprite region comes from the asset controller, and a new drawable wraps it on
            // every call.
            spriteDrawable = new TextureRegionDrawable(mirageGame.getAssetController().getSpellSprite(spellType));
        }

        // A new style object replaces the old one each time, so the square background and
        // selection box are set again even when only the sprite changed.
        this.setStyle(new ThumbButton.ThumbButtonStyle(buttonDownDrawable, spriteDrawable, checkedDrawable));
    }
}
