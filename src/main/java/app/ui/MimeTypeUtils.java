/*
 * Guesses a URL's MIME type from its file extension through MimeTypeMap, falling back to the text
 * after the last dot; it gives "" when no extension is found and null for an extension the map
 * does not know.
 */
package app.ui;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeTypeUtils {
    public static String getMimeType(String url)
    {
        if (TextUtils.isEmpty(url)) return "";

        String type = MimeTypeMap.getFileExtensionFromUrl(url);
        MimeTypeMap typeMap = MimeTypeMap.getSingleton();

        if (!TextUtils.isEmpty(type))
            return typeMap.getMimeTypeFromExtension(type);

        if (url.lastIndexOf(".") >= 0) {
            int typeStartIndex = url.lastIndexOf(".") + 1;

            // Guards a trailing dot, as in "file.", which leaves no extension.
            if (url.length() > typeStartIndex)
                return typeMap.getMimeTypeFromExtension(url.substring(url.lastIndexOf(".") + 1));
        }
        return "";
    }
}
