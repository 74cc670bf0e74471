/*
 * Builds the navigation request that leads from album detail to product detail, carrying one long
 * merchandise id. actionToProductDetail creates the request, and the navigation library reads
 * getActionId for the destination and getArguments for the Bundle handed to it. equals and
 * hashCode cover both the action id and the argument, so two requests match only when both are the
 * same.
 */
package com.dralevia.page365.flow.generic.album.albumdetail;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dralevia.page365.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class AlbumDetailFragmentDirections {
    @NonNull
    public static ActionAlbumDetailFragmentToNavgraphProductDetail actionToProductDetail(
        long merchandiseId) {
        // The only way to create the action, since its constructor is private.
        return new ActionAlbumDetailFragmentToNavgraphProductDetail(merchandiseId);
    }

    public static class ActionAlbumDetailFragmentToNavgraphProductDetail implements NavDirections {
        /**
         * Always holds "merchandiseId", which the constructor stores.
         */
        private final HashMap arguments = new HashMap();

        private ActionAlbumDetailFragmentToNavgraphProductDetail(long merchandiseId) {
            arguments.put("merchandiseId", merchandiseId);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            // A fresh Bundle is built on each call, holding the id as a long under
            // "merchandiseId".
            Bundle __result = new Bundle();
            if (arguments.containsKey("merchandiseId")) {
                long merchandiseId = (long) arguments.get("merchandiseId");
                __result.putLong("merchandiseId", merchandiseId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // A navigation resource id that names this action.
            return R.id.action_albumDetailFragment_to_navgraph_product_detail;
        }

        public long getMerchandiseId() {
            return (long) arguments.get("merchandiseId");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionAlbumDetailFragmentToNavgraphProductDetail that = (ActionAlbumDetailFragmentToNavgraphProductDetail) object;
            if (arguments.containsKey("merchandiseId") != that.arguments.containsKey("merchandiseId")) {
                return false;
            }
            if (getMerchandiseId() != that.getMerchandiseId()) {
                return false;
            }
            // The action id also takes part in equality, so the same merchandise id on another
            // action would not compare equal.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // For merchandiseId 7 the high half is 0, so this step gives 31 + 7 = 38, and the next
            // line gives 1178 plus the action id.
            result = 31 * result + (int)(getMerchandiseId() ^ (getMerchandiseId() >>> 32));
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionAlbumDetailFragmentToNavgraphProductDetail(actionId=" + getActionId() + "){"
                + "merchandiseId=" + getMerchandiseId()
                + "}";
        }
    }
}
