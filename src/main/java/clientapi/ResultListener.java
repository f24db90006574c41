/*
 * Callback that receives one ApiAvailability result.
 */
package clientapi;

import common.ApiAvailability;

public interface ResultListener {

    void onResult(ApiAvailability result);

}
