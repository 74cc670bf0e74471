/*
 * Fills StoreManagementFragment's eight view fields from the inflated layout and clears them again
 * on unbind. Each lookup goes through findRequiredViewAsType and carries the field's name for the
 * error message. A missing or wrongly typed view therefore fails while binding, not later when the
 * fragment first touches the field. After unbind, the fragment's fields are null and this object
 * no longer holds the fragment.
 */
package com.dralevia.page365.flow.storefront.manage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import butterknife.internal.Utils;

public class StoreManagementFragment_ViewBinding implements Unbinder {

    /**
     * Held only until unbind; null marks the bindings as already cleared.
     */
    private StoreManagementFragment target;

    public StoreManagementFragment_ViewBinding(final StoreManagementFragment target, final View source) {
        this.target = target;

        target.mImageViewLogo = (ImageView) Utils.findRequiredViewAsType(source, R.id.imageview_storefront_manage_logo_photo, "field 'mImageViewLogo'", ImageView.class);
        target.mImageViewCover = (ImageView) Utils.findRequiredViewAsType(source, R.id.imageview_storefront_manage_cover_photo, "field 'mImageViewCover'", ImageView.class);
        target.mCardCoverContainer = (CardView) Utils.findRequiredViewAsType(source, R.id.cardview_storefront_manage_cover_photo_container, "field 'mCardCoverContainer'", CardView.class);
        target.mEditTextDetailInfo = (MaterialEditText) Utils.findRequiredViewAsType(source, R.id.edittext_storefront_manage_store_details, "field 'mEditTextDetailInfo'", MaterialEditText.class);
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_storefront_manage, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mCardCoverLogoContainer = (CardView) Utils.findRequiredViewAsType(source, R.id.cardview_storefront_manage_logo_container, "field 'mCardCoverLogoContainer'", CardView.class);
        target.mTextViewTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.textview_storefront_manage_title, "field 'mTextViewTitle'", TextView.class);
        target.mButtonSeeExample = (Button) Utils.findRequiredViewAsType(source, R.id.button_storefront_manage_see_example, "field 'mButtonSeeExample'", Button.class);
    }

    public void unbind() {
        final StoreManagementFragment target = this.target;
        // A second unbind throws instead of doing nothing, since the first call already dropped
        // the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the fragment from holding views of a hierarchy it no longer
        // shows.
        target.mImageViewLogo = null;
        target.mImageViewCover = null;
        target.mCardCoverContainer = null;
        target.mEditTextDetailInfo = null;
        target.mSwipeRefreshLayout = null;
        target.mCardCoverLogoContainer = null;
        target.mTextViewTitle = null;
        target.mButtonSeeExample = null;
    }
}
