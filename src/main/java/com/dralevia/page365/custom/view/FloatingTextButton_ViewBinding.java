package com.dralevia.page365.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralevia.page365.R;

/**
 * Instances of generated class do not require constructor documentation.
 */
public class FloatingTextButton_ViewBinding implements Unbinder{
    private FloatingTextButton target;

    /**
     * Binds the card, icon and title by id; each one is required.
     */
    public FloatingTextButton_ViewBinding(FloatingTextButton target, View source) {
        this.target = target;
        target.mCardViewContainer = Utils.findRequiredViewAsType(source, R.id.layout_button_container, "field 'mCardViewContainer'", CardView.class);
        target.mImageViewIcon = Utils.findRequiredViewAsType(source, R.id.layout_button_image, "field 'mImageViewIcon'", ImageView.class);
        target.mTitleView =
                Utils.findRequiredViewAsType(source, R.id.layout_button_text, "field 'mTitleView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        FloatingTextButton button = this.target;
        // Unbinding twice throws.
        if (button == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Drops the target reference first, then nulls each view field so the views can be
        // released.
        this.target = null;
        button.mCardViewContainer = null;
        button.mImageViewIcon = null;
        button.mTitleView = null;
    }
}
