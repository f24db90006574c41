/*
 * Connects Google Play Billing to the game's MiragePurchaseManager interface. install stores the
 * observer and config and opens the billing connection. Once setup finishes, it reports an install
 * error, fetches SKU details into informationMap, or marks installation done. purchase launches
 * the Play billing flow, and onPurchasesUpdated turns the results into MirageTransaction objects
 * through handlePurchase; purchaseRestore does the same from purchase history. install must run
 * before purchase or purchaseRestore, since both read the config it stores, and dispose clears the
 * observer so callbacks that check it do nothing.
 */
package com.welnolia.mirage.android.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.FetchItemInformationException;
import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.ItemAlreadyOwnedException;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uk.co.solrotix.mirage.shared.store.MiragePurchaseManager;
import uk.co.solrotix.mirage.shared.store.MiragePurchaseObserver;
import uk.co.solrotix.mirage.shared.store.MirageTransaction;

public class MirageAndroidPurchaseManager implements MiragePurchaseManager, PurchasesUpdatedListener {

    private static final String TAG = "GdxPay/GoogleBilling";

    private final Activity activity;

    /**
     * Offer details keyed by the SKU string of each SkuDetails result. The billing callback writes
     * to it while getInformation reads, and a ConcurrentHashMap allows both without extra locking.
     */
    private final Map<String, Information> informationMap;

    /**
     * Set when install has reported success. It stops handleInstall being sent twice and tells the
     * SKU callback whether a failure is still an install error; install and dispose clear it.
     */
    private boolean installationComplete;
    /**
     * True only after a setup callback with response OK, and until the service reports a
     * disconnect.
     */
    private boolean serviceConnected;

    private BillingClient mBillingClient;
    private MiragePurchaseObserver observer;
    private PurchaseManagerConfig config;

    public MirageAndroidPurchaseManager(Activity activity) {
        this.activity = activity;
        this.informationMap = new ConcurrentHashMap<>();
        // Registers this object as the purchases-updated listener; no connection opens until
        // install calls startServiceConnection.
        this.mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
    }

    /**
     * Get information about an Offer in this store
     *
     * @param identifier - The identifierForPurchase of the offer
     */
    @Override
    public Information getInformation(String identifier) {
        // Ids that were never fetched, that Play did not return, or that are asked for before the
        // fetch completes all give Information.UNAVAILABLE rather than null.
        Information information = informationMap.get(identifier);
        if (information == null) {
            information = Information.UNAVAILABLE;
        }
        return information;
    }

    @Override
    public void install(final MiragePurchaseObserver observer, final PurchaseManagerConfig config, final boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        this.installationComplete = false;
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // The observer is read again here because dispose may have cleared it while setup
                // was running; in that case nothing is reported.
                if (MirageAndroidPurchaseManager.this.observer == null) {
                    return;
                }
                if (!MirageAndroidPurchaseManager.this.serviceConnected) {
                    MirageAndroidPurchaseManager.this.observer.handleInstallError(new GdxPayException("Connection to Play Billing not possible"));
                } else if (autoFetchInformation) {
                    fetchOfferDetails();
                } else {
                    setInstalledAndNotifyObserver();
                }
            }
        });
    }

    /**
     * Records whether setup succeeded before running the callback, so the callback sees a current
     * serviceConnected value. The callback runs on every setup result, success or failure.
     */
    private void startServiceConnection(final Runnable excecuteOnSetupFinished) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                Gdx.app.debug(TAG, "Setup finished. Response code: " + billingResponseCode);
                MirageAndroidPurchaseManager.this.serviceConnected = billingResponseCode == BillingClient.BillingResponse.OK;
                if (excecuteOnSetupFinished != null) {
                    excecuteOnSetupFinished.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only clears the flag; nothing here reconnects or tells the
                // observer.
                MirageAndroidPurchaseManager.this.serviceConnected = false;
            }
        });
    }

    /**
     * Returns the one SKU type shared by all configured offers, because each query takes a single
     * type. Example: two CONSUMABLE offers and one ENTITLEMENT all map to inapp and pass, but
     * adding a SUBSCRIPTION makes the types differ and throws.
     */
    private String getGlobalSkuTypeFromConfig() {
        String commonPreviousType = null;
        for (int i = 0; i < config.getOfferCount(); i++) {
            String currentType = mapOfferType(config.getOffer(i).getType());
            if (commonPreviousType != null && !commonPreviousType.equals(currentType)) {
                throw new IllegalStateException("Cannot support OfferType Subscription and other types in the same app");
            }
            commonPreviousType = currentType;
        }
        return commonPreviousType;
    }

    private void fetchOfferDetails() {
        int size = config.getOfferCount();
        List<String> skuList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String id = config.getOffer(i).getIdentifierForStore(storeName());
            skuList.add(id);
        }
        // With no offers there is nothing to ask Play for, so installation completes at once.
        if (skuList.isEmpty()) {
            Gdx.app.log(TAG, "No skus configured");
            setInstalledAndNotifyObserver();
            return;
        }
        SkuDetailsParams skuParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(getGlobalSkuTypeFromConfig())
                .build();
        SkuDetailsResponseListener skuResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // Results that arrive after dispose cleared the observer are dropped.
                if (observer == null || Gdx.app == null) {
                    return;
                }
                if (responseCode != BillingClient.BillingResponse.OK) {
                    Gdx.app.error(TAG, "onSkuDetailsResponse failed, error code is " + responseCode);
                    // A failure counts as an install error only while installation is still
                    // pending; otherwise it is just logged.
                    if (!installationComplete) {
                        observer.handleInstallError(new FetchItemInformationException(String.valueOf(responseCode)));
                    }
                } else {
                    // Each returned SKU replaces any earlier entry for its id, and SKUs Play
                    // leaves out keep whatever was stored before.
                    if (skuDetailsList != null) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            Information information = convertSkuDetailsToInformation(skuDetails);
                            informationMap.put(skuDetails.getSku(), information);
                        }
                    } else {
                        Gdx.app.log(TAG, "skuDetailsList is null");
                    }
                    setInstalledAndNotifyObserver();
                }
            }
        };
        mBillingClient.querySkuDetailsAsync(skuParams, skuResponseListener);
    }

    /**
     * Consumables and entitlements share the inapp type, and only subscriptions use subs.
     */
    private String mapOfferType(OfferType offerType) {
        switch (offerType) {
            case CONSUMABLE:
            case ENTITLEMENT:
                return "inapp";
            case SUBSCRIPTION:
                return "subs";
        }
        throw new IllegalStateException("Unsupported OfferType: " + offerType);
    }

    /**
     * Cents are micros divided by 10000: 1990000 micros (1.99) gives 199, and the int cast drops
     * any fraction of a cent.
     */
    private Information convertSkuDetailsToInformation(SkuDetails skuDetails) {
        String stringPrice = skuDetails.getPrice();

        return Information.newBuilder()
                .localName(skuDetails.getTitle())
                .localDescription(skuDetails.getDescription())
                .localPricing(stringPrice)
                .priceCurrencyCode(skuDetails.getPriceCurrencyCode())
                .priceInCents((int) (skuDetails.getPriceAmountMicros() / 10000))
                .build();
    }

    private void setInstalledAndNotifyObserver() {
        if (!installationComplete) {
            installationComplete = true;
            observer.handleInstall();
        }
    }

    @Override
    public boolean installed() {
        return installationComplete;
    }

    @Override
    public void dispose() {
        // Clearing the observer makes the install, SKU-details and purchase-update callbacks
        // return without reporting.
        if (observer != null) {
            observer = null;
            config = null;
            Gdx.app.log(TAG, "disposed observer and config");
        }

        // The connection is ended and the client dropped only when the client reports ready.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }

        installationComplete = false;
    }

    @Override
    public void purchase(String identifierForPurchase) {
        // The SKU type comes from the configured offer with this identifier. The outcome arrives
        // later in onPurchasesUpdated, not from this call.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(identifierForPurchase)
                .setType(mapOfferType(config.getOffer(identifierForPurchase).getType()))
                .build();
        mBillingClient.launchBillingFlow(activity, flowParams);
    }

    @Override
    public void purchaseRestore() {
        mBillingClient.queryPurchaseHistoryAsync(getGlobalSkuTypeFromConfig(), new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                // A non-OK code or a null list becomes a restore error for the observer.
                if (responseCode == BillingClient.BillingResponse.OK && purchasesList != null) {
                    handlePurchase(purchasesList, true);
                } else {
                    Gdx.app.error(TAG, "queryPurchases failed with responseCode " + responseCode);
                    MirageAndroidPurchaseManager.this.observer.handleRestoreError(new GdxPayException("queryPurchases failed with responseCode " + responseCode));
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (observer == null) {
            return;
        }
        // An OK code with a null list falls through to the generic error branch.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            handlePurchase(purchases, false);
        }
        else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            observer.handlePurchaseCanceled();
        }
        else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            observer.handlePurchaseError(new ItemAlreadyOwnedException());
        }
        else {
            Gdx.app.error(TAG, "onPurchasesUpdated failed with responseCode " + responseCode);
            observer.handlePurchaseError(new GdxPayException("onPurchasesUpdated failed with responseCode " + responseCode));
        }
    }

    /**
     * Builds one MirageTransaction per Play purchase, using the purchase token as request id and
     * the raw JSON and signature as transaction data. A restore sends all of them together through
     * handleRestore. A new purchase reaches the observer only from the consume callback, which
     * fires only for CONSUMABLE offers that are consumed successfully.
     */
    private void handlePurchase(List<Purchase> purchasesList, boolean isRestore) {
        List<MirageTransaction> transactions = new ArrayList<>(purchasesList.size());
        for (Purchase purchase : purchasesList) {
            MirageTransaction transaction = new MirageTransaction();
            transaction.setIdentifier(purchase.getSku());
            transaction.setOrderId(purchase.getOrderId());
            transaction.setRequestId(purchase.getPurchaseToken());
            transaction.setStoreName("GooglePlay");
            transaction.setPurchaseTime(new Date(purchase.getPurchaseTime()));
            transaction.setPurchaseText("Purchased: " + purchase.getSku());
            transaction.setReversalTime(null);
            transaction.setReversalText(null);
            transaction.setTransactionData(purchase.getOriginalJson());
            transaction.setTransactionDataSignature(purchase.getSignature());
            if (isRestore) {
                transactions.add(transaction);
            }
            // Offers are looked up by the purchase's SKU; a SKU with no configured offer is not
            // consumed.
            Offer offer = config.getOffer(purchase.getSku());
            if (offer != null) {
                OfferType offerType = offer.getType();
                if (offerType.equals(OfferType.CONSUMABLE)) {
                    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(int responseCode, String outToken) {
                            if (!isRestore) {
                                if (responseCode == BillingClient.BillingResponse.OK) {
                                    observer.handlePurchase(transaction);
                                }
                            }
                        }
                    };
                    // Consumption is asynchronous, so the observer hears about new purchases after
                    // this loop has returned.
                    mBillingClient.consumeAsync(purchase.getPurchaseToken(), consumeResponseListener);
                }
            }
        }
        if (isRestore) {
            // Called once with every restored purchase, even when the list is empty.
            observer.handleRestore(transactions.toArray(new MirageTransaction[0]));
        }
    }

    @Override
    public String storeName() {
        return "GooglePlay";
    }
}
