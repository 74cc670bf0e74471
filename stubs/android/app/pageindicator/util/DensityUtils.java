/* Stand-in for the page indicator library's density helper (see AnimationType). */
package app.pageindicator.util;

import android.content.res.Resources;

public final class DensityUtils {
  public static int dpToPx(int dp) {
    return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }

  private DensityUtils() {
  }
}
