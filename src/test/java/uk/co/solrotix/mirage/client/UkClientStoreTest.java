/*
 * Runs the Android billing bridge under Robolectric, with Gdx.app and Gdx.files replaced by
 * proxies. The application reports Android, runs posted runnables at once and returns null for
 * everything else, while files resolve local paths inside a temporary folder. Each test installs
 * an observer that records every callback as a label in heard and restored transactions in
 * restored, so the callbacks and their order can be asserted.
 * BillingClient.setOwnedPurchasesForTest sets the purchases the store reports, and tearDown
 * empties that list so one test's purchase does not reach the next.
 */
package uk.co.solrotix.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.pay.Information;
import com.welnolia.mirage.android.billing.MirageAndroidPurchaseManager;

import java.io.File;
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

import uk.co.solrotix.mirage.client.store.StorePurchaseConfig;
import uk.co.solrotix.mirage.shared.statics.GooglePlayStoreSku;
import uk.co.solrotix.mirage.shared.store.MiragePurchaseManager;
import uk.co.solrotix.mirage.shared.store.MiragePurchaseObserver;
import uk.co.solrotix.mirage.shared.store.MirageTransaction;

/**
 * The Play Store in the uk client, on Android (an activity under Robolectric),
 * through the client's billing bridge and the billing stand-in, which answers unpaid. The client
 * takes the bridge as its Android launcher hands it over (setMiragePurchaseManager); the store's
 * answers reach an observer of the client's purchase interface.
 */
@RunWith(RobolectricTestRunner.class)
public class UkClientStoreTest {

    @Rule
    public final TemporaryFolder appStorage = new TemporaryFolder();

    private final List<String> heard = new ArrayList<>();
    private final List<MirageTransaction> restored = new ArrayList<>();

    @Before
    public void setUp() {
        // Set before any game or bridge is built, so code that reads Gdx.app or Gdx.files sees the
        // proxies.
        Gdx.app = android();
        Gdx.files = localStorage(appStorage.getRoot());
    }

    @After
    public void tearDown() {
        // The owned purchases are set through a static call, so they outlive the test unless
        // emptied here.
        BillingClient.setOwnedPurchasesForTest(Collections.<Purchase>emptyList());
    }

    /**
     * The client takes the Play Store (its store button shows); no offer has a price, a
     * purchase ends cancelled and the purchase history lists nothing.
     */
    @Test
    public void playStoreAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MirageGame game = new MirageGame();
        // The bridge is handed over the way the Android launcher does it, and supportsPlayStore is
        // checked afterwards.
        game.setMiragePurchaseManager(new MirageAndroidPurchaseManager(activity));
        assertTrue(game.supportsPlayStore());

        MiragePurchaseManager store = game.getMiragePurchaseManager();
        store.install(observer(), new StorePurchaseConfig(), true);
        // The install callback is already in heard when install returns, so the list is checked
        // straight away.
        assertEquals(List.of("installed"), heard);
        String supporterScroll = GooglePlayStoreSku.SUPPORTER_SCROLL.getSku();
        // UNAVAILABLE, compared by identity, is what the store gives for the supporter scroll when
        // no offer has a price.
        assertSame(Information.UNAVAILABLE, store.getInformation(supporterScroll));

        store.purchase(supporterScroll);
        store.purchaseRestore();
        // The purchase adds cancelled and the restore adds restored, in that order after
        // installed, and no error labels appear.
        assertEquals(List.of("installed", "cancelled", "restored"), heard);
        // restored stays empty because this test seeds no purchase.
        assertTrue(restored.isEmpty());
    }

    /** Only a purchase the test itself has the store list comes back in the history. */
    @Test
    public void historyListsWhatTheStoreHolds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String supporterScroll = GooglePlayStoreSku.SUPPORTER_SCROLL.getSku();
        // One purchase is seeded as the billing library's JSON, with the supporter scroll SKU as
        // product id and GPA.1 as order id.
        BillingClient.setOwnedPurchasesForTest(List.of(new Purchase(
                "{\"orderId\":\"GPA.1\",\"productId\":\"" + supporterScroll + "\",\"purchaseTime\":1000,\"purchaseToken\":\"t1\"}", "sig")));
        // The bridge is used directly, without a MirageGame, since only its history is under test.
        MiragePurchaseManager store = new MirageAndroidPurchaseManager(activity);
        store.install(observer(), new StorePurchaseConfig(), true);

        store.purchaseRestore();
        // Exactly one transaction comes back, carrying the seeded product id and order id.
        assertEquals(1, restored.size());
        assertEquals(supporterScroll, restored.get(0).getIdentifier());
        assertEquals("GPA.1", restored.get(0).getOrderId());
    }

    private MiragePurchaseObserver observer() {
        // Each callback adds a label, errors with their exception, so an unexpected callback shows
        // up as an extra entry in heard.
        return new MiragePurchaseObserver() {
            @Override public void handleInstall() { heard.add("installed"); }
            @Override public void handleInstallError(Throwable e) { heard.add("install error " + e); }
            // Adds the label and every transaction it is given, so an empty restore leaves
            // restored empty.
            @Override public void handleRestore(MirageTransaction[] transactions) { heard.add("restored"); restored.addAll(List.of(transactions)); }
            @Override public void handleRestoreError(Throwable e) { heard.add("restore error " + e); }
            @Override public void handlePurchase(MirageTransaction transaction) { heard.add("bought " + transaction.getIdentifier()); }
            @Override public void handlePurchaseError(Throwable e) { heard.add("purchase error " + e); }
            @Override public void handlePurchaseCanceled() { heard.add("cancelled"); }
        };
    }

    /** libGDX's files as the app's own storage (here a temporary folder): the client keeps its purchases there. */
    private static Files localStorage(File folder) {
        // Only three Files methods are answered; any other call throws
        // UnsupportedOperationException naming the method, so the test fails at once if the client
        // uses another.
        return (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[]{Files.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "isLocalStorageAvailable":
                    return true;
                case "getLocalStoragePath":
                    // The path ends in the separator so that appending a file name gives a path
                    // inside the folder.
                    return folder.getPath() + File.separator;
                case "local":
                    // local resolves its name under the temporary folder.
                    return new FileHandle(new File(folder, (String) args[0]));
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    /** libGDX's application as Android's: its log goes nowhere, runnables run at once. */
    private static Application android() {
        return (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getType":
                    return Application.ApplicationType.Android;
                // Runs the runnable on the calling thread before returning, so anything the client
                // posts happens inside the call that posts it.
                case "postRunnable":
                    ((Runnable) args[0]).run();
                    return null;
                default:
                    // Every other method, logging among them, does nothing and returns null.
                    return null;
            }
        });
    }
}
