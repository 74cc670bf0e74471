/*
 * initialize creates a fused location client and keeps the config, so it must run before
 * requestLocationUpdates. Each request builds a LocationRequest from the retry policy and delivers
 * locations on the main thread. A failure to start updates is logged and reported as an
 * API_UNAVAILABLE connection failure.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import app.backoff.Priority;
import app.backoff.RetryPolicy;
import app.location2.LocationListener;
import app.locationconfig.LocationConfig;
import app.locationprovider.LocationProvider;
import support.ConnectionListener;

/**
 * Locations from Google Play services' fused provider; a request it can't serve is reported to the
 * connection listener as a failed connection.
 */
public class FusedLocationProvider implements LocationProvider {

    private final ConnectionListener connectionListener;
    private FusedLocationProviderClient client;
    private LocationConfig config;

    public FusedLocationProvider(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public void initialize(Context context, LocationConfig config) {
        this.client = LocationServices.getFusedLocationProviderClient(context);
        this.config = config;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLocationUpdates(final LocationListener listener, RetryPolicy policy, boolean oneShot) {
        // The policy's delay is both the normal and the fastest interval, so updates come no
        // faster than that delay. The policy's weight is the minimum distance in metres between
        // updates.
        LocationRequest request = LocationRequest.create()
                .setPriority(toPriority(policy.getPriority()))
                .setInterval(policy.getDelayMillis())
                .setFastestInterval(policy.getDelayMillis())
                .setSmallestDisplacement(policy.getWeight());
        if (oneShot) {
            // With oneShot, the provider delivers a single update and then stops.
            request.setNumUpdates(1);
        }
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                Location location = result.getLastLocation();
                // A result without a last location is skipped rather than passed on as null.
                if (location != null) {
                    listener.onLocation(location);
                }
            }
        };
        // Callbacks run on the main looper, so listener.onLocation runs on the main thread.
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
                .addOnFailureListener(error -> {
                    config.log("Fused location failed: " + error.getMessage());
                    // Whatever the cause, the listener sees API_UNAVAILABLE; the error's message
                    // only reaches the log.
                    connectionListener.onConnectionFailed(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
                });
    }

    /**
     * HIGH, MEDIUM and LOW map to the matching accuracy levels. Any other value, null included,
     * gets PRIORITY_NO_POWER, which only receives locations that other apps request.
     */
    private static int toPriority(Priority priority) {
        if (priority == Priority.HIGH) {
            return LocationRequest.PRIORITY_HIGH_ACCURACY;
        } else if (priority == Priority.MEDIUM) {
            return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        } else if (priority == Priority.LOW) {
            return LocationRequest.PRIORITY_LOW_POWER;
        }
        return LocationRequest.PRIORITY_NO_POWER;
    }
}
