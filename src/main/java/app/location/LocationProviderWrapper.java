/*
 * Picks a location source at construction: the fused provider when Google Play services reports
 * SUCCESS, otherwise LocationManagerProvider. It passes `initialize` and `requestLocationUpdates`
 * to whichever provider is current and remembers the arguments of the last request. When the fused
 * provider reports a suspended or failed connection, it switches to LocationManagerProvider,
 * initializes it with the stored context and config, and repeats the request if one was made.
 * `initialize` therefore has to run before any fallback, since the fallback reads the context and
 * config it stores.
 */
package app.location;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.backoff.RetryPolicy;
import app.location2.LocationListener;
import app.locationconfig.LocationConfig;
import app.locationprovider.LocationProvider;
import support.ConnectionListener;

public class LocationProviderWrapper implements LocationProvider, ConnectionListener {

    private LocationProvider provider;

    private Context context;

    private LocationConfig listener;

    /**
     * The request fields hold the last request so a fallback can repeat it on the new provider.
     */
    private LocationListener request;

    private RetryPolicy updateListener;

    private boolean oneShot = false;

    private boolean updatesRequested = false;

    public LocationProviderWrapper(Context context) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
          provider = new LocationManagerProvider();
        } else {
          // Passes itself as the ConnectionListener, so connection problems in the fused provider
          // come back here and trigger the fallback.
          provider = new FusedLocationProvider(this);
        }
    }

    private void fallbackToLocationManager() {
        listener.log("FusedLocationProvider not working, falling back and using LocationManager");
        provider = new LocationManagerProvider();
        provider.initialize(context, listener);
        // Only repeats a request that was made; before any request the new provider is just
        // initialized.
        if(updatesRequested) {
            provider.requestLocationUpdates(request, updateListener, oneShot);
        }
    }

    @Override
    public void initialize(Context context, LocationConfig listener) {
        this.listener = listener;
        this.context = context;
        // Logs which provider class was chosen, before passing the call on.
        listener.log("Currently selected provider = " + provider.getClass().getSimpleName());
        provider.initialize(context, listener);
    }

    @Override
    public void requestLocationUpdates(LocationListener request, RetryPolicy updateListener, boolean oneShot) {
        // The arguments are stored before delegating so a later fallback can repeat the same
        // request.
        this.updatesRequested = true;
        this.request = request;
        this.updateListener = updateListener;
        this.oneShot = oneShot;
        provider.requestLocationUpdates(request, updateListener, oneShot);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // no need
    }

    @Override
    public void onConnectionSuspended(int cause) {
        this.fallbackToLocationManager();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        this.fallbackToLocationManager();
    }
}
