package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import BrabeRen.Emote;
import app.combat2.RespawnDialog;

/** Job 12 (combat) in the main client, done the way a user does it, against the stand-in. */
public class MainClientCombatTest {

    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    private MainClientHarness client;
    private String email;

    @Before
    public void setUp() throws Exception {
        client = MainClientHarness.get();
        email = "combat" + ACCOUNTS.incrementAndGet() + "@combat.example";
    }

    @After
    public void tearDown() throws Exception {
        client.reset();
    }

    private void enterWorld(String heroName) throws Exception {
        client.newAccount(email, "secret");
        client.createHero(heroName, 0, false);
        client.press('\n');
        client.waitFor("the game world", client::inWorld);
    }

    /** The creature of this name the client shows, or null. */
    private Entity creatureNamed(String name) {
        return client.onClient(() -> {
            for (Entity entity : client.world().getEntities()) {
                if (client.game.getStorageManager().SpawnMapper.has(entity)
                        && name.equals(client.game.getStorageManager().SpawnMapper.get(entity).entityName)) {
                    return entity;
                }
            }
            return null;
        });
    }

    /**
     * A tap on the creature where the screen draws it, through the game screen's input chain, on
     * a 1280x720 window (the headless graphics has no size of its own).
     */
    private void tap(Entity creature) throws Exception {
        client.onRenderThread(() -> {
            com.badlogic.gdx.Graphics graphics = Gdx.graphics;
            Gdx.graphics = (com.badlogic.gdx.Graphics) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{com.badlogic.gdx.Graphics.class}, (proxy, method, args) -> switch (method.getName()) {
                        case "getWidth", "getBackBufferWidth" -> 1280;
                        case "getHeight", "getBackBufferHeight" -> 720;
                        default -> method.invoke(graphics, args);
                    });
            try {
                client.game.getLoginScreen().resize(1280, 720);
                Emote at = client.game.getStorageManager().renderPositionMapper.get(creature);
                Vector3 screen = client.world().getWorldCamera().project(new Vector3(at.getX() + 8, at.getY() + 8, 0));
                Gdx.input.getInputProcessor().touchDown((int) screen.x, 720 - (int) screen.y, 0, 0);
                Gdx.input.getInputProcessor().touchUp((int) screen.x, 720 - (int) screen.y, 0, 0);
            } finally {
                Gdx.graphics = graphics;
            }
        });
    }

    private int health(Entity entity) {
        return client.onClient(() -> client.game.getStorageManager().timedEffectMapper.get(entity).sourceId);
    }

    /** Waits longer than the harness does, for a fight that takes several blows. */
    private void waitLong(String what, java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 3 && !condition.getAsBoolean(); i++) {
            try {
                client.waitFor(what, condition);
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /**
     * Job 12: the hero taps the Guard beside it and fights it; both health bars fall, the Guard
     * dies and the hero gains its experience and a level; then the hero dies and respawns.
     */
    @Test
    public void fightTheGuardGainALevelDieAndRespawn() throws Exception {
        enterWorld("Fighter");
        Entity guard = creatureNamed("Guard");
        Entity hero = client.onClient(() -> client.world().getPlayerEntity());
        int guardFull = health(guard);
        tap(guard);
        client.waitFor("the Guard as the target", () -> client.onClient(() -> client.game.getStorageManager().targetMapper.get(hero).getTarget() == guard));
        client.waitFor("a blow at the Guard", () -> health(guard) < guardFull);
        waitLong("the Guard to fight back", () -> client.server.vitals("Fighter")[0] < client.server.vitals("Fighter")[1]);
        waitLong("the Guard to die", () -> creatureNamed("Guard") == null);
        client.waitFor("level 2", () -> client.onClient(() -> client.game.getStorageManager().statsComponent2Mapper.get(hero).level) == 2);
        assertEquals(2, client.server.vitals("Fighter")[3]);
        assertTrue(client.onClient(() -> client.game.getStorageManager().targetMapper.get(hero).getTarget() == null));

        client.server.smite("Fighter", 1000);
        client.waitFor("the respawn dialog", () -> client.onClient(() -> client.game.getLoginScreen().getActiveTable() instanceof RespawnDialog));
        client.clickInWorld(client.text("respawn"));
        client.waitFor("the hero back in the world", () -> client.inWorld() && client.server.inRealm("Fighter")
                && client.onClient(() -> !(client.game.getLoginScreen().getActiveTable() instanceof RespawnDialog)));
        long[] vitals = client.server.vitals("Fighter");
        assertEquals(vitals[1] / 10, vitals[0]);
    }
}
