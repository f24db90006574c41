/*
 * Connects to Google Play Billing, loads one-time product details, launches purchase flows and
 * consumes paid one-time purchases, keeping a PendingPurchaseStore in step with what Play reports.
 * Connection runs in a fixed chain: disconnect() loads the store, builds a client and connects; on
 * success it marks the object ready and queries product details; that callback calls reset(),
 * which queries owned purchases and passes each to handlePurchase. Both purchase-update callbacks
 * and reset() route through handlePurchase, which records a DTO and, for paid in-app products,
 * consumes it through queryProduct. Any billing error calls applyReadyState(false), which drops
 * the client, so later calls fail until disconnect() runs again.
 */
package googleplay;

import app.dto.GooglePlayStorePurchaseDTO;

import app.billing.BillingClient2;

import app.billing.PurchaseListener;

import app.billing.ProductDetails2;

import android.app.Activity;

import app.ClientGame;

import dalnoTia.CooldownTimer;
import dalnoTia.PendingPurchaseStore;
import dalnoTia.ScrollProductCatalog;

import events.PurchaseCountEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GameScreen extends BillingClient2 implements PurchasesUpdatedListener {

    private final Activity activity;
    private final ClientGame callback;
    /**
     * Product details keyed by product id, filled only by the product query callback.
     * handlePurchase, findProductDetails and consumePurchase all return early or skip work for ids
     * not yet loaded here.
     */
    private final HashMap<String, ProductDetails> productDetails = new HashMap<>();
    private final CooldownTimer ticker;
    private final PendingPurchaseStore pendingStore;

    private BillingClient billingClient;
    /**
     * Set while a connection attempt is in flight so repeated disconnect() calls don't build a
     * second client; cleared in every setup callback.
     */
    private boolean connecting;
    private boolean ready;

    public GameScreen(Activity activity, ClientGame callback) {
        this.activity = activity;
        this.callback = callback;
        this.pendingStore = new PendingPurchaseStore(callback);
        this.ticker = new CooldownTimer(10.0F, this);
    }

    /**
     * Static helpers like this one let the anonymous connection listener change this instance's
     * state.
     */
    static void setConnecting(GameScreen self, boolean connecting) {
        self.connecting = connecting;
    }

    /**
     * Only the first product of a purchase is used. The DTO starts with consumption state 0 and is
     * recorded before any consume attempt, so the store holds it even if consumption later fails.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase != null && !purchase.getProducts().isEmpty()) {
            String sku = purchase.getProducts().get(0);
            if (sku != null && !sku.isEmpty()) {
                // A null order id is stored as an empty string.
                String orderId = purchase.getOrderId() != null ? purchase.getOrderId() : "";
                GooglePlayStorePurchaseDTO dto = new GooglePlayStorePurchaseDTO(
                        -1,
                        purchase.getPurchaseTime(),
                        orderId,
                        sku,
                        purchase.getPurchaseToken(),
                        purchase.getPurchaseState(),
                        0,
                        false);
                pendingStore.recordPurchase(dto);
                ProductDetails pd = productDetails.get(sku);
                // One-time products are consumed once paid so they can be bought again
                if (pd != null && pd.getProductType().equals("inapp")
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    queryProduct(dto, null);
                }           
            }
        }
    }

    static void setReadyState(GameScreen self, boolean ready) {
        self.applyReadyState(ready);
    }

    /**
     * Setting true only raises the flag; setting false also ends and drops the client, so
     * isConnected() stays false until a new connection is built.
     */
    private void applyReadyState(boolean value) {
        ready = value;
        if (value) return;
        BillingClient client = billingClient;
        if (client != null) client.endConnection();
        billingClient = null;
    }

    private void queryProductDetails() {
        // The params are built from the catalog before the connection check, so nothing is queried
        // when not connected.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(ScrollProductCatalog.getProductIds())
                .build();
        if (!isConnected()) return;
        // On failure readiness is dropped; on success each returned product is merged into the map
        // and reset() then reconciles owned purchases, so purchases are only handled once their
        // product types are known.
        billingClient.queryProductDetailsAsync(params, (result, products) -> {
            if (!(result.getResponseCode() == BillingClient.BillingResponseCode.OK)) {
                applyReadyState(false);
                return;
            }
            for (ProductDetails pd : products) {
                this.productDetails.put(pd.getProductId(), pd);
            }    
            reset();            
        });
    }

    static void triggerProductQuery(GameScreen self) {
        self.queryProductDetails();
    }

    /**
     * The previous client is ended before a new one is built, so only one client holds this object
     * as its purchase listener.
     */
    private void rebuildClient() {
        BillingClient oldClient = billingClient;
        if (oldClient != null) {
            oldClient.endConnection();
            billingClient = null;
        }

        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts()
                                .enablePrepaidPlans()
                                .build()
                )
                .setListener(this)
                .build();
    }

    /**
     * Returns null for unknown ids and for products without a one-time offer, since the formatted
     * price comes from that offer.
     */
    @Override
    public ProductDetails2 findProductDetails(String productId) {
        ProductDetails pd = productDetails.get(productId);
        if (pd == null) {
            return null;
        }
        if (pd.getOneTimePurchaseOfferDetails() == null) {
            return null;
        }
        return new ProductDetails2(
                pd.getProductId(), 
                pd.getProductType(), 
                pd.getName(), 
                pd.getDescription(), 
                pd.getOneTimePurchaseOfferDetails().getFormattedPrice());
    }

    @Override
    public void onDisconnected() {
        applyReadyState(false);
    }

    /**
     * Fires the purchase-count event with the number returned by processing the pending store.
     */
    protected void notifyPurchaseCount() {
        int n = pendingStore.processPendingPurchases();
        callback.getEventManager().obtain(PurchaseCountEvent.class).setCount(n).fire();
    }      

    @Override
    public void disconnect() {
        // Despite its name this starts a connection; it returns if one is live or being made. The
        // store is loaded before the client is built, so purchases reported after connecting are
        // added to loaded state.
        if (isConnected() || connecting) return;
        connecting = true;            
        pendingStore.load();
        rebuildClient();
        // Every outcome clears connecting; only an OK setup result marks ready and starts the
        // product query.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                applyReadyState(false);
                setConnecting(GameScreen.this, false);
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (!(result.getResponseCode() == BillingClient.BillingResponseCode.OK)) {
                    applyReadyState(false);
                    setConnecting(GameScreen.this, false);
                    return;
                }
                applyReadyState(true);
                setConnecting(GameScreen.this, false);
                triggerProductQuery(GameScreen.this);                    
            }
        });
    }    

    @Override
    public void consumePurchase(String productId) {
        if (!isConnected())  return;        
        ProductDetails productDetail = productDetails.get(productId);
        if (productDetail == null) return;
        List<BillingFlowParams.ProductDetailsParams> paramsList = Collections.singletonList(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetail)
                .build()
        );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(paramsList)
            .setObfuscatedAccountId(String.valueOf(callback.getPlayerData().getAccountId()))
            .build();
        int rc = billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
        if (rc != BillingClient.BillingResponseCode.OK) {
            applyReadyState(false);
        }
    }    

    @Override
    public void setDiscount(float value) {
        ticker.update(value);
    }

    @Override
    public boolean isConnected() {
        // Both this object's flag and the client's own readiness must hold.
        if (!ready) {
            return false;
        }
        BillingClient client = billingClient;
        return client != null && client.isReady();
    }

    @Override
    public void queryProduct(GooglePlayStorePurchaseDTO dto, PurchaseListener r) {
        if (!isConnected()) {
            if (r != null) r.notifyResult(dto, false);
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                 .setPurchaseToken(dto.getToken())
                 .build();
        billingClient.consumeAsync(consumeParams, (consumeResult, token) -> {
            int code = consumeResult.getResponseCode();
            // OK, already owned and user-cancelled all count as consumed
            if (code == BillingClient.BillingResponseCode.OK || 
                code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ||
                code == BillingClient.BillingResponseCode.USER_CANCELED) {
                // A consumed purchase is re-recorded with consumption state 1.
                dto.setConsumptionState(1);
                pendingStore.recordPurchase(dto);
                if (r != null) r.notifyResult(dto, true);
            } else {
                // A failure is re-recorded only when a listener was given; calls from
                // handlePurchase pass null, so their DTO stays as first recorded with state 0.
                if (r != null) {                    
                    pendingStore.recordPurchase(dto);
                    r.notifyResult(dto, false);
                }
            } 
        });        
    }


    @Override
    public void reset() {
        if (!isConnected()) {
            notifyPurchaseCount();
            return;
        }
        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build();
        billingClient.queryPurchasesAsync(queryParams,(queryResult, purchases) -> {
            if (!(queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK)) {
                applyReadyState(false);
                notifyPurchaseCount();
                return;
            }
            if (purchases.isEmpty()) {
                notifyPurchaseCount();
                return;
            }
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            // Here the event count is the number of owned purchases Play returned, not the pending
            // store's count.
            callback.getEventManager().obtain(PurchaseCountEvent.class).setCount(purchases.size()).fire();
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Cancelled, failed or empty updates are ignored; no readiness change is made here.
        if (purchases == null || purchases.isEmpty() || !(result.getResponseCode() == BillingClient.BillingResponseCode.OK)) {
            return;
        }
        for (Purchase purchase : purchases) {
            handlePurchase(purchase);
        }
    }

    @Override
    public void purchase(GooglePlayStorePurchaseDTO dto) {
       pendingStore.recordPurchase(dto);
    }
   
        
}
