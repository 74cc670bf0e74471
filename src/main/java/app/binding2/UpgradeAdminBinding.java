/*
 * Wraps a FrameLayout whose one required child is the btnUpgradeAdmin TextView. The root is
 * exposed both through getRoot and as the public container field.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class UpgradeAdminBinding implements ViewBinding
{
    private final FrameLayout root;
    /**
     * This is the same object as root, since bind passes the cast root for both arguments.
     */
    public final FrameLayout container;
    public final TextView upgradeAdminText;

    private UpgradeAdminBinding( FrameLayout root, TextView upgradeAdminText, FrameLayout container ) {
        this.root = root;
        this.upgradeAdminText = upgradeAdminText;
        this.container = container;
    }

    public static UpgradeAdminBinding bind( View rootView ) {
        TextView textView = (TextView) ViewBindings.findChildViewById( rootView,  R.id.btnUpgradeAdmin );
        if ( textView != null ) {
            // The root is cast after the child is found, so a missing child is reported before a
            // wrong root type would raise ClassCastException.
            FrameLayout frameLayout = (FrameLayout) rootView;
            return new UpgradeAdminBinding( frameLayout, textView, frameLayout );
        }
        throw new NullPointerException( "Missing required view with ID: ".concat( rootView.getResources().getResourceName( R.id.btnUpgradeAdmin ) ) );
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
