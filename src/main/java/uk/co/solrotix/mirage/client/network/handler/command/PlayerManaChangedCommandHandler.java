/*
 * Applies a server mana update to the local player's vitals component. It then fires a UI event
 * built from that component so mana displays refresh. If there is no player entity, the update is
 * logged and dropped.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerManaChangedUIEvent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerManaChangedCommand;

public class PlayerManaChangedCommandHandler extends ClientSideActionHandler<PlayerManaChangedCommand> {
	private static final Logger log = LoggerFactory.getLogger(PlayerManaChangedCommandHandler.class);

	public PlayerManaChangedCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final PlayerManaChangedCommand action, final MirageGame game, final Connection connection) {
		final Entity player = game.getIngameEngine().getPlayerEntity();

		// Without this check the component lookup below would be handed a null entity.
		if (player == null) {
			log.error("Tried to set the player's mana but the player was null for some reason?");
			return;
		}

		VitalsComponent vitals = game.getComponentRetriever().VITALS.get(player);
		vitals.currentMana = action.getCurrentMana();
		// The event fires only after currentMana is written, so whatever it is built from the
		// vitals component sees the new value.
		game.getUiEventService().getInstance(PlayerManaChangedUIEvent.class).build(vitals).fire();
	}
}
