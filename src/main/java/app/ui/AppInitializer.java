/*
 * Offers a static initialize hook that takes a context and does nothing.
 */
package app.ui;

import android.content.Context;

public class AppInitializer {

    public static void initialize(Context context) {
    }
}
