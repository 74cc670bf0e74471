/*
 * Stand-in for the chat-heads library's window container (see heads.FloatingHead): puts the
 * container's view in its own overlay window over other apps, small while collapsed and full
 * screen (taking key input) while expanded.
 */
package container;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class HeadWindowController {
    private final WindowManager windowManager;
    private final List<View> views = new ArrayList<>();

    public HeadWindowController(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    void attach(View view) {
        windowManager.addView(view, params(false));
        views.add(view);
    }

    void setExpanded(View view, boolean expanded) {
        if (views.contains(view)) windowManager.updateViewLayout(view, params(expanded));
    }

    void detach(View view) {
        if (views.remove(view)) windowManager.removeView(view);
    }

    /** Takes every window it opened off the screen. */
    public void destroy() {
        for (View view : new ArrayList<>(views)) detach(view);
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams params(boolean expanded) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        int size = expanded ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        int flags = expanded ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        return params;
    }
}
