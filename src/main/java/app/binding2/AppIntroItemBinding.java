/*
 * Holds typed references to the views of the page_app_intro_list layout: a barrier, a guideline,
 * an image and two text views inside a ConstraintLayout root. inflate builds the layout and hands
 * its root to bind, and bind can also be called on a root that already exists. bind looks up each
 * child in a fixed order and creates the holder only when every one is found; otherwise it throws
 * with the first missing ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class AppIntroItemBinding implements ViewBinding
{
    public final Barrier barrier;
    public final Guideline guideline;
    public final ImageView imageView;
    /**
     * Kept private and exposed through getRoot. bind casts the passed view to ConstraintLayout, so
     * a root of any other type fails with ClassCastException.
     */
    private final ConstraintLayout root;
    public final TextView subtitleView;
    public final TextView titleView;

    private AppIntroItemBinding( ConstraintLayout root, Barrier barrier, Guideline guideline, ImageView imageView, TextView titleView, TextView subtitleView ) {
        this.root = root;
        this.barrier = barrier;
        this.guideline = guideline;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public static AppIntroItemBinding bind( View rootView ) {
        // i always holds the ID currently being looked up, so the exception at the end names the
        // exact missing view. For example, if barrier and guideline are found but imageView2 is
        // not, the message names imageView2.
        int i = R.id.barrier;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById( rootView,  i );
        if ( barrier != null ) {
            i = R.id.guideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById( rootView,  i );
            if ( guideline != null ) {
                i = com.dralevia.page365.R.id.imageView2;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById( rootView,  i );
                if ( imageView != null ) {
                    i = com.dralevia.page365.R.id.textView3;
                    TextView textView = (TextView) ViewBindings.findChildViewById( rootView,  i );
                    if ( textView != null ) {
                        i = com.dralevia.page365.R.id.textView4;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById( rootView,  i );
                        if ( textView2 != null ) {
                            return new AppIntroItemBinding( (ConstraintLayout) rootView, barrier, guideline, imageView, textView, textView2 );
                        }
                    }
                }
            }
        }
        throw new NullPointerException( "Missing required view with ID: ".concat( rootView.getResources().getResourceName( i ) ) );
    }

    public static AppIntroItemBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent ) {
        // The layout is inflated with attach set to false so the call returns the item's own root,
        // not the parent, while parent still supplies layout parameters. The view is then added by
        // hand when attachToParent is true.
        View inflate = inflater.inflate( com.dralevia.page365.R.layout.page_app_intro_list, parent, false );
        if ( attachToParent ) {
            parent.addView( inflate );
        }
        return bind( inflate );
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
