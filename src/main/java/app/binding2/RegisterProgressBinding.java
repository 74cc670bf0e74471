/*
 * Binds a ConstraintLayout holding a progress bar and two included sub-layouts, each wrapped in
 * its own nested binding. bind first finds the progress bar. For each include, it then finds the
 * include's root view by ID and passes it to that layout's bind. A missing view inside an include
 * is therefore reported by the nested bind rather than here.
 */
package app.binding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class RegisterProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SolvilixChainSettingBinding registered;

  @NonNull
  public final ItemRegistrationBadgeBinding unregister;

  private RegisterProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull SolvilixChainSettingBinding registered,
      @NonNull ItemRegistrationBadgeBinding unregister) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.registered = registered;
    this.unregister = unregister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.dralevia.page365.R.id.registered;
      // Looked up as a plain View because it is only the root of the included layout. Its typed
      // children come from the nested bind call below.
      View registered = ViewBindings.findChildViewById(rootView, id);
      if (registered == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged out of this method. The labeled
      // break only covers the include's root being absent.
      SolvilixChainSettingBinding binding_registered = SolvilixChainSettingBinding.bind(registered);

      id = com.dralevia.page365.R.id.unregister;
      View unregister = ViewBindings.findChildViewById(rootView, id);
      if (unregister == null) {
        break missingId;
      }
      // Runs only after the registered include bound successfully. A failure in the first include
      // stops the bind before the unregister view is looked up.
      ItemRegistrationBadgeBinding binding_unregister = ItemRegistrationBadgeBinding.bind(unregister);

      return new RegisterProgressBinding((ConstraintLayout) rootView, progressBar,
          binding_registered, binding_unregister);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
