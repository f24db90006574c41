/*
 * Drives the uk client through its in-game features the way a user does, with clicks, key presses
 * and typed text sent through UkClientHarness, and checks the result in the client's engine
 * components and UI tables. A second player, a UkBot on the same UkGameServer, sends requests and
 * waits for commands to prove what the server did and what other players see. Everything happens
 * asynchronously, so each check is a polled waitFor with a description, and state that the render
 * thread owns is read or changed only through onRenderThread. Tests that need a server they can
 * kill start their own UkGameServer, point the "server" property at it, and restore that property
 * in finally. The private helpers say, backToTheGame, fillIn and acknowledge hold the UI steps
 * that several tests repeat.
 */
package uk.co.solrotix.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;

import org.junit.Test;

import standin.uk.UkGameServer;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.game.system.render.LightRenderSystem;
import uk.co.solrotix.mirage.client.service.ClientPartyService;
import uk.co.solrotix.mirage.client.ui.component.ChatChannelButton;
import uk.co.solrotix.mirage.client.ui.component.FriendButton;
import uk.co.solrotix.mirage.client.ui.component.ViolationButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.EquipmentTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.friends.FriendsTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatGameTable;
import uk.co.solrotix.mirage.client.ui.menu.table.HeroSelectionTable;
import uk.co.solrotix.mirage.client.ui.menu.table.LoginTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.shared.EngineConstants;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.acceptpartyinvitation.AcceptPartyInviteCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.acceptpartyinvitation.AcceptPartyInviteResponse.JoinPartyResponseCode;
import uk.co.solrotix.mirage.shared.network.action.command.ChatMessageCommand;
import uk.co.solrotix.mirage.shared.network.action.command.ChatNotificationCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureLeftMapCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PartyMemberConnectionStatusCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerEnteredChatChannelCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerInvitedToPartyCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerLeftPartyCommand;
import uk.co.solrotix.mirage.shared.network.action.command.WhisperMessageCommand;
import uk.co.solrotix.mirage.shared.network.action.request.ChatMessageRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerFaceDirectionRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerJoinChatChannelRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerMoveRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerSetAppearanceRequest;
import uk.co.solrotix.mirage.shared.network.action.request.RejectPartyInvitationRequest;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ColourLookup;
import uk.co.solrotix.mirage.shared.statics.ConnectionStatus;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.PartyRank;
import uk.co.solrotix.mirage.shared.statics.Punishment;
import uk.co.solrotix.mirage.shared.statics.Vocation;
import uk.co.solrotix.mirage.shared.statics.appearance.BodyAppearance;
import uk.co.solrotix.mirage.shared.statics.appearance.HeadAppearance;

/** The in-game jobs, each done the way a user does it in the uk client, against the stand-in. */
public class UkClientWorldTest extends UkClientTest {


    /**
     * Logout on the in-game menu goes back to the main menu and the hero leaves the map
     * (another player there sees it go); a lost connection goes back to the menu with its message.
     */
    @Test
    public void logOutAndLostConnectionGoBackToTheMenu() throws Exception {
        // The hero's creature id is read while the hero is still in the game, because after the
        // logout the bot's CreatureLeftMapCommand can only be matched against this saved number.
        IngameEngine engine = client.enterRealm(email, "Leaver", 75, 20, 20);
        int heroId = client.game.getComponentRetriever().CREATURE_DATA.get(engine.getPlayerEntity()).creatureId;
        // The try-with-resources closes the bot even when a check fails, so its connection and
        // hero never carry over into later tests.
        try (UkBot other = UkBot.enter(client.server, "other-" + email, "Stayer", 75, 22, 20)) {
            // The menu button is fetched from the table by the name of its field, so renaming that
            // field breaks this test only when it runs, not when it compiles.
            client.click(UkClientHarness.<Actor>part(client.game.getIngameScreen().getMainGameTable(), "menuButton"));
            client.click("Logout");
            client.waitFor("the main menu", () -> client.shown() instanceof MainMenuTable);
            assertSame(client.game.getMenuScreen(), client.game.getScreen());
            // Waiting on the bot's side proves that the server took the hero off the map, which
            // the client's menu alone would not show.
            other.waitFor(CreatureLeftMapCommand.class, left -> left.getCreatureId() == heroId);
        }

        // This server is built for the client's own GAME_VERSION and is used only to be closed
        // under the client, so the shared server stays up for the other tests.
        UkGameServer lost = UkClientHarness.standIn(EngineConstants.GAME_VERSION);
        // newAccount below connects to the address held in the "server" property, so the property
        // is switched first and set back to the shared server in finally.
        System.setProperty("server", lost.address());
        try {
            client.newAccount("lost-" + email, "secret");
            client.createHero("Lost", 0, false);
            client.press('\n');
            client.waitForInput();
            // The server is closed while the hero is in the game, which the client must treat as a
            // lost connection.
            lost.close();
            assertEquals("You have been disconnected", client.waitForMessage());
            // Enter dismisses the disconnect message, and only then does the main menu come back.
            client.press('\n');
            client.waitForTable(MainMenuTable.class);
            assertSame(client.game.getMenuScreen(), client.game.getScreen());
        } finally {
            System.setProperty("server", client.serverAddress);
            // This is closed here as well, so the server also goes away when the test fails before
            // the step that closes it.
            lost.close();
        }
    }

    /**
     * The realm's time reaches the client (night falls when the server's clock says it is
     * night), and a shutdown warns the heroes in the realm before the server goes away.
     */
    @Test
    public void serverNoticesRealmTimeAndShutdown() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Nightowl", 75, 20, 20);
        // The Color object is taken once, and the waits below read its red channel. They can only
        // pass if the system keeps updating this same instance in place instead of replacing it.
        Color ambience = UkClientHarness.part(engine.getSystem(LightRenderSystem.class), "targetAmbience");
        // Both waits compare the red channel with ==, so each one passes only when the target
        // ambience reaches exactly that float (1f after 12:00, 0.04f after 23:30).
        client.server.setRealmTime(12, 0);
        client.waitFor("daylight", () -> ambience.r == 1f);
        client.server.setRealmTime(23, 30);
        client.waitFor("night", () -> ambience.r == 0.04f);

        // The hero leaves the shared server before the client is pointed at a server that is about
        // to shut down.
        client.reset();
        UkGameServer closing = UkClientHarness.standIn(EngineConstants.GAME_VERSION);
        System.setProperty("server", closing.address());
        try {
            client.newAccount("closing-" + email, "secret");
            client.createHero("Lastone", 0, false);
            client.press('\n');
            client.waitForInput();
            CountDownLatch closed = new CountDownLatch(1);
            // The shutdown is given two seconds. Its callback counts the latch down once the
            // server is gone, and the test allows 15 seconds for that.
            closing.shutdown(TimeUnit.SECONDS.toMillis(2), closed::countDown);
            // The warning has to be seen before the server goes, because after the disconnect the
            // game screen is left.
            client.waitFor("the warning", () -> client.texts().contains("The server is shutting down!"));
            assertTrue(closed.await(15, TimeUnit.SECONDS));
            // A shutdown ends in the same disconnect message as a lost connection.
            assertEquals("You have been disconnected", client.waitForMessage());
        } finally {
            System.setProperty("server", client.serverAddress);
            closing.close();
        }
    }

    /**
     * The map's creatures show with their health, and a monster wanders; another player
     * who comes shows, and is seen to move, turn, emote, change appearance and leave.
     */
    @Test
    public void otherCreaturesComeMoveTurnEmoteAndLeave() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Watcher", 75, 27, 20);
        ComponentRetriever components = client.game.getComponentRetriever();
        // Creatures arrive after the hero enters, so the lookup is polled and only then done for
        // real on the next line.
        client.waitFor("the rat", () -> creatureNamed(engine, "Rat") != null);
        Entity rat = creatureNamed(engine, "Rat");
        assertEquals(CreatureType.NPC_MONSTER, components.CREATURE_DATA.get(rat).creatureType);
        assertEquals(50, components.VITALS.get(rat).maxHealth);
        GridPositionComponent ratPosition = components.GRID_POSITION.get(rat);
        // ratPosition is the rat's live component, so polling it sees the wandering. Any grid
        // position other than (30, 20) counts as a step.
        client.waitFor("the rat to wander", () -> ratPosition.x != 30 || ratPosition.y != 20);

        // The bot is not in a try-with-resources here, because its leaving is checked only after
        // its close in finally.
        UkBot other = UkBot.enter(client.server, "other-" + email, "Visitor", 75, 24, 20);
        try {
            client.waitFor("the visitor", () -> engine.getCreature(other.heroId) != null);
            Entity visitor = engine.getCreature(other.heroId);
            // The wait expects y to be 21 after a step north from (24, 20), so on this grid a step
            // north raises y by one.
            other.send(new PlayerMoveRequest().build(24, 20, Direction.NORTH));
            client.waitFor("the visitor to step north", () -> components.GRID_POSITION.get(visitor).y == 21);
            other.send(new PlayerFaceDirectionRequest().build(Direction.WEST));
            client.waitFor("the visitor to turn west", () -> components.SPRITE_MOVEMENT_ANIMATION.get(visitor).spriteDirection == Direction.WEST);
            other.send(new PlayerEmoteRequest().build(Emote.GAME_MENU));
            // The emote component is checked with has before get, because it is read while the
            // emote may not be on the entity yet.
            client.waitFor("the visitor's emote", () -> components.EMOTE.has(visitor) && components.EMOTE.get(visitor).emoteType == Emote.GAME_MENU);
            // Only the pink tint is checked below. Its Color must turn up among the sprite's tints
            // once the server has passed the new look on.
            other.send(new PlayerSetAppearanceRequest().build(-1, BodyAppearance.defaultBody(Gender.MALE, Vocation.KNIGHT).sprite,
                    HeadAppearance.defaultHead(Gender.MALE, Vocation.KNIGHT).sprite, ColourLookup.GREEN, ColourLookup.PINK));
            client.waitFor("the visitor's new look", () -> Arrays.asList(components.SPRITE.get(visitor).spriteTints).contains(ColourLookup.PINK.getColor()));
        } finally {
            other.close();
        }
        // Closing the bot must make the server remove the visitor's creature from this client's
        // engine.
        client.waitFor("the visitor to leave", () -> engine.getCreature(other.heroId) == null);
    }

    /**
     * Scans every entity that has a CreatureDataComponent and returns the first whose name matches
     * exactly, case included. It returns null when none does, which the rat wait above relies on.
     */
    private static Entity creatureNamed(IngameEngine engine, String name) {
        for (Entity entity : engine.getEntitiesFor(Family.all(CreatureDataComponent.class).get())) {
            if (name.equals(entity.getComponent(CreatureDataComponent.class).name)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Enter opens the chat line and sends it to the map; another player's line shows;
     * "/w name" opens a whisper to that player; a command the client does not know itself is
     * answered by the server; joining a channel lists the players in it.
     */
    @Test
    public void chatMessagesWhispersCommandsAndChannels() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Talker", 75, 20, 22);
        int heroId = client.game.getComponentRetriever().CREATURE_DATA.get(engine.getPlayerEntity()).creatureId;
        ChatGameTable chat = client.game.getIngameScreen().getChatGameTable();
        try (UkBot other = UkBot.enter(client.server, "other-" + email, "Listener", 75, 22, 22)) {
            client.waitFor("the listener", () -> engine.getCreature(other.heroId) != null);
            // say opens the chat line with Enter, types the text and sends it with a second Enter.
            say("hello there");
            // The bot checks the sender's id, the MAP channel and the exact text, so the line must
            // reach the server unchanged.
            other.waitFor(ChatMessageCommand.class, said -> said.getCreatureId() == heroId && said.getChatChannel() == ChatChannel.MAP
                    && said.getMessage().equals("hello there"));
            other.send(new ChatMessageRequest().build("hi back", ChatChannel.MAP));
            // The chat table's texts are searched for the text anywhere inside a line, not for a
            // whole line that equals it.
            client.waitFor("the answer", () -> UkClientHarness.textsIn(chat).stream().anyMatch(text -> text.contains("hi back")));

            // The client does not handle "/dance" itself, so it goes to the server, and the answer
            // comes back into the chat table.
            say("/dance");
            client.waitFor("the server's answer", () -> UkClientHarness.textsIn(chat).stream().anyMatch(text -> text.contains("Unknown command: /dance")));

            // The name is typed in lower case, so the whisper must find "Listener" whatever the
            // case.
            say("/w listener");
            client.waitFor("the whisper room", () -> chat.getActiveChatChannel() == ChatChannel.WHISPER_CHAT);
            // Unlike say, no Enter opens the line first. The text goes into the line the whisper
            // room has open, and one Enter sends it.
            client.typeInGame("psst");
            client.key(Input.Keys.ENTER);
            other.waitFor(WhisperMessageCommand.class, whispered -> whispered.getCreatureId() == heroId && whispered.getMessage().equals("psst"));

            // The bot joins TRADE first, so the channel's list must show both players once the
            // hero joins.
            other.send(new PlayerJoinChatChannelRequest().build(ChatChannel.TRADE));
            client.click(UkClientHarness.<Actor>part(chat, "channelButton"));
            client.waitFor("the channel list", () -> client.shown() == client.game.getIngameScreen().getChatroomSelectionTable());
            // The TRADE button is found by its label, which is the channel's name.
            client.click(client.find(ChatChannelButton.class, button -> UkClientHarness.textsIn(button).contains(ChatChannel.TRADE.name)).get(0));
            client.waitFor("the trade channel's players", () -> chat.getActiveChatChannel() == ChatChannel.TRADE
                    && UkClientHarness.textsIn(chat).containsAll(Arrays.asList("Talker", "Listener")));
            // The bot must be told that the hero entered the channel it is already in.
            other.waitFor(PlayerEnteredChatChannelCommand.class, entered -> entered.getCreatureId() == heroId);
        }
    }

    /**
     * A friend added by name on the friends tab shows online, then offline when that
     * player leaves the realm; the friend's details offer removing the friend.
     */
    @Test
    public void friendsAddOnlineOfflineAndRemove() throws Exception {
        client.enterRealm(email, "Friendly", 75, 20, 26);
        FriendsTable friends = client.game.getIngameScreen().getAndroidCharacterTable().getFriendsTable();
        // The table's map of friend buttons, keyed by hero id, is read by field name. The waits
        // see it live as the client adds, changes and removes entries.
        Hashtable<Integer, FriendButton> listed = UkClientHarness.part(friends, "friendButtonMap");
        UkBot other = UkBot.enter(client.server, "other-" + email, "Buddy", 75, 22, 26);
        try {
            // F opens the friends tab. Its "Add Friend" button opens the form, and the form's "Add
            // Friend" button sends the name.
            client.key(Input.Keys.F);
            client.click("Add Friend");
            client.waitFor("the add friend table", () -> client.shown() == client.game.getIngameScreen().getAndroidAddFriendTable());
            client.typeInGame("Buddy");
            client.click("Add Friend");
            // containsKey comes first, because get returns null until the server has answered.
            client.waitFor("the friend online", () -> listed.containsKey(other.heroId) && listed.get(other.heroId).isOnline());
        } finally {
            // Closing the bot takes Buddy out of the realm, and the same button must then turn
            // offline.
            other.close();
        }
        client.waitFor("the friend offline", () -> !listed.get(other.heroId).isOnline());

        // The friend's own button opens the details, whose "Friend :)" button removes the friend.
        client.click(listed.get(other.heroId));
        client.waitFor("the friend's details", () -> client.shown() == client.game.getIngameScreen().getAndroidPlayerDetailsTable()
                && client.texts().contains("Friend :)"));
        client.click("Friend :)");
        client.waitFor("the friend gone", () -> !listed.containsKey(other.heroId));
    }

    /**
     * The inventory shows what the hero carries; a potion drunk heals and leaves one
     * fewer, and the stack destroyed (the whole stack, as the stack size step offers, confirmed
     * twice) is gone, also after entering anew; the weapon slot offers the sword to wear and take
     * off.
     */
    @Test
    public void itemsDrinkDestroyEquipAndUnequip() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Drinker", 75, 20, 28);
        // Health is set on the render thread, which owns the entity. The low value of 10 leaves
        // room for the potion's healing to show.
        client.onRenderThread(() -> CreatureUtils.setHealth(engine.getPlayerEntity(), 10, client.game));
        client.key(Input.Keys.I);
        client.waitFor("the potions", () -> !client.find(ItemSelectionThumbButton.class, potions()).isEmpty());
        // The ItemDTO is kept, and later checks read its stack count. So drinking must change this
        // same object, from 3 stacks to 2.
        ItemDTO potions = client.find(ItemSelectionThumbButton.class, potions()).get(0).getItemDTO();
        assertEquals(3, potions.getStacks());

        client.click(client.find(ItemSelectionThumbButton.class, potions()).get(0));
        client.click("Drink");
        client.waitFor("a potion drunk", () -> potions.getStacks() == 2);
        assertTrue(client.game.getComponentRetriever().VITALS.get(engine.getPlayerEntity()).currentHealth > 10);

        // The first Destroy, on the item, opens the destroy table. The second accepts the stack
        // size it offers, and "Are you sure?!" confirms.
        client.click("Destroy");
        client.waitFor("the destroy table", () -> client.shown() == client.game.getIngameScreen().getAndroidDestroyItemTable());
        client.click("Destroy");
        client.click("Are you sure?!");
        client.waitFor("the potions destroyed", () -> client.shown() == client.game.getIngameScreen().getAndroidCharacterTable()
                && client.find(ItemSelectionThumbButton.class, potions()).isEmpty());

        // Logging in anew proves that the server, not only the client's view, dropped the potions.
        client.reset();
        // The password "secret" must be the one that enterRealm gave the account.
        client.show(new LoginTable(email, "secret", false, client.game));
        // Enter submits the login, and the next Enter on the hero selection enters the game.
        client.press('\n');
        client.waitForTable(HeroSelectionTable.class);
        client.press('\n');
        client.waitForInput();
        client.key(Input.Keys.I);
        // Waiting for the sword first proves that the inventory has loaded, so the empty check on
        // the next line cannot pass on an inventory that is simply still empty.
        client.waitFor("the sword kept", () -> client.texts().contains("Short Sword"));
        assertTrue(client.find(ItemSelectionThumbButton.class, potions()).isEmpty());

        // the equipment tab: the weapon slot offers the sword, which is worn, then taken off
        client.key(Input.Keys.BACK);
        // Back closes the inventory, and C then opens the character table on its equipment tab.
        client.waitFor("the game", () -> client.game.getIngameScreen().isMainGameTable());
        client.key(Input.Keys.C);
        EquipmentTable equipment = client.game.getIngameScreen().getAndroidCharacterTable().getEquipmentTable();
        // The weapon slot button, fetched by field name, is polled below through its ItemDTO: set
        // while the sword is worn, null once it is taken off.
        ItemSelectionThumbButton weaponSlot = UkClientHarness.part(equipment, "weaponSlot");
        client.click(weaponSlot);
        client.waitFor("the sword offered", () -> !client.find(ItemSelectionThumbButton.class, sword()).isEmpty());
        client.click(client.find(ItemSelectionThumbButton.class, sword()).get(0));
        client.click("Equip");
        // The null check comes first, because the slot is empty until the server has answered.
        client.waitFor("the sword worn", () -> weaponSlot.getItemDTO() != null && weaponSlot.getItemDTO().getItemDefinitionDTO().getName().equals("Short Sword"));
        client.waitFor("the unequip button", () -> client.texts().contains("Unequip"));
        client.click("Unequip");
        client.waitFor("the sword taken off", () -> weaponSlot.getItemDTO() == null);
    }

    /**
     * A null ItemDTO marks a button with no item, which never matches.
     */
    private static Predicate<ItemSelectionThumbButton> sword() {
        // the equipment slots are buttons of a kind of their own
        return button -> button.getClass() == ItemSelectionThumbButton.class && button.getItemDTO() != null
                && button.getItemDTO().getItemDefinitionDTO().getName().equals("Short Sword");
    }

    /**
     * Unlike sword, any kind of button counts, and a null ItemDTO never matches.
     */
    private static Predicate<ItemSelectionThumbButton> potions() {
        return button -> button.getItemDTO() != null && button.getItemDTO().getItemDefinitionDTO().getName().equals("Health Potion");
    }

    /**
     * My Account on the in-game menu shows the account; the password is changed; an
     * email change is asked for, its code re-sent, the change cancelled, asked for again and
     * verified with the mailed code; the new address and password then log in.
     */
    @Test
    public void myAccountChangesPasswordAndEmail() throws Exception {
        // codes may be sent one after another here
        client.server.setVerificationCodeInterval(0);
        // The interval is put back in finally, so the other tests on the shared server keep the
        // normal wait between codes.
        try {
            changePasswordAndEmail();
        } finally {
            client.server.setVerificationCodeInterval(UkGameServer.VERIFICATION_CODE_INTERVAL);
        }
    }

    /**
     * Every step waits for the table or notice it causes before the next click, because each click
     * is answered by the server in its own time.
     */
    private void changePasswordAndEmail() throws Exception {
        client.enterRealm(email, "Keeper", 75, 20, 30);
        IngameScreen screen = client.game.getIngameScreen();
        client.click(UkClientHarness.<Actor>part(screen.getMainGameTable(), "menuButton"));
        client.click("My Account");
        // The "unverified" text marks the account view as loaded, both here and after the cancel
        // further down.
        client.waitFor("the account", () -> client.texts().stream().anyMatch(text -> text.startsWith("Your account is unverified!")));

        client.click("Change Password");
        client.waitFor("the password form", () -> client.shown() == screen.getAndroidChangePasswordTable());
        // The tab moves to the second field, and the newline submits the form.
        client.typeInGame("newsecret\tnewsecret\n");
        acknowledge("Your password has been changed :)");

        // The new address is built from the test's own unique address, so it is unique too.
        String newEmail = "new-" + email;
        client.click("Change Email");
        client.waitFor("the email form", () -> client.shown() == screen.getAndroidChangeEmailTable());
        client.typeInGame(newEmail + "\t" + newEmail + "\n");
        acknowledge("Your code has been sent to " + newEmail + "! Check your spam folder!");
        client.waitFor("the change in progress", () -> client.texts().contains("Email address change in progress!"));
        // The code can be sent again at once only because the interval was set to 0.
        client.click("Re-send code");
        acknowledge("Your code has been sent to " + newEmail + "! Check your spam folder!");
        client.click("Cancel");
        acknowledge("The email change request has been cancelled.");
        client.waitFor("no change in progress", () -> client.texts().stream().anyMatch(text -> text.startsWith("Your account is unverified!")));

        client.click("Change Email");
        client.waitFor("the email form", () -> client.shown() == screen.getAndroidChangeEmailTable());
        client.typeInGame(newEmail + "\t" + newEmail + "\n");
        acknowledge("Your code has been sent to " + newEmail + "! Check your spam folder!");
        client.click("Verify");
        client.waitFor("the code form", () -> client.shown() == screen.getAndroidVerifyEmailTable());
        // lastMail gives the latest mail to the address, which is the one sent for the second
        // request. Removing its prefix leaves only the code, which is typed and submitted.
        client.typeInGame(client.server.lastMail(newEmail).replace("Verification code: ", "") + "\n");
        client.waitFor("the account verified", () -> client.texts().stream().anyMatch(text -> text.startsWith("Your account is now linked to " + newEmail)));

        // Logging in anew with the new address and password proves that the server stored both
        // changes.
        client.reset();
        client.show(new LoginTable(newEmail, "newsecret", false, client.game));
        client.press('\n');
        client.waitForTable(HeroSelectionTable.class);
    }

    /** Waits for a notice and presses its Okay, back to the account. */
    private void acknowledge(String notice) throws Exception {
        // The notice's text also serves as the description of the wait.
        client.waitFor(notice, () -> client.texts().contains(notice));
        client.click("Okay");
        // "Please wait..." must be gone too, so the next click lands on a loaded account and not
        // on a loading view.
        client.waitFor("the account", () -> client.shown() == client.game.getIngameScreen().getAndroidMyAccountTable()
                && client.texts().contains("My Account") && !client.texts().contains("Please wait..."));
    }

    /**
     * The high scores tab lists the heroes by level, the stats tab shows the hero's
     * stats, and "/who name" shows another player's details.
     */
    @Test
    public void lookUpsHighScoresStatsAndPlayerDetails() throws Exception {
        client.enterRealm(email, "Scorer", 75, 20, 32);
        IngameScreen screen = client.game.getIngameScreen();
        try (UkBot other = UkBot.enter(client.server, "other-" + email, "Runnerup", 75, 22, 32)) {
            // T opens the high scores, which must list both heroes.
            client.key(Input.Keys.T);
            client.waitFor("the high scores", () -> client.texts().containsAll(Arrays.asList("Scorer", "Runnerup")));
            backToTheGame();

            client.key(Input.Keys.X);
            // Boolean.FALSE.equals is false while the "loading" field is still null or true, so
            // the wait holds until loading has ended.
            client.waitFor("the stats", () -> Boolean.FALSE.equals(UkClientHarness.part(screen.getAndroidCharacterTable().getStatsOverviewTable(), "loading"))
                    && !client.texts().contains("Please wait..."));
            backToTheGame();

            // The name is typed in lower case, and the details must still show "Runnerup".
            say("/who runnerup");
            client.waitFor("the player's details", () -> client.shown() == screen.getAndroidPlayerDetailsTable()
                    && client.texts().contains("Runnerup") && client.texts().contains("Add Friend"));
        }
    }

    /**
     * A moderator finds a player (/who), opens Moderate, the player's criminal record and
     * the punish form, and mutes the player (who is told and can no longer talk); the record then
     * lists the mute, which the moderator revokes (the player talks again).
     */
    @Test
    public void moderationPunishesAndRevokes() throws Exception {
        // The hero is made without entering, so that the server can set its rank and place before
        // the first entry.
        client.newAccount(email, "secret");
        client.createHero("Judge", 0, false);
        client.server.setAdmin("Judge", AdminType.COMMUNITY_MODERATOR);
        client.server.place("Judge", 75, 20, 34);
        // the rank shows from the next log-in
        client.reset();
        client.show(new LoginTable(email, "secret", false, client.game));
        client.press('\n');
        client.waitForTable(HeroSelectionTable.class);
        client.press('\n');
        client.waitForInput();
        IngameScreen screen = client.game.getIngameScreen();
        ChatGameTable chat = screen.getChatGameTable();
        try (UkBot other = UkBot.enter(client.server, "other-" + email, "Culprit", 75, 22, 34)) {
            say("/who culprit");
            client.waitFor("the player's details", () -> client.shown() == screen.getAndroidPlayerDetailsTable() && client.texts().contains("Culprit"));
            client.click("Moderate");
            client.waitFor("the moderation table", () -> client.shown() == screen.getAndroidPlayerModerationTable());
            // "Punish" is three different buttons: on the moderation table it opens the record, on
            // the record it opens the form, and on the form it sends the punishment.
            client.click("Punish");
            client.waitFor("the criminal record", () -> client.shown() == screen.getAndroidCriminalRecordTable());
            client.click("Punish");
            client.waitFor("the punish form", () -> client.shown() == screen.getAndroidPunishPlayerTable());
            SelectBox<Punishment> punishment = UkClientHarness.part(screen.getAndroidPunishPlayerTable(), "punishmentSelectBox");
            // The select box belongs to the UI, so it is changed on the render thread.
            client.onRenderThread(() -> punishment.setSelected(Punishment.MUTE));
            fillIn(screen.getAndroidPunishPlayerTable(), "Spamming the map chat");
            client.click("Punish");
            // The muted player is told of the mute, and the record must then list a violation.
            other.waitFor(ChatNotificationCommand.class, told -> told.getMessage().contains("mute"));
            client.waitFor("the mute on record", () -> client.shown() == screen.getAndroidCriminalRecordTable()
                    && !client.find(ViolationButton.class, button -> true).isEmpty());
            // The server answers the muted player's line with "You are muted.".
            other.send(new ChatMessageRequest().build("can you hear me", ChatChannel.MAP));
            other.waitFor(ChatNotificationCommand.class, told -> told.getMessage().equals("You are muted."));

            // The mute is the only violation on record, so the first button is the mute.
            client.click(client.find(ViolationButton.class, button -> true).get(0));
            client.waitFor("the punishment", () -> client.shown() == screen.getAndroidViewPunishmentTable());
            client.click("Revoke");
            client.waitFor("the revoke form", () -> client.shown() == screen.getAndroidRevokePunishmentTable());
            fillIn(screen.getAndroidRevokePunishmentTable(), "Appeal granted");
            client.click("Revoke");
            // Any table other than the revoke form and the loading table counts as the server's
            // answer.
            client.waitFor("the revoke answered", () -> client.shown() != screen.getAndroidRevokePunishmentTable()
                    && client.shown() != screen.getAndroidLoadingTable());
            other.send(new ChatMessageRequest().build("thank you", ChatChannel.MAP));
            // This client seeing the player's line again proves that the server lifted the mute.
            client.waitFor("the player heard again", () -> UkClientHarness.textsIn(chat).stream().anyMatch(text -> text.contains("thank you")));
        }
    }

    /** Taps a form's text area and types into it. */
    private void fillIn(Group form, String text) throws Exception {
        // The text area is fetched by field name and focused on the render thread, so the typed
        // keys go into it.
        TextArea area = UkClientHarness.part(form, "textArea");
        client.onRenderThread(() -> area.getStage().setKeyboardFocus(area));
        client.typeInGame(text);
    }

    /** Back closes the table shown over the game. */
    private void backToTheGame() throws Exception {
        client.key(Input.Keys.BACK);
        // Waits until the main game table is back, so the next key or chat line reaches the game.
        client.waitFor("the game", () -> client.game.getIngameScreen().isMainGameTable());
    }

    /** Enter opens the chat line, the text goes in, Enter sends it. */
    private void say(String line) throws Exception {
        client.key(Input.Keys.ENTER);
        client.typeInGame(line);
        client.key(Input.Keys.ENTER);
    }

    /**
     * "/invite name" starts a party and invites the player, who turns it down (the party
     * of one is gone) and, invited again, joins (the leader's table lists him once); "/leader name"
     * hands over the lead, the member logs out and enters again (and sees himself online), and
     * "/leave" leaves (the party of one left is disbanded).
     */
    @Test
    public void partyInviteRejectAcceptPromoteAndLeave() throws Exception {
        // The leader's party state is read through this engine's ClientPartyService.
        IngameEngine engine = client.enterRealm(email, "Leader", 75, 20, 24);
        int heroId = client.game.getComponentRetriever().CREATURE_DATA.get(engine.getPlayerEntity()).creatureId;
        ClientPartyService party = engine.getClientPartyService();
        try (UkBot other = UkBot.enter(client.server, "other-" + email, "Partner", 75, 22, 24)) {
            client.waitFor("the partner", () -> engine.getCreature(other.heroId) != null);
            say("/invite partner");
            // The first invitation the bot gets is taken, and its party id is used for the
            // refusal.
            PlayerInvitedToPartyCommand invited = other.waitFor(PlayerInvitedToPartyCommand.class, command -> true);
            // Inviting makes a party at once, with the partner as an invitation keyed by his hero
            // id.
            client.waitFor("the new party", () -> party.isInParty() && party.getPartyInvitations().containsKey(other.heroId));
            other.send(new RejectPartyInvitationRequest().build(invited.getPartyInvitation().getPartyId(), other.heroId));
            // After the refusal the party of one is gone, and no invitations are left.
            client.waitFor("the party to end", () -> !party.isInParty() && party.getPartyInvitations().isEmpty());

            backToTheGame();
            say("/invite partner");
            // Only an invitation to a party other than the refused one is accepted, so the first
            // invitation cannot match again.
            int partyId = other.waitFor(PlayerInvitedToPartyCommand.class, command -> command.getPartyInvitation().getPartyId() != invited.getPartyInvitation().getPartyId())
                    .getPartyInvitation().getPartyId();
            // The bot accepts through a callback, and the server must answer JOINED.
            assertEquals(JoinPartyResponseCode.JOINED, other.call(new AcceptPartyInviteCallback().build(partyId)).getJoinPartyResponseCode());
            client.waitFor("the partner to join", () -> party.getPartyMembers().containsKey(other.heroId)
                    && UkClientHarness.textsIn(client.game.getIngameScreen().getAndroidCharacterTable()).contains("Partner"));
            // the leader's table lists him once, as a member: no invitation row of his is left
            List<String> rows = new ArrayList<>();
            // The rows are copied on the render thread, so the table is not read while it is being
            // rebuilt. "Partner" must appear exactly once, as a member row.
            client.onRenderThread(() -> rows.addAll(UkClientHarness.textsIn(client.game.getIngameScreen().getAndroidCharacterTable())));
            assertEquals(1, Collections.frequency(rows, "Partner"));

            backToTheGame();
            say("/leader partner");
            // Both ranks must have swapped before the wait ends.
            client.waitFor("the partner to lead", () -> party.getPartyMembers().get(other.heroId).getPartyRank() == PartyRank.LEADER
                    && party.getPartyMembers().get(heroId).getPartyRank() == PartyRank.MEMBER);

            // the member logs out and enters again: he sees himself online, as the partner does
            client.click(UkClientHarness.<Actor>part(client.game.getIngameScreen().getMainGameTable(), "menuButton"));
            client.click("Logout");
            // The bot must see the hero's status change to DISCONNECTED before the hero logs in
            // again.
            other.waitFor(PartyMemberConnectionStatusCommand.class, offline -> offline.getPartyMemberId() == heroId
                    && offline.getConnectionStatus() == ConnectionStatus.DISCONNECTED);
            // Logout already left the client at the main menu, so no reset is needed before the
            // login table.
            client.show(new LoginTable(email, "secret", false, client.game));
            client.press('\n');
            client.waitForTable(HeroSelectionTable.class);
            client.press('\n');
            client.waitForInput();
            // Entering again builds a new engine, so its party service is read and the old party
            // reference is no longer used.
            ClientPartyService back = client.game.getIngameEngine().getClientPartyService();
            client.waitFor("the party again", back::isInParty);
            // The empty task runs on the render thread, so work queued there before it is done
            // before the status is read.
            client.onRenderThread(() -> { });
            assertEquals(ConnectionStatus.ONLINE, back.getPartyMembers().get(heroId).getConnectionStatus());
            other.waitFor(PartyMemberConnectionStatusCommand.class, online -> online.getPartyMemberId() == heroId
                    && online.getConnectionStatus() == ConnectionStatus.ONLINE);

            // "/leave" takes the hero out. The party of one that is left is disbanded, and the bot
            // is told that its own hero left.
            say("/leave");
            client.waitFor("the party to be left", () -> !back.isInParty());
            other.waitFor(PlayerLeftPartyCommand.class, left -> left.getPartyMember().getHeroDescriptor().getHeroId() == other.heroId);
        }
    }
}
