/*
 * Binds a layout whose root is itself a Chip, so the binding's root and its chip field are the
 * same object.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.dralevia.page365.R;

public final class ChipItemBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip chip;

  private ChipItemBinding(@NonNull Chip rootView, @NonNull Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipItemBinding bind(@NonNull View rootView) {
    // This explicit check turns a null root into a NullPointerException whose message is the
    // parameter name, before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Chip throws ClassCastException here; the same reference then becomes
    // both constructor arguments.
    Chip chip = (Chip) rootView;

    return new ChipItemBinding((Chip) rootView, chip);
  }

  @NonNull
  public static ChipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching, when asked for, is done by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_chip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
