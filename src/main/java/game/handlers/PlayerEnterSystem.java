/*
 * Brings the client into the game world when the server reports realm entry. execute switches to
 * the game screen and loads the command's map. spawnPlayer then spreads the command's data over
 * player data, chat, sidebar panels, the hero entity, buffs, hotkeys, party and store. Every UI
 * step fetches its panel from the game screen set at the start.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import app.chat.ChatPanel2;
import commands.EnteredRealmCommand;
import app.grid.StatsComponent2;
import app.dto.BaseStats;
import ecs.GameEngine;
import app.ClientGame;
import app.input.keys.KeyEventRouter;
import actions.dispatch.ServerConnection;
import network.ping.PingCallback;
import app.input.base.GameScreen;
import app.combat2.SidebarPanel;
import app.movement.BuffSystem;
import app.item.type.ChatChannel;
import app.item.type.ItemLocation;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class PlayerEnterSystem extends AbstractApiCall<EnteredRealmCommand> {

    public PlayerEnterSystem(ClientGame client) {
        super(client);
    }

    /**
     * The hero creature is expected to exist already, since its entity receives the stats
     * component directly.
     */
    private void spawnPlayer(EnteredRealmCommand command) {
        GameScreen gameScreen = client.getGameScreen();
        GameEngine gameSession = client.getGameSession();
        client.getPlayerData().setAdminPrivileges(command.getAdminPrivilegesComponent().adminPrivileges);

        ChatPanel2 chat = gameScreen.getTable(ChatPanel2.class);
        // Access compares enum ordinals: privileges at or above GLOBAL's access level get GLOBAL
        // and MAP added, and lower ones get neither here.
        if (client.getPlayerData().getAdminPrivileges().ordinal() >= ChatChannel.GLOBAL.accessLevel.ordinal()) {
            chat.addChannel(ChatChannel.GLOBAL);
            chat.addChannel(ChatChannel.MAP);
        }
        chat.setMarked(ChatChannel.MAP, false);

        SidebarPanel sidebar = gameScreen.getTable(SidebarPanel.class);
        sidebar.getVitalsPanel().setFriends(command.getFriendDTOs());

        Entity player = gameSession.getWorldEntityManager().getCreature(command.getHeroId());
        // A session-created component is filled by copying the command's stats instead of
        // attaching the command's own object.
        StatsComponent2 stats = gameSession.createComponent(StatsComponent2.class);
        stats.copyFrom(command.getStatsComponent());
        player.add(stats);
        gameSession.getSystem(BuffSystem.class).copyFrom(command.getPlayerCooldownComponent());

        gameScreen.getTable(KeyEventRouter.class).handleExtras(command.getHotkeysComponent());

        gameSession.changeMap(command.getHeroId(), command.getCurrentRealmTime());

        // postRunnable defers navigation to the libGDX render thread, and the ping callback gets
        // its send time when the runnable runs, not now.
        Gdx.app.postRunnable(() -> client.navigateTo(client.getService(PingCallback.class).setSendTime(System.currentTimeMillis())));
        ArrayList<BaseStats> equipped = new ArrayList<>();
        ArrayList<BaseStats> unequipped = new ArrayList<>();
        ArrayList<BaseStats> carriedItems = command.getCarriedItems();

        // Only EQUIPPED items reach the equipment panel and every other location goes to the
        // inventory list, so one equipped sword and two stored potions give lists of one and two.
        for (int i = 0; i < carriedItems.size(); i++) {
            BaseStats item = carriedItems.get(i);

            if (item.getLocation() == ItemLocation.EQUIPPED) {
                equipped.add(item);
            } else {
                unequipped.add(item);
            }
        }

        sidebar.getEquipmentPanel().setEquippedItems(equipped);
        sidebar.updateItems(unequipped, command.getCurrentCapacity(), command.getMaxCapacity());
        sidebar.getSlotList().updateCooldown(command.getCurrency());
        sidebar.getFriendsPanel().refresh();

        // A party id of -1 means no party, so joining is skipped.
        if (command.getPartyId() != -1) {
            client.getPartyManager().joinParty(command.getPartyId(), command.getPartyMembers(), command.getPartyInvitations());
        }

        if (client.isPlayStoreEnabled()) {
            client.getPlayStore().connect();
        }

        client.getPlayerData().setIntoxication(command.getIntoxication());
        client.getPlayerData().setInPveCombat(command.isInPveCombat());
        client.getPlayerData().setInPvpCombat(command.isInPvpCombat());
        client.getPlayerData().setImmuneToMonsters(command.isImmuneToMonsters());
        client.getPlayerData().setExhausted(command.isExhausted());
    }

    @Override
    public void execute(EnteredRealmCommand command, ClientGame client, ServerConnection connector) {
        client.setScreen(client.getGameScreen());
        client.getGameSession().getMapManager().loadMap(command.getMapId(), false);
        spawnPlayer(command);
    }

}
