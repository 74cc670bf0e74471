/*
 * Gives a DialogDelegate the screen's presentation style, activity and context; as a
 * java.util.Observer it also receives update calls.
 */
package app.dialog;

import android.content.Context;

import java.util.Observer;

/**
 * A screen (activity, dialog or dialog fragment) that a DialogDelegate works for. It observes the
 * BackgroundEventHub.
 */
public interface DialogHost extends Observer {
    boolean isBottomSheet();

    boolean isFullScreenDialog();

    BaseActivity getThisActivity();

    Context getThisContext();
}
