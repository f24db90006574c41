/*
 * Applies a creature appearance from a GetAppearanceResponse. It first fires a ContextPoolable
 * event with the appearance component. It then restyles every ItemSlotButton in the ChatPanel2
 * button list whose slot equals the callback's creature id.
 */
package game.action;

import qILKD7gJu4Ch9x5ebJgCYoQC0b.GetAppearanceCallback;
import qILKD7gJu4Ch9x5ebJgCYoQC0b.GetAppearanceResponse;

import com.badlogic.gdx.utils.Array;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.chat.ChatPanel2;
import app.ClientGame;
import app.ui.hud.ItemSlotButton;
import contextpool.ContextPoolable;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.UnreadThumbButton;

public class PartyInviteUpdateHandler extends
		ApiMethodImpl<GetAppearanceCallback, GetAppearanceResponse> {

	public PartyInviteUpdateHandler(ClientGame game) {
		super(game);
	}

	@Override
	public void doExecute(GetAppearanceCallback message,
			GetAppearanceResponse response, ClientGame mirage,
			ServerConnection dispatch) {
		mirage.getEventManager().obtain(ContextPoolable.class)
				.withContext(response.getCreatureAppearanceComponent()).fire();
		Array<UnreadThumbButton> buttons = mirage.getGameScreen()
				.getTable(ChatPanel2.class).getButtons().getItems();
		for (int x = 0; x < buttons.size; x++) {
			UnreadThumbButton temp = buttons.get(x);
			// Items that are not ItemSlotButton have no slot to compare, so they are passed over.
			if (temp instanceof ItemSlotButton) {
				ItemSlotButton sslot = (ItemSlotButton) temp;
				// The loop does not break on a match, so every button with a matching slot is
				// restyled, not just the first one.
				if (sslot.getSlot() == message.getCreatureId()) {
					sslot.applyStyle(response.getCreatureAppearanceComponent());
				}
			}
		}
	}
}
