/*
 * Binds to a service in a fixed package, by an action subclasses supply, after checking that the
 * package is installed and not older than getMinApkVersion. connect() runs those checks, builds
 * one ServiceConnection and binds. That connection's callbacks wrap the binder with
 * createServiceInterface, pass it to setService, and only then notify the connection callbacks.
 * isConnected defers to hasService. The connection field marks a bind that is under way or held;
 * disconnect unbinds it and clears it so that connect can bind again.
 */
package app.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.api.core.Api;
import clientapi.ConnectionCallbacks;
import clientapi.ResultListener;
import common.ApiAvailability;
import common.Feature;

/**
 * A client that binds to a service of the Play services package by the service's start action.
 * It reports the connection to its callbacks, and a failure (services missing, too old, or not
 * bindable) to its result listener.
 */
public abstract class Account2 extends BaseClient implements Api.Client {
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final int SERVICE_MISSING = 1;
    private static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    private static final int CAUSE_SERVICE_DISCONNECTED = 1;

    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final ResultListener resultListener;
    /**
     * Non-null from the start of a bind until disconnect or a refused bindService; connect uses it
     * to skip a second bind.
     */
    private ServiceConnection connection;

    protected Account2(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
                       ConnectionCallbacks connectionCallbacks, ResultListener resultListener) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.resultListener = resultListener;
    }

    protected boolean isTelemetryRequired() {
        return false;
    }

    protected Bundle getConnectionArgs() {
        return new Bundle();
    }

    protected abstract String getStartAction();

    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    /**
     * With 0, any installed version passes the check in connect: a versionCode of 1 is not below
     * 0.
     */
    public int getMinApkVersion() {
        return 0;
    }

    protected abstract String getServiceDescriptor();

    protected abstract IInterface createServiceInterface(IBinder binder);

    @Override
    public void connect() {
        // Already bound or binding: the callbacks report when the service is there.
        if (connection != null) {
            return;
        }
        int versionCode;
        try {
            // A missing package throws NameNotFoundException, which is reported as SERVICE_MISSING
            // without binding.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            resultListener.onResult(new ApiAvailability(SERVICE_MISSING));
            return;
        }
        // Example: if the minimum is 5 and the installed version is 4, the result is
        // update-required, and connection stays null.
        if (versionCode < getMinApkVersion()) {
            resultListener.onResult(new ApiAvailability(SERVICE_VERSION_UPDATE_REQUIRED));
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // setService runs before onConnected so that isConnected already reads true inside
                // that callback.
                setService(createServiceInterface(binder));
                connectionCallbacks.onConnected(getConnectionArgs());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // connection stays set, so connect keeps returning early; Android calls
                // onServiceConnected again on this same connection if the service comes back.
                setService(null);
                connectionCallbacks.onConnectionSuspended(CAUSE_SERVICE_DISCONNECTED);
            }
        };
        Intent intent = new Intent(getStartAction()).setPackage(SERVICE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // Cleared so a later connect tries again; a refused bind is reported the same way as a
            // missing package.
            connection = null;
            resultListener.onResult(new ApiAvailability(SERVICE_MISSING));
        }
    }

    @Override
    public boolean isConnected() {
        return hasService();
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        // Cleared even when nothing was bound, so isConnected reads false afterwards.
        setService(null);
    }
}
