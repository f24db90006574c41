/*
 * Checks that a pick on the settings screen survives a restart of the client. The test enters the
 * realm, opens the menu through a button that it reaches by reflection, opens Settings by the
 * button's text and selects the next "Show names for" value. It then builds a new
 * PreferencesService while the application's cache of loaded preference stores is emptied, so that
 * getPreferences reads from the backing files. The helpers fire UI changes on the render thread,
 * search the shown table breadth-first and read private fields by walking the class hierarchy.
 */
package com.welnolia.mirage.client;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidMenuTable;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidSettingsTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.CharacterSelectionThumbButton;
import com.welnolia.mirage.client.service.PreferencesService;
import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.ShowNamesPreference;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.Test;

/** The settings screen in the welnolia client, and its values kept between runs. */
public class WelnoliaClientPreferencesTest extends WelnoliaClientTest {

    /**
     * The game table's menu button, Settings, a pick in "Show names for"; the client's
     * preferences read afresh from their file, as at the next start, hold the pick.
     */
    @Test
    public void settingChosenOnTheSettingsScreenIsKeptForTheNextRun() throws Exception {
        client.newAccount("settings@prefs.example", "secret");
        client.createHero("Tinkerer", 0, Gender.MALE);
        // The account has only one hero, so any slot holding a hero DTO is his.
        client.click("the slot of Tinkerer", actor -> actor instanceof CharacterSelectionThumbButton
                && ((CharacterSelectionThumbButton) actor).getHeroDTO() != null);
        client.click("Enter Realm");
        client.waitFor("the hero in the realm", () -> client.game.getScreen() instanceof IngameScreen
                && client.game.getIngameEngine() != null && client.game.getIngameEngine().getPlayerEntity() != null);
        IngameScreen screen = client.game.getIngameScreen();
        // The menu button belongs to the game table, so it must be the active table before that
        // button is pressed.
        client.waitFor("the game table", () -> screen.getActiveTable() == screen.getAndroidGameTable());

        // The button is read from the private field menuButton because it has no text to find it
        // by.
        clickInGame(field(screen.getAndroidGameTable(), "menuButton"));
        client.waitFor("the menu", () -> screen.getActiveTable() instanceof AndroidMenuTable);
        clickInGame(inGame(TextButton.class, button -> button.getText().toString().equals("Settings")));
        client.waitFor("the settings", () -> screen.getActiveTable() instanceof AndroidSettingsTable);
        ShowNamesPreference shown = client.game.getPreferencesService().getShowNamesPreference();
        // Takes the next value and wraps after the last, so the pick differs from the current
        // value whenever there are at least two; if the last value is shown, the first is picked.
        ShowNamesPreference picked = ShowNamesPreference.values()[(shown.ordinal() + 1) % ShowNamesPreference.values().length];
        @SuppressWarnings("unchecked")
        SelectBox<ShowNamesPreference> showNames = inGame(SelectBox.class,
                box -> box.getItems().contains(ShowNamesPreference.EVERYONE, true));
        // The box must open on the value currently stored, or else the pick below would prove
        // nothing.
        assertEquals(shown, showNames.getSelected());
        // In scene2d, setSelected fires a ChangeEvent by default, and the test relies on the
        // listeners it reaches to store the pick.
        client.onRenderThread(() -> showNames.setSelected(picked));

        AtomicReference<PreferencesService> nextRun = new AtomicReference<>();
        // The fresh read runs on the render thread, and its result is carried out through the
        // AtomicReference.
        client.onRenderThread(() -> nextRun.set(afresh(PreferencesService::new)));
        assertEquals(picked, nextRun.get().getShowNamesPreference());
    }

    /**
     * Reads as at the next start: the application's stores as loaded this run are set aside, so
     * getPreferences reads their files, and are put back afterwards for this run's client.
     */
    @SuppressWarnings("unchecked")
    private static <T> T afresh(Supplier<T> reading) {
        try {
            // The private field preferences of HeadlessApplication caches each store that
            // getPreferences has returned, keyed by name; while it is empty, the stores are built
            // again from their files.
            Field field = HeadlessApplication.class.getDeclaredField("preferences");
            field.setAccessible(true);
            ObjectMap<String, Preferences> loaded = (ObjectMap<String, Preferences>) field.get(Gdx.app);
            // The copy keeps this run's stores so that they can be restored, since clearing the
            // map in place would otherwise lose them.
            ObjectMap<String, Preferences> thisRun = new ObjectMap<>(loaded);
            loaded.clear();
            try {
                return reading.get();
            } finally {
                // Clearing again first drops the stores created during the read, so this run's
                // client gets back exactly its own instances.
                loaded.clear();
                loaded.putAll(thisRun);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses a button of the in-game screen, as a click fires it. */
    private static void clickInGame(Actor button) throws Exception {
        // Fires a ChangeEvent directly instead of simulating a touch, so only change listeners
        // react; click and touch listeners do not.
        client.onRenderThread(() -> button.fire(new ChangeListener.ChangeEvent()));
    }

    /** The first visible actor of this kind in the in-game screen's shown table that passes the check. */
    private static <T extends Actor> T inGame(Class<T> kind, Predicate<T> check) {
        // The list serves as a breadth-first queue: the loop index walks it while children are
        // appended to its end.
        List<Actor> actors = new ArrayList<>();
        actors.add(client.game.getIngameScreen().getActiveTable());
        for (int i = 0; i < actors.size(); i++) {
            Actor actor = actors.get(i);
            // An invisible actor is never returned, but its children are still searched.
            if (kind.isInstance(actor) && actor.isVisible() && check.test(kind.cast(actor))) {
                return kind.cast(actor);
            }
            if (actor instanceof Group) {
                for (Actor child : ((Group) actor).getChildren()) {
                    actors.add(child);
                }
            }
        }
        throw new AssertionError("No such " + kind.getSimpleName() + " in the in-game screen");
    }

    /** A button the table holds (the HUD's thumb buttons carry no text to find them by). */
    private static Actor field(Object table, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only a class's own fields, so the search climbs the superclasses
        // and gives up after Object.
        for (Class<?> type = table.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (Actor) field.get(table);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
