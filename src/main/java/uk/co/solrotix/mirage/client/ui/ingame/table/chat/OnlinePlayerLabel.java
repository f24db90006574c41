/*
 * One entry in a chatroom player list: an optional yellow GM or DEV tag and the player name in the
 * colour registered for their vocation. It keeps the id, name, vocation and admin type, which
 * ChatroomTable and ChatMessageGroup read to build message rows. Clicking the entry opens the
 * player details view with the chat table as the return target, but clicking your own entry does
 * nothing.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class OnlinePlayerLabel extends Table {
    private final String playerName;
    private final int id;
    private final Vocation vocation;
    private final AdminType adminType;

    public OnlinePlayerLabel(Skin skin, final int id, String playerName, Vocation vocation, AdminType adminType, final MirageGame mirageGame) {
        this.playerName = playerName;
        this.id = id;
        this.vocation = vocation;
        this.adminType = adminType;

        // Only these two admin types get a tag; other values show the name alone.
        if(adminType == AdminType.GAME_MASTER) {
            Label gameMasterLabel = new Label("GM", skin);
            gameMasterLabel.setColor(Color.YELLOW);
            add(gameMasterLabel).top().left().padRight(5f);
        } else if(adminType == AdminType.DEVELOPER) {
            Label gameMasterLabel = new Label("DEV", skin);
            gameMasterLabel.setColor(Color.YELLOW);
            add(gameMasterLabel).top().left().padRight(5f);
        }

        Label playerNameLabel = new Label(playerName, skin);
        playerNameLabel.setColor(Colors.get(vocation.name));
        // The name cell expands horizontally, so the clickable row spans the list's width.
        add(playerNameLabel).top().left().expandX();

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The local player is matched by creature id against this entry's id.
                if(mirageGame.getComponentRetriever().CREATURE_DATA.get(mirageGame.getIngameEngine().getPlayerEntity()).creatureId == id) {
                    return;
                }
                IngameScreen ingameScreen = mirageGame.getIngameScreen();
                AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
                // The loading table is shown first, and the details table is then given this
                // player as its target.
                loadingTable.load("Player Details", ingameScreen.getChatGameTable());

                ingameScreen.setActiveTable(loadingTable);
                ingameScreen.getAndroidPlayerDetailsTable().setContextTarget(id, playerName, vocation, ingameScreen.getChatGameTable());
            }
        });
    }

    public int getId() {
        return this.id;
    }

    public String getPlayerName() {
        return playerName;
    }

    public Vocation getVocation() {
        return vocation;
    }

    public AdminType getAdminType() {
        return adminType;
    }
}
