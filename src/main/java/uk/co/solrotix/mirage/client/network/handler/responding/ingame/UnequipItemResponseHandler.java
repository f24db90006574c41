/*
 * Finishes an unequip request on the client. On success, the item sent in the request is marked as
 * being in the inventory and appended to the Android inventory table. In either outcome, an
 * ItemUnequippedUIEvent is fired carrying that item and the success flag.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import java.util.Collections;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.item.ItemUnequippedUIEvent;
import uk.co.solrotix.mirage.shared.network.action.callback.unequipitem.UnequipItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.unequipitem.UnequipItemResponse;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;

public class UnequipItemResponseHandler extends ClientSideRespondingActionHandler<UnequipItemCallback, UnequipItemResponse> {

    public UnequipItemResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(UnequipItemCallback base, UnequipItemResponse response, MirageGame game, Connection connection) {
        ItemDTO itemDTO = base.getItemDTOToUnequip();

        if (response.isSuccessful()) {
            // The location is stored as the enum's ordinal, so this client-side copy reports
            // INVENTORY before it is appended. The two -1 arguments are passed to append as they
            // stand.
            itemDTO.setItemLocation(ItemLocation.INVENTORY.ordinal());
            game.getIngameScreen().getAndroidCharacterTable().getInventoryTable().append(Collections.singletonList(itemDTO), -1, -1);
        }

        // The event fires on failure too, with the success flag set to false. Both outcomes pass
        // the same ItemDTO instance taken from the callback.
        game.getUiEventService().getInstance(ItemUnequippedUIEvent.class).build(itemDTO, response.isSuccessful()).fire();
    }

}
