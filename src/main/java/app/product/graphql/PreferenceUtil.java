/*
 * Stores and reads one session value in private shared preferences. saveSessionName extracts the
 * value from a cookie-style string, and getSessionName returns it.
 */
package app.product.graphql;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class PreferenceUtil implements Serializable {

    public static String getSessionName(Context context) {
        // A null context gives an empty string, while a missing stored value gives null.
        if (context == null) return "";
        SharedPreferences prefs = context.getSharedPreferences("SessionPage365", Context.MODE_PRIVATE);
        return prefs.getString("sessionName", null);
    }

    @SuppressLint("CommitPrefEdits")
    public static void saveSessionName(Context context, String session) {
        // Splits on ';' and saves only the first pair whose name matches, then stops. The split
        // limit of 2 keeps any later '=' in the value, so "name=ab=c" stores "ab=c". If no pair
        // matches, nothing is written.
        for (String item : session.trim().split(";")) {
            item = item.trim();
            if (item.split("=")[0].equals("_page365_session")) {
                item = item.split("=", 2)[1];
                SharedPreferences.Editor editor = context.getSharedPreferences("SessionPage365", Context.MODE_PRIVATE).edit();
                editor.putString("sessionName", item);
                editor.apply();
                break;
            }
        }
    }

}
