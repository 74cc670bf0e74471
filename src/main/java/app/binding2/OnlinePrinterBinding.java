/*
 * Gives typed access to a LinearLayout screen with a PDF viewer, page buttons inside a card, a
 * page number text, a print button and an included app bar. bind resolves each child by id from
 * the already inflated root. The app bar is found as a plain view and handed to MainAppBarBinding,
 * and the result is exposed as appBar. A missing view among those looked up here ends bind with an
 * exception naming the first missing id.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.TextViewDrawableSize;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OnlinePrinterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button nextPageButton;

  @NonNull
  public final Button previousPageButton;

  @NonNull
  public final CardView navigationBar;

  @NonNull
  public final FloatingActionButton printFab;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextViewDrawableSize pageNumberText;

  /**
   * A nested binding, not a view; its root is the view found under viewMainAppbar.
   */
  @NonNull
  public final MainAppBarBinding appBar;

  private OnlinePrinterBinding(@NonNull LinearLayout rootView, @NonNull Button nextPageButton,
      @NonNull Button previousPageButton, @NonNull CardView navigationBar,
      @NonNull FloatingActionButton printFab, @NonNull PDFView pdfView,
      @NonNull TextViewDrawableSize pageNumberText, @NonNull MainAppBarBinding appBar) {
    this.rootView = rootView;
    this.nextPageButton = nextPageButton;
    this.previousPageButton = previousPageButton;
    this.navigationBar = navigationBar;
    this.printFab = printFab;
    this.pdfView = pdfView;
    this.pageNumberText = pageNumberText;
    this.appBar = appBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlinePrinterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the previous-page button is absent, id is left at button_online_printer_previous_page
      // and the five later lookups do not run.
      id = R.id.button_online_printer_next_page;
      Button nextPageButton = ViewBindings.findChildViewById(rootView, id);
      if (nextPageButton == null) {
        break missingId;
      }

      id = R.id.button_online_printer_previous_page;
      Button previousPageButton = ViewBindings.findChildViewById(rootView, id);
      if (previousPageButton == null) {
        break missingId;
      }

      id = R.id.cardview_online_printer_page_navigation_bar;
      CardView navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.fab_online_printer;
      FloatingActionButton printFab = ViewBindings.findChildViewById(rootView, id);
      if (printFab == null) {
        break missingId;
      }

      id = R.id.pdfView_online_printer;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.textview_online_printer_page_number_indicator;
      // The layout must place a TextViewDrawableSize under this id; a different view class makes
      // the assignment throw ClassCastException.
      TextViewDrawableSize pageNumberText = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberText == null) {
        break missingId;
      }

      id = R.id.viewMainAppbar;
      // Looked up as a plain View, since only its presence is checked here. The found view then
      // goes to MainAppBarBinding.bind, and any exception from that call is not caught, so no
      // OnlinePrinterBinding is built.
      View viewMainAppbar = ViewBindings.findChildViewById(rootView, id);
      if (viewMainAppbar == null) {
        break missingId;
      }
      MainAppBarBinding appBar = MainAppBarBinding.bind(viewMainAppbar);

      return new OnlinePrinterBinding((LinearLayout) rootView, nextPageButton, previousPageButton,
          navigationBar, printFab, pdfView, pageNumberText, appBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
