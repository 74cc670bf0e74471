/*
 * Holds typed references to a store profile card on a FrameLayout root, made of a cover image, a
 * circular profile image and a name text. bind checks the three children in that order and throws
 * with the first missing ID.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class StoreProfileBinding implements ViewBinding
{
    public final ImageView coverImage;

    public final  TextView nameText;
    /**
     * The profile image uses the CircleImageView type from the circleimageview library, so the
     * found view is cast to that class rather than to ImageView.
     */
    public final CircleImageView profileImage;
    private final FrameLayout root;

    private StoreProfileBinding( FrameLayout root, ImageView coverImage, CircleImageView profileImage, TextView nameText ) {
        this.root = root;
        this.coverImage = coverImage;
        this.profileImage = profileImage;
        this.nameText = nameText;
    }

    public static StoreProfileBinding bind( View rootView ) {
        // i tracks the current lookup. If the cover image is found but the profile image is not,
        // the exception names imageview_select_store_profile_image.
        int i = R.id.imageview_select_store_profile_cover_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById( rootView,  i );
        if ( imageView != null ) {
            i = R.id.imageview_select_store_profile_image;
            CircleImageView circleImageView = (CircleImageView) ViewBindings.findChildViewById( rootView,  i );
            if ( circleImageView != null ) {
                i = R.id.textview_select_store_profile_name;
                TextView textView = (TextView) ViewBindings.findChildViewById( rootView,  i );
                if ( textView != null ) {
                    return new StoreProfileBinding( (FrameLayout) rootView, imageView, circleImageView, textView );
                }
            }
        }
        // This line is reached only after some lookup returned null, with i naming that view.
        throw new NullPointerException( "Missing required view with ID: ".concat( rootView.getResources().getResourceName( i ) ) );
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
