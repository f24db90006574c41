// Stand-in for Google Play services' com.google.android.gms.common.api.Scope (not served by Maven
// Central): one OAuth scope, named by its URI. ClientSettings only collects them in sets, so it
// compares by that URI.
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    /**
     * Takes a null or empty URI, which Play services' Scope rejects.
     */
    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && ((Scope) o).scopeUri.equals(scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
