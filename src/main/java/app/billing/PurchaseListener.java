/*
 * Callback given a queried purchase and whether it is acknowledged.
 */
package app.billing;

import app.dto.GooglePlayStorePurchaseDTO;

public interface PurchaseListener {

	public void notifyResult(GooglePlayStorePurchaseDTO purchase, boolean isAcknowledge);

}
