/*
 * Stand-in for the chat-heads library (floating heads over other apps, renamed packages heads,
 * container and arrangement), which no registry serves: only the members the app calls. A head
 * is a round icon standing for one page; HeadContainer holds them.
 */
package heads;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public class FloatingHead<T extends Serializable> extends ImageView {
    private final T key;

    public FloatingHead(Context context, T key) {
        super(context);
        this.key = key;
        setFocusable(true);
        setClickable(true);
    }

    public T getKey() {
        return key;
    }
}
