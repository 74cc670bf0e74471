/*
 * Binds a small layout whose ConstraintLayout root holds one ImageButton; bind throws a
 * NullPointerException naming buttonUpload when that button is absent.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralevia.page365.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UploadButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton uploadButton;

    private UploadButtonBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageButton uploadButton) {
        this.rootView =  rootView;
        this.uploadButton =  uploadButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires a ConstraintLayout root; the single lookup searches only its descendants, so the id
     * on the root itself is not found.
     */
    @NonNull
    public static UploadButtonBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the required view when it is missing.
        int id;
        missingId: {
            id = R.id.buttonUpload;
            ImageButton uploadButton = ViewBindings.findChildViewById(rootView, id);
            if (uploadButton == null) {
                break missingId;
            }

            // The cast runs after the lookup, so a root of another type that contains the button
            // fails with ClassCastException.
            return new UploadButtonBinding((ConstraintLayout) rootView, uploadButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
