package com.dralevia.page365.custom.recyclerview.layoutmanager;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralevia.page365.R;

/**
 * Instances of generated class do not require constructor documentation.
 */
public class GenericImageRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Looks up the required image view by id; the lookup fails if the id is missing from the given
     * view.
     */
    public GenericImageRecyclerAdapter$ViewHolder_ViewBinding(GenericImageRecyclerAdapter$ViewHolder holder, View target) {
        ImageView imageView = Utils.findRequiredViewAsType(target, R.id.imageview_generic_imageview, "field 'imgview'", ImageView.class);
        // Construction always ends here by throwing, so no binding object is ever returned.
        throw null;
    }

    @Override
    public void unbind() {
    }

}
