/*
 * Wraps a SmartLocation single-fix request in an Observable. The Builder only carries the context
 * to the private constructor, so callers go of(context), then build(), then fetch().
 */
package request;

import android.content.Context;
import android.location.Location;

import io.nlopez.smartlocation.SmartLocation;
import io.reactivex.Observable;

/**
 * A one-time request for the device's location, delivered as an Rx stream; SmartLocation takes the
 * fix.
 */
public final class OrderRequest {

    private final Context context;

    private OrderRequest(Context context) {
        this.context = context;
    }

    public static Builder of(Context context) {
        return new Builder(context);
    }

    /** Emits one location, then completes. */
    public Observable<Location> fetch() {
        // Each subscription starts its own fix request, and the stream ends only when the listener
        // gets a location.
        return Observable.create(emitter -> SmartLocation.with(context).location().oneFix().start(location -> {
            emitter.onNext(location);
            emitter.onComplete();
        }));
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public OrderRequest build() {
            return new OrderRequest(context);
        }
    }
}
