/*
 * Sets up location requests through a fluent chain. create builds a controller whose
 * LocationConfig comes from LocationConfigs and whose autoStart is the builder's shouldLog flag,
 * which is true by default. useProvider or useDefaultProvider then returns a request builder. That
 * builder resolves one provider per Context through a static weak map and initializes it with the
 * controller's context and settings when autoStart is set. requestLocation forwards the listener,
 * retry policy and a single-update flag to that provider.
 */
package app.location2;

import android.content.Context;

import app.backoff.RetryPolicy;
import app.location.LocationProviderWrapper;
import app.locationconfig.LocationConfig;
import app.locationconfig.LocationConfigs;
import app.locationprovider.LocationProvider;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class LocationController {

    private Context          context;
    private LocationConfig   settings;
    /**
     * Decides whether each new request builder initializes its provider immediately.
     */
    private boolean          autoStart;

    public static LocationController create(Context context) {
        return new LocationControllerBuilder(context).build();
    }

    public LocationRequestBuilder useDefaultProvider() {
        return useProvider(new LocationProviderWrapper(this.context));
    }

    public LocationRequestBuilder useProvider(LocationProvider provider) {
        return new LocationRequestBuilder(this, provider);
    }

    private LocationController(Context context, LocationConfig settings, boolean autoStart) {
        this.context = context;
        this.settings = settings;
        this.autoStart = autoStart;
    }

    public static class LocationControllerBuilder {
        private final Context       context;
        private boolean             useGooglePlay;
        private boolean             shouldLog;

        public LocationControllerBuilder(Context context) {
            this.context = context;
            // The builder has no setters, so build always passes useGooglePlay false and autoStart
            // true.
            this.useGooglePlay = false;
            this.shouldLog = true;
        }

        public LocationController build() {
            return new LocationController(context, LocationConfigs.create(useGooglePlay), shouldLog);
        }
    }

    public static class LocationRequestBuilder {
        private final LocationController              controller;
        private LocationProvider provider;
        private RetryPolicy config;
        private boolean                             continuous;
        // one shared provider per context; later providers for the same context are ignored
        // while the shared one is still in use
        private static final Map<Context, WeakReference<LocationProvider>> providersByContext
            = new WeakHashMap<Context, WeakReference<LocationProvider>>();

        public LocationRequestBuilder(LocationController controller, LocationProvider provider) {
            this.controller = controller;
            this.config = RetryPolicy.MEDIUM_PRIORITY;
            this.continuous = false;
            // If the stored weak reference has been cleared, get returns null and the passed
            // provider takes over the slot for this context.
            LocationProvider shared = providersByContext.containsKey(this.controller.context)
                ? providersByContext.get(this.controller.context).get() : null;
            if(shared == null) {
                providersByContext.put(this.controller.context, new WeakReference<LocationProvider>(provider));
                shared = provider;
            }
            this.provider = shared;
            // Runs on every builder creation, so a shared provider is initialized again each time
            // it is reused.
            if(this.controller.autoStart) {
                this.provider.initialize(
                    this.controller.context,
                    this.controller.settings
                );
            }
        }

        public LocationRequestBuilder setSingleUpdate() {
            this.continuous = false;
            return this;
        }

        public LocationRequestBuilder setContinuous() {
            this.continuous = true;
            return this;
        }

        public void requestLocation(LocationListener handler) {
            // Null only if a null provider was registered when none was shared for this context.
            if(this.provider != null) {
                // The third argument is the inverse of continuous, so it is true for a single
                // update. config is always MEDIUM_PRIORITY, because nothing here changes it.
                this.provider.requestLocationUpdates(
                    handler,
                    this.config,
                    !this.continuous
                );
            } else {
                throw new RuntimeException("A provider must be initialized");
            }
        }
    }
}
