/*
 * Connects the map fragment's view fields to the inflated layout. The constructor looks up each
 * view by id, checks that it exists and has the expected type, and resolves the dp16 dimension to
 * pixels. unbind clears the view fields again. Both write the fragment's package-private fields
 * directly, so this class must share the fragment's package.
 */
package com.dralevia.page365.flow.generic.page365express.map;

import butterknife.internal.Utils;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;

public class Page365ExpressMapFragment_ViewBinding implements Unbinder {
    private Page365ExpressMapFragment target;

    public Page365ExpressMapFragment_ViewBinding(Page365ExpressMapFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException that names the field if the id is
        // absent or the view has another type. A layout missing any of these views therefore fails
        // at bind time.
        target.mFabNavigate = Utils.findRequiredViewAsType(source, R.id.fab_page365express_navigate, "field 'mFabNavigate'", FloatingActionButton.class);
        target.mScrollViewBottomSheetContainer = Utils.findRequiredViewAsType(source, R.id.nestedscrollview_page365express_map_bottomsheet, "field 'mScrollViewBottomSheetContainer'", NestedScrollView.class);
        target.mCardViewBottomSheetContainer = Utils.findRequiredViewAsType(source, R.id.cardview_page365express_map_bottomsheet_container, "field 'mCardViewBottomSheetContainer'", CardView.class);
        target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.textview_page365express_map_bottom_sheet_item_title, "field 'mTextViewTitle'", TextView.class);
        target.mTextViewDescription = Utils.findRequiredViewAsType(source, R.id.textview_page365express_map_bottom_sheet_item_description, "field 'mTextViewDescription'", TextView.class);
        target.mTextViewDistance = Utils.findRequiredViewAsType(source, R.id.textview_page365express_map_bottom_sheet_distance, "field 'mTextViewDistance'", TextView.class);
        target.mButtonDial = Utils.findRequiredViewAsType(source, R.id.button_page365express_map_dial, "field 'mButtonDial'", Button.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_page365express_map, "field 'mToolbar'", Toolbar.class);
        target.mTextViewDropDown = Utils.findRequiredViewAsType(source, R.id.textview_page365express_map_dropdownmenu, "field 'mTextViewDropDown'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview_page365express_map, "field 'mMapView'", MapView.class);

        Resources res = source.getContext().getResources();
        // getDimensionPixelSize rounds to whole pixels and never yields zero for a non-zero size.
        target.dp16 = res.getDimensionPixelSize(R.dimen.dp16);
    }

    @Override
    public void unbind() {
        Page365ExpressMapFragment target = this.target;
        // unbind may run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view references are released; dp16 is a primitive and keeps its value after
        // unbinding.
        target.mFabNavigate = null;
        target.mScrollViewBottomSheetContainer = null;
        target.mCardViewBottomSheetContainer = null;
        target.mTextViewTitle = null;
        target.mTextViewDescription = null;
        target.mTextViewDistance = null;
        target.mButtonDial = null;
        target.mToolbar = null;
        target.mTextViewDropDown = null;
        target.mMapView = null;
    }
}
