/*
 * Callback interface through which a DetectedActivity result reaches a listener.
 */
package app.location2;

import com.google.android.gms.location.DetectedActivity;

public interface ActivityDetectionListener {

    public abstract void onActivityDetected(DetectedActivity detection);

}
