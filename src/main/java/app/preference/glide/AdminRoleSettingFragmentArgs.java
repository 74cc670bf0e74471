/*
 * Reads the admin role setting screen's six navigation arguments from a Bundle into a map keyed by
 * argument name, then serves them back through typed getters. fromBundle checks the keys in a
 * fixed order (id, name, role, imageUrl, isOwn, ability) and throws on the first one that is
 * absent, so every instance it returns holds all six keys. The getters cast each stored value back
 * to its type, and equals, hashCode and toString read the values only through those getters.
 */
package app.preference.glide;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.dralevia.page365.api.account.data.permissions.AccountAbilityNetwork;

import java.io.Serializable;
import java.util.HashMap;

public class AdminRoleSettingFragmentArgs implements NavArgs {
    /**
     * Raw map from argument name to a boxed Long, a String, a Boolean or an AccountAbilityNetwork.
     * It is filled only inside fromBundle, because the constructor is private.
     */
    private final HashMap values = new HashMap();

    private AdminRoleSettingFragmentArgs() {
    }

    @NonNull
    public static AdminRoleSettingFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AdminRoleSettingFragmentArgs adminRoleSettingFragmentArgs = new AdminRoleSettingFragmentArgs();
        // Sets the loader used when the Bundle unparcels its contents, so the Parcelable or
        // Serializable value under "ability" can be rebuilt with this class's loader when
        // bundle.get reads it.
        bundle.setClassLoader(AdminRoleSettingFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("id")) {
            long j = bundle.getLong("id");
            // Boxed into a Long so it can sit in the map; getId unboxes it again.
            adminRoleSettingFragmentArgs.values.put("id", Long.valueOf(j));
            if (bundle.containsKey("name")) {
                // The key can be present with a null value, and that null is stored as it is; only
                // "ability" gets a null check further down.
                String str = (String) bundle.getString("name");
                adminRoleSettingFragmentArgs.values.put("name", str);
                if (bundle.containsKey("role")) {
                    String str2 = (String) bundle.getString("role");
                    adminRoleSettingFragmentArgs.values.put("role", str2);
                    if (bundle.containsKey("imageUrl")) {
                        String str3 = (String) bundle.getString("imageUrl");
                        adminRoleSettingFragmentArgs.values.put("imageUrl", str3);
                        if (bundle.containsKey("isOwn")) {
                            boolean z = bundle.getBoolean("isOwn");
                            adminRoleSettingFragmentArgs.values.put("isOwn", Boolean.valueOf(z));
                            if (bundle.containsKey("ability")) {
                                // The test depends only on the class, not on the bundle, so for
                                // one build it gives the same answer on every call; if the type
                                // implements neither interface, every call with "ability" present
                                // ends in UnsupportedOperationException.
                                if (Parcelable.class.isAssignableFrom(AccountAbilityNetwork.class) || Serializable.class.isAssignableFrom(AccountAbilityNetwork.class)) {
                                    AccountAbilityNetwork accountAbilityNetwork = (AccountAbilityNetwork) bundle.get("ability");
                                    // A key that is present but maps to null is rejected here with
                                    // IllegalArgumentException rather than stored.
                                    if (accountAbilityNetwork != null) {
                                        adminRoleSettingFragmentArgs.values.put("ability", accountAbilityNetwork);
                                    } else {
                                        throw new IllegalArgumentException("Argument \"ability\" is marked as non-null but was passed a null value.");
                                    }
                                } else {
                                    throw new UnsupportedOperationException(AccountAbilityNetwork.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                                }
                            } else {
                                throw new IllegalArgumentException("Required argument \"ability\" is missing and does not have an android:defaultValue");
                            }
                        } else {
                            throw new IllegalArgumentException("Required argument \"isOwn\" is missing and does not have an android:defaultValue");
                        }
                    } else {
                        throw new IllegalArgumentException("Required argument \"imageUrl\" is missing and does not have an android:defaultValue");
                    }
                } else {
                    // Example: a bundle holding only id and name stores both, fails this check and
                    // throws with a message naming "role"; the returned object is never produced.
                    throw new IllegalArgumentException("Required argument \"role\" is missing and does not have an android:defaultValue");
                }
            } else {
                throw new IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue");
        }
        // Reached only after all six keys have been found and stored.
        return adminRoleSettingFragmentArgs;
    }
    @NonNull
    public AccountAbilityNetwork getAbility() {
        return (AccountAbilityNetwork) this.values.get("ability");
    }

    public long getId() {
        // Unboxes the stored Long; on an instance built by fromBundle the "id" key is always set,
        // so the cast value is not null.
        return ((Long) this.values.get("id")).longValue();
    }

    @NonNull
    public String getImageUrl() {
        return (String) this.values.get("imageUrl");
    }

    public boolean isOwn() {
        // Unboxes the stored Boolean, which fromBundle always sets from getBoolean.
        return ((Boolean) this.values.get("isOwn")).booleanValue();
    }

    @NonNull
    public String getName() {
        return (String) this.values.get("name");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AdminRoleSettingFragmentArgs adminRoleSettingFragmentArgs = (AdminRoleSettingFragmentArgs) object;
        // For id, key presence is compared first and then the primitive values; for the nullable
        // fields below, a null on both sides counts as equal.
        if (this.values.containsKey("id") != adminRoleSettingFragmentArgs.values.containsKey("id") || getId() != adminRoleSettingFragmentArgs.getId() || this.values.containsKey("name") != adminRoleSettingFragmentArgs.values.containsKey("name")) {
            return false;
        }
        if (getName() != null) {
            if (!getName().equals(adminRoleSettingFragmentArgs.getName())) {
                return false;
            }
        } else if (adminRoleSettingFragmentArgs.getName() != null) {
            return false;
        }
        if (this.values.containsKey("role") != adminRoleSettingFragmentArgs.values.containsKey("role")) {
            return false;
        }
        if (getRole() != null) {
            if (!getRole().equals(adminRoleSettingFragmentArgs.getRole())) {
                return false;
            }
        } else if (adminRoleSettingFragmentArgs.getRole() != null) {
            return false;
        }
        if (this.values.containsKey("imageUrl") != adminRoleSettingFragmentArgs.values.containsKey("imageUrl")) {
            return false;
        }
        if (getImageUrl() != null) {
            if (!getImageUrl().equals(adminRoleSettingFragmentArgs.getImageUrl())) {
                return false;
            }
        } else if (adminRoleSettingFragmentArgs.getImageUrl() != null) {
            return false;
        }
        // isOwn is compared as a primitive, like id; ability uses the same null-aware equals as
        // the strings.
        if (this.values.containsKey("isOwn") != adminRoleSettingFragmentArgs.values.containsKey("isOwn") || isOwn() != adminRoleSettingFragmentArgs.isOwn() || this.values.containsKey("ability") != adminRoleSettingFragmentArgs.values.containsKey("ability")) {
            return false;
        }
        if (getAbility() != null) {
            if (!getAbility().equals(adminRoleSettingFragmentArgs.getAbility())) {
                return false;
            }
        } else if (adminRoleSettingFragmentArgs.getAbility() != null) {
            return false;
        }
        return true;
    }

    @NonNull
    public String getRole() {
        return (String) this.values.get("role");
    }

    public int hashCode() {
        int result = 1;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves. For example, id 5
        // gives 5, so result becomes 31 * 1 + 5 = 36 before the name is mixed in.
        result = 31 * result + (int) (getId() ^ (getId() >>> 32));
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getRole() != null ? getRole().hashCode() : 0);
        result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
        // isOwn adds 1 when true and 0 when false, after the running result is multiplied by 31.
        result = 31 * result + (isOwn() ? 1 : 0);
        result = 31 * result + (getAbility() != null ? getAbility().hashCode() : 0);
        return result;
    }
    public String toString() {
        return "AdminRoleSettingFragmentArgs{id=" + getId() + ", name=" + getName() + ", role=" + getRole() + ", imageUrl=" + getImageUrl() + ", isOwn=" + isOwn() + ", ability=" + getAbility() + "}";
    }
}
