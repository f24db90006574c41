/*
 * Result type that carries a Status by passing it to StatusException.
 */
package app.api.core;

import com.google.android.gms.common.api.Status;

public class StatusResult
        extends StatusException {

    public StatusResult(Status status) {
        super(status);
    }
}
