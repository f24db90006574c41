/*
 * Builds the product list that a Google Play Billing product-details query takes, one entry per
 * scroll id named here. Each entry pairs the id's own product id with the "inapp" type, which the
 * billing library uses for one-time purchases, not subscriptions. The list follows fixed groups:
 * experience, skill, potion, currency and drop scrolls in tiers 1, 3, 5, 10 and 25. Next come
 * single gender, rename and hero-slot entries, then supporter scrolls in tiers 1, 3, 5 and 10,
 * with no 25 tier.
 */
package dalnoTia;

import com.android.billingclient.api.QueryProductDetailsParams.Product;

import app.item.type.ScrollId;

import java.util.Arrays;
import java.util.List;

public class ScrollProductCatalog {
   /**
    * Builds new Product objects on every call and returns them in a list from Arrays.asList. That
    * list has a fixed size, so a caller that adds or removes entries gets an
    * UnsupportedOperationException, although setting an element in place is allowed. The count is
    * 32: five groups of five tiers give 25, plus the gender, rename and hero-slot entries make 28,
    * and the four supporter tiers bring it to 32.
    */
   public static List<Product> getProductIds() {
      // Each entry repeats the same builder chain, and only the scroll id changes. A scroll id
      // that is not written into this list is left out of any query built from it, so a new
      // purchasable scroll needs its own entry here with the same "inapp" type.
      return Arrays.asList(Product.newBuilder().setProductId(ScrollId.EXPERIENCE_SCROLL_1.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.EXPERIENCE_SCROLL_3.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.EXPERIENCE_SCROLL_5.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.EXPERIENCE_SCROLL_10.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.EXPERIENCE_SCROLL_25.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.SKILL_SCROLL_1.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.SKILL_SCROLL_3.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.SKILL_SCROLL_5.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.SKILL_SCROLL_10.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.SKILL_SCROLL_25.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.POTION_SCROLL_1.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.POTION_SCROLL_3.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.POTION_SCROLL_5.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.POTION_SCROLL_10.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.POTION_SCROLL_25.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.CURRENCY_SCROLL_1.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.CURRENCY_SCROLL_3.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.CURRENCY_SCROLL_5.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.CURRENCY_SCROLL_10.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.CURRENCY_SCROLL_25.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.DROP_SCROLL_1.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.DROP_SCROLL_3.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.DROP_SCROLL_5.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.DROP_SCROLL_10.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.DROP_SCROLL_25.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.GENDER_SCROLL_1.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.RENAME_SCROLL_1.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.HERO_SLOT_SCROLL.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.SUPPORTER_SCROLL_1.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.SUPPORTER_SCROLL_3.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.SUPPORTER_SCROLL_5.getProductId()).setProductType("inapp").build(), Product.newBuilder().setProductId(ScrollId.SUPPORTER_SCROLL_10.getProductId()).setProductType("inapp").build());
   }
}
