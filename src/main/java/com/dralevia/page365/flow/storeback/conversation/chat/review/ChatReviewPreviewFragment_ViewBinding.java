/*
 * Looks up six views of a ChatReviewPreviewFragment in the given root at construction and stores
 * them in its fields, and unbind nulls those fields and the target so the fragment no longer holds
 * the views. Each lookup is required, so a layout that is missing any id, or holds a view of
 * another type, fails at binding rather than later.
 */
package com.dralevia.page365.flow.storeback.conversation.chat.review;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralevia.page365.R;

public final class ChatReviewPreviewFragment_ViewBinding implements Unbinder {
    private ChatReviewPreviewFragment target;

    public ChatReviewPreviewFragment_ViewBinding(ChatReviewPreviewFragment target, View source) {
        this.target = target;

        target.tvStoreName = Utils.findRequiredViewAsType(source,
                                     R.id.textview_chat_review_preview_store_name,
                                     "field 'tvStoreName'",
                                     TextView.class
        );
        // The customer image uses a generic circle profile id, so the preview layout must include
        // that view.
        target.imgCustomer = Utils.findRequiredViewAsType(source,
                                     R.id.imageview_generic_circle_profile,
                                     "field 'imgCustomer'",
                                     ImageView.class
        );
        target.recyclerView = Utils.findRequiredViewAsType(source,
                                      R.id.recyclerview_chat_review_preview,
                                      "field 'recyclerView'",
                                      RecyclerView.class
        );
        // The title and toolbar come from shared app bar ids, and the toolbar id is the same one
        // the chooser binding reads as a MaterialToolbar.
        target.tvContentTitle = Utils.findRequiredViewAsType(source,
                                        R.id.textview_main_appbar_custom_textview_title,
                                        "field 'tvContentTitle'",
                                        TextView.class
        );
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbar'", Toolbar.class);
        target.layoutContentContainer = Utils.findRequiredViewAsType(source,
                                                R.id.constraintlayout_chat_review_preview_content,
                                                "field 'layoutContentContainer'",
                                                ConstraintLayout.class
        );
    }

    @Override
    public void unbind() {
        // A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvStoreName = null;
        target.imgCustomer = null;
        target.recyclerView = null;
        target.tvContentTitle = null;
        target.toolbar = null;
        target.layoutContentContainer = null;
        target = null;
    }
}
