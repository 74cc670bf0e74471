/*
 * Holds typed references to the views of a layout rooted in a LinearLayout: an enable switch, a
 * message text field and its wrapping layout, a parameters header and list, and a see-example
 * button. From outside this class, the static bind method is the only way to build an instance. It
 * looks each child up under the given root by resource ID, and the private constructor just stores
 * what it found. Every field is final, so an instance stays tied to the one view tree it was bound
 * from.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dralevia.page365.R;

public final class AutoReplySettingsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  private final LinearLayout root;

  @NonNull
  public final TextInputEditText autoReplyMessage;

  @NonNull
  public final SwitchCompat enabledSwitch;

  @NonNull
  public final TextInputLayout messageLayout;

  @NonNull
  public final RecyclerView parametersList;

  @NonNull
  public final TextView parametersHeader;

  @NonNull
  public final Button seeExampleButton;

  /**
   * Only stores references; all lookups and null checks happen in bind before this runs.
   */
  private AutoReplySettingsBinding(@NonNull final LinearLayout root,
      @NonNull final Button seeExampleButton, @NonNull final TextInputEditText autoReplyMessage,
      @NonNull final RecyclerView parametersList, @NonNull final SwitchCompat enabledSwitch,
      @NonNull final TextView parametersHeader, @NonNull final TextInputLayout messageLayout) {
    this.root = root;
    this.seeExampleButton = seeExampleButton;
    this.autoReplyMessage = autoReplyMessage;
    this.parametersList = parametersList;
    this.enabledSwitch = enabledSwitch;
    this.parametersHeader = parametersHeader;
    this.messageLayout = messageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AutoReplySettingsBinding bind(@NonNull final View rootView) {
    // id always holds the ID of the lookup being tried, so when the labeled block is left it names
    // the first required view that was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order. If the button is found but editTextAutoReplyMessage is not,
      // id is already that ID, and the message names it rather than any later view that is also
      // missing.
      id = R.id.buttonSeeExample;
      final Button seeExampleButton = ViewBindings.findChildViewById(rootView, R.id.buttonSeeExample);
      if (seeExampleButton != null) {
        id = R.id.editTextAutoReplyMessage;
        final TextInputEditText autoReplyMessage = ViewBindings.findChildViewById(rootView, R.id.editTextAutoReplyMessage);
        if (autoReplyMessage != null) {
          id = R.id.recyclerview_autoreply_edit_parameters;
          final RecyclerView parametersList = ViewBindings.findChildViewById(rootView, R.id.recyclerview_autoreply_edit_parameters);
          if (parametersList != null) {
            id = R.id.switch_autoreply_enabled;
            final SwitchCompat enabledSwitch = ViewBindings.findChildViewById(rootView, R.id.switch_autoreply_enabled);
            if (enabledSwitch != null) {
              id = R.id.textview_autoreply_edit_parameters_header;
              final TextView parametersHeader = ViewBindings.findChildViewById(rootView, R.id.textview_autoreply_edit_parameters_header);
              if (parametersHeader != null) {
                id = R.id.tilAutoReplyMessage;
                final TextInputLayout messageLayout = ViewBindings.findChildViewById(rootView, R.id.tilAutoReplyMessage);
                if (messageLayout != null) {
                  // Reached only after all six children were found; the cast throws
                  // ClassCastException if rootView is not a LinearLayout.
                  return new AutoReplySettingsBinding((LinearLayout) rootView, seeExampleButton, autoReplyMessage, parametersList, enabledSwitch, parametersHeader, messageLayout);
                }
              }
            }
          }
        }
      }
      // Reached only when some lookup returned null; control then falls to the error below.
      break missingId;
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message is
    // readable.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
