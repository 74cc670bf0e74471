/*
 * Binds a screen rooted at a ConstraintLayout made of three included parts: an app bar, an error
 * view and a web content area. bind finds each part's root by id and wraps it in that part's own
 * binding class, so callers reach each part's children through appBar, errorView and
 * webViewContent. A missing part root ends binding with a NullPointerException naming its id.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class WebViewScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
  
    @NonNull
    public final MainAppBarBinding appBar;
  
    /**
     * errorView comes from the id couldNotAccess and is bound as an ImageTitleItemBinding; callers
     * reach it by the field name, not the id.
     */
    @NonNull
    public final ImageTitleItemBinding errorView;
  
    @NonNull
    public final WebViewBinding webViewContent;
  
    private WebViewScreenBinding(@NonNull final ConstraintLayout rootView,
        @NonNull final MainAppBarBinding appBar, @NonNull final ImageTitleItemBinding errorView,
        @NonNull final WebViewBinding webViewContent) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.errorView = errorView;
        this.webViewContent = webViewContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewScreenBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.appbar;
            // Found as a plain View, because the nested binding works out the concrete types of
            // the part's children.
            final View appBarView = ViewBindings.findChildViewById(rootView, id);
            if (appBarView == null) {
                break missingId;
            }
            // The nested bind runs right after its own null check and before the next lookup. An
            // app bar binding built here is simply discarded if a later part turns out to be
            // missing.
            final MainAppBarBinding appBar = MainAppBarBinding.bind(appBarView);

            id = R.id.couldNotAccess;
            final View errorViewView = ViewBindings.findChildViewById(rootView, id);
            if (errorViewView == null) {
                break missingId;
            }
            final ImageTitleItemBinding errorView = ImageTitleItemBinding.bind(errorViewView);

            id = R.id.webViewContent;
            final View webViewContentView = ViewBindings.findChildViewById(rootView, id);
            if (webViewContentView == null) {
                break missingId;
            }
            final WebViewBinding webViewContent = WebViewBinding.bind(webViewContentView);

            return new WebViewScreenBinding((ConstraintLayout) rootView, appBar, errorView,
                webViewContent);
        }
        // id names the part whose root was not found; if only the web content lookup returned
        // null, the message ends in id/webViewContent.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
