/*
 * Wraps a layout with a ConstraintLayout root that holds an add button and a RecyclerView, giving
 * callers typed fields instead of repeated id lookups. bind looks up both children by id in a
 * fixed order and stops at the first one it cannot find. Otherwise it hands every view to the
 * private constructor, so an instance only exists with all fields set.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dralevia.page365.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddButtonListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final RecyclerView recyclerView;

  private AddButtonListBinding(@NonNull ConstraintLayout rootView, @NonNull Button addButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddButtonListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return. Control then
    // falls to the throw below, with id still naming the view that was not found.
    missingId: {
      id = R.id.buttonAdd;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new AddButtonListBinding((ConstraintLayout) rootView, addButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
