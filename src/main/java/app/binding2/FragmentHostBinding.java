/*
 * Binds a ConstraintLayout screen made of an included app bar and a FragmentContainerView. The app
 * bar's own views are reached through a nested MainAppBarBinding.
 */
package app.binding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class FragmentHostBinding implements ViewBinding
{
    public final MainAppBarBinding appBar;
    public final FragmentContainerView fragmentContainer;
    private final ConstraintLayout root;

    private FragmentHostBinding( ConstraintLayout root, MainAppBarBinding appBar, FragmentContainerView fragmentContainer ) {
        this.root = root;
        this.appBar = appBar;
        this.fragmentContainer = fragmentContainer;
    }

    public static FragmentHostBinding bind( View rootView ) {
        int i = R.id.appbar;
        // The app bar is looked up as a plain View because it is the root of an included layout.
        // That root is passed to MainAppBarBinding.bind, which resolves its children, before the
        // container lookup runs.
        View appBarView = ViewBindings.findChildViewById( rootView,  i );
        if ( appBarView != null ) {
            MainAppBarBinding bind = MainAppBarBinding.bind( appBarView );
            i = R.id.fragmentContainer;
            FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById( rootView,  i );
            if ( fragmentContainerView != null ) {
                return new FragmentHostBinding( (ConstraintLayout) rootView, bind, fragmentContainerView );
            }
        }
        // i names either the app bar ID or the container ID, whichever lookup returned null first.
        throw new NullPointerException( "Missing required view with ID: ".concat( rootView.getResources().getResourceName( i ) ) );
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
