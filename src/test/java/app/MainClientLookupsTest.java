/*
 * Drives the main client through look-ups and moderation in the realm: the map's chat list across
 * a portal, a creature's resistance window, a moderator's punishment and logs, the purchase
 * history, and a party member's position and connection. Helpers enter the realm with a given rank
 * and read the game screen's tables on the client through onClient, either to see which table is
 * active or to collect its labels. Actions a click would start are issued on the render thread,
 * and a second connection made with MainClientOtherPlayer plays the other hero where a test needs
 * one.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.chat.ChatPanel2;
import app.chat.ChatRoomPanel;
import app.combat2.CombatWaitDialog;
import app.combat2.ResistanceDialog;
import app.dto.GooglePlayStorePurchaseDTO;
import app.grid.SpawnComponent;
import app.input.base.GameScreen;
import app.item.type.AdminPrivileges;
import app.item.type.ChatChannel;
import app.item.type.DurationUnit;
import app.item.type.PunishmentType;
import app.item.type.RuleViolation;
import app.item.type.TargetType;
import app.punish.PunishPlayerCallback;
import app.ui.chat.ChatHud;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.Input;

import game.movement.KeyboardMovementSystem;


import moderation2.CriminalRecordScreen;

import org.junit.Test;

/**
 * The main client's look-ups, moderation, party status, store history and the map's chat list,
 * each done the way a user does it, against the stand-in.
 */
public class MainClientLookupsTest extends MainClientTest {


    /**
     * The MAP channel's tab in ChatPanel2 lists the heroes on the current map, and it is read on
     * the client on each call.
     */
    private ChatRoomPanel mapChatList() {
        return client.onClient(() -> client.game.getGameScreen().getTable(ChatPanel2.class).getChannel(ChatChannel.MAP).getChannelTabs());
    }

    /** After the portal, the map's chat list holds the heroes of the new map only. */
    @Test
    public void portalLeavesTheMapChatListWithTheNewMapsHeroes() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Warper", 0, false);
        int mapId = client.server.mapIds().get(0);
        int[] portal = client.server.portalTiles(mapId).get(0);
        // on the tile east of the portal, or else north of it, with the key toward the portal
        int key;
        // place throws IllegalArgumentException when the tile east of the portal is refused, and
        // the hero then goes north of it instead. The key points back at the portal: LEFT from the
        // east, or DOWN from the north, since north is y + 1.
        try {
            client.server.place("Warper", mapId, portal[0] + 1, portal[1]);
            key = Input.Keys.LEFT;
        } catch (IllegalArgumentException blocked) {
            client.server.place("Warper", mapId, portal[0], portal[1] + 1);
            key = Input.Keys.DOWN;
        }
        int heroId = client.server.heroId("Warper");
        // The second hero enters through its own connection, and both heroes must then appear in
        // the map's chat list.
        try (MainClientOtherPlayer other = MainClientOtherPlayer.enter(client, "stayer" + email, "Stayer", -1, 0, 0)) {
            int otherId = client.server.heroId("Stayer");
            // Enter takes the hero from the hero list into the realm.
            client.press('\n');
            client.waitFor("both heroes in the map's chat list", () -> client.inWorld() && mapChatList().getPlayerCount() == 2);
            KeyboardMovementSystem keys = client.world().getSystem(KeyboardMovementSystem.class);
            // key is assigned in two branches, so the lambdas capture this final copy.
            int step = key;
            client.onRenderThread(() -> keys.keyDown(step));
            client.waitFor("the next map", () -> client.inWorld() && client.world().getMapManager().getMapId() == portal[2]);
            client.onRenderThread(() -> keys.keyUp(step));
            // The hero must appear in the new map's list, and the list must then hold it alone,
            // without the hero left behind.
            client.waitFor("the hero in the new map's chat list", () -> mapChatList().getPlayer(heroId) != null);
            assertEquals(1, mapChatList().getPlayerCount());
            assertNull(mapChatList().getPlayer(otherId));
        }
    }

    /** A new account and hero, in the realm; a rank other than a player's is given before it enters. */
    private void enterWorld(String heroName, AdminPrivileges rank) throws Exception {
        client.newAccount(email, "secret");
        client.createHero(heroName, 0, false);
        // The rank is set on the server before Enter enters the realm, so the session starts with
        // it.
        client.server.admin(heroName, rank);
        client.press('\n');
        client.waitFor("the game world", client::inWorld);
    }

    private GameScreen game() {
        return client.game.getGameScreen();
    }

    private boolean showing(Class<? extends app.input.base.GameTable> table) {
        // A table is showing when the game screen's active table is the one registered for its
        // class.
        return client.onClient(() -> game().getActiveTable() == game().getTable(table));
    }

    private java.util.List<String> labels(Class<? extends app.input.base.GameTable> table) {
        // labelsIn collects the table's label texts, read on the client.
        return client.onClient(() -> client.labelsIn(game().getTable(table)));
    }

    /**
     * With a creature as the target, the HUD's target button shows the wait dialog, then the
     * creature's details window with the resistances the server holds for its kind.
     */
    @Test
    public void npcDetailsShowTheCreaturesResistances() throws Exception {
        enterWorld("Looker", AdminPrivileges.PLAYER);
        // Finds the first entity whose spawn component marks an NPC monster; the resistances
        // checked below belong to that creature.
        Entity guard = client.onClient(() -> {
            for (Entity entity : client.world().getEntities()) {
                SpawnComponent spawn = client.game.getMappers().SpawnMapper.get(entity);
                if (spawn != null && spawn.entityType == TargetType.NPC_MONSTER) {
                    return entity;
                }
            }
            return null;
        });
        // the creature becomes the target, as a click on it makes it
        client.onRenderThread(() -> client.game.getMappers().targetMapper.get(client.world().getPlayerEntity())
                .setTarget(guard, message.settarget.SetTargetCallback.TargetStatus.NEUTRAL));
        client.clickInGame(MainClientHarness.field(game().getTable(ChatHud.class), "targetButton"));
        client.waitFor("the creature's details", () -> showing(ResistanceDialog.class));
        // The labels must hold the creature's name and the resistance percentages the server gives
        // for its kind.
        assertTrue(labels(ResistanceDialog.class).containsAll(java.util.List.of("Guard", "20.0%", "-10.0%", "-25.0%")));
    }

    /** Shows the wait dialog over the game, as the punish form does, and sends the punishment. */
    private void punish(int heroId, PunishmentType type, int duration) throws Exception {
        // The wait dialog is shown over the HUD and made active first. The request built by
        // PunishPlayerCallback.populate is then sent through navigateTo, and the caller waits for
        // whatever screen the answer opens.
        client.onRenderThread(() -> {
            CombatWaitDialog dialog = game().getTable(CombatWaitDialog.class);
            dialog.show("", game().getTable(ChatHud.class));
            game().setActiveTable(dialog);
            client.game.navigateTo(client.game.getService(PunishPlayerCallback.class)
                    .populate(heroId, RuleViolation.VERBAL_ABUSE, type, duration, DurationUnit.HOURS, "spam", false));
        });
    }

    /**
     * A moderator's mute shows the punished hero's criminal record with it, the punished
     * player is told, and the moderation logs list it; a mute of no time is refused with the message.
     */
    @Test
    public void moderatorPunishesAndSeesTheCriminalRecord() throws Exception {
        enterWorld("Judge", AdminPrivileges.COMMUNITY_MODERATOR);
        try (MainClientOtherPlayer other = MainClientOtherPlayer.enter(client, "culprit" + email, "Culprit", -1, 0, 0)) {
            int culpritId = client.server.heroId("Culprit");
            // A duration of 0 must be refused, with the message dialog showing
            // something_went_wrong.
            punish(culpritId, PunishmentType.MUTE, 0);
            client.waitFor("the refusal", () -> showing(app.combat2.MessageDialog.class));
            assertTrue(labels(app.combat2.MessageDialog.class).contains(client.text("something_went_wrong")));

            // With 2 hours, the criminal record must list the violation's description and "2 hour
            // mute", and the culprit's connection must get a chat notice that mentions the mute.
            punish(culpritId, PunishmentType.MUTE, 2);
            client.waitFor("the criminal record", () -> showing(CriminalRecordScreen.class));
            assertTrue(labels(CriminalRecordScreen.class).toString(), labels(CriminalRecordScreen.class).containsAll(java.util.List.of(RuleViolation.VERBAL_ABUSE.description, "2 hour mute")));
            other.waitFor(commands.ChatNotificationCommand.class, notice -> notice.getMessage().contains("mute"));

            // The logs are fetched the same way, with the wait dialog active while
            // GetModerationLogsCallback is sent.
            client.onRenderThread(() -> {
                game().setActiveTable(game().getTable(CombatWaitDialog.class).show("", game().getTable(ChatHud.class)));
                client.game.navigateTo(client.game.getService(moderation.GetModerationLogsCallback.class));
            });
            client.waitFor("the moderation logs with the mute", () -> showing(moderation2.ModerationLogsScreen.class)
                    && labels(moderation2.ModerationLogsScreen.class).containsAll(java.util.List.of("Culprit", "2 hour mute")));
        }
    }

    /**
     * The purchase history lists the account's purchases; the billing stand-in sells
     * nothing, so there are none until a test adds one.
     */
    @Test
    public void storePurchaseHistoryListsTheAccountsPurchases() throws Exception {
        enterWorld("Patron", AdminPrivileges.PLAYER);
        // Pass 0 opens the history and expects no PurchaseRow. A purchase is then added on the
        // server, so pass 1 expects exactly one row. The history is reopened on each pass before
        // the rows are counted.
        for (int purchases = 0; purchases < 2; purchases++) {
            // The loop variable changes, so this copy is what the lambdas capture.
            int expected = purchases;
            client.onRenderThread(() -> game().setActiveTable(game().getTable(app.purchases.PurchaseHistoryScreen.class)
                    .setParentScreen(game().getTable(ChatHud.class))));
            client.waitFor(expected + " purchases listed", () -> labels(app.purchases.PurchaseHistoryScreen.class).contains(client.text("history"))
                    && client.onClient(() -> client.actorsIn(game().getTable(app.purchases.PurchaseHistoryScreen.class)).stream()
                            .filter(actor -> actor instanceof app.ferry.widget.PurchaseRow).count()) == expected);
            client.server.purchase(email, "supporter");
        }
    }

    /**
     * A member the party invited by "/invite" shows where it steps, and shows disconnected
     * when its connection closes.
     */
    @Test
    public void partyMemberPositionAndConnection() throws Exception {
        enterWorld("Chief", AdminPrivileges.PLAYER);
        game.util.PartyManager party = client.game.getPartyManager();
        // The connection is not in try-with-resources: close runs in finally, and the disconnect
        // is awaited after it.
        MainClientOtherPlayer other = MainClientOtherPlayer.enter(client, "mate" + email, "Mate", -1, 0, 0);
        try {
            int mateId = client.server.heroId("Mate");
            // The HUD's key router must be active before Enter opens the chat input and the typed
            // "/invite Mate" is sent.
            client.waitFor("the HUD", () -> client.onClient(() -> game().getActiveTable() instanceof app.input.keys.KeyEventRouter));
            client.pressInWorld(Input.Keys.ENTER);
            client.typeInWorld("/invite Mate");
            client.pressInWorld(Input.Keys.ENTER);
            // The other client accepts the invitation using the party id it received.
            commands.PlayerInvitedToPartyCommand invitation = other.waitFor(commands.PlayerInvitedToPartyCommand.class, invited -> true);
            other.request(new party.AcceptPartyInviteCallback().setPartyId(invitation.getPartyInvitation().getPartyId()));
            client.waitFor("the member", () -> client.onClient(() -> party.getMembers().containsKey(mateId)));

            int[] from = client.server.position("Mate");
            // Tries each direction in turn from the server's position. A rise in the refused-move
            // count means the step was refused and the next direction is tried; a changed position
            // ends the loop.
            for (app.item.type.Direction direction : new app.item.type.Direction[]{app.item.type.Direction.NORTH,
                    app.item.type.Direction.SOUTH, app.item.type.Direction.WEST, app.item.type.Direction.EAST}) {
                int rejected = client.server.rejectedMoves();
                other.send(new app.network.requests.PlayerMoveRequest().setPosition(from[1], from[2], direction));
                client.waitFor("the step or its refusal", () -> client.server.rejectedMoves() > rejected
                        || !java.util.Arrays.equals(from, client.server.position("Mate")));
                if (!java.util.Arrays.equals(from, client.server.position("Mate"))) {
                    break;
                }
            }
            int[] to = client.server.position("Mate");
            // The party record's three fields must match the new server position's values as
            // paired here, and the member must stay ONLINE.
            client.waitFor("the member where it stepped", () -> client.onClient(() -> party.getMembers().get(mateId).getHeroId() == to[1]
                    && party.getMembers().get(mateId).getLevel() == to[2] && party.getMembers().get(mateId).getDuration() == to[0]));
            assertEquals(app.item.type.ConnectionState.ONLINE, client.onClient(() -> party.getMembers().get(mateId).getCategory()));
        } finally {
            other.close();
        }
        // After close, the member's entry must turn DISCONNECTED; the hero id is asked of the
        // server again on each poll.
        client.waitFor("the member disconnected", () -> client.onClient(() -> party.getMembers().get(client.server.heroId("Mate")).getCategory()
                == app.item.type.ConnectionState.DISCONNECTED));
    }
}
