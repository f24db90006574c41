/*
 * Tests the client's Play Store bridge under Robolectric, with libGDX's global Gdx.app and
 * Gdx.files replaced by proxies before a ClientGame is built. Instead of running create(), setUp
 * injects an EventManager and PlayerData through reflection. It then records the count of every
 * PurchaseCountEvent into counts. Each test connects a GameScreen and checks the counts it sees.
 * tearDown empties BillingClient's owned purchases so the next test starts with none.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.item.type.ScrollId;
import app.assets.PlayerData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import events.PurchaseCountEvent;

import game.util.EventManager;

import googleplay.GameScreen;

import GaldaVio.EventListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Play Store in the main client, on Android (an activity under
 * Robolectric), through the client's billing bridge (googleplay.GameScreen, the BillingClient2 the
 * Android launcher hands the client) and the billing stand-in, which answers unpaid. The count of
 * purchases found on the device goes out as the client's PurchaseCountEvent, which its "check
 * device purchases" dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainClientPlayStoreTest {

    @Rule
    public final TemporaryFolder appStorage = new TemporaryFolder();

    private ClientGame game;
    /**
     * Collects each PurchaseCountEvent's count in arrival order; assertions compare the whole
     * list, so extra events would fail them.
     */
    private final List<Integer> counts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Both globals must be set before ClientGame is constructed, because the game and its
        // storage read them.
        Gdx.app = android();
        Gdx.files = localStorage(appStorage.getRoot());
        game = new ClientGame();
        started(game);
        game.getEventManager().register(PurchaseCountEvent.class, (EventListener<PurchaseCountEvent>) event -> counts.add(event.getCount()));
    }

    @After
    public void tearDown() {
        // The owned-purchase list is static on BillingClient, so it would leak into later tests
        // unless reset here.
        BillingClient.setOwnedPurchasesForTest(Collections.<Purchase>emptyList());
    }

    /**
     * The store connects; it prices no scroll (nothing to buy), and the device holds no
     * purchase to redeem.
     */
    @Test
    public void playStoreAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameScreen store = new GameScreen(activity, game);
        store.connect();
        assertTrue(store.isConnected());
        assertNull(store.findProductDetails(ScrollId.SUPPORTER_SCROLL_1.getProductId()));
        // Connecting sends exactly one count event, 0, since the billing client reports nothing
        // owned.
        assertEquals(List.of(0), counts);

        store.consumePurchase(ScrollId.SUPPORTER_SCROLL_1.getProductId());
        store.reset();
        // Consuming and resetting together add exactly one more count of 0.
        assertEquals(List.of(0, 0), counts);
    }

    /** Only a purchase the test itself has the store hold is found on the device, and kept to redeem. */
    @Test
    public void purchaseTheStoreHoldsIsFoundAndKept() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The purchase is given as its JSON and signature, with productId set to the scroll's
        // product so the store treats it as that scroll.
        BillingClient.setOwnedPurchasesForTest(List.of(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\""
                + ScrollId.SUPPORTER_SCROLL_1.getProductId() + "\",\"purchaseTime\":1000,\"purchaseToken\":\"t1\"}", "sig")));
        GameScreen store = new GameScreen(activity, game);
        store.connect();
        assertEquals(List.of(1), counts);
        // The kept purchase lands in app storage, which is reached through the Files proxy's
        // local() and so ends up in the temporary folder.
        assertTrue(new File(appStorage.getRoot(), "pending-purchase-updates.json").isFile());
    }

    /** What the client's create() makes and the store uses: its event bus and the player's data. */
    private static void started(ClientGame game) throws ReflectiveOperationException {
        set(game, "eventManager", new EventManager());
        set(game, "playerData", new PlayerData());
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so the named fields must be
        // declared on ClientGame.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** libGDX's files as the app's own storage (here a temporary folder). */
    private static Files localStorage(File folder) {
        // Only three Files methods are answered. Any other call throws, so unexpected file access
        // fails the test.
        return (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[]{Files.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "isLocalStorageAvailable":
                    return true;
                case "getLocalStoragePath":
                    // The trailing separator lets callers append a file name directly to the path.
                    return folder.getPath() + File.separator;
                case "local":
                    return new FileHandle(new File(folder, (String) args[0]));
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    /** libGDX's application as Android's: its log goes nowhere, runnables run at once. */
    private static Application android() {
        // Every other Application call, logging included, does nothing and returns null.
        return (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getType":
                    return Application.ApplicationType.Android;
                case "postRunnable":
                    ((Runnable) args[0]).run();
                    return null;
                default:
                    return null;
            }
        });
    }
}
