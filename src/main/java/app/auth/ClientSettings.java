/*
 * Holds the settings a client connection is built from: an optional account, package and class
 * names, requested scopes, per-API entries and feature options. The builder collects the account,
 * names and scopes and passes them to the constructor, with no per-API map, no view, zero flags
 * and default feature options. The constructor replaces null collections with empty ones and
 * merges the requested scopes with every per-API ScopeHolder's scopes into one read-only set. Only
 * the session id can change after construction.
 */
package app.auth;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.common.api.Scope;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import collect.CompactSet;
import options.FeatureOptions;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public final class ClientSettings {
    @Nullable
    private final Account account;
    private final String packageName;
    private final String className;
    private Integer sessionId;
    private final Set requestedScopes;
    private final Map optionsByApi;
    private final Set allScopes;
    private final FeatureOptions featureOptions;
    @Nullable
    private final View view;
    private final int flags;
    public static final class Builder {
        @Nullable
        private Account account;
        private CompactSet requestedScopes;
        private String packageName;
        private String className;

        private final FeatureOptions featureOptions = FeatureOptions.DEFAULT;

        @CanIgnoreReturnValue
        public final Builder addScopes(Collection collection) {
            // The set is created on first use, so a builder that never adds scopes passes null and
            // the constructor substitutes an empty set.
            if (requestedScopes == null) {
                requestedScopes = new CompactSet<>();
            }
            requestedScopes.addAll(collection);
            return this;
        }

        public ClientSettings build() {
            return new ClientSettings(this.account, this.requestedScopes, null, 0, null, this.packageName, this.className, this.featureOptions, false);
        }

        @CanIgnoreReturnValue
        public Builder setPackageName(String s) {
            this.packageName = s;
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder setAccount(@Nullable Account account) {
            this.account = account;
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder setClassName(String string) {
            className = string;
            return this;
        }

    }

    /**
     * A non-null scope set is wrapped as a read-only view, not copied, so later changes to the
     * caller's set show through while the getters cannot modify it; the map is stored as given.
     */
    public ClientSettings(@Nullable Account account, Set set, Map map, int flags, @Nullable View view, String packageName, String className, @Nullable FeatureOptions kink, boolean flag) {
        this.account = account;
        this.requestedScopes = set == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(set);
        if (map == null) {
            map = Collections.EMPTY_MAP;
        }
        this.optionsByApi = map;
        this.view = view;
        this.flags = flags;

        this.packageName = packageName;
        this.className = className;
        this.featureOptions = kink == null ? FeatureOptions.DEFAULT : kink;

        // Requested scopes plus the scopes of every per-API entry
        HashSet hashSet = new HashSet(this.requestedScopes);
        // Every map value must be a ScopeHolder, or the cast throws ClassCastException, and a
        // holder with null scopes makes addAll throw NullPointerException. For example, requested
        // {A} plus a holder with {A, B} gives allScopes {A, B}.
        Iterator it = map.values().iterator();
        while (it.hasNext()) {
            hashSet.addAll(((ScopeHolder) it.next()).scopes);
        }
        // This is a copy taken at construction, so later changes to holder scopes do not appear in
        // it.
        this.allScopes = Collections.unmodifiableSet(hashSet);
    }

    public Set<Scope> getAllScopes() {
        return this.allScopes;
    }

    /**
     * When no account was set, a placeholder account of type com.google is returned, built fresh
     * on each call; getAccount instead returns the raw value, which may be null.
     */
    public Account getDefaultAccount() {
        Account account = this.account;
        if (account != null) {
            return account;
        }
        return new Account("<<default account>>", "com.google");
    }

    /**
     * Stays null until this is called.
     */
    public final void setSessionId(Integer num) {
        this.sessionId = num;
    }

    public final FeatureOptions getFeatureOptions() {
        return this.featureOptions;
    }

    public String getPackageName() {
        return this.packageName;
    }


    public Set<Scope> getRequestedScopes() {
        return this.requestedScopes;
    }

    public Account getAccount() {
        return this.account;
    }

    public final String getClassName() {
        return this.className;
    }

    public final Integer getSessionId() {
        return this.sessionId;
    }
}
