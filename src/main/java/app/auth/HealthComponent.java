/*
 * The returned result carries no value, only completion or failure.
 */
package app.auth;

import async.AsyncResult;

/**
 * Hands telemetry data to the service.
 */
public interface HealthComponent {
    AsyncResult<Void> execute(Element element);
}
