package com.dralevia.page365.custom.recyclerview.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralevia.page365.R;

/**
 * Instances of generated class do not require constructor documentation.
 */
public class SimpleTextListItemViewHolder_ViewBinding implements Unbinder {
    private SimpleTextListItemViewHolder target;

    /**
     * Fills both holder fields; a missing id makes the lookup fail at construction.
     */
    public SimpleTextListItemViewHolder_ViewBinding(SimpleTextListItemViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.textview_simple_list_item_with_icon_text, "field 'textView'", TextView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imageview_simple_list_item_with_icon_icon, "field 'imgIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        SimpleTextListItemViewHolder target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears the target before its fields, so later calls see it as cleared.
        this.target = null;
        target.textView = null;
        target.imgIcon = null;
    }
}
