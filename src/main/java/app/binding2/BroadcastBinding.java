/*
 * Binds the broadcast screen layout: two text views, a recycler list, and two included layouts
 * whose own bindings are built from the container views found here. bind checks every required
 * view in order and throws a NullPointerException naming the first id it cannot find. Otherwise it
 * returns an instance whose final fields keep those references.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class BroadcastBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView broadcastInfoText;

  @NonNull
  public final TextView broadcastRemarkText;

  @NonNull
  public final FooterChatBinding chatFooter;

  @NonNull
  public final MainAppBarBinding mainAppbar;

  @NonNull
  public final RecyclerView multipleReplyList;

  /**
   * Takes the nested bindings, not the raw include views, so callers reach the footer and app bar
   * children through chatFooter and mainAppbar.
   */
  private BroadcastBinding(@NonNull ConstraintLayout root,
      @NonNull FooterChatBinding chatFooter, @NonNull MainAppBarBinding mainAppbar,
      @NonNull RecyclerView multipleReplyList, @NonNull TextView broadcastInfoText,
      @NonNull TextView broadcastRemarkText) {
    this.root = root;
    this.chatFooter = chatFooter;
    this.mainAppbar = mainAppbar;
    this.multipleReplyList = multipleReplyList;
    this.broadcastInfoText = broadcastInfoText;
    this.broadcastRemarkText = broadcastRemarkText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Each included layout is bound as soon as its container is found, before later lookups run. A
   * failure inside MainAppBarBinding.bind, such as a missing toolbar, therefore escapes here
   * before the recycler list and texts are even checked.
   */
  @NonNull
  public static BroadcastBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.chatFooter;
      View chatFooter = ViewBindings.findChildViewById(rootView, R.id.chatFooter);
      if (chatFooter == null) {
        break missingId;
      }
      FooterChatBinding chatFooterBinding = FooterChatBinding.bind(chatFooter);

      id = R.id.mainAppbar;
      View mainAppbar = ViewBindings.findChildViewById(rootView, R.id.mainAppbar);
      if (mainAppbar == null) {
        break missingId;
      }
      // MainAppBarBinding.bind casts the found view to AppBarLayout and then checks its toolbar
      // and two stubs, so an incomplete app bar raises its own missing-id error, not one from this
      // class.
      MainAppBarBinding mainAppbarBinding = MainAppBarBinding.bind(mainAppbar);

      id = R.id.recyclerview_multiple_reply;
      RecyclerView multipleReplyList = ViewBindings.findChildViewById(rootView, R.id.recyclerview_multiple_reply);
      if (multipleReplyList == null) {
        break missingId;
      }

      id = R.id.textViewBroadcastInfo;
      TextView broadcastInfoText = ViewBindings.findChildViewById(rootView, R.id.textViewBroadcastInfo);
      if (broadcastInfoText == null) {
        break missingId;
      }

      id = R.id.textViewBroadcastRemark;
      TextView broadcastRemarkText = ViewBindings.findChildViewById(rootView, R.id.textViewBroadcastRemark);
      if (broadcastRemarkText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a
      // ConstraintLayout throws ClassCastException here and never reaches the missing-id message.
      return new BroadcastBinding((ConstraintLayout) rootView, chatFooterBinding, mainAppbarBinding,
          multipleReplyList, broadcastInfoText, broadcastRemarkText);
    }
    // id holds the last lookup attempted. For example, with textViewBroadcastRemark absent, all
    // earlier checks pass and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
