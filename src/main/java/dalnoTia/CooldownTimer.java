/*
 * Counts frame time while the billing client reports no connection and calls its disconnect method
 * each time the count reaches the configured interval.
 */
package dalnoTia;

import app.billing.BillingClient2;

public class CooldownTimer {
   private final float interval;
   private float elapsed;
   private final BillingClient2 billingManager;

   public CooldownTimer(float timeInSeconds, BillingClient2 billingManager) {
      this.interval = timeInSeconds;
      this.billingManager = billingManager;
   }

   // Counts time only while not connected and fires once per elapsed interval.
   public void update(float delta) {
      if (this.billingManager.isConnected()) {
         // Any connected frame clears the count, so the full interval must pass in one unbroken
         // stretch.
         this.elapsed = 0.0F;
      } else {
         this.elapsed += delta;
         if (this.elapsed >= this.interval) {
            this.elapsed = 0.0F;
            this.billingManager.disconnect();
         }
      }

   }
}
