/*
 * Checks that a setting picked on the in-game settings screen reaches the preferences file. The
 * test enters the realm, opens the HUD menu through a button read by reflection, changes the "Show
 * my name" SelectBox on the render thread, and then builds a new PreferencesService while afresh
 * hides the application's loaded preference stores. Both helpers reach private fields by
 * reflection, and afresh puts the stores back in a finally block so the running client keeps its
 * own.
 */
package uk.co.solrotix.mirage.client;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.utils.ObjectMap;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.Test;

import uk.co.solrotix.mirage.client.service.PreferencesService;
import uk.co.solrotix.mirage.client.type.preference.PlayerNamePreference;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.AndroidMenuTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.PreferencesTable;

/** The settings screen in the uk client, and its values kept between runs. */
public class UkClientPreferencesTest extends UkClientTest {


    /**
     * The HUD's menu button, Settings, a pick in "Show my name"; the client's preferences
     * read afresh from their file, as at the next start, hold the pick.
     */
    @Test
    public void settingChosenOnTheSettingsScreenIsKeptForTheNextRun() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Tinkerer", 0, false);
        client.press('\n');
        client.waitForInput();

        // field walks up the class chain, so menuButton may be declared on a superclass of the
        // main game table.
        client.click(field(client.game.getIngameScreen().getMainGameTable(), "menuButton"));
        client.waitFor("the menu", () -> client.shown() instanceof AndroidMenuTable);
        client.click("Settings");
        client.waitFor("the settings", () -> client.shown() instanceof PreferencesTable);
        PlayerNamePreference shown = client.game.getPreferencesService().getPlayerNamePreference();
        // The opposite of the shown value is picked, so the setting changes whichever way it
        // starts.
        PlayerNamePreference picked = shown == PlayerNamePreference.YES ? PlayerNamePreference.NO : PlayerNamePreference.YES;
        @SuppressWarnings("unchecked")
        SelectBox<PlayerNamePreference> showMyName = (SelectBox<PlayerNamePreference>) client.find(SelectBox.class,
                box -> box.getItems().contains(PlayerNamePreference.YES, true)).get(0);
        assertEquals(shown, showMyName.getSelected());
        // setSelected runs on the render thread with the rest of the UI; the test makes no save
        // call of its own and relies on the change reaching the file.
        client.onRenderThread(() -> showMyName.setSelected(picked));

        // The AtomicReference carries the service out of the lambda, which cannot assign a local
        // variable.
        AtomicReference<PreferencesService> nextRun = new AtomicReference<>();
        // Built inside afresh so the new service loads from the file and not from this run's store
        // in memory.
        client.onRenderThread(() -> nextRun.set(afresh(() -> new PreferencesService(client.game))));
        assertEquals(picked, nextRun.get().getPlayerNamePreference());
    }

    /**
     * Reads as at the next start: the application's stores as loaded this run are set aside, so
     * getPreferences reads their files, and are put back afterwards for this run's client.
     */
    @SuppressWarnings("unchecked")
    private static <T> T afresh(Supplier<T> reading) {
        try {
            Field field = Gdx.app.getClass().getDeclaredField("preferences");
            field.setAccessible(true);
            ObjectMap<String, Preferences> loaded = (ObjectMap<String, Preferences>) field.get(Gdx.app);
            // A copy is taken before clearing so the finally block can put this run's stores back.
            ObjectMap<String, Preferences> thisRun = new ObjectMap<>(loaded);
            loaded.clear();
            try {
                return reading.get();
            } finally {
                // Cleared first so the store loaded from the file during reading is dropped,
                // leaving exactly this run's stores.
                loaded.clear();
                loaded.putAll(thisRun);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an unchecked exception so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** A button the table holds (the HUD's thumb buttons carry no text to find them by). */
    private static Actor field(Object table, String name) throws ReflectiveOperationException {
        // Walks from the table's own class up to Object, since getDeclaredField only sees fields
        // declared on one class.
        for (Class<?> type = table.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (Actor) field.get(table);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
