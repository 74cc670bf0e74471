/*
 * Stand-in for the chat-heads library's listener (see FloatingHead): what the container tells the
 * app about its heads.
 */
package heads;

import java.io.Serializable;

import arrangement.Arrangement;

public interface FloatingHeadListener<T extends Serializable> {
    void onHeadAdded(T key);

    void onHeadRemoved(T key, boolean wasSelected);

    void onArrangementChanged(Arrangement oldArrangement, Arrangement newArrangement);

    void onHeadAnimationStart(FloatingHead<? extends Serializable> head);

    void onHeadAnimationEnd(FloatingHead<? extends Serializable> head);
}
