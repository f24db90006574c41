/*
 * Names of system properties for development overrides; MirageGame reads the platform one.
 */
package uk.co.solrotix.mirage.client;

public interface DevConstants {

    final String SYSTEM_PROPERTY_PLATFORM = "platform";
    final String SYSTEM_PROPERTY_EMAIL = "email";
    final String SYSTEM_PROPERTY_PASSWORD = "password";
    final String SYSTEM_PROPERTY_SERVER_ADDRESS = "server";

}
