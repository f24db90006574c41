/*
 * A chat whisper button, built on `UnreadThumbButton` for the whisper channel, that keeps its
 * whisper id as `slot`. Its colours come from the named palette colour of the given character
 * class. Clicking it removes it from the chat panel's whisper list and resets it. Construction
 * also passes the id to the game's `GetAppearanceCallback` service and navigates to the result. A
 * highlight sprite is drawn under the badge and resized by `layout`; `applyStyle` fills the
 * highlight's regions from a `TextLabel`.
 */
package app.ui.hud;

import app.chat.ChatPanel2;
import app.grid.TextLabel;
import app.item.type.CharacterClass;
import app.item.type.ChatChannel;

import qILKD7gJu4Ch9x5ebJgCYoQC0b.GetAppearanceCallback;

import client.ui.widget.TintedSpriteWidget;
import client.visuals.ColorPalette;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.ClientGame;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.UnreadThumbButton;

public class ItemSlotButton extends UnreadThumbButton {
    @Getter
    private int slot;

    private TintedSpriteWidget highlight;

    public ItemSlotButton(ClientGame game, int whisperId, CharacterClass characterClass, Skin skin, ChatPanel2 chatPanel) {
        super(game, ChatChannel.WHISPER_CHAT, skin, chatPanel);
        // The whisper id is kept as `slot` so callers can read it through the getter; the listener
        // below uses the constructor argument directly.
        slot = whisperId;

        // add highlight
        highlight = new TintedSpriteWidget(game);

        Color baseColor = ColorPalette.getNamedColor(characterClass.displayName);
        // A copy is needed because setting alpha on `baseColor` itself would also change the
        // pressed and checked colours that share it.
        Color fadedColor = new Color(baseColor);
        fadedColor.a = 0.5f;

        setPressedColor(baseColor);
        setNormalAndBackgroundColors(ColorPalette.getNamedColor("faded"), fadedColor);
        setCheckedStateColors(Color.WHITE, baseColor, baseColor);

        // on click, remove button from channel list
        addListener(new ChangeListener() {
            // Runs on scene2d change events such as a click. The button is removed from the panel
            // first, then its own state is reset.
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // remove button from channel list
                chatPanel.removeWhisperButton(whisperId);

                // reset button
                reset();
            }
        });

        // init display
        game.navigateTo(game.getService(GetAppearanceCallback.class).setCreatureId(whisperId));
    }

    @Override
    public void drawBadge(Batch batch, float parentAlpha) {
        // Layout runs before every badge draw so the highlight has the button's current bounds
        // when painted.
        layout();

        // draw highlight beneath badge
        highlight.draw(batch, parentAlpha);

        // Drawing the badge after the highlight keeps the badge on top.
        super.drawBadge(batch, parentAlpha);
    }

    @Override
    public void layout() {
        // A change of position or size triggers an update. The size is copied together with the
        // position.
        if (getX() == highlight.getX() && getY() == highlight.getY()
                && getWidth() == highlight.getWidth() && getHeight() == highlight.getHeight()) {
            // no need to update
            return;
        }

        // Both position and size are written together, so on the next call the check above finds
        // the highlight matching and returns early.
        highlight.setPosition(getX(), getY());
        highlight.setSize(getWidth(), getHeight());
    }

    public void applyStyle(TextLabel label) {
        // The four ints and four colours are passed as parallel arrays in the same order. The
        // background and border colours are parsed from the label's strings through
        // `ColorPalette.parseColor`.
        highlight.setRegions(
                new int[] {
                        label.padding,
                        label.key,
                        label.width,
                        label.height
                },
                new Color[]{
                        Color.WHITE,
                        ColorPalette.parseColor(label.backgroundColor),
                        Color.WHITE,
                        ColorPalette.parseColor(label.borderColor)
                }
        );
    }

}
