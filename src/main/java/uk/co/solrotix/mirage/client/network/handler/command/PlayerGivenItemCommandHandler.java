/*
 * Adds an item given by the server to the player's inventory view and, if the command asks, posts
 * a map chat line naming the item. The single item is wrapped in a list because the screen's add
 * method takes a list, together with the current and maximum capacity.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerGivenItemCommand;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;

public class PlayerGivenItemCommandHandler extends ClientSideActionHandler<PlayerGivenItemCommand> {

    public PlayerGivenItemCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PlayerGivenItemCommand action, MirageGame game, Connection connection) {
        // A new list is built on each call, so the screen receives a fresh list every time.
        ArrayList<ItemDTO> itemDTOs = new ArrayList<>();
        itemDTOs.add(action.getItemDTO());

        IngameScreen ingameScreen = game.getIngameScreen();

        ingameScreen.addItemsToInventory(itemDTOs, action.getCurrentCapacity(), action.getMaxCapacity());

        if (action.isNotifyChat()) {
            // The name comes from the item's definition, so an item named Torch gives "Received
            // Torch!". It is posted as a moderator notification.
            ingameScreen.getChatGameTable().addNotification(ChatChannel.MAP, "Received " + action.getItemDTO().getItemDefinitionDTO().getName() + "!", ChatMessageType.MODERATOR_NOTIFICATION);
        }
    }
}
