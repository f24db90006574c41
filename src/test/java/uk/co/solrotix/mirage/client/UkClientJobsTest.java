/*
 * Drives the uk client through its user journeys end to end. Each test uses the inherited client
 * harness to show menu tables, type text and press keys, then polls with waitFor until the UI or
 * the Ashley engine reaches the expected state. What the server kept is checked by logging in
 * again and reading the hero list it sends back. Tests that enter the realm share enteredRealm,
 * and the movement tests then go through stepTo or call KeyboardMovementSystem on the render
 * thread. Components such as GridPositionComponent are read live from the running game, so every
 * change is waited for rather than asserted at once.
 */
package uk.co.solrotix.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

import java.util.Arrays;

import org.junit.Test;

import standin.uk.UkGameServer;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.system.input.movement.KeyboardMovementSystem;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.menu.table.DeleteHeroTable;
import uk.co.solrotix.mirage.client.ui.menu.table.HeroSelectionTable;
import uk.co.solrotix.mirage.client.ui.menu.table.LoginTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.UpdateAvailableTable;
import uk.co.solrotix.mirage.client.ui.menu.table.mod.RenameHeroTable;
import uk.co.solrotix.mirage.client.ui.menu.table.recovery.RequestRecoveryCodeTable;
import uk.co.solrotix.mirage.client.ui.menu.table.recovery.SubmitRecoveryCodeTable;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerMoveRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureDirectionChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureMovedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerResynchronizedCommand;
import uk.co.solrotix.mirage.shared.statics.ColourLookup;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.Vocation;

/** From the start to moving in the world, each done the way a user does it in the uk client, against the stand-in. */
public class UkClientJobsTest extends UkClientTest {


    /** The splash loads the assets and the main menu shows. */
    @Test
    public void startShowsTheMainMenu() {
        // These checks run at once, with no waitFor, so the client must already be past the splash
        // when a test starts.
        assertTrue(client.game.getAssetController().isLoaded());
        assertSame(client.game.getMenuScreen(), client.game.getScreen());
        assertTrue(client.activeTable() instanceof MainMenuTable);
        // containsAll passes whatever order the labels appear in, and any other text on the table
        // is ignored.
        assertTrue(client.texts().containsAll(Arrays.asList("0.5.59", "New Account", "Enter Realm")));
    }

    /** Connecting does the version handshake; a newer server shows the update message. */
    @Test
    public void connectingToANewerServerShowsTheUpdateMessage() throws Exception {
        // A second server that reports a newer version; the "server" system property is pointed at
        // it so the login's handshake goes there instead of to the harness's own server.
        UkGameServer newer = UkClientHarness.standIn("0.6.0");
        System.setProperty("server", newer.address());
        try {
            // The third argument is the remember-me flag; it is false here, while the remember-me
            // test below passes true and then finds the details in preferences.
            client.show(new LoginTable(email, "secret", false, client.game));
            // A newline keypress submits the shown table, as Enter does for a user.
            client.press('\n');
            client.waitForTable(UpdateAvailableTable.class);
            assertTrue(client.texts().contains("Your client is out of date!"));
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests pointed at the
            // closed newer server.
            System.setProperty("server", client.serverAddress);
            newer.close();
        }
    }

    /** The new-account form makes the account and logs straight into its (empty) hero list. */
    @Test
    public void newAccountIsMadeAndLoggedInto() throws Exception {
        client.newAccount(email, "secret");
        // A fresh account has no heroes, so the list is empty and the table offers Create Hero
        // instead.
        assertTrue(client.heroes().isEmpty());
        assertTrue(client.texts().contains("Create Hero"));
    }

    /** Logging in with remember me answers with the hero list and keeps the details. */
    @Test
    public void logInShowsTheHeroListAndRemembersTheDetails() throws Exception {
        client.newAccount(email, "secret");
        // Each fresh login in these tests follows client.reset, and the login after it must reach
        // HeroSelectionTable again on its own.
        client.reset();
        client.show(new LoginTable(email, "secret", true, client.game));
        client.press('\n');
        client.waitForTable(HeroSelectionTable.class);
        // The preferences name and the keys account, rememberMe and password must match what the
        // login writes; renaming any of them breaks these assertions.
        Preferences preferences = Gdx.app.getPreferences("Mirage Preferences");
        assertEquals(email, preferences.getString("account"));
        assertTrue(preferences.getBoolean("rememberMe"));
        assertEquals("secret", preferences.getString("password"));

        // next time, the main menu's Enter Realm logs straight in with the remembered details
        client.reset();
        try {
            // No LoginTable is shown this time, so Enter Realm on the main menu has to use the
            // stored account and password by itself.
            client.click("Enter Realm");
            client.waitForTable(HeroSelectionTable.class);
        } finally {
            // Cleared and flushed in finally so the remembered details do not carry into later
            // tests, even when the wait above fails.
            preferences.clear();
            preferences.flush();
        }
    }

    /** A recovery code is mailed, submitting it mails a new password that logs in. */
    @Test
    public void recoveryCodeGetsANewPassword() throws Exception {
        client.newAccount(email, "secret");
        client.reset();
        client.show(new RequestRecoveryCodeTable(client.game));
        client.type(email);
        client.press('\n');
        assertEquals("Recovery code sent!", client.waitForMessage());
        // The server's last mail to the address holds the code after a fixed prefix; removing the
        // prefix leaves the code itself.
        String code = client.server.lastMail(email).replace("Recovery code: ", "");

        client.show(new SubmitRecoveryCodeTable(client.game, email, code));
        client.press('\n');
        assertEquals("A new password has been emailed.", client.waitForMessage());
        // The same prefix stripping, this time on the mail that carries the new password.
        String password = client.server.lastMail(email).replace("New password: ", "");

        // Logging in with the mailed password rather than "secret" shows that the new password
        // works.
        client.show(new LoginTable(email, password, false, client.game));
        client.press('\n');
        client.waitForTable(HeroSelectionTable.class);
    }

    /** The hero list shows the account's hero; Enter takes it into the realm. */
    @Test
    public void heroListEntersTheRealm() throws Exception {
        client.newAccount(email, "secret");
        // createHero takes the name, a number and a flag; the next test shows 1 with true giving
        // MAGE and FEMALE.
        client.createHero("Wanderer", 0, false);
        assertEquals("Wanderer", client.heroes().get(0).getName());
        // Enter on the hero list takes the first hero into the realm.
        client.press('\n');
        IngameEngine engine = enteredRealm();
        // New heroes start on map 75; the movement tests below rely on the layout of this same
        // map.
        assertEquals(75, engine.getMapData().id);
        assertEquals("Wanderer", client.game.getComponentRetriever().CREATURE_DATA.get(engine.getPlayerEntity()).name);
    }

    /** Vocation, gender and name; the server normalises the name and dresses the hero. */
    @Test
    public void createHeroTakesVocationGenderAndName() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("elara", 1, true);
        HeroDTO hero = client.heroes().get(0);
        // The name was sent in lower case and comes back capitalised, "elara" becoming "Elara".
        assertEquals("Elara", hero.getName());
        assertEquals(Vocation.MAGE, hero.getVocation());
        assertEquals(Gender.FEMALE, hero.getGender());
        // The body colour was never picked; it is the vocation's default outfit colour.
        assertEquals(Vocation.MAGE.defaultOutfitColour, hero.getHeroAppearanceDTO().bodyColour);
    }

    /**
     * The hero's look (head, body, back and colours) is chosen in the realm, on the
     * character screen's appearance tab; the server keeps it and the hero list shows it.
     */
    @Test
    public void appearanceChosenInTheRealmIsKept() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Dresser", 0, false);
        // BROWN is the head colour before the change, so the PURPLE check at the end cannot pass
        // by chance.
        assertEquals(ColourLookup.BROWN, client.heroes().get(0).getHeroAppearanceDTO().headColour);
        client.press('\n');
        IngameEngine engine = enteredRealm();
        // The L key is sent only after the client reports that it takes input.
        client.waitForInput();
        client.key(Input.Keys.L);
        // Waits for both the Apply button and a ThumbButton whose foreground colour is purple;
        // clicking before either exists would find nothing.
        client.waitFor("the appearance tab", () -> !client.find(TextButton.class, b -> b.getText().toString().equals("Apply")).isEmpty()
                && !client.find(ThumbButton.class, b -> ColourLookup.PURPLE.getColor().equals(b.getForegroundColor())).isEmpty());
        // The first purple swatch is clicked; the assertion at the end shows it sets the head
        // colour.
        client.click(client.find(ThumbButton.class, b -> ColourLookup.PURPLE.getColor().equals(b.getForegroundColor())).get(0));
        client.click("Apply");
        SpriteComponent sprite = client.game.getComponentRetriever().SPRITE.get(engine.getPlayerEntity());
        // The player sprite's tints must come to include purple in the running engine; this is the
        // in-realm check, and the hero list below is the server's.
        client.waitFor("the hero to change", () -> Arrays.asList(sprite.spriteTints).contains(ColourLookup.PURPLE.getColor()));

        // Logging in again fetches the hero list from the server, so PURPLE here is what the
        // server stored.
        client.reset();
        client.show(new LoginTable(email, "secret", false, client.game));
        client.press('\n');
        client.waitForTable(HeroSelectionTable.class);
        assertEquals(ColourLookup.PURPLE, client.heroes().get(0).getHeroAppearanceDTO().headColour);
    }

    /** Typing the name and confirming twice deletes the hero. */
    @Test
    public void deleteHeroAfterConfirming() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Doomed", 0, false);
        client.click("Delete");
        client.waitForTable(DeleteHeroTable.class);
        // The hero is "Doomed" and lower case is typed, and the test still expects the deletion.
        client.type("doomed");
        // Three Enters: one submits the typed name and the next two answer the two confirmations.
        client.press('\n');
        client.press('\n');
        client.press('\n');
        // Both conditions are polled together: the table is back to the hero list and that list is
        // empty.
        client.waitFor("the hero to go", () -> client.activeTable() instanceof HeroSelectionTable && client.heroes().isEmpty());
    }

    /** A hero whose name the server has locked is renamed before it may enter. */
    @Test
    public void renameHeroTheServerRejected() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Badname", 0, false);
        // The name is locked after the hero exists; the lock only shows in the list after the
        // fresh login below.
        client.server.lockName("Badname");
        client.reset();
        client.show(new LoginTable(email, "secret", false, client.game));
        client.press('\n');
        client.waitForTable(HeroSelectionTable.class);
        assertTrue(client.texts().contains("Rename Hero"));
        // With the name locked, Enter on the list opens the rename form instead of entering the
        // realm.
        client.press('\n');
        client.waitForTable(RenameHeroTable.class);
        client.type("Theadmin");
        client.press('\n');
        // Theadmin is refused with a message; the next Enter dismisses it and returns to the
        // rename form for a second try.
        assertEquals("This name is not allowed!", client.waitForMessage());
        client.press('\n');
        client.waitForTable(RenameHeroTable.class);
        client.type("Goodname");
        client.press('\n');
        client.waitFor("the new name", () -> client.activeTable() instanceof HeroSelectionTable
                && !client.heroes().isEmpty() && client.heroes().get(0).getName().equals("Goodname"));
        // After an accepted rename the server clears the lock flag, so the hero may now enter.
        assertFalse(client.heroes().get(0).isNameLocked());
    }

    /**
     * The map and the hero show; the arrow key walks one tile and the server keeps it; a
     * move the server refuses (the client out of step, stepping into the wall at the map's west
     * edge) snaps the hero back to where the server holds it.
     */
    @Test
    public void worldWalksWithTheKeysAndARefusedMoveSnapsBack() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Walker", 0, false);
        // The start column is read from the hero list before entering and then compared with the
        // engine's own position.
        int startX = client.heroes().get(0).getGridX();
        client.press('\n');
        IngameEngine engine = enteredRealm();
        Entity hero = engine.getPlayerEntity();
        GridPositionComponent position = client.game.getComponentRetriever().GRID_POSITION.get(hero);
        assertEquals(startX, position.x);
        // The step east needs an open tile, so the map's layout is checked rather than taken for
        // granted.
        assertFalse("map 75 is open east of the start", engine.getMapData().getTileData(startX + 1, position.y).blocked);

        KeyboardMovementSystem keys = engine.getSystem(KeyboardMovementSystem.class);
        // The key is sent only once both hold, so the single keyDown below reaches a hero that is
        // ready to move.
        client.waitFor("the hero to take input", () -> client.game.getComponentRetriever().THE_PLAYER.get(hero).acceptingInput()
                && client.game.getIngameScreen().isMainGameTable());
        // Called through onRenderThread so the call runs with the engine's systems instead of
        // alongside them.
        client.onRenderThread(() -> keys.keyDown(Input.Keys.RIGHT));
        // The key stays down only until one tile is reached, so the hero walks exactly one tile
        // east.
        client.waitFor("one step east", () -> position.x == startX + 1);
        client.onRenderThread(() -> keys.keyUp(Input.Keys.RIGHT));
        // Direction NONE marks the end of the step; x and y are read only after it.
        client.waitFor("the step to end", () -> client.game.getComponentRetriever().GRID_MOVEMENT.get(hero).direction == Direction.NONE);
        int x = position.x, y = position.y;

        // Puts the client out of step with the server: the local x is set to 0 and a
        // PlayerMoveRequest built from 1, y and WEST is sent, towards the wall checked at column
        // 0, while the server still holds the hero at x.
        client.onRenderThread(() -> {
            assertTrue("map 75 has a wall at its west edge", engine.getMapData().getTileData(0, y).blocked);
            position.x = 0;
            client.game.perform(client.game.newAction(PlayerMoveRequest.class).build(1, y, Direction.WEST));
        });
        // The refusal puts the position back to the server's x, the column reached by the one step
        // east.
        client.waitFor("the snap back", () -> position.x == x);
        // The render position follows at 16 per tile, so x = 21 would be expected at 336.
        assertEquals(x * 16, client.game.getComponentRetriever().RENDER_POSITION.get(hero).getX(), 0f);

        client.reset();
        client.show(new LoginTable(email, "secret", false, client.game));
        client.press('\n');
        client.waitForTable(HeroSelectionTable.class);
        // The server kept the one step east and not the refused move.
        assertEquals(startX + 1, client.heroes().get(0).getGridX());
    }

    /**
     * A step off map 75's open east edge loads map 76 with the hero on its west edge, and
     * a step onto a warp tile loads the map the warp leads to.
     */
    @Test
    public void worldEdgesAndWarpsLoadTheNextMap() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Traveller", 0, false);
        // place sets the hero on map 75 at column 49, row 25, so a step right from there goes off
        // the map's east edge.
        client.server.place("Traveller", 75, 49, 25);
        client.press('\n');
        IngameEngine engine = enteredRealm();
        // The target map 76 is confirmed from the map data before the step.
        assertEquals(76, engine.getMapData().eastMapId);
        // Arrival is expected at column 0 of map 76, on the same row 25.
        stepTo(engine, Input.Keys.RIGHT, 76, 0, 25);

        client.reset();
        // Moved while logged out to (34, 35), one tile west of the warp at (35, 35), so the same
        // RIGHT step lands on the warp.
        client.server.place("Traveller", 75, 34, 35);
        client.show(new LoginTable(email, "secret", false, client.game));
        client.press('\n');
        client.waitForTable(HeroSelectionTable.class);
        client.press('\n');
        engine = enteredRealm();
        assertTrue("map 75 warps at (35, 35)", engine.getMapData().getTileData(35, 35).isWarp());
        // The warp's destination, map 76 at (10, 10), is what stepTo waits for.
        stepTo(engine, Input.Keys.RIGHT, 76, 10, 10);
    }

    /**
     * Ctrl with an arrow key turns the hero in place, and another player on the map sees
     * it turn; holding a key against a player outside a town pushes that player one tile on.
     */
    @Test
    public void worldTurnsInPlaceAndPushesAnotherPlayer() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Pusher", 0, false);
        client.server.place("Pusher", 75, 20, 20);
        client.press('\n');
        IngameEngine engine = enteredRealm();
        // UkBot.enter puts a second hero, Pushed, on map 75 at (21, 20), one tile east of the hero
        // at (20, 20); try-with-resources closes it however the test ends.
        try (UkBot other = UkBot.enter(client.server, "other-" + email, "Pushed", 75, 21, 20)) {
            // The other hero is awaited in this client's own engine, by its id, before any key is
            // pressed.
            client.waitFor("the other player", () -> engine.getCreature(other.heroId) != null);
            Entity hero = engine.getPlayerEntity();
            int heroId = client.game.getComponentRetriever().CREATURE_DATA.get(hero).creatureId;
            client.waitForInput();

            // Control is held around the LEFT press so the hero turns instead of stepping.
            client.holdKey(Input.Keys.CONTROL_LEFT);
            client.key(Input.Keys.LEFT);
            client.releaseKey(Input.Keys.CONTROL_LEFT);
            // The bot must receive a direction change for this hero facing WEST, and the hero's
            // column is still 20 afterwards, so it only turned.
            other.waitFor(CreatureDirectionChangedCommand.class, turned -> turned.getCreatureId() == heroId && turned.getDirection() == Direction.WEST);
            assertEquals(20, client.game.getComponentRetriever().GRID_POSITION.get(hero).x);

            GridPositionComponent pushed = client.game.getComponentRetriever().GRID_POSITION.get(engine.getCreature(other.heroId));
            // Holding RIGHT against the bot one tile east pushes it from column 21 to 22, as this
            // client sees it.
            client.holdKey(Input.Keys.RIGHT);
            client.waitFor("the push", () -> pushed.x == 22);
            client.releaseKey(Input.Keys.RIGHT);
            // Any resynchronise command ends the wait; then the bot's received commands must
            // include a CreatureMovedCommand for its own hero.
            other.waitFor(PlayerResynchronizedCommand.class, resynchronised -> true);
            assertTrue(other.received.stream().anyMatch(moved -> moved instanceof CreatureMovedCommand
                    && ((CreatureMovedCommand) moved).getCreatureId() == other.heroId));
        }
    }

    /** Holds the key for one step that the client's own code turns into a map transition. */
    private void stepTo(IngameEngine engine, int key, int mapId, int x, int y) throws Exception {
        KeyboardMovementSystem keys = engine.getSystem(KeyboardMovementSystem.class);
        Entity hero = engine.getPlayerEntity();
        client.waitFor("the hero to take input", () -> client.game.getComponentRetriever().THE_PLAYER.get(hero).acceptingInput()
                && client.game.getIngameScreen().isMainGameTable());
        client.onRenderThread(() -> keys.keyDown(key));
        // The step has begun once the player stops accepting input; the key is released then so
        // only one step is taken.
        client.waitFor("the step", () -> !client.game.getComponentRetriever().THE_PLAYER.get(hero).isAcceptingInput);
        client.onRenderThread(() -> keys.keyUp(key));
        // The player entity is read afresh from the engine on every poll and may be null while the
        // new map loads, so the hero from before the step is not reused.
        client.waitFor("map " + mapId, () -> engine.getMapData().id == mapId && engine.getPlayerEntity() != null
                && client.game.getComponentRetriever().THE_PLAYER.get(engine.getPlayerEntity()).acceptingInput());
        // The position is also taken from the current player entity, not the one captured before
        // the step.
        GridPositionComponent position = client.game.getComponentRetriever().GRID_POSITION.get(engine.getPlayerEntity());
        assertEquals(x, position.x);
        assertEquals(y, position.y);
    }

    /**
     * Waits until the ingame engine exists, has a player entity and its screen is the current one,
     * then returns that engine.
     */
    private IngameEngine enteredRealm() throws Exception {
        client.waitFor("the realm", () -> client.game.getIngameEngine() != null
                && client.game.getIngameEngine().getPlayerEntity() != null
                && client.game.getScreen() == client.game.getIngameScreen());
        return client.game.getIngameEngine();
    }
}
