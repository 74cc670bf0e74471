package storefront.nav;

import com.dralevia.page365.R;

import m3.a_2;
import m3.u_2;

/**
 * Navigation actions that start from the storefront main fragment.
 */
public class StorefrontNavigation {
  /**
   * Each action wraps only a destination id and carries no arguments.
   */
  public static u_2 toPaymentMethod() {
    return new a_2(R.id.action_storefrontMainFragment_to_navigation_payment_method);
  }

  public static u_2 toProductCategory() {
    return new a_2(R.id.action_storefrontMainFragment_to_navigation_product_category);
  }

  public static u_2 toAcceptCreditCard() {
    return new a_2(R.id.action_storefrontMainFragment_to_acceptCreditCardFragment);
  }

  public static u_2 toStoreManagement() {
    return new a_2(R.id.action_storefrontMainFragment_to_storeManagementFragment);
  }
}
