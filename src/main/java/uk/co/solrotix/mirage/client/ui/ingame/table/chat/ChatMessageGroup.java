/*
 * Builds the message list of one chatroom as a vertical stack of row tables, each holding a time
 * stamp, an optional star, an optional GM or DEV tag, a sender name and the wrapped text. The
 * three add methods (player messages, plain notifications, whispers) each build one row and end in
 * addActor, which drops the oldest row once the stack holds more than MESSAGE_LIMIT. Clicking a
 * sender name in a player message opens the player details view through the loading table.
 * Clicking a whisper sender opens a whisper channel to them and starts chat input. Both clicks do
 * nothing when there is no local player entity or the name is the local player's own.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class ChatMessageGroup extends VerticalGroup {
    /**
     * Upper bound on kept rows, enforced in addActor by dropping the oldest.
     */
    private static final int MESSAGE_LIMIT = 100;

    private final MirageGame mirageGame;

    private final ChatroomTable chatroomTable;
    private final Skin skin;
    private final SimpleDateFormat simpleDateFormat;

    public ChatMessageGroup(MirageGame mirageGame, ChatroomTable chatroomTable, Skin skin) {
        this.mirageGame = mirageGame;

        this.chatroomTable = chatroomTable;
        this.skin = skin;
        // One formatter serves every row and gives 24-hour hour and minute, so a message at 2:05
        // pm shows as 14:05.
        this.simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Rows sit at the top left, and grow makes each row take the group's full width, which is
        // what gives the wrapped message labels a width to wrap to.
        top().left();
        grow();
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);

        // Each add can push the count over by one at most, so a single removal keeps it at the
        // limit: the 101st row removes index 0, the oldest row, without unfocusing it.
        if (this.getChildren().size > MESSAGE_LIMIT) {
            this.removeActorAt(0, false);
        }
    }

    public void addPlayerMessage(OnlinePlayerLabel onlinePlayerLabel, String message, ChatChannel chatChannel, boolean isPlayerStarred) {
        // A sender with no label has no name, vocation or id to show, so the message is dropped
        // without a row.
        if(onlinePlayerLabel == null) {
            return;
        }

        Label timeLabel = new Label(simpleDateFormat.format(System.currentTimeMillis()), skin);
        timeLabel.setColor(Color.LIGHT_GRAY);
        Label playerLabel = new Label(onlinePlayerLabel.getPlayerName(), skin);
        // The name colour is looked up in the global Colors registry under the vocation's name.
        playerLabel.setColor(Colors.get(onlinePlayerLabel.getVocation().name));
        playerLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();

                if (playerEntity == null) {
                    return;
                }

                // Clicking your own name is ignored, matched by creature id.
                if(mirageGame.getComponentRetriever().CREATURE_DATA.get(playerEntity).creatureId == onlinePlayerLabel.getId()) {
                    return;
                }

                IngameScreen ingameScreen = mirageGame.getIngameScreen();
                AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
                // The loading table is shown first, with the chat table as its return target, and
                // only then is the details table given the clicked player's id, name and vocation.
                loadingTable.load("Player Details", ingameScreen.getChatGameTable());

                ingameScreen.setActiveTable(loadingTable);

                ingameScreen.getAndroidPlayerDetailsTable().setContextTarget(onlinePlayerLabel.getId(), onlinePlayerLabel.getPlayerName(), onlinePlayerLabel.getVocation(), ingameScreen.getChatGameTable());
            }
        });
        Label messageLabel = new Label(message, skin);
        messageLabel.setWrap(true);

        // The looking-for-party channel colours by a case-insensitive prefix: "LFP ..." is salmon,
        // "lfm ..." is green and anything else is gray.
        if(chatChannel == ChatChannel.LOOKING_FOR_PARTY) {
            if(message.toLowerCase().startsWith("lfp")) {
                messageLabel.setColor(Color.SALMON);
            } else if(message.toLowerCase().startsWith("lfm")) {
                messageLabel.setColor(Color.GREEN);
            } else {
                messageLabel.setColor(Color.GRAY);
            }
        }

        // Highlight for mentions
        Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();

        // This check runs after the channel colouring, so a mention wins: "lfm @bob" is yellow for
        // a local player named bob. The match is a substring, so "@bobby" also highlights for bob.
        if(playerEntity != null) {
            CreatureDataComponent playerDataComponent = mirageGame.getComponentRetriever().CREATURE_DATA.get(playerEntity);

            if(playerDataComponent != null) {
                if(message.toLowerCase().contains("@" + playerDataComponent.name.toLowerCase())) {
                    messageLabel.setColor(Color.YELLOW);
                }
            }
        }

        Table messageTable = new Table();
        messageTable.add(timeLabel).top().left();

        if(isPlayerStarred) {
            Image starImage = new Image(mirageGame.getAssetController().findRegion("star"));
            // The star is a fixed 16 by 16 cell, nudged down 5 pixels to line up with the text.
            messageTable.add(starImage).size(16f).padTop(5f).top().expandY().fillY().padLeft(5f);
        }

        final float PAD_LEFT = 5f;

        if(onlinePlayerLabel.getAdminType() == AdminType.GAME_MASTER) {
            Label gmLabel = new Label("GM", skin);
            gmLabel.setColor(Color.YELLOW);
            messageTable.add(gmLabel).top().left().padLeft(PAD_LEFT);
        } else if(onlinePlayerLabel.getAdminType() == AdminType.DEVELOPER) {
            Label devLabel = new Label("DEV", skin);
            devLabel.setColor(Color.YELLOW);
            messageTable.add(devLabel).top().left().padLeft(PAD_LEFT);
        }

        messageTable.add(playerLabel).top().left().padLeft(PAD_LEFT);
        // Only the message cell expands horizontally, so the time, star, tag and name keep their
        // natural widths and the text wraps in what is left.
        messageTable.add(messageLabel).top().left().expandX().fillX().padLeft(PAD_LEFT);

        addActor(messageTable);
    }

    public void addNotification(String message, ChatMessageType chatMessageType, ChatChannel chatChannel) {
        Color messageColour;

        // The base colour comes from the message type, and GM and developer notifications share
        // yellow.
        switch (chatMessageType) {
            case CHAT_MESSAGE:
                messageColour = Color.WHITE;
                break;

            case INFO_NOTIFICATION:
                messageColour = Color.LIGHT_GRAY;
                break;

            case EVENT_NOTIFICATION:
                messageColour = Color.SKY;
                break;

            case WARNING_NOTIFICATION:
                messageColour = Color.RED;
                break;

            case GAME_MASTER_NOTIFICATION:
                messageColour = Color.YELLOW;
                break;

            case DEVELOPER_NOTIFICATION:
                messageColour = Color.YELLOW;
                break;

            case MODERATOR_NOTIFICATION:
                messageColour = Color.GREEN;
                break;

            case WHISPER_MESSAGE:
                messageColour = Color.GOLD;
                break;

            default:
                messageColour = null;
        }

        // Unlike player messages there is no gray fallback here, so a party-channel notice without
        // an LFP or LFM prefix keeps its type colour.
        if(chatChannel == ChatChannel.LOOKING_FOR_PARTY) {
            if(message.toLowerCase().startsWith("lfp")) {
                messageColour = Color.SALMON;
            } else if(message.toLowerCase().startsWith("lfm")) {
                messageColour = Color.GREEN;
            }
        }

        Label timeLabel = new Label(simpleDateFormat.format(System.currentTimeMillis()), skin);
        // The time stamp takes the same colour as the text, so the whole notification row reads as
        // one colour.
        timeLabel.setColor(messageColour);
        Label messageLabel = new Label(message, skin);
        messageLabel.setColor(messageColour);
        messageLabel.setWrap(true);

        Table messageTable = new Table();
        messageTable.add(timeLabel).top().left();
        messageTable.add(messageLabel).top().left().expandX().fillX().padLeft(5f);

        addActor(messageTable);
    }

    public void addWhisperNotification(int creatureId, String playerName, Vocation vocation, String whisperMessage, boolean isPlayerStarred) {
        // Whispers use fixed colours instead of vocation colours: a stronger yellow for the time
        // and name, and a paler one for the text.
        Color informationColour = Color.valueOf("#ffdc00");
        Color messageColour = Color.valueOf("#ffed7d");

        Label timeLabel = new Label(simpleDateFormat.format(System.currentTimeMillis()), skin);
        timeLabel.setColor(informationColour);
        // The "(w)" suffix marks the row as a whisper in channels that mix them with other
        // messages.
        Label playerLabel = new Label(playerName + " (w)", skin);
        playerLabel.setColor(informationColour);
        playerLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();

                if (playerEntity == null) {
                    return;
                }

                if(mirageGame.getComponentRetriever().CREATURE_DATA.get(playerEntity).creatureId == creatureId) {
                    return;
                }

                IngameScreen ingameScreen = mirageGame.getIngameScreen();
                ChatGameTable chatGameTable = ingameScreen.getChatGameTable();
                // The whisper channel is added before it is made active, and the chat table is
                // shown before chat input is started, so the input opens on that whisper channel.
                chatGameTable.addWhisperChannel(creatureId, playerName, vocation);
                chatGameTable.setActiveWhisperChannel(creatureId);

                ingameScreen.setActiveTable(chatGameTable);
                chatGameTable.handleChatInput();
            }
        });
        Label messageLabel = new Label(whisperMessage, skin);
        messageLabel.setWrap(true);
        messageLabel.setColor(messageColour);

        Table messageTable = new Table();
        messageTable.add(timeLabel).top().left();

        if(isPlayerStarred) {
            Image starImage = new Image(mirageGame.getAssetController().findRegion("star"));
            messageTable.add(starImage).size(16f).padTop(5f).top().expandY().fillY().padLeft(5f);
        }

        messageTable.add(playerLabel).top().left().padLeft(5f);
        messageTable.add(messageLabel).top().left().expandX().fillX().padLeft(5f);

        addActor(messageTable);
    }
}
