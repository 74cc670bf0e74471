/*
 * Binds a product list screen with filtering on a ConstraintLayout root. It holds a filter button,
 * a search view, a swipe-to-refresh container, the RecyclerView and an included "not found"
 * layout. The included layout is bound through its own ProductAddBinding, while the other children
 * are resolved directly, in a fixed order.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class ProductFilterListBinding implements ViewBinding
{
    public final Button filterButton;
    /**
     * This is a nested binding, not a single view. Its fields come from ProductAddBinding.bind
     * applied to the included layout's root.
     */
    public final ProductAddBinding notFound;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final SearchView searchView;
    private final ConstraintLayout root;

    private ProductFilterListBinding( ConstraintLayout root, Button filterButton, ProductAddBinding notFound, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, SearchView searchView ) {
        this.root = root;
        this.filterButton = filterButton;
        this.notFound = notFound;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.searchView = searchView;
    }

    public static ProductFilterListBinding bind( View rootView ) {
        int i = R.id.buttonFilter;
        Button button = (Button) ViewBindings.findChildViewById( rootView,  i );
        if ( button != null ) {
            i = R.id.notFound;
            // The include's root is found as a plain View and handed to ProductAddBinding.bind
            // before the list and refresh lookups continue.
            View notFoundView = ViewBindings.findChildViewById( rootView,  i );
            if ( notFoundView != null ) {
                ProductAddBinding bind = ProductAddBinding.bind( notFoundView );
                i = R.id.recyclerview_product_list;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById( rootView,  i );
                if ( recyclerView != null ) {
                    i = R.id.refreshlayout_product_list;
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById( rootView,  i );
                    if ( swipeRefreshLayout != null ) {
                        i = R.id.searchview_product_list;
                        SearchView searchView = (SearchView) ViewBindings.findChildViewById( rootView,  i );
                        if ( searchView != null ) {
                            return new ProductFilterListBinding( (ConstraintLayout) rootView, button, bind, recyclerView, swipeRefreshLayout, searchView );
                        }
                    }
                }
            }
        }
        // i identifies whichever of the five lookups returned null first, including the include's
        // root ID.
        throw new NullPointerException( "Missing required view with ID: ".concat( rootView.getResources().getResourceName( i ) ) );
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
