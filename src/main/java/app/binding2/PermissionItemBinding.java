/*
 * Binds a list item rooted at a CardView that holds a button and two text views, exposed as
 * button, titleText and subtitleText. inflate creates the item from its layout resource,
 * optionally adds it to a parent, and passes the root to bind. bind finds the three children by id
 * and throws a NullPointerException naming the first one missing.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class PermissionItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;
  
    @NonNull
    public final Button button;
  
    /**
     * titleText comes from the id textView1 and subtitleText from textView2; the field names, not
     * the ids, say which is which.
     */
    @NonNull
    public final TextView titleText;
  
    @NonNull
    public final TextView subtitleText;
  
    private PermissionItemBinding(@NonNull final CardView rootView, @NonNull final Button button,
        @NonNull final TextView titleText, @NonNull final TextView subtitleText) {
        this.rootView = rootView;
        this.button = button;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionItemBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.button1;
            final Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.textView1;
            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.textView2;
            final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root must be a CardView, or this cast throws ClassCastException after all three
            // lookups have passed.
            return new PermissionItemBinding((CardView) rootView, button, titleText, subtitleText);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PermissionItemBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflated with attachToRoot false, so bind always receives the item's own root and not
        // the parent. When attachToParent is true the root is added to parent afterward, so parent
        // must not be null in that case.
        final View root = inflater.inflate(R.layout.item_select_store_grant_permission_list, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
