package clientapi;

import apicommon.ApiAvailability;

/**
 * Receives a single ApiAvailability, which may be either success or failure.
 */
public interface ResultListener {

    void onResult(ApiAvailability result);

}
