/*
 * Holds the views of a language selection screen under a ConstraintLayout root: three language
 * RadioButtons, their RadioGroup, a next Button, an image and a text view. Only bind is offered,
 * so the caller inflates the layout. bind looks up the seven views in alphabetical field order,
 * buttonEnglish through textView. It returns a binding only when each one is present, otherwise it
 * throws with the resource name of the first one not found.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class LanguageSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each RadioButton is found anywhere under the root by its own ID, independently of radioGroup.
   */
  @NonNull
  public final RadioButton buttonEnglish;

  /**
   * buttonNext is a plain Button, not one of the radio options.
   */
  @NonNull
  public final Button buttonNext;

  @NonNull
  public final RadioButton buttonPhilippines;

  @NonNull
  public final RadioButton buttonThai;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView textView;

  private LanguageSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton buttonEnglish, @NonNull Button buttonNext,
      @NonNull RadioButton buttonPhilippines, @NonNull RadioButton buttonThai,
      @NonNull ImageView imageView, @NonNull RadioGroup radioGroup, @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonEnglish = buttonEnglish;
    this.buttonNext = buttonNext;
    this.buttonPhilippines = buttonPhilippines;
    this.buttonThai = buttonThai;
    this.imageView = imageView;
    this.radioGroup = radioGroup;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Worked case: if buttonThai and textView are both absent, lookups stop at buttonThai, id
      // still holds R.id.buttonThai, and the exception names that ID.
      id = R.id.buttonEnglish;
      RadioButton buttonEnglish = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnglish == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPhilippines;
      RadioButton buttonPhilippines = ViewBindings.findChildViewById(rootView, id);
      if (buttonPhilippines == null) {
        break missingId;
      }

      id = R.id.buttonThai;
      RadioButton buttonThai = ViewBindings.findChildViewById(rootView, id);
      if (buttonThai == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root type throws ClassCastException
      // only after all seven lookups have succeeded.
      return new LanguageSelectBinding((ConstraintLayout) rootView, buttonEnglish, buttonNext,
          buttonPhilippines, buttonThai, imageView, radioGroup, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
