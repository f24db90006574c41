/*
 * Shows one channel's title, the number of listed players and a scrollable list of
 * OnlinePlayerLabel rows. Closable channels get a Close button and the CM channel gets a Logs
 * button. Players are tracked twice: a map keyed by id gives lookup and duplicate checks, and a
 * list held in comparator order drives both the row layout and the count text. addPlayer re-sorts
 * and rebuilds every row, while removePlayer takes out a single row and keeps the rest in place.
 */
package com.welnolia.mirage.client.screen.ingame.table.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.util.AndroidUtils;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetModerationLogsCallback;
import com.welnolia.mirage.client.network.event.outgoing.impl.LeaveChatChannelCall;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLoadingTable;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.Vocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatroomPlayerList extends Table {

    private static final Logger log = LoggerFactory.getLogger(ChatroomPlayerList.class);

    /**
     * Stays -1 until setWhisperId is called; the Close button on a whisper channel passes this
     * value to removeWhisperChannel.
     */
    private int whisperId = -1;

    private GameController gameController;
    private Hashtable<Integer, OnlinePlayerLabel> playerIdToLabel;
    private ArrayList<OnlinePlayerLabel> orderedLabelList;
    private Label titleLabel;
    private Label playerCountLabel;
    private Table labelTable;
    private Comparator<OnlinePlayerLabel> onlinePlayerLabelComparator;

    public ChatroomPlayerList(final ChatChannel chatChannel, GameController gameController, Skin skin) {
        super(skin);

        this.gameController = gameController;
        playerIdToLabel = new Hashtable<Integer, OnlinePlayerLabel>();
        orderedLabelList = new ArrayList<OnlinePlayerLabel>();

        setBackground("translucent-pane");
        pad(10f);

        titleLabel = new Label(chatChannel.name, skin);
        titleLabel.setColor(chatChannel.color);
        add(titleLabel).expandX().center();

        row();
        playerCountLabel = new Label("0", skin);
        playerCountLabel.setColor(Color.LIGHT_GRAY);
        add(playerCountLabel).expandX().center().padBottom(5f);
        // Called before any player is added, so the label reads "0 players" from the start.
        updatePlayerCountLabel();

        row();
        labelTable = new Table();
        labelTable.left();
        labelTable.top();

        ScrollPane labelTableScrollPane = new ScrollPane(labelTable);
        labelTableScrollPane.setScrollingDisabled(true, false);

        add(labelTableScrollPane).expand().fill();

        // canClose is checked first, so the CM channel shows Logs only when it is not closable.
        if (chatChannel.canClose) {
            row();
            TextButton textButton = new TextButton("Close", skin);
            textButton.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Closing a whisper only removes it from the chat table and sends nothing to
                    // the server; other channels are removed and a LeaveChatChannelCall is sent as
                    // well.
                    if (chatChannel == ChatChannel.WHISPER_CHAT) {
                        gameController.getIngameScreen().getAndroidChatTable().removeWhisperChannel(whisperId);
                    } else {
                        gameController.getIngameScreen().getAndroidChatTable().removeChatroom(chatChannel);
                        gameController.getConnection().getCall(LeaveChatChannelCall.class)
                                .load(chatChannel).send();
                    }
                }

            });

            add(textButton).height(50f).expandX().fillX().padTop(5f);
        } else if (chatChannel == ChatChannel.CM_CHAT) {
            row();
            TextButton textButton = new TextButton("Logs", skin);
            textButton.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The loading table is made active before the log request goes out. The chat
                    // table is passed both to the loading table and to the callback.
                    AndroidLoadingTable androidLoadingTable = gameController.getIngameScreen().getAndroidLoadingTable().load("Fetching logs", gameController.getIngameScreen().getAndroidChatTable());
                    gameController.getIngameScreen().setActiveTable(androidLoadingTable);
                    gameController.getConnection().getCallback(GetModerationLogsCallback.class)
                            .load(gameController.getIngameScreen().getAndroidChatTable()).send();
                }

            });

            add(textButton).height(50f).expandX().fillX().padTop(5f);
        }

        // Staff (game master and above) are listed first by rank, everyone else by name
        onlinePlayerLabelComparator = new Comparator<OnlinePlayerLabel>() {

            @Override
            public int compare(OnlinePlayerLabel o1, OnlinePlayerLabel o2) {
                int compareInteger;

                // Ranks are compared only when at least one side is GAME_MASTER or higher. Two
                // players below that are always ordered by name, ignoring case. An equal rank also
                // falls through to the name.
                if (o2.getAdminType().id >= AdminType.GAME_MASTER.id || o1.getAdminType().id >= AdminType.GAME_MASTER.id) {
                    // o2's id is passed first, which reverses the rank order compared with passing
                    // o1 first.
                    compareInteger = AndroidUtils.compareInteger(o2.getAdminType().id, o1.getAdminType().id);

                    if (compareInteger != 0) {
                        return compareInteger;
                    }
                }

                compareInteger = o1.getPlayerName().compareToIgnoreCase(o2.getPlayerName());
                return compareInteger;
            }

        };
    }

    public void addPlayer(int id, String name, Vocation vocation, AdminType adminType) {
        // A duplicate id is logged and ignored, leaving the existing row untouched.
        if (playerIdToLabel.containsKey(id)) {
            log.error("Tried to add a player to the chatroom's player list that was already listed");
        } else {
            OnlinePlayerLabel onlinePlayerLabel = new OnlinePlayerLabel(getSkin(), id, name, vocation, adminType, gameController);
            playerIdToLabel.put(id, onlinePlayerLabel);
            orderedLabelList.add(onlinePlayerLabel);
            // The whole list is sorted on every add. The table is then cleared and every row
            // re-added, because a new player can land anywhere in the order.
            Collections.sort(orderedLabelList, onlinePlayerLabelComparator);

            labelTable.clear();
            for (OnlinePlayerLabel onlinePlayerLabelTmp : orderedLabelList) {
                labelTable.add(onlinePlayerLabelTmp).expandX().fillX();
                labelTable.row();
            }

            updatePlayerCountLabel();
        }
    }

    public void removePlayer(int id) {
        OnlinePlayerLabel onlinePlayerLabel = playerIdToLabel.remove(id);

        if (onlinePlayerLabel == null) {
            log.error("Tried to remove a player from the chatroom that wasn't listed");
        } else {
            orderedLabelList.remove(onlinePlayerLabel);
            // Removing one row needs no re-sort, since taking an element out of a sorted list
            // keeps it sorted.
            labelTable.removeActor(onlinePlayerLabel);

            updatePlayerCountLabel();
        }
    }

    /**
     * All three structures are cleared together so that map, list and visible rows stay in step.
     */
    public void clearPlayers() {
        playerIdToLabel.clear();
        orderedLabelList.clear();
        labelTable.clear();

        updatePlayerCountLabel();
    }

    private void updatePlayerCountLabel() {
        String players = " players";
        // Example: 1 gives "1 player"; 0 or 3 give "0 players" and "3 players".
        if (orderedLabelList.size() == 1) {
            players = " player";
        }

        playerCountLabel.setText(String.valueOf(orderedLabelList.size()) + players);
    }

    public OnlinePlayerLabel getPlayerLabel(int id) {
        // Returns null for an id that is not listed; ChatroomView uses this to drop messages from
        // unknown senders.
        return playerIdToLabel.get(id);
    }

    public void setWhisperId(int whisperId) {
        this.whisperId = whisperId;
    }

    public Label getTitleLabel() {
        return titleLabel;
    }

}
