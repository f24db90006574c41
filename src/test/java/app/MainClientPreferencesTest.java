/*
 * Changes one setting through the in-game menus and then checks that it was written to disk. It
 * rebuilds GameSettings while the application's loaded Preferences are hidden, so the values come
 * from the stored files. afresh hides the loaded stores only for the length of that read and
 * restores them even if the read throws.
 */
package app;

import static org.junit.Assert.assertEquals;

import app.locale.YesNo;
import app.ui.menu.GameMenuScreen;
import app.ui.menu.GameSettingsScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

import game.util.GameSettings;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.Test;

/** The settings screen in the main client, and its values kept between runs. */
public class MainClientPreferencesTest extends MainClientTest {


    /**
     * The HUD's menu button, Settings, a pick in "Show my name"; the client's settings
     * read afresh from their file, as at the next start, hold the pick.
     */
    @Test
    public void settingChosenOnTheSettingsScreenIsKeptForTheNextRun() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Tinkerer", 0, false);
        client.press('\n');
        client.waitFor("the game world", client::inWorld);

        // menuButton is a private field of the active HUD table, fetched by reflection.
        client.clickInGame(MainClientHarness.field(client.game.getGameScreen().getActiveTable(), "menuButton"));
        client.waitFor("the game menu", () -> client.game.getGameScreen().isShowing(GameMenuScreen.class));
        client.clickInGame(client.inGame(TextButton.class, button -> button.getText().toString().equals(client.text("settings"))));
        client.waitFor("the settings", () -> client.game.getGameScreen().isShowing(GameSettingsScreen.class));
        YesNo shown = client.game.getSettings().getPlayerNameMode();
        // Picking the opposite of what is shown guarantees that the stored value changes.
        YesNo picked = shown == YesNo.YES ? YesNo.NO : YesNo.YES;
        @SuppressWarnings("unchecked")
        SelectBox<YesNo> showMyName = client.inGame(SelectBox.class, box -> box.getItems().contains(YesNo.YES, true));
        assertEquals(shown, showMyName.getSelected());
        // The change is made on the render thread, as UI changes in the running client are.
        client.onRenderThread(() -> showMyName.setSelected(picked));

        AtomicReference<GameSettings> nextRun = new AtomicReference<>();
        // GameSettings is built during afresh, so its constructor reads values from the preference
        // files.
        client.onRenderThread(() -> nextRun.set(afresh(() -> new GameSettings(client.game))));
        assertEquals(picked, nextRun.get().getPlayerNameMode());
    }

    /**
     * Reads as at the next start: the application's stores as loaded this run are set aside, so
     * getPreferences reads their files, and are put back afterwards for this run's client.
     */
    @SuppressWarnings("unchecked")
    private static <T> T afresh(Supplier<T> reading) {
        try {
            // preferences is a private map in HeadlessApplication, keyed by store name, that
            // caches every Preferences object already handed out.
            Field field = HeadlessApplication.class.getDeclaredField("preferences");
            field.setAccessible(true);
            ObjectMap<String, Preferences> loaded = (ObjectMap<String, Preferences>) field.get(Gdx.app);
            // A copy is kept so the map can be emptied and then refilled with the same instances.
            ObjectMap<String, Preferences> thisRun = new ObjectMap<>(loaded);
            // With the map empty, getPreferences cannot reuse a cached store and loads a new one
            // from its file.
            loaded.clear();
            try {
                return reading.get();
            } finally {
                // Stores created during the read are dropped, and the client goes on using its
                // original instances.
                loaded.clear();
                loaded.putAll(thisRun);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
