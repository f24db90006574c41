package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.grid.HealthComponent;
import app.movement.BuffSystem;
import com.badlogic.ashley.core.Entity;
import app.ClientGame;
import events.ManaEvent;
import game.pool.PooledRef;
import network.spell.ActivateSpellCallback;
import network.spell.ActivateSpellResponse;

/** Activate a spell with configured effect on the character */
public class ActivateSpellHandler extends ApiMethodImpl<ActivateSpellCallback, ActivateSpellResponse> {

	public ActivateSpellHandler(ClientGame context) {
		super(context);		
	}
	
	/**
	 * On success, updates the player's timed effect from the response, posts it and applies the
	 * spell's effect; the spell id is posted in every case
	 */
	@Override
	public void doExecute(ActivateSpellCallback request, ActivateSpellResponse responseData, ClientGame context, ServerConnection serverConnection){
		
		// Only a successful response touches the player's state; a failed one falls through to
		// posting the spell id.
		if (responseData.isSuccessful()){

			Entity player = context.getGameSession().getPlayerEntity();
			
			// Returning here also skips posting the spell id at the end of the method.
			if(player == null) {
				return;
			}
			
			HealthComponent effect = context.getMappers().timedEffectMapper.get(player);
			// Set before the event is posted, so the event is built from the updated component.
			effect.durationTicks = responseData.getCurrentMana();
			
			context.getEventManager().obtain(ManaEvent.class).with(effect).fire();
			context.getGameSession().getSystem(BuffSystem.class).applyEffect(request.getSpellType());

		}
		
		// Runs for both successful and failed responses.
		context.getEventManager().obtain(PooledRef.class).setRef(request.getSpellType()).fire();
	}
}
