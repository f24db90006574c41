package uk.co.solrotix.mirage.client.ui.ingame.table.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.system.input.movement.TouchpadMovementSystem;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ChatChannelThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButtonToggleGroup;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.WhisperChannelThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.game.impl.DesktopGameTable;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerbasics.GetPlayerBasicsByNameCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.inviteplayertoparty.InvitePlayerToPartyCallback;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerJoinChatChannelRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PromotePlayerToPartyLeaderRequest;
import uk.co.solrotix.mirage.shared.network.action.request.RemovePlayerFromPartyRequest;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.Vocation;

/**
 * Base for in-game tables with chat. It keeps one ChatroomTable per joined channel, one per
 * whisper partner keyed by creature ID, and a single toggle group holding the buttons for both.
 * Subclasses supply input handling, activation and scrolling.
 */
public abstract class ChatGameTable extends AbstractGameTable {
    private static final Logger log = LoggerFactory.getLogger(ChatGameTable.class);

    protected ChatroomTable activeChatroomTable;
    protected HashMap<ChatChannel, ChatroomTable> channels;
    protected ThumbButtonToggleGroup<ChatChannelThumbButton> chatChannelButtonGroup;
    protected HashMap<Integer, ChatroomTable> whisperChannels;

    public ChatGameTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    /**
     * Must run before any add, remove or lookup method below, since they all use these maps and
     * the group without null checks.
     */
    protected void constructTable() {
        channels = new HashMap<>();
        whisperChannels = new HashMap<>();
        chatChannelButtonGroup = new ThumbButtonToggleGroup<>();
    }

    public abstract void handleChatInput();

    public abstract void setActiveChannel(ChatChannel chatChannel, boolean joining);

    public abstract void setActiveWhisperChannel(Integer creatureId);

    public abstract void sayMessage(String message);

    public abstract void scrollToBottom();

    //region Post Client Processed Input Handling
    /**
     * Perform the local client action for whatever command has been entered.
     *
     * Returns true if the message was a client command, or false if it wasn't one.
     */
    public boolean handleClientCommand(String rawMessage) {
        // Lowercase version
        String message = rawMessage.toLowerCase();

        IngameEngine engine = mirageGame.getIngameEngine();
        Entity playerEntity = engine.getPlayerEntity();

        // The whole line is lowercased first, so names passed to the server or to party lookups
        // are lowercase. Branch order matters: "/w " needs a trailing space, so "/who" and
        // "/where" are not caught by the whisper branch above them.
        if(message.startsWith("/invite")) {
            // /INVITE <creatureName>

            String playerName = message.replace("/invite", "").trim();

            // Names under three characters are still consumed as a command (true), so nothing
            // further is done with them.
            if(playerName.isEmpty() || playerName.length() < 3) {
                return true;
            }

            // Set loading screen to inviting
            AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
            // The loading table is shown before the invite is sent, so it is already up when the
            // callback returns.
            androidLoadingTable.load("Inviting...", this);
            ingameScreen.setActiveTable(androidLoadingTable);

            // Send invite command
            mirageGame.perform(
                    mirageGame.newAction(InvitePlayerToPartyCallback.class)
                            .build(playerName));

            return true;
        } else if(message.startsWith("/leave")) {
            // /LEAVE

            mirageGame.perform(
                    mirageGame.newAction(RemovePlayerFromPartyRequest.class)
                            .build(mirageGame.getIngameEngine().getClientPartyService().getPlayerId()));

            return true;
        } else if(message.startsWith("/kick")) {
            // /KICK <playerName>

            String playerName = message.replace("/kick", "").trim();
            // A negative ID means the name is not a party member, and the command is dropped
            // without feedback.
            int creatureId = mirageGame.getIngameEngine().getClientPartyService().getPartyMemberCreatureIdByName(playerName);
            if(creatureId >= 0) {
                mirageGame.perform(
                        mirageGame.newAction(RemovePlayerFromPartyRequest.class)
                                .build(creatureId));
            }

            return true;
        } else if(message.startsWith("/leader")) {
            // /LEADER <playerName>

            String playerName = message.replace("/leader", "").trim();
            // Same lookup rule as /kick: only non-negative IDs are promoted.
            int creatureId = mirageGame.getIngameEngine().getClientPartyService().getPartyMemberCreatureIdByName(playerName);

            // A valid player, send a promote request
            if(creatureId >= 0) {
                mirageGame.perform(
                        mirageGame.newAction(PromotePlayerToPartyLeaderRequest.class)
                                .build(creatureId));
            }

            return true;
        } else if(message.startsWith("/whisper") || message.startsWith("/w ")) {
            // /WHISPER <playerName>

            String playerName = message.replace("/whisper", "").replace("/w", "").trim();

            if(playerName.isEmpty()) {
                // Every message reaching this point starts with "/w", so the usage hint is always
                // shown for an empty name.
                if(message.startsWith("/w")) {
                    addNotification(
                            getActiveChatroomTable().getChatChannel(),
                            "/W <playerName> or /WHISPER <playerName>",
                            ChatMessageType.INFO_NOTIFICATION);
                }

                return true;
            }

            mirageGame.getConnection().perform(
                    mirageGame.getConnection().newAction(GetPlayerBasicsByNameCallback.class)
                            .build(GetPlayerBasicsByNameCallback.Reason.WHISPER, playerName));

            return true;
        } else if(message.startsWith("/who")) {
            // /WHO <playerName>

            String playerName = message.replace("/who", "").trim();

            if(playerName.isEmpty()) {
                addNotification(
                        getActiveChatroomTable().getChatChannel(),
                        "/WHO <playerName>",
                        ChatMessageType.INFO_NOTIFICATION);

                return true;
            }

            mirageGame.getConnection().perform(
                    mirageGame.getConnection().newAction(GetPlayerBasicsByNameCallback.class)
                            .build(GetPlayerBasicsByNameCallback.Reason.VIEW_PLAYER_DETAILS, playerName));

            return true;
        } else if(message.startsWith("/where")) {
            // /WHERE

            GridPositionComponent positionComponent = componentRetriever.GRID_POSITION.get(playerEntity);
            // Example output: "Map: 3, X: 10, Y: 4". This reads the player entity's grid position,
            // so a player entity must exist.
            addNotification(
                    getActiveChatroomTable().getChatChannel(),
                    "Map: " + engine.getMapData().id + ", X: " + positionComponent.x + ", Y: " + positionComponent.y,
                    ChatMessageType.INFO_NOTIFICATION);

            return true;
        } else if(message.equals("/up") || message.equals("/north")) {
            // /UP or /NORTH

            mirageGame.getIngameEngine().getSystem(TouchpadMovementSystem.class)
                    .handleDirectionChange(playerEntity,
                                           Direction.NORTH,
                                           componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(playerEntity));

            return true;
        } else if(message.equals("/right") || message.equals("/east")) {
            // /RIGHT or /EAST

            mirageGame.getIngameEngine().getSystem(TouchpadMovementSystem.class)
                    .handleDirectionChange(playerEntity,
                            Direction.EAST,
                            componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(playerEntity));

            return true;
        } else if(message.equals("/down") || message.equals("/south")) {
            // /DOWN or /SOUTH

            mirageGame.getIngameEngine().getSystem(TouchpadMovementSystem.class)
                    .handleDirectionChange(playerEntity,
                            Direction.SOUTH,
                            componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(playerEntity));

            return true;
        } else if(message.equals("/left") || message.equals("/west")) {
            // /LEFT or /WEST

            mirageGame.getIngameEngine().getSystem(TouchpadMovementSystem.class)
                    .handleDirectionChange(playerEntity,
                            Direction.WEST,
                            componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(playerEntity));

            return true;
        }

        // False means the text was not a client command, so the caller has to handle it some other
        // way.
        return false;
    }
    //endregion

    //region Utility Methods
    /**
     * Add a player's message to a channel's chat log.
     */
    public void addPlayerMessage(final ChatChannel chatChannel, int senderId, String message, boolean fromAdmin) {
        // Get the chatroom for this channel
        ChatroomTable table = channels.get(chatChannel);
        // Messages for unregistered channels are logged and dropped.
        if(table == null) {
            // No chatroom for this channel?
            log.error("Tried to add a chat message for a channel we aren't registered on [{}]", chatChannel.name);
            return;
        }

        // Add the message to this table
        table.addPlayerMessage(senderId, message, fromAdmin);

        // If this isn't the active table, tag its button
        if(!table.equals(activeChatroomTable)) {
            for(ChatChannelThumbButton button : chatChannelButtonGroup.getButtons()) {
                if(button.getChannel() == chatChannel) {
                    // Increment this buttons unread messages number
                    button.incrementUnreadMessages();

                    // Do they have an @mention?
                    Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();
                    if(null != playerEntity) {
                        CreatureDataComponent dataComponent = mirageGame.getComponentRetriever().CREATURE_DATA.get(playerEntity);
                        // The mention test is a case-insensitive substring check for "@" plus the
                        // player's creature name.
                        if (null != dataComponent && message.toLowerCase().contains("@" + dataComponent.name.toLowerCase())) {
                            button.setHasMention(true);
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * Add a whisper to its whisper chatroom, or to the map chatroom as a notification if there is none.
     */
    public void addWhisperMessage(int senderId,
                                  int recipientId,
                                  String recipientName,
                                  Vocation recipientVocation,
                                  String message,
                                  boolean fromAdmin) {
        // Get the chatroom for this channel
        ChatroomTable table = whisperChannels.get(senderId);
        if(table == null) {
            table = channels.get(ChatChannel.MAP);
            table.addWhisperNotification(recipientId, recipientName, recipientVocation, message, fromAdmin);
        } else {
            // Inside a whisper table, the message is recorded under the recipient ID, not the
            // sender ID.
            table.addPlayerMessage(recipientId, message, fromAdmin);
        }

        // If this isn't the active table, tag its button
        if(!table.equals(activeChatroomTable)) {
            if (table.getChatChannel() == ChatChannel.WHISPER_CHAT) {
                for(ChatChannelThumbButton button : chatChannelButtonGroup.getButtons()) {
                    // If this is a whisper channel button with the same creature id as the table's creature id this message came from
                    if(button.getChannel().equals(ChatChannel.WHISPER_CHAT) &&
                            ((WhisperChannelThumbButton) button).getCreatureId() == recipientId) {
                        // Increment this buttons unread messages number
                        button.incrementUnreadMessages();

                        break;
                    }
                }
            } else {
                // A fallback whisper marks the MAP button both as unread and as holding a whisper.
                for(ChatChannelThumbButton button : chatChannelButtonGroup.getButtons()) {
                    if(button.getChannel().equals(ChatChannel.MAP)) {
                        // Increment this buttons unread messages number
                        button.incrementUnreadMessages();
                        button.setHasWhisper(true);

                        break;
                    }
                }
            }
        }
    }

    /**
     * Add a notification to a creature's whisper chatroom, if it exists.
     */
    public void addWhisperNotification(int userId, String message, ChatMessageType messageType) {
        // Nothing happens if there is no whisper table for this user.
        ChatroomTable table = whisperChannels.get(userId);
        if(table != null) {
            table.addNotification(message, messageType);
        }
    }

    /**
     * Add a notification to a particular chat channel.
     */
    public void addNotification(final ChatChannel chatChannel, String message, ChatMessageType messageType) {
        // ALL goes to every channel and whisper table, with no unread counts added.
        if(chatChannel == ChatChannel.ALL) {
            for (ChatroomTable table : channels.values()) {
                table.addNotification(message, messageType);
            }

            // Add to whisper channels
            for (ChatroomTable table : whisperChannels.values()) {
                table.addNotification(message, messageType);
            }
        } else {
            // Get the chatroom for this channel
            ChatroomTable table = channels.get(chatChannel);
            // Notifications for unregistered channels are logged and dropped, as with player
            // messages.
            if(table == null) {
                // No chatroom for this channel?
                log.error("Tried to add a chat notification for a channel we aren't registered on [{}]", chatChannel.name);
                return;
            }

            // Add the message to this table
            table.addNotification(message, messageType);

            // If this isn't the active table, tag its button
            if(!table.equals(activeChatroomTable)) {
                for(ChatChannelThumbButton button : chatChannelButtonGroup.getButtons()) {
                    if(button.getChannel() == chatChannel) {
                        // Increment this buttons unread messages number
                        button.incrementUnreadMessages();

                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds a chatroom to the global ChatRoomTable hash map and ChatChannelThumbButton button group if it doesn't already exist
     * and sets its button as the active button.
     */
    public void addChatroom(ChatChannel chatChannel) {
        // Does the chatroom already exist?
        if(!channels.containsKey(chatChannel)) {
            // If it's not the Map chat room
            if(chatChannel != ChatChannel.MAP) {
                // Subscribe the client to this channel
                mirageGame.perform(
                        mirageGame.newAction(PlayerJoinChatChannelRequest.class)
                                .build(chatChannel));
            }

            // Create the chat room table
            ChatroomTable table = new ChatroomTable(chatChannel, mirageGame, skin);
            channels.put(chatChannel, table);

            // Create and add the button
            ChatChannelThumbButton button = new ChatChannelThumbButton(mirageGame, chatChannel, skin, this);
            chatChannelButtonGroup.addButton(button);

            // Add entry messages?
            if(null != chatChannel.entryMessages && chatChannel.entryMessages.length != 0) {
                // Null or empty entry messages are skipped.
                for (String entryMessage : chatChannel.entryMessages) {
                    if (null != entryMessage && !entryMessage.isEmpty()) {
                        table.addNotification(entryMessage, ChatMessageType.INFO_NOTIFICATION);
                    }
                }
            }
        }

        // Select the channel button for this chatroom, and deselect others
        for(ChatChannelThumbButton button : chatChannelButtonGroup.getButtons()) {
            if(button.getChannel().equals(chatChannel)) {
                // Set active button
                chatChannelButtonGroup.setActiveButton(button);

                break;
            }
        }
    }

    /**
     * Adds a whisper chatroom to the global WhisperRoomTable hash map and WhisperChannelThumbButton button group if it
     * doesn't already exist and sets its button as the active button.
     */
    public void addWhisperChannel(int creatureId, String creatureName, Vocation creatureVocation) {
        // Does the chatroom already exist?
        if(!whisperChannels.containsKey(creatureId)) {
            // Create the whisper chat room table
            WhisperChatroomTable table = new WhisperChatroomTable(creatureId, creatureName, creatureVocation, mirageGame, skin);
            whisperChannels.put(creatureId, table);

            // Create and add the button
            WhisperChannelThumbButton button = new WhisperChannelThumbButton(mirageGame, creatureId, creatureVocation, skin, this);
            chatChannelButtonGroup.addButton(button);
        }

        // Select the channel button for this chatroom, and deselect others
        for(ChatChannelThumbButton button : chatChannelButtonGroup.getButtons()) {
            // Same cast rule as in addWhisperMessage: only WHISPER_CHAT buttons are whisper
            // buttons.
            if(button.getChannel().equals(ChatChannel.WHISPER_CHAT) &&
                    ((WhisperChannelThumbButton) button).getCreatureId() == creatureId) {
                // Set active button
                chatChannelButtonGroup.setActiveButton(button);

                break;
            }
        }
    }

    /**
     * Add a player to the player list for a particular chatroom.
     */
    public void addPlayerToChatroom(ChatChannel channel, int creatureId, String creatureName, Vocation vocation, AdminType adminType) {
        // Get the chatroom for this channel
        ChatroomTable table = channels.get(channel);
        if(table == null) {
            // No chatroom for this channel?
            log.error("Tried to add a player to a channel we aren't registered on [{}]", channel.name);
            return;
        }

        // Add the player to this table's player list
        table.getChatroomPlayerList().addPlayer(creatureId, creatureName, vocation, adminType);
    }

    /**
     * Remove a player from a particular chatroom's player list.
     */
    public void removePlayerFromChatroom(ChatChannel channel, int creatureId) {
        // Get the chatroom for this channel
        ChatroomTable table = channels.get(channel);
        if(table == null) {
            // No chatroom for this channel?
            log.error("Tried to remove a player from a channel we aren't registered on [{}]", channel.name);
            return;
        }

        // Remove the creature from this channel
        table.getChatroomPlayerList().removePlayer(creatureId);
    }

    /**
     * Clear all players from a particular chatroom's player list.
     */
    public void clearPlayersInChatroom(ChatChannel channel) {
        // Get the chatroom for this channel
        ChatroomTable table = channels.get(channel);
        if(table == null) {
            // No chatroom for this channel?
            log.error("Tried to remove a player from a channel we aren't registered on [{}]", channel.name);
            return;
        }

        // Clear players from this chatroom
        table.getChatroomPlayerList().clearPlayers();
    }

    /**
     * Return the ChatRoomTable registered for this channel, or null if there is none.
     */
    public ChatroomTable getChatroomView(ChatChannel chatChannel) {
        return channels.get(chatChannel);
    }

    /**
     * Get the current active channel.
     */
    public ChatChannel getActiveChatChannel() {
        // Requires an active chatroom table to be set, or this throws.
        return activeChatroomTable.getChatChannel();
    }

    /**
     * Get the current active chatroom table.
     */
    public ChatroomTable getActiveChatroomTable() {
        return activeChatroomTable;
    }

    public ThumbButtonToggleGroup<ChatChannelThumbButton> getChatChannelButtonGroup() {
        return chatChannelButtonGroup;
    }
    //endregion

    //region Server Call Callbacks
    /**
     * Remove the whisper channel for a creature ID.
     */
    public void removeWhisperChannel(int creatureId) {
        // Remove from whisper channels hash map
        whisperChannels.remove(creatureId);

        // Remove from button group
        ChatChannelThumbButton lastButton = null;
        ChatChannelThumbButton buttonToRemove = null;
        // The group has no active button while its buttons are searched and the matching one is
        // removed.
        chatChannelButtonGroup.setActiveButton(null);
        for(ChatChannelThumbButton button : chatChannelButtonGroup.getButtons()) {
            if(button.getChannel().equals(ChatChannel.WHISPER_CHAT)) {
                if(((WhisperChannelThumbButton)button).getCreatureId() == creatureId) {
                    buttonToRemove = button;
                    break;
                }
            }

            // lastButton ends up as the button just before the removed one. If no button matches,
            // it is the last button in the group.
            lastButton = button;
        }

        if(buttonToRemove != null) {
            chatChannelButtonGroup.removeButton(buttonToRemove);
        }
        // Example: with buttons [Map, Party, W:5], removing 5 selects Party. If the removed button
        // was first, null becomes active.
        chatChannelButtonGroup.setActiveButton(lastButton);
        chatChannelButtonGroup.selectActiveButton();
    }

    /**
     * Remove a chatroom from local map.
     * Also remove the ChatChannelThumbButton
     */
    public void removeChatroom(ChatChannel channel) {
        // Remove from local maps
        ChatroomTable removedChatroom = channels.remove(channel);
        // Unknown channels return here, so the buttons are left alone.
        if(null == removedChatroom) {
            return;
        }

        // If this is the desktop game table
        if(ingameScreen.getMainGameTable() instanceof DesktopGameTable) {
            // The removed chatroom is the active one
            if(activeChatroomTable.equals(removedChatroom)) {
                // Exit chat text entry mode
                ((DesktopGameTable) mirageGame.getIngameScreen().getMainGameTable()).exitChatText();
            }
        }
        // Remove from button group
        ChatChannelThumbButton lastButton = null;
        ChatChannelThumbButton buttonToRemove = null;
        chatChannelButtonGroup.setActiveButton(null);
        for (ChatChannelThumbButton button : chatChannelButtonGroup.getButtons()) {
            if (button.getChannel().equals(channel)) {
                buttonToRemove = button;
                break;
            }

            // Same selection rule as removeWhisperChannel: the button before the removed one
            // becomes active.
            lastButton = button;
        }

        // Remove the button and select the one before it
        if(buttonToRemove != null) {
            chatChannelButtonGroup.removeButton(buttonToRemove);
        }
        chatChannelButtonGroup.setActiveButton(lastButton);
        chatChannelButtonGroup.selectActiveButton();
    }
    //endregion
}
