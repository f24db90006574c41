/*
 * Builds the side panel that lists who is in one chat channel, with a header showing the channel
 * name and a live member count, and a vertical scroll of player labels. The constructor lays out
 * the header and the scroll area, then adds one footer button chosen by the channel: Close for
 * closable channels, Logs for CM_CHAT, Leave for PARTY_CHAT. addPlayer, removePlayer and
 * clearPlayers keep the id map, the sorted list and the visible table in step, and each refreshes
 * the count. The comparator built at the end of the constructor decides the display order used by
 * addPlayer.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.chat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.util.AndroidUtils;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.YesNoTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getmoderationlogs.GetModerationLogsCallback;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerLeaveChatChannelRequest;
import uk.co.solrotix.mirage.shared.network.action.request.RemovePlayerFromPartyRequest;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class PlayerList extends Table {

    private static final Logger log = LoggerFactory.getLogger(PlayerList.class);

    private final MirageGame mirageGame;

    /**
     * Looks up labels by player id; also how addPlayer spots duplicates.
     */
    private final HashMap<Integer, OnlinePlayerLabel> playerIdToLabel;
    /**
     * Labels in display order; its size is the number shown in the header.
     */
    private final ArrayList<OnlinePlayerLabel> orderedLabelList;
    private final Comparator<OnlinePlayerLabel> onlinePlayerLabelComparator;

    private final Label titleLabel;
    private final Label playerCountLabel;

    private final Table labelTable;
    /**
     * Stays -1 until setWhisperId is called; the Close listener reads it at click time, so setting
     * it after construction still takes effect.
     */
    private int whisperId = -1;

    public PlayerList(final ChatChannel chatChannel, final MirageGame mirageGame, Skin skin) {
        super(skin);
        this.mirageGame = mirageGame;

        this.playerIdToLabel = new HashMap<>();
        this.orderedLabelList = new ArrayList<>();

        // Desktop gets a left-bordered pane with tighter padding; every other application type
        // gets uniform padding of 10.
        if(mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            this.setBackground("translucent-pane-left-border");
            this.padLeft(8f).padRight(6f).padBottom(5f);
        } else {
            this.setBackground("translucent-pane");
            this.pad(10f);
        }

        titleLabel = new Label(chatChannel.name, skin);
        titleLabel.setColor(chatChannel.color);
        playerCountLabel = new Label("0", skin);
        playerCountLabel.setColor(Color.LIGHT_GRAY);
        final Table headerTable = new Table();
        headerTable.add(titleLabel);
        headerTable.add(playerCountLabel).padLeft(5f);
        this.add(headerTable).expandX().center().padBottom(5f);
        // Safe here because orderedLabelList already exists, so the header starts at "0".
        this.updatePlayerCountLabel();
        this.row();

        this.labelTable = new Table();
        this.labelTable.left();
        this.labelTable.top();
        ScrollPane namesScrollPane = new ScrollPane(labelTable);
        // Turns off horizontal scrolling and keeps vertical, so long lists scroll down while names
        // stay within the panel width.
        namesScrollPane.setScrollingDisabled(true, false);
        this.add(namesScrollPane).expand().fill();

        if (chatChannel.canClose) {
            this.row();
            TextButton closeButton = new TextButton("Close", skin);
            closeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // A whisper panel is removed by the other player's id in whisperId; any other
                    // closable channel is removed locally and the server is told the player left.
                    if (chatChannel == ChatChannel.WHISPER_CHAT) {
                        mirageGame.getIngameScreen().getChatGameTable().removeWhisperChannel(whisperId);
                    } else {
                        mirageGame.getIngameScreen().getChatGameTable().removeChatroom(chatChannel);
                        mirageGame.perform(mirageGame.newAction(PlayerLeaveChatChannelRequest.class).build(chatChannel));
                    }
                }
            });
            // Non-desktop buttons are taller (50 against 35), presumably for touch input.
            if(mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
                this.add(closeButton).height(35).expandX().fillX().padTop(5f);
            } else {
                this.add(closeButton).height(50).expandX().fillX().padTop(5f);
            }
        } else if (chatChannel == ChatChannel.CM_CHAT) {
            this.row();
            TextButton logsButton = new TextButton("Logs", skin);
            logsButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Shows a loading panel, with the chat table passed as its second argument,
                    // and makes it active before the logs request is sent.
                    AndroidLoadingTable androidLoadingTable = mirageGame.getIngameScreen().getAndroidLoadingTable().load("Fetching logs", mirageGame.getIngameScreen().getChatGameTable());
                    mirageGame.getIngameScreen().setActiveTable(androidLoadingTable);
                    mirageGame.perform(mirageGame.newAction(GetModerationLogsCallback.class));
                }
            });
            if(mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
                this.add(logsButton).height(35).expandX().fillX().padTop(5f);
            } else {
                this.add(logsButton).height(50).expandX().fillX().padTop(5f);
            }
        } else if (chatChannel == ChatChannel.PARTY_CHAT) {
            this.row();
            TextButton leaveButton = new TextButton("Leave", skin);
            leaveButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    final IngameScreen ingameScreen = mirageGame.getIngameScreen();
                    // Asks for confirmation first; the currently active table is passed to the
                    // dialog, and the leave request runs only in the confirm callback.
                    final YesNoTable yesNoTable = new YesNoTable(ingameScreen, PlayerList.this.getStage(), skin, mirageGame);
                    yesNoTable.load("Leave Party",  "Are you sure you wish to leave the party?", ingameScreen.getActiveTable(), () -> {
                        mirageGame.perform(mirageGame.newAction(RemovePlayerFromPartyRequest.class)
                                .build(mirageGame.getIngameEngine().getClientPartyService().getPlayerId()));
                    });
                    ingameScreen.setActiveTable(yesNoTable);
                }
            });
            if(mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
                this.add(leaveButton).height(35).expandX().fillX().padTop(5f);
            } else {
                this.add(leaveButton).height(50).expandX().fillX().padTop(5f);
            }
        }

        this.onlinePlayerLabelComparator = new Comparator<OnlinePlayerLabel>() {
            @Override
            public int compare(OnlinePlayerLabel label, OnlinePlayerLabel otherLabel) {
                // Admin rank counts only when at least one side is GAME_MASTER or above; between
                // two lower ranks, such as two NORMAL players, only the names decide.
                if(otherLabel.getAdminType().ordinal() >= AdminType.GAME_MASTER.ordinal() || label.getAdminType().ordinal() >= AdminType.GAME_MASTER.ordinal()) {
                    // The ordinals are passed other-first, so their order is reversed compared
                    // with passing label first.
                    int compareInteger = AndroidUtils.compareInteger(otherLabel.getAdminType().ordinal(), label.getAdminType().ordinal());
                    if(compareInteger != 0) return compareInteger;
                }
                // Case-insensitive, so "alice" and "Bob" sort as a, b.
                return label.getPlayerName().compareToIgnoreCase(otherLabel.getPlayerName());
            }
        };

    }

    /**
     * A duplicate id is logged and ignored, so one player never gets two rows. Otherwise the label
     * is stored, the whole list is re-sorted, and the table is rebuilt row by row, which puts the
     * new label in its sorted place.
     */
    public void addPlayer(int playerId, String playerName, Vocation vocation, AdminType adminType) {
        if(playerIdToLabel.containsKey(playerId)) {
            log.error("Tried to add a player to the chatroom's player list that was already listed");
            return;
        }

        OnlinePlayerLabel onlinePlayerLabel = new OnlinePlayerLabel(getSkin(), playerId, playerName, vocation, adminType, mirageGame);

        playerIdToLabel.put(playerId, onlinePlayerLabel);
        orderedLabelList.add(onlinePlayerLabel);

        Collections.sort(orderedLabelList, onlinePlayerLabelComparator);

        // Clearing before re-adding avoids duplicate rows, since the table already holds every
        // earlier label.
        labelTable.clear();
        for(OnlinePlayerLabel opl : orderedLabelList) {
            labelTable.add(opl).expandX().fillX();
            labelTable.row();
        }

        updatePlayerCountLabel();
    }

    /**
     * An unknown id is logged and nothing changes. Removing a label leaves the rest in sorted
     * order, so no re-sort is done here.
     */
    public void removePlayer(int playerId) {
        OnlinePlayerLabel onlinePlayerLabel = playerIdToLabel.remove(playerId);
        if(onlinePlayerLabel == null) {
            log.error("Tried to remove a player from the chatroom that wasn't listed");
            return;
        }

        orderedLabelList.remove(onlinePlayerLabel);
        labelTable.removeActor(onlinePlayerLabel);

        updatePlayerCountLabel();
    }

    /**
     * Empties all three structures together so the map, the list and the table cannot disagree;
     * the count returns to "0".
     */
    public void clearPlayers() {
        playerIdToLabel.clear();
        orderedLabelList.clear();
        labelTable.clear();

        updatePlayerCountLabel();
    }

    private void updatePlayerCountLabel() {
        playerCountLabel.setText(String.valueOf(orderedLabelList.size()));
    }

    /**
     * Keys are the ids given to addPlayer; returns null for an id that is not listed.
     */
    public OnlinePlayerLabel getPlayerLabel(int creatureId) { return playerIdToLabel.get(creatureId); }

    public void setWhisperId(int whisperId) { this.whisperId = whisperId; }

    public Label getTitleLabel() { return titleLabel; }
}
