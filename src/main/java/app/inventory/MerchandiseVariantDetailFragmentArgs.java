/*
 * Reads the three navigation arguments a variant-detail screen receives out of a Bundle and
 * exposes them through typed getters. Instances come only from fromBundle, which fails fast on any
 * missing key, so every getter can unbox its map entry without a presence check. equals, hashCode
 * and toString all work off the same three values.
 */
package app.inventory;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class MerchandiseVariantDetailFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by the Bundle key strings; values are boxed Long for the ids and String for the
   * URL.
   */
  private final HashMap arguments = new HashMap();

  private MerchandiseVariantDetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static MerchandiseVariantDetailFragmentArgs fromBundle(Bundle bundle) {
    MerchandiseVariantDetailFragmentArgs __result =new MerchandiseVariantDetailFragmentArgs();
    // Set before the first read, which is when a parcelled Bundle unpacks its contents.
    bundle.setClassLoader(MerchandiseVariantDetailFragmentArgs.class.getClassLoader());
    // Each key is required. containsKey rather than a null check decides, so a thumbnailUrl stored
    // explicitly as null is accepted and later returned as null.
    if (bundle.containsKey("productId")) {
      long productId;
      productId = bundle.getLong("productId");
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("variantId")) {
      long variantId;
      variantId = bundle.getLong("variantId");
      __result.arguments.put("variantId", variantId);
    } else {
      throw new IllegalArgumentException("Required argument \"variantId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("thumbnailUrl")) {
      String thumbnailUrl;
      thumbnailUrl = bundle.getString("thumbnailUrl");
      __result.arguments.put("thumbnailUrl", thumbnailUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"thumbnailUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public long getProductId() {
    return (long) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  public String getThumbnailUrl() {
    return (String) arguments.get("thumbnailUrl");
  }

  @SuppressWarnings("unchecked")
  public long getVariantId() {
    return (long) arguments.get("variantId");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    MerchandiseVariantDetailFragmentArgs that = (MerchandiseVariantDetailFragmentArgs) object;
    // Presence of each key is compared first, then its value; the thumbnail URL comparison treats
    // two nulls as equal.
    if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
      return false;
    }
    if (getProductId() != that.getProductId()) {
      return false;
    }
    if (arguments.containsKey("variantId") != that.arguments.containsKey("variantId")) {
      return false;
    }
    if (getVariantId() != that.getVariantId()) {
      return false;
    }
    if (arguments.containsKey("thumbnailUrl") != that.arguments.containsKey("thumbnailUrl")) {
      return false;
    }
    if (getThumbnailUrl() != null ? !getThumbnailUrl().equals(that.getThumbnailUrl()) : that.getThumbnailUrl() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Each long is folded to an int by xoring its high and low halves before the 31-multiplier
    // chain. For example, productId 5 and variantId 7 give 31*1+5 = 36, then 31*36+7 = 1123, and
    // then the thumbnail's hash, or 0 for null, is mixed in the same way.
    result = 31 * result + (int)(getProductId() ^ (getProductId() >>> 32));
    result = 31 * result + (int)(getVariantId() ^ (getVariantId() >>> 32));
    result = 31 * result + (getThumbnailUrl() != null ? getThumbnailUrl().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MerchandiseVariantDetailFragmentArgs{"
        + "productId=" + getProductId()
        + ", variantId=" + getVariantId()
        + ", thumbnailUrl=" + getThumbnailUrl()
        + "}";
  }
}
