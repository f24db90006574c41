/*
 * Runs the game client headless in the test JVM against a local MainGameServer and drives it as a
 * user would. The constructor starts the server and the client, waits out the automatic login and
 * leaves the client on the main menu. Every read of the screen and every input step is posted to
 * the client's render thread through onRenderThread, and the test thread waits for it. Polling
 * through waitFor gives the client time to act, and an uncaught client exception is stored in
 * failure and rethrown by the waiting methods. One instance is kept for the JVM, so tests start
 * from reset() or from the setup steps at the end.
 */
package app;

import static org.junit.Assert.fail;

import actions.dispatch.ServerConnection;
import app.dto.CharacterData;
import app.config.GameConfig;
import app.desktop.DesktopDeviceInfo;
import app.ecs.MetaConfig;
import app.grid.TilePosition;
import app.hash.Md5Util;
import app.input.base.GameScreen;
import app.menu.MenuScreen;
import app.screen.deletehero.HeroSelectionScreen;
import app.screen.deletehero.BaseScreen;
import app.screen.deletehero.ChatNotifier;
import app.screen.deletehero.MainMenuScreen;
import app.screen.deletehero.OkDialog;
import app.screen.deletehero.SignUpScreen;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import ecs.GameEngine;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import standin.main.MainGameServer;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;

/**
 * The main client (ClientGame, as its launcher starts it) running headless against the main game
 * server stand-in, and a user's hands: typing, keys and button presses reach the client the way
 * its input multiplexer hands them on (the menu's stage first, then the menu screen). One per JVM,
 * shared by the tests. The client connects to port "p" of its meta.json on its "server" property's
 * host, so each stand-in listens on a free loopback address of its own. The client starts with
 * -Demail and -Dpassword set for an account the stand-in knows, as a user's auto-login would.
 */
public final class MainClientHarness {

    /**
     * An account the server is given before the client starts, so the client's automatic login can
     * succeed.
     */
    public static final String AUTO_LOGIN_EMAIL = "auto@jobs.example";
    public static final String AUTO_LOGIN_PASSWORD = "autosecret";

    /**
     * Built once by get(); tests share its client, server and port.
     */
    private static MainClientHarness instance;
    /**
     * Kept so that after a failed start every later get() fails at once instead of starting a
     * second client.
     */
    private static Throwable startFailure;

    /** The port the client reads from meta.json ("p"). */
    public final int port;
    /** The loopback address the stand-in listens on (the client's "server" property). */
    public final String serverAddress;
    public final MainGameServer server;
    public final ClientGame game;
    /** What the menu showed once the auto-login of the start had answered. */
    public final String autoLoginScreen;
    /**
     * Written by the default uncaught-exception handler on a client thread and read by the waiting
     * test thread, hence volatile.
     */
    private volatile Throwable failure;

    /**
     * Synchronized so that concurrent first calls build only one harness; AssertionError is caught
     * too because waitFor reports a timeout by throwing one.
     */
    public static synchronized MainClientHarness get() throws Exception {
        if (instance == null && startFailure == null) {
            try {
                instance = new MainClientHarness();
            } catch (Exception | AssertionError e) {
                startFailure = e;
            }
        }
        if (startFailure != null) {
            throw new AssertionError("The client did not start", startFailure);
        }
        return instance;
    }

    /**
     * The order matters: the system properties are set before ClientGame is built and started, and
     * the Gdx.graphics and Gdx.input proxies are installed after HeadlessApplication has set its
     * own.
     */
    private MainClientHarness() throws Exception {
        // the port as the client's own MetaConfig reads it
        Gdx.files = new HeadlessFiles();
        // Gdx.files is assigned first, so that MetaConfig can read meta.json through it.
        port = new MetaConfig().getInt("p");
        server = standIn(port, MainGameServer.VERSION);
        // Set before any client connects, because the tests make many accounts from the same
        // client.
        server.accountsPerDevice = 1000;
        // The server is given the MD5 hex digest of the password rather than the plain text.
        server.register(AUTO_LOGIN_EMAIL, Md5Util.md5Hex(AUTO_LOGIN_PASSWORD));
        serverAddress = server.address();
        System.setProperty("server", serverAddress);
        System.setProperty("platform", "desktop");
        System.setProperty("email", AUTO_LOGIN_EMAIL);
        System.setProperty("password", AUTO_LOGIN_PASSWORD);
        // The same no-op GL object serves as both Gdx.gl and Gdx.gl20.
        Gdx.gl = Gdx.gl20 = noOpenGl();
        // the maps the splash copies go under target/, not into the working directory
        GameConfig.basePath = "target/main-client-tests/live/";
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Client preferences go to a directory of their own rather than the user's default one.
        config.preferencesDirectory = ".prefs/main-client-tests/";
        // as the desktop launcher starts it
        game = new ClientGame();
        game.setDeviceInfo(new DesktopDeviceInfo());
        // Starting the headless application starts the client's render loop on its own thread.
        new HeadlessApplication(game, config);
        // The original graphics object, captured so that the proxy below can forward every other
        // call to it.
        Graphics graphics = Gdx.graphics;
        // The headless graphics hands out no GL20 of its own; the game screen asks it for one.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class}, (proxy, method, args) -> {
            if (method.getName().equals("getGL20")) {
                return Gdx.gl20;
            }
            try {
                return method.invoke(graphics, args);
            } catch (InvocationTargetException e) {
                // The wrapper is unwrapped so that callers see the exception the real method
                // threw.
                throw e.getCause();
            }
        });
        // The headless input keeps no input processor; the game screen's input chain is kept here.
        com.badlogic.gdx.Input input = Gdx.input;
        // An AtomicReference, because the processor is set on the render thread and read later by
        // pressInWorld and typeInWorld.
        AtomicReference<com.badlogic.gdx.InputProcessor> processor = new AtomicReference<>();
        Gdx.input = (com.badlogic.gdx.Input) Proxy.newProxyInstance(com.badlogic.gdx.Input.class.getClassLoader(),
                new Class<?>[]{com.badlogic.gdx.Input.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setInputProcessor")) {
                        processor.set((com.badlogic.gdx.InputProcessor) args[0]);
                        return null;
                    }
                    if (method.getName().equals("getInputProcessor")) {
                        return processor.get();
                    }
                    try {
                        return method.invoke(input, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        try {
            waitFor("the menu", () -> screen() != null);
            // The client's own handler exits the JVM on any uncaught exception; a test fails instead.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure = e);
            // Either screen ends the wait: the hero list when the login succeeded, or an OK dialog
            // showing the server's message.
            waitFor("the auto-login's answer", () -> screen() instanceof HeroSelectionScreen || screen() instanceof OkDialog);
            autoLoginScreen = screen().getClass().getSimpleName() + " " + texts();
        } catch (Throwable t) {
            // A failed start closes the server, so its address and port are not left bound.
            server.close();
            throw t;
        } finally {
            // The login properties are cleared whether or not the start succeeds, so that later
            // logins happen only when a test asks for them.
            System.clearProperty("email");
            System.clearProperty("password");
        }
        // The shared client starts every test from the main menu with no connection.
        reset();
    }

    /** A stand-in of this version on the port of the first free address in 127.0.10.x. */
    public static MainGameServer standIn(int port, String version) throws IOException {
        for (int host = 1; ; host++) {
            try {
                return new MainGameServer(new InetSocketAddress("127.0.10." + host, port), version).start();
            } catch (BindException e) {
                if (host == 254) {
                    throw e;
                }
            }
        }
    }

    /** OpenGL that draws nothing: shaders compile, framebuffers are complete, ids are 1. */
    private static GL20 noOpenGl() {
        // Everything is answered from the method name alone; no argument is checked beyond the
        // ones these cases read.
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glGetShaderiv":
                case "glGetProgramiv":
                    // Only compile and link status report success (1); any other shader or program
                    // query writes 0.
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    return null;
                case "glGetIntegerv":
                    ((IntBuffer) args[1]).put(0, 4096);
                    return null;
                case "glCheckFramebufferStatus":
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                case "glGetError":
                    return GL20.GL_NO_ERROR;
                default:
                    Class<?> type = method.getReturnType();
                    // An int returns 1, so every generated texture, buffer or shader id is 1. A
                    // boolean returns false, a float 0 and a String "". Void methods and other
                    // object types return null.
                    return type == int.class ? (Object) 1 : type == boolean.class ? (Object) false
                            : type == float.class ? (Object) 0f : type == String.class ? "" : null;
            }
        });
    }

    // ---- the render thread -----------------------------------------------------------------

    /** Runs on the client's render thread, as input does, and waits for it. */
    public void onRenderThread(Runnable runnable) throws Exception {
        // Anything the runnable throws is kept and rethrown on the test thread, not left on the
        // render thread.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                thrown.set(t);
            }
            // Counted down even when the runnable threw, so the test thread never waits out the
            // timeout because of an exception.
            done.countDown();
        });
        // If the step has not run within 10 seconds, a stored client failure is reported in
        // preference to a plain timeout.
        if (!done.await(10, TimeUnit.SECONDS)) {
            if (failure != null) {
                throw new AssertionError("The client failed", failure);
            }
            fail("The render thread did not run the step");
        }
        if (thrown.get() != null) {
            throw new AssertionError(thrown.get());
        }
    }

    /** Reads on the client's render thread (the map file, for one, is read there only). */
    public <T> T read(Supplier<T> reading) throws Exception {
        // The value goes through an AtomicReference so that the test thread sees what the render
        // thread stored.
        AtomicReference<T> value = new AtomicReference<>();
        onRenderThread(() -> value.set(reading.get()));
        return value.get();
    }

    public void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Polls every 50 ms for up to 15 seconds, about 300 checks. A client failure seen in
        // between ends the wait at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (failure != null) {
                throw new AssertionError("The client failed", failure);
            }
            if (System.currentTimeMillis() > end) {
                // The message includes describe(), so a timeout shows which screen and labels the
                // client had at the time.
                fail("Waited in vain for " + what + "; the client shows " + describe());
            }
            Thread.sleep(50);
        }
    }

    /** Waits for the menu to show a screen of this kind, and returns it. */
    public <T extends BaseScreen> T waitForScreen(Class<T> screenClass) throws Exception {
        waitFor("a " + screenClass.getSimpleName(), () -> screenClass.isInstance(screen()));
        // The screen is set before it is built: let the render thread finish the step that shows it.
        onRenderThread(() -> { });
        return screenClass.cast(screen());
    }

    /** Waits for a message with an OK button, and returns its text. */
    public String waitForMessage() throws Exception {
        waitForScreen(OkDialog.class);
        // The first label of the OK dialog, in layout order, is taken as the message text.
        return texts().get(0);
    }

    // ---- what the client shows -------------------------------------------------------------

    /** The text the client's bundle holds for this key. */
    public String text(String key) {
        return ((I18NBundle) game.getAssetManager().get("i18n/bundle")).get(key);
    }

    /** The screen the menu shows. */
    public BaseScreen screen() {
        // Returns null until the client has a menu, which is what the constructor's first wait
        // polls for.
        MenuScreen menu = game.getCurrentScreen();
        if (menu == null) {
            return null;
        }
        try {
            // MenuScreen's currentScreen field is read by reflection, and off the render thread
            // when called from the test thread.
            Field field = MenuScreen.class.getDeclaredField("currentScreen");
            field.setAccessible(true);
            return (BaseScreen) field.get(menu);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every label's text in the shown screen, in layout order. */
    public List<String> texts() {
        // Collected on the render thread, because labels are changed there while screens are
        // built.
        return onClient(() -> {
            List<String> texts = new ArrayList<>();
            for (Actor actor : actors(screen(), new ArrayList<>())) {
                if (actor instanceof Label) {
                    texts.add(((Label) actor).getText().toString());
                }
            }
            return texts;
        });
    }

    /** Every visible button's text in the shown screen. */
    public List<String> buttons() {
        return onClient(() -> {
            List<String> texts = new ArrayList<>();
            for (Actor actor : actors(screen(), new ArrayList<>())) {
                // Only the button's own visibility is checked, not that of its parents.
                if (actor instanceof TextButton && actor.isVisible()) {
                    texts.add(((TextButton) actor).getText().toString());
                }
            }
            return texts;
        });
    }

    /** The heroes in the hero list's slots. */
    public List<CharacterData> heroes() {
        return onClient(() -> {
            List<CharacterData> heroes = new ArrayList<>();
            for (Actor actor : actors(screen(), new ArrayList<>())) {
                // Slots without a character (empty slots) are skipped, so the list holds only the
                // heroes that exist.
                if (actor instanceof ItemThumbButton && ((ItemThumbButton) actor).getCharacter() != null) {
                    heroes.add(((ItemThumbButton) actor).getCharacter());
                }
            }
            return heroes;
        });
    }

    /** Looks at the screen on the render thread, where it is built, once any build under way is done. */
    public <T> T onClient(Supplier<T> looking) {
        // Already on the render thread, the supplier runs directly. Posting it and then waiting
        // would block that thread on itself until the 10-second timeout.
        if (Thread.currentThread().getName().equals("HeadlessApplication")) {
            return looking.get();
        }
        try {
            return read(looking);
        } catch (Exception e) {
            // Checked exceptions are wrapped so the method can be used inside lambdas; an
            // AssertionError from a timeout passes through unchanged.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Titles in the same order as heroes(), which is the layout order of the slots.
     */
    public List<String> heroNames() {
        List<String> names = new ArrayList<>();
        for (CharacterData hero : heroes()) {
            names.add(hero.getTitle());
        }
        return names;
    }

    /**
     * A depth-first, pre-order walk: a group comes before its children, and children keep their
     * stage order. A null root gives an empty list.
     */
    private static List<Actor> actors(Actor actor, List<Actor> found) {
        if (actor != null) {
            found.add(actor);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                actors(child, found);
            }
        }
        return found;
    }

    /**
     * Used only for failure messages, so it falls back to less detail instead of throwing.
     */
    private String describe() {
        if (game.getScreen() instanceof GameScreen) {
            return "the game world";
        }
        BaseScreen screen = screen();
        if (screen == null) {
            return "nothing";
        }
        try {
            return screen.getClass().getSimpleName() + " " + texts();
        } catch (RuntimeException e) {
            // When reading the labels throws a runtime exception, the screen's class name is given
            // alone.
            return screen.getClass().getSimpleName();
        }
    }

    // ---- the world ---------------------------------------------------------------------------

    public boolean inWorld() {
        // All three checks are needed: the game screen can be showing before the session or its
        // player entity exists.
        return game.getScreen() instanceof GameScreen && game.getGameSession() != null
                && game.getGameSession().getPlayerEntity() != null;
    }

    /**
     * Null until a session exists; inWorld checks this before callers use it.
     */
    public GameEngine world() {
        return game.getGameSession();
    }

    public TilePosition heroTile() {
        // Read directly on the calling thread, without posting to the render thread.
        Entity hero = world().getPlayerEntity();
        return game.getMappers().tilePositionMapper.get(hero);
    }

    /** The creature of this id as the client knows it, or null. */
    public Entity creature(int id) {
        return onClient(() -> world().getWorldEntityManager().getCreature(id));
    }

    /** The tile the client shows a creature on, or null when it does not know the creature. */
    public int[] creatureTile(int id) {
        // Converts the component into {tileX, tileY}; the tile is read on the render thread like
        // every other view of the world.
        return onClient(() -> {
            Entity creature = world().getWorldEntityManager().getCreature(id);
            if (creature == null) {
                return null;
            }
            TilePosition tile = game.getMappers().tilePositionMapper.get(creature);
            return new int[]{tile.tileX, tile.tileY};
        });
    }

    /** Every actor of the table the game screen shows, in layout order. */
    public List<Actor> worldActors() {
        // Walks the whole stage root of the game screen, not just the active table.
        return onClient(() -> actors(game.getGameScreen().getStage().getRoot(), new ArrayList<>()));
    }

    /** Clicks the first actor of the shown game table that matches and shows, as a tap on it does. */
    public void clickInWorld(String what, Predicate<Actor> which) throws Exception {
        onRenderThread(() -> {
            for (Actor actor : actors(game.getGameScreen().getStage().getRoot(), new ArrayList<>())) {
                // The first match in pre-order wins, and it must be visible along with every
                // ancestor. The ChangeEvent is fired straight at the actor instead of a touch, so
                // no hit test or position is involved.
                if (which.test(actor) && showing(actor)) {
                    actor.fire(new ChangeListener.ChangeEvent());
                    return;
                }
            }
            // Thrown on the render thread, then caught and rethrown by onRenderThread as an
            // AssertionError on the test thread.
            throw new AssertionError("Nothing to click for " + what + " on " + game.getGameScreen().getActiveTable());
        });
    }

    /** Clicks the text button of the shown game table with this text. */
    public void clickInWorld(String buttonText) throws Exception {
        clickInWorld(buttonText, actor -> actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(buttonText));
    }

    /** This actor and all its children, in layout order. */
    public List<Actor> actorsIn(Actor root) {
        return onClient(() -> actors(root, new ArrayList<>()));
    }

    /** Every label's text in this actor and its children, in layout order. */
    public List<String> labelsIn(Actor root) {
        return onClient(() -> {
            List<String> texts = new ArrayList<>();
            for (Actor actor : actors(root, new ArrayList<>())) {
                if (actor instanceof Label) {
                    texts.add(((Label) actor).getText().toString());
                }
            }
            return texts;
        });
    }

    /** A key pressed and let go in the game, through the input chain the game screen installs. */
    public void pressInWorld(int keycode) throws Exception {
        onRenderThread(() -> {
            // Uses the processor the game screen installed, which the Gdx.input proxy captured.
            // Down and up are sent in the same render step.
            Gdx.input.getInputProcessor().keyDown(keycode);
            Gdx.input.getInputProcessor().keyUp(keycode);
        });
    }

    /** Typed in the game, through the input chain the game screen installs. */
    public void typeInWorld(String text) throws Exception {
        onRenderThread(() -> {
            for (char c : text.toCharArray()) {
                // Each character goes in as its own keyTyped call, in order.
                Gdx.input.getInputProcessor().keyTyped(c);
            }
        });
    }

    /** Whether the actor is a sidebar or HUD button drawn with this icon (its style name). */
    public static boolean iconButton(Actor actor, String styleName) {
        // Only DirectionalThumbButton instances qualify; any other actor gives false without
        // reflection.
        if (!(actor instanceof uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.DirectionalThumbButton)) {
            return false;
        }
        try {
            // The private baseStyleName field is declared on DirectionalThumbButton itself, so
            // this works for subclass instances too.
            Field field = uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.DirectionalThumbButton.class.getDeclaredField("baseStyleName");
            field.setAccessible(true);
            return styleName.equals(field.get(actor));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean showing(Actor actor) {
        // Walks up the parent chain: an actor counts as showing only if it and every ancestor up
        // to the root are visible.
        for (Actor each = actor; each != null; each = each.getParent()) {
            if (!each.isVisible()) {
                return false;
            }
        }
        return true;
    }

    // ---- the user's hands ------------------------------------------------------------------

    /** Types into the focused field, as on a keyboard (a tab or newline goes in as its key). */
    public void type(String text) throws Exception {
        onRenderThread(() -> {
            for (char c : text.toCharArray()) {
                // Sent to the shown screen's stage, so the focused text field receives the
                // characters; in scene2d a tab moves focus to the next field.
                screen().getStage().keyTyped(c);
            }
        });
    }

    public void press(char character) throws Exception {
        onRenderThread(() -> {
            // Mirrors the input multiplexer: the stage first, and only a character it did not
            // handle goes on to the menu screen.
            if (!screen().getStage().keyTyped(character)) {
                game.getCurrentScreen().keyTyped(character);
            }
        });
    }

    public void pressKey(int keycode) throws Exception {
        onRenderThread(() -> {
            // Key down follows the same order as press(); key up always goes to the stage alone.
            if (!screen().getStage().keyDown(keycode)) {
                game.getCurrentScreen().keyDown(keycode);
            }
            screen().getStage().keyUp(keycode);
        });
    }

    /** Presses the visible button with this text. */
    public void click(String buttonText) throws Exception {
        onRenderThread(() -> {
            for (Actor actor : actors(screen(), new ArrayList<>())) {
                // Unlike clickInWorld, only the button's own visibility is checked, and the first
                // match in pre-order gets the event.
                if (actor instanceof TextButton && actor.isVisible() && ((TextButton) actor).getText().toString().equals(buttonText)) {
                    actor.fire(new ChangeListener.ChangeEvent());
                    return;
                }
            }
            // describe() runs here on the render thread, where onClient calls texts() directly.
            throw new AssertionError("No button " + buttonText + " in " + describe());
        });
    }

    /**
     * Shows the screen through the menu on the render thread, as the client's own navigation
     * would.
     */
    public void show(BaseScreen screen) throws Exception {
        onRenderThread(() -> game.getCurrentScreen().show(screen));
    }

    /** Back to the main menu with the connection closed, as after logging out. */
    public void reset() throws Exception {
        // leaving while the map still fades in ends the client: its fade callback finds no hero
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 seconds while any entity in the session still has a
        // BrabeRen.CallbackComponent. If the time runs out, the reset goes ahead anyway.
        while (onClient(() -> world() != null && world().getEntitiesFor(com.badlogic.ashley.core.Family
                .all(BrabeRen.CallbackComponent.class).get()).size() > 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        onRenderThread(() -> {
            if (!(game.getScreen() instanceof MenuScreen)) {
                // When the game screen is showing, the game's screen is first switched back to the
                // menu, so the main menu shown next is actually displayed.
                game.setScreen(game.getCurrentScreen());
            }
            game.getConnection().disconnect();
            game.getCurrentScreen().show(new MainMenuScreen(game));
        });
        // The connection object is captured after the disconnect, so the wait below checks the one
        // that was just closed.
        ServerConnection connection = game.getConnection();
        // Waits until the client reports no connection and the server counts none, so the next
        // test's login does not meet a lingering session.
        waitFor("the connection to close", () -> !connection.isConnected() && server.connections() == 0);
    }

    // ---- steps several tests start from ----------------------------------------------------

    /** Makes an account through the new-account form and ends on its hero list. */
    public void newAccount(String email, String password) throws Exception {
        // Starts from an empty form whose return screen is the main menu.
        show(new SignUpScreen("", "", "", "", new MainMenuScreen(game), game));
        // Tabs move the focus through the four fields in order: email, email again, password,
        // password again. For "a@b" and "pw" this types a@b⇥a@b⇥pw⇥pw.
        type(email + "\t" + email + "\t" + password + "\t" + password);
        // The newline submits the form through press(), going on to the menu screen if the stage
        // does not take it.
        press('\n');
        waitForScreen(HeroSelectionScreen.class);
    }

    /** Logs in through the login form and waits for the answer to show. */
    public void logIn(String email, String password, boolean rememberMe) throws Exception {
        // Does not wait: the caller decides whether the hero list or an error message should
        // follow.
        show(new ChatNotifier(email, password, rememberMe, game));
        press('\n');
    }

    /**
     * From the hero list with an empty slot selected: vocation (steps right from the first) and
     * gender, then on the name step.
     */
    public void startHero(int vocationSteps, boolean female) throws Exception {
        // Each step waits for its screen before sending keys, so no key reaches the previous
        // screen.
        press('\n');
        waitForScreen(app.character.create.ClassScreen.class);
        for (int i = 0; i < vocationSteps; i++) {
            // Each RIGHT press moves one vocation, so 2 steps select the third one from the first.
            pressKey(com.badlogic.gdx.Input.Keys.RIGHT);
        }
        press('\n');
        waitForScreen(app.character.create.GenderScreen.class);
        if (female) {
            pressKey(com.badlogic.gdx.Input.Keys.DPAD_RIGHT);
        }
        press('\n');
        waitForScreen(app.character.create.HeroNameScreen.class);
    }

    /** Vocation, gender and name, then back on the hero list. */
    public void createHero(String name, int vocationSteps, boolean female) throws Exception {
        startHero(vocationSteps, female);
        type(name);
        press('\n');
        // Also waits for the name to appear, because the hero list can show before the new hero
        // does.
        waitFor("the hero " + name + " in the list", () -> screen() instanceof HeroSelectionScreen && heroNames().contains(name));
    }

    /** A new account and hero (the vocation this many steps right of the first), in the realm. */
    public void enterWorld(String email, String heroName, int vocationSteps) throws Exception {
        // Every account made this way has the password "secret".
        newAccount(email, "secret");
        createHero(heroName, vocationSteps, false);
        // Enter on the hero list, followed by waiting until the session and player entity exist.
        press('\n');
        waitFor("the game world", this::inWorld);
    }

    /** Presses a button of the game screen, as a click fires it. */
    public void clickInGame(Actor button) throws Exception {
        // Fires the event on the button directly, whether or not it is visible or on the stage.
        onRenderThread(() -> button.fire(new ChangeListener.ChangeEvent()));
    }

    /** The first visible actor of this kind in the game screen's shown table that passes the check. */
    public <T extends Actor> T inGame(Class<T> kind, Predicate<T> check) throws Exception {
        // A breadth-first search from the active table only. The list serves as the queue and
        // grows while it is read.
        return read(() -> {
            List<Actor> actors = new ArrayList<>();
            actors.add(game.getGameScreen().getActiveTable());
            for (int i = 0; i < actors.size(); i++) {
                Actor actor = actors.get(i);
                // Only the candidate's own visibility is checked, and children of hidden groups
                // are still searched.
                if (kind.isInstance(actor) && actor.isVisible() && check.test(kind.cast(actor))) {
                    return kind.cast(actor);
                }
                if (actor instanceof Group) {
                    for (Actor child : ((Group) actor).getChildren()) {
                        actors.add(child);
                    }
                }
            }
            // Thrown inside read(), so the test thread receives it wrapped in an AssertionError.
            throw new AssertionError("No such " + kind.getSimpleName() + " in the game screen");
        });
    }

    /** A button the table holds (the HUD's thumb buttons carry no text to find them by). */
    public static Actor field(Object table, String name) throws ReflectiveOperationException {
        // Searches from the runtime class up through its superclasses, and the first class
        // declaring the name is used. The value is cast to Actor, and a null field gives null.
        for (Class<?> type = table.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (Actor) field.get(table);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the hierarchy declares a field of this name.
        throw new NoSuchFieldException(name);
    }
}
