/*
 * Walks the desktop client to the game menu's Realm Store button and checks the message dialog it
 * opens. It reads the dialog's label texts on the client and then clicks OK to get back to the
 * menu.
 */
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * In the main client, as far as a desktop reaches it: the Play Store purchase
 * screens are the Android launcher's (it hands the client its billing bridge); on the desktop the
 * game menu's Realm Store button says so.
 */
public class MainClientStoreTest extends MainClientTest {


    /** On the desktop, the game menu's Realm Store button answers that the store is Android's only. */
    @Test
    public void realmStoreOnTheDesktopSaysItIsOnlyOnAndroid() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Shopper", 0, false);
        client.press('\n');
        client.waitFor("the game world", client::inWorld);

        // menuButton is read by reflection from the active HUD table.
        client.clickInGame(MainClientHarness.field(client.game.getGameScreen().getActiveTable(), "menuButton"));
        client.waitFor("the game menu", () -> client.game.getGameScreen().isShowing(GameMenuScreen.class));
        client.clickInGame(client.inGame(ImageTextButton.class, button -> button.getText().toString().equals(client.text("realm_store"))));
        client.waitFor("the message", () -> client.game.getGameScreen().getActiveTable() instanceof MessageDialog);
        // The labels are read through client.read and returned as plain strings for the assertion.
        List<String> texts = client.read(() -> {
            List<String> found = new ArrayList<>();
            for (Label label : labels(client.game.getGameScreen().getActiveTable(), new ArrayList<>())) {
                found.add(label.getText().toString());
            }
            return found;
        });
        // The message argument prints all the texts found, which helps when the expected line is
        // missing.
        assertTrue(texts.toString(), texts.contains(client.text("realm_store_only_on_android")));

        // OK goes back to the game menu
        client.clickInGame(client.inGame(TextButton.class, button -> button.getText().toString().equals(client.text("ok"))));
        client.waitFor("the game menu again", () -> client.game.getGameScreen().isShowing(GameMenuScreen.class));
    }

    /**
     * Collects labels depth-first, parent before children, into found, and returns found.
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
}
