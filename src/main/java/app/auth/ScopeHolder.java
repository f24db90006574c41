/*
 * Mutable holder for a scope set, read by ClientSettings when it merges per-API scopes.
 */
package app.auth;

import java.util.Set;

public final class ScopeHolder {
    public Set scopes;
}
