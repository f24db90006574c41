/*
 * Reports failed API queries, building its message on demand from the stored map of each queried
 * API to its availability: a summary sentence, then every entry as description and availability,
 * joined by semicolons in the map's key order.
 */
package app.api.core;

import android.text.TextUtils;

import app.callbacks.ObjectUtils;
import clientapi.ApiInstance;
import pnpdwuBNXVSOuKQAzPUk7K.ApiMap;
import common.ApiAvailability;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApiException
        extends Exception {

    private final ApiMap resultMap;

    public ApiException(ApiMap resultMap) {
        this.resultMap = resultMap;
    }

    @Override
    public String getMessage() {
        List descriptions = new ArrayList();
        // Stays true until any entry reports success, so an empty map yields the "None" sentence
        // with no entries after it.
        boolean noneAvailable = true;
        Iterator iterator = this.resultMap.keySet().iterator();
        while (iterator.hasNext()) {
            ApiInstance apiInstance = (ApiInstance) iterator.next();
            ApiAvailability availability = ObjectUtils.requireNonNullRef((ApiAvailability) this.resultMap.get(apiInstance));
            if (availability.isSuccess()) noneAvailable = false;
            descriptions.add(apiInstance.getDescription() + ": " + availability);
        }
        StringBuilder builder = new StringBuilder();
        // With two entries, one succeeding, the text is "Some of the queried APIs are unavailable.
        // " then both entries.
        if (noneAvailable) {
            builder.append("None of the queried APIs are available. ");
        } else {
            builder.append("Some of the queried APIs are unavailable. ");
        }
        builder.append(TextUtils.join("; ", descriptions));
        return builder.toString();
    }
}
