/*
 * Binds a product list screen on a ConstraintLayout root. The screen combines two included
 * layouts, each bound through its own binding class, with a RecyclerView and a SwipeRefreshLayout.
 * The includes are resolved first, in the order app bar then not-found, then the list views
 * follow.
 */
package app.binding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ProductListBinding implements ViewBinding
{
    public final MainAppBarBinding appBar;
    public final RecyclerView recyclerView;
    private final ConstraintLayout root;
    /**
     * This is a nested binding built by ProductNotFoundBinding.bind from the root of the
     * productNotFoundContainer include.
     */
    public final ProductNotFoundBinding notFound;
    public final SwipeRefreshLayout swipeRefreshLayout;

    private ProductListBinding( ConstraintLayout root, MainAppBarBinding appBar, ProductNotFoundBinding notFound, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout ) {
        this.root = root;
        this.appBar = appBar;
        this.notFound = notFound;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public static ProductListBinding bind( View rootView ) {
        int i = R.id.appBarContainer;
        // The app bar include is found by the container ID appBarContainer. Its root is then
        // passed whole to MainAppBarBinding.bind.
        View appBarView = ViewBindings.findChildViewById( rootView,  i );
        if ( appBarView != null ) {
            MainAppBarBinding bind = MainAppBarBinding.bind( appBarView );
            i = R.id.productNotFoundContainer;
            View notFoundView = ViewBindings.findChildViewById( rootView,  i );
            if ( notFoundView != null ) {
                ProductNotFoundBinding bind2 = ProductNotFoundBinding.bind( notFoundView );
                i = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById( rootView,  i );
                if ( recyclerView != null ) {
                    i = R.id.swipeRefreshLayout;
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById( rootView,  i );
                    if ( swipeRefreshLayout != null ) {
                        return new ProductListBinding( (ConstraintLayout) rootView, bind, bind2, recyclerView, swipeRefreshLayout );
                    }
                }
            }
        }
        // i names the first of the four IDs whose lookup returned null.
        throw new NullPointerException( "Missing required view with ID: ".concat( rootView.getResources().getResourceName( i ) ) );
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
