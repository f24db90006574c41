/*
 * Displays one chat channel: an optional player list on the left and a vertically scrolling column
 * of message rows. Rows come in three kinds. Player messages need the sender to be in the player
 * list. Notifications are coloured by their type. Whisper notifications have a clickable sender.
 * Every add appends one row and then calls handleAutoScroll, which keeps the view pinned to the
 * newest row unless the user is dragging the pane. All rows share one HH:mm formatter for their
 * timestamps.
 */
package com.welnolia.mirage.client.screen.ingame.table.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLoadingTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidPlayerDetailsTable;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.ChatNotificationType;
import com.welnolia.mirage.client.type.Vocation;

import java.text.SimpleDateFormat;

public class ChatroomView extends Table {

    private ChatChannel chatChannel;
    private GameController gameController;
    private SimpleDateFormat simpleDateFormat;

    protected ChatroomPlayerList chatroomPlayerList;
    private Table chatMessageTable;
    private ScrollPane chatMessageScrollPane;

    public ChatroomView(ChatChannel chatChannel, GameController gameController, Skin skin) {
        super(skin);

        this.chatChannel = chatChannel;
        this.gameController = gameController;
        // A 24-hour hour and minute, for example 14:05, taken from the local clock when a row is
        // added.
        simpleDateFormat = new SimpleDateFormat("HH:mm");

        // The player list is always built, even when it is not shown, so getChatroomPlayerList and
        // addChatMessage can still look up senders.
        chatroomPlayerList = new ChatroomPlayerList(chatChannel, gameController, skin);
        chatroomPlayerList.top().left();
        if (chatChannel.playerList) {
            add(chatroomPlayerList).expandY().fillY().padRight(10f).minWidth(150f);
        }

        chatMessageTable = new Table();
        chatMessageTable.top().left();

        chatMessageScrollPane = new ScrollPane(chatMessageTable);
        chatMessageScrollPane.setScrollingDisabled(true, false);

        add(chatMessageScrollPane).expand().fill();
    }

    public void addChatMessage(final int id, String message) {
        final OnlinePlayerLabel onlinePlayerLabel = chatroomPlayerList.getPlayerLabel(id);

        // A message whose sender id is not in the player list is silently dropped; no row is
        // added.
        if (onlinePlayerLabel != null) {
            Label timeStampLabel = new Label(simpleDateFormat.format(System.currentTimeMillis()), getSkin());
            timeStampLabel.setColor(Color.LIGHT_GRAY);

            Label heroNameLabel = new Label(onlinePlayerLabel.getPlayerName(), getSkin());
            // The name colour is looked up in libGDX's Colors registry under the vocation's name.
            heroNameLabel.setColor(Colors.get(onlinePlayerLabel.getVocation().name));

            heroNameLabel.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
                    CreatureDataComponent creatureDataComp = gameController.getComponentRetriever().CREATURE_DATA.get(playerEntity);

                    // Clicking your own name does nothing. For anyone else, the loading table is
                    // shown first and then the player details table is given its target, with the
                    // chat table passed along.
                    if (creatureDataComp.creatureId != id) {
                        IngameScreen ingameScreen = gameController.getIngameScreen();
                        AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
                        androidLoadingTable.load("Player Details", ingameScreen.getAndroidChatTable());
                        ingameScreen.setActiveTable(androidLoadingTable);

                        AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
                        androidPlayerDetailsTable.setContextTarget(id, onlinePlayerLabel.getPlayerName(),
                                onlinePlayerLabel.getVocation(), ingameScreen.getAndroidChatTable());
                    }
                }

            });

            Label messageLabel = new Label(message, getSkin());
            messageLabel.setWrap(true);

            Table messageTable = new Table();
            messageTable.add(timeStampLabel).top().left();

            // Only GAME_MASTER and DEVELOPER get a badge; any other admin type shows just the
            // timestamp and name.
            if (onlinePlayerLabel.getAdminType() == AdminType.GAME_MASTER) {
                Label communityModeratorLabel = new Label("GM", getSkin());
                communityModeratorLabel.setColor(Color.YELLOW);
                messageTable.add(communityModeratorLabel).top().left().padLeft(5f);
            } else if (onlinePlayerLabel.getAdminType() == AdminType.DEVELOPER) {
                Label communityModeratorLabel = new Label("DEV", getSkin());
                communityModeratorLabel.setColor(Color.YELLOW);
                messageTable.add(communityModeratorLabel).top().left().padLeft(5f);
            }

            messageTable.add(heroNameLabel).top().left().padLeft(5f);
            // Only the message cell expands and wraps, so long text breaks within the width left
            // after the timestamp, badge and name.
            messageTable.add(messageLabel).top().left().expandX().fillX().padLeft(5f);

            chatMessageTable.add(messageTable).top().left().expandX().fillX();
            chatMessageTable.row();

            handleAutoScroll(false);
        }
    }

    public void addNotification(String message, ChatNotificationType chatNotificationType) {
        Color messageColor = null;

        // Developer and game master notifications share yellow; each type maps to one fixed
        // colour.
        switch (chatNotificationType) {
            case CHAT_MESSAGE:
                messageColor = Color.WHITE;
                break;
            case DEVELOPER_NOTIFICATION:
                messageColor = Color.YELLOW;
                break;
            case GAME_MASTER_NOTIFICATION:
                messageColor = Color.YELLOW;
                break;
            case EVENT_NOTIFICATION:
                messageColor = Color.SKY;
                break;
            case INFO_NOTIFICATION:
                messageColor = Color.LIGHT_GRAY;
                break;
            case MODERATOR_NOTIFICATION:
                messageColor = Color.GREEN;
                break;
            case WHISPER_MESSAGE:
                messageColor = Color.GOLD;
                break;
            case WARNING_NOTIFICATION:
                messageColor = Color.RED;
                break;
        }

        Label timeStampLabel = new Label(simpleDateFormat.format(System.currentTimeMillis()), getSkin());
        // The timestamp takes the same colour as the notification text. Notification rows have no
        // sender name.
        timeStampLabel.setColor(messageColor);

        Label messageLabel = new Label(message, getSkin());
        messageLabel.setColor(messageColor);
        messageLabel.setWrap(true);

        Table messageTable = new Table();
        messageTable.add(timeStampLabel).top().left();
        messageTable.add(messageLabel).top().left().expandX().fillX().padLeft(5f);

        chatMessageTable.add(messageTable).top().left().expandX().fillX();
        chatMessageTable.row();

        handleAutoScroll(false);
    }

    public void addWhisperNotification(final int creatureId, final String playerName, final Vocation vocation, String message) {
        // Whisper rows are always green whatever their text, and the sender's name gets a "(w)"
        // suffix.
        Color messageColor = Color.GREEN;

        Label timeStampLabel = new Label(simpleDateFormat.format(System.currentTimeMillis()), getSkin());
        timeStampLabel.setColor(messageColor);

        final Label heroNameLabel = new Label(playerName + " (w)", getSkin());
        heroNameLabel.setColor(messageColor);
        heroNameLabel.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
                CreatureDataComponent creatureDataComp = gameController.getComponentRetriever().CREATURE_DATA.get(playerEntity);

                // Clicking the sender (unless it is the local player) opens or reuses a whisper
                // channel for them and makes it active. It then shows the chat table and calls
                // handleChatInput.
                if (creatureDataComp.creatureId != creatureId) {
                    IngameScreen ingameScreen = gameController.getIngameScreen();
                    AndroidChatTable androidChatTable = ingameScreen.getAndroidChatTable();
                    androidChatTable.addWhisperChannel(creatureId, playerName, vocation);
                    androidChatTable.setActiveWhisperChannel(creatureId);
                    ingameScreen.setActiveTable(androidChatTable);
                    androidChatTable.handleChatInput();
                }
            }
        });

        Label messageLabel = new Label(message, getSkin());
        messageLabel.setWrap(true);

        Table messageTable = new Table();
        messageTable.add(timeStampLabel).top().left();
        messageTable.add(heroNameLabel).top().left().padLeft(5f);
        messageTable.add(messageLabel).top().left().expandX().fillX().padLeft(5f);

        chatMessageTable.add(messageTable).top().left().expandX().fillX();
        chatMessageTable.row();

        handleAutoScroll(false);
    }

    public void handleAutoScroll(boolean forceScroll) {
        try {
            // The layout runs first so the scroll pane's maximum reflects the row just added;
            // otherwise scrolling to 100% would stop at the old bottom.
            chatMessageTable.layout();
            chatMessageScrollPane.layout();

            // && binds tighter than ||, so this reads as (not dragging and not panning) or
            // forceScroll. A forced scroll overrides the user's drag.
            if (!chatMessageScrollPane.isDragging() && !chatMessageScrollPane.isPanning() || forceScroll) {
                // Touch focus is cancelled so an ongoing touch on the pane does not fight the jump
                // to the bottom.
                chatMessageScrollPane.cancelTouchFocus();
                chatMessageScrollPane.setScrollPercentY(1f);

                if (forceScroll) {
                    // A forced scroll jumps at once instead of animating toward the bottom over
                    // later frames.
                    chatMessageScrollPane.updateVisualScroll();
                }
            }
        } catch (Exception e) {
            // Any exception from layout or scrolling is printed and swallowed, so the row stays
            // added even if scrolling fails.
            e.printStackTrace();
        }
    }

    public ChatChannel getChatChannel() {
        return chatChannel;
    }

    public ChatroomPlayerList getChatroomPlayerList() {
        return chatroomPlayerList;
    }

}
