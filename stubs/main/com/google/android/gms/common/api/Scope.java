// Stand-in for Google Play Services' OAuth Scope (the stand-in sign-in grants every scope).
package com.google.android.gms.common.api;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
