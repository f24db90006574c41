/*
 * Shows one chat channel's log as a scene2d table: a ChatScrollPane wraps a ChatPanel that holds
 * the lines, and a ChatRoomPanel listing the room's players can sit beside it. Every add method
 * hands its line to the ChatPanel and then calls refreshLayout, so the scroll pane lays out again.
 * rebuildLayout clears the table and re-adds both widgets in a platform-specific order, and
 * setShowChannelTabs rebuilds whenever the flag changes.
 */
package app.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.ClientGame;
import app.item.type.CharacterClass;
import app.item.type.ChatChannel;
import app.item.type.AdminPrivileges;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ChatLogTable extends Table {

    /**
     * Supplies the settings, game session, component mappers and platform type that the methods
     * below read.
     */
    private final ClientGame context;
    private final ChatChannel channel;

    @Getter
    private boolean showChannelTabs;

    private final ChatRoomPanel roomPanel;
    private final ChatPanel chatPanel;
    private final ChatScrollPane logScrollPane;

    public ChatLogTable(final ChatChannel channel, final ClientGame context, final Skin skin) {
        super(skin);

        this.context = context;
        this.channel = channel;

        // Seeded from the player's settings; it only affects the layout on non-desktop platforms.
        showChannelTabs = context.getSettings().isShowPlayerListInChat();

        roomPanel = new ChatRoomPanel(channel, context, skin);
        roomPanel.top().left();

        chatPanel = new ChatPanel(context, context.getGameScreen(), skin);
        chatPanel.top().left();
        chatPanel.grow();

        logScrollPane = new ChatScrollPane(chatPanel);

        // Must run after all three widgets are built, because rebuildLayout adds them to this
        // table.
        rebuildLayout();
        refreshLayout(false);
    }

    public void addSystemMessage(final String message) {
        addColoredMessage(message, "#bfbfbf");
    }

    /**
     * A negative id is looked up as a world creature: its name comes from the spawn component,
     * there is no profile, and the role is PLAYER. A non-negative id is looked up in the room
     * panel. In either case an unknown id drops the message without a layout refresh.
     */
    public void addEntry(final int id, final int accessLevel, final String message, final boolean triggersEvent) {
        final PlayerNameTag playerNameTag;
        if (id < 0) {
            playerNameTag = null;

            final Entity entity = context.getGameSession().getWorldEntityManager().getCreature(id);
            if (entity == null) {
                return;
            }

            chatPanel.addChatMessage(id,
                    context.getMappers().SpawnMapper.get(entity).entityName,
                    null, accessLevel, message, channel, triggersEvent, AdminPrivileges.PLAYER);
        }

        else {
            playerNameTag = roomPanel.getPlayer(id);
            if (playerNameTag == null) {
                return;
            }

            chatPanel.addChatMessage(id,
                    playerNameTag.getPlayerName(), playerNameTag.getProfile(), accessLevel,
                    message, channel, triggersEvent, playerNameTag.getRole());
        }

        refreshLayout(false);
    }

    public void refreshLayout(final boolean smoothScroll) {
        // The flag is passed to the pane as its force-reset setting before it lays out again.
        logScrollPane.setForceReset(smoothScroll);
        logScrollPane.layout();
    }

    public void setShowChannelTabs(final boolean showChannelTabs) {
        this.showChannelTabs = showChannelTabs;

        rebuildLayout();

        refreshLayout(false);
    }

    public void rebuildLayout() {
        clear();

        // On desktop the log comes first and the room list sits to its right whenever the channel
        // allows one. Elsewhere the list goes to the left, and only if showChannelTabs is also
        // true.
        if (context.getPlatformType() == Application.ApplicationType.Desktop) {
            add(logScrollPane).expand().fill().padBottom(5).padTop(1);
            if (channel.showRoomList) {
                add(roomPanel).expandY().fillY().padLeft(10).minWidth(150);
            }
        } else {
            if (channel.showRoomList && showChannelTabs) {
                add(roomPanel)
                        .expandY().fillY()
                        .padRight(10).padLeft(-11)
                        .minWidth(150);
            }
            add(logScrollPane).expand().fill();
        }
    }

    public void addColoredMessage(final String message, final String hex) {
        chatPanel.addSystemMessage(message, hex, channel);
        refreshLayout(false);
    }

    /** A chat command's reply; the second string is the colour the server picked for it. */
    public void addResponse(final String message, final String hex) {
        addColoredMessage(message, hex);
    }

    /**
     * Adds a new log entry to this log.
     */
    public void addMessage(
            int id,
            final int accessLevel,
            final String name, final CharacterClass profile,
            final String message,
            final boolean triggersEvent,
            final AdminPrivileges role) {

        // Goes through addWhisperLine rather than addChatMessage and does no room-panel lookup, so
        // the caller supplies the name, profile and role.
        chatPanel.addWhisperLine(id, accessLevel, name, profile, message, triggersEvent, role);
        refreshLayout(false);
    }

    public ChatRoomPanel getChannelTabs() { return roomPanel; }
    public ChatChannel getChannel() { return channel; }
}
