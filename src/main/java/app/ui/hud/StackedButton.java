/*
 * A combat button tied to the REGEN_DISABLED condition, shown only while the session's target
 * stands on a tile that is not non-PvP. act re-checks visibility about every 0.1 seconds of frame
 * time and skips the parent's act while the button is hidden. Each real change of visibility fires
 * a ToggleEvent.
 */
package app.ui.hud;

import app.item.type.PlayerCondition;

import app.ui.combat.CombatButton;

import app.ClientGame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import allabex.ComponentMapperRegistry;

import events.ToggleEvent;

import app.grid.TilePosition;

import game.map.Tile;

import game.ui.tooltip.TextTooltip;

public class StackedButton extends CombatButton {

    private final ClientGame game;
    private final ComponentMapperRegistry components;
    /**
     * Seconds since the last refreshVisibility; it is reset there, so every early return also
     * restarts the 0.1 s wait.
     */
    private float elapsed;

    private TextTooltip tooltip;

    public StackedButton(ClientGame game, Skin skin) {
        super(skin, "stacked", PlayerCondition.REGEN_DISABLED, game);
        this.game = game;
        this.components = game.getMappers();
        elapsed = 0;

        setBackgroundColor(Color.CYAN);

        // Goes through the override below, which needs game (already assigned above) to fire the
        // event.
        setVisible(false);

        // The hover tooltip is only attached on desktop.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            I18NBundle i18n = game.getAssetManager().get("i18n/bundle");
            tooltip = new TextTooltip(i18n.get("stacked_description"), skin, game);
            addListener(tooltip);
        }
    }

    public void refreshVisibility() {
        elapsed = 0;
        // If the player, target, tile position or tile is missing, visibility is left as it was.
        if(game.getGameSession().getPlayerEntity()==null) {
            return;
        }
        Entity entity = game.getGameSession().getTargetEntity();
        if(entity==null) {
            return;
        }
        TilePosition tp = components.tilePositionMapper.get(entity);
        if(tp==null) {
            return;
        }

        // Check active tile for combat rules
        Tile t = game.getGameSession().getMapManager().getTile(tp.tileX, tp.tileY);
        if(t==null) {
            return;
        }
        setVisible(
                !t.isNonPvp()
        );
    }

    @Override
    public void act(float delta) {
        // Uses the frame delta from Gdx rather than the delta argument.
        elapsed += Gdx.graphics.getDeltaTime();
        if(elapsed >= 0.1) {
            refreshVisibility();
        }

        if(!isVisible()) {
            return;
        }

        // A hidden button skips the parent's per-frame act.
        super.act(delta);
    }

    @Override
    public void setVisible(boolean visible) {
        // Equal values return early, so listeners only hear real changes.
        if(visible==this.isVisible()) {
            return;
        }
        super.setVisible(visible);
        game.getEventManager().obtain(ToggleEvent.class).fire();
    }
}
