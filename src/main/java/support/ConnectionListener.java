/*
 * onConnected receives a bundle, onConnectionSuspended an int cause, and onConnectionFailed the
 * ConnectionResult describing the failure.
 */
package support;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Hears whether the connection to Google Play services' location came up, was suspended or failed.
 */
public interface ConnectionListener {

    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);

    void onConnectionFailed(ConnectionResult result);
}
