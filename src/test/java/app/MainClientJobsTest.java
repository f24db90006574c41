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
import app.screen.deletehero.Account2;
import app.screen.deletehero.DeleteHeroScreen;
import app.screen.deletehero.MainMenuScreen;
import app.screen.deletehero.UpdateDialog;
import app.ui.HeroNameScreen;

import com.badlogic.gdx.Input;

import game.movement.KeyboardMovementSystem;
import game.util.FileUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.main.MainGameServer;

/** Jobs 1-10 of JOBS.md, each done the way a user does it in the main client, against the stand-in. */
public class MainClientJobsTest {

    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    private MainClientHarness client;
    private String email;

    @Before
    public void setUp() throws Exception {
        client = MainClientHarness.get();
        email = "hero" + ACCOUNTS.incrementAndGet() + "@jobs.example";
    }

    @After
    public void tearDown() throws Exception {
        client.reset();
    }

    /** Job 1: the splash loads the assets and copies the maps, and the main menu shows. */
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

    /** Job 2: connecting does the version handshake; a newer server shows the update message. */
    @Test
    public void connectingToANewerServerShowsTheUpdateMessage() throws Exception {
        MainGameServer newer = MainClientHarness.standIn(client.port, "0.9.0");
        System.setProperty("server", newer.address());
        try {
            client.logIn(email, "secret", false);
            client.waitForScreen(UpdateDialog.class);
            assertTrue(client.texts().contains(client.text("your_client_is_out_of_date")));
        } finally {
            System.setProperty("server", client.serverAddress);
            newer.close();
        }
    }

    /** Job 3: the new-account form makes the account and logs straight into its (empty) hero list. */
    @Test
    public void newAccountIsMadeAndLoggedInto() throws Exception {
        client.newAccount(email, "secret");
        assertTrue(client.heroes().isEmpty());
        assertTrue(client.buttons().contains(client.text("create_hero")));
        assertEquals(email, client.game.getEventBus().getAccount());
    }

    /** Job 4: logging in with remember me answers with the hero list and keeps the details. */
    @Test
    public void logInShowsTheHeroListAndRemembersTheDetails() throws Exception {
        client.newAccount(email, "secret");
        client.reset();
        client.logIn(email, "secret", true);
        client.waitForScreen(Account2.class);
        assertEquals(email, client.game.getEventBus().getAccount());
        assertTrue(client.game.getEventBus().isRememberMe());
    }

    /** Job 4: -Demail and -Dpassword log in as the client starts. */
    @Test
    public void autoLoginAtStartShowsTheHeroList() {
        assertTrue(client.autoLoginScreen, client.autoLoginScreen.startsWith("Account2"));
    }

    /** Job 5: a password reset mails a recovery code and says so. */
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

    /** Job 6: the hero list shows the account's heroes; the selected one enters the realm. */
    @Test
    public void heroListEntersTheRealmWithTheSelectedHero() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Alpha", 0, false);
        client.reset();
        client.logIn(email, "secret", false);
        client.waitFor("the hero list", () -> client.screen() instanceof Account2 && client.heroNames().equals(List.of("Alpha")));
        assertTrue(client.buttons().contains(client.text("enter_realm")));
        client.press('\n');
        client.waitFor("the game world", client::inWorld);
        int[] position = client.server.position("Alpha");
        assertEquals(position[0], client.world().getMapManager().getMapId());
        TilePosition tile = client.heroTile();
        assertEquals(position[1], tile.tileX);
        assertEquals(position[2], tile.tileY);
    }

    /** Job 7: vocation, gender and name make a hero the list then shows. */
    @Test
    public void createHeroWithVocationGenderAndName() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Mira", 1, true);
        CharacterData hero = client.heroes().get(0);
        assertEquals("Mira", hero.getTitle());
        assertEquals(CharacterClass.MAGE, hero.getCharacterClass());
        assertEquals(List.of("Mira"), client.server.heroNames(email));
    }

    /** Job 8: a hero deleted after typing its name, the password and confirming twice is gone. */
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
        client.waitFor("the hero to go", () -> client.screen() instanceof Account2 && client.heroes().isEmpty());
        assertTrue(client.server.heroNames(email).isEmpty());
    }

    /** Job 9: a hero whose name the server has locked is renamed before it may enter. */
    @Test
    public void renameHeroTheServerRejected() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Badname", 0, false);
        client.server.lockName("Badname");
        client.reset();
        client.logIn(email, "secret", false);
        client.waitForScreen(Account2.class);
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
        client.waitFor("the new name", () -> client.screen() instanceof Account2 && client.heroNames().equals(List.of("Goodname")));
        assertFalse(client.heroes().get(0).isHidden());
    }

    /**
     * Job 10: the map and the hero show; an arrow key walks a tile and the server keeps it. Then the
     * creature beside the hero steps into the tile the hero is stepping to, just as the key is
     * pressed: the client still sees the tile free and steps, the server refuses the step into the
     * taken tile, and the hero snaps back to where the server holds it.
     */
    @Test
    public void worldWalksWithTheKeysAndARefusedMoveSnapsBack() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Walker", 0, false);
        client.press('\n');
        client.waitFor("the game world", client::inWorld);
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
        client.waitFor("the step to end", () -> client.game.getStorageManager().movementMapper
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
        assertEquals(step[2] * 16, client.game.getStorageManager().renderPositionMapper.get(client.world().getPlayerEntity()).getX(), 0f);
        assertEquals(step[3] * 16, client.game.getStorageManager().renderPositionMapper.get(client.world().getPlayerEntity()).getY(), 0f);
        assertTrue(Arrays.equals(new int[]{start[0], step[2], step[3]}, client.server.position("Walker")));
    }

    /**
     * Job 10: walking with the keys onto the stairs of the first map loads the next map world/meta.json
     * lists, with the hero where the server puts it.
     */
    @Test
    public void worldStairsLoadTheNextMap() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Climber", 0, false);
        client.press('\n');
        client.waitFor("the game world", client::inWorld);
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
        KeyboardMovementSystem keys = client.world().getSystem(KeyboardMovementSystem.class);
        TilePosition tile = client.heroTile();
        for (int steps = 0; steps < 100 && client.world().getMapManager().getMapId() == start[0]; steps++) {
            int x = tile.tileX, y = tile.tileY;
            if (x == goal[0] && y == goal[1]) {
                break;
            }
            int key = KEYS[firstStep(x, y, goal, guard)];
            client.onRenderThread(() -> keys.keyDown(key));
            client.waitFor("a step", () -> tile.tileX != x || tile.tileY != y);
            client.onRenderThread(() -> keys.keyUp(key));
            client.waitFor("the step to end", () -> client.world().getMapManager().getMapId() != start[0]
                    || client.game.getStorageManager().movementMapper.get(client.world().getPlayerEntity()).state == Direction.NONE);
        }
        List<Integer> maps = client.server.mapIds();
        int next = maps.get((maps.indexOf(start[0]) + 1) % maps.size());
        client.waitFor("the next map", () -> client.world().getMapManager().getMapId() == next && client.inWorld()
                && client.server.position("Climber")[0] == next);
        int[] arrived = client.server.position("Climber");
        client.waitFor("the hero on its tile there", () -> client.heroTile().tileX == arrived[1] && client.heroTile().tileY == arrived[2]);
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
