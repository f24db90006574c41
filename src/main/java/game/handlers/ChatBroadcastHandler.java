/*
 * Handles an item-given command. The received item is added to the sidebar's item list with the
 * new current and maximum capacity, and, when the command asks for it, a grey line naming the item
 * is posted to the map chat channel.
 */
package game.handlers;

import java.util.ArrayList;

import app.api.impl.AbstractApiCall;
import app.input.base.GameScreen;
import app.item.type.ChatChannel;
import app.chat.ChatPanel2;
import commands.PlayerGivenItemCommand;
import app.ClientGame;
import app.dto.BaseStats;
import actions.dispatch.ServerConnection;
import app.combat2.SidebarPanel;

public class ChatBroadcastHandler extends AbstractApiCall<PlayerGivenItemCommand> {

    public ChatBroadcastHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerGivenItemCommand command, ClientGame game, ServerConnection connection) {
        // updateItems takes a list, so the single item is wrapped in a one-element list.
        ArrayList<BaseStats> itemList = new ArrayList<>();
        itemList.add(command.getItemDTO());
        GameScreen screen = game.getGameScreen();
        screen.getTable(SidebarPanel.class).updateItems(itemList, command.getCurrentCapacity(), command.getMaxCapacity());
        if (command.isNotifyChat()) {
            ChatPanel2 chat = screen.getTable(ChatPanel2.class);
            ChatChannel target = ChatChannel.MAP;
            chat.sendColoredMessage(target, "Received " + command.getItemDTO().getName() + "!", "#bfbfbf");
        }
    }
}
