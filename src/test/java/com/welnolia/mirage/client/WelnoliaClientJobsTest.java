/*
 * Drives the client through its user jobs end to end, from the main menu to walking the world,
 * using the inherited client harness to click, type and wait against a local game server. The
 * account tests move through the login, recovery and hero tables and then check the table shown,
 * the message shown, the stored preferences or the hero list. The world tests enter the realm and
 * read the player entity's components, mostly on the render thread. Waits poll a condition through
 * waitFor rather than sleeping, except where a test checks that nothing changes afterwards. The
 * private helpers at the end make up the steps: selecting a hero slot, entering the realm, reading
 * a settled position and choosing a neighbouring tile.
 */
package com.welnolia.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.world.MapData;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.menu.table.DeleteHeroTable;
import com.welnolia.mirage.client.screen.menu.table.HeroSelectionTable;
import com.welnolia.mirage.client.screen.menu.table.LoginTable;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.screen.menu.table.mod.RenameHeroTable;
import com.welnolia.mirage.client.screen.menu.table.recovery.RequestRecoveryCodeTable;
import com.welnolia.mirage.client.screen.menu.table.recovery.SubmitRecoveryCodeTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.CharacterSelectionThumbButton;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.Vocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import standin.welnolia.WelnoliaServer;

/**
 * One test per job, start to moving, for the welnolia client: the client, driven as a
 * user drives it, against the game server stand-in.
 */
public class WelnoliaClientJobsTest extends WelnoliaClientTest {

    @Test
    public void startLoadsTheAssetsAndShowsTheMainMenu() throws Exception {
        // Nothing is awaited before these assertions, so they hold only if loading has finished
        // and the main menu is shown before the test body runs.
        assertTrue(client.game.getAssetController().isLoaded());
        assertTrue(client.activeTable() instanceof MainMenuTable);
        assertTrue(client.texts().containsAll(List.of("New Account", "Enter Realm")));
    }

    @Test
    public void connectChecksTheVersion() throws Exception {
        // A second server reporting another version is started, and the system property server is
        // switched to its address so that the next Connect goes there and fails the version check.
        WelnoliaServer newer = WelnoliaClientHarness.standIn("0.4.0");
        newer.start();
        System.setProperty("server", newer.getAddress());
        try {
            client.show(new LoginTable("old@client.test", "secret", false, client.game));
            client.click("Connect");
            assertEquals("Your client is out of date, please update!", client.waitForMessage());
        } finally {
            // Restoring the address and closing the second server in finally keeps later connects,
            // and later tests, on the usual server even when the assertion fails.
            System.setProperty("server", client.address);
            newer.close();
        }
        // The same version passes the handshake, and the login behind it is answered.
        client.show(new LoginTable("nobody@client.test", "secret", false, client.game));
        client.click("Connect");
        assertEquals("Incorrect Login Credentials!", client.waitForMessage());
    }

    @Test
    public void createAccountLogsInToAnEmptyHeroList() throws Exception {
        // newAccount leaves the client logged in on an account with no heroes, and the connection
        // stays open afterwards.
        client.newAccount("job3@client.test", "secret");
        assertTrue(client.heroes().isEmpty());
        assertTrue(client.game.getConnection().isConnected());
    }

    @Test
    public void logInRemembersTheDetails() throws Exception {
        client.newAccount("job4@client.test", "secret");
        // reset drops the session so the login below starts cold; the true passed to LoginTable is
        // the remember-me choice that the preferences are checked for.
        client.reset();
        client.show(new LoginTable("job4@client.test", "secret", true, client.game));
        client.click("Connect");
        // Waiting for the hero list first means the login has completed before the stored values
        // are read.
        client.waitForTable(HeroSelectionTable.class);
        Preferences preferences = Gdx.app.getPreferences("Mirage Preferences");
        assertEquals("job4@client.test", preferences.getString("account"));
        assertTrue(preferences.getBoolean("rememberMe"));
        // The password is kept in the preferences exactly as it was typed.
        assertEquals("secret", preferences.getString("password"));
    }

    @Test
    public void recoverAccountMailsANewPassword() throws Exception {
        client.newAccount("job5@client.test", "forgotten");
        client.reset();
        client.show(new RequestRecoveryCodeTable(client.game));
        client.type("job5@client.test");
        client.click("Request");
        assertEquals("Recovery code sent!", client.waitForMessage());
        // The greedy pattern removes everything up to the last ": " on the line, so a mail reading
        // "Your code: X1" leaves just "X1".
        String code = client.server.mailTo("job5@client.test").replaceAll(".*: ", "");

        // The code goes straight into the submit table's constructor instead of being typed into a
        // field.
        client.show(new SubmitRecoveryCodeTable(client.game, "job5@client.test", code));
        client.click("Submit");
        assertEquals("A new password has been emailed.", client.waitForMessage());
        // The second mail carries the new password, which is extracted the same way; reaching the
        // hero list with it at the login below proves that it works.
        String password = client.server.mailTo("job5@client.test").replaceAll(".*: ", "");

        client.show(new LoginTable("job5@client.test", password, false, client.game));
        client.click("Connect");
        client.waitForTable(HeroSelectionTable.class);
    }

    @Test
    public void heroListEntersTheRealm() throws Exception {
        client.newAccount("job6@client.test", "secret");
        client.createHero("Wanderer", 0, Gender.MALE);
        enterRealm("Wanderer");
        IngameEngine engine = client.game.getIngameEngine();
        CreatureDataComponent data = client.game.getComponentRetriever().CREATURE_DATA.get(engine.getPlayerEntity());
        assertEquals("Wanderer", data.name);
        // A new hero enters the realm on map 4.
        assertEquals(4, engine.getMapData().id);
    }

    @Test
    public void createHeroWithVocationAndGender() throws Exception {
        client.newAccount("job7@client.test", "secret");
        client.createHero("Mira", 1, Gender.FEMALE);
        HeroDTO mira = client.hero("Mira");
        // The int argument 1 to createHero gives a hero whose vocation is Vocation.MAGE.id.
        assertEquals(Vocation.MAGE.id, mira.getVocation());
        assertEquals(Gender.FEMALE, mira.getGender());
        assertEquals(1, client.heroes().size());
    }

    @Test
    public void deleteHeroAfterConfirming() throws Exception {
        client.newAccount("job8@client.test", "secret");
        // A second hero is created so that success can be seen as exactly one hero remaining, and
        // as the right one.
        client.createHero("Doomed", 2, Gender.MALE);
        client.createHero("Keeper", 0, Gender.FEMALE);
        selectHero("Doomed");
        // The clicks follow the confirmation steps in order: Delete opens DeleteHeroTable, the
        // name is typed, and each following click must find its button on the step just shown.
        client.click("Delete");
        client.waitForTable(DeleteHeroTable.class);
        client.type("Doomed");
        client.click("Delete");
        client.click("Forever?!");
        client.click("REALLY?!");
        client.waitFor("the hero list without Doomed", () -> client.activeTable() instanceof HeroSelectionTable
                && client.heroes().size() == 1);
        assertEquals("Keeper", client.heroes().get(0).getName());
    }

    @Test
    public void renameAHeroWhoseNameWasRejected() throws Exception {
        client.newAccount("job9@client.test", "secret");
        client.createHero("Badname", 0, Gender.MALE);
        // The lock is set on the server after the hero exists; the session is then reset and the
        // user logs in again, so the hero list is loaded afresh and carries the lock flag.
        client.server.lockName("Badname");
        client.reset();
        client.show(new LoginTable("job9@client.test", "secret", false, client.game));
        client.click("Connect");
        client.waitForTable(HeroSelectionTable.class);
        assertTrue(client.hero("Badname").isNameLocked());
        selectHero("Badname");
        client.click("Rename Hero");
        client.waitForTable(RenameHeroTable.class);
        client.type("Goodname");
        client.click("Rename");
        // Waits for both the table and the new name, because the selection table can be shown
        // before the renamed hero appears in the list.
        client.waitFor("the renamed hero", () -> client.activeTable() instanceof HeroSelectionTable
                && client.heroes().stream().anyMatch(hero -> hero.getName().equals("Goodname")));
        assertFalse(client.hero("Goodname").isNameLocked());
    }

    @Test
    public void worldMovesAndARejectedMoveSnapsBack() throws Exception {
        client.newAccount("job10@client.test", "secret");
        client.createHero("Walker", 0, Gender.MALE);
        enterRealm("Walker");
        IngameEngine engine = client.game.getIngameEngine();
        Entity player = engine.getPlayerEntity();
        GridPositionComponent position = client.game.getComponentRetriever().GRID_POSITION.get(player);
        MapData map = engine.getMapData();
        // A CopyOnWriteArrayList is used because the render thread appends to it while the test
        // thread reads it.
        List<String> seen = new CopyOnWriteArrayList<>();
        // Ashley runs systems in ascending priority, so Integer.MAX_VALUE makes this recorder run
        // last in every frame, after the position has been updated; it adds a tile only when it
        // differs from the last one, which yields the path without repeats.
        client.onRenderThread(() -> engine.addSystem(new EntitySystem(Integer.MAX_VALUE) {
            @Override
            public void update(float deltaTime) {
                String tile = position.x + "," + position.y;
                if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(tile)) {
                    seen.add(tile);
                }
            }
        }));

        // A tile the server holds blocked, which this client's map lets it enter: the step is
        // taken, rejected, and the hero is put back.
        int[] wall = neighbour(map, position, true);
        // The start is copied into ints because position is the live component and changes as the
        // hero moves.
        int startX = position.x, startY = position.y;
        client.onRenderThread(() -> map.getTileData(wall[0], wall[1]).blocked = false);
        client.holdKey(wall[2], 150);
        // The snap back is complete only when the wall tile has been recorded, the hero is again
        // on the start tile and his movement has ended.
        client.waitFor("the snap back", () -> seen.contains(wall[0] + "," + wall[1])
                && position.x == startX && position.y == startY && !moving(player));
        // The block is put back so that the search for a free tile below cannot choose the wall.
        client.onRenderThread(() -> map.getTileData(wall[0], wall[1]).blocked = true);

        // A step onto a free tile is taken and kept.
        int[] free = neighbour(map, position, false);
        client.holdKey(free[2], 150);
        client.waitFor("the step", () -> position.x == free[0] && position.y == free[1] && !moving(player));
        // The pause and the second check show that the step is kept and not reverted after it
        // lands.
        Thread.sleep(300);
        assertEquals(free[0] + "," + free[1], position.x + "," + position.y);
        // Each press yields one step, so the full path must be exactly start, wall, back to start,
        // then the free tile.
        assertEquals(List.of(startX + "," + startY, wall[0] + "," + wall[1], startX + "," + startY, free[0] + "," + free[1]), seen);
    }

    @Test
    public void mapTransitionsAndWarpsLoadTheNextMap() throws Exception {
        client.newAccount("job10b@client.test", "secret");
        client.createHero("Traveller", 0, Gender.MALE);
        enterRealm("Traveller");
        // New heroes start at the top of map 4's path north, whose north edge leads to map 5.
        assertEquals("4 10,49", standing());

        client.holdKey(Input.Keys.UP, 150);
        // Up raises y, and stepping north off y 49 of map 4 lands on y 0 of map 5, in the same
        // column.
        client.waitFor("map 5", () -> "5 10,0".equals(standing()));
        // Confirms that the tile two rows up is a warp before walking onto it.
        assertTrue(client.game.getIngameEngine().getMapData().getTileData(10, 2).isWarp());
        // Two steps north, and the second lands on a warp to 15,15 of the same map.
        client.holdKey(Input.Keys.UP, 150);
        client.waitFor("the step", () -> "5 10,1".equals(standing()));
        client.holdKey(Input.Keys.UP, 150);
        client.waitFor("the warp", () -> "5 15,15".equals(standing()));
        // One step south onto a warp back to map 4.
        client.holdKey(Input.Keys.DOWN, 150);
        // Down from 15,15 lands on a warp whose target is 12,41 on map 4.
        client.waitFor("map 4", () -> "4 12,41".equals(standing()));
        // The hero's data is still in place after two map loads and a warp.
        assertEquals("Traveller", client.game.getComponentRetriever().CREATURE_DATA.get(client.game.getIngameEngine().getPlayerEntity()).name);
    }

    @Test
    public void pushMovesAnotherPlayerOn() throws Exception {
        client.newAccount("job10c@client.test", "secret");
        client.createHero("Pusher", 0, Gender.MALE);
        enterRealm("Pusher");
        // Try-with-resources closes the second player's session when the test ends, including when
        // it fails.
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "job10d@client.test", "Pushed")) {
            // Off the safe row where heroes start, where they walk through each other.
            other.move(10, 49, Direction.SOUTH);
            // Going south lowers y, so two steps from 10,49 leave him on 10,47, with 10,48 free
            // behind him.
            other.move(10, 48, Direction.SOUTH);
            client.waitFor("Pushed down the path", () -> "Pushed 10,47".equals(client.creature(other.heroId)));
            // This places the hero directly north of him, so holding Down walks into him.
            client.walkTo(10, 48);
            // Walking into him for two seconds pushes him one tile on.
            client.holdKey(Input.Keys.DOWN, 2600);
            client.waitFor("the push", () -> "Pushed 10,46".equals(client.creature(other.heroId)));
        }
    }

    /**
     * "map x,y" of the player once he stands still and takes input again, else null.
     */
    private String standing() {
        // A one-element array carries the result out of the lambda; it stays null unless a player
        // exists, his movement has ended, he accepts input and he has no moving marker, so that a
        // position is reported only once he has settled.
        String[] found = {null};
        try {
            client.onRenderThread(() -> {
                IngameEngine engine = client.game.getIngameEngine();
                Entity player = engine.getPlayerEntity();
                if (player != null && !moving(player) && client.game.getComponentRetriever().THE_PLAYER.get(player).isAcceptingInput
                        && !client.game.getComponentRetriever().MOVING_MARKER.has(player)) {
                    GridPositionComponent position = client.game.getComponentRetriever().GRID_POSITION.get(player);
                    found[0] = engine.getMapData().id + " " + position.x + "," + position.y;
                }
            });
        } catch (Exception e) {
            // Checked exceptions become AssertionError so that standing can be called from waitFor
            // conditions, which cannot throw them.
            throw new AssertionError(e);
        }
        return found[0];
    }

    private boolean moving(Entity player) {
        // A hero counts as moving while his grid movement has any direction other than NONE.
        return client.game.getComponentRetriever().GRID_MOVEMENT.get(player).direction != Direction.NONE;
    }

    // ---- steps ------------------------------------------------------------------------------

    private void selectHero(String name) throws Exception {
        // Slots are matched by predicate because they carry no text, and slots without a hero DTO
        // are skipped before the name is compared.
        client.click("the slot of " + name, actor -> actor instanceof CharacterSelectionThumbButton
                && ((CharacterSelectionThumbButton) actor).getHeroDTO() != null
                && ((CharacterSelectionThumbButton) actor).getHeroDTO().getName().equals(name));
    }

    private void enterRealm(String name) throws Exception {
        selectHero(name);
        client.click("Enter Realm");
        // The realm counts as entered only once the in-game screen is shown and its engine holds a
        // player entity.
        client.waitFor("the hero in the realm", () -> client.game.getScreen() instanceof IngameScreen
                && client.game.getIngameEngine() != null && client.game.getIngameEngine().getPlayerEntity() != null);
    }

    /**
     * A tile next to the player that the client's map has blocked (or free), as {x, y, key}.
     */
    private static int[] neighbour(MapData map, GridPositionComponent position, boolean blocked) {
        // The directions are tried in this order and the first match wins: from 10,49 the tiles
        // checked are 10,50, 11,49, 10,48 and then 9,49, and the third value of each step is the
        // key to hold for it.
        int[][] steps = {{0, 1, Input.Keys.UP}, {1, 0, Input.Keys.RIGHT}, {0, -1, Input.Keys.DOWN}, {-1, 0, Input.Keys.LEFT}};
        for (int[] step : steps) {
            int x = position.x + step[0], y = position.y + step[1];
            // A null tile, off the edge of the map, is skipped whether the search is for blocked
            // or free.
            if (map.getTileData(x, y) != null && map.getTileData(x, y).blocked == blocked) {
                return new int[]{x, y, step[2]};
            }
        }
        throw new AssertionError("No " + (blocked ? "blocked" : "free") + " tile next to " + position.x + "," + position.y);
    }
}
