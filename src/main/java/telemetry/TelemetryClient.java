/*
 * Connection client for the telemetry service: through overrides it supplies the start action,
 * service descriptor, required features, minimum version and connection bundle, and turns a
 * returned binder into a ClientTelemetryService.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.auth.Account2;
import app.auth.ClientSettings;
import app.auth.TelemetryOptions;

import clientapi.ConnectionCallbacks;
import clientapi.ResultListener;

import common.Feature;

import features.TelemetryFeatures;

public final class TelemetryClient extends Account2 {
    /**
     * Held from construction; getConnectionArgs calls toBundle on it, so a null here fails at that
     * call.
     */
    private final TelemetryOptions options;

    public TelemetryClient(Context context, Looper looper, ClientSettings clientSettings,
                           TelemetryOptions telemetryOptions, ConnectionCallbacks connectionCallbacks,
                           ResultListener resultListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, resultListener);
        this.options = telemetryOptions;
    }

    @Override
    protected final boolean isTelemetryRequired() {
        return true;
    }

    @Override
    protected final Bundle getConnectionArgs() {
        return this.options.toBundle();
    }

    @Override
    protected final String getStartAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return TelemetryFeatures.REQUIRED_FEATURES;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    protected final String getServiceDescriptor() {
        // Spells the same descriptor as the queryLocalInterface lookup below; the two strings are
        // kept equal by hand.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder gives a null interface rather than a wrapper.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal" +
            ".service" +
            ".IClientTelemetryService");
        // queryLocalInterface returns the local object for this descriptor when the service is in
        // the same process; otherwise the binder is wrapped in a new ClientTelemetryService.
        return queryLocalInterface instanceof ClientTelemetryService
            ? (ClientTelemetryService) queryLocalInterface
            : new ClientTelemetryService(iBinder);
    }
}
