/*
 * Builds the two navigation actions that leave the variant-detail screen. Factory methods create
 * NavDirections objects, each pairing a fixed action resource id with its argument values. The
 * navigation controller reads getActionId to pick the destination and getArguments to get a Bundle
 * carrying the values under string keys. equals and hashCode cover both the values and the action
 * id.
 */
package app.inventory;

import android.os.Bundle;

import com.dralevia.page365.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class MerchandiseVariantDetailFragmentDirections {
  /**
   * Title must be non-null; the constructor throws IllegalArgumentException at creation time
   * rather than when navigating.
   */
  public static ActionToCreateOrEditVariant actionToCreateOrEditVariant(
      long productId,
      String title,
      long variantId) {
    return new ActionToCreateOrEditVariant(productId, title, variantId);
  }

  public static ActionToStockReservedList actionToStockReservedList(long variantId) {
    return new ActionToStockReservedList(variantId);
  }


  public static class ActionToStockReservedList implements NavDirections {

    /**
     * Holds the single variantId as a boxed Long under the same key string the Bundle will use.
     */
    private final HashMap arguments = new HashMap();

    private ActionToStockReservedList(long variantId) {
      this.arguments.put("variantId", variantId);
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
      ActionToStockReservedList that = (ActionToStockReservedList) object;
      if (arguments.containsKey("variantId") != that.arguments.containsKey("variantId")) {
        return false;
      }
      if (getVariantId() != that.getVariantId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int getActionId() {
      // Action id comes from the generated resource class; navigation resolves it to the
      // destination that action declares.
      return R.id.action_merchandiseVariantDetailFragment_to_merchandiseStockReservedList;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes a caller makes to it never reach this
      // object. Only keys present in the map are written, and the constructor always puts
      // variantId.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("variantId")) {
        long variantId;
        variantId = (long) arguments.get("variantId");
        __outArguments.putLong("variantId", variantId);
      }
      return __outArguments;
    }

    public long getVariantId() {
      return (long) arguments.get("variantId");
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the long id by xoring its halves, then adds the action id. For example, variantId 7
      // with action id a gives 31*(31*1+7)+a = 1178+a.
      result = 31 * result + (int)(getVariantId() ^ (getVariantId() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMerchandiseVariantDetailFragmentToMerchandiseStockReservedList("
          + "actionId=" + getActionId()
          + "){"
          + "variantId=" + getVariantId()
          + "}";
    }
  }

  public static class ActionToCreateOrEditVariant implements NavDirections {

    private final HashMap arguments = new HashMap();

    private ActionToCreateOrEditVariant(
        long productId,
        String title,
        long variantId) {
      // Rejected before anything is stored, so a created action always holds all three values with
      // a non-null title.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      this.arguments.put("title", title);
      this.arguments.put("variantId", variantId);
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
      ActionToCreateOrEditVariant that = (ActionToCreateOrEditVariant) object;
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != that.getProductId()) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("variantId") != that.arguments.containsKey("variantId")) {
        return false;
      }
      if (getVariantId() != that.getVariantId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int getActionId() {
      return R.id.action_merchandiseVariantDetailFragment_to_merchandiseDetailCreateOrEditVariantFragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Longs are written with putLong and the title with putString, so the receiver must read
      // each with the matching typed getter under the same key string as in the map.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("productId")) {
        long productId;
        productId = (long) arguments.get("productId");
        __outArguments.putLong("productId", productId);
      }
      if (arguments.containsKey("title")) {
        String title;
        title = (String) arguments.get("title");
        __outArguments.putString("title", title);
      }
      if (arguments.containsKey("variantId")) {
        long variantId;
        variantId = (long) arguments.get("variantId");
        __outArguments.putLong("variantId", variantId);
      }
      return __outArguments;
    }

    public long getProductId() {
      return (long) arguments.get("productId");
    }

    public String getTitle() {
      return (String) arguments.get("title");
    }

    public long getVariantId() {
      return (long) arguments.get("variantId");
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Mixes productId, title hash, variantId and action id in that order with the 31 multiplier;
      // reordering these lines changes every hash value.
      result = 31 * result + (int)(getProductId() ^ (getProductId() >>> 32));
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (int)(getVariantId() ^ (getVariantId() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The text names the action after its two fragments, not after this class.
      return "ActionMerchandiseVariantDetailFragmentToMerchandiseDetailCreateOrEditVariantFragment("
          + "actionId=" + getActionId()
          + "){"
          + "productId=" + getProductId()
          + ", title=" + getTitle()
          + ", variantId=" + getVariantId()
          + "}";
    }
  }
}
