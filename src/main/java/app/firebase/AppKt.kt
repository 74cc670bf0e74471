/*
 * Adds Firebase.app, which reads the default FirebaseApp on every access.
 */
package app.firebase

import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase

val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
