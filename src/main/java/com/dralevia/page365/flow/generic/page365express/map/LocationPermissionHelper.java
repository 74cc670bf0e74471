/*
 * Decides how the map fragment gets location access. If fine and coarse location are already held,
 * it turns on the my-location layer at once. If a rationale is due, it asks the fragment to show
 * one; otherwise it requests both permissions. The grant result comes back through the fragment's
 * onRequestPermissionsResult into handlePermissionResult, which recognises it by the same request
 * code 4.
 */
package com.dralevia.page365.flow.generic.page365express.map;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {
    private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    static void requestLocationPermission(Page365ExpressMapFragment target) {
        final FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            target.enableMyLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
            target.showRationaleDialog(new LocationPermissionHelper.WeakFragmentCallback(target));
        } else {
            // Request code 4 here, in proceed and in handlePermissionResult must stay equal, or
            // the result is not handled.
            target.requestPermissions(LOCATION_PERMISSIONS, 4);
        }

    }

    static void handlePermissionResult(Page365ExpressMapFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 4:
                // verifyPermissions is false if any entry was denied. A denial with no rationale
                // due leads to the denied dialog; otherwise the settings dialog is shown.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.enableMyLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                    target.showDeniedDialog();
                } else {
                    target.showSettingsDialog();
                }
            default:
        }
    }

    /**
     * Holds the fragment weakly so a pending rationale dialog does not keep it alive. If the
     * fragment has been collected, proceed and cancel do nothing.
     */
    private static final class WeakFragmentCallback implements PermissionRequest {
        private final WeakReference<Page365ExpressMapFragment> fragmentRef;

        private WeakFragmentCallback(Page365ExpressMapFragment target) {
            this.fragmentRef = new WeakReference(target);
        }

        public void proceed() {
            Page365ExpressMapFragment target = (Page365ExpressMapFragment)this.fragmentRef.get();
            if (target != null) {
                target.requestPermissions(LocationPermissionHelper.LOCATION_PERMISSIONS, 4);
            }

        }

        public void cancel() {
            Page365ExpressMapFragment target = (Page365ExpressMapFragment)this.fragmentRef.get();
            if (target != null) {
                target.showSettingsDialog();
            }

        }
    }
}
