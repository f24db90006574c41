/*
 * Removes stacks of an item from the player's inventory view when the server reports a removal. It
 * copies the item id and the stack count into one reused item object, then passes that object and
 * the current capacity to the in-game screen.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerItemRemovedCommand;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class ItemRemovedCommandHandler extends ClientSideActionHandler<PlayerItemRemovedCommand> {

    /**
     * One object is shared by every call and overwritten each time, so it holds only the latest
     * removal. Anything that keeps a reference to it will see later values.
     */
    private final ItemDTO itemDTO = new ItemDTO();

    public ItemRemovedCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PlayerItemRemovedCommand action, MirageGame game, Connection connection) {
        itemDTO.setItemId(action.getItemId());
        itemDTO.setStacks(action.getStacksToRemove());
        game.getIngameScreen().removeItemsFromInventory(action.getCurrentCapacity(), itemDTO);
    }
}
