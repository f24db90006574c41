/*
 * Tests the F12 screenshot key in the headless client, which has no real window. setUp swaps
 * Gdx.graphics for a proxy that reports a 320×200 back buffer and passes every other call to the
 * real graphics. tearDown restores it and deletes every file recorded in written. The realm test
 * finds the path in the map chat's notice. The menu test compares the screenshot folder's files
 * before and after the key press.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chat.ChatLogTable;
import app.chat.ChatPanel2;
import app.item.type.ChatChannel;
import app.screen.deletehero.MainMenuScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** In the main client: F12 writes a screenshot and the chat says where. */
public class MainClientScreenshotTest {

    /**
     * Numbers the test accounts so each run of the realm test registers a new address.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();
    /**
     * The chat notice is this prefix followed by the file's path, so the path is recovered by
     * cutting the prefix off.
     */
    private static final String WRITTEN = "Screenshot written to ";

    private MainClientHarness client;
    private Graphics headless;
    private final List<File> written = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        client = MainClientHarness.get();
        // Kept so tearDown can put the real graphics back for the tests that follow.
        headless = Gdx.graphics;
        Gdx.graphics = window(headless, 320, 200);
    }

    @After
    public void tearDown() throws Exception {
        Gdx.graphics = headless;
        for (File file : written) {
            file.delete();
        }
        client.reset();
    }

    /**
     * F12 pressed while the realm loads (the menu still takes the keys) writes the window
     * as a PNG; once in the realm, the map chat names the file.
     */
    @Test
    public void screenshotIsWrittenAndTheChatSaysWhere() throws Exception {
        client.newAccount("snap" + ACCOUNTS.incrementAndGet() + "@prefs.example", "secret");
        client.createHero("Snapper", 0, false);
        client.onRenderThread(() -> {
            // Enter on the hero list, then F12 on the loading message that follows
            if (!client.screen().getStage().keyTyped('\n')) {
                client.game.getCurrentScreen().keyTyped('\n');
            }
            if (!client.screen().getStage().keyDown(Input.Keys.F12)) {
                client.game.getCurrentScreen().keyDown(Input.Keys.F12);
            }
        });
        client.waitFor("the game world", client::inWorld);

        List<String> notices = client.read(() -> {
            ChatLogTable mapChat = client.game.getGameScreen().getTable(ChatPanel2.class).getChannel(ChatChannel.MAP);
            List<String> texts = new ArrayList<>();
            // Every label under the map chat is collected, and only the notices are kept.
            for (Label label : labels(mapChat, new ArrayList<>())) {
                if (label.getText().toString().startsWith(WRITTEN)) {
                    texts.add(label.getText().toString());
                }
            }
            return texts;
        });
        // Exactly one notice is expected, which shows the key press produced one screenshot.
        assertEquals(1, notices.size());
        File file = new File(notices.get(0).substring(WRITTEN.length()));
        written.add(file);
        assertTrue(file + " is written", file.isFile());
        // Screenshots are written to the "Mirage Screenshots" folder under external storage.
        assertTrue(file.getPath().startsWith(Gdx.files.getExternalStoragePath() + "Mirage Screenshots"));
        Pixmap image = new Pixmap(Gdx.files.absolute(file.getPath()));
        // 320×200 matches the size the proxy reports, which shows the capture used the back buffer
        // size.
        assertEquals(320, image.getWidth());
        assertEquals(200, image.getHeight());
        image.dispose();
    }

    /** With no realm loaded there is no chat: F12 on the main menu still writes the file. */
    @Test
    public void screenshotFromTheMainMenuIsWrittenWithoutAChat() throws Exception {
        client.waitForScreen(MainMenuScreen.class);
        File folder = new File(Gdx.files.getExternalStoragePath() + "Mirage Screenshots");
        // The folder listing before the key press lets the new file be found by difference.
        List<File> before = files(folder);
        client.pressKey(Input.Keys.F12);
        client.waitFor("a new screenshot", () -> files(folder).size() > before.size());
        List<File> after = files(folder);
        // After removeAll, after holds only the files that were added.
        after.removeAll(before);
        written.addAll(after);
        assertEquals(1, after.size());
        assertTrue(after.get(0).getName().endsWith(".png"));
        assertTrue(client.screen() instanceof MainMenuScreen);
    }

    /** Every file under the folder (one folder a mode: live, ptr). */
    private static List<File> files(File folder) {
        List<File> found = new ArrayList<>();
        // listFiles returns null when the folder does not exist yet, which gives an empty list.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    found.addAll(files(child));
                } else {
                    found.add(child);
                }
            }
        }
        return found;
    }

    /**
     * Collects labels depth-first, parent before children, into found, and returns found so calls
     * can be chained.
     */
    private static List<Label> labels(Actor actor, List<Label> found) {
        if (actor instanceof Label) {
            found.add((Label) actor);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                labels(child, found);
            }
        }
        return found;
    }

    /** The headless graphics as a window of this size (it has none of its own to capture). */
    private static Graphics window(Graphics graphics, int width, int height) {
        // Only the four size methods are answered with the given size; every other call goes to
        // the real graphics.
        return (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getWidth":
                case "getBackBufferWidth":
                    return width;
                case "getHeight":
                case "getBackBufferHeight":
                    return height;
                default:
                    try {
                        return method.invoke(graphics, args);
                    } catch (InvocationTargetException e) {
                        // The reflective call wraps any error in an InvocationTargetException, so
                        // throwing the cause gives callers the original exception.
                        throw e.getCause();
                    }
            }
        });
    }
}
