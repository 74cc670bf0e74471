/*
 * Builds the navigation action from the admin-manage screen to the role-setting screen, carrying
 * an admin's id, name, role, image URL, own flag and ability set. The static factory passes these
 * to a private constructor that stores them in a string-keyed map. The getters, equals, hashCode,
 * toString and getArguments all read back from that map. getArguments copies each stored value
 * into a Bundle under the same key, which the navigation component hands to the destination along
 * with the action id.
 */
package admin;

import android.os.Bundle;
import android.os.Parcelable;

import com.dralevia.page365.R;
import com.dralevia.page365.api.account.data.permissions.AccountAbilityNetwork;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;

public class AdminManageFragmentDirections {

  public static ActionAdminManageToRoleSetting actionToAdminRoleSetting(long id,
      String name, String role, String imageUrl, boolean isOwn,
      AccountAbilityNetwork ability) {
    return new ActionAdminManageToRoleSetting(id, name, role, imageUrl, isOwn, ability);
  }

  public static class ActionAdminManageToRoleSetting implements NavDirections {
    /**
     * Keys are the Bundle argument names; the constructor puts all six, so every containsKey check
     * below is true for instances built through the factory.
     */
    private final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionAdminManageToRoleSetting(long id, String name, String role,
        String imageUrl, boolean isOwn, AccountAbilityNetwork ability) {
      this.values.put("id", id);
      this.values.put("name", name);
      this.values.put("role", role);
      this.values.put("imageUrl", imageUrl);
      this.values.put("isOwn", isOwn);
      // Only ability is checked; name, role and imageUrl may be null and are stored as null. The
      // throw comes after five keys are put, but the half-filled object is never returned.
      if (ability == null) {
        throw new IllegalArgumentException("Argument \"ability\" is marked as non-null but was passed a null value.");
      }
      this.values.put("ability", ability);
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

      ActionAdminManageToRoleSetting that = (ActionAdminManageToRoleSetting) object;
      // Each argument is compared first by presence, then by value, using null-tolerant equals for
      // the reference types; the action id must also match.
      if (values.containsKey("id") != that.values.containsKey("id")) {
        return false;
      }
      if (getId() != that.getId()) {
        return false;
      }
      if (values.containsKey("name") != that.values.containsKey("name")) {
        return false;
      }
      if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
        return false;
      }
      if (values.containsKey("role") != that.values.containsKey("role")) {
        return false;
      }
      if (getRole() != null ? !getRole().equals(that.getRole()) : that.getRole() != null) {
        return false;
      }
      if (values.containsKey("imageUrl") != that.values.containsKey("imageUrl")) {
        return false;
      }
      if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
        return false;
      }
      if (values.containsKey("isOwn") != that.values.containsKey("isOwn")) {
        return false;
      }
      if (isOwn() != that.isOwn()) {
        return false;
      }
      if (values.containsKey("ability") != that.values.containsKey("ability")) {
        return false;
      }
      if (getAbility() != null ? !getAbility().equals(that.getAbility()) : that.getAbility() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the 64-bit id into an int by XORing its high and low halves; for example, id
      // 0x100000002 gives 0x100000003, which truncates to 3.
      result = 31 * result + (int) (getId() ^ (getId() >>> 32));
      result = 31 * result + (getName() != null ? getName().hashCode() : 0);
      result = 31 * result + (getRole() != null ? getRole().hashCode() : 0);
      result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
      result = 31 * result + (isOwn() ? 1 : 0);
      result = 31 * result + (getAbility() != null ? getAbility().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.action_adminManageFragment_to_adminRoleSettingFragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (values.containsKey("id")) {
        // The constructor autoboxed the long into a Long, so this cast and unboxing hold.
        long id = (Long) values.get("id");
        __result.putLong("id", id);
      }
      if (values.containsKey("name")) {
        String name = (String) values.get("name");
        __result.putString("name", name);
      }
      if (values.containsKey("role")) {
        String role = (String) values.get("role");
        __result.putString("role", role);
      }
      if (values.containsKey("imageUrl")) {
        String imageUrl = (String) values.get("imageUrl");
        __result.putString("imageUrl", imageUrl);
      }
      if (values.containsKey("isOwn")) {
        boolean isOwn = (Boolean) values.get("isOwn");
        __result.putBoolean("isOwn", isOwn);
      }
      if (values.containsKey("ability")) {
        AccountAbilityNetwork ability = (AccountAbilityNetwork) values.get("ability");
        // Picks the Bundle slot from the runtime type check on AccountAbilityNetwork: Parcelable
        // if it implements that, else Serializable. A null value always takes the Parcelable
        // branch, because Class.cast passes null through.
        if (Parcelable.class.isAssignableFrom(AccountAbilityNetwork.class) || ability == null) {
          __result.putParcelable("ability", (Parcelable) Parcelable.class.cast(ability));
        } else if (Serializable.class.isAssignableFrom(AccountAbilityNetwork.class)) {
          __result.putSerializable("ability", (Serializable) Serializable.class.cast(ability));
        } else {
          throw new UnsupportedOperationException(AccountAbilityNetwork.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    public long getId() {
      // Unboxing here would throw NullPointerException if the key were absent; the constructor
      // always puts it.
      return (long) values.get("id");
    }

    public String getName() {
      return (String) values.get("name");
    }

    public String getRole() {
      return (String) values.get("role");
    }

    public String getImageUrl() {
      return (String) values.get("imageUrl");
    }

    public boolean isOwn() {
      return (boolean) values.get("isOwn");
    }

    public AccountAbilityNetwork getAbility() {
      return (AccountAbilityNetwork) values.get("ability");
    }

    @Override
    public String toString() {
      // Lists the action id and every argument; null strings print as null.
      return "ActionAdminManageFragmentToAdminRoleSettingFragment(actionId=" + getActionId() + "){"
          + "id=" + getId()
          + ", name=" + getName()
          + ", role=" + getRole()
          + ", imageUrl=" + getImageUrl()
          + ", isOwn=" + isOwn()
          + ", ability=" + getAbility()
          + "}";
    }
  }
}
