// What a device with Google Play services holds once Firebase registered it, which Robolectric's device lacks:
// the push token FirebaseMessaging keeps (its Store, on the context it was made with) and hands out from getToken.
package com.google.firebase.messaging

import com.google.firebase.FirebaseApp

/**
 * FirebaseApp must already be initialised, because both the FirebaseMessaging instance and the
 * sender id are read from it.
 */
fun registerWithFirebase(token: String) {
    val context = FirebaseMessaging.getInstance().applicationContext
    FirebaseMessaging.clearStoreForTest()
    // The token is filed under the default app's sender id and the version code read from the
    // instance's own context.
    Store(context).saveToken("", Metadata.getDefaultSenderId(FirebaseApp.getInstance()), token, Metadata(context).appVersionCode)
}
