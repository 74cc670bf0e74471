/*
 * Static factories of argument-free NavDirections from the settings root. Each wraps a single
 * action id; pass the result to NavController.navigate. Every call builds a new object.
 */
package app.access;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dralevia.page365.R;

/**
 * The settings root's ways into the settings graph (navigation_setting); none of the destinations
 * takes arguments.
 */
public class SettingsFragmentDirections {
  /**
   * The private constructor means no instances can be made; only the static methods are used.
   */
  private SettingsFragmentDirections() {
  }

  public static NavDirections actionSettingsFragmentToNavigationNotificationSetting() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_navigation_notification_setting);
  }

  public static NavDirections actionSettingsFragmentToNavigationPaymentSetting() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_navigation_payment_setting);
  }

  /**
   * navigation_preferences_fragment here and navigation_preference_fragment in the next method are
   * separate action ids, so the two methods lead to different destinations.
   */
  public static NavDirections actionSettingsFragmentToNavigationPreferencesFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_navigation_preferences_fragment);
  }

  public static NavDirections actionSettingsFragmentToNavigationPreferenceFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_navigation_preference_fragment);
  }

  public static NavDirections actionSettingsFragmentToNavigationAdminSetting() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_navigation_admin_setting);
  }

  /**
   * This leads to the connected apps destination through its own action id.
   */
  public static NavDirections actionSettingsFragmentToConnectedAppsFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_connectedAppsFragment);
  }

  /**
   * This leads into the automatic invoice settings, whose own moves are in AlreDexDirections.
   */
  public static NavDirections actionSettingsFragmentToAlreDexSettingFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_alreDexSettingFragment);
  }
}
