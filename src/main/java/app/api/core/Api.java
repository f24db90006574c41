/*
 * Pairs an API name with the ClientBuilder that creates its client; ApiClient asks
 * getClientBuilder for that builder the first time a call needs a client. The Client interface
 * gives the connect, isConnected and disconnect calls ApiClient relies on.
 */
package app.api.core;

import android.content.Context;
import android.os.Looper;

import app.auth.ClientSettings;
import clientapi.ConnectionCallbacks;
import clientapi.ResultListener;

/**
 * Describes one service API: its name and how its client is built.
 */
public final class Api<O> {

    /**
     * A client that connects to the service.
     */
    public interface Client {
        void connect();

        boolean isConnected();

        void disconnect();
    }

    /**
     * Identifies the client of one API.
     */
    public static final class ClientKey<C extends Client> {
    }

    /**
     * Builds the client of one API for the given options.
     */
    public abstract static class ClientBuilder {
        /**
         * options arrives untyped as Object, so a builder has to cast it to its API's option type;
         * the callbacks and listener carry connection and failure news back to the caller.
         */
        public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
                                           ConnectionCallbacks connectionCallbacks, ResultListener resultListener);
    }

    private final String name;
    private final ClientBuilder clientBuilder;

    public Api(String name, ClientBuilder clientBuilder, ClientKey<?> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }

    public String getName() {
        return name;
    }

    public ClientBuilder getClientBuilder() {
        return clientBuilder;
    }
}
