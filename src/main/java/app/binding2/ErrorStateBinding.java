/*
 * Binds an error-state layout rooted at a LinearLayout. It exposes a retry control and a message
 * text view, both found by id, plus the root itself as errorContainer. bind looks up each child
 * and breaks to a shared NullPointerException on the first null; otherwise it builds the binding.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ErrorStateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
  
    /**
     * Declared as TextView although it serves as the retry control, so only TextView members are
     * reachable through it without a cast.
     */
    @NonNull
    public final TextView retryButton;
  
    @NonNull
    public final LinearLayout errorContainer;
  
    @NonNull
    public final TextView errorMessage;
  
    private ErrorStateBinding(@NonNull final LinearLayout rootView,
        @NonNull final TextView retryButton, @NonNull final LinearLayout errorContainer,
        @NonNull final TextView errorMessage) {
        this.rootView = rootView;
        this.retryButton = retryButton;
        this.errorContainer = errorContainer;
        this.errorMessage = errorMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorStateBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.btnErrorRetry;
            final TextView retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            // errorContainer is the root cast to LinearLayout, so it needs no id and no null
            // check, and it is the same object getRoot returns.
            final LinearLayout errorContainer = (LinearLayout) rootView;

            id = R.id.tvErrorMessage;
            final TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            return new ErrorStateBinding((LinearLayout) rootView, retryButton, errorContainer,
                errorMessage);
        }
        // Reached only when one of the two lookups breaks out; id then holds that lookup's id,
        // either the retry control's or the message's.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
