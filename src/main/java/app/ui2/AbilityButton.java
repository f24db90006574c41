/*
 * Hotkey bar button that shows one spell's icon. It uses faded colours at rest and the given
 * selection colour when checked or pressed, and on desktop it also carries a skill tooltip that
 * follows the assigned spell.
 */
package app.ui2;

import app.ClientGame;
import app.ability.SpellType;
import app.item.type.HotkeySlot;

import client.visuals.ColorPalette;

import game.ui.tooltip.SkillTooltip;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

public class AbilityButton extends ThumbButton {

    @Getter
    private SpellType ability;
    private final ClientGame context;
    @Getter
    private final HotkeySlot slot;

    /**
     * Created only on desktop platforms and null elsewhere, which is why setAbility checks it.
     */
    private SkillTooltip tooltipListener;

    public AbilityButton(Skin skin, ClientGame context, HotkeySlot slot, Color selectionColor) {
        super(context, skin);
        this.context = context;
        this.slot = slot;

        setNormalAndBackgroundColors( ColorPalette.getNamedColor("faded"),  ColorPalette.getNamedColor("faded") );
        setCheckedStateColors(Color.WHITE, selectionColor, selectionColor);
        setPressedColor(selectionColor);

        if (context.getPlatformType() == Application.ApplicationType.Desktop) {
            tooltipListener = new SkillTooltip(skin, context);
            addListener(tooltipListener);
        }
    }

    /**
     * Rebuilds the whole button style from the skin's square drawables on every call. A null
     * ability leaves the button with no icon and passes null to the tooltip's setSkill.
     */
    public void setAbility(SpellType ability, Skin skin) {
        this.ability = ability;

        Drawable bg = skin.getDrawable("square-button");
        Drawable selectedBg = skin.getDrawable("square-button-selection");
        TextureRegionDrawable skillIcon = ability == null ? null : new TextureRegionDrawable( context.getAssetManager().getSpellRegion( ability ) );
        setStyle(new ThumbButtonStyle( bg, skillIcon, selectedBg ) );

        if (tooltipListener != null) {
            tooltipListener.setSkill(ability);
        }

    }

}
