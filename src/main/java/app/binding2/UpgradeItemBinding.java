/*
 * Binds a FrameLayout holding one title text view. With a single lookup, bind checks it inline and
 * throws a NullPointerException naming the ID, without a labeled block.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class UpgradeItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView title;

    private UpgradeItemBinding(@NonNull FrameLayout rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpgradeItemBinding bind(@NonNull View rootView) {
        int id = R.id.textview_upgrade_settings_shortkey_item;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the root to be a FrameLayout. A root of another type throws
        // ClassCastException even though the title was found.
        return new UpgradeItemBinding((FrameLayout) rootView, title);
    }
}
