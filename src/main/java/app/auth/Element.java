package app.auth;

import SafeParcels.AbstractSafeParcelable;

/**
 * Data handed to the telemetry service; each kind writes its own fields.
 */
public abstract class Element extends AbstractSafeParcelable {
}
