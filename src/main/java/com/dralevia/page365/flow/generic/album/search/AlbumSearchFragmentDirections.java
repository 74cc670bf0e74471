/*
 * Builds the navigation action from the album search screen to product detail. productDetail wraps
 * a product id in a ProductDetailAction, which keeps the id in a map. When the Navigation library
 * asks for arguments, the action writes the id into a Bundle under "merchandiseId", paired with a
 * fixed action id. equals and hashCode compare the id value and the action id, so two actions for
 * the same product are equal.
 */
package com.dralevia.page365.flow.generic.album.search;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dralevia.page365.R;

import java.util.HashMap;

public class AlbumSearchFragmentDirections {

  @NonNull
  public static ProductDetailAction productDetail(
      long merchandiseId) {
    return new ProductDetailAction(merchandiseId);
  }

  public static class ProductDetailAction implements NavDirections {
    /**
     * A raw map holding the single argument, boxed as a Long. getArguments and getMerchandiseId
     * unbox it.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ProductDetailAction(long merchandiseId) {
      this.arguments.put("merchandiseId", merchandiseId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The constructor always stores this key, so the bundle always carries the id.
      if (this.arguments.containsKey("merchandiseId")) {
        long merchandiseId = (Long) this.arguments.get("merchandiseId");
        __outBundle.putLong("merchandiseId", merchandiseId);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_albumSearchFragment_to_navgraph_product_detail;
    }

    public long getMerchandiseId() {
      // The unboxing cast relies on the constructor having stored the key.
      return (long) this.arguments.get("merchandiseId");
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

      ProductDetailAction that = (ProductDetailAction) object;
      if (this.arguments.containsKey("merchandiseId") != that.arguments.containsKey("merchandiseId")) {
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
      // Folds the 64-bit id into 32 bits by XOR of its high and low halves. For id 5 the result
      // becomes 31*1+5 = 36, then 31*36 + actionId = 1116 + actionId.
      result = 31 * result + (int) (getMerchandiseId() ^ (getMerchandiseId() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAlbumSearchFragmentToNavgraphProductDetail(actionId=" + getActionId() + "){"
          + "merchandiseId=" + getMerchandiseId()
          + "}";
    }
  }
}
