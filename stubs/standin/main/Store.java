// Stand-in for the main client's game server, which is not rebuilt here: the store's purchase history and supporter time.
package standin.main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.dto.GooglePlayStorePurchaseDTO;
import bribevan.GetBribeVanCallback;
import commands.SupporterStatusChangedCommand;
import evvanor.EvvaNorUpdateCallback;
import standin.main.MainGameServer.Account;
import standin.main.MainGameServer.Hero;

/**
 * Each account's Play Store purchases and supporter time. The billing stand-in answers unpaid, so
 * an account has no purchase unless a test's own call adds one ({@link #add}). A purchase the
 * client reports is answered from the account's purchases: one the account holds and that is not
 * fulfilled yet is fulfilled, and adds supporter time, which the hero in the realm is told of;
 * any other is answered without a purchase.
 */
class Store {

    /** The supporter time one purchase gives. */
    static final long SUPPORTER_TIME = TimeUnit.DAYS.toMillis(30);

    private final Map<Account, List<GooglePlayStorePurchaseDTO>> purchases = new HashMap<>();
    private final Map<Account, Long> supporterUntil = new HashMap<>();
    private int nextId = 1;

    /** A purchase of this product made for the account (a test's own call); its token. */
    synchronized String add(Account account, String productId) {
        String token = UUID.randomUUID().toString();
        purchases.computeIfAbsent(account, a -> new ArrayList<>()).add(new GooglePlayStorePurchaseDTO(nextId, System.currentTimeMillis(),
                "GPA." + nextId++, productId, token, 0, 0, false));
        return token;
    }

    /** Until when the account is a supporter, 0 for not. */
    synchronized long supporterUntil(Account account) {
        long until = supporterUntil.getOrDefault(account, 0L);
        return until > System.currentTimeMillis() ? until : 0;
    }

    /** The purchases of the logged-in account, oldest first. */
    void purchases(MainSession session, GetBribeVanCallback request) throws IOException {
        List<GooglePlayStorePurchaseDTO> list;
        synchronized (this) {
            list = new ArrayList<>(purchases.getOrDefault(session.account(), new ArrayList<>()));
        }
        session.respond(request, body -> {
            body.writeInt(list.size());
            for (GooglePlayStorePurchaseDTO purchase : list) {
                purchase.writeTo(body);
            }
        });
    }

    /** A purchase the client reports: fulfilled when the account holds it unfulfilled, else answered without one. */
    void purchaseUpdated(MainSession session, EvvaNorUpdateCallback request) throws Exception {
        Account account = session.account();
        GooglePlayStorePurchaseDTO reported = request.getGooglePlayStorePurchaseDTO();
        GooglePlayStorePurchaseDTO fulfilled = null;
        long until = 0;
        synchronized (this) {
            for (GooglePlayStorePurchaseDTO held : purchases.getOrDefault(account, new ArrayList<>())) {
                if (!held.isFulfilled() && held.getToken().equals(reported.getToken()) && held.getProductId().equals(reported.getProductId())) {
                    fulfilled = new GooglePlayStorePurchaseDTO(held.getId(), held.getPurchaseTimeMillis(), held.getOrderNumber(),
                            held.getProductId(), held.getToken(), held.getPurchaseState(), held.getConsumptionState(), true);
                    purchases.get(account).set(purchases.get(account).indexOf(held), fulfilled);
                    until = Math.max(supporterUntil(account), System.currentTimeMillis()) + SUPPORTER_TIME;
                    supporterUntil.put(account, until);
                    break;
                }
            }
        }
        GooglePlayStorePurchaseDTO answer = fulfilled;
        session.respond(request, body -> {
            body.writeBoolean(answer != null);
            if (answer != null) {
                answer.writeTo(body);
            }
        });
        Hero hero = session.heroInRealm();
        if (answer != null && hero != null) {
            long supporter = until;
            session.send(session.command(SupporterStatusChangedCommand.class, body -> {
                body.writeInt(hero.id);
                body.writeLong(supporter);
                body.writeBoolean(true);
            }));
        }
    }
}
