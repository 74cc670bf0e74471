package app.ui.payment;

import com.dralevia.page365.R;

import m3.ActionNavDirection;
import m3.NavDirection;

/**
 * Each factory returns a direction carrying only an action id, so none of these destinations
 * receives arguments.
 */
public class PaymentSettingFragmentDirections {
  public static NavDirection toSlipVerificationSettings() {
    return new ActionNavDirection(R.id.action_paymentSettingFragment_to_navigation_slip_verification_settings);
  }

  public static NavDirection toPaymentMethod() {
    return new ActionNavDirection(R.id.action_paymentSettingFragment_to_navigation_payment_method);
  }

  public static NavDirection toAcceptCreditCardFragment() {
    return new ActionNavDirection(R.id.action_paymentSettingFragment_to_acceptCreditCardFragment);
  }
}
