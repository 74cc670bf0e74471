/*
 * Reads navigation arguments from a Bundle; there is one required long, "variantId", which is kept
 * boxed in a map and unboxed by its getter. fromBundle is the only way to create an instance, so
 * every instance holds the value.
 */
package app.merchandise;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MerchandiseStockReservedListArgs implements NavArgs {
    private final HashMap values = new HashMap();

    private MerchandiseStockReservedListArgs() {
    }

    /**
     * The class loader is set before reading. A missing key throws IllegalArgumentException,
     * because there is no default value.
     */
    public static MerchandiseStockReservedListArgs fromBundle(Bundle bundle) {
        MerchandiseStockReservedListArgs args = new MerchandiseStockReservedListArgs();
        bundle.setClassLoader(MerchandiseStockReservedListArgs.class.getClassLoader());
        if (bundle.containsKey("variantId")) {
            long variantId = bundle.getLong("variantId");
            args.values.put("variantId", (Long)variantId);
            return args;
        } else {
            throw new IllegalArgumentException("Required argument \"variantId\" is missing and does not have an android:defaultValue");
        }
    }

    public long getVariantId() {
        return (Long)this.values.get("variantId");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            MerchandiseStockReservedListArgs that = (MerchandiseStockReservedListArgs)object;
            // The key-presence check runs before the values are compared. Both instances come from
            // fromBundle, so the key is present in each.
            if (this.values.containsKey("variantId") != that.values.containsKey("variantId")) {
                return false;
            } else {
                return this.getVariantId() == that.getVariantId();
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Folds the 64-bit id into 32 bits and adds 31; for variantId 5 the fold gives 5, so the
        // hash is 36.
        return 31 + (int)(this.getVariantId() ^ this.getVariantId() >>> 32);
    }

    public String toString() {
        return "MerchandiseStockReservedListFragmentArgs{variantId=" + this.getVariantId() + "}";
    }
}
