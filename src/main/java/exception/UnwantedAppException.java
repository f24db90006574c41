/*
 * Checked exception whose message is built only from the name of the offending package.
 */
package exception;

/**
 * A package on the blocked list is installed on the device.
 */
public class UnwantedAppException extends Exception {

    public UnwantedAppException(String packageName) {
        super("Unwanted app installed: " + packageName);
    }
}
