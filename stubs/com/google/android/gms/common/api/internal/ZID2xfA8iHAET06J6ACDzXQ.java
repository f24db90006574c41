// Stand-in for an internal (obfuscated) class of Google Play services,
// com.google.android.gms.common.api.internal, not served by Maven Central: an API call run as a
// task against a connected client. It is made with its builder (the nested class), whose methods
// carry the names the tree calls them by: f09VfaSsgdKn sets the features the call needs,
// AABbrsDbjzi56VN5Se74cFbq whether missing features are resolved automatically,
// Bevs6Ilz4oX1whqFV the code run against the client, and im9htEBxIvc8EvdK1QNb builds the call.
// doExecute is what app.api.core.ApiClient runs once the client is connected.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import async.AsyncResultSource;
import clientapi.RemoteBiConsumer;
import common.Feature;

public final class ZID2xfA8iHAET06J6ACDzXQ<A, T> {

    public static final class ssdkbkr5YuH45NJhvse<A, T> {
        private RemoteBiConsumer<A, AsyncResultSource<T>> execute;
        private Feature[] features;
        private boolean autoResolveMissingFeatures = true;

        private ssdkbkr5YuH45NJhvse() {
        }

        public ssdkbkr5YuH45NJhvse<A, T> f09VfaSsgdKn(Feature... features) {
            this.features = features;
            return this;
        }

        public ssdkbkr5YuH45NJhvse<A, T> AABbrsDbjzi56VN5Se74cFbq(boolean autoResolveMissingFeatures) {
            this.autoResolveMissingFeatures = autoResolveMissingFeatures;
            return this;
        }

        public ssdkbkr5YuH45NJhvse<A, T> Bevs6Ilz4oX1whqFV(RemoteBiConsumer<A, AsyncResultSource<T>> execute) {
            this.execute = execute;
            return this;
        }

        public ZID2xfA8iHAET06J6ACDzXQ<A, T> im9htEBxIvc8EvdK1QNb() {
            if (execute == null) {
                throw new IllegalArgumentException("execute parameter required");
            }
            return new ZID2xfA8iHAET06J6ACDzXQ<>(execute, features, autoResolveMissingFeatures);
        }
    }

    private final RemoteBiConsumer<A, AsyncResultSource<T>> execute;
    private final Feature[] features;
    private final boolean autoResolveMissingFeatures;

    private ZID2xfA8iHAET06J6ACDzXQ(RemoteBiConsumer<A, AsyncResultSource<T>> execute, Feature[] features, boolean autoResolveMissingFeatures) {
        this.execute = execute;
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
    }

    public static <A, T> ssdkbkr5YuH45NJhvse<A, T> im9htEBxIvc8EvdK1QNb() {
        return new ssdkbkr5YuH45NJhvse<>();
    }

    public Feature[] getFeatures() {
        return features;
    }

    public void doExecute(A client, AsyncResultSource<T> source) throws RemoteException {
        execute.accept(client, source);
    }
}
