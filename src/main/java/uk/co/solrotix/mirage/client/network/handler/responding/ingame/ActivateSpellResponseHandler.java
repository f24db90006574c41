/*
 * Applies the server's answer to a spell cast. A successful cast copies the server's mana value
 * into the player entity's VitalsComponent, fires a mana-changed UI event built from that
 * component, and starts the spell's cooldown in the CooldownSystem. After that, a
 * SpellActivatedUIEvent for the callback's spell type is fired for both success and failure.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.engine.CooldownSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.item.SpellActivatedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerManaChangedUIEvent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.activatespell.ActivateSpellCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.activatespell.ActivateSpellResponse;

public class ActivateSpellResponseHandler extends ClientSideRespondingActionHandler<ActivateSpellCallback, ActivateSpellResponse>
{

	public ActivateSpellResponseHandler(final MirageGame game)
	{
		super(game);
	}

	@Override
	public void handleResponse(final ActivateSpellCallback callback, final ActivateSpellResponse response, final MirageGame game, final Connection connection)
	{
		if (response.isSuccessful())
		{
			final Entity playerEntity = game.getIngameEngine().getPlayerEntity();
			
			// With no player entity the method returns here, so the mana update, the cooldown and
			// the SpellActivatedUIEvent further down are all skipped.
			if (playerEntity == null)
			{
				return;
			}
			
			final VitalsComponent vitalsComponent = game.getComponentRetriever().VITALS.get(playerEntity);
			// Mana is written before the UI event is built because the event is built from this
			// same component.
			vitalsComponent.currentMana = response.getCurrentMana();
			
			// update UI
			game.getUiEventService().getInstance(PlayerManaChangedUIEvent.class)
			.build(vitalsComponent)
			.fire();
			
			// update systems
			game.getIngameEngine().getSystem(CooldownSystem.class).triggerSpellCooldown(callback.getSpellType());
		}
		
		// update the UI regardless
		game.getUiEventService().getInstance(SpellActivatedUIEvent.class)
		.build(callback.getSpellType())
		.fire();
	}
}
