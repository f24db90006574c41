/*
 * Spreads a creature's appearance received from the server. A PlayerAppearanceUIEvent is fired
 * with it, and each whisper channel button in the chat table whose creature id matches the
 * requested one reloads from the same appearance. No success flag is checked.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.gdx.utils.Array;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ChatChannelThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.WhisperChannelThumbButton;
import uk.co.solrotix.mirage.client.ui.event.impl.appearance.PlayerAppearanceUIEvent;
import uk.co.solrotix.mirage.shared.network.action.callback.getappearance.GetAppearanceCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getappearance.GetAppearanceResponse;

public class GetAppearanceResponseHandler extends ClientSideRespondingActionHandler<GetAppearanceCallback, GetAppearanceResponse> {

   public GetAppearanceResponseHandler(MirageGame mirageGame) {
      super(mirageGame);
   }

   @Override
   public void handleResponse(final GetAppearanceCallback methodContext, final GetAppearanceResponse response, final MirageGame mirageGame, Connection connection) {
      //raise event
      mirageGame.getUiEventService().getInstance(PlayerAppearanceUIEvent.class).build(response.getCreatureAppearanceComponent()).fire();

      //update any whisper channel buttons
      Array buttons = mirageGame.getIngameScreen().getChatGameTable().getChatChannelButtonGroup().getButtons();
      ChatChannelThumbButton button;
      // The group's buttons come back as a raw libGDX Array, so each element is cast; every button
      // in the group must be a ChatChannelThumbButton or the cast throws.
      for(int i = 0; i < buttons.size; i++) {
         button = (ChatChannelThumbButton) buttons.get(i);
         if(button instanceof WhisperChannelThumbButton) {
            // The id compared is the one from the request callback; the loop does not stop at the
            // first match, so each button for this creature is reloaded.
            if(((WhisperChannelThumbButton) button).getCreatureId() == methodContext.getCreatureId()) {
                ((WhisperChannelThumbButton) button).load(mirageGame, response.getCreatureAppearanceComponent());
            }
         }
      }
   }

}
