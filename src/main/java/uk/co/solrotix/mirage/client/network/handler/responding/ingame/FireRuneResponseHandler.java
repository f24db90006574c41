/*
 * On a successful fire-rune reply, consumes the rune item using the reply's capacity and starts
 * the cooldown for the rune's spell type in the in-game engine's CooldownSystem. A
 * RuneFiredUIEvent with the hotkey, item and capacity fires whatever the outcome.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.engine.CooldownSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.item.RuneFiredUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.firerune.FireRuneCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.firerune.FireRuneResponse;
import uk.co.solrotix.mirage.shared.network.dto.domain.RuneDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.SpellType;

public class FireRuneResponseHandler extends ClientSideRespondingActionHandler<FireRuneCallback, FireRuneResponse> {

   public FireRuneResponseHandler(MirageGame mirageGame) {
      super(mirageGame);
   }

   @Override
   public void handleResponse(FireRuneCallback action, FireRuneResponse response, MirageGame mirageGame, Connection connection) {
      if(response.isSuccessful()) {
         IngameScreen ingameScreen = mirageGame.getIngameScreen();

         //consume one
         ingameScreen.consumeItem(response.getCurrentCapacity(), action.getItemDTO());

        //trigger cd
         SpellType spellType = ((RuneDefinitionDTO)action.getItemDTO().getItemDefinitionDTO()).getSpellType();
         // The cast above requires the item's definition to be a RuneDefinitionDTO. Any other
         // definition throws ClassCastException after the item has already been consumed, so no
         // cooldown starts.
         mirageGame.getIngameEngine().getSystem(CooldownSystem.class).triggerRuneCooldown(spellType);
      }

      //raise event
      mirageGame.getUiEventService().getInstance(RuneFiredUIEvent.class).build(action.getHotkey(), action.getItemDTO(), response.getCurrentCapacity(), false).fire();
   }

}
