/*
 * Abstract store billing client. Subclasses supply the connection state, product lookup and query,
 * purchase flow and consumption by token. The only concrete methods are connect() and dispose(),
 * and each just forwards to an abstract hook.
 */
package app.billing;

import app.dto.GooglePlayStorePurchaseDTO;

public abstract class BillingClient2 {
    public abstract void reset();
    /**
     * Subclasses (re)connect in disconnect(), which is what ClientGame and CooldownTimer call.
     */
    public void connect() {
        disconnect();
    }
    public abstract void disconnect();
    public abstract void onDisconnected();
    /**
     * Disposal does nothing of its own and runs only the subclass's onDisconnected hook.
     */
    public void dispose() {
        onDisconnected();
    }
    public abstract boolean isConnected();
    public abstract void setDiscount(float discount);
    public abstract ProductDetails2 findProductDetails(String productId);
    public abstract void queryProduct(GooglePlayStorePurchaseDTO purchase, PurchaseListener productQueryListener);
    public abstract void purchase(GooglePlayStorePurchaseDTO purchase);
    public abstract void consumePurchase(String purchaseToken);
}
