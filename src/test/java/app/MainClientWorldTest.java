package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.menu.MenuScreen;
import app.screen.deletehero.MainMenuScreen;


import org.junit.Test;

/** The in-game jobs, each done the way a user does it in the main client, against the stand-in. */
public class MainClientWorldTest extends MainClientTest {


    /** Every label's text on the shown game table. */
    private java.util.List<String> worldTexts() {
        return client.onClient(() -> {
            java.util.List<String> texts = new java.util.ArrayList<>();
            for (com.badlogic.gdx.scenes.scene2d.Actor actor : client.worldActors()) {
                if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Label) {
                    texts.add(((com.badlogic.gdx.scenes.scene2d.ui.Label) actor).getText().toString());
                }
            }
            return texts;
        });
    }

    /**
     * The ping the client sends on entering comes back and the HUD shows it; a shutdown
     * warning shows its message.
     */
    @Test
    public void serverNoticesShowInTheGame() throws Exception {
        client.enterWorld(email, "Listener", 0);
        client.waitFor("the ping on the HUD", () -> worldTexts().stream().anyMatch(text -> text.matches("\\d+ms")));
        client.server.shutdownNotice();
        client.waitFor("the shutdown warning", () -> worldTexts().contains(client.text("the_server_is_shutting_down")));
        assertTrue(worldTexts().contains(client.text("server_shutdown")));
    }

    /** A tile of the hero's map, as the client's map has it, on which a hero may stand: not blocked and no creature on it. */
    private boolean free(int mapId, int x, int y) throws Exception {
        for (int[] tile : client.server.creatureTiles(mapId)) {
            if (tile[0] == x && tile[1] == y) {
                return false;
            }
        }
        return client.onClient(() -> client.world().getMapManager().getTile(x, y) != null
                && !client.world().getMapManager().getTile(x, y).isBlocked() && !client.world().getMapManager().getTile(x, y).isStairs());
    }

    /** Another player two tiles north of the hero (east, south or west where that is taken), with a free tile behind it. */
    private MainClientOtherPlayer otherPlayerBeside(String heroName, String otherName) throws Exception {
        int[] at = client.server.position(heroName);
        int[][] steps = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}};
        for (int[] step : steps) {
            int x = at[1] + 2 * step[0], y = at[2] + 2 * step[1];
            if (free(at[0], x, y) && free(at[0], x + step[0], y + step[1])) {
                return MainClientOtherPlayer.enter(client, "other-" + email, otherName, at[0], x, y);
            }
        }
        throw new AssertionError("No room beside " + heroName);
    }

    /**
     * Another player joins the map beside the hero; the client shows it with its health bar,
     * and shows it step, turn, emote and change its look, then leave.
     */
    @Test
    public void otherPlayersJoinMoveTurnEmoteChangeAndLeave() throws Exception {
        client.enterWorld(email, "Watcher", 0);
        try (MainClientOtherPlayer other = otherPlayerBeside("Watcher", "Walker")) {
            int otherId = client.server.heroId("Walker");
            int[] joined = client.server.position("Walker");
            client.waitFor("the other player", () -> java.util.Arrays.equals(new int[]{joined[1], joined[2]}, client.creatureTile(otherId)));
            com.badlogic.ashley.core.Entity walker = client.creature(otherId);
            assertEquals("Walker", client.game.getMappers().SpawnMapper.get(walker).entityName);
            assertTrue(client.game.getMappers().timedEffectMapper.has(walker));

            int[] hero = client.server.position("Watcher");
            app.item.type.Direction away = joined[1] > hero[1] ? app.item.type.Direction.EAST : joined[1] < hero[1] ? app.item.type.Direction.WEST
                    : joined[2] > hero[2] ? app.item.type.Direction.NORTH : app.item.type.Direction.SOUTH;
            other.send(new app.network.requests.PlayerMoveRequest().setPosition(joined[1], joined[2], away));
            client.waitFor("the step", () -> java.util.Arrays.equals(new int[]{client.server.position("Walker")[1], client.server.position("Walker")[2]},
                    client.creatureTile(otherId)) && !java.util.Arrays.equals(new int[]{joined[1], joined[2]}, client.creatureTile(otherId)));

            client.waitFor("the step to end", () -> client.onClient(() -> client.game.getMappers().movementMapper.get(walker).state
                    == app.item.type.Direction.NONE && client.game.getMappers().movementMapper.get(walker).steps.size == 0));
            app.item.type.Direction turn = away == app.item.type.Direction.NORTH ? app.item.type.Direction.WEST : app.item.type.Direction.NORTH;
            other.send(new dortaRix.PlayerFaceDirectionRequest().setDirection(turn));
            client.waitFor("the turn", () -> client.onClient(() -> client.game.getMappers().directionalSpriteMapper.get(walker).facing == turn));

            other.send(new dortaRix.InteractionRequest().setIconType(app.item.type.IconType.INVENTORY));
            client.waitFor("the emote", () -> client.onClient(() -> client.game.getMappers().alignmentMapper.has(walker)
                    && client.game.getMappers().alignmentMapper.get(walker).alignment == app.item.type.IconType.INVENTORY));

            other.send(new dortaRix.PlayerSetAppearanceRequest().setAppearance(-1, 1, 3, "ff0000", "00ff00"));
            com.badlogic.gdx.graphics.Color red = com.badlogic.gdx.graphics.Color.valueOf("ff0000");
            client.waitFor("the new look", () -> client.onClient(() -> java.util.Arrays.asList(client.game.getMappers()
                    .directionalSpriteMapper.get(walker).getColors()).contains(red)));
        }
        client.waitFor("the other player to leave", () -> client.creature(client.server.heroId("Walker")) == null);
    }

    /**
     * A creature id the client knows joins again while no creature is selected, as in a manager
     * the engine has just made: the old entity leaves the world and the map's tile index, and only
     * the new one stays.
     */
    @Test
    public void aCreatureJoiningAgainBeforeTheHeroIsSelectedReplacesTheOld() throws Exception {
        client.enterWorld(email, "Recounter", 0);
        client.onRenderThread(() -> {
            ecs.GameEngine world = client.world();
            app.ecs.WorldEntityManager creatures = new app.ecs.WorldEntityManager(world, client.game);
            com.badlogic.ashley.core.Entity[] joins = new com.badlogic.ashley.core.Entity[2];
            for (int i = 0; i < 2; i++) {
                joins[i] = world.createEntity();
                app.grid.SpawnComponent spawn = world.createComponent(app.grid.SpawnComponent.class);
                spawn.count = -4242;
                joins[i].add(spawn);
                joins[i].add(world.createComponent(app.grid.TilePosition.class).set(0, 0));
                joins[i].add(world.createComponent(app.grid.MarkerComponent2.class));
                creatures.addCreature(joins[i]);
            }
            try {
                assertEquals(joins[1], creatures.getCreature(-4242));
                assertFalse(world.getEntities().contains(joins[0], true));
                assertFalse(world.getMapManager().getCamera().getEntitiesAt(0, 0).contains(joins[0]));
            } finally {
                world.removeEntity(joins[0]);
                creatures.removeCreature(-4242, app.item.type.Direction.NONE);
            }
        });
    }

    /** The lines of a chat channel's log, as the chat panel shows them. */
    private java.util.List<String> chatLines(app.item.type.ChatChannel channel) {
        return client.onClient(() -> client.labelsIn(client.game.getGameScreen().getTable(app.chat.ChatPanel2.class).getChannel(channel)));
    }

    private boolean anyContains(java.util.List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.contains(text));
    }

    /**
     * A line typed into the chat (Enter, text, Enter) reaches the other player on the map and
     * shows in the map's log; the other player's line, whisper and joining and leaving the global
     * channel show too; a chat command the server does not know is answered.
     */
    @Test
    public void chatOnTheMapInChannelsAndWhispers() throws Exception {
        client.enterWorld(email, "Talker", 0);
        int talkerId = client.server.heroId("Talker");
        try (MainClientOtherPlayer other = otherPlayerBeside("Talker", "Hearer")) {
            int hearerId = client.server.heroId("Hearer");
            client.waitFor("the other player", () -> client.creature(hearerId) != null);

            client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
            client.typeInWorld("Hello there");
            client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
            other.waitFor(commands.CreatureChatMessageCommand.class, line -> line.getCreatureId() == talkerId && line.getMessage().equals("Hello there")
                    && line.getChatChannel() == app.item.type.ChatChannel.MAP);
            client.waitFor("the own line in the map's log", () -> anyContains(chatLines(app.item.type.ChatChannel.MAP), "Hello there"));

            other.send(new dortaRix.ChatMessageRequest().setMessageAndChannel("Hi back", app.item.type.ChatChannel.MAP));
            client.waitFor("the other's line", () -> anyContains(chatLines(app.item.type.ChatChannel.MAP), "Hi back"));

            other.send(new dortaRix.WhisperMessageRequest().setCreatureIdAndMessage(talkerId, "Psst"));
            client.waitFor("the whisper", () -> anyContains(chatLines(app.item.type.ChatChannel.MAP), "Psst"));

            // the client joined the global channel as it entered; the other player joins and leaves it
            other.send(new dortaRix.PlayerJoinChatChannelRequest().setChatChannel(app.item.type.ChatChannel.GLOBAL));
            app.chat.ChatRoomPanel globalPlayers = client.onClient(() -> client.game.getGameScreen().getTable(app.chat.ChatPanel2.class)
                    .getChannel(app.item.type.ChatChannel.GLOBAL).getChannelTabs());
            client.waitFor("the other player in the global channel's list", () -> client.onClient(() -> globalPlayers.getPlayer(hearerId) != null));
            other.send(new dortaRix.ChatMessageRequest().setMessageAndChannel("To everyone", app.item.type.ChatChannel.GLOBAL));
            client.waitFor("the global line", () -> anyContains(chatLines(app.item.type.ChatChannel.GLOBAL), "To everyone"));
            other.send(new dortaRix.PlayerLeaveChatChannelRequest().setChatChannel(app.item.type.ChatChannel.GLOBAL));
            client.waitFor("the other player gone from the list", () -> client.onClient(() -> globalPlayers.getPlayer(hearerId) == null));
            assertTrue(client.onClient(() -> globalPlayers.getPlayer(talkerId) != null));

            client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
            client.typeInWorld("/dance");
            client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
            client.waitFor("the command's answer", () -> anyContains(chatLines(app.item.type.ChatChannel.MAP), "Unknown command."));
        }
    }

    /** Types a line into the chat, as Enter, the text and Enter do, from the HUD. */
    private void sayInChat(String line) throws Exception {
        client.waitFor("the HUD", () -> client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof app.input.keys.KeyEventRouter));
        client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
        client.typeInWorld(line);
        client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
    }

    /** Closes the sidebar with its close button, back to the HUD. */
    private void closeSidebar() throws Exception {
        client.waitFor("the sidebar", () -> client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof app.combat2.SidebarPanel));
        client.clickInWorld("the close button", actor -> MainClientHarness.iconButton(actor, "close"));
    }

    /**
     * "/invite" in the chat makes a party with the other player invited; it accepts and
     * joins, and the sidebar's party panel lists both; "/leader" makes it the leader; "/leave"
     * leaves the party, which ends.
     */
    @Test
    public void partyInviteJoinPromoteAndLeave() throws Exception {
        client.enterWorld(email, "Leader", 0);
        int leaderId = client.server.heroId("Leader");
        game.util.PartyManager partyManager = client.game.getPartyManager();
        try (MainClientOtherPlayer other = otherPlayerBeside("Leader", "Joiner")) {
            int joinerId = client.server.heroId("Joiner");
            client.waitFor("the other player", () -> client.creature(joinerId) != null);

            sayInChat("/invite Joiner");
            commands.PlayerInvitedToPartyCommand invitation = other.waitFor(commands.PlayerInvitedToPartyCommand.class,
                    invited -> invited.getPartyInvitation().getDescriptor().getHeroId() == joinerId);
            client.waitFor("the new party with the invitation", () -> client.onClient(() -> partyManager.isInParty() && partyManager.getInvitations().containsKey(joinerId)));
            closeSidebar();

            party.AcceptPartyInviteResponse joined = other.request(new party.AcceptPartyInviteCallback()
                    .setPartyId(invitation.getPartyInvitation().getPartyId())).getResponse();
            assertEquals(party.AcceptPartyInviteResponse.JoinPartyResponseCode.JOINED, joined.getJoinPartyResponseCode());
            client.waitFor("the other player in the party", () -> client.onClient(() -> partyManager.getMembers().containsKey(joinerId)
                    && !partyManager.getInvitations().containsKey(joinerId)));
            assertEquals(app.item.type.PartyMemberRank.LEADER, partyManager.getMembers().get(leaderId).getStatus());
            com.badlogic.gdx.scenes.scene2d.Actor panel = MainClientHarness.field(client.game.getGameScreen().getTable(app.combat2.SidebarPanel.class).getEquipmentGrid(), "nameSection");
            assertTrue(client.labelsIn(panel).containsAll(java.util.List.of("Leader", "Joiner")));

            sayInChat("/leader Joiner");
            client.waitFor("the new leader", () -> client.onClient(() -> partyManager.getMembers().get(joinerId).getStatus() == app.item.type.PartyMemberRank.LEADER
                    && partyManager.getMembers().get(leaderId).getStatus() == app.item.type.PartyMemberRank.MEMBER));

            sayInChat("/leave");
            client.waitFor("the party left", () -> client.onClient(() -> !partyManager.isInParty()));
            other.waitFor(commands.PlayerLeftPartyCommand.class, left -> left.getPartyMember().getDescriptor().getHeroId() == leaderId);
            other.waitFor(commands.PlayerLeftPartyCommand.class, left -> left.getPartyMember().getDescriptor().getHeroId() == joinerId);
        }
    }

    /** The friend row the sidebar's friends list shows for this hero, or null. */
    private app.ferry.widget.FriendRow friendRow(int heroId) {
        return client.onClient(() -> {
            for (com.badlogic.gdx.scenes.scene2d.Actor actor : client.actorsIn(
                    client.game.getGameScreen().getTable(app.combat2.SidebarPanel.class).getVitalsPanel())) {
                if (actor instanceof app.ferry.widget.FriendRow && ((app.ferry.widget.FriendRow) actor).getModel().getId() == heroId) {
                    return (app.ferry.widget.FriendRow) actor;
                }
            }
            return null;
        });
    }

    /**
     * F opens the friends list; "Add friend" and a name typed there add the other player,
     * shown online; it going offline shows; an unknown name shows its message.
     */
    @Test
    public void friendsAddByNameAndOnlineStatus() throws Exception {
        client.enterWorld(email, "Friendly", 0);
        int palId;
        try (MainClientOtherPlayer other = otherPlayerBeside("Friendly", "Pal")) {
            palId = client.server.heroId("Pal");
            client.waitFor("the other player", () -> client.creature(palId) != null);
            client.pressInWorld(com.badlogic.gdx.Input.Keys.F);
            client.clickInWorld(client.text("add_friend"));
            client.waitFor("the add friend dialog", () -> client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof app.friends.AddFriendDialog));
            client.typeInWorld("Nobody");
            client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
            client.waitFor("the unknown name's message", () -> worldTexts().contains(client.text("hero_not_found")));
            // the dialog comes back with the name typed before
            client.typeInWorld("\b\b\b\b\b\bPal");
            client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
            client.waitFor("the friend in the list", () -> friendRow(palId) != null);
            assertTrue(friendRow(palId).isOnline());
            assertEquals(java.util.List.of("Pal"), client.server.friendNames("Friendly"));
        }
        client.waitFor("the friend offline", () -> !friendRow(palId).isOnline());
    }

    /**
     * "/who" shows a player's details, an unknown name is told; "/w" opens a whisper to a
     * player found by name; T shows the high scores, with each hero's level and experience.
     */
    @Test
    public void lookUpsPlayerDetailsWhisperByNameAndHighScores() throws Exception {
        client.enterWorld(email, "Seeker", 0);
        try (MainClientOtherPlayer other = otherPlayerBeside("Seeker", "Sought")) {
            int soughtId = client.server.heroId("Sought");
            client.waitFor("the other player", () -> client.creature(soughtId) != null);

            sayInChat("/who Sought");
            client.waitFor("the player's details", () -> client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof app.chat.ui.TradeScreen)
                    && worldTexts().contains("Sought"));
            client.pressInWorld(com.badlogic.gdx.Input.Keys.ESCAPE);

            sayInChat("/who Nobody");
            client.waitFor("the unknown player's notice", () -> anyContains(chatLines(app.item.type.ChatChannel.MAP), client.text("unknown_player")));

            sayInChat("/w Sought");
            client.waitFor("the whisper channel", () -> client.onClient(() -> client.game.getGameScreen().getTable(app.chat.ChatPanel2.class)
                    .getActiveChannelType() == app.item.type.ChatChannel.WHISPER_CHAT));
            client.pressInWorld(com.badlogic.gdx.Input.Keys.ESCAPE);

            client.waitFor("the HUD", () -> client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof app.input.keys.KeyEventRouter));
            client.pressInWorld(com.badlogic.gdx.Input.Keys.T);
            client.waitFor("the high scores", () -> worldTexts().contains("Seeker") && worldTexts().contains("Sought"));
            java.util.List<String> row = worldTexts().subList(worldTexts().indexOf("Seeker"), worldTexts().indexOf("Seeker") + 3);
            assertEquals(java.util.List.of("Seeker", "1", String.valueOf(client.server.vitals("Seeker")[4])), row);
        }
    }

    /** Waits for the shown game table to hold a text button with this text, then clicks it. */
    private void clickWhenShown(String buttonText) throws Exception {
        client.waitFor("a button " + buttonText, () -> client.onClient(() -> client.worldActors().stream().anyMatch(actor ->
                actor instanceof com.badlogic.gdx.scenes.scene2d.ui.TextButton && actor.isVisible()
                        && ((com.badlogic.gdx.scenes.scene2d.ui.TextButton) actor).getText().toString().equals(buttonText))));
        client.clickInWorld(buttonText);
    }

    /** Follows the link of the last mail to this address: its token, on the stand-in's console. */
    private void followMailedLink(String address) {
        java.util.regex.Matcher token = java.util.regex.Pattern.compile("follow (\\w+)\\)").matcher(client.server.lastMail(address));
        assertTrue(token.find());
        assertTrue(standin.main.Mails.console(client.server, new String[]{"follow", token.group(1)}));
    }

    /** From My account, asks to move the account to this address, and leaves the message for My account. */
    private void askForEmailChange(String address) throws Exception {
        clickWhenShown(client.text("change_email"));
        client.waitFor("the email change form", () -> client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof app.ui.menu.EmailChangeScreen));
        client.typeInWorld(address + "\n" + address + "\n");
        client.waitFor("the change under way", () -> address.equals(client.server.newEmail(email)));
        client.waitFor("the message", () -> worldTexts().contains(client.text("success")));
        client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
    }

    /** From My account, calls off the address change shown, and leaves the message for My account. */
    private void cancelEmailChange() throws Exception {
        clickWhenShown(client.text("cancel_transfer"));
        clickWhenShown(client.text("confirm"));
        client.waitFor("the change called off", () -> client.server.newEmail(email).isEmpty());
        client.waitFor("the message", () -> worldTexts().contains(client.text("email_transfer_cancelled")));
        client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
    }

    /**
     * The game menu's "My account" shows the address, unverified; a new verification mail
     * is sent, and following its link verifies the address. A move to another address shows
     * unconfirmed; its confirmation is sent again, and a second time too soon; it is called off.
     * A second move, once its link is followed, shows the time it takes effect, and is called off.
     */
    @Test
    public void myAccountVerificationAndEmailChange() throws Exception {
        client.enterWorld(email, "Owner", 0);
        client.clickInWorld("the menu button", actor -> MainClientHarness.iconButton(actor, "menu"));
        clickWhenShown(client.text("my_account"));
        client.waitFor("the account details", () -> worldTexts().contains(email) && worldTexts().contains(client.text("unverified_caps")));

        clickWhenShown(client.text("resend_verification"));
        client.waitFor("the verification mail", () -> client.server.lastMail(email) != null && client.server.lastMail(email).startsWith("Verify"));
        client.waitFor("the message", () -> worldTexts().contains(client.text("success")));
        followMailedLink(email);
        client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
        client.waitFor("the address verified", () -> worldTexts().contains(client.text("verified_caps")));

        String moved = "moved-" + email;
        askForEmailChange(moved);
        client.waitFor("the change shown unconfirmed", () -> worldTexts().contains(client.text("unconfirmed_email_transfer_exclamation"))
                && worldTexts().contains(moved));
        String firstMail = client.server.lastMail(moved);
        clickWhenShown(client.text("resend_confirmation"));
        client.waitFor("the confirmation sent again", () -> worldTexts().contains(client.text("success")) && !firstMail.equals(client.server.lastMail(moved)));
        client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
        clickWhenShown(client.text("resend_confirmation"));
        client.waitFor("the resend refused", () -> worldTexts().contains(client.text("confirmation_email_sent_too_recently")));
        client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
        cancelEmailChange();

        askForEmailChange(moved);
        followMailedLink(moved);
        clickWhenShown(client.text("back"));
        clickWhenShown(client.text("my_account"));
        client.waitFor("the change shown confirmed", () -> worldTexts().contains(client.text("active_email_transfer_exclamation")));
        long shown = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").parse(worldTexts().stream()
                .filter(text -> text.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d")).findFirst().orElseThrow()).getTime();
        assertTrue(Math.abs(shown - System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(7)) < 120_000);
        cancelEmailChange();

        // a wrong current password, then the right one
        clickWhenShown(client.text("change_password"));
        client.typeInWorld("wrongone\nnewsecret\nnewsecret\n");
        client.waitFor("the wrong password's message", () -> worldTexts().contains(client.text("your_current_password_is_incorrect")));
        client.pressInWorld(com.badlogic.gdx.Input.Keys.ENTER);
        clickWhenShown(client.text("change_password"));
        client.typeInWorld("secret\nnewsecret\nnewsecret\n");
        client.waitFor("the new password's message", () -> worldTexts().contains(client.text("your_password_has_been_changed")));
    }

    /** Device history: My account's "View device history" lists the device this client logged in from. */
    @Test
    public void deviceHistoryListsThisDevice() throws Exception {
        client.enterWorld(email, "Traveller", 0);
        client.clickInWorld("the menu button", actor -> MainClientHarness.iconButton(actor, "menu"));
        clickWhenShown(client.text("my_account"));
        clickWhenShown(client.text("view_device_history"));
        client.waitFor("the device history", () -> client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof app.ui.menu.DeviceHistoryScreen)
                && anyContains(worldTexts(), "(" + app.item.type.ClientPlatform.DESKTOP + ")"));
        String logins = ((com.badlogic.gdx.utils.I18NBundle) client.game.getAssetManager().get("i18n/bundle")).format("n_logins", 1L);
        assertTrue(worldTexts().toString(), worldTexts().contains(logins));
    }

    /** The game menu's logout leaves the realm and shows the main menu. */
    @Test
    public void logOutFromTheGameMenu() throws Exception {
        client.enterWorld(email, "Leaver", 0);
        assertTrue(client.server.inRealm("Leaver"));
        client.clickInWorld("the menu button", actor -> MainClientHarness.iconButton(actor, "menu"));
        client.clickInWorld(client.text("logout"));
        client.waitForScreen(MainMenuScreen.class);
        assertTrue(client.game.getScreen() instanceof MenuScreen);
        client.waitFor("the hero to leave the realm", () -> !client.server.inRealm("Leaver"));
        assertFalse(client.game.getConnection().isConnected());
    }

    /** A connection the server drops ends the game with the message, back on the menu. */
    @Test
    public void lostConnectionShowsTheMessage() throws Exception {
        client.enterWorld(email, "Dropped", 0);
        client.server.kick("Dropped");
        assertEquals(client.text("you_have_been_disconnected"), client.waitForMessage());
        assertTrue(client.game.getScreen() instanceof MenuScreen);
        client.press('\n');
        client.waitForScreen(MainMenuScreen.class);
    }
}
