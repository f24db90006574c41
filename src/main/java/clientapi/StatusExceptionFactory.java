/*
 * Turns a Google Play services Status into an Exception.
 */
package clientapi;

import com.google.android.gms.common.api.Status;

public interface StatusExceptionFactory {

    Exception toException(Status status);

}
