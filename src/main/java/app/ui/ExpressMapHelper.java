/*
 * Loads delivery branch locations from two JSON assets into a static cache, measures each branch's
 * distance from a device location, and reports the sorted list with a summary message through
 * ExpressMapCallback. loadNearbyWithLocation obtains the location through OrderRequest and hands
 * it to loadNearby, which sorts on an IO thread and delivers on the main thread. The cache and the
 * pin icon are static and filled lazily on first use. sortByDistance writes distances into the
 * cached model objects themselves, so filterNearby, topNearest and buildNearbyMessage read the
 * distances left by the last sort.
 */
package app.ui;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.dralevia.page365.R;
import com.dralevia.page365.flow.generic.page365express.map.viewmodel.Page365ExpressMapViewModel;
import com.dralevia.page365.service.generic.Page365ExpressGeoGson;

import app.dialog.BaseActivity;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import logging.Logger;
import request.OrderRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Deprecated
public class ExpressMapHelper {

    /**
     * Shared by every caller. loadBranches empties and refills it, and sortByDistance sorts a
     * shallow copy of it.
     */
    private static List<Page365ExpressMapViewModel> cachedBranches = new ArrayList<>();
    /**
     * Built once from an inflated layout and reused for every marker.
     */
    private static BitmapDescriptor pinIcon;

    private static int nearbyRadiusMeters = 10000; // 10km

    /**
     * Reads a whole asset into a UTF-8 string. On an IOException it returns null, which
     * parseGeoJson treats as an asset with no features.
     */
    private static String readAssetText(BaseActivity activity, String fileName) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Does nothing, not even onStart, when the activity is finishing or destroyed. Otherwise the
     * callback gets onStart here and again when loadNearby begins, so a listener may see it twice
     * for one request.
     */
    public static void loadNearbyWithLocation(final BaseActivity activity,
                                              final Page365ExpressMapViewModel.CoverageArea area,
                                              final ExpressMapCallback callback) {
        if (activity.isFinishing() || activity.isActivityDestroyed()) {
            return;
        }

        if (callback != null) {
            callback.onStart();
        }

        OrderRequest.of(activity)
                .build()
                .fetch()
                .subscribe(location -> loadNearbyAfterLocation(activity, area, callback, location));
    }

    private static void loadNearbyAfterLocation(BaseActivity activity,
                                                Page365ExpressMapViewModel.CoverageArea area,
                                                ExpressMapCallback callback,
                                                Location location) {
        loadNearby(activity, location, area, callback);
    }

    public static void loadNearby(final BaseActivity activity,
                                  final Location location,
                                  final Page365ExpressMapViewModel.CoverageArea area,
                                  final ExpressMapCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        // The distance work runs on Schedulers.io and the result arrives on the main thread. A
        // failure goes to the error consumer, so the callback never gets onResult for that
        // request.
        Single.fromCallable(() -> computeNearbyList(activity, location))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> notifyNearbyResult(activity, location, callback, area, list), Logger::d);
    }

    /**
     * Keeps models whose stored distance is within nearbyRadiusMeters, inclusive. Those distances
     * come from the last sortByDistance.
     */
    public static ArrayList<Page365ExpressMapViewModel> filterNearby(List<Page365ExpressMapViewModel> models) {
        return new ArrayList<>(CollectionsKt.filter(models, ExpressMapHelper::isWithinRadius));
    }

    /**
     * Sorts the caller's list in place. With fewer than 5 items it keeps all of them. Otherwise it
     * keeps limit items, capped at the size.
     */
    public static ArrayList<Page365ExpressMapViewModel> topNearest(List<Page365ExpressMapViewModel> models, int limit) {
        ArrayList<Page365ExpressMapViewModel> results = new ArrayList<>();
        Collections.sort(models, ExpressMapHelper::compareByDistance);
        int size = CollectionHelper.Companion.sizeOf(models);
        // Example: 8 models with limit 3 stop at 3. 4 models with limit 3 stop at 4, because the
        // under-five rule overrides the limit.
        int end = size < 5 ? size : Math.min(limit, size);
        List<Page365ExpressMapViewModel> sublist = models.subList(0, end);
        results.addAll(sublist);
        return results;
    }

    /**
     * Sorts a new list holding the cached references, so the cache's own order is untouched, but
     * setDistance changes the shared models. Distances are Location.distanceTo values in metres.
     * With a null location no distance is written, and the sort uses whatever distances the models
     * already hold.
     */
    public static ArrayList<Page365ExpressMapViewModel> sortByDistance(BaseActivity activity, Location location) {
        ArrayList<Page365ExpressMapViewModel> items = new ArrayList<>(getBranches(activity));
        for (Page365ExpressMapViewModel model : items) {
            if (model == null || location == null) {
                continue;
            }
            Location markerLoc = new Location("");
            markerLoc.setLatitude(model.getLatitude());
            markerLoc.setLongitude(model.getLongitude());
            model.setDistance(location.distanceTo(markerLoc));
        }
        // Sorts ascending by distance with Float.compare, nearest first.
        Collections.sort(items, ExpressMapHelper::compareDistances);
        return items;
    }

    /**
     * Loads on the first call and again on every call while the cache is empty, so missing assets
     * are retried each time.
     */
    public static List<Page365ExpressMapViewModel> getBranches(BaseActivity activity) {
        if (cachedBranches == null || CollectionHelper.Companion.isEmpty(cachedBranches)) {
            loadBranches(activity);
        }
        return cachedBranches;
    }

    /**
     * Shows whole metres up to 1000 m. Above that it prints kilometres with one decimal, so
     * 1200 m shows "1.2 km".
     */
    public static String formatDistance(LatLng a, LatLng b) {
        Location locA = new Location("One");
        locA.setLatitude(a.latitude);
        locA.setLongitude(a.longitude);

        Location locB = new Location("Two");
        locB.setLatitude(b.latitude);
        locB.setLongitude(b.longitude);

        float distance = locA.distanceTo(locB);

        // Math.ceil rounds metres up, so 250.3 m shows "251 m". Exactly 1000 m still shows metres,
        // because switching to kilometres needs more than 1000.
        String label = String.format(Locale.getDefault(), "%.0f", Math.ceil(distance)) + " m";
        if (distance > 1000) {
            // 1234 m becomes 1.234, which %.1f rounds to "1.2 km", using the default locale's
            // decimal separator.
            label = String.format(Locale.getDefault(), "%.1f", distance / 1000) + " km";
        }
        return label;
    }

    private static BitmapDescriptor getPinIcon(Context context) {
        // Inflates the pin layout once, on the first call, and turns it into a bitmap descriptor.
        // Later calls reuse it whatever context they pass.
        if (pinIcon == null) {
            pinIcon = BitmapDescriptorFactory.fromBitmap(IconFactory.createIcon(context,
                    LayoutInflater.from(context).inflate(R.layout.view_maps_pin_box, null)));
        }
        return pinIcon;
    }

    /**
     * Clears the cache, then appends the BANGKOK models followed by the REGIONAL models, each
     * tagged with its coverage area. Any exception is swallowed, so after a failure the cache
     * holds only the models added before it.
     */
    public static void loadBranches(final BaseActivity activity) {
        try {
            cachedBranches.clear();
            String bangkokText = readAssetText(activity, "page365express bangkok.json");
            Page365ExpressGeoGson bangkok = parseGeoJson(bangkokText);
            List<Page365ExpressMapViewModel> bangkokModels = buildBranchModels(activity, Page365ExpressMapViewModel.CoverageArea.BANGKOK, bangkok);
            cachedBranches.addAll(bangkokModels);

            String regionalText = readAssetText(activity, "page365express regional.json");
            Page365ExpressGeoGson regional = parseGeoJson(regionalText);
            List<Page365ExpressMapViewModel> regionalModels = buildBranchModels(activity, Page365ExpressMapViewModel.CoverageArea.REGIONAL, regional);
            cachedBranches.addAll(regionalModels);
        } catch (Exception ignored) {

        }
    }

    /**
     * Null or empty text gives an empty object rather than null, so a missing asset yields no
     * models.
     */
    private static Page365ExpressGeoGson parseGeoJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return new Page365ExpressGeoGson();
        }
        return new Gson().fromJson(text, Page365ExpressGeoGson.class);
    }

    /**
     * Creates one model per feature, in source order. A feature without coordinates still becomes
     * a model, with a null marker.
     */
    private static List<Page365ExpressMapViewModel> buildBranchModels(Context context,
                                                                      Page365ExpressMapViewModel.CoverageArea area,
                                                                      Page365ExpressGeoGson geo) {
        List<Page365ExpressMapViewModel> list = new ArrayList<>();
        if (geo == null || CollectionHelper.Companion.isEmpty(geo.getFeatures())) {
            return list;
        }
        for (Page365ExpressGeoGson.Feature feature : geo.getFeatures()) {
            MarkerOptions marker = createMarker(feature, getPinIcon(context));
            list.add(new Page365ExpressMapViewModel(feature, marker, area));
        }
        return list;
    }

    /**
     * Returns null for a null feature or missing coordinates. Otherwise it places the shared icon
     * at the feature's latitude and longitude.
     */
    private static MarkerOptions createMarker(Page365ExpressGeoGson.Feature feature, BitmapDescriptor icon) {
        if (feature == null || feature.getCoordinates() == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions();
        if (feature.getCoordinates() != null) {
            options.position(new LatLng(feature.getLatitude(), feature.getLongitude()));
        }
        options.icon(icon);
        return options;
    }

    private static Boolean isWithinRadius(Page365ExpressMapViewModel model) {
        return model.getDistance() <= nearbyRadiusMeters;
    }

    private static int compareByDistance(Page365ExpressMapViewModel model, Page365ExpressMapViewModel other) {
        return Float.compare(model.getDistance(), other.getDistance());
    }

    private static int compareDistances(Page365ExpressMapViewModel model, Page365ExpressMapViewModel other) {
        return Float.compare(model.getDistance(), other.getDistance());
    }

    /**
     * Runs on the IO thread inside loadNearby.
     */
    private static ArrayList computeNearbyList(BaseActivity activity, Location location) throws Exception {
        return sortByDistance(activity, location);
    }

    /**
     * Builds the message from a second sortByDistance for the same location, which also refreshes
     * the distances that filterNearby reads. The list passed to onResult is the one computed on
     * the IO thread.
     */
    private static void notifyNearbyResult(BaseActivity activity,
                                           Location location,
                                           ExpressMapCallback callback,
                                           Page365ExpressMapViewModel.CoverageArea area,
                                           ArrayList list) throws Exception {
        ArrayList<Page365ExpressMapViewModel> nearby = new ArrayList<>();
        nearby.addAll(sortByDistance(activity, location));
        String message = buildNearbyMessage(activity, nearby);
        if (callback != null) {
            callback.onResult(list, message, area);
        }
    }

    /**
     * Returns an empty string when the activity is null, finishing or destroyed. With no branch
     * within the radius it returns the plain search prompt; otherwise it fills the nearby-count
     * string with the number of branches within the radius.
     */
    public static String buildNearbyMessage(BaseActivity activity,
                                            ArrayList<Page365ExpressMapViewModel> branches) {
        if (activity == null || activity.isFinishing() || activity.isActivityDestroyed()) {
            return "";
        }
        String message = activity.getStringCompat(R.string.Search_for_nearest_page365express_branch);
        List<Page365ExpressMapViewModel> nearby = filterNearby(branches);
        if (!CollectionHelper.Companion.isEmpty(nearby)) {
            message = String.format(Locale.getDefault(),
                    activity.getStringCompat(R.string.There_re_page365express_nearby),
                    nearby.size());
        }
        return message;
    }

    /**
     * Maps the first service-type literal to BANGKOK and the second to NONE. Anything else,
     * including null, maps to null.
     */
    public static Page365ExpressMapViewModel.CoverageArea toBranchType(String serviceType) {
        return TextUtils.equals(serviceType, "ShippopEmsShipment")
                ? Page365ExpressMapViewModel.CoverageArea.BANGKOK
                : (TextUtils.equals(serviceType, "NinjaVanPickupShipment")
                ? Page365ExpressMapViewModel.CoverageArea.NONE
                : null);
    }

    @Deprecated
    public interface ExpressMapCallback {
        void onStart();

        /**
         * Receives every cached branch sorted nearest first, not only those within the radius,
         * along with the summary message and the area the caller passed in, unchanged.
         */
        void onResult(ArrayList<Page365ExpressMapViewModel> markers,
                      String message,
                      Page365ExpressMapViewModel.CoverageArea area);
    }
}
