// Stand-in for Google Play services' connection result (see GooglePlayServicesUtil).
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
