/*
 * Builds the navigation actions that leave the album list: one to the album detail, carrying the
 * album id as a long argument, and one to search with no arguments. The detail action stores its
 * argument in a map and copies it into a Bundle only when navigation asks for arguments.
 */
package com.dralevia.page365.flow.generic.album.main;

import android.os.Bundle;

import com.dralevia.page365.R;

import java.util.HashMap;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class MainAlbumFragmentDirections {

    public static ActionToAlbumDetail toAlbumDetail(long albumId) {
        return new ActionToAlbumDetail(albumId);
    }

    public static NavDirections toAlbumSearch() {
        return new ActionOnlyNavDirections(R.id.action_mainAlbumFragment_to_albumSearchFragment);
    }

    public static class ActionToAlbumDetail implements NavDirections {

        /**
         * Holds the boxed album id under the key "albumId", the same key used in the Bundle.
         */
        private final HashMap arguments = new HashMap();

        private ActionToAlbumDetail(long albumId) {
            this.arguments.put("albumId", albumId);
        }

        public long getAlbumId() {
            // Unboxes the stored Long; the constructor always puts this key, so the value is
            // present.
            return (long) arguments.get("albumId");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ActionToAlbumDetail that = (ActionToAlbumDetail) o;
            // Both sides must agree on whether the key is present before the ids are compared.
            if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
                return false;
            }
            if (getAlbumId() != that.getAlbumId()) {
                return false;
            }
            // Equal ids alone are not enough; the action ids must also match.
            return getActionId() == that.getActionId();
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("albumId")) {
                bundle.putLong("albumId", (long) this.arguments.get("albumId"));
            }
            return bundle;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Folds the 64-bit id into an int by XOR of its high and low halves. For id 5: (int)(5
            // ^ 0) = 5, so result = 31 * 1 + 5 = 36, then 31 * 36 plus the action id.
            result = 31 * result + (int) (getAlbumId() ^ getAlbumId() >>> 32);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionMainAlbumFragmentToAlbumDetailFragment(actionId=" + getActionId() + "){"
                    + "albumId=" + getAlbumId()
                    + "}";
        }

        @Override
        public int getActionId() {
            return R.id.action_mainAlbumFragment_to_albumDetailFragment;
        }
    }
}
