/*
 * Binds a LinearLayout list row holding an adjust button, an image and a name text. bind receives
 * the inflated row root and resolves those three children by id, or throws for the first one it
 * cannot find.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralevia.page365.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StockDeficiencyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button adjustButton;

  @NonNull
  public final ImageView deficiencyImage;

  @NonNull
  public final TextView nameText;

  private StockDeficiencyItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button adjustButton, @NonNull ImageView deficiencyImage, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.adjustButton = adjustButton;
    this.deficiencyImage = deficiencyImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockDeficiencyItemBinding bind(@NonNull View rootView) {
    int id;
    // Setting id right before each lookup keeps the failing id available after the break. With
    // only the name text absent, the button and image are found and the message names
    // textview_itemview_stock_deficiency_name.
    missingId: {
      id = R.id.button_itemview_stock_deficiency_adjust;
      Button adjustButton = ViewBindings.findChildViewById(rootView, id);
      if (adjustButton == null) {
        break missingId;
      }

      id = R.id.imageview_itemview_stock_deficiency;
      ImageView deficiencyImage = ViewBindings.findChildViewById(rootView, id);
      if (deficiencyImage == null) {
        break missingId;
      }

      id = R.id.textview_itemview_stock_deficiency_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout; the three children are passed in the
      // order they were found.
      return new StockDeficiencyItemBinding((LinearLayout) rootView, adjustButton, deficiencyImage,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
