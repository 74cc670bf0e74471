/*
 * Creates the NavDirections objects for the three navigation actions leaving the merchandise
 * detail screen, each pairing an action id from R with its arguments. Every action class keeps its
 * arguments in a raw HashMap keyed by argument name and copies them into a fresh Bundle in
 * getArguments. equals, hashCode and toString are based on those same arguments plus the action
 * id. The static factory methods are the only way to create these objects, since each constructor
 * is private.
 */
package app.merchandise.detail;

import android.os.Bundle;

import com.dralevia.page365.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

/**
 * Navigation actions from the merchandise detail fragment.
 */
public class MerchandiseDetailFragmentDirections {
  /**
   * Throws IllegalArgumentException when title is null; the two ids are taken as they are.
   */
  public static ActionToCreateNewVariant actionMerchandiseDetailToCreateNewVariant(
      long productId, String title, long variantId) {
    return new ActionToCreateNewVariant(productId, title, variantId);
  }

  public static ActionToEditInfo actionMerchandiseDetailToEditInfo(long productId) {
    return new ActionToEditInfo(productId);
  }

  /**
   * thumbnailUrl is not checked, so a null URL is stored and later written to the Bundle as null.
   */
  public static ActionToVariantDetail actionMerchandiseDetailToVariantDetail(
      long productId, long variantId, String thumbnailUrl) {
    return new ActionToVariantDetail(productId, variantId, thumbnailUrl);
  }

  /**
   * Holds productId, a non-null title and variantId.
   */
  public static class ActionToCreateNewVariant implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToCreateNewVariant(long productId, String title, long variantId) {
      this.arguments.put("productId", productId);
      // The check comes after the productId put, but a throw discards the object, so no
      // half-filled action escapes.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      this.arguments.put("variantId", variantId);
    }

    @Override
    public Bundle getArguments() {
      // Builds a new Bundle on every call; each key is copied only if present, and since the
      // constructor sets all three, all three are written.
      Bundle result = new Bundle();
      if (arguments.containsKey("productId")) {
        long productId = (long) arguments.get("productId");
        result.putLong("productId", productId);
      }
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        result.putString("title", title);
      }
      if (arguments.containsKey("variantId")) {
        long variantId = (long) arguments.get("variantId");
        result.putLong("variantId", variantId);
      }
      return result;
    }

    @Override
    public int getActionId() {
      // Navigation uses this id to find the destination in the graph and passes the Bundle from
      // getArguments along with it.
      return R.id.action_merchandiseDetailFragment_to_merchandiseDetailCreateNewVariantFragment;
    }

    @SuppressWarnings("unchecked")
    public long getProductId() {
      // Unboxes the stored Long; the constructor always stores it, so this never sees a missing
      // key.
      return (long) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public long getVariantId() {
      return (long) arguments.get("variantId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      // Two actions are equal only when each argument matches in presence and value and the action
      // ids agree; title is compared with equals and tolerates null on both sides.
      ActionToCreateNewVariant that = (ActionToCreateNewVariant) object;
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
      // The action id is compared too, although it is a constant for this class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Mixes each field with the multiplier 31 in the same order equals checks them; each long is
      // folded to an int by XORing its upper and lower halves.
      result = 31 * result + (int) (getProductId() ^ (getProductId() >>> 32));
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (int) (getVariantId() ^ (getVariantId() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reads each argument through its getter, so the output reflects the stored map values.
      return "ActionMerchandiseDetailFragmentToMerchandiseDetailCreateNewVariantFragment(actionId=" + getActionId() + "){" +
          "productId=" + getProductId() +
          ", title=" + getTitle() +
          ", variantId=" + getVariantId() +
          "}";
    }
  }

  /**
   * Carries only the product id; there is no null check because a long cannot be null.
   */
  public static class ActionToEditInfo implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToEditInfo(long productId) {
      this.arguments.put("productId", productId);
    }

    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      if (arguments.containsKey("productId")) {
        long productId = (long) arguments.get("productId");
        result.putLong("productId", productId);
      }
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.action_merchandiseDetailFragment_to_merchandiseDetailEditMerchandiseInfoFragment;
    }

    @SuppressWarnings("unchecked")
    public long getProductId() {
      return (long) arguments.get("productId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToEditInfo that = (ActionToEditInfo) object;
      // Presence and value of productId, then the action id, make up the whole equality for this
      // one-argument action.
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != that.getProductId()) {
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
      // For productId 2 this gives 31 * 1 + 2 = 33, then 31 * 33 + actionId = 1023 + actionId.
      result = 31 * result + (int) (getProductId() ^ (getProductId() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMerchandiseDetailFragmentToMerchandiseDetailEditMerchandiseInfoFragment(actionId=" + getActionId() + "){" +
          "productId=" + getProductId() +
          "}";
    }
  }

  /**
   * Carries product id, variant id and a thumbnail URL that may be null.
   */
  public static class ActionToVariantDetail implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToVariantDetail(long productId, long variantId, String thumbnailUrl) {
      this.arguments.put("productId", productId);
      this.arguments.put("variantId", variantId);
      this.arguments.put("thumbnailUrl", thumbnailUrl);
    }

    /**
     * Writes all three keys; a null thumbnailUrl is stored as a null string value under its key.
     */
    @Override
    public Bundle getArguments() {
      Bundle result = new Bundle();
      if (arguments.containsKey("productId")) {
        long productId = (long) arguments.get("productId");
        result.putLong("productId", productId);
      }
      if (arguments.containsKey("variantId")) {
        long variantId = (long) arguments.get("variantId");
        result.putLong("variantId", variantId);
      }
      if (arguments.containsKey("thumbnailUrl")) {
        String thumbnailUrl = (String) arguments.get("thumbnailUrl");
        result.putString("thumbnailUrl", thumbnailUrl);
      }
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.action_merchandiseDetailFragment_to_merchandiseVariantDetailFragment;
    }

    @SuppressWarnings("unchecked")
    public long getProductId() {
      return (long) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    public long getVariantId() {
      return (long) arguments.get("variantId");
    }

    @SuppressWarnings("unchecked")
    public String getThumbnailUrl() {
      return (String) arguments.get("thumbnailUrl");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToVariantDetail that = (ActionToVariantDetail) object;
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
      // Two null URLs are equal, a null and a non-null are not, otherwise String.equals decides.
      if (getThumbnailUrl() != null ? !getThumbnailUrl().equals(that.getThumbnailUrl()) : that.getThumbnailUrl() != null) {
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
      result = 31 * result + (int) (getProductId() ^ (getProductId() >>> 32));
      result = 31 * result + (int) (getVariantId() ^ (getVariantId() >>> 32));
      // A null URL contributes 0 at this step, matching the null-tolerant equals above.
      result = 31 * result + (getThumbnailUrl() != null ? getThumbnailUrl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // A null URL prints as the text null.
      return "ActionMerchandiseDetailFragmentToMerchandiseVariantDetailFragment(actionId=" + getActionId() + "){" +
          "productId=" + getProductId() +
          ", variantId=" + getVariantId() +
          ", thumbnailUrl=" + getThumbnailUrl() +
          "}";
    }
  }
}
