/*
 * Gives typed access to a layout whose root is a LinearLayout and which contains two material
 * buttons, an app-compat button, a card, an inner constraint layout, a circular image, two plain
 * images, and a title and description text. bind is the only entry point: it resolves ten child
 * IDs one after another, stopping at the first that finds nothing, and then hands all ten views
 * with the cast root to the private constructor. getRoot returns that root so callers can place
 * the whole view tree in a screen.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.dralevia.page365.R;

import de.hdodenhof.circleimageview.CircleImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once by the private constructor, so if the view tree is replaced a
 * new binding must be made with bind.
 */
public final class ChatHeaderOrderRecommendationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonChatHeaderActionMenu;

  @NonNull
  public final MaterialButton buttonChatHeaderChatAdmin;

  @NonNull
  public final AppCompatButton buttonCreateOrderRecommendationCreate;

  @NonNull
  public final CardView cardviewChatHeaderChatOwnerContainer;

  @NonNull
  public final ConstraintLayout constraintlayoutCreateOrderRecommendationRoot;

  @NonNull
  public final CircleImageView imageviewChatHeaderChatAdmin;

  @NonNull
  public final ImageView imageviewCreateOrderRecommendationClose;

  @NonNull
  public final ImageView imageviewCreateOrderRecommendationIcon;

  @NonNull
  public final TextView textviewCreateOrderRecommendationDescription;

  @NonNull
  public final TextView textviewCreateOrderRecommendationTitle;

  /**
   * Performs no checks of its own; the NonNull guarantee on the public fields rests on bind having
   * rejected every null lookup first.
   */
  private ChatHeaderOrderRecommendationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonChatHeaderActionMenu,
      @NonNull MaterialButton buttonChatHeaderChatAdmin,
      @NonNull AppCompatButton buttonCreateOrderRecommendationCreate,
      @NonNull CardView cardviewChatHeaderChatOwnerContainer,
      @NonNull ConstraintLayout constraintlayoutCreateOrderRecommendationRoot,
      @NonNull CircleImageView imageviewChatHeaderChatAdmin,
      @NonNull ImageView imageviewCreateOrderRecommendationClose,
      @NonNull ImageView imageviewCreateOrderRecommendationIcon,
      @NonNull TextView textviewCreateOrderRecommendationDescription,
      @NonNull TextView textviewCreateOrderRecommendationTitle) {
    this.rootView = rootView;
    this.buttonChatHeaderActionMenu = buttonChatHeaderActionMenu;
    this.buttonChatHeaderChatAdmin = buttonChatHeaderChatAdmin;
    this.buttonCreateOrderRecommendationCreate = buttonCreateOrderRecommendationCreate;
    this.cardviewChatHeaderChatOwnerContainer = cardviewChatHeaderChatOwnerContainer;
    this.constraintlayoutCreateOrderRecommendationRoot = constraintlayoutCreateOrderRecommendationRoot;
    this.imageviewChatHeaderChatAdmin = imageviewChatHeaderChatAdmin;
    this.imageviewCreateOrderRecommendationClose = imageviewCreateOrderRecommendationClose;
    this.imageviewCreateOrderRecommendationIcon = imageviewCreateOrderRecommendationIcon;
    this.textviewCreateOrderRecommendationDescription = textviewCreateOrderRecommendationDescription;
    this.textviewCreateOrderRecommendationTitle = textviewCreateOrderRecommendationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatHeaderOrderRecommendationBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported below.
    int id;
    // Each step sets id before searching, so when a lookup returns null and control breaks out of
    // this block, id identifies that view; for example, if the close image is missing, the first
    // six lookups succeed, id holds the close-image ID, and the message below names it.
    missingId: {
      // findChildViewById returns null rather than throwing when no view with this ID sits under
      // the root, which is what makes the break-based check work.
      id = R.id.buttonChatHeaderActionMenu;
      MaterialButton buttonChatHeaderActionMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonChatHeaderActionMenu == null) {
        break missingId;
      }

      id = R.id.button_chat_header_chat_admin;
      MaterialButton buttonChatHeaderChatAdmin = ViewBindings.findChildViewById(rootView, id);
      if (buttonChatHeaderChatAdmin == null) {
        break missingId;
      }

      id = R.id.button_create_order_recommendation_create;
      // The target type comes from the variable; if the view found is of a different class, the
      // assignment fails with a ClassCastException instead of reaching the missing-ID report.
      AppCompatButton buttonCreateOrderRecommendationCreate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateOrderRecommendationCreate == null) {
        break missingId;
      }

      id = R.id.cardview_chat_header_chat_owner_container;
      CardView cardviewChatHeaderChatOwnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardviewChatHeaderChatOwnerContainer == null) {
        break missingId;
      }

      id = R.id.constraintlayout_create_order_recommendation_root;
      ConstraintLayout constraintlayoutCreateOrderRecommendationRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintlayoutCreateOrderRecommendationRoot == null) {
        break missingId;
      }

      id = R.id.imageview_chat_header_chat_admin;
      // CircleImageView comes from a third-party library, so the layout must declare that class or
      // a subclass at this ID for the cast to pass.
      CircleImageView imageviewChatHeaderChatAdmin = ViewBindings.findChildViewById(rootView, id);
      if (imageviewChatHeaderChatAdmin == null) {
        break missingId;
      }

      id = R.id.imageview_create_order_recommendation_close;
      ImageView imageviewCreateOrderRecommendationClose = ViewBindings.findChildViewById(rootView, id);
      if (imageviewCreateOrderRecommendationClose == null) {
        break missingId;
      }

      id = R.id.imageview_create_order_recommendation_icon;
      ImageView imageviewCreateOrderRecommendationIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageviewCreateOrderRecommendationIcon == null) {
        break missingId;
      }

      id = R.id.textview_create_order_recommentation_description;
      TextView textviewCreateOrderRecommendationDescription = ViewBindings.findChildViewById(rootView, id);
      if (textviewCreateOrderRecommendationDescription == null) {
        break missingId;
      }

      id = R.id.textview_create_order_recommentation_title;
      TextView textviewCreateOrderRecommendationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewCreateOrderRecommendationTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups pass, so a root of another type
      // fails here with a ClassCastException, not with the missing-view message.
      return new ChatHeaderOrderRecommendationBinding((LinearLayout) rootView,
          buttonChatHeaderActionMenu, buttonChatHeaderChatAdmin,
          buttonCreateOrderRecommendationCreate, cardviewChatHeaderChatOwnerContainer,
          constraintlayoutCreateOrderRecommendationRoot, imageviewChatHeaderChatAdmin,
          imageviewCreateOrderRecommendationClose, imageviewCreateOrderRecommendationIcon,
          textviewCreateOrderRecommendationDescription, textviewCreateOrderRecommendationTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the exception text
    // points to the layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
