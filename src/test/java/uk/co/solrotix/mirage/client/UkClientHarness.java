/*
 * Starts one MirageGame client per JVM inside a libGDX HeadlessApplication, pointed through a
 * system property at a UkGameServer bound to a free loopback address. It swaps Gdx.gl,
 * Gdx.graphics and Gdx.input for reflection proxies, so drawing does nothing, the window has a
 * fixed size and input can be injected. Tests get the shared instance from get() and drive the
 * client with onRenderThread, which posts work to the render thread and blocks until it has run.
 * They check results with waitFor, which polls a condition until it holds and rethrows any
 * exception the client threw. The menu is read by walking actor trees; keys go to the menu stage
 * first and then the menu screen, or in the realm to the captured input processor. The step
 * methods (newAccount, startHero, createHero, enterRealm) chain these calls, and reset brings the
 * client back to the main menu between tests.
 */
package uk.co.solrotix.mirage.client;

import static org.junit.Assert.fail;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.uk.UkGameServer;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.TransitionComponent;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.CharacterSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.menu.MenuScreen;
import uk.co.solrotix.mirage.client.ui.menu.table.AbstractMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.HeroSelectionTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.client.ui.menu.table.NewAccountTable;
import uk.co.solrotix.mirage.client.ui.menu.table.newhero.HeroGenderTable;
import uk.co.solrotix.mirage.client.ui.menu.table.newhero.HeroNameTable;
import uk.co.solrotix.mirage.client.ui.menu.table.newhero.HeroVocationTable;
import uk.co.solrotix.mirage.shared.EngineConstants;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;

/**
 * The uk client (MirageGame, as its launcher starts it) running headless against the uk game
 * server stand-in, and a user's hands: typing, keys and button presses reach the client the way
 * its input multiplexer hands them on (menu stage first, then the menu screen). One per JVM, shared
 * by the tests. The client connects to port 1337 of its "server" property, so each stand-in listens
 * on a free loopback address of its own.
 */
public final class UkClientHarness {

    /** The loopback address the stand-in listens on (the client's "server" property). */
    public final String serverAddress;

    /**
     * The single shared harness, created lazily inside get() while its lock is held.
     */
    private static UkClientHarness instance;
    /**
     * Keeps the cause of the first failed start, so later get() calls fail at once with that cause
     * instead of starting a second client against the same global Gdx state and system properties.
     */
    private static Throwable startFailure;

    public final UkGameServer server;
    public final MirageGame game;
    /**
     * The last exception the client threw on any thread, written by the default handler the
     * constructor installs. It is volatile because other threads write it, and waitFor checks it
     * on every poll.
     */
    private volatile Throwable failure;
    /** What the client set as its input processor (the headless input keeps none). */
    private volatile InputProcessor inputProcessor;
    /** The keys the user holds down, as Input.isKeyPressed reports them. */
    private final Set<Integer> heldKeys = ConcurrentHashMap.newKeySet();

    /**
     * Synchronized so tests running at the same time get one client. AssertionError is caught as
     * well as Exception, because the constructor's wait for the main menu fails by throwing
     * AssertionError.
     */
    public static synchronized UkClientHarness get() throws Exception {
        if (instance == null && startFailure == null) {
            try {
                instance = new UkClientHarness();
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
     * The server's address and the platform go into system properties before MirageGame is
     * created, so the client finds them when it starts.
     */
    private UkClientHarness() throws Exception {
        // Uses the shared EngineConstants.GAME_VERSION, so the server runs the version the client
        // was built with.
        server = standIn(EngineConstants.GAME_VERSION);
        serverAddress = server.address();
        System.setProperty(DevConstants.SYSTEM_PROPERTY_SERVER_ADDRESS, serverAddress);
        System.setProperty(DevConstants.SYSTEM_PROPERTY_PLATFORM, "desktop");
        Gdx.gl = Gdx.gl20 = noOpenGl();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Whatever the client saves as preferences goes under a directory of the tests' own.
        config.preferencesDirectory = ".prefs/uk-client-tests/";
        game = new MirageGame();
        // HeadlessApplication runs the game loop on a thread of its own, so this returns while the
        // client is still starting up; that is why the constructor waits for the main menu further
        // down.
        new HeadlessApplication(game, config);
        // Keeps the original graphics so the proxy can hand every other call on to it.
        Graphics graphics = Gdx.graphics;
        // The headless graphics hands out no GL20 of its own (the in-game screen asks it for one) and
        // has no size.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class}, (proxy, method, args) -> {
            if (method.getName().equals("getGL20")) {
                return Gdx.gl20;
            }
            // a window of the launcher's size (the camera and taps on the map need one)
            if (method.getName().equals("getWidth")) {
                return 1280;
            }
            if (method.getName().equals("getHeight")) {
                return 720;
            }
            try {
                // Calls the original with the same arguments. The InvocationTargetException is
                // unwrapped so callers see the real exception, not the reflection wrapper.
                return method.invoke(graphics, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
        // The headless input keeps no input processor and no key is ever down: the user's hands go
        // through the processor the client sets, and keys held are reported as pressed.
        Input input = Gdx.input;
        // Keeps the original input for the same reason: every call not handled below is delegated
        // to it.
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "setInputProcessor":
                    // Captures the processor the client installs; key, holdKey, releaseKey and
                    // typeInGame feed events straight into it.
                    inputProcessor = (InputProcessor) args[0];
                    return null;
                case "getInputProcessor":
                    return inputProcessor;
                case "isKeyPressed":
                    // args[0] arrives boxed as an Integer keycode, so contains() matches the
                    // Integer entries that holdKey adds.
                    return heldKeys.contains(args[0]);
                default:
                    try {
                        return method.invoke(input, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
            }
        });
        // If the main menu never appears, the server is closed so its socket does not stay bound,
        // and the error is rethrown for get() to record.
        try {
            waitFor("the main menu", () -> activeTable() instanceof MainMenuTable);
        } catch (Throwable t) {
            server.close();
            throw t;
        }
        // The client's own handler exits the JVM on any uncaught exception; a test fails instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure = e);
    }

    /** A stand-in of this version on port 1337 of the first free address in 127.0.9.x. */
    public static UkGameServer standIn(String version) throws IOException {
        for (int host = 1; ; host++) {
            try {
                return new UkGameServer(new InetSocketAddress("127.0.9." + host, ClientConstants.SERVER_PORT), version).start();
            } catch (BindException e) {
                if (host == 254) {
                    throw e;
                }
            }
        }
    }

    /** OpenGL that draws nothing: shaders compile, framebuffers are complete, ids are 1. */
    private static GL20 noOpenGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glGetShaderiv":
                case "glGetProgramiv":
                    // Shader and program queries write 1 only for compile and link status and 0
                    // for every other parameter, so the client's status checks pass.
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    return null;
                // Every integer query gets the same value in the buffer's first slot, whatever
                // parameter is asked for.
                case "glGetIntegerv":
                    ((IntBuffer) args[1]).put(0, 4096);
                    return null;
                case "glCheckFramebufferStatus":
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                case "glGetError":
                    return GL20.GL_NO_ERROR;
                default:
                    // Every other call answers by its return type: ints are 1 (so generated and
                    // created object ids are never zero), booleans false, floats 0, and void or
                    // object-returning calls null.
                    Class<?> type = method.getReturnType();
                    return type == int.class ? (Object) 1 : type == boolean.class ? (Object) false
                            : type == float.class ? (Object) 0f : type == String.class ? "" : null;
            }
        });
    }

    // ---- the render thread -----------------------------------------------------------------

    /** Runs on the client's render thread, as input does, and waits for it. */
    public void onRenderThread(Runnable runnable) throws Exception {
        // Keeps what the step threw so it can be rethrown on the test thread, where the test can
        // see it.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // postRunnable queues the step to run on the render thread, in order with the client's own
        // posted work, so it never races the frame.
        Gdx.app.postRunnable(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                thrown.set(t);
            }
            // Counted down after the try/catch, so a step that throws still releases the waiting
            // test.
            done.countDown();
        });
        // After ten seconds without the step running, fail() throws an AssertionError.
        if (!done.await(10, TimeUnit.SECONDS)) {
            fail("The render thread did not run the step");
        }
        if (thrown.get() != null) {
            throw new AssertionError(thrown.get());
        }
    }

    /**
     * Evaluates the condition on the test thread every 50 ms for up to 15 seconds. A recorded
     * client failure is checked before the deadline, so a crash is reported as a crash and not as
     * a timeout. On timeout the message names the shown table and its texts.
     */
    public void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (failure != null) {
                throw new AssertionError("The client failed", failure);
            }
            if (System.currentTimeMillis() > end) {
                fail("Waited in vain for " + what + "; the menu shows " + describe());
            }
            Thread.sleep(50);
        }
    }

    /**
     * In the realm: waits for the map to have faded in (the in-game screen listens for keys from
     * then on) and the hero to take input on the main game table.
     */
    public void waitForInput() throws Exception {
        waitFor("the hero to take input", () -> {
            // The engine and its player entity exist only once the realm has been entered, so
            // either may still be null here.
            Entity hero = game.getIngameEngine() == null ? null : game.getIngameEngine().getPlayerEntity();
            // The hero takes input once four things hold: its TransitionComponent is gone, the
            // key-press processor's private "listening" field is true, the player component
            // accepts input and the main game table is shown. Boolean.TRUE.equals also copes with
            // a null field value.
            return hero != null && hero.getComponent(TransitionComponent.class) == null
                    && Boolean.TRUE.equals(part(game.getIngameScreen().getKeyPressProcessor(), "listening"))
                    && game.getComponentRetriever().THE_PLAYER.get(hero).acceptingInput()
                    && game.getIngameScreen().isMainGameTable();
        });
        // the fade's end is posted to the render thread
        onRenderThread(() -> { });
    }

    /** Waits for the menu to show a table of this kind, and returns it. */
    public <T extends AbstractMenuTable> T waitForTable(Class<T> tableClass) throws Exception {
        // The condition reads activeTable() from the test thread while the render thread may still
        // be changing the table.
        waitFor("a " + tableClass.getSimpleName(), () -> tableClass.isInstance(activeTable()));
        // The table is set before it is built: let the render thread finish the step that shows it.
        onRenderThread(() -> { });
        // Read again after the empty render step, so the returned table is the one now fully
        // shown.
        return tableClass.cast(activeTable());
    }

    /** Waits for a message with a Back button, and returns its text. */
    public String waitForMessage() throws Exception {
        waitForTable(MessageBackTable.class);
        // Takes the first label in layout order as the message text; a table with no label makes
        // get(0) throw IndexOutOfBoundsException.
        return texts().get(0);
    }

    // ---- what the menu shows ---------------------------------------------------------------

    public AbstractMenuTable activeTable() {
        // The menu screen is null before the client has created it, so waits that run this early
        // see no table.
        MenuScreen menuScreen = game.getMenuScreen();
        if (menuScreen == null) {
            return null;
        }
        try {
            // Reads MenuScreen's private activeTable field by reflection on every call; if that
            // field is missing, an IllegalStateException is thrown.
            Field field = MenuScreen.class.getDeclaredField("activeTable");
            field.setAccessible(true);
            return (AbstractMenuTable) field.get(menuScreen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The table shown: the menu's, or in the realm the in-game screen's. */
    public Group shown() {
        // Only while the in-game screen is the current screen does its table count as shown;
        // otherwise the menu's table does, even if an in-game screen exists.
        if (game.getIngameScreen() != null && game.getScreen() == game.getIngameScreen()) {
            return game.getIngameScreen().getActiveTable();
        }
        return activeTable();
    }

    /** Every label's text in the shown table, in layout order. */
    public List<String> texts() {
        return textsIn(shown());
    }

    /** Every label's text in a part of the screen, shown or not, in layout order. */
    public static List<String> textsIn(Group group) {
        List<String> texts = new ArrayList<>();
        // actors() lists a group before its children, in child order, depth first. So a table
        // holding label A and a group with labels B and C yields A, B, C. Invisible labels are
        // included.
        for (Actor actor : actors(group, new ArrayList<>())) {
            if (actor instanceof Label) {
                texts.add(((Label) actor).getText().toString());
            }
        }
        return texts;
    }

    /** The heroes in the hero list's slots. */
    public List<HeroDTO> heroes() {
        List<HeroDTO> heroes = new ArrayList<>();
        for (Actor actor : actors(activeTable(), new ArrayList<>())) {
            // Slots without a hero hold a null HeroDTO and are left out, so the list length is the
            // number of existing heroes.
            if (actor instanceof CharacterSelectionThumbButton && ((CharacterSelectionThumbButton) actor).getHeroDTO() != null) {
                heroes.add(((CharacterSelectionThumbButton) actor).getHeroDTO());
            }
        }
        return heroes;
    }

    /**
     * Collects the whole tree into the given list, depth first; a null root yields an empty list,
     * which is how texts() behaves when nothing is shown.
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

    /** The visible actors of this kind in the shown table that pass the check, in layout order. */
    public <T extends Actor> List<T> find(Class<T> kind, Predicate<T> check) {
        List<T> found = new ArrayList<>();
        for (Actor actor : actors(shown(), new ArrayList<>())) {
            // Only the actor's own visibility is checked, not its parents'.
            if (kind.isInstance(actor) && actor.isVisible() && check.test(kind.cast(actor))) {
                found.add(kind.cast(actor));
            }
        }
        return found;
    }

    private String describe() {
        Group table = shown();
        // Used in failure messages; "nothing" means neither screen has a table.
        return table == null ? "nothing" : table.getClass().getSimpleName() + " " + texts();
    }

    // ---- the user's hands ------------------------------------------------------------------

    /** Types into the focused field, as on a keyboard (a tab or newline goes in as its key). */
    public void type(String text) throws Exception {
        // All characters go to the stage in one render step, in order. A tab in the text moves
        // focus to the next field, which newAccount uses to fill several fields with one call.
        onRenderThread(() -> {
            for (char c : text.toCharArray()) {
                activeTable().getStage().keyTyped(c);
            }
        });
    }

    public void press(char character) throws Exception {
        onRenderThread(() -> {
            // Follows the client's multiplexer order: the menu screen gets the character only if
            // the menu stage did not handle it.
            if (!activeTable().getStage().keyTyped(character)) {
                game.getMenuScreen().keyTyped(character);
            }
        });
    }

    public void pressKey(int keycode) throws Exception {
        onRenderThread(() -> {
            // keyDown goes to the stage first and to the menu screen only if the stage did not
            // handle it, but keyUp always goes to the stage alone.
            if (!activeTable().getStage().keyDown(keycode)) {
                game.getMenuScreen().keyDown(keycode);
            }
            activeTable().getStage().keyUp(keycode);
        });
    }

    /** Presses the visible button with this text. */
    public void click(String buttonText) throws Exception {
        onRenderThread(() -> {
            for (Actor actor : actors(shown(), new ArrayList<>())) {
                // The first visible TextButton with exactly this text gets a ChangeEvent fired at
                // it directly. If none matches, the AssertionError thrown here on the render
                // thread is rethrown by onRenderThread on the test thread.
                if (actor instanceof TextButton && actor.isVisible() && ((TextButton) actor).getText().toString().equals(buttonText)) {
                    actor.fire(new ChangeListener.ChangeEvent());
                    return;
                }
            }
            throw new AssertionError("No button " + buttonText + " in " + describe());
        });
    }

    /** Presses a button (or any actor that listens for changes). */
    public void click(Actor button) throws Exception {
        // Fires the ChangeEvent without looking at the actor's visibility, unlike click(String).
        onRenderThread(() -> button.fire(new ChangeListener.ChangeEvent()));
    }

    /** In the realm: a key pressed and released, through the input chain the in-game screen set. */
    public void key(int keycode) throws Exception {
        onRenderThread(() -> {
            // Uses the processor captured from setInputProcessor; if the client has set none, the
            // resulting exception comes back from onRenderThread as an AssertionError.
            inputProcessor.keyDown(keycode);
            inputProcessor.keyUp(keycode);
        });
    }

    /** In the realm: a key held down until released. */
    public void holdKey(int keycode) throws Exception {
        // Marked as held before keyDown is sent, so any code that polls isKeyPressed during the
        // same render step already sees the key as down.
        heldKeys.add(keycode);
        onRenderThread(() -> inputProcessor.keyDown(keycode));
    }

    public void releaseKey(int keycode) throws Exception {
        // Unmarked before keyUp is sent, so anything reacting to the release already sees the key
        // as up.
        heldKeys.remove(keycode);
        onRenderThread(() -> inputProcessor.keyUp(keycode));
    }

    /** In the realm: types into the focused field of the in-game screen. */
    public void typeInGame(String text) throws Exception {
        onRenderThread(() -> {
            for (char c : text.toCharArray()) {
                inputProcessor.keyTyped(c);
            }
        });
    }

    public void show(AbstractMenuTable table) throws Exception {
        // Switches the menu's table on the render thread, skipping the steps a user would take to
        // reach it.
        onRenderThread(() -> game.getMenuScreen().setActiveTable(table));
    }

    /** Back to the main menu with the connection closed, as after logging out. */
    public void reset() throws Exception {
        // Clears held keys, so no key stays pressed into the next test.
        heldKeys.clear();
        onRenderThread(() -> {
            if (game.getIngameScreen() != null) {
                game.setScreen(game.getMenuScreen());
            }
            // The main menu table is replaced with a new one after disconnecting, so no state from
            // the earlier table carries over.
            game.getConnection().disconnect();
            game.getMenuScreen().setActiveTable(new MainMenuTable(game));
        });
        // Waits for both sides: the client's connection is closed and the server counts no
        // connections, so the next test starts on a fresh connection.
        waitFor("the connection to close", () -> !game.getConnection().isConnected() && server.connections() == 0);
    }

    // ---- steps several tests start from ----------------------------------------------------

    /** Makes an account through the new-account form and ends on its hero list. */
    public void newAccount(String email, String password) throws Exception {
        // The new-account form starts with all four fields empty. The email and then the password
        // each go in twice, with tabs between them, and the newline presses submit.
        show(new NewAccountTable("", "", "", "", game));
        type(email + "\t" + email + "\t" + password + "\t" + password);
        press('\n');
        waitForTable(HeroSelectionTable.class);
    }

    /**
     * From the hero list with an empty slot selected: vocation (steps right from the knight) and
     * gender, then on the name step.
     */
    public void startHero(int vocationSteps, boolean female) throws Exception {
        // The newline on the hero list, with an empty slot selected, opens vocation selection.
        press('\n');
        waitForTable(HeroVocationTable.class);
        for (int i = 0; i < vocationSteps; i++) {
            // Each RIGHT press moves one vocation on from the knight, so 0 steps keeps the knight.
            pressKey(Input.Keys.RIGHT);
        }
        press('\n');
        waitForTable(HeroGenderTable.class);
        if (female) {
            pressKey(Input.Keys.RIGHT);
        }
        press('\n');
        waitForTable(HeroNameTable.class);
    }

    /**
     * A new account with one male knight, put on a tile of a map and entered into the realm
     * from the hero list; returns once the hero takes input.
     */
    public IngameEngine enterRealm(String email, String heroName, int mapId, int x, int y) throws Exception {
        // Every account made this way uses the password "secret"; the hero is a male knight, since
        // there are 0 vocation steps and female is false.
        newAccount(email, "secret");
        createHero(heroName, 0, false);
        // The hero is placed on the server before Enter is pressed, so it enters the realm on that
        // map and tile.
        server.place(heroName, mapId, x, y);
        press('\n');
        // Waits for the engine, the player entity and the in-game screen being current;
        // waitForInput then waits for the fade-in to end.
        waitFor("the realm", () -> game.getIngameEngine() != null && game.getIngameEngine().getPlayerEntity() != null
                && game.getScreen() == game.getIngameScreen());
        waitForInput();
        return game.getIngameEngine();
    }

    /** A part of the client that it keeps to itself, e.g. a button a table offers no getter for. */
    @SuppressWarnings("unchecked")
    public static <T> T part(Object table, String fieldName) {
        // Walks from the runtime class up through its superclasses, so the first class that
        // declares the name wins and a subclass field hides one of the same name further up. The
        // cast to T is unchecked, so a wrong type fails later at the caller with a
        // ClassCastException.
        for (Class<?> type = table.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (T) field.get(table);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when no class in the hierarchy declares the field.
        throw new IllegalArgumentException(table.getClass().getSimpleName() + " has no " + fieldName);
    }

    /** Vocation, gender and name, then back on the hero list. */
    public void createHero(String name, int vocationSteps, boolean female) throws Exception {
        // Combines startHero with typing the name and confirming it, then waits until the hero
        // list is shown again.
        startHero(vocationSteps, female);
        type(name);
        press('\n');
        waitForTable(HeroSelectionTable.class);
    }
}
