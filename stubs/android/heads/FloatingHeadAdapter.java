/*
 * Stand-in for the chat-heads library's adapter (see FloatingHead): what the app gives the
 * container for each head, its page and its icon.
 */
package heads;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

public interface FloatingHeadAdapter<T extends Serializable> {
    /** Puts the page of the head in the parent and returns it. */
    View attachView(T key, FloatingHead<? extends Serializable> head, ViewGroup parent);

    /** Takes the page out of the parent; it may come back. */
    void detachView(T key, FloatingHead<? extends Serializable> head, ViewGroup parent);

    /** Takes the page out for good: the head is gone. */
    void destroyView(T key, FloatingHead<? extends Serializable> head, ViewGroup parent);

    Drawable getIconDrawable(T key);
}
