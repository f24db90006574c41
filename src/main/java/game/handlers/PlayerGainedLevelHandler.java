/*
 * Applies a level or skill advancement from the server to the local player. The gain type decides
 * which stats are copied from the command into the player's stats component, and which label and
 * colour are used. A full level gain also overwrites the player's timed effect component from the
 * command's vitals and refreshes movement latency, capacity, HUD events, the sidebar and the
 * stored player level. Every case ends with floating level-up text over the player and a matching
 * message in the map chat channel.
 */
package game.handlers;

import app.ClientGame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import app.api.impl.AbstractApiCall;
import app.input.base.GameScreen;
import app.chat.ChatPanel2;
import client.visuals.DepartureEffects;
import client.visuals.ColorPalette;
import commands.PlayerGainedLevelCommand;
import allabex.ComponentMapperRegistry;
import app.item.type.CharacterClass;
import app.item.type.ChatChannel;
import app.item.type.FloatingTextType;
import events.ManaEvent;
import events.ProgressUpdateEvent;
import game.camera.OverlaySystem;
import actions.dispatch.ServerConnection;
import app.grid.StatsComponent2;
import app.grid.HealthComponent;
import app.combat2.SidebarPanel;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class PlayerGainedLevelHandler extends AbstractApiCall<PlayerGainedLevelCommand> {
    public PlayerGainedLevelHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerGainedLevelCommand e, ClientGame game, ServerConnection connection) {
        Entity entity = game.getGameSession().getPlayerEntity();
        if (entity == null) {
            log.error("Tried to show a level gain but the player was null for some reason?");
            return;
        }
        ComponentMapperRegistry mappers = game.getMappers();
        // The component is changed in place through this reference, so the events fired later see
        // the updated values.
        StatsComponent2 stats = mappers.statsComponent2Mapper.get(entity);
        String s;
        Color color;
        // Only LEVEL changes more than stats. The skill cases copy just the skill and its bonus,
        // and the default case leaves stats alone with an empty label and white.
        switch (e.getLevelGainType()) {
            case LEVEL:
                //Congrats, new level!
                s = "Level " + e.getStatsComponent().level;
                color = Color.YELLOW;
                // The values are copied from the server's stats component rather than incremented,
                // so afterwards the local stats equal the server's.
                stats.experience = e.getStatsComponent().experience;
                stats.level = e.getStatsComponent().level;
                stats.mana = e.getStatsComponent().mana;
                stats.strength = e.getStatsComponent().strength;
                //Current values are reset to the new maximums
                HealthComponent effect = mappers.timedEffectMapper.get(entity);
                // The incoming vitals overwrite the timed effect component field by field, and the
                // capacity update and mana event below both read this component after the
                // overwrite.
                effect.targetId = e.getVitalsComponent().targetId;
                effect.sourceId = e.getVitalsComponent().targetId;
                effect.intervalTicks = e.getVitalsComponent().intervalTicks;
                effect.durationTicks = e.getVitalsComponent().intervalTicks;
                //Also update the latency
                mappers.movementMapper.get(entity).setLatencyFromCount(stats.level);
                //Update capacity
                DepartureEffects.setCapacity(entity, effect.targetId, game);
                //Update the hud and progress bar
                GameScreen gameScreen = game.getGameScreen();
                // These events fire only after the stats and the effect component are updated, so
                // the HUD receives the new level's values.
                game.getEventManager().obtain(ProgressUpdateEvent.class)
                        .with(mappers.statsComponent2Mapper.get(entity)).fire();
                game.getEventManager().obtain(ManaEvent.class)
                        .with(effect).fire();
                gameScreen.getTable(SidebarPanel.class)
                        .getSlotList().updateProgress(-1f, stats.getCapacity());
                // The player data keeps its own copy of the level, separate from the entity's
                // stats component, and it is set here only on a full level gain.
                game.getPlayerData().setLevel(stats.level);
                break;
            // A skill gain labels the skill with its new value, for example "Melee 12", and
            // colours it with the palette colour of the matching character class.
            case MELEE:
                s = "Melee " + e.getStatsComponent().melee;
                color = ColorPalette.getEnumColor(CharacterClass.KNIGHT);
                stats.melee = e.getStatsComponent().melee;
                stats.meleeBonus = e.getStatsComponent().meleeBonus;
                break;
            case DISTANCE:
                s = "Distance " + e.getStatsComponent().distance;
                color = ColorPalette.getEnumColor(CharacterClass.RANGER);
                stats.distance = e.getStatsComponent().distance;
                stats.distanceBonus = e.getStatsComponent().distanceBonus;
                break;
            case DEFENCE:
                s = "Defence " + e.getStatsComponent().defence;
                color = Color.WHITE;
                stats.defence = e.getStatsComponent().defence;
                stats.defenceBonus = e.getStatsComponent().defenceBonus;
                break;
            case MAGIC:
                s = "Magic " + e.getStatsComponent().magic;
                color = ColorPalette.getEnumColor(CharacterClass.MAGE);
                stats.magic = e.getStatsComponent().magic;
                stats.magicBonus = e.getStatsComponent().magicBonus;
                break;
            // With an unknown type the empty label still reaches the floating text and chat below,
            // which gives the message "You have advanced to !".
            default:
                s = "";
                color = Color.WHITE;
        }
        //The player gained a level, show it off!!!
        game.getGameSession().getSystem(OverlaySystem.class)
                .createHealthBar(entity, s, color, true, FloatingTextType.LEVEL_UP, game.getAssetManager().getSkin());
        // The same label is echoed in fixed grey, for example "You have advanced to Level 5!"
        // after a level gain.
        game.getGameScreen().getTable(ChatPanel2.class).sendColoredMessage(ChatChannel.MAP,
                "You have advanced to " + s + "!", "#bfbfbf");
    }
}
