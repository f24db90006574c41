/*
 * Applies a level or skill gain sent by the server to the local player entity, then announces it.
 * The gain type decides which stats are copied from the command's stats component into the
 * player's own component. A full level also refreshes vitals, movement data, health, the
 * experience display, mana, capacity and the stored player level. Every case then shows rising
 * text over the player through the HUD render system and posts a matching line to the map chat
 * channel.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerManaChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerGainedLevelCommand;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class LevelGainedCommandHandler extends ClientSideActionHandler<PlayerGainedLevelCommand> {

    private static final Logger log = LoggerFactory.getLogger(LevelGainedCommandHandler.class);

    public LevelGainedCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PlayerGainedLevelCommand action, MirageGame game, Connection connection) {

        Entity playerEntity = game.getIngameEngine().getPlayerEntity();

        if (playerEntity == null) {
            // With no player entity there is nothing to update or draw text over, so the command
            // is dropped after logging.
            log.error("Tried to show a level gain but the player was null for some reason?");
            return;
        }

        ComponentRetriever r = game.getComponentRetriever();

        String risingText;
        Color color;

        // This is the player's live component. Each case writes into it field by field, so any
        // field a case does not copy keeps its local value.
        StatsComponent statsComponent = r.STATS.get(playerEntity);

        // Each case builds the rising text from the skill name and its new value and picks a
        // colour. For example, a MELEE gain to 12 gives "Melee 12" in the knight vocation colour.
        switch (action.getLevelGainType()) {
            case LEVEL:
                risingText = "Level " + action.getStatsComponent().level;
                color = Color.YELLOW;
                // A level gain copies only experience, level, stamina and spirit, and leaves the
                // skill values and their experience as they were.
                statsComponent.experience = action.getStatsComponent().experience;
                statsComponent.level = action.getStatsComponent().level;
                statsComponent.stamina = action.getStatsComponent().stamina;
                statsComponent.spirit = action.getStatsComponent().spirit;
                VitalsComponent vitalsComponent = r.VITALS.get(playerEntity);
                vitalsComponent.maxHealth = action.getVitalsComponent().maxHealth;
                // Current health and mana are set to the new maxima, so a level gain leaves the
                // player full. For example, a new maximum of 150 health gives 150 of 150.
                vitalsComponent.currentHealth = action.getVitalsComponent().maxHealth;
                vitalsComponent.maxMana = action.getVitalsComponent().maxMana;
                vitalsComponent.currentMana = action.getVitalsComponent().maxMana;
                // This receives the level that was just copied, so it must run after the level is
                // assigned above.
                r.GRID_MOVEMENT.get(playerEntity).load(statsComponent.level);
                // Health is set through the shared creature helper with the new maximum, which
                // matches the current health written above.
                CreatureUtils.setHealth(playerEntity, vitalsComponent.maxHealth, game);

                IngameScreen ingameScreen = game.getIngameScreen();
                ingameScreen.setPlayerExperience(statsComponent);
                game.getUiEventService().getInstance(PlayerManaChangedUIEvent.class).build(vitalsComponent).fire();
                // Capacity is read from the player's stats component after the copy above.
                ingameScreen.getAndroidCharacterTable().getInventoryTable().setCapacity(-1, statsComponent.getCapacity());
                game.getPlayerData().setLevel(statsComponent.level);
                break;
            case MELEE:
                risingText = "Melee " + action.getStatsComponent().melee;
                color = Vocation.KNIGHT.color;
                statsComponent.melee = action.getStatsComponent().melee;
                statsComponent.meleeExp = action.getStatsComponent().meleeExp;
                break;
            case DISTANCE:
                risingText = "Distance " + action.getStatsComponent().distance;
                color = Vocation.RANGER.color;
                statsComponent.distance = action.getStatsComponent().distance;
                statsComponent.distanceExp = action.getStatsComponent().distanceExp;
                break;
            case DEFENCE:
                risingText = "Defence " + action.getStatsComponent().defence;
                color = Color.WHITE;
                statsComponent.defence = action.getStatsComponent().defence;
                statsComponent.defenceExp = action.getStatsComponent().defenceExp;
                break;
            case MAGIC:
                risingText = "Magic " + action.getStatsComponent().magic;
                color = Vocation.MAGE.color;
                statsComponent.magic = action.getStatsComponent().magic;
                statsComponent.magicExp = action.getStatsComponent().magicExp;
                break;
            // An unlisted gain type updates no stats but still reaches the HUD and chat with empty
            // text, which yields the message "You have advanced to !".
            default:
                color = Color.WHITE;
                risingText = "";
                break;
        }

        // This and the chat line run for every case, using the text and colour the switch set.
        game.getIngameEngine().getSystem(HudRenderSystem.class).addRisingText(playerEntity, risingText, color, true, game.getAssetController().getSkin());
        game.getIngameScreen().getChatGameTable().addNotification(ChatChannel.MAP, "You have advanced to " + risingText + "!", ChatMessageType.INFO_NOTIFICATION);
    }

}
