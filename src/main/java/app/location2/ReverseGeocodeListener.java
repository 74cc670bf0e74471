/*
 * Callback interface delivering a Location together with the Address list resolved for it.
 */
package app.location2;

import android.location.Address;
import android.location.Location;

import java.util.List;

public interface ReverseGeocodeListener {

    public abstract void onLocationAddresses(Location location, List<Address> addresses);
}
