/*
 * Binds a ConstraintLayout root holding an image view and a text view. bind finds the image, then
 * the text, and returns the binding or throws naming the first id not found. It has no inflate
 * method, so the caller passes a root it already holds.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dralevia.page365.R;

public final class QrCodeBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView qrCodeImage;

  @androidx.annotation.NonNull
  public final TextView qrText;

  private QrCodeBinding(@androidx.annotation.NonNull final ConstraintLayout rootView,
      @androidx.annotation.NonNull final ImageView qrCodeImage,
      @androidx.annotation.NonNull final TextView qrText) {
    this.rootView = rootView;
    this.qrCodeImage = qrCodeImage;
    this.qrText = qrText;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static QrCodeBinding bind(@androidx.annotation.NonNull final View rootView) {
    // A missing view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.imageViewQrCode;
      final ImageView qrCodeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      // The text field is found under the generic id textView1. Naming the field qrText does not
      // change which view is bound.
      id = R.id.textView1;
      final TextView qrText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qrText == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast.
      return new QrCodeBinding((ConstraintLayout) rootView, qrCodeImage, qrText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
