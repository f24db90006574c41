/*
 * Applies the result of a consumable-use request to the in-game screen. The inventory table is
 * told an item was consumed for every response. Only a successful response goes on to apply the
 * new inventory capacity with the consumed item and refresh the item summary.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.consumable.ActivateConsumableCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.consumable.ActivateConsumableResponse;

public class ActivateConsumableResponseHandler extends ClientSideRespondingActionHandler<ActivateConsumableCallback, ActivateConsumableResponse>
{

	public ActivateConsumableResponseHandler(MirageGame game)
	{
		super(game);
	}

	@Override
	public void handleResponse(final ActivateConsumableCallback callback, final ActivateConsumableResponse response, final MirageGame game, final Connection connection)
	{
		final IngameScreen ingameScreen = game.getIngameScreen();
        
        // Runs before the success check, so the inventory table is notified whether or not the
        // server accepted the use.
        ingameScreen.getAndroidCharacterTable().getInventoryTable().itemConsumed();
        
        if (!response.isSuccessful())
        {
        	return;
        }
        
        // Capacity is taken from the response, while the consumed item is taken from the callback.
        ingameScreen.consumeItem(response.getCurrentCapacity(), callback.getConsumableItemDTO());
        ingameScreen.getAndroidCharacterTable().getInventoryTable().getItemSummaryTable().refresh();
	}
}
