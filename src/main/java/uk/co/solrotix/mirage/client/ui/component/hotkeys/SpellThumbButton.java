/*
 * A square button that holds a spell type and, on click, sends an activate-spell action once the
 * spell is set, off cooldown, affordable with the cached mana and allowed by the player's level.
 * Mana arrives through PlayerManaChangedUIEvent, which also recolours the button to full or faded.
 * SpellActivatedUIEvent clears the processing lock that a click sets. Each draw polls the spell's
 * cooldown in the shared CooldownSystem, switches colours when it starts or ends, and paints the
 * whole seconds left.
 */
package uk.co.solrotix.mirage.client.ui.component.hotkeys;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.engine.CooldownSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.item.SpellActivatedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerManaChangedUIEvent;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.activatespell.ActivateSpellCallback;
import uk.co.solrotix.mirage.shared.statics.SpellType;

public class SpellThumbButton extends ThumbButton {
    private final MirageGame mirageGame;
    private final Color hotkeyBackgroundColor;
    /**
     * Fetched once from the in-game engine, so the engine must exist before construction.
     */
    private final CooldownSystem cooldownSystem;

    private final BitmapFont font;
    private final GlyphLayout glyphLayout;

    /**
     * Half-alpha copy of the background, used when mana or level is too low.
     */
    private final Color noHotkeyColor;

    // data
    private float cooldownRemaining;
    private SpellType spellType;
    /**
     * Set when an action is sent and cleared by any SpellActivatedUIEvent.
     */
    private boolean isProcessing;

    /**
     * Cached from mana events and starting at 0, so until the first event arrives a spell with a
     * positive mana cost is refused.
     */
    private int playerMana;

    public SpellType getSpellType() {
        return spellType;
    }

    public SpellThumbButton(Skin skin, final MirageGame mirageGame, Color backgroundColor) {
        super(skin, "square");

        this.mirageGame = mirageGame;
        this.hotkeyBackgroundColor = backgroundColor;
        this.cooldownSystem = mirageGame.getIngameEngine().getSystem(CooldownSystem.class);
        this.cooldownRemaining = 0f;
        this.playerMana = 0;

        font = mirageGame.getAssetController().getMapTextFont();
        glyphLayout = new GlyphLayout();

        this.setPressedColor(Color.GREEN);

        noHotkeyColor = new Color(backgroundColor);
        noHotkeyColor.a = 0.5f;

        this.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // don't allow action if we're currently processing
                if (isProcessing) {
                    return;
                }

                // don't allow action if no spell set
                if (spellType == null) {
                    return;
                }

                // don't allow action if on cooldown
                if (cooldownSystem.getSpellCooldown(spellType) != 0) {
                    return;
                }

                // don't allow action if not enough mana
                if (playerMana < spellType.getManaCost()) {
                    return;
                }

                // don't allow action if player level too low
                if (spellType.getLevelRequired() > mirageGame.getComponentRetriever().STATS.get(mirageGame.getIngameEngine().getPlayerEntity()).level) {
                    return;
                }

                isProcessing = true;

                Connection connection = mirageGame.getConnection();
                connection.perform(connection.newAction(ActivateSpellCallback.class)
                        .build(spellType));
            }
        });

        registerUIEventHandlers();
    }

    private void registerUIEventHandlers() {
        UIEventService uiEventService = mirageGame.getUiEventService();

        // The lambda passes the button's own spellType field, not one from the event, so
        // handleSpellActivated always clears isProcessing and every spell button unlocks on any
        // activation.
        uiEventService.registerHandler(SpellActivatedUIEvent.class, (UIEventHandler<SpellActivatedUIEvent>) event ->
                handleSpellActivated(spellType));

        uiEventService.registerHandler(PlayerManaChangedUIEvent.class, (UIEventHandler<PlayerManaChangedUIEvent>) event ->
                setPlayerMana(event.getVitalsComponent().currentMana));
    }

    /**
     * If either value is null the lock is cleared early; otherwise it is cleared only when the two
     * spell types match.
     */
    private void handleSpellActivated(SpellType spellType) {
        if (spellType == null || this.spellType == null) {
            this.isProcessing = false;
            return;
        }

        if (this.spellType != spellType) {
            return;
        }

        this.isProcessing = false;
    }

    /**
     * Stores the mana even when the colours cannot yet be worked out, so later clicks and
     * recolours use it.
     */
    private void setPlayerMana(int mana) {
        this.playerMana = mana;

        // check spell isn't null
        if (spellType == null) {
            return;
        }

        // check player entity is not null i.e. not fully logged in yet
        Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();
        if (playerEntity == null) {
            return;
        }

        // check stats aren't null i.e. not fully logged in yet
        StatsComponent statsComponent = mirageGame.getComponentRetriever().STATS.get(playerEntity);
        if (statsComponent == null) {
            return;
        }

        boolean levelReqMet = spellType.getLevelRequired() <= statsComponent.level;

        // Example: 30 mana against a cost of 40 gives the faded colours, even if the level is high
        // enough.
        if (mana >= spellType.getManaCost() && levelReqMet) {
            // update colours
            this.setBackgroundColor(hotkeyBackgroundColor);
            this.setForegroundColor(Color.WHITE);
        } else {
            this.setBackgroundColor(noHotkeyColor);
            this.setForegroundColor(noHotkeyColor);
        }
    }

    /**
     * Colours are not recomputed here; they change at the next mana event or the next change in
     * the polled cooldown.
     */
    public void setSpellType(SpellType spellType, Skin skin) {
        this.spellType = spellType;

        if (spellType != null) {
            this.setStyle(new ThumbButtonStyle(style.background,
                    new TextureRegionDrawable(mirageGame.getAssetController().getSpellSprite(spellType)),
                    skin.getDrawable("square-button-selection")));
        }
    }

    /**
     * When the cooldown ends, setPlayerMana is replayed with the cached mana to restore the
     * affordable or faded colours.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // check if we're on cooldown
        if (spellType != null) {
            float cooldown = cooldownSystem.getSpellCooldown(spellType);

            if (this.cooldownRemaining != cooldown) {
                if (cooldown == 0f) {
                    // reset to applicable colours
                    setPlayerMana(playerMana);
                } else {
                    // set colours to the cooldown colour
                    this.setBackgroundColor(Colors.get("cooldown"));
                    this.setForegroundColor(Colors.get("cooldown"));
                }

                this.cooldownRemaining = cooldown;
            }
        }

        super.draw(batch, parentAlpha);

        float posX = this.getX();
        float posY = this.getY();
        float width = this.getWidth();
        float height = this.getHeight();

        // if on cooldown show remaining time on the button
        if (this.cooldownRemaining > 0f) {
            // Rounded up, so 4.1 seconds shows "5"; the font scale is saved and restored around
            // the temporary scale of 2.
            String cooldownRemainingText = String.valueOf((int) Math.ceil(this.cooldownRemaining));

            float scaleX = font.getScaleX();
            float scaleY = font.getScaleY();
            font.getData().setScale(2f, 2f);
            glyphLayout.setText(font, cooldownRemainingText);

            font.setColor(Color.WHITE);
            font.draw(batch, cooldownRemainingText,
                    posX + (width / 2) - (glyphLayout.width / 2) - 2f,
                    posY + (height / 2) + (glyphLayout.height / 2));
            font.getData().setScale(scaleX, scaleY);
        }
    }
}
