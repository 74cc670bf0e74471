/*
 * Static factories, each wrapping one action id of the navigation graph. Pass the result to
 * NavController.navigate.
 */
package alredex;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dralevia.page365.R;

/**
 * From the automatic invoice settings to the menu of each stock stage; no destination takes
 * arguments.
 */
public class AlreDexDirections {
  /**
   * The private constructor means no instances can be made; only the static methods are used.
   */
  private AlreDexDirections() {
  }

  public static NavDirections toInStockMenu() {
    return new ActionOnlyNavDirections(R.id.action_alreDexSettingFragment_to_inStockAlreDexSettingFragment);
  }

  public static NavDirections toOutOfStockMenu() {
    return new ActionOnlyNavDirections(R.id.action_alreDexSettingFragment_to_outOfStockAlreDexSettingFragment);
  }

  public static NavDirections toNoProductMenu() {
    return new ActionOnlyNavDirections(R.id.action_alreDexSettingFragment_to_noProductAlreDexSettingFragment);
  }
}
