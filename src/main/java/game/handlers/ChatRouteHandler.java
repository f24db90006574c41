/*
 * Routes a chat notification from the server. An event carrying the message and channel is fired
 * on every call, before anything is shown. The message then goes to the chat panel: whispers go
 * through the whisper path keyed by channel id, and every other channel goes through
 * sendColoredMessage with the command's colour.
 */
package game.handlers;

import lombok.extern.slf4j.Slf4j;

import app.api.impl.AbstractApiCall;
import app.input.base.GameScreen;
import app.item.type.ChatChannel;
import app.chat.ChatPanel2;
import commands.ChatNotificationCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;
import world.template.MapObjectTemplateDefinition;

@Slf4j
public class ChatRouteHandler extends AbstractApiCall<ChatNotificationCommand> {

    public ChatRouteHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(ChatNotificationCommand command, ClientGame game, ServerConnection connection) {
        GameScreen screen = game.getGameScreen();

        game.getEventManager().obtain(MapObjectTemplateDefinition.class).initialize(command.getMessage(), command.getChatChannel()).fire();
        // Whispers go to their own channel by id and return early, so they are never also posted
        // through sendColoredMessage.
        if (command.getChatChannel() == ChatChannel.WHISPER_CHAT) {
            game.getGameScreen().getTable(ChatPanel2.class)
                    .notifyWhisper(command.getWhisperChannelId(), command.getMessage(), command.getColourHex());
            return;
        }

        // Reached for every non-whisper channel; the command's channel and colour hex are passed
        // through unchanged.
        screen.getTable(ChatPanel2.class)
                .sendColoredMessage(command.getChatChannel(), command.getMessage(), command.getColourHex());
    }
}
