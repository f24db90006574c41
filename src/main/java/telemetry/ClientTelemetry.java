/*
 * Public telemetry client that registers its API with a key and a ClientFactory; execute sends a
 * write carrying a RenameHeroListener for the given element and returns the async result of
 * doWrite.
 */
package telemetry;

import android.content.Context;

import app.api.core.Api;
import app.api.core.ApiClient;
import app.auth.Element;
import app.auth.HealthComponent;
import app.auth.TelemetryOptions;

import async.AsyncResult;

import features.TelemetryFeatures;

public final class ClientTelemetry extends ApiClient implements HealthComponent {
  public static final int CLIENT_ID;
  private static final Api.ClientKey CLIENT_KEY = new Api.ClientKey<>();
  private static final Api.ClientBuilder CLIENT_FACTORY = new ClientFactory();
  private static final Api API = new Api<>("ClientTelemetry.API", CLIENT_FACTORY, CLIENT_KEY);

  static {
    CLIENT_ID = 0;
  }

  public ClientTelemetry(Context context, TelemetryOptions telemetryOptions) {
    super(context, API, telemetryOptions, ApiClient.Scope.TELEMETRY);
  }

  @Override
  public final AsyncResult<Void> execute(Element element) {
    // The object from ZID2xfA8iHAET06J6ACDzXQ.im9htEBxIvc8EvdK1QNb() gets TELEMETRY_FEATURE, false
    // and the listener before its own im9htEBxIvc8EvdK1QNb() value goes to doWrite.
    com.google.android.gms.common.api.internal.ZID2xfA8iHAET06J6ACDzXQ.ssdkbkr5YuH45NJhvse b;
    b = com.google.android.gms.common.api.internal.ZID2xfA8iHAET06J6ACDzXQ.im9htEBxIvc8EvdK1QNb();
    b.f09VfaSsgdKn(TelemetryFeatures.TELEMETRY_FEATURE);
    b.AABbrsDbjzi56VN5Se74cFbq(false);
    b.Bevs6Ilz4oX1whqFV(new RenameHeroListener(element));
    return doWrite(b.im9htEBxIvc8EvdK1QNb());
  }
}
