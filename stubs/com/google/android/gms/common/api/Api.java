// Stand-in for Google Play services' Api: not the real library. Names an API a GoogleApiClient
// can use, and whether connecting to it needs a signed-in account.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;
    private final boolean requiresSignIn;

    public Api(String name, boolean requiresSignIn) {
        this.name = name;
        this.requiresSignIn = requiresSignIn;
    }

    @Override
    public String toString() {
        return name;
    }

    public boolean requiresSignIn() {
        return requiresSignIn;
    }
}
