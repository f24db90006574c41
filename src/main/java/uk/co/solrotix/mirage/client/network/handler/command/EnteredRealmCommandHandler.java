/*
 * Finishes entering the realm once the server confirms it. If the engine already holds the map
 * named by the command, the setup runnable is posted to the libGDX application thread straight
 * away; otherwise the map is loaded first and the runnable is posted from the load callback.
 * EnterRealmRunnable copies the command's data when it is built. On run it sets up chat and
 * friends, gives the hero its stats, calls enterGame, posts a ping, fills equipment, inventory and
 * currency, restores any party, notifies the store observer and applies intoxication. Any
 * exception during run is logged and reported to the connection.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.ping.PingCallback;
import uk.co.solrotix.mirage.shared.network.action.command.EnteredRealmCommand;
import uk.co.solrotix.mirage.shared.network.dto.domain.FriendDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;

public class EnteredRealmCommandHandler extends ClientSideActionHandler<EnteredRealmCommand> {
    private static final Logger log = LoggerFactory.getLogger(EnteredRealmCommandHandler.class);

    public EnteredRealmCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(EnteredRealmCommand enteredRealmCommand, MirageGame mirageGame, Connection connection) {
        // are we still in the right map?
        IngameEngine ingameEngine = mirageGame.getIngameEngine();
        // The runnable is built before the branch, so the command's values are copied once on
        // either path.
        final EnterRealmRunnable enterRealmRunnable = new EnterRealmRunnable(mirageGame, enteredRealmCommand);
        // Only the map id is compared; a match skips loading the map.
        if (ingameEngine.getMapData().id == enteredRealmCommand.getMapId()) {
            Gdx.app.postRunnable(enterRealmRunnable);
        }
        else {
            // load the map
            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    // The callback posts the setup rather than running it, so the setup still runs
                    // on the application thread.
                    Gdx.app.postRunnable(enterRealmRunnable);
                }
            };
            ingameEngine.setMap(enteredRealmCommand.getMapId(), callback, false);
        }
    }

    /**
     * Keeps copies of everything run needs, so the work can happen after handleAction returns
     * without reading the command again. Collections are copied into new lists and sets, and the
     * stats into a new StatsComponent.
     */
    private static class EnterRealmRunnable implements Runnable {
        private MirageGame mirageGame;
        private int heroId;
        private long currentRealmTime;
        private StatsComponent statsComponent;
        private ArrayList<FriendDTO> friendDtos;
        private HashSet<PartyMember> partyMembers;
        private HashSet<PartyInvitation> partyInvitations;
        private int partyId;
        private float currentCapacity;
        private float maxCapacity;
        private long currency;
        private ArrayList<ItemDTO> items;
        private float intoxication;

        public EnterRealmRunnable(MirageGame mirageGame, EnteredRealmCommand enteredRealmCommand) {
            this.mirageGame = mirageGame;
            this.heroId = enteredRealmCommand.getHeroId();
            this.currentRealmTime = enteredRealmCommand.getCurrentRealmTime();
            this.statsComponent = new StatsComponent().load(enteredRealmCommand.getStatsComponent());
            this.friendDtos = new ArrayList<>(enteredRealmCommand.getFriendDTOs());
            this.partyMembers = new HashSet<>(enteredRealmCommand.getPartyMembers());
            this.partyInvitations = new HashSet<>(enteredRealmCommand.getPartyInvitations());
            this.partyId = enteredRealmCommand.getPartyId();
            this.currentCapacity = enteredRealmCommand.getCurrentCapacity();
            this.maxCapacity = enteredRealmCommand.getMaxCapacity();
            this.currency = enteredRealmCommand.getCurrency();
            this.items = new ArrayList<>(enteredRealmCommand.getCarriedItems());
            this.intoxication = enteredRealmCommand.getIntoxication();
        }

        @Override
        public void run() {
            IngameScreen ingameScreen = mirageGame.getIngameScreen();
            IngameEngine ingameEngine = mirageGame.getIngameEngine();

            try {
                // setup all of the interface statics (friends, chat channels, etc)
                if (mirageGame.getPlayerData().getAdminType().ordinal() >= ChatChannel.CM_CHAT.adminType.ordinal()) {
                    ingameScreen.getChatGameTable().addChatroom(ChatChannel.CM_CHAT);
                    ingameScreen.getChatGameTable().addChatroom(ChatChannel.MAP);
                }
                ingameScreen.getChatGameTable().setActiveChannel(ChatChannel.MAP, false);
                ingameScreen.getAndroidCharacterTable().getFriendsTable().setFriends(friendDtos);

                // set the player specific data on their entity
                Entity heroEntity = ingameEngine.getCreature(heroId);
                // The hero's stats are a pooled component taken from the engine and loaded from
                // the snapshot. They are added to the hero entity before enterGame is called.
                StatsComponent heroStats = ingameEngine.createComponent(StatsComponent.class);
                heroStats.load(statsComponent);
                heroEntity.add(heroStats);

                // enter the game
                ingameEngine.enterGame(heroId, currentRealmTime);

                // ping the server
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mirageGame.perform(mirageGame.newAction(PingCallback.class).build(System.currentTimeMillis()));
                    }
                });

                // set up items
                ArrayList<ItemDTO> equippedItems = new ArrayList<>();
                ArrayList<ItemDTO> inventoryItems = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ItemDTO itemDto = items.get(i);
                    // Location is stored as an int and compared with EQUIPPED's ordinal, and every
                    // item with any other location goes to the inventory. For example, three items
                    // of which one is EQUIPPED give one equipped item and two inventory items.
                    if (itemDto.getItemLocation() == ItemLocation.EQUIPPED.ordinal()) {
                        equippedItems.add(itemDto);
                    }
                    else {
                        inventoryItems.add(itemDto);
                    }
                }
                ingameScreen.getAndroidCharacterTable().getEquipmentTable().setEquippedItems(equippedItems);
                ingameScreen.addItemsToInventory(inventoryItems, currentCapacity, maxCapacity);

                // set up the currency
                ingameScreen.getAndroidCharacterTable().getInventoryTable().setCurrency(currency);

                // set up their appearance on the appearance button
                ingameScreen.getAndroidCharacterTable().getAppearanceBtn().loadAppearance();

                // if they were in a party then set that up
                if (partyId != -1) ingameEngine.getClientPartyService().joinedParty(partyId, partyMembers, partyInvitations);

                // do we have in-app purchases?
                if (mirageGame.supportsPlayStore()) mirageGame.getStorePurchaseObserver().loggedIn();

                // are they drunk?
                mirageGame.getPlayerData().setIntoxication(intoxication);
                // Intoxication is always stored, but the drunk button is only made visible when it
                // is above zero. A value of zero does not hide the button here.
                if (intoxication > 0) ingameScreen.getMainGameTable().getDrunkButton().setVisible(true);

            } catch (Exception e) {
                log.error("Something went wrong entering the realm", e);
                mirageGame.getConnection().connectionIssue(e);
            }
        }
    }
}
