package uk.co.solrotix.mirage.shared.store;

/**
 * Interface for constants used for different app stores
 */

public interface GooglePlayStoreConstants {
    /**
     * Implementing this interface brings GOOGLE_KEY into scope without qualification.
     */
    public static final String GOOGLE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
}
