/*
 * Binds the conversation list screen: a swipe-refresh wrapper and recycler for the list, a footer
 * container with four edit buttons, filter-cancel and reply-all buttons, and two included layouts
 * wrapped in their own bindings. bind looks up eleven required children in a fixed order and turns
 * the first absent one into a NullPointerException naming its id. When all are present, it casts
 * the root to CoordinatorLayout and stores every reference in a final field, so the set of views
 * cannot change after binding.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;

public final class ConversationListBinding implements ViewBinding {

  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final MaterialButton cancelFilterButton;

  /**
   * Holds the binding built from the view found under couldNotAccessContainer, not that container
   * view itself.
   */
  @NonNull
  public final ImageTitleItemBinding couldNotAccessView;

  @NonNull
  public final Button editArchivedButton;

  @NonNull
  public final Button editReadButton;

  @NonNull
  public final Button editUnarchivedButton;

  @NonNull
  public final Button editUnreadButton;

  @NonNull
  public final LinearLayout footerEditContainer;

  @NonNull
  public final RecyclerView conversationRecycler;

  @NonNull
  public final CustomSwipeRefreshLayout conversationRefresh;

  @NonNull
  public final MaterialButton replyAllButton;

  /**
   * Holds the binding built from the view found under conversationThrottle; callers reach that
   * layout's children through it.
   */
  @NonNull
  public final ConversationThrottleBinding throttleView;

  /**
   * The parameter order differs from both the field order and the lookup order in bind. The call
   * in bind passes arguments by position, so reordering parameters needs a matching change there;
   * adjacent Button parameters would swap silently.
   */
  private ConversationListBinding(@NonNull CoordinatorLayout root,
      @NonNull MaterialButton cancelFilterButton, @NonNull Button editArchivedButton,
      @NonNull Button editReadButton, @NonNull Button editUnarchivedButton,
      @NonNull Button editUnreadButton, @NonNull MaterialButton replyAllButton,
      @NonNull ConversationThrottleBinding throttleView,
      @NonNull ImageTitleItemBinding couldNotAccessView,
      @NonNull LinearLayout footerEditContainer, @NonNull RecyclerView conversationRecycler,
      @NonNull CustomSwipeRefreshLayout conversationRefresh) {
    this.root = root;
    this.cancelFilterButton = cancelFilterButton;
    this.editArchivedButton = editArchivedButton;
    this.editReadButton = editReadButton;
    this.editUnarchivedButton = editUnarchivedButton;
    this.editUnreadButton = editUnreadButton;
    this.replyAllButton = replyAllButton;
    this.throttleView = throttleView;
    this.couldNotAccessView = couldNotAccessView;
    this.footerEditContainer = footerEditContainer;
    this.conversationRecycler = conversationRecycler;
    this.conversationRefresh = conversationRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * The checks run in this order: the six buttons, the throttle include, the could-not-access
   * include, the footer, the recycler and the refresh layout. Each include is bound right after it
   * is found, so ConversationThrottleBinding.bind runs before the footer or list are checked.
   */
  @NonNull
  public static ConversationListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_conversation_list_cancel_filter;
      MaterialButton cancelFilterButton = ViewBindings.findChildViewById(rootView, R.id.button_conversation_list_cancel_filter);
      if (cancelFilterButton == null) {
        break missingId;
      }

      id = R.id.button_conversation_list_edit_archived;
      Button editArchivedButton = ViewBindings.findChildViewById(rootView, R.id.button_conversation_list_edit_archived);
      if (editArchivedButton == null) {
        break missingId;
      }

      id = R.id.button_conversation_list_edit_readed;
      Button editReadButton = ViewBindings.findChildViewById(rootView, R.id.button_conversation_list_edit_readed);
      if (editReadButton == null) {
        break missingId;
      }

      id = R.id.button_conversation_list_edit_unarchived;
      Button editUnarchivedButton = ViewBindings.findChildViewById(rootView, R.id.button_conversation_list_edit_unarchived);
      if (editUnarchivedButton == null) {
        break missingId;
      }

      id = R.id.button_conversation_list_edit_unread;
      Button editUnreadButton = ViewBindings.findChildViewById(rootView, R.id.button_conversation_list_edit_unread);
      if (editUnreadButton == null) {
        break missingId;
      }

      id = R.id.button_conversation_list_reply_all;
      MaterialButton replyAllButton = ViewBindings.findChildViewById(rootView, R.id.button_conversation_list_reply_all);
      if (replyAllButton == null) {
        break missingId;
      }

      id = R.id.conversationThrottle;
      View conversationThrottle = ViewBindings.findChildViewById(rootView, R.id.conversationThrottle);
      if (conversationThrottle == null) {
        break missingId;
      }
      // Any exception from ConversationThrottleBinding.bind is not caught here, so it reaches the
      // caller directly instead of becoming this class's missing-id message.
      ConversationThrottleBinding throttleView = ConversationThrottleBinding.bind(conversationThrottle);

      id = R.id.couldNotAccessContainer;
      View couldNotAccessContainer = ViewBindings.findChildViewById(rootView, R.id.couldNotAccessContainer);
      if (couldNotAccessContainer == null) {
        break missingId;
      }
      ImageTitleItemBinding couldNotAccessView = ImageTitleItemBinding.bind(couldNotAccessContainer);

      id = R.id.linearlayout_conversation_list_footer_edit_container;
      LinearLayout footerEditContainer = ViewBindings.findChildViewById(rootView, R.id.linearlayout_conversation_list_footer_edit_container);
      if (footerEditContainer == null) {
        break missingId;
      }

      id = R.id.recyclerview_conversation;
      RecyclerView conversationRecycler = ViewBindings.findChildViewById(rootView, R.id.recyclerview_conversation);
      if (conversationRecycler == null) {
        break missingId;
      }

      id = R.id.swiperefreshlayout_conversation;
      // Looked up last: with only the refresh layout missing, every other check has passed and
      // both includes are bound, and the error names swiperefreshlayout_conversation.
      CustomSwipeRefreshLayout conversationRefresh = ViewBindings.findChildViewById(rootView, R.id.swiperefreshlayout_conversation);
      if (conversationRefresh == null) {
        break missingId;
      }

      // The root cast happens only here; a root of another type throws ClassCastException after
      // all eleven lookups succeed.
      return new ConversationListBinding((CoordinatorLayout) rootView, cancelFilterButton,
          editArchivedButton, editReadButton, editUnarchivedButton, editUnreadButton,
          replyAllButton, throttleView, couldNotAccessView, footerEditContainer,
          conversationRecycler, conversationRefresh);
    }
    // Resolves the id left by the failing check into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
