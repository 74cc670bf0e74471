/*
 * Binds the shortkey dialog's recycler view, toolbar and app bar from the inflated sheet at
 * construction, which ButterKnife.bind in the dialog's onCreateView relies on. unbind nulls those
 * fields and the target.
 */
package com.dralevia.page365.flow.storeback.conversation.chat.shortkey;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.dralevia.page365.R;

public class ChatShortKeyBottomSheetDialog_ViewBinding implements Unbinder {
    private ChatShortKeyBottomSheetDialog target;

    public ChatShortKeyBottomSheetDialog_ViewBinding(ChatShortKeyBottomSheetDialog target, View source) {
        this.target = target;

        // Each lookup throws if the sheet layout lacks the id or the view has a different type, so
        // all three fields are non-null after construction.
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                                       R.id.recyclerview_chat_shortkey,
                                       "field 'mRecyclerView'",
                                       RecyclerView.class
        );
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_chat_shortkey, "field 'mToolbar'", Toolbar.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbarlayout_chat_shortkey, "field 'mAppBar'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        // A cleared target makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRecyclerView = null;
        target.mToolbar = null;
        target.mAppBar = null;
        target = null;
    }
}
