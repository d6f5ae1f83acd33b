// Stand-in for Google Play Services' Api token passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public class Api {
}
