/*
 * Binds a LinearLayout screen with a TabLayout above a ViewPager. It can be created from
 * fragment_product_overview through inflate, or from an existing root through bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dralevia.page365.R;

public final class ProductOverviewBinding implements ViewBinding
{
    private final LinearLayout root;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    private ProductOverviewBinding( LinearLayout root, TabLayout tabLayout, ViewPager viewPager ) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public static ProductOverviewBinding bind( View rootView ) {
        // The tab layout is checked before the pager, so when both are absent the exception names
        // tablayout_all_products.
        int i = R.id.tablayout_all_products;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById( rootView,  i );
        if ( tabLayout != null ) {
            i = R.id.viewpager_all_products;
            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById( rootView,  i );
            if ( viewPager != null ) {
                return new ProductOverviewBinding( (LinearLayout) rootView, tabLayout, viewPager );
            }
        }
        throw new NullPointerException( "Missing required view with ID: ".concat( rootView.getResources().getResourceName( i ) ) );
    }

    public static ProductOverviewBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent ) {
        // Attach is false so the returned view is the layout root rather than the parent. The view
        // is added to parent only when attachToParent is true, and bind then works on the root.
        View inflate = inflater.inflate( R.layout.fragment_product_overview, parent, false );
        if ( attachToParent ) {
            parent.addView( inflate );
        }
        return bind( inflate );
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
