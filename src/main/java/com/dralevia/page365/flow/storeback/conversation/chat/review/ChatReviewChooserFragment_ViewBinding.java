/*
 * Fills a ChatReviewChooserFragment's recycler view and toolbar fields from the given root view
 * when constructed, and clears them in unbind, which may run only once.
 */
package com.dralevia.page365.flow.storeback.conversation.chat.review;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.MaterialToolbar;
import com.dralevia.page365.R;

public final class ChatReviewChooserFragment_ViewBinding implements Unbinder {
    private ChatReviewChooserFragment target;

    public ChatReviewChooserFragment_ViewBinding(ChatReviewChooserFragment target, View source) {
        this.target = target;

        // The required lookup throws if the root has no view with this id or the view has another
        // type, and it names the field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source,
                                      R.id.recyclerview_chat_review_chooser,
                                      "field 'recyclerView'",
                                      RecyclerView.class
        );
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbar'", MaterialToolbar.class);
    }

    @Override
    public void unbind() {
        // A cleared target marks the binding as used, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.recyclerView = null;
        target.toolbar = null;
        target = null;
    }
}
