/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig, which no registry serves: only the
 * members the app calls. No config server can be reached here, so a fetch brings no values and
 * completes at once, and activating finds no fetched values to make active (false, as the real
 * client answers when nothing new was fetched).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {

    public Task<Void> fetch() {
        // Never fails, unlike Firebase's fetch, which fails when throttled or offline.
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }
}
