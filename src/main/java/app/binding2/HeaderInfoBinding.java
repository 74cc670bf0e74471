/*
 * Pairs the two TextViews of one header info row, so the caller can set a label and its value
 * without id lookups. bind is the only way in, as there is no inflate. It takes the row's root
 * view, which must be a LinearLayout.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

/**
 * Binds one label row (title and value) of the merchandise detail header.
 */
public final class HeaderInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private HeaderInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title is checked before the value, so when both are absent the error names the title's
      // id.
      id = R.id.textview_merchandise_detail_header_info_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.textview_merchandise_detail_header_info_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }
      return new HeaderInfoBinding((LinearLayout) rootView, titleText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
