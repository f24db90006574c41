/*
 * Runs the client as a HeadlessApplication against a WelnoliaServer bound to a loopback address,
 * and gives tests hands and eyes on it. The constructor follows a fixed order: it starts the
 * server, sets the "server" system property, installs a do-nothing OpenGL, builds the application,
 * and waits for the main menu. The client's create first installs mock graphics and input through
 * desktop, then replaces the default uncaught-exception handler so client errors land in failure.
 * Everything that touches client objects passes through onRenderThread, which posts a step to the
 * render loop and blocks until it has run. waitFor polls from the test thread, and close undoes
 * every static change the constructor made.
 */
package com.welnolia.mirage.client;

import static org.junit.Assert.fail;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.menu.MenuScreen;
import com.welnolia.mirage.client.screen.menu.table.AbstractMenuTable;
import com.welnolia.mirage.client.screen.menu.table.HeroSelectionTable;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.NewAccountTable;
import com.welnolia.mirage.client.screen.menu.table.newhero.HeroNameTable;
import com.welnolia.mirage.client.screen.menu.table.newhero.HeroVocationTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.CharacterSelectionThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.GenderSelectionThumbButton;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.Gender;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import standin.welnolia.WelnoliaServer;

/**
 * The welnolia client (GameController, as the desktop launcher starts it) running headless against
 * the welnolia game server stand-in, and a user's hands: typing and key presses reach the client
 * through the input processor it set, buttons are pressed as a click fires them. One per test
 * class; closing it gives libGDX's statics back for the next client's tests. The client connects
 * to port 1337 of its "server" property, so the stand-in listens on a loopback address of its own.
 */
public final class WelnoliaClientHarness {

    /**
     * The first address standIn tries; it moves on to random ones only when binding here fails.
     */
    public static final String SERVER = "127.0.0.88";

    public final WelnoliaServer server;
    /** The loopback address the stand-in listens on (the client's "server"). */
    public final String address;
    /**
     * Reached by tests for direct reads of engine, screens and components, mostly through
     * onRenderThread.
     */
    public final GameController game;
    private final HeadlessApplication application;
    /**
     * volatile because the handler writes it on whatever thread failed, while waitFor reads it on
     * the test thread.
     */
    private volatile Throwable failure;

    // What this JVM had before: tests of other clients share libGDX's statics with this one.
    private final Application previousApp = Gdx.app;
    private final Graphics previousGraphics = Gdx.graphics;
    private final Input previousInput = Gdx.input;
    private final Files previousFiles = Gdx.files;
    private final Audio previousAudio = Gdx.audio;
    private final Net previousNet = Gdx.net;
    private final GL20 previousGl = Gdx.gl20;
    /**
     * Captured before create installs the harness's handler, so close can hand the JVM back its
     * earlier one.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * May be null, in which case close clears the property instead of setting it.
     */
    private final String previousServer = System.getProperty("server");

    /** Starts the stand-in and the client, and waits for the main menu. */
    public static WelnoliaClientHarness start() throws Exception {
        // Blocks until the main menu shows; on failure the constructor has already closed what it
        // opened.
        return new WelnoliaClientHarness();
    }

    private WelnoliaClientHarness() throws Exception {
        // Built bound but not started; the address it got is read back because it may differ from
        // SERVER.
        server = standIn(WelnoliaServer.VERSION);
        address = server.getAddress();
        server.start();
        // Set before the application is built, so the client finds the server's address when it
        // connects.
        System.setProperty("server", address);
        GL20 gl = noOpenGl();
        // Set on the test thread before the application exists, so the client's create finds an
        // OpenGL already in place.
        Gdx.gl = Gdx.gl20 = gl;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = ".prefs/welnolia-client-tests/";
        game = new GameController() {
            @Override
            public void create() {
                // Runs before super.create, so the client's setup already sees the 1280x720
                // graphics and an input that keeps its processor.
                desktop(gl);
                super.create();
                // The client's own handler exits the JVM on any uncaught exception; a test fails
                // instead (on failures of this client, not of others run in this JVM).
                Thread renderThread = Thread.currentThread();
                // Only failures on the render thread, or with a client frame somewhere in the
                // trace or its causes, are recorded; any others are dropped without being recorded
                // or printed. A later failure overwrites an earlier one.
                Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                    if (thread == renderThread || ofThisClient(e)) {
                        failure = e;
                    }
                });
            }
        };
        application = new HeadlessApplication(game, config) {
            @Override
            public ApplicationType getType() {
                // Code that asks Gdx.app for its type sees a desktop rather than a headless
                // application.
                return ApplicationType.Desktop;
            }
        };
        try {
            waitFor("the main menu", () -> activeTable() instanceof MainMenuTable);
        } catch (Throwable t) {
            // The caller never gets this object, so the server, the loop thread and the statics
            // must be given back here before rethrowing.
            close();
            throw t;
        }
    }

    /**
     * A stand-in (not started) on port 1337 of a loopback address of its own: SERVER if it is
     * free, else another, so that test runs side by side do not meet.
     */
    public static WelnoliaServer standIn(String version) throws IOException {
        Random random = new Random();
        String address = SERVER;
        // Tries up to 52 addresses: the check runs after each failure, and attempt 51 is the first
        // to exceed 50 and rethrow.
        for (int attempt = 0; ; attempt++) {
            try {
                return new WelnoliaServer(new InetSocketAddress(address, 1337), version);
            } catch (BindException e) {
                if (attempt > 50) {
                    throw e;
                }
                address = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
            }
        }
    }

    /** Ends the client and the stand-in, and gives libGDX's statics back as they were. */
    public void close() throws Exception {
        // Disconnects first, so the client stops talking to the server before its loop ends.
        game.getConnection().disconnect();
        application.exit();
        // The loop thread is private to HeadlessApplication; joining it, for at most 10 s, keeps
        // the statics from being restored while the loop may still run.
        Field loop = HeadlessApplication.class.getDeclaredField("mainLoopThread");
        loop.setAccessible(true);
        ((Thread) loop.get(application)).join(10000);
        // The server is closed only after the client has let go of it.
        server.close();
        Gdx.app = previousApp;
        Gdx.graphics = previousGraphics;
        Gdx.input = previousInput;
        Gdx.files = previousFiles;
        Gdx.audio = previousAudio;
        Gdx.net = previousNet;
        // Both names are set again, as the constructor set both.
        Gdx.gl = Gdx.gl20 = previousGl;
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        if (previousServer == null) {
            System.clearProperty("server");
        } else {
            System.setProperty("server", previousServer);
        }
    }

    /**
     * A window of 1280x720 whose graphics hand out the OpenGL below, and input that keeps the
     * processor the client sets. Runs on the render thread before the client's create.
     */
    private static void desktop(GL20 gl) {
        MockGraphics graphics = new MockGraphics() {
            @Override public GL20 getGL20() { return gl; }
            @Override public int getWidth() { return 1280; }
            @Override public int getHeight() { return 720; }
            @Override public int getBackBufferWidth() { return 1280; }
            @Override public int getBackBufferHeight() { return 720; }
        };
        try {
            // The application's own graphics field and Gdx.graphics both point at the mock, so
            // whichever one the loop or the client reads gives the same size and OpenGL.
            Field field = HeadlessApplication.class.getDeclaredField("graphics");
            field.setAccessible(true);
            field.set(Gdx.app, graphics);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Gdx.graphics = graphics;
        // The stock mock does not keep the processor it is given; this one returns it, which lets
        // the harness feed keys and touches straight to the client.
        Gdx.input = new MockInput() {
            private InputProcessor processor;
            @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
            @Override public InputProcessor getInputProcessor() { return processor; }
        };
    }

    private static boolean ofThisClient(Throwable e) {
        // Looks for any frame of a class under the client's package; a failure thrown only from
        // library or JDK code does not match.
        for (StackTraceElement element : e.getStackTrace()) {
            if (element.getClassName().startsWith("com.welnolia.mirage.client.")) {
                return true;
            }
        }
        // Follows the cause chain, so a wrapped client failure still counts.
        return e.getCause() != null && ofThisClient(e.getCause());
    }

    /** OpenGL that draws nothing: shaders compile, framebuffers are complete, ids are 1. */
    private static GL20 noOpenGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glGetShaderiv":
                case "glGetProgramiv":
                    // args[1] is the queried parameter: compile and link status read back as 1, so
                    // shaders count as built, and every other parameter reads 0.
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
                    // Any other call returns by type: 1 for int, so generated ids are never 0;
                    // false for boolean; 0 for float; "" for String; and null for the rest, which
                    // void methods ignore.
                    Class<?> type = method.getReturnType();
                    return type == int.class ? (Object) 1 : type == boolean.class ? (Object) false
                            : type == float.class ? (Object) 0f : type == String.class ? "" : null;
            }
        });
    }

    // ---- the render thread -----------------------------------------------------------------

    /** Runs on the client's render thread, as input does, and waits for it. */
    public void onRenderThread(Runnable runnable) throws Exception {
        // Must not be called from the render thread itself: that thread would wait on a step it
        // cannot run until it returns, and the wait would end in the 10 s failure.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            // Every Throwable is caught so the latch always counts down and the failure is carried
            // back to the caller instead of reaching the uncaught-exception handler.
            try {
                runnable.run();
            } catch (Throwable t) {
                thrown.set(t);
            }
            done.countDown();
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            fail("The render thread did not run the step");
        }
        if (thrown.get() != null) {
            // Rethrown on the test thread as an AssertionError with the render-thread failure as
            // its cause.
            throw new AssertionError(thrown.get());
        }
    }

    public void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Gives each wait 15 s, measured from the call; the condition runs on the test thread,
        // every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        // The condition is tested before failure, so a condition already true returns even if the
        // client has failed.
        while (!condition.getAsBoolean()) {
            if (failure != null) {
                throw new AssertionError("The client failed", failure);
            }
            if (System.currentTimeMillis() > end) {
                fail("Waited in vain for " + what + "; the menu shows " + describe());
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the menu to show a table of this kind, and returns it. */
    public <T extends AbstractMenuTable> T waitForTable(Class<T> tableClass) throws Exception {
        // The table is checked by type only.
        waitFor("a " + tableClass.getSimpleName(), () -> tableClass.isInstance(activeTable()));
        // The table is set before it is built: let the render thread finish the step that shows it.
        onRenderThread(() -> { });
        return tableClass.cast(activeTable());
    }

    /** Waits for a message with an Okay button, and returns its text. */
    public String waitForMessage() throws Exception {
        waitForTable(MessageBackTable.class);
        // The first label in layout order; the message table has to show at least one label, or
        // get(0) throws.
        return texts().get(0);
    }

    // ---- what the menu shows ---------------------------------------------------------------

    public AbstractMenuTable activeTable() {
        MenuScreen menuScreen = game.getMenuScreen();
        // Null until the client has built its menu screen, which describe reports as "nothing".
        if (menuScreen == null) {
            return null;
        }
        try {
            // Read by reflection on every call, so renaming the screen's field breaks every menu
            // lookup.
            Field field = MenuScreen.class.getDeclaredField("activeTable");
            field.setAccessible(true);
            return (AbstractMenuTable) field.get(menuScreen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every label's text in the shown table, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Actor actor : actors(activeTable(), new ArrayList<>())) {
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
            // Empty slots carry no hero, so they are skipped.
            if (actor instanceof CharacterSelectionThumbButton && ((CharacterSelectionThumbButton) actor).getHeroDTO() != null) {
                heroes.add(((CharacterSelectionThumbButton) actor).getHeroDTO());
            }
        }
        return heroes;
    }

    public HeroDTO hero(String name) {
        for (HeroDTO hero : heroes()) {
            if (hero.getName().equals(name)) {
                return hero;
            }
        }
        throw new AssertionError("No hero " + name + " in " + describe());
    }

    private static List<Actor> actors(Actor actor, List<Actor> found) {
        // Depth first with the parent before its children, which gives the layout order that texts
        // and click rely on; a null root yields an empty list.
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

    private String describe() {
        AbstractMenuTable table = activeTable();
        return table == null ? "nothing" : table.getClass().getSimpleName() + " " + texts();
    }

    // ---- the user's hands ------------------------------------------------------------------

    /** Types into the focused field, as on a keyboard (a newline goes in as the Enter key). */
    public void type(String text) throws Exception {
        onRenderThread(() -> {
            for (char c : text.toCharArray()) {
                // Each character goes to the active menu table's stage in turn, including '\n'.
                activeTable().getStage().keyTyped(c);
            }
        });
    }

    /** Presses the visible button with this text. */
    public void click(String buttonText) throws Exception {
        click("button " + buttonText, actor -> actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(buttonText));
    }

    /** Clicks the first visible actor of the shown table that matches. */
    public void click(String what, Predicate<Actor> which) throws Exception {
        onRenderThread(() -> {
            for (Actor actor : actors(activeTable(), new ArrayList<>())) {
                // Visibility is checked on the actor alone, not its parents; a ChangeEvent is
                // fired directly instead of touching the screen, so position and layout do not
                // matter.
                if (actor.isVisible() && which.test(actor)) {
                    actor.fire(new ChangeListener.ChangeEvent());
                    return;
                }
            }
            // Thrown inside the render step, so onRenderThread rethrows it wrapped on the test
            // thread.
            throw new AssertionError("No " + what + " in " + describe());
        });
    }

    /** Holds a key down for a while and lets go, through the processor the client listens with. */
    public void holdKey(int keycode, long millis) throws Exception {
        // Down and up are separate render steps with a real pause between them, so the client sees
        // the key held for that long.
        onRenderThread(() -> Gdx.input.getInputProcessor().keyDown(keycode));
        Thread.sleep(millis);
        onRenderThread(() -> Gdx.input.getInputProcessor().keyUp(keycode));
    }

    /** Presses and lets go of a key, through the processor the client listens with. */
    public void pressKey(int keycode) throws Exception {
        onRenderThread(() -> {
            // Down and up in one render step, so the client sees no frame with the key held.
            Gdx.input.getInputProcessor().keyDown(keycode);
            Gdx.input.getInputProcessor().keyUp(keycode);
        });
    }

    /** Types characters through the processor the client listens with (in the game, its stage). */
    public void typeKeys(String text) throws Exception {
        onRenderThread(() -> {
            for (char c : text.toCharArray()) {
                // The processor is whatever the client set last, not necessarily the menu table's
                // stage.
                Gdx.input.getInputProcessor().keyTyped(c);
            }
        });
    }

    public void show(AbstractMenuTable table) throws Exception {
        // Swaps the menu table on the render thread without going through the client's own
        // navigation.
        onRenderThread(() -> game.getMenuScreen().setActiveTable(table));
    }

    /** Back to the main menu with the connection closed, as after logging out. */
    public void reset() throws Exception {
        onRenderThread(() -> {
            // Disconnects before switching screens, so nothing from the old session reaches the
            // game screen once the menu shows.
            game.getConnection().disconnect();
            game.setScreen(game.getMenuScreen());
            game.getMenuScreen().setActiveTable(new MainMenuTable(game));
        });
        waitFor("the connection to close", () -> !game.getConnection().isConnected());
        // The client reuses its Connection: the reading thread of the closed one must end before
        // the next connect, or its end is taken for the new connection's.
        Thread.sleep(200);
    }

    // ---- steps several tests start from ----------------------------------------------------

    /** Makes an account through the new-account form and ends on its hero list. */
    public void newAccount(String email, String password) throws Exception {
        // The form starts empty, and the typed text fills its four fields in turn: the email
        // twice, then the password twice, separated by newlines.
        show(new NewAccountTable("", "", "", "", game));
        type(email + "\n" + email + "\n" + password + "\n" + password);
        click("Create");
        // The account counts as created only when the hero list shows.
        waitForTable(HeroSelectionTable.class);
    }

    /**
     * From the hero list with an empty slot selected: vocation (0 knight, 1 mage, 2 ranger) and
     * gender, then on the name step.
     */
    public void startHero(int vocation, Gender gender) throws Exception {
        click("an empty slot", actor -> actor instanceof CharacterSelectionThumbButton && ((CharacterSelectionThumbButton) actor).getHeroDTO() == null);
        click("Create Hero");
        waitForTable(HeroVocationTable.class);
        // A counter in an array so the predicate can change it; it grows only for visible
        // VocationButtons, in layout order, and click stops at the first match, so vocation 2
        // clicks the third button.
        int[] seen = {0};
        click("vocation " + vocation, actor -> actor.getClass().getSimpleName().equals("VocationButton") && seen[0]++ == vocation);
        click("Next");
        click("gender " + gender, actor -> actor instanceof GenderSelectionThumbButton && ((GenderSelectionThumbButton) actor).getGender() == gender);
        click("Next");
        waitForTable(HeroNameTable.class);
    }

    /** Vocation, gender and name, then back on the hero list. */
    public void createHero(String name, int vocation, Gender gender) throws Exception {
        startHero(vocation, gender);
        type(name);
        click("Create");
        // The list is checked for the name, since the hero list may be shown before it has
        // reloaded its slots.
        waitFor("the hero list with " + name, () -> activeTable() instanceof HeroSelectionTable
                && heroes().stream().anyMatch(hero -> hero.getName().equals(name)));
    }

    /** Picks the hero's slot on the hero list. */
    public void selectHero(String name) throws Exception {
        // Matches on the hero's name in the slot's HeroDTO, so empty slots never match.
        click("the slot of " + name, actor -> actor instanceof CharacterSelectionThumbButton
                && ((CharacterSelectionThumbButton) actor).getHeroDTO() != null
                && ((CharacterSelectionThumbButton) actor).getHeroDTO().getName().equals(name));
    }

    /** From the hero list: picks the hero and enters the realm, and waits for the game table. */
    public void enterRealm(String name) throws Exception {
        selectHero(name);
        click("Enter Realm");
        // The last check reads the key-press processor's private "listening" flag, so keys sent
        // after this returns are not lost while the game screen finishes starting.
        waitFor("the hero in the realm", () -> game.getScreen() instanceof IngameScreen
                && game.getIngameEngine() != null && game.getIngameEngine().getPlayerEntity() != null
                && game.getIngameScreen().getActiveTable() == game.getIngameScreen().getAndroidGameTable()
                && WelnoliaClientHarness.<Boolean>field(game.getIngameScreen().getKeyPressProcessor(), "listening"));
    }

    // ---- the game screen -------------------------------------------------------------------

    /** "name x,y" of the creature of this id on the client's map, or null. */
    public String creature(int creatureId) {
        // An array as holder because the lambda cannot assign a local.
        String[] found = {null};
        try {
            onRenderThread(() -> {
                Entity entity = game.getIngameEngine().getCreature(creatureId);
                // An entity marked for removal counts as gone, so callers see a creature vanish as
                // soon as it is dying.
                if (entity != null && !game.getComponentRetriever().REMOVAL.has(entity)) {
                    GridPositionComponent position = game.getComponentRetriever().GRID_POSITION.get(entity);
                    found[0] = game.getComponentRetriever().CREATURE_DATA.get(entity).name + " " + position.x + "," + position.y;
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return found[0];
    }

    /** "map x,y" of the player once he stands still and takes input again, else null. */
    public String standing() {
        String[] found = {null};
        try {
            onRenderThread(() -> {
                Entity player = game.getIngameEngine().getPlayerEntity();
                // Standing means no movement direction, taking input, and no moving marker; each
                // check alone can be true between two steps.
                if (player != null && game.getComponentRetriever().GRID_MOVEMENT.get(player).direction == Direction.NONE
                        && game.getComponentRetriever().THE_PLAYER.get(player).isAcceptingInput && !game.getComponentRetriever().MOVING_MARKER.has(player)) {
                    GridPositionComponent position = game.getComponentRetriever().GRID_POSITION.get(player);
                    found[0] = game.getIngameEngine().getMapData().id + " " + position.x + "," + position.y;
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return found[0];
    }

    /** Walks the hero to (x, y) of his map a step at a time, first north or south, then east or west. */
    public void walkTo(int x, int y) throws Exception {
        waitFor("the hero standing", () -> standing() != null);
        // Compares the end of the string only, so the map id is ignored; the leading space keeps
        // "1 12,41" from matching a target of 2,41.
        for (String at = standing(); !at.endsWith(" " + x + "," + y); at = standing()) {
            String[] tile = at.substring(at.indexOf(' ') + 1).split(",");
            int atX = Integer.parseInt(tile[0]), atY = Integer.parseInt(tile[1]);
            // North or south first, then east or west: from 10,42 to 12,41 it presses DOWN once,
            // since a y above the target means down, then RIGHT twice.
            holdKey(atY > y ? Input.Keys.DOWN : atY < y ? Input.Keys.UP : atX < x ? Input.Keys.RIGHT : Input.Keys.LEFT, 150);
            String from = at;
            // A step that the map blocks leaves the position unchanged, so this wait fails after
            // 15 s.
            waitFor("a step from " + from, () -> standing() != null && !from.equals(standing()));
        }
    }

    /** Waits for the game screen to show a table of this kind, and returns it. */
    public <T extends AbstractGameTable> T waitForIngameTable(Class<T> tableClass) throws Exception {
        try {
            waitFor("a " + tableClass.getSimpleName() + " in the game", () -> game.getScreen() instanceof IngameScreen
                    && tableClass.isInstance(game.getIngameScreen().getActiveTable()));
        } catch (AssertionError e) {
            // Adds what the game screen shows to the failure; the failure of the first wait is
            // kept as the cause.
            throw new AssertionError(e.getMessage() + "; the game shows " + (game.getIngameScreen() == null ? "nothing"
                    : game.getIngameScreen().getActiveTable().getClass().getSimpleName() + " " + ingameTexts()), e);
        }
        // Lets the render step that set the table finish before the table is returned.
        onRenderThread(() -> { });
        return tableClass.cast(game.getIngameScreen().getActiveTable());
    }

    /** Every label's text in the game screen's shown table, in layout order. */
    public List<String> ingameTexts() {
        List<String> texts = new ArrayList<>();
        for (Actor actor : actors(game.getIngameScreen().getActiveTable(), new ArrayList<>())) {
            if (actor instanceof Label) {
                texts.add(((Label) actor).getText().toString());
            }
        }
        return texts;
    }

    /** Presses the visible button with this text in the game screen's shown table. */
    public void clickIngame(String buttonText) throws Exception {
        clickIngame("button " + buttonText, actor -> actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(buttonText));
    }

    /** Clicks the first visible actor of the game screen's shown table that matches. */
    public void clickIngame(String what, Predicate<Actor> which) throws Exception {
        onRenderThread(() -> {
            // Searches the game screen's active table; tables that are not active are never
            // matched.
            for (Actor actor : actors(game.getIngameScreen().getActiveTable(), new ArrayList<>())) {
                if (actor.isVisible() && which.test(actor)) {
                    actor.fire(new ChangeListener.ChangeEvent());
                    return;
                }
            }
            throw new AssertionError("No " + what + " in " + game.getIngameScreen().getActiveTable().getClass().getSimpleName() + " " + ingameTexts());
        });
    }

    /** A field of one of the client's objects, e.g. a table's button that carries no text. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        // Walks up from the object's class, so a field in a subclass shadows one of the same name
        // further up.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // The cast is unchecked: a wrong T fails with a ClassCastException at the caller's
                // assignment, not here.
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // Look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + owner.getClass());
    }

    /** Taps the map where this entity (a creature, a loot bag) is drawn, as a finger or the mouse does. */
    public void tap(String what, Supplier<Entity> which) throws Exception {
        // Finding the point and touching it run in one render step, so the entity cannot move
        // between them.
        onRenderThread(() -> touch(drawnAt(what, which)));
    }

    /**
     * As tap, once the entity is drawn where no part of the game screen's interface (its hotkey
     * bar, its buttons) lies over it: a creature may wander under one, and a tap there presses that.
     */
    public void tapInTheOpen(String what, Supplier<Entity> which) throws Exception {
        AtomicBoolean tapped = new AtomicBoolean();
        // Each poll tries once; if an interface actor lies over the point nothing is touched, and
        // the next poll tries again with the entity's new position.
        waitFor(what + " clear of the interface", () -> {
            try {
                onRenderThread(() -> {
                    // A missing entity throws an AssertionError, which is not an Exception, so it
                    // passes the catch below and through waitFor, failing at once rather than
                    // being waited for.
                    int[] at = drawnAt(what, which);
                    Stage stage = field(game.getIngameScreen(), "interfaceStage");
                    Vector2 onStage = stage.screenToStageCoordinates(new Vector2(at[0], at[1]));
                    // Hit-tested with touchable true, so only actors that would take the touch
                    // count as covering the point.
                    if (stage.hit(onStage.x, onStage.y, true) == null) {
                        touch(at);
                        tapped.set(true);
                    }
                });
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return tapped.get();
        });
    }

    /** The screen point (y down) where the entity is drawn; on the render thread. */
    private int[] drawnAt(String what, Supplier<Entity> which) {
        Entity entity = which.get();
        if (entity == null) {
            throw new AssertionError("No " + what + " to tap");
        }
        RenderPositionComponent position = game.getComponentRetriever().RENDER_POSITION.get(entity);
        Vector3 screen = game.getIngameEngine().getScaledMapCamera().project(new Vector3(position.getX() + 9, position.getY() + 9, 0));
        // project gives y up from the bottom; touch input wants y down, so with a height of 720 a
        // projected y of 700 becomes 20.
        return new int[]{(int) screen.x, Gdx.graphics.getHeight() - (int) screen.y};
    }

    private static void touch(int[] at) {
        // Pointer 0 with the left button, pressed and released at the same point, so the client
        // reads a tap rather than a drag.
        Gdx.input.getInputProcessor().touchDown(at[0], at[1], 0, Input.Buttons.LEFT);
        Gdx.input.getInputProcessor().touchUp(at[0], at[1], 0, Input.Buttons.LEFT);
    }
}
