package com.dralevia.page365.custom.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Instances of generated class do not require constructor documentation.
 */
public class GenericTextRecycleradapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * The title view must exist by that id and have that type.
     */
    public GenericTextRecycleradapter$ViewHolder_ViewBinding(GenericTextRecycleradapter$ViewHolder holder, View target) {
        TextViewDrawableSize menuTitle = Utils.findRequiredViewAsType(target, android.R.id.text1, "field 'tvMenuTitle'", TextViewDrawableSize.class);
        // Construction always throws here, so the lookup result is never stored.
        throw null;
    }

    @Override
    public void unbind() {
    }

}
