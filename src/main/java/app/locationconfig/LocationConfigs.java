/*
 * Makes LocationConfig instances as lambdas; the logging flag is captured when create runs, so
 * turning logging on or off later needs a new config.
 */
package app.locationconfig;

import android.util.Log;

/**
 * Builds the location settings: with logging on, messages go to the debug log; off, they are
 * dropped.
 */
public final class LocationConfigs {

    private LocationConfigs() {
    }

    public static LocationConfig create(boolean logging) {
        return message -> {
            if (logging) {
                Log.d("Location", message);
            }
        };
    }
}
