/*
 * Callback interface through which a provider hands a Location to a listener.
 */
package app.location2;

import android.location.Location;

public interface LocationListener {

    public abstract void onLocation(Location location);
}
