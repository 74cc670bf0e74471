/*
 * Callback interface delivering a string together with a list of LocationAddress results.
 */
package app.location2;

import io.nlopez.smartlocation.geocoding.utils.LocationAddress;

import java.util.List;

public interface AddressListener {

    public abstract void onAddressesFound(String string, List<LocationAddress> addresses);
}
