/*
 * Lists the chat channels the local player may join as full-width buttons in a vertically
 * scrolling column, with a close button below. Choosing a channel adds its chatroom to the chat
 * table, makes that channel active and returns to the chat table, as the close button and
 * backPressed also do. The buttons are built once in constructTable from the channel enum and the
 * player's admin type.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.ChatChannelButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;

public class ChatroomSelectionTable extends AbstractGameTable {
    private final ChatGameTable chatGameTable;

    public ChatroomSelectionTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame, ChatGameTable chatGameTable) {
        super(ingameScreen, stage, skin, mirageGame);

        this.chatGameTable = chatGameTable;

        // The table draws the skin drawable "translucent-pane-borderless" behind itself, with 10
        // pixels of padding.
        this.setBackground("translucent-pane-borderless");
        pad(10f);
    }

    @Override
    protected void constructTable() {
        Table scrollTable = new Table();
        scrollTable.top();

        ScrollPane scrollPane = new ScrollPane(scrollTable);
        scrollPane.setScrollingDisabled(true, false);

        add(scrollPane).expandY().fillY().expandX().fillX();

        for (final ChatChannel chatChannel : ChatChannel.values()) {
            // A channel is listed only if it has an admin type whose ordinal is at most the
            // player's own. For example, a channel needing ordinal 2 shows for players of ordinal
            // 2 or higher. Channels with no admin type are never listed here.
            if(chatChannel.adminType != null && chatChannel.adminType.ordinal() <= mirageGame.getPlayerData().getAdminType().ordinal()) {
                // The party channel is left out of the list even when the admin check passes.
                if(chatChannel == ChatChannel.PARTY_CHAT) {
                    continue;
                }

                ChatChannelButton chatChannelButton = new ChatChannelButton(skin, chatChannel, mirageGame);
                chatChannelButton.setColor(chatChannel.color);
                chatChannelButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        chatGameTable.addChatroom(chatChannel);
                        chatGameTable.setActiveChannel(chatChannel, false);

                        // Once the chatroom is added and made active, backPressed shows the chat
                        // table.
                        backPressed();
                    }
                });

                scrollTable.add(chatChannelButton).expandX().fillX().padBottom(10f);
                scrollTable.row();
            }
        }

        // Button to return to chat
        ThumbButton closeButton = new ThumbButton(skin, "close");
        closeButton.setPressedColor(Color.RED);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });

        // Starting a new row puts the close button below the scroll pane and aligns it to the
        // right.
        row();
        add(closeButton).right().size(64f).padTop(10f);
    }

    @Override
    public void backPressed() {
        ingameScreen.setActiveTable(ingameScreen.getChatGameTable());
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public boolean processKeyDown(int keyDown) {
        // Returning false leaves every key press unhandled.
        return false;
    }
}
