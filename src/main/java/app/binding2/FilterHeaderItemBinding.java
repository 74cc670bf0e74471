/*
 * Wraps a layout whose root view is itself a TextView with no children to bind. inflate creates
 * the item_filter_header_list layout and passes it to bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dralevia.page365.R;

public final class FilterHeaderItemBinding implements ViewBinding
{
    private final TextView root;

    private FilterHeaderItemBinding( TextView root ) {
        this.root = root;
    }

    public static FilterHeaderItemBinding bind( View rootView ) {
        // Since there are no children to look up, a null root is the only case rejected. A root
        // that is not a TextView fails the cast with ClassCastException.
        if ( rootView != null ) {
            return new FilterHeaderItemBinding( (TextView) rootView );
        }
        throw new NullPointerException( "rootView" );
    }

    public static FilterHeaderItemBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent ) {
        // Attach is left false so the call returns the TextView itself, which is the view bind
        // expects.
        View inflate = inflater.inflate( R.layout.item_filter_header_list, parent, false );
        if ( attachToParent ) {
            parent.addView( inflate );
        }
        return bind( inflate );
    }

    @Override
    public TextView getRoot() {
        return this.root;
    }
}
