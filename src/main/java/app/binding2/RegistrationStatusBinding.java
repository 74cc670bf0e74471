/*
 * Binds a ConstraintLayout with a title, a subtitle and two included sections: registered, bound
 * through OrderStatusCardBinding, and unregister, bound through ConnectCardBinding. bind walks
 * registered, textViewSubtitle, textViewTitle and unregister in that order. It hands each included
 * section to its own binding class as soon as that section's view is found, and reports the first
 * missing ID in a NullPointerException.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class RegistrationStatusBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * Built from the view with ID registered.
   */
  @NonNull
  public final OrderStatusCardBinding registeredStatus;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Built from the view with ID unregister; the field name and the ID name differ.
   */
  @NonNull
  public final ConnectCardBinding unregisteredStatus;

  private RegistrationStatusBinding(@NonNull final ConstraintLayout root,
      @NonNull final OrderStatusCardBinding registeredStatus,
      @NonNull final TextView subtitle, @NonNull final TextView title,
      @NonNull final ConnectCardBinding unregisteredStatus) {
    this.root = root;
    this.registeredStatus = registeredStatus;
    this.subtitle = subtitle;
    this.title = title;
    this.unregisteredStatus = unregisteredStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RegistrationStatusBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.registered;
      final View registered = ViewBindings.findChildViewById(rootView, R.id.registered);
      if (registered != null) {
        // The nested bind runs at once, so an exception from inside the registered section
        // surfaces before subtitle, title or unregister are checked.
        final OrderStatusCardBinding registeredStatus = OrderStatusCardBinding.bind(registered);
        id = R.id.textViewSubtitle;
        final TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.textViewSubtitle);
        if (subtitle != null) {
          id = R.id.textViewTitle;
          final TextView title = ViewBindings.findChildViewById(rootView, R.id.textViewTitle);
          if (title != null) {
            id = R.id.unregister;
            final View unregister = ViewBindings.findChildViewById(rootView, R.id.unregister);
            if (unregister != null) {
              // The last nested bind; if it throws, no instance is created.
              final ConnectCardBinding unregisteredStatus = ConnectCardBinding.bind(unregister);
              // Reached only after all four lookups and both nested binds succeed; the root must
              // be a ConstraintLayout.
              return new RegistrationStatusBinding((ConstraintLayout) rootView, registeredStatus, subtitle, title, unregisteredStatus);
            }
          }
        }
      }
      break missingId;
    }
    // id holds the outer ID that was missing, never an ID from inside the nested sections.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
