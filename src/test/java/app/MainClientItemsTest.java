package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.combat2.SidebarPanel;
import app.dto.BaseStats;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;

/** Job 13 (items) in the main client, done the way a user does it, against the stand-in. */
public class MainClientItemsTest {

    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    private MainClientHarness client;
    private String email;

    @Before
    public void setUp() throws Exception {
        client = MainClientHarness.get();
        email = "items" + ACCOUNTS.incrementAndGet() + "@items.example";
    }

    @After
    public void tearDown() throws Exception {
        client.reset();
    }

    private void enterWorld(String heroName) throws Exception {
        client.newAccount(email, "secret");
        client.createHero(heroName, 0, false);
        client.press('\n');
        client.waitFor("the game world", client::inWorld);
    }

    private SidebarPanel sidebar() {
        return client.game.getLoginScreen().getTable(SidebarPanel.class);
    }

    /** The bag's thumb buttons, in the grid's order. */
    private List<ItemThumbButton> bag() {
        return client.onClient(() -> {
            List<ItemThumbButton> thumbs = new ArrayList<>();
            for (Actor actor : client.actorsIn(sidebar().getSlotList())) {
                if (actor instanceof ItemThumbButton && ((ItemThumbButton) actor).getItem() != null) {
                    thumbs.add((ItemThumbButton) actor);
                }
            }
            return thumbs;
        });
    }

    private ItemThumbButton inBag(String name) {
        for (ItemThumbButton thumb : bag()) {
            if (thumb.getItem().getName().equals(name)) {
                return thumb;
            }
        }
        return null;
    }

    /** Job 13: I opens the bag, which shows a new hero's items, named by the item files. */
    @Test
    public void bagShowsTheStartingItems() throws Exception {
        enterWorld("Carrier");
        client.pressInWorld(Input.Keys.I);
        client.waitFor("the bag", () -> inBag("Health Potion") != null);
        BaseStats potion = inBag("Health Potion").getItem();
        assertEquals(5, potion.getCount());
        assertTrue(inBag("Bread").getItem().isStackable());
    }
}
