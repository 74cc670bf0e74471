/*
 * Holds three navigation arguments, a product id, a title and a variant id, read from a Bundle.
 * `fromBundle` is the only way to build an instance, since the constructor is private. It requires
 * all three keys and a non-null title, throwing IllegalArgumentException otherwise, and stores the
 * values boxed in a map. The getters cast them back out, and equals, hashCode and toString all
 * compare or print the three values through those getters.
 */
package merchandise;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class MerchandiseVariantArgs
    implements NavArgs {
  /**
   * Raw map holding a boxed Long for each id and a String for the title; the getters cast by those
   * types.
   */
  private final HashMap values = new HashMap();

  private MerchandiseVariantArgs() {
  }

  public static MerchandiseVariantArgs fromBundle(Bundle bundle) {
    MerchandiseVariantArgs merchandiseVariantArgs = new MerchandiseVariantArgs();
    // Sets the class loader before anything is read from the bundle.
    bundle.setClassLoader(MerchandiseVariantArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      long productId = bundle.getLong("productId");
      merchandiseVariantArgs.values.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("title")) {
      String title = bundle.getString("title");
      // A present key with a null value is rejected as well as a missing key.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      merchandiseVariantArgs.values.put("title", title);
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("variantId")) {
      long variantId = bundle.getLong("variantId");
      merchandiseVariantArgs.values.put("variantId", variantId);
    } else {
      throw new IllegalArgumentException("Required argument \"variantId\" is missing and does not have an android:defaultValue");
    }
    return merchandiseVariantArgs;
  }

  public long getProductId() {
    // Unboxing is safe for instances from `fromBundle`, since it fails unless all three keys are
    // stored.
    return (Long) this.values.get("productId");
  }

  public String getTitle() {
    return (String) this.values.get("title");
  }

  public long getVariantId() {
    return (Long) this.values.get("variantId");
  }

  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    final MerchandiseVariantArgs that = (MerchandiseVariantArgs) object;
    // Key presence is compared before values, so a key present on only one side means not equal.
    if (this.values.containsKey("productId") != that.values.containsKey("productId")) {
      return false;
    }
    if (getProductId() != that.getProductId()) {
      return false;
    }
    if (this.values.containsKey("title") != that.values.containsKey("title")) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (this.values.containsKey("variantId") != that.values.containsKey("variantId")) {
      return false;
    }
    return getVariantId() == that.getVariantId();
  }

  public int hashCode() {
    int result = 1;
    // Folds the 64-bit id into an int by XOR of its high and low halves; a small id such as 5
    // hashes to 5.
    result = 31 * result + (int) (getProductId() ^ (getProductId() >>> 32));
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (int) (getVariantId() ^ (getVariantId() >>> 32));
    return result;
  }

  public String toString() {
    // The printed label differs from the class name.
    return "CreateOrEditMerchandiseVariantFragmentArgs{"
        + "productId=" + getProductId()
        + ", title=" + getTitle()
        + ", variantId=" + getVariantId()
        + "}";
  }
}
