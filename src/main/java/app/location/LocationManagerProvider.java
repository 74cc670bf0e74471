/*
 * Picks one platform provider per request and passes the policy's delay and weight straight to
 * LocationManager, which calls back on the main looper. initialize must come first, because the
 * manager and the config are set there.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.backoff.Priority;
import app.backoff.RetryPolicy;
import app.location2.LocationListener;
import app.locationconfig.LocationConfig;
import app.locationprovider.LocationProvider;

/**
 * Locations from the platform's LocationManager: the provider that best fits the policy's
 * priority, updates no more often than its delay and its distance.
 */
public class LocationManagerProvider implements LocationProvider {

    private LocationManager locationManager;
    private LocationConfig config;

    @Override
    public void initialize(Context context, LocationConfig config) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.config = config;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLocationUpdates(final LocationListener listener, RetryPolicy policy, final boolean oneShot) {
        Criteria criteria = new Criteria();
        // Only HIGH asks for fine accuracy; every other priority, null included, settles for
        // coarse.
        criteria.setAccuracy(policy.getPriority() == Priority.HIGH ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
        // Passing true limits the choice to enabled providers, so null means none is switched on,
        // and the request ends with only a log line.
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            config.log("No location provider is enabled");
            return;
        }
        config.log("Requesting locations from " + provider);
        android.location.LocationListener updates = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocation(location);
                if (oneShot) {
                    // A one-shot listener unregisters itself after its first location.
                    locationManager.removeUpdates(this);
                }
            }
        };
        // The minimum time is in milliseconds and the minimum distance in metres; updates arrive
        // on the main looper.
        locationManager.requestLocationUpdates(provider, policy.getDelayMillis(), policy.getWeight(), updates, Looper.getMainLooper());
    }
}
