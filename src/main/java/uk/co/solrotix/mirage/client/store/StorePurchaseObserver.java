/*
 * Receives the purchase manager's callbacks and relays Play Store purchases to the game server.
 * Each purchase or restored purchase is first recorded in a TransactionTracker, which keeps it on
 * disk. It is then sent over the Connection if the client is connected. If the client is not
 * connected, a flag is set instead, and loggedIn() later asks the purchase manager to restore
 * purchases, which brings the flow back through handleRestore. handleInstall must run before
 * handleRestore or handlePurchase, because it creates the tracker they both use. Errors are
 * logged, forwarded to the server as stack-trace text, and shown to the player on the render
 * thread.
 */
package uk.co.solrotix.mirage.client.store;

import com.badlogic.gdx.Gdx;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.checkplaystoredevicepurchases.CheckPlayStoreDevicePurchasesCallback;
import uk.co.solrotix.mirage.shared.network.action.request.PlayStorePurchaseRequest;
import uk.co.solrotix.mirage.shared.network.action.request.UnhandledClientExceptionRequest;
import uk.co.solrotix.mirage.shared.store.MiragePurchaseObserver;
import uk.co.solrotix.mirage.shared.store.MirageTransaction;

public class StorePurchaseObserver implements MiragePurchaseObserver {

    private static final Logger log = LoggerFactory.getLogger(StorePurchaseObserver.class);

    private MirageGame mirageGame;
    private TransactionTracker transactionTracker;

    // Set when a purchase or restore arrives while not connected to the server,
    // so that purchases are restored again after the next login
    private boolean restoreTransactionsOnNextLogin;

    public StorePurchaseObserver(MirageGame mirageGame) {
        this.mirageGame = mirageGame;
    }

    @Override
    public void handleInstall() {
        log.info("Play Store successfully installed!");
        // Creating the tracker here loads any transaction history saved from earlier runs.
        this.transactionTracker = new TransactionTracker();
    }

    @Override
    public void handleInstallError(Throwable e) {
        log.error("Error during Play Store install", e);
    }

    @Override
    public void handleRestore(MirageTransaction[] transactions) {
        // The cast to Object makes SLF4J treat the array as one argument instead of expanding it
        // as varargs.
        log.info("Restore [{}]", (Object) transactions);

        // The tracker drops duplicates and transactions older than 30 days, and it saves to disk
        // only when something is added.
        for (int i = 0; i < transactions.length; i++) {
            MirageTransaction transaction = transactions[i];
            transactionTracker.addTransaction(transaction);
        }

        Connection connection = mirageGame.getConnection();

        if (!connection.isConnected()) {
            this.restoreTransactionsOnNextLogin = true;
            return;
        }

        // Sends the tracker's whole set, including transactions kept from earlier runs, rather
        // than only this restore's array.
        connection.perform(
            connection.newAction(CheckPlayStoreDevicePurchasesCallback.class).build(
                transactionTracker.getTransactions()
            )
        );
    }

    @Override
    public void handleRestoreError(Throwable e) {
        log.error("Error during Play Store restore", e);
        sendErrorToServerLogs(e);

        // The error is shown to the player only while connected.
        if (!mirageGame.getConnection().isConnected()) {
            return;
        }

        // postRunnable runs the UI change on the render thread, where screen tables can be
        // changed.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                IngameScreen screen = mirageGame.getIngameScreen();

                // The notification's back target is whatever table was shown before the loading
                // table.
                screen.setActiveTable(screen.getAndroidNotificationTable().load(
                    "Oops :(",
                    "Unable to ask google for your purchase history :( Check your play store is up to date!",
                    screen.getAndroidLoadingTable().getPreviouslyShownTable()
                ));
            }
        });
    }

    @Override
    public void handlePurchase(MirageTransaction transaction) {
        log.info("Purchase! [{}]", transaction);

        // The transaction is tracked before sending so it can still reach the server through a
        // later restore if it is not sent now.
        transactionTracker.addTransaction(transaction);
        Connection connection = mirageGame.getConnection();

        if (!connection.isConnected()) {
            this.restoreTransactionsOnNextLogin = true;
            return;
        }

        connection.perform(
            connection.newAction(PlayStorePurchaseRequest.class).build(transaction)
        );
    }

    @Override
    public void handlePurchaseError(Throwable e) {
        log.error("Error during purchase", e);
        sendErrorToServerLogs(e);

        // Unlike a restore error, this notification is posted whether or not the client is
        // connected, and it returns to the Play Store table.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                IngameScreen screen = mirageGame.getIngameScreen();

                screen.setActiveTable(screen.getAndroidNotificationTable().load(
                    "Oops :(",
                    "Unable to connect to the play store :(",
                    screen.getPlayStoreTable()
                ));
            }
        });
    }

    @Override
    public void handlePurchaseCanceled() {
        log.info("Purchase cancelled :(");
    }

    /**
     * Sends nothing when there is no connection yet or it is down; the error is then only logged
     * locally.
     */
    private void sendErrorToServerLogs(Throwable e) {
        Connection connection = mirageGame.getConnection();

        if (connection == null || !connection.isConnected()) {
            return;
        }

        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));

        connection.perform(
            connection.newAction(UnhandledClientExceptionRequest.class).build(
                errors.toString()
            )
        );
    }

    public void loggedIn() {
        // Only restore if a purchase or restore arrived while disconnected
        if (!this.restoreTransactionsOnNextLogin) {
            return;
        }

        // The flag is cleared before the restore starts, so handleRestore sets it again only if
        // the connection drops once more.
        this.restoreTransactionsOnNextLogin = false;
        mirageGame.getMiragePurchaseManager().purchaseRestore();
    }
}
