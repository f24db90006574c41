/*
 * Callback run with the connected TelemetryClient and a result source: it installs the element on
 * the client's service as listener, then completes the source with null.
 */
package telemetry;

import android.os.RemoteException;

import app.auth.BaseClient;
import app.auth.Element;

import async.AsyncResultSource;

import clientapi.RemoteBiConsumer;

public final class RenameHeroListener implements RemoteBiConsumer {

  public final Element handler;

  public RenameHeroListener(Element handler) {
    this.handler = handler;
  }

  @Override
  public final void accept(Object iclientcallbacks, Object obj) throws RemoteException {
    BaseClient gmsApiClient = (TelemetryClient) iclientcallbacks;
    AsyncResultSource resultSource = (AsyncResultSource) obj;
    int i = ClientTelemetry.CLIENT_ID;
    ((ClientTelemetryService) gmsApiClient.getService()).setListener(handler);
    // Reached only if setListener returns without throwing.
    resultSource.setResult(null);
  }
}
