/*
 * Runs a task once a view has been laid out with nonzero width and height. If the view already is,
 * the task runs immediately; otherwise a global layout listener waits for that state, removes
 * itself, then runs the task.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

class ViewLayoutUtils {

    private static boolean isLaidOut(View view) {
        return ViewCompat.isLaidOut(view) && view.getWidth() > 0 && view.getHeight() > 0;
    }

    public static void runWhenLaidOut(View view, Runnable runnable) {
        if (isLaidOut(view)) {
            runnable.run();
            return;
        }

        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes that still leave a zero size are ignored and the listener stays
                // registered; if a usable size never appears, the task never runs.
                if (!isLaidOut(view)) {
                    return;
                }
                // An observer captured earlier can stop being alive, so in that case the view's
                // current observer is used to remove the listener.
                ViewTreeObserver targetObserver = observer.isAlive() ? observer : view.getViewTreeObserver();
                removeLayoutListener(targetObserver, this);
                runnable.run();
            }
        });
    }

    public static void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }

}
