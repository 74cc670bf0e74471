/*
 * Holds typed references to a product image grid cell on a LinearLayout root. The cell has four
 * square images, a pair of frames named selected and unselected, and a title. bind requires all
 * seven children and checks them in a fixed order, throwing with the first ID not found.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.SquareImageView;

public final class ProductImageGridBinding implements ViewBinding
{
    /**
     * The four images are bound from ivItem1 to ivItem4 in order, so item1Image always matches
     * ivItem1.
     */
    public final SquareImageView item1Image;
    public final SquareImageView item2Image;
    public final SquareImageView item3Image;
    public final SquareImageView item4Image;
    /**
     * Both the selected and the unselected frame are required, so a layout that contains only one
     * of them makes bind throw.
     */
    public final FrameLayout selectedLayout;
    public final FrameLayout unselectedLayout;
    private final LinearLayout root;
    public final TextView titleText;

    private ProductImageGridBinding( LinearLayout root, SquareImageView item1Image, SquareImageView item2Image, SquareImageView item3Image, SquareImageView item4Image, FrameLayout selectedLayout, FrameLayout unselectedLayout, TextView titleText ) {
        this.root = root;
        this.item1Image = item1Image;
        this.item2Image = item2Image;
        this.item3Image = item3Image;
        this.item4Image = item4Image;
        this.selectedLayout = selectedLayout;
        this.unselectedLayout = unselectedLayout;
        this.titleText = titleText;
    }

    public static ProductImageGridBinding bind( View rootView ) {
        // i is reassigned before each lookup. If ivItem1 to ivItem4 all resolve but layoutSelected
        // does not, the exception names layoutSelected and no later ID is tried.
        int i = R.id.ivItem1;
        SquareImageView squareImageView = (SquareImageView) ViewBindings.findChildViewById( rootView,  i );
        if ( squareImageView != null ) {
            i = R.id.ivItem2;
            SquareImageView squareImageView2 = (SquareImageView) ViewBindings.findChildViewById( rootView,  i );
            if ( squareImageView2 != null ) {
                i = R.id.ivItem3;
                SquareImageView squareImageView3 = (SquareImageView) ViewBindings.findChildViewById( rootView,  i );
                if ( squareImageView3 != null ) {
                    i = R.id.ivItem4;
                    SquareImageView squareImageView4 = (SquareImageView) ViewBindings.findChildViewById( rootView,  i );
                    if ( squareImageView4 != null ) {
                        i = R.id.layoutSelected;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById( rootView,  i );
                        if ( frameLayout != null ) {
                            i = R.id.layoutUnSelected;
                            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById( rootView,  i );
                            if ( frameLayout2 != null ) {
                                i = R.id.tvTitle;
                                TextView textView = (TextView) ViewBindings.findChildViewById( rootView,  i );
                                if ( textView != null ) {
                                    // The root is cast to LinearLayout here. Any other root type
                                    // raises ClassCastException rather than the missing-view
                                    // exception.
                                    return new ProductImageGridBinding( (LinearLayout) rootView, squareImageView, squareImageView2, squareImageView3, squareImageView4, frameLayout, frameLayout2, textView );
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached from any failed lookup, with i naming that lookup's ID.
        throw new NullPointerException( "Missing required view with ID: ".concat( rootView.getResources().getResourceName( i ) ) );
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
