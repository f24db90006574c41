/*
 * Opens a private chat panel with one other player, building on the shared chatroom table with the
 * WHISPER_CHAT channel. The constructor fills the player list with the local player, taken from
 * the engine's player entity, and the other player, stores the other player's id so the Close
 * button can remove this whisper, and retitles the header with that player's name in their
 * vocation's colour.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class WhisperChatroomTable extends ChatroomTable {
    private final int creatureId;

    public WhisperChatroomTable(int creatureId, String playerName, Vocation vocation, MirageGame mirageGame, Skin skin) {
        super(ChatChannel.WHISPER_CHAT, mirageGame, skin);
        this.creatureId = creatureId;

        Entity localPlayer = mirageGame.getIngameEngine().getPlayerEntity();
        CreatureDataComponent localCDC = mirageGame.getComponentRetriever().CREATURE_DATA.get(localPlayer);

        PlayerList playerList = getChatroomPlayerList();
        // Set before any click is possible, so Close removes the whisper keyed by this creature
        // id.
        playerList.setWhisperId(creatureId);
        playerList.addPlayer(localCDC.creatureId, localCDC.name, localCDC.vocation, localCDC.adminType);
        // The other player is always listed as NORMAL. If creatureId matches the local player's
        // id, addPlayer logs it and skips this row.
        playerList.addPlayer(creatureId, playerName, vocation, AdminType.NORMAL);

        Label titleLabel = playerList.getTitleLabel();
        titleLabel.setText(playerName);
        titleLabel.setColor(vocation.color);
    }

    public int getCreatureId() { return creatureId; }
}
