/*
 * Holds one required navigation argument, a long merchandiseId, in a raw map that is read from or
 * written to a Bundle. Both fromBundle and Builder store the key, so every instance has it and
 * getMerchandiseId can unbox it without a null check.
 */
package app.merchandise.detail;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavArgs;

/**
 * Arguments of the merchandise detail fragment.
 */
public class MerchandiseDetailFragmentArgs implements NavArgs {
  private final HashMap values = new HashMap();

  private MerchandiseDetailFragmentArgs() {
  }

  private MerchandiseDetailFragmentArgs(HashMap thisValues) {
    this.values.putAll(thisValues);
  }

  public static MerchandiseDetailFragmentArgs fromBundle(Bundle bundle) {
    MerchandiseDetailFragmentArgs result = new MerchandiseDetailFragmentArgs();
    bundle.setClassLoader(MerchandiseDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("merchandiseId")) {
      long merchandiseId;
      merchandiseId = bundle.getLong("merchandiseId");
      result.values.put("merchandiseId", merchandiseId);
    } else {
      // A missing key fails here rather than later in getMerchandiseId.
      throw new IllegalArgumentException("Required argument \"merchandiseId\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  public long getMerchandiseId() {
    return (long) values.get("merchandiseId");
  }

  public Bundle toBundle() {
    Bundle result = new Bundle();
    if (values.containsKey("merchandiseId")) {
      long merchandiseId = (long) values.get("merchandiseId");
      result.putLong("merchandiseId", merchandiseId);
    }
    return result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    MerchandiseDetailFragmentArgs that = (MerchandiseDetailFragmentArgs) object;
    // Presence is compared before value; since both creation paths set the key, only the values
    // decide in practice.
    if (values.containsKey("merchandiseId") != that.values.containsKey("merchandiseId")) {
      return false;
    }
    return getMerchandiseId() == that.getMerchandiseId();
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the long into an int by XORing its halves: id 5 gives 31 * 1 + 5 = 36, while
    // 4294967297 (2^32 + 1) folds to 0, giving 31.
    result = 31 * result + (int) (getMerchandiseId() ^ (getMerchandiseId() >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "MerchandiseDetailFragmentArgs{" +
        "merchandiseId=" + getMerchandiseId() +
        "}";
  }

  public static final class Builder {
    private final HashMap values = new HashMap();

    public Builder(long merchandiseId) {
      this.values.put("merchandiseId", merchandiseId);
    }

    public MerchandiseDetailFragmentArgs build() {
      // The private constructor copies the builder's map with putAll, so the built args do not
      // share it.
      MerchandiseDetailFragmentArgs result = new MerchandiseDetailFragmentArgs(values);
      return result;
    }
  }
}
