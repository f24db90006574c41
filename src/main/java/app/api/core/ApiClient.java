/*
 * Queues calls until the lazily built client connects: doWrite runs a call at once when connected,
 * otherwise stores it with its result source and starts connecting. onConnected runs every queued
 * call, while a failure reported to the result listener fails every queued source with a
 * StatusException. pendingCalls is the lock for both queues and for the client field.
 */
package app.api.core;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ZID2xfA8iHAET06J6ACDzXQ;

import java.util.ArrayList;

import app.auth.ClientSettings;
import async.AsyncResult;
import async.AsyncResultSource;
import clientapi.ConnectionCallbacks;
import clientapi.ResultListener;
import common.ApiAvailability;

/**
 * Entry point to one service API. Calls build and connect the API's client on first use, wait
 * until it is connected, and then run against it. A failed connection fails the waiting calls.
 */
public abstract class ApiClient<O> {

    /**
     * Which part of the services the API belongs to.
     */
    public enum Scope {
        TELEMETRY
    }

    private final Context context;
    private final Api<O> api;
    private final O options;
    private final ArrayList<Runnable> pendingCalls = new ArrayList<>();
    /**
     * Kept in step with pendingCalls: entry i is the source of call i, and both are added and
     * cleared together.
     */
    private final ArrayList<AsyncResultSource<?>> pendingResults = new ArrayList<>();
    private Api.Client client;

    protected ApiClient(Context context, Api<O> api, O options, Scope scope) {
        // Prefers the application context, from which buildClient later takes the package name,
        // class name and main looper.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.api = api;
        this.options = options;
    }

    protected <T> AsyncResult<T> doWrite(final ZID2xfA8iHAET06J6ACDzXQ<Api.Client, T> call) {
        final AsyncResultSource<T> source = new AsyncResultSource<>();
        // client is read when the call runs, not when it is queued; a RemoteException becomes the
        // source's error instead of reaching the caller.
        Runnable run = () -> {
            try {
                call.doExecute(client, source);
            } catch (RemoteException e) {
                source.setError(e);
            }
        };
        synchronized (pendingCalls) {
            if (client == null) {
                client = buildClient();
            }
            // A connected client runs the call right away on the caller's thread, still under the
            // lock.
            if (client.isConnected()) {
                run.run();
            } else {
                pendingCalls.add(run);
                pendingResults.add(source);
                // connect is invoked again for every queued call.
                client.connect();
            }
        }
        return source.getResult();
    }

    private Api.Client buildClient() {
        ClientSettings clientSettings = new ClientSettings.Builder()
                .setPackageName(context.getPackageName())
                .setClassName(context.getClass().getName())
                .build();
        ConnectionCallbacks callbacks = new ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionArgs) {
                ArrayList<Runnable> calls;
                synchronized (pendingCalls) {
                    // Copied under the lock and run after it is released, so other threads
                    // entering doWrite are not held up by the calls.
                    calls = new ArrayList<>(pendingCalls);
                    pendingCalls.clear();
                    // Sources are dropped here because each queued call already holds its own
                    // source and runs next.
                    pendingResults.clear();
                }
                for (Runnable call : calls) {
                    call.run();
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        };
        ResultListener failureListener = new ResultListener() {
            @Override
            public void onResult(ApiAvailability result) {
                ArrayList<AsyncResultSource<?>> results;
                synchronized (pendingCalls) {
                    results = new ArrayList<>(pendingResults);
                    pendingCalls.clear();
                    pendingResults.clear();
                }
                for (AsyncResultSource<?> source : results) {
                    // Every waiting call fails with the status code of the availability result.
                    source.setError(new StatusException(new Status(result.getStatusCode())));
                }
            }
        };
        return api.getClientBuilder().buildClient(context, context.getMainLooper(), clientSettings, options, callbacks, failureListener);
    }
}
