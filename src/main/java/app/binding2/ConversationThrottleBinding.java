/*
 * Binds a card that shows a title, a subtitle and an upgrade button. bind finds the button and the
 * two texts by ID, reuses the root card itself as the cardRoot field, and passes everything to the
 * private constructor; the first missing child stops the process with an exception naming its
 * resource.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConversationThrottleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonConversationThrottleUpgrade;

  /**
   * Refers to the same CardView instance as rootView, so changes made through either affect one
   * view.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final TextView textviewConversationThrottleSubtitle;

  @NonNull
  public final TextView textviewConversationThrottleTitle;

  private ConversationThrottleBinding(@NonNull CardView rootView,
      @NonNull Button buttonConversationThrottleUpgrade, @NonNull CardView cardRoot,
      @NonNull TextView textviewConversationThrottleSubtitle,
      @NonNull TextView textviewConversationThrottleTitle) {
    this.rootView = rootView;
    this.buttonConversationThrottleUpgrade = buttonConversationThrottleUpgrade;
    this.cardRoot = cardRoot;
    this.textviewConversationThrottleSubtitle = textviewConversationThrottleSubtitle;
    this.textviewConversationThrottleTitle = textviewConversationThrottleTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationThrottleBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.button_conversation_throttle_upgrade;
      Button buttonConversationThrottleUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (buttonConversationThrottleUpgrade == null) {
        break missingId;
      }

      // The root is cast without an ID lookup, so it can never be reported missing; a root of
      // another type throws ClassCastException here, after the button was found but before the
      // texts are checked.
      CardView cardRoot = (CardView) rootView;

      id = R.id.textview_conversation_throttle_subtitle;
      TextView textviewConversationThrottleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewConversationThrottleSubtitle == null) {
        break missingId;
      }

      id = R.id.textview_conversation_throttle_title;
      TextView textviewConversationThrottleTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewConversationThrottleTitle == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail once the cast for cardRoot has passed.
      return new ConversationThrottleBinding((CardView) rootView,
          buttonConversationThrottleUpgrade, cardRoot, textviewConversationThrottleSubtitle,
          textviewConversationThrottleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
