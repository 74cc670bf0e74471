/*
 * Binds an empty-state layout rooted at a LinearLayout that holds a create button, an image and a
 * text view, each found by id. bind checks each view in turn and throws a NullPointerException
 * naming the first missing id. Otherwise it returns a binding whose final fields keep those views.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
  
    @NonNull
    public final AppCompatButton createButton;
  
    @NonNull
    public final AppCompatImageView emptyImage;
  
    /**
     * emptyContainer is not looked up; it is the root view itself, so this field and getRoot()
     * return the same object.
     */
    @NonNull
    public final LinearLayout emptyContainer;
  
    @NonNull
    public final TextView emptyText;
  
    private EmptyStateBinding(@NonNull final LinearLayout rootView,
        @NonNull final AppCompatButton createButton, @NonNull final AppCompatImageView emptyImage,
        @NonNull final LinearLayout emptyContainer, @NonNull final TextView emptyText) {
        this.rootView = rootView;
        this.createButton = createButton;
        this.emptyImage = emptyImage;
        this.emptyContainer = emptyContainer;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.btnCreate;
            final AppCompatButton createButton = ViewBindings.findChildViewById(rootView, id);
            if (createButton == null) {
                break missingId;
            }

            id = R.id.ivEmpty;
            final AppCompatImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyImage == null) {
                break missingId;
            }

            // Taken from the root rather than searched for, so there is no id to check and no
            // failure path for this field; the cast throws ClassCastException if the root is not a
            // LinearLayout.
            final LinearLayout emptyContainer = (LinearLayout) rootView;

            id = R.id.tvEmpty;
            final TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            return new EmptyStateBinding((LinearLayout) rootView, createButton, emptyImage,
                emptyContainer, emptyText);
        }
        // id holds whichever of the three lookups returned null. For example, if the button and
        // the image were found, the message names the text view's id.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
