// Stand-in for play-services-location's entry point (the Google Play services app is not on the device).
package com.google.android.gms.location;

import android.app.Activity;

/**
 * Stand-in for play-services-location's entry point. The served library hands every request to
 * the Google Play services app on the device, which is not here (its getLastLocation fails with
 * "API unavailable"), so this hands out a client that answers from the device's own
 * LocationManager instead.
 */
public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity.getApplicationContext());
    }
}
