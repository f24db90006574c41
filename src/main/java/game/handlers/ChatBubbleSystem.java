/*
 * Processes received creature chat messages. Unless the sender is on the ignore list, execute
 * fires a MapObjectTemplate event, writes the text into the chat panel (whispers through
 * receiveMessage with the whisper channel and sender details, other channels through
 * addChatMessage), and for map, say and whisper messages calls showBubble. showBubble resolves the
 * speaking creature and, if the MAP chat tab knows its name, asks the OverlaySystem for a timed,
 * channel-colored label for it.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import lombok.extern.slf4j.Slf4j;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.chat.ChatLogTable;
import app.chat.ChatPanel2;
import app.chat.PlayerNameTag;
import app.input.base.GameScreen;
import app.item.type.ChatChannel;
import client.visuals.ColorPalette;
import commands.CreatureChatMessageCommand;
import app.ClientGame;
import game.camera.OverlaySystem;
import world.template.MapObjectTemplate;

/**
 * Handler for receiving messages from other players on certain chat channels
 */
@Slf4j
public class ChatBubbleSystem extends AbstractApiCall<CreatureChatMessageCommand> {

    public ChatBubbleSystem(ClientGame client) {
        super(client);
    }

    private void showBubble(CreatureChatMessageCommand chatMessageCommand, GameScreen gameScreen) {
        // A creature id not found in the world entity manager gets no bubble; its text has already
        // reached the chat panel in execute.
        Entity player = client.getGameSession().getWorldEntityManager().getCreature(chatMessageCommand.getCreatureId());

        if (player == null)
            return;

        // no bubble for the local player's own "say" messages
        if (chatMessageCommand.getChatChannel() == ChatChannel.SAY &&
            player.equals(client.getGameSession().getPlayerEntity()))
            return;

        // The name is looked up in the MAP channel tabs whatever the message channel; it is never
        // displayed and only decides whether a bubble appears.
        ChatLogTable chatPanel = gameScreen.getTable(ChatPanel2.class).getChannel(ChatChannel.MAP);
        String name = null;

        if (chatPanel != null) {
            PlayerNameTag nameTag = chatPanel.getChannelTabs().getPlayer(chatMessageCommand.getCreatureId());
            name = (nameTag != null) ? nameTag.getPlayerName() : null;
        }

        if (name != null) {

            String msg = chatMessageCommand.getMessage().trim();
            // Base delay is 5; each trimmed character past 50 adds 0.05, so a 110-character
            // message gives 5 + 0.05 × 60 = 8.
            float delay = 5;

            // longer messages stay visible longer
            if (msg.length() > 50) {
                delay += 0.05 * (msg.length()-50);
            }

            Color color;

            // Each bubble channel gets its own fixed color; any other channel returns without a
            // label.
            switch (chatMessageCommand.getChatChannel()) {
                case SAY:
                    color = ColorPalette.parseColor("#33dfff");
                    break;
                case WHISPER_CHAT:
                    color = ColorPalette.parseColor("#ffdc00");
                    break;
                case MAP:
                    color = ColorPalette.parseColor("#fffce8");
                    break;
                default:
                    return;
            }

            OverlaySystem overlaySystem = client.getGameSession().getSystem(OverlaySystem.class);

            // The label is attached to the speaker's entity and uses the skin from the client's
            // asset manager; the remaining flags are passed as fixed values.
            overlaySystem.createLabelEntity(player, true, msg, color, false, delay, client.getAssetManager().getSkin());
        }
    }

    @Override
    public void execute(CreatureChatMessageCommand chatMessageCommand, ClientGame client, ServerConnection connection) {
        // Ignored senders are dropped entirely: no event, chat line or bubble.
        if (!client.getSettings().isIgnoredPlayer(chatMessageCommand.getCreatureId())) {

            client.getEventManager().obtain(MapObjectTemplate.class)
                    .initialize(chatMessageCommand.getCreatureId(), chatMessageCommand.getLevel(), chatMessageCommand.getMessage(), chatMessageCommand.getChatChannel())
                    .fire();

            GameScreen gameScreen = client.getGameScreen();

            if (chatMessageCommand.getChatChannel() == ChatChannel.WHISPER_CHAT) {
                gameScreen.getTable(ChatPanel2.class).receiveMessage(chatMessageCommand.getWhisperChannelId(), chatMessageCommand.getCreatureId(), chatMessageCommand.getLevel(), chatMessageCommand.getPlayerName(), chatMessageCommand.getPlayerVocation(), chatMessageCommand.getMessage(), chatMessageCommand.isSupporter(), chatMessageCommand.getAdminPrivileges());
            } else {
                gameScreen.getTable(ChatPanel2.class).addChatMessage(chatMessageCommand.getChatChannel(), chatMessageCommand.getCreatureId(), chatMessageCommand.getLevel(), chatMessageCommand.getMessage(), chatMessageCommand.isSupporter());

            }

            if (chatMessageCommand.getChatChannel() == ChatChannel.MAP ||
                chatMessageCommand.getChatChannel() == ChatChannel.SAY ||
                chatMessageCommand.getChatChannel() == ChatChannel.WHISPER_CHAT)
                showBubble(chatMessageCommand, gameScreen);
        }
    }



}
