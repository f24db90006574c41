/*
 * Delivers an incoming whisper to the chat UI and, when the sender is present on the map, also
 * floats the text above them. handleAction drops whispers from ignored players, adds the message
 * to its whisper room, flags new whispers on the main table, and then calls addMessageToScreen.
 * For overhead text, the sender must be a known creature other than the local player and must
 * appear in the map chat room's player list.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatroomTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.OnlinePlayerLabel;
import uk.co.solrotix.mirage.shared.network.action.command.WhisperMessageCommand;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;

public class WhisperMessageCommandHandler extends ClientSideActionHandler<WhisperMessageCommand>
{
    public WhisperMessageCommandHandler(final MirageGame mirageGame)
    {
        super(mirageGame);
    }

    @Override
    public void handleAction(final WhisperMessageCommand action, final MirageGame mirageGame,
                             final Connection connection)
    {
        // The ignore check runs first, so an ignored sender produces neither a chat entry nor
        // overhead text.
        if (mirageGame.getPreferencesService().isPlayerIgnored(action.getCreatureId()))
        {
            return;
        }

        final IngameScreen ingameScreen = mirageGame.getIngameScreen();
        ingameScreen.getChatGameTable().addWhisperMessage(action.getWhisperCreatureRoomId(), action.getCreatureId(), action.getPlayerName(),
                action.getVocation(), action.getMessage(), action.isSupporter());
        ingameScreen.getMainGameTable().newWhispers();

        addMessageToScreen(action, ingameScreen);
    }

    private void addMessageToScreen(final WhisperMessageCommand whisperMessageCommand, final IngameScreen ingameScreen)
    {
        Entity whisperingEntity = mirageGame.getIngameEngine().getCreature(whisperMessageCommand.getCreatureId());
        if (whisperingEntity == null)
        {
            // Creature unknown to this client, nothing to show
            return;
        }

        // The local player's own whispers get no overhead text.
        if (whisperingEntity.equals(mirageGame.getIngameEngine().getPlayerEntity()))
        {
            return;
        }

        // Overhead text needs the sender to be listed in the map channel's room; if there is no
        // map room, nothing is drawn.
        final ChatroomTable chatroomView = ingameScreen.getChatGameTable().getChatroomView(ChatChannel.MAP);
        if (chatroomView == null)
        {
            return;
        }

        final OnlinePlayerLabel playerLabel = chatroomView.getChatroomPlayerList().getPlayerLabel(whisperMessageCommand.getCreatureId());
        // A sender missing from that list, or one with a null name, gets no overhead text. The
        // name serves only as this presence check and is not used afterwards.
        final String playerName = playerLabel != null ? playerLabel.getPlayerName() : null;
        if (playerName != null)
        {
            // Show the message above the creature for 5 seconds, plus 1/20th of a second for every character over 50 characters
            final String spokenMessage = whisperMessageCommand.getMessage().trim();
            // The trimmed length counts: a 70-character message gives 5 + 20 * 0.05 = 6 seconds,
            // while 50 characters or fewer gives 5.
            final float secondsToDisplay = spokenMessage.length() > 50 ? (float) (5 + ((spokenMessage.length() - 50) * 0.05)) : 5;
            final HudRenderSystem hudRenderSystem = mirageGame.getIngameEngine().getSystem(HudRenderSystem.class);
            // Unlike the spell and food handlers, the first flag is true here, and the colour is
            // parsed from a hex string on every call.
            hudRenderSystem.addText(whisperingEntity, true, spokenMessage, Color.valueOf("#ffdc00"), false, secondsToDisplay,
                    mirageGame.getAssetController().getSkin());
        }
    }
}
