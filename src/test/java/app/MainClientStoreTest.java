package app;

import static org.junit.Assert.assertTrue;

import app.combat2.MessageDialog;
import app.ui.menu.GameMenuScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 24 of JOBS.md in the main client, as far as a desktop reaches it: the Play Store purchase
 * screens are the Android launcher's (it hands the client its billing bridge); on the desktop the
 * game menu's Realm Store button says so.
 */
public class MainClientStoreTest {

    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    private MainClientHarness client;

    @Before
    public void setUp() throws Exception {
        client = MainClientHarness.get();
    }

    @After
    public void tearDown() throws Exception {
        client.reset();
    }

    /** Job 24: on the desktop, the game menu's Realm Store button answers that the store is Android's only. */
    @Test
    public void realmStoreOnTheDesktopSaysItIsOnlyOnAndroid() throws Exception {
        client.newAccount("store" + ACCOUNTS.incrementAndGet() + "@prefs.example", "secret");
        client.createHero("Shopper", 0, false);
        client.press('\n');
        client.waitFor("the game world", client::inWorld);

        clickInGame(field(client.game.getLoginScreen().getActiveTable(), "menuButton"));
        client.waitFor("the game menu", () -> client.game.getLoginScreen().isShowing(GameMenuScreen.class));
        clickInGame(inGame(ImageTextButton.class, button -> button.getText().toString().equals(client.text("realm_store"))));
        client.waitFor("the message", () -> client.game.getLoginScreen().getActiveTable() instanceof MessageDialog);
        List<String> texts = client.read(() -> {
            List<String> found = new ArrayList<>();
            for (Label label : labels(client.game.getLoginScreen().getActiveTable(), new ArrayList<>())) {
                found.add(label.getText().toString());
            }
            return found;
        });
        assertTrue(texts.toString(), texts.contains(client.text("realm_store_only_on_android")));

        // OK goes back to the game menu
        clickInGame(inGame(TextButton.class, button -> button.getText().toString().equals(client.text("ok"))));
        client.waitFor("the game menu again", () -> client.game.getLoginScreen().isShowing(GameMenuScreen.class));
    }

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

    /** Presses a button of the game screen, as a click fires it. */
    private void clickInGame(Actor button) throws Exception {
        client.onRenderThread(() -> button.fire(new ChangeListener.ChangeEvent()));
    }

    /** The first visible actor of this kind in the game screen's shown table that passes the check. */
    private <T extends Actor> T inGame(Class<T> kind, Predicate<T> check) throws Exception {
        return client.read(() -> {
            List<Actor> actors = new ArrayList<>();
            actors.add(client.game.getLoginScreen().getActiveTable());
            for (int i = 0; i < actors.size(); i++) {
                Actor actor = actors.get(i);
                if (kind.isInstance(actor) && actor.isVisible() && check.test(kind.cast(actor))) {
                    return kind.cast(actor);
                }
                if (actor instanceof Group) {
                    for (Actor child : ((Group) actor).getChildren()) {
                        actors.add(child);
                    }
                }
            }
            throw new AssertionError("No such " + kind.getSimpleName() + " in the game screen");
        });
    }

    /** A button the table holds (the HUD's thumb buttons carry no text to find them by). */
    private static Actor field(Object table, String name) throws ReflectiveOperationException {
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
