package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.config.GameConfig;
import app.dto.CharacterData;
import app.grid.TilePosition;
import app.item.type.CharacterClass;
import app.item.type.Direction;
import app.recovery.EmailRecoveryScreen;
import app.screen.deletehero.HeroSelectionScreen;
import app.screen.deletehero.DeleteHeroScreen;
import app.screen.deletehero.MainMenuScreen;
import app.screen.deletehero.UpdateDialog;
import app.ui.HeroNameScreen;

import com.badlogic.gdx.Input;

import game.movement.KeyboardMovementSystem;
import game.util.FileUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.main.MainGameServer;

/** From the start to moving in the world, each done the way a user does it in the main client, against the stand-in. */
public class MainClientJobsTest extends MainClientTest {


    /** The splash loads the assets and copies the maps, and the main menu shows. */
    @Test
    public void startShowsTheMainMenu() throws Exception {
        assertTrue(client.game.getAssetManager().isFinished());
        assertSame(client.game.getCurrentScreen(), client.game.getScreen());
        assertTrue(client.screen() instanceof MainMenuScreen);
        assertTrue(client.buttons().containsAll(Arrays.asList(client.text("new_account"), client.text("enter_realm"))));
        for (int mapId : client.server.mapIds()) {
            assertTrue("map " + mapId + " copied", FileUtils.resolve(GameConfig.basePath + mapId + ".map").exists());
        }
    }

    /** Connecting does the version handshake; a newer server shows the update message. */
    @Test
    public void connectingToANewerServerShowsTheUpdateMessage() throws Exception {
        MainGameServer newer = MainClientHarness.standIn(client.port, "0.9.0");
        System.setProperty("server", newer.address());
        try {
            client.logIn(email, "secret", false);
            client.waitForScreen(UpdateDialog.class);
            assertTrue(client.texts().contains(client.text("your_client_is_out_of_date")));
            // the desktop gives no download handler: the button leaves the message up
            client.click(client.text("download_update"));
            assertTrue(client.screen() instanceof UpdateDialog);
        } finally {
            System.setProperty("server", client.serverAddress);
            newer.close();
        }
    }

    /** The new-account form makes the account and logs straight into its (empty) hero list. */
    @Test
    public void newAccountIsMadeAndLoggedInto() throws Exception {
        client.newAccount(email, "secret");
        assertTrue(client.heroes().isEmpty());
        assertTrue(client.buttons().contains(client.text("create_hero")));
        assertEquals(email, client.game.getSettings().getAccount());
    }

    /** Logging in with remember me answers with the hero list and keeps the details. */
    @Test
    public void logInShowsTheHeroListAndRemembersTheDetails() throws Exception {
        client.newAccount(email, "secret");
        client.reset();
        client.logIn(email, "secret", true);
        client.waitForScreen(HeroSelectionScreen.class);
        assertEquals(email, client.game.getSettings().getAccount());
        assertTrue(client.game.getSettings().isRememberMe());
    }

    /** -Demail and -Dpassword log in as the client starts. */
    @Test
    public void autoLoginAtStartShowsTheHeroList() {
        assertTrue(client.autoLoginScreen, client.autoLoginScreen.startsWith("HeroSelectionScreen"));
    }

    /** A password reset mails a recovery code and says so. */
    @Test
    public void passwordResetMailsARecoveryCode() throws Exception {
        client.newAccount(email, "secret");
        client.reset();
        client.show(new EmailRecoveryScreen(client.game));
        client.type(email);
        client.press('\n');
        assertEquals(client.text("check_your_email_exclamation"), client.waitForMessage());
        assertTrue(client.server.lastMail(email).startsWith("Recovery code: "));
    }

    /** The hero list shows the account's heroes; the selected one enters the realm. */
    @Test
    public void heroListEntersTheRealmWithTheSelectedHero() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Alpha", 0, false);
        client.reset();
        client.logIn(email, "secret", false);
        client.waitFor("the hero list", () -> client.screen() instanceof HeroSelectionScreen && client.heroNames().equals(List.of("Alpha")));
        assertTrue(client.buttons().contains(client.text("enter_realm")));
        client.press('\n');
        client.waitFor("the game world", client::inWorld);
        int[] position = client.server.position("Alpha");
        assertEquals(position[0], client.world().getMapManager().getMapId());
        TilePosition tile = client.heroTile();
        assertEquals(position[1], tile.tileX);
        assertEquals(position[2], tile.tileY);
    }

    /** Vocation, gender and name make a hero the list then shows. */
    @Test
    public void createHeroWithVocationGenderAndName() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Mira", 1, true);
        CharacterData hero = client.heroes().get(0);
        assertEquals("Mira", hero.getTitle());
        assertEquals(CharacterClass.MAGE, hero.getCharacterClass());
        assertEquals(List.of("Mira"), client.server.heroNames(email));
    }

    /** A hero deleted after typing its name, the password and confirming twice is gone. */
    @Test
    public void deleteHeroAfterConfirming() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Doomed", 0, false);
        client.click(client.text("delete"));
        client.waitForScreen(DeleteHeroScreen.class);
        client.type("Doomed\n");
        client.type("secret");
        client.press('\n');
        client.press('\n');
        client.press('\n');
        client.waitFor("the hero to go", () -> client.screen() instanceof HeroSelectionScreen && client.heroes().isEmpty());
        assertTrue(client.server.heroNames(email).isEmpty());
    }

    /** A hero whose name the server has locked is renamed before it may enter. */
    @Test
    public void renameHeroTheServerRejected() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Badname", 0, false);
        client.server.lockName("Badname");
        client.reset();
        client.logIn(email, "secret", false);
        client.waitForScreen(HeroSelectionScreen.class);
        assertTrue(client.buttons().contains(client.text("rename_hero")));
        client.press('\n');
        client.waitForScreen(HeroNameScreen.class);
        client.type("Theadmin");
        client.press('\n');
        assertEquals(client.text("this_name_is_not_allowed"), client.waitForMessage());
        client.press('\n');
        client.waitForScreen(HeroNameScreen.class);
        client.type("Goodname");
        client.press('\n');
        client.waitFor("the new name", () -> client.screen() instanceof HeroSelectionScreen && client.heroNames().equals(List.of("Goodname")));
        assertFalse(client.heroes().get(0).isHidden());
    }

    /**
     * The map and the hero show; an arrow key walks a tile and the server keeps it. Then the
     * creature beside the hero steps into the tile the hero is stepping to, just as the key is
     * pressed: the client still sees the tile free and steps, the server refuses the step into the
     * taken tile, and the hero snaps back to where the server holds it.
     */
    @Test
    public void worldWalksWithTheKeysAndARefusedMoveSnapsBack() throws Exception {
        client.enterWorld(email, "Walker", 0);
        int[] start = client.server.position("Walker");
        TilePosition tile = client.heroTile();
        assertEquals(start[1], tile.tileX);
        assertEquals(start[2], tile.tileY);
        int[] guard = client.server.creatureTiles(start[0]).get(0);

        // a free step F from the start, then a free tile T beside F that the guard can step to
        int[] plan = null;
        for (int first = 0; first < 4 && plan == null; first++) {
            int fx = start[1] + DX[first], fy = start[2] + DY[first];
            if (!free(fx, fy, guard)) {
                continue;
            }
            for (int second = 0; second < 4 && plan == null; second++) {
                int tx = fx + DX[second], ty = fy + DY[second];
                if (free(tx, ty, guard) && !(tx == start[1] && ty == start[2])
                        && Math.abs(tx - guard[0]) + Math.abs(ty - guard[1]) == 1) {
                    plan = new int[]{first, second, fx, fy, tx - guard[0], ty - guard[1]};
                }
            }
        }
        int[] step = plan;
        KeyboardMovementSystem keys = client.world().getSystem(KeyboardMovementSystem.class);
        client.onRenderThread(() -> keys.keyDown(KEYS[step[0]]));
        client.waitFor("one step", () -> tile.tileX == step[2] && tile.tileY == step[3]);
        client.onRenderThread(() -> keys.keyUp(KEYS[step[0]]));
        client.waitFor("the server to keep the step", () -> Arrays.equals(client.server.position("Walker"),
                new int[]{start[0], step[2], step[3]}));
        client.waitFor("the step to end", () -> client.game.getMappers().movementMapper
                .get(client.world().getPlayerEntity()).state == Direction.NONE);

        int rejected = client.server.rejectedMoves();
        Direction guardStep = step[4] == 1 ? Direction.EAST : step[4] == -1 ? Direction.WEST : step[5] == 1 ? Direction.NORTH : Direction.SOUTH;
        client.onRenderThread(() -> {
            try {
                client.server.walkCreature("Guard", guardStep);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            keys.keyDown(KEYS[step[1]]);
        });
        client.waitFor("the refusal", () -> client.server.rejectedMoves() > rejected);
        client.onRenderThread(() -> keys.keyUp(KEYS[step[1]]));
        client.waitFor("the snap back", () -> tile.tileX == step[2] && tile.tileY == step[3]);
        Thread.sleep(300);
        assertEquals(step[2], tile.tileX);
        assertEquals(step[3], tile.tileY);
        assertEquals(step[2] * 16, client.game.getMappers().renderPositionMapper.get(client.world().getPlayerEntity()).getX(), 0f);
        assertEquals(step[3] * 16, client.game.getMappers().renderPositionMapper.get(client.world().getPlayerEntity()).getY(), 0f);
        assertTrue(Arrays.equals(new int[]{start[0], step[2], step[3]}, client.server.position("Walker")));
    }

    /**
     * Walking with the keys onto the stairs of the first map loads the next map world/meta.json
     * lists, with the hero where the server puts it.
     */
    @Test
    public void worldStairsLoadTheNextMap() throws Exception {
        client.enterWorld(email, "Climber", 0);
        int[] start = client.server.position("Climber");
        int[] guard = client.server.creatureTiles(start[0]).get(0);
        int[] goal = client.read(() -> {
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    if (client.world().getMapManager().getTile(x, y) != null && client.world().getMapManager().getTile(x, y).isStairs()) {
                        return new int[]{x, y};
                    }
                }
            }
            return null;
        });
        walkOnto(goal, guard);
        List<Integer> maps = client.server.mapIds();
        int next = maps.get((maps.indexOf(start[0]) + 1) % maps.size());
        client.waitFor("the next map", () -> client.world().getMapManager().getMapId() == next && client.inWorld()
                && client.server.position("Climber")[0] == next);
        int[] arrived = client.server.position("Climber");
        client.waitFor("the hero on its tile there", () -> client.heroTile().tileX == arrived[1] && client.heroTile().tileY == arrived[2]);
        waitForTheFadeIn();
    }

    /** Walks with the arrow keys along a shortest free path, until the hero stands on the goal or leaves the map. */
    private void walkOnto(int[] goal, int[] guard) throws Exception {
        int mapId = client.world().getMapManager().getMapId();
        KeyboardMovementSystem keys = client.world().getSystem(KeyboardMovementSystem.class);
        TilePosition tile = client.heroTile();
        for (int steps = 0; steps < 100 && client.world().getMapManager().getMapId() == mapId; steps++) {
            int x = tile.tileX, y = tile.tileY;
            if (x == goal[0] && y == goal[1]) {
                break;
            }
            int key = KEYS[firstStep(x, y, goal, guard)];
            client.onRenderThread(() -> keys.keyDown(key));
            client.waitFor("a step from " + x + "," + y + " toward " + goal[0] + "," + goal[1], () -> tile.tileX != x || tile.tileY != y);
            client.onRenderThread(() -> keys.keyUp(key));
            client.waitFor("the step to end", () -> client.world().getMapManager().getMapId() != mapId
                    || client.game.getMappers().movementMapper.get(client.world().getPlayerEntity()).state == Direction.NONE);
        }
    }

    /** After a map transition, the hero is under the player's control again once the map has faded in. */
    private void waitForTheFadeIn() throws Exception {
        client.waitFor("the fade in", () -> client.onClient(() -> client.game.getMappers().triggerMapper.has(client.world().getPlayerEntity())
                && client.game.getMappers().triggerMapper.get(client.world().getPlayerEntity()).enabled));
    }

    /** An arrow key toward a wall beside the hero turns it in place, and the server keeps the facing. */
    @Test
    public void worldKeyTowardAWallTurnsInPlace() throws Exception {
        client.enterWorld(email, "Turner", 0);
        int[] start = client.server.position("Turner");
        int[] guard = client.server.creatureTiles(start[0]).get(0);
        // the free tile nearest the start with a blocked tile beside it
        int[] goal = null;
        for (int r = 1; goal == null; r++) {
            for (int x = start[1] - r; x <= start[1] + r && goal == null; x++) {
                for (int y = start[2] - r; y <= start[2] + r && goal == null; y++) {
                    if (free(x, y, guard) && (!walkable(x + 1, y) || !walkable(x - 1, y) || !walkable(x, y + 1) || !walkable(x, y - 1))) {
                        goal = new int[]{x, y};
                    }
                }
            }
        }
        walkOnto(goal, guard);
        int[] at = {start[0], goal[0], goal[1]};
        client.waitFor("the walk to end", () -> Arrays.equals(at, client.server.position("Turner")));
        int d = 0;
        while (walkable(goal[0] + DX[d], goal[1] + DY[d]) || DIRECTIONS[d] == client.server.facing("Turner")) {
            d++;
        }
        int key = KEYS[d];
        Direction turned = DIRECTIONS[d];
        KeyboardMovementSystem keys = client.world().getSystem(KeyboardMovementSystem.class);
        client.onRenderThread(() -> keys.keyDown(key));
        client.waitFor("the turn", () -> client.server.facing("Turner") == turned);
        client.onRenderThread(() -> keys.keyUp(key));
        assertEquals(turned, client.game.getMappers().directionalSpriteMapper.get(client.world().getPlayerEntity()).facing);
        assertTrue(Arrays.equals(at, client.server.position("Turner")));
        assertEquals(goal[0], client.heroTile().tileX);
        assertEquals(goal[1], client.heroTile().tileY);
    }

    /** Not blocked on the client's map. */
    private boolean walkable(int x, int y) throws Exception {
        return free(x, y, new int[]{-1, -1});
    }

    /**
     * Holding a key toward another player pushes that player a tile on; both clients see it
     * go there.
     */
    @Test
    public void worldHoldingAKeyTowardAPlayerPushesIt() throws Exception {
        client.enterWorld(email, "Pusher", 0);
        int[] start = client.server.position("Pusher");
        int[] guard = client.server.creatureTiles(start[0]).get(0);
        int d = 0;
        while (!free(start[1] + DX[d], start[2] + DY[d], guard) || !free(start[1] + 2 * DX[d], start[2] + 2 * DY[d], guard)) {
            d++;
        }
        int[] next = {start[1] + DX[d], start[2] + DY[d]};
        int[] further = {start[1] + 2 * DX[d], start[2] + 2 * DY[d]};
        try (MainClientOtherPlayer other = MainClientOtherPlayer.enter(client, "pushed-" + email, "Pushed", start[0], next[0], next[1])) {
            int otherId = client.server.heroId("Pushed");
            client.waitFor("the other player on the map", () -> Arrays.equals(next, client.creatureTile(otherId)));
            int key = KEYS[d];
            KeyboardMovementSystem keys = client.world().getSystem(KeyboardMovementSystem.class);
            client.onRenderThread(() -> keys.keyDown(key));
            client.waitFor("the push", () -> Arrays.equals(new int[]{start[0], further[0], further[1]}, client.server.position("Pushed")));
            client.onRenderThread(() -> keys.keyUp(key));
            client.waitFor("the pushed player on its new tile", () -> Arrays.equals(further, client.creatureTile(otherId)));
            other.waitFor(commands.CreatureMovedCommand.class, moved -> moved.getCreatureId() == otherId);
        }
    }

    /** A step onto the map's portal warps the hero to the portal's destination on the next map. */
    @Test
    public void worldPortalWarpsToTheNextMap() throws Exception {
        client.enterWorld(email, "Jumper", 0);
        int[] start = client.server.position("Jumper");
        int[] guard = client.server.creatureTiles(start[0]).get(0);
        int[] portal = client.server.portalTiles(start[0]).get(0);
        walkOnto(new int[]{portal[0], portal[1]}, guard);
        int[] destination = {portal[2], portal[3], portal[4]};
        client.waitFor("the warp", () -> Arrays.equals(destination, client.server.position("Jumper")));
        client.waitFor("the next map with the hero at the destination", () -> client.inWorld()
                && client.world().getMapManager().getMapId() == portal[2]
                && client.heroTile().tileX == portal[3] && client.heroTile().tileY == portal[4]);
        waitForTheFadeIn();
    }

    /**
     * The sidebar's appearance panel shows the hero's look from the server; a colour picked
     * and applied is kept by the server and the hero is drawn in it.
     */
    @Test
    public void appearanceColourIsAppliedAndKept() throws Exception {
        client.enterWorld(email, "Painter", 0);
        int heroId = client.server.heroId("Painter");
        client.clickInWorld("the inventory button", actor -> MainClientHarness.iconButton(actor, "inventory"));
        client.clickInWorld("the appearance button", actor -> actor instanceof app.ui.hud.AppearanceThumbButton);
        String colour = new java.util.ArrayList<>(app.item.type.HexColors.hexColors).get(9);
        // the swatches, in palette order; the editor takes a pick once the server's look has come
        client.waitFor("the swatch to take", () -> {
            try {
                client.clickInWorld("a swatch", new java.util.function.Predicate<com.badlogic.gdx.scenes.scene2d.Actor>() {
                    int seen;

                    @Override
                    public boolean test(com.badlogic.gdx.scenes.scene2d.Actor actor) {
                        return actor.getClass() == uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton.class
                                && seen++ == 9;
                    }
                });
                return client.worldActors().stream().anyMatch(actor -> actor instanceof com.badlogic.gdx.scenes.scene2d.ui.TextButton
                        && ((com.badlogic.gdx.scenes.scene2d.ui.TextButton) actor).getText().toString().equals(client.text("apply"))
                        && !((com.badlogic.gdx.scenes.scene2d.ui.TextButton) actor).isDisabled());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        client.clickInWorld(client.text("apply"));
        client.waitFor("the server to keep the colour", () -> colour.equals(client.server.colours("Painter")[0]));
        com.badlogic.gdx.graphics.Color drawn = com.badlogic.gdx.graphics.Color.valueOf(colour);
        client.waitFor("the hero drawn in it", () -> client.onClient(() -> Arrays.asList(client.game.getMappers()
                .directionalSpriteMapper.get(client.creature(heroId)).getColors()).contains(drawn)));
    }

    /** The direction (index into KEYS) of the first step of a shortest free path to the goal. */
    private int firstStep(int fromX, int fromY, int[] goal, int[] guard) throws Exception {
        java.util.Map<String, Integer> first = new java.util.HashMap<>();
        java.util.ArrayDeque<int[]> queue = new java.util.ArrayDeque<>();
        queue.add(new int[]{fromX, fromY, -1});
        first.put(fromX + "," + fromY, -1);
        while (!queue.isEmpty()) {
            int[] at = queue.poll();
            if (at[0] == goal[0] && at[1] == goal[1]) {
                return at[2];
            }
            for (int d = 0; d < 4; d++) {
                int x = at[0] + DX[d], y = at[1] + DY[d];
                if (free(x, y, guard) && first.putIfAbsent(x + "," + y, at[2] < 0 ? d : at[2]) == null) {
                    queue.add(new int[]{x, y, at[2] < 0 ? d : at[2]});
                }
            }
        }
        throw new AssertionError("No way to the stairs");
    }

    /** Arrow keys and the step each takes on the map (north is y + 1). */
    private static final int[] KEYS = {Input.Keys.UP, Input.Keys.RIGHT, Input.Keys.DOWN, Input.Keys.LEFT};
    private static final int[] DX = {0, 1, 0, -1};
    private static final int[] DY = {1, 0, -1, 0};
    private static final Direction[] DIRECTIONS = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    /** The tiles of the shown map a hero may step on, as the client's map says. */
    private boolean[][] open;

    /** Not blocked on the client's map, and not the guard's tile. */
    private boolean free(int x, int y, int[] guard) throws Exception {
        if (open == null) {
            open = client.read(() -> {
                boolean[][] tiles = new boolean[64][64];
                for (int tx = 0; tx < 64; tx++) {
                    for (int ty = 0; ty < 64; ty++) {
                        tiles[tx][ty] = client.world().getMapManager().getTile(tx, ty) != null
                                && !client.world().getMapManager().getTile(tx, ty).isBlocked();
                    }
                }
                return tiles;
            });
        }
        return !(x == guard[0] && y == guard[1]) && x >= 0 && y >= 0 && x < 64 && y < 64 && open[x][y];
    }
}
