/*
 * Holds the Google Play license key that the store purchase configuration inherits.
 */
package uk.co.solrotix.mirage.client.store;

public interface GooglePlayStoreConstants {

    String GOOGLE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
}
