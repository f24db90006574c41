/*
 * Builds the configuration the purchase manager starts with: it registers the Google Play license
 * key and then every in-app product the client can sell. All of the work happens in the
 * constructor, so a new instance is complete and ready to hand to the purchase manager. Each
 * product becomes a consumable offer whose identifier is the SKU string taken from the shared
 * GooglePlayStoreSku enum. As a result, the client and server refer to the same product IDs.
 */
package uk.co.solrotix.mirage.client.store;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;

import uk.co.solrotix.mirage.shared.statics.GooglePlayStoreSku;

/**
 * Implements GooglePlayStoreConstants only to read GOOGLE_KEY without qualifying it.
 */
public class StorePurchaseConfig extends PurchaseManagerConfig implements GooglePlayStoreConstants {

    public StorePurchaseConfig() {

        // Registers the license key under the store name "GooglePlay", which the purchase manager
        // uses to look up settings for that store.
        addStoreParam("GooglePlay", GOOGLE_KEY);

        // Marks every offer as CONSUMABLE, so the store lets the same product be bought again
        // after each purchase is consumed. Offers are grouped into five scroll kinds, each sold in
        // packs of 1, 3, 5, 10 and 25.
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.EXPERIENCE_SCROLL_1.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.EXPERIENCE_SCROLL_3.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.EXPERIENCE_SCROLL_5.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.EXPERIENCE_SCROLL_10.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.EXPERIENCE_SCROLL_25.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.SKILL_SCROLL_1.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.SKILL_SCROLL_3.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.SKILL_SCROLL_5.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.SKILL_SCROLL_10.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.SKILL_SCROLL_25.getSku()));

        // Potion and currency scrolls follow the same five pack sizes as the experience and skill
        // scrolls above.
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.POTION_SCROLL_1.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.POTION_SCROLL_3.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.POTION_SCROLL_5.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.POTION_SCROLL_10.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.POTION_SCROLL_25.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.CURRENCY_SCROLL_1.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.CURRENCY_SCROLL_3.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.CURRENCY_SCROLL_5.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.CURRENCY_SCROLL_10.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.CURRENCY_SCROLL_25.getSku()));

        // Drop scrolls also come in packs of 1, 3, 5, 10 and 25.
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.DROP_SCROLL_1.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.DROP_SCROLL_3.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.DROP_SCROLL_5.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.DROP_SCROLL_10.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.DROP_SCROLL_25.getSku()));

        // These four single products complete the 29 offers registered here. Any new SKU added to
        // GooglePlayStoreSku must also be added here to be offered through this config.
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.GENDER_SCROLL_1.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.RENAME_SCROLL_1.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.HERO_SLOT_SCROLL.getSku()));
        addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(GooglePlayStoreSku.SUPPORTER_SCROLL.getSku()));
    }
}
