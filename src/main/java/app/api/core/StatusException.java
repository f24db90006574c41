/*
 * Wraps the Status of a failed call; the message is the code plus a colon and space, so code 7
 * gives "7: ".
 */
package app.api.core;

import com.google.android.gms.common.api.Status;

/**
 * An API call that failed with the given status.
 */
public class StatusException extends Exception {
    private final Status status;

    public StatusException(Status status) {
        super(status.getStatusCode() + ": ");
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
