/*
 * Lets callers read the Status of any call's outcome through one method.
 */
package app.api.core;

import com.google.android.gms.common.api.Status;

/**
 * The result of an API call, which carries its status.
 */
public interface ApiResult {
    Status getStatus();
}
