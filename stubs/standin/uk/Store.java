// Stand-in for the game server's side of the Play Store: redeeming purchases, the purchase history and supporter status (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.uk.UkGameServer.Account;
import uk.co.solrotix.mirage.shared.network.action.callback.checkplaystoredevicepurchases.CheckPlayStoreDevicePurchasesCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getpurchases.GetBribeVanCallback;
import uk.co.solrotix.mirage.shared.network.action.command.SupporterStatusChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.request.PlayStorePurchaseRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.GooglePlayTransactionDto;
import uk.co.solrotix.mirage.shared.statics.GooglePlayStoreSku;
import uk.co.solrotix.mirage.shared.store.MirageTransaction;

/**
 * A purchase the client hands in counts only if the Play Store confirms its order. Like the
 * billing stand-in, the Play Store here confirms nothing unless a test's own call has recorded the
 * order (confirm). A confirmed order is redeemed once: it joins the account's purchase history,
 * and a supporter scroll makes the account a supporter for 30 days.
 */
class Store {

    static final long SUPPORTER_DAYS = 30;

    private final Dealings dealings;
    /** The orders the Play Store confirms: the product bought, by order id. */
    private final Map<String, String> confirmedOrders = new HashMap<>();
    /** Each account's redeemed purchases, oldest first, by account id. */
    private final Map<Integer, List<GooglePlayTransactionDto>> purchases = new HashMap<>();
    /** Until when each account is a supporter, by account id. */
    private final Map<Integer, Long> supporterUntil = new HashMap<>();

    Store(Dealings dealings) {
        this.dealings = dealings;
    }

    /** The Play Store has taken payment for this order (only a test says so). */
    void confirm(String orderId, String sku) {
        confirmedOrders.put(orderId, sku);
    }

    /** The client hands in one purchase made on the device. */
    void purchase(UkSession session, PlayStorePurchaseRequest request) {
        if (!redeem(session, request.getTransaction())) {
            System.out.println("The Play Store does not confirm order " + request.getTransaction().getOrderId() + ": nothing redeemed");
        }
    }

    /** The client hands in the purchases on the device; those not yet redeemed are, and counted. */
    void check(UkSession session, CheckPlayStoreDevicePurchasesCallback check) throws IOException {
        int redeemed = 0;
        for (MirageTransaction transaction : check.getTransactions()) {
            if (redeem(session, transaction)) {
                redeemed++;
            }
        }
        check.getResponse().build(redeemed);
        session.respond(check);
    }

    void history(UkSession session, GetBribeVanCallback history) throws IOException {
        history.getResponse().build(of(session.hero().account));
        session.respond(history);
    }

    /** The hero's supporter status, as its client is told on entering the realm and on a change. */
    SupporterStatusChangedCommand status(UkGameServer.Hero hero) {
        long until = supporterUntil.getOrDefault(hero.account.id, 0L);
        return new SupporterStatusChangedCommand().build(hero.dto.getHeroId(), until, until > System.currentTimeMillis());
    }

    private List<GooglePlayTransactionDto> of(Account account) {
        return purchases.computeIfAbsent(account.id, id -> new ArrayList<>());
    }

    private boolean redeem(UkSession session, MirageTransaction transaction) {
        String sku = confirmedOrders.get(transaction.getOrderId());
        List<GooglePlayTransactionDto> redeemed = of(session.hero().account);
        if (sku == null || !sku.equals(transaction.getIdentifier())) {
            return false;
        }
        for (GooglePlayTransactionDto done : redeemed) {
            if (done.getOrderId().equals(transaction.getOrderId())) {
                return false;
            }
        }
        GooglePlayTransactionDto dto = new GooglePlayTransactionDto();
        dto.setId(redeemed.size() + 1);
        dto.setOrderId(transaction.getOrderId());
        dto.setPurchaseTimeInMillis(System.currentTimeMillis());
        dto.setSku(sku);
        dto.setTransactionData(transaction.getTransactionData() == null ? "" : transaction.getTransactionData());
        dto.setPurchaseCost(transaction.getPurchaseCost());
        dto.setPurchaseCostCurrency(transaction.getPurchaseCostCurrency());
        redeemed.add(dto);
        if (sku.equals(GooglePlayStoreSku.SUPPORTER_SCROLL.getSku())) {
            int accountId = session.hero().account.id;
            long from = Math.max(System.currentTimeMillis(), supporterUntil.getOrDefault(accountId, 0L));
            supporterUntil.put(accountId, from + TimeUnit.DAYS.toMillis(SUPPORTER_DAYS));
            session.sendQuietly(status(session.hero()));
        }
        return true;
    }
}
