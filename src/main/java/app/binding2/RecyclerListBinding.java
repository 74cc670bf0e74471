/*
 * Wraps a layout whose root view is a RecyclerView, exposing it both as root and as the public
 * recyclerView field.
 */
package app.binding2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding implements ViewBinding
{
    public final RecyclerView recyclerView;
    private final RecyclerView root;

    private RecyclerListBinding( RecyclerView root, RecyclerView recyclerView ) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public static RecyclerListBinding bind( View rootView ) {
        if ( rootView != null ) {
            // Casting once and passing the result twice makes recyclerView and root the same
            // object. A root that is not a RecyclerView fails with ClassCastException.
            RecyclerView recyclerView = (RecyclerView) rootView;
            return new RecyclerListBinding( recyclerView, recyclerView );
        }
        throw new NullPointerException( "rootView" );
    }

    @Override
    public RecyclerView getRoot() {
        return this.root;
    }
}
