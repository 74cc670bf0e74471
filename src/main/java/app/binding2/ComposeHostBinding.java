/*
 * Wraps a ConstraintLayout whose single required child is a ComposeView, which holds Compose
 * content inside this view hierarchy.
 */
package app.binding2;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ComposeHostBinding implements ViewBinding
{
    public final ComposeView composeView;
    private final ConstraintLayout root;

    private ComposeHostBinding( ConstraintLayout root, ComposeView composeView ) {
        this.root = root;
        this.composeView = composeView;
    }

    public static ComposeHostBinding bind( View rootView ) {
        // There is only one lookup, so the ID constant is used directly and no tracking variable
        // is needed for the error message.
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById( rootView,  R.id.composeView );
        if ( composeView != null ) {
            return new ComposeHostBinding( (ConstraintLayout) rootView, composeView );
        }
        throw new NullPointerException( "Missing required view with ID: ".concat( rootView.getResources().getResourceName( R.id.composeView ) ) );
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
