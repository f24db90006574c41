/*
 * Copies the player's current and max health and mana from the server into the player entity's
 * HealthComponent and updates capacity from current health. It then fires a ManaEvent carrying the
 * component so listeners see the new values.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.PlayerVitalsChagedCommand;
import allabex.ComponentMapperRegistry;
import app.grid.HealthComponent;
import client.visuals.DepartureEffects;
import events.ManaEvent;
import app.ClientGame;
import actions.dispatch.ServerConnection;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class VitalsUpdateSystem extends AbstractApiCall<PlayerVitalsChagedCommand> {

    public VitalsUpdateSystem(ClientGame client) {
        super(client);
    }

    @Override
    public void execute(PlayerVitalsChagedCommand command, ClientGame client, ServerConnection connector) {
        ComponentMapperRegistry mappers = client.getMappers();
        Entity playerEntity = client.getGameSession().getPlayerEntity();

        // Without a player entity the update is logged and dropped.
        if (playerEntity == null) {
            log.error("Tried to change the player's vitals but the player was null for some reason?");
            return;
        }

        // Field mapping as written: sourceId holds current health, targetId max health,
        // durationTicks current mana and intervalTicks max mana, and the entity must already carry
        // this component.
        HealthComponent vitalsComponent = mappers.timedEffectMapper.get(playerEntity);
        vitalsComponent.sourceId = command.getCurrentHealth();
        vitalsComponent.targetId = command.getMaxHealth();
        vitalsComponent.durationTicks = command.getCurrentMana();
        vitalsComponent.intervalTicks = command.getMaxMana();
        DepartureEffects.setCapacity(playerEntity, command.getCurrentHealth(), client);
        client.getEventManager().obtain(ManaEvent.class).with(vitalsComponent).fire();
    }

}
