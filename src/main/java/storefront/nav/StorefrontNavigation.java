/*
 * Static factories for the four navigation actions out of the storefront main screen; each call
 * returns a new ActionOnlyNavDirections holding just an action id, so the target receives an empty
 * argument Bundle.
 */
package storefront.nav;

import com.dralevia.page365.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class StorefrontNavigation {
  public static NavDirections toPaymentMethod() {
    return new ActionOnlyNavDirections(R.id.action_storefrontMainFragment_to_navigation_payment_method);
  }

  public static NavDirections toProductCategory() {
    return new ActionOnlyNavDirections(R.id.action_storefrontMainFragment_to_navigation_product_category);
  }

  public static NavDirections toAcceptCreditCard() {
    return new ActionOnlyNavDirections(R.id.action_storefrontMainFragment_to_acceptCreditCardFragment);
  }

  public static NavDirections toStoreManagement() {
    return new ActionOnlyNavDirections(R.id.action_storefrontMainFragment_to_storeManagementFragment);
  }
}
