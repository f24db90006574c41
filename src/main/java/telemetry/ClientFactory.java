/*
 * Builds the TelemetryClient for the ClientTelemetry API, handing it the options object that the
 * API passes in.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import app.api.core.Api;
import app.auth.ClientSettings;
import app.auth.TelemetryOptions;

import clientapi.ConnectionCallbacks;
import clientapi.ResultListener;

final class ClientFactory extends Api.ClientBuilder {
  @Override
  public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, ResultListener resultListener) {
    // obj must be a TelemetryOptions; any other type fails the cast.
    return new TelemetryClient(context, looper, clientSettings, (TelemetryOptions) obj, connectionCallbacks, resultListener);
  }
}
