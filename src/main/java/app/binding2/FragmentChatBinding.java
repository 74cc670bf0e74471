/*
 * Gives typed access to the views of the fragment_chat layout so callers skip repeated id lookups.
 * Both inflate overloads build the view tree and pass it to bind. bind resolves each required
 * child in a fixed order and wraps the included footer in its own FooterChatBinding. It calls the
 * private constructor only after every check passes, so a binding exists only when all views were
 * found. The first missing id ends binding with a NullPointerException that names it, and the root
 * must be a LinearLayout because bind casts it.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;
import com.dralevia.page365.flow.storeback.conversation.chat.main.presentation.ChatHeaderView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; it is the same object as
   * linearlayoutChat.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayoutMain;

  @NonNull
  public final ChatHeaderView chatheaderviewChat;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CircleImageView imageviewGenericCircleProfile;

  /**
   * Holds the binding built for the included footer, not the included view itself; the footer's
   * views are reached through that binding.
   */
  @NonNull
  public final FooterChatBinding includeViewFooterChat;

  /**
   * Not found by a lookup: bind fills it with the root cast to LinearLayout, so this field and
   * getRoot give the same view.
   */
  @NonNull
  public final LinearLayout linearlayoutChat;

  @NonNull
  public final RecyclerView recyclerChatConversation;

  @NonNull
  public final CustomSwipeRefreshLayout swiperefreshlayoutChat;

  @NonNull
  public final TextView textviewMainAppbarCustomTextviewSubtitle;

  @NonNull
  public final TextView textviewMainAppbarCustomTextviewTitle;

  @NonNull
  public final MaterialToolbar toolbarMain;

  @NonNull
  public final ConstraintLayout toolbarProfileContainer;

  /**
   * Private, so bind is the only path to an instance and every argument has passed its null check
   * before it is stored.
   */
  private FragmentChatBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarlayoutMain, @NonNull ChatHeaderView chatheaderviewChat,
      @NonNull ImageView imageView, @NonNull CircleImageView imageviewGenericCircleProfile,
      @NonNull FooterChatBinding includeViewFooterChat, @NonNull LinearLayout linearlayoutChat,
      @NonNull RecyclerView recyclerChatConversation,
      @NonNull CustomSwipeRefreshLayout swiperefreshlayoutChat,
      @NonNull TextView textviewMainAppbarCustomTextviewSubtitle,
      @NonNull TextView textviewMainAppbarCustomTextviewTitle, @NonNull MaterialToolbar toolbarMain,
      @NonNull ConstraintLayout toolbarProfileContainer) {
    this.rootView = rootView;
    this.appbarlayoutMain = appbarlayoutMain;
    this.chatheaderviewChat = chatheaderviewChat;
    this.imageView = imageView;
    this.imageviewGenericCircleProfile = imageviewGenericCircleProfile;
    this.includeViewFooterChat = includeViewFooterChat;
    this.linearlayoutChat = linearlayoutChat;
    this.recyclerChatConversation = recyclerChatConversation;
    this.swiperefreshlayoutChat = swiperefreshlayoutChat;
    this.textviewMainAppbarCustomTextviewSubtitle = textviewMainAppbarCustomTextviewSubtitle;
    this.textviewMainAppbarCustomTextviewTitle = textviewMainAppbarCustomTextviewTitle;
    this.toolbarMain = toolbarMain;
    this.toolbarProfileContainer = toolbarProfileContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without parent-generated layout params and is left
    // detached; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; attaching is
    // done by addView below, and attachToParent true with a null parent fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view still throws even though the root was already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in id.
    int id;
    // Lookups run in this order, so the first absent view checked is the one reported. For
    // example, if both chatheaderview_chat and toolbar_main are missing, the message names
    // chatheaderview_chat.
    missingId: {
      id = R.id.appbarlayout_main;
      // findChildViewById is generic, so a child with this id but of another type throws
      // ClassCastException on assignment instead of being reported as missing.
      AppBarLayout appbarlayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayoutMain == null) {
        break missingId;
      }

      id = R.id.chatheaderview_chat;
      ChatHeaderView chatheaderviewChat = ViewBindings.findChildViewById(rootView, id);
      if (chatheaderviewChat == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageview_generic_circle_profile;
      CircleImageView imageviewGenericCircleProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageviewGenericCircleProfile == null) {
        break missingId;
      }

      id = R.id.include_view_footer_chat;
      View includeViewFooterChat = ViewBindings.findChildViewById(rootView, id);
      if (includeViewFooterChat == null) {
        break missingId;
      }
      // The include is found as a plain View and handed to FooterChatBinding.bind; anything that
      // call throws propagates from here, before the later ids are checked.
      FooterChatBinding binding_includeViewFooterChat = FooterChatBinding.bind(includeViewFooterChat);

      // Taken from the root directly with no lookup or null check; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout linearlayoutChat = (LinearLayout) rootView;

      id = R.id.recycler_chat_conversation;
      RecyclerView recyclerChatConversation = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChatConversation == null) {
        break missingId;
      }

      id = R.id.swiperefreshlayout_chat;
      CustomSwipeRefreshLayout swiperefreshlayoutChat = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshlayoutChat == null) {
        break missingId;
      }

      id = R.id.textview_main_appbar_custom_textview_subtitle;
      TextView textviewMainAppbarCustomTextviewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewMainAppbarCustomTextviewSubtitle == null) {
        break missingId;
      }

      id = R.id.textview_main_appbar_custom_textview_title;
      TextView textviewMainAppbarCustomTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewMainAppbarCustomTextviewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      MaterialToolbar toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      id = R.id.toolbar_profile_container;
      ConstraintLayout toolbarProfileContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProfileContainer == null) {
        break missingId;
      }

      return new FragmentChatBinding((LinearLayout) rootView, appbarlayoutMain, chatheaderviewChat,
          imageView, imageviewGenericCircleProfile, binding_includeViewFooterChat,
          linearlayoutChat, recyclerChatConversation, swiperefreshlayoutChat,
          textviewMainAppbarCustomTextviewSubtitle, textviewMainAppbarCustomTextviewTitle,
          toolbarMain, toolbarProfileContainer);
    }
    // getResourceName turns the failed numeric id into its full resource name, so the message
    // shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
