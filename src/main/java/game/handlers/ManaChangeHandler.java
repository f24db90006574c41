/*
 * Applies a mana change from the server to the player entity and tells listeners about it. It
 * takes the player from the game session, writes the value into the component found through
 * timedEffectMapper, then obtains a ManaEvent that carries that same component and fires it.
 */
package game.handlers;

import app.ClientGame;
import app.api.impl.AbstractApiCall;
import app.grid.HealthComponent;
import actions.dispatch.ServerConnection;
import commands.PlayerManaChangedCommand;
import events.ManaEvent;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ManaChangeHandler extends AbstractApiCall<PlayerManaChangedCommand> {

    public ManaChangeHandler(ClientGame context) {
        super(context);
    }

    /**
     * durationTicks holds the current mana. The event fires after the component is written.
     */
    @Override
    public void execute(PlayerManaChangedCommand command, ClientGame context, ServerConnection connection) {
        Entity player = context.getGameSession().getPlayerEntity();
        // A command that arrives while there is no player entity is logged and dropped, and no
        // event fires.
        if (player == null) {
            log.error("Tried to set the player's mana but the player was null for some reason?");
            return;
        }
        HealthComponent vitals = context.getMappers().timedEffectMapper.get(player);
        vitals.durationTicks = command.getCurrentMana();
        context.getEventManager().obtain(ManaEvent.class).with(vitals).fire();
    }
}
