/*
 * Binds a CardView item that shows a title, a subtitle, a profile image, a content image, an
 * expandable text block and an action button. bind takes the already inflated card as its root,
 * resolves each child by id in a fixed order, and throws naming the first id it cannot find. The
 * root is exposed twice: as rootView through getRoot, and as the public cardView field.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.HtmlTextView;
import com.dralevia.page365.custom.view.RatioImageView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import de.hdodenhof.circleimageview.CircleImageView;

public final class SocialPostItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button actionButton;

  /**
   * Same object as rootView, so changes made through cardView affect the view returned by getRoot.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageButton expandCollapseButton;

  /**
   * Looked up under its own id, separately from expandableContent, so bind fails when this view is
   * missing even if expandableContent exists.
   */
  @NonNull
  public final TextView expandableText;

  @NonNull
  public final ExpandableTextView expandableContent;

  @NonNull
  public final RatioImageView contentImage;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final HtmlTextView subtitleText;

  @NonNull
  public final TextView titleText;

  private SocialPostItemBinding(@NonNull CardView rootView, @NonNull Button actionButton,
      @NonNull CardView cardView, @NonNull ImageButton expandCollapseButton,
      @NonNull TextView expandableText, @NonNull ExpandableTextView expandableContent,
      @NonNull RatioImageView contentImage, @NonNull CircleImageView profileImage,
      @NonNull HtmlTextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cardView = cardView;
    this.expandCollapseButton = expandCollapseButton;
    this.expandableText = expandableText;
    this.expandableContent = expandableContent;
    this.contentImage = contentImage;
    this.profileImage = profileImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialPostItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_material_social_post_action1;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The card is the root itself, so this step has no lookup and no break. The cast throws
      // ClassCastException if rootView is not a CardView, and id keeps the action button's id
      // until the next assignment.
      CardView cardView = (CardView) rootView;

      // If this lookup fails, id holds expand_collapse, so the message names it rather than the
      // action button checked before it.
      id = R.id.expand_collapse;
      ImageButton expandCollapseButton = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapseButton == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      TextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.expandabletextview_material_social_post_content;
      ExpandableTextView expandableContent = ViewBindings.findChildViewById(rootView, id);
      if (expandableContent == null) {
        break missingId;
      }

      id = R.id.imageview_material_social_post_content_image;
      RatioImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.imageview_material_social_post_profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.textview_material_social_post_subtitle;
      HtmlTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.textview_material_social_post_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast a second time here; the first and third constructor arguments are the
      // same object.
      return new SocialPostItemBinding((CardView) rootView, actionButton, cardView,
          expandCollapseButton, expandableText, expandableContent, contentImage, profileImage,
          subtitleText, titleText);
    }
    // Reached from any of the seven breaks. With only titleText missing, all earlier views were
    // found and the message ends in "id/textview_material_social_post_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
