/*
 * Checks that F12 on the main menu writes a PNG of the window's size. Setup swaps Gdx.graphics for
 * a proxy that reports a 320 by 200 window and passes every other call to the headless graphics.
 * Teardown puts the headless graphics back, deletes every file the test recorded in written and
 * resets the shared harness. The test finds the new file by comparing folder listings taken before
 * and after the key.
 */
package uk.co.solrotix.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;

/**
 * In the uk client: F12 writes a screenshot. The key is the menu screen's, where
 * no in-game chat exists to say where: the file goes to the folder the chat notice would name.
 */
public class UkClientScreenshotTest {

    private UkClientHarness client;
    private Graphics headless;
    private final List<File> written = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        client = UkClientHarness.get();
        // The headless graphics are kept so tearDown can restore them for every other test.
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

    /** F12 on the main menu writes the window as a PNG under Mirage Screenshots. */
    @Test
    public void screenshotKeyWritesTheWindowAsAnImage() throws Exception {
        File folder = new File(Gdx.files.getExternalStoragePath() + "Mirage Screenshots");
        List<File> before = files(folder);
        client.pressKey(Input.Keys.F12);
        // Polls until the listing grows; while the folder does not yet exist, files returns an
        // empty list instead of failing.
        client.waitFor("a new screenshot", () -> files(folder).size() > before.size());
        List<File> after = files(folder);
        // Files present before the key are removed, and the rest are recorded for deletion before
        // any assertion can fail.
        after.removeAll(before);
        written.addAll(after);
        assertEquals(1, after.size());
        // The name is eight digits, a dash, six digits, then .png.
        assertTrue(after.get(0).getName().matches("\\d{8}-\\d{6}\\.png"));
        Pixmap image = new Pixmap(Gdx.files.absolute(after.get(0).getPath()));
        // The image size is the proxy's 320 by 200, so the capture used the sizes the proxy
        // reports.
        assertEquals(320, image.getWidth());
        assertEquals(200, image.getHeight());
        image.dispose();
        assertTrue(client.activeTable() instanceof MainMenuTable);
    }

    private static List<File> files(File folder) {
        File[] children = folder.listFiles();
        // listFiles returns null for a missing folder; a new ArrayList is returned either way so
        // callers may change it.
        return children == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(children));
    }

    /** The headless graphics as a window of this size (it has none of its own to capture). */
    private static Graphics window(Graphics graphics, int width, int height) {
        // Only the four size methods are answered; everything else goes to the real graphics, and
        // an exception thrown there is rethrown unwrapped, as if it had been called directly.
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
                        throw e.getCause();
                    }
            }
        });
    }
}
