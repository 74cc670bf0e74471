/*
 * Contract for location sources: initialize receives the context and the logging config, and
 * requestLocationUpdates delivers fixes to a listener under a retry policy, with oneShot choosing
 * one fix over continuing updates.
 */
package app.locationprovider;

import android.content.Context;

import app.backoff.RetryPolicy;
import app.location2.LocationListener;
import app.locationconfig.LocationConfig;

/**
 * A source of the device's location: set up once, then asked for one fix or for updates.
 */
public interface LocationProvider {

    void initialize(Context context, LocationConfig config);

    void requestLocationUpdates(LocationListener listener, RetryPolicy policy, boolean oneShot);
}
