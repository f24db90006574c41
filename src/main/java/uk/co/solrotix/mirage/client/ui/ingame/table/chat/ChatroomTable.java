/*
 * Shows one chat channel as a scrolling message list, plus a list of online players when the
 * channel's playerList flag is set. On desktop the messages sit on the left and the player list on
 * the right; otherwise the player list comes first, pulled 11 pixels left. Each add method
 * forwards to the ChatMessageGroup and then runs handleAutoScroll(false). The new line is
 * therefore followed only if the view was already near the bottom.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.chat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class ChatroomTable extends Table {
    private static final Logger log = LoggerFactory.getLogger(ChatroomTable.class);

    private final ChatChannel chatChannel;
    private final PlayerList playerList;

    private final ChatMessageGroup chatMessageTable;
    private final ChatroomScrollPane chatMessageScrollPane;

    public ChatroomTable(ChatChannel chatChannel, MirageGame mirageGame, Skin skin) {
        super(skin);

        this.chatChannel = chatChannel;

        playerList = new PlayerList(chatChannel, mirageGame, skin);
        playerList.top().left();

        chatMessageTable = new ChatMessageGroup(mirageGame, this, skin);
        chatMessageTable.top().left();
        chatMessageTable.grow();

        chatMessageScrollPane = new ChatroomScrollPane(chatMessageTable);

        if(mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            add(chatMessageScrollPane).expand().fill().padBottom(5f).padTop(1f);

            if(chatChannel.playerList) {
                add(playerList).expandY().fillY().padLeft(10).minWidth(150);
            }
        } else {
            if(chatChannel.playerList) {
                add(playerList).expandY().fillY().padRight(10).padLeft(-11f).minWidth(150);
            }

            add(chatMessageScrollPane).expand().fill();
        }
    }

    /**
     * The sender must be in this room's player list; its label supplies name, vocation and admin
     * type, and unknown senders are dropped.
     */
    public void addPlayerMessage(int creatureId, String message, boolean isCreatureStarred) {
        OnlinePlayerLabel onlinePlayerLabel =  playerList.getPlayerLabel(creatureId);

        if(onlinePlayerLabel == null) {
            return;
        }

        chatMessageTable.addPlayerMessage(onlinePlayerLabel, message, this.chatChannel, isCreatureStarred);
        handleAutoScroll(false);
    }

    public void addNotification(String message, ChatMessageType chatMessageType) {
        chatMessageTable.addNotification(message, chatMessageType, chatChannel);

        handleAutoScroll(false);
    }

    public void addWhisperNotification(int creatureId, String playerName, Vocation vocation, String whisperMessage, boolean isPlayerStarred) {
        chatMessageTable.addWhisperNotification(creatureId, playerName, vocation, whisperMessage, isPlayerStarred);

        handleAutoScroll(false);
    }

    /**
     * Calling layout here runs the pane's bottom check right away. The flag stays set after this,
     * so passing true keeps snapping to the bottom on every later layout until another call passes
     * false.
     */
    public void handleAutoScroll(boolean scrollToBottom) {
        chatMessageScrollPane.setScrollToBottom(scrollToBottom);
        chatMessageScrollPane.layout();
    }

    public ChatChannel getChatChannel() {
        return this.chatChannel;
    }

    public PlayerList getChatroomPlayerList() {
        return this.playerList;
    }
}
