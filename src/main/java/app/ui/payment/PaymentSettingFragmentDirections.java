/*
 * Static factories that build argument-free navigation directions leading away from the payment
 * settings screen, each wrapping one fixed action resource id in an ActionOnlyNavDirections.
 */
package app.ui.payment;

import com.dralevia.page365.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class PaymentSettingFragmentDirections {
  /**
   * Passing the result to navigation supplies only the action id, with an empty argument bundle.
   */
  public static NavDirections toSlipVerificationSettings() {
    return new ActionOnlyNavDirections(R.id.action_paymentSettingFragment_to_navigation_slip_verification_settings);
  }

  public static NavDirections toPaymentMethod() {
    return new ActionOnlyNavDirections(R.id.action_paymentSettingFragment_to_navigation_payment_method);
  }

  public static NavDirections toAcceptCreditCardFragment() {
    return new ActionOnlyNavDirections(R.id.action_paymentSettingFragment_to_acceptCreditCardFragment);
  }
}
