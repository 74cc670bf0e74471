/*
 * Builds navigation directions leading away from the product overview screen. Two factories return
 * argument-free ActionOnlyNavDirections, and two return small classes that each carry a single
 * long id. Each of those classes keeps its id in a map keyed by argument name and copies it into a
 * Bundle under the same key when navigation asks for arguments. Equality, hashing and text for
 * those classes come from the id together with the fixed action id.
 */
package app.ui.products;

import android.os.Bundle;

import com.dralevia.page365.R;

import java.util.HashMap;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class ProductOverviewFragmentDirections {
  public static NavDirections actionProductOverviewFragmentToProductCategory() {
    return new ActionOnlyNavDirections(R.id.action_productOverviewFragment_to_navigation_product_category);
  }

  /**
   * The id is stored as given, with no range check, so a zero or negative id is passed on
   * unchanged.
   */
  public static ActionToAlbumDetail actionToAlbumDetail(long albumId) {
    return new ActionToAlbumDetail(albumId);
  }

  public static ActionToMerchandiseDetail actionToMerchandiseDetail(long merchandiseId) {
    return new ActionToMerchandiseDetail(merchandiseId);
  }

  public static NavDirections actionToStockSettingDialog() {
    return new ActionOnlyNavDirections(R.id.action_productOverviewFragment_to_stockSettingDialogFragment);
  }

  public static class ActionToAlbumDetail implements NavDirections {
    /**
     * Raw map keyed by argument name; the private constructor always puts albumId, so getAlbumId
     * never unboxes a null.
     */
    private final HashMap arguments = new HashMap();

    private ActionToAlbumDetail(long albumId) {
      this.arguments.put("albumId", albumId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A fresh Bundle is built on every call, so a caller changing it does not alter the stored
      // id; the containsKey check skips a key that is absent.
      Bundle __result = new Bundle();
      if (arguments.containsKey("albumId")) {
        long albumId = (Long) arguments.get("albumId");
        __result.putLong("albumId", albumId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_productOverviewFragment_to_albumDetailFragment;
    }

    @SuppressWarnings("unchecked")
    public long getAlbumId() {
      return (long) arguments.get("albumId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToAlbumDetail that = (ActionToAlbumDetail) object;
      if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
        return false;
      }
      // Compares primitive longs, so equal ids match even when the boxed Long instances differ.
      if (getAlbumId() != that.getAlbumId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the 64-bit id into an int by XORing its high and low halves, as Long.hashCode does;
      // for example, id 5 gives 5 ^ 0 = 5 and result 31*1+5 = 36 before the action id is mixed in.
      result = 31 * result + (int)(getAlbumId() ^ (getAlbumId() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionProductOverviewFragmentToAlbumDetailFragment(actionId=" + getActionId() + "){" +
          "albumId=" + getAlbumId() +
          "}";
     }
  }

  public static class ActionToMerchandiseDetail implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToMerchandiseDetail(long merchandiseId) {
      // Same layout as the album action: the id is boxed into the map under merchandiseId and is
      // always present afterwards.
      this.arguments.put("merchandiseId", merchandiseId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("merchandiseId")) {
        long merchandiseId = (Long) arguments.get("merchandiseId");
        __result.putLong("merchandiseId", merchandiseId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The action id is a constant, so equality between two instances comes down to comparing
      // merchandise ids.
      return R.id.action_productOverviewFragment_to_merchandiseDetailFragment;
    }

    @SuppressWarnings("unchecked")
    public long getMerchandiseId() {
      return (long) arguments.get("merchandiseId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToMerchandiseDetail that = (ActionToMerchandiseDetail) object;
      if (arguments.containsKey("merchandiseId") != that.arguments.containsKey("merchandiseId")) {
        return false;
      }
      if (getMerchandiseId() != that.getMerchandiseId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (int)(getMerchandiseId() ^ (getMerchandiseId() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionProductOverviewFragmentToMerchandiseDetailFragment(actionId=" + getActionId() + "){" +
          "merchandiseId=" + getMerchandiseId() +
          "}";
     }
  }
}
