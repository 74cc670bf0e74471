/*
 * Helper shared by a DialogHost. It keeps the lazily created loading dialog and the swipe-refresh
 * state, and it runs clipboard, toolbar and text-view helpers. Every context and activity lookup
 * goes back through the host, and isContextAlive guards most UI work. Refresh calls use the swipe
 * layout once setupSwipeRefresh has registered one, and fall back to the loading dialog before
 * that.
 */
package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dralevia.page365.R;

import java.util.Observable;

import app.util.ContextUtils;
import app.ui.LoadingDialog;
import app.ui.DialogUtils;
import app.ui.TextViewUtils;

import callback.ResultCallback;

public class DialogDelegate implements DialogHost {
    /**
     * The host is the only source of context and activity for this delegate.
     */
    private DialogHost host;
    /**
     * Created on the first showProgress call and cleared after a successful dismiss, so the next
     * show builds a new dialog.
     */
    private LoadingDialog progressDialog;
    /**
     * Mirrors the spinner state so that startRefreshing and stopRefreshing call setRefreshing only
     * when the state changes.
     */
    private boolean refreshing;
    private SwipeRefreshLayout swipeLayout;

    public DialogDelegate(DialogHost _host) {
        this.host = _host;
    }

    /**
     * A user swipe sets the flag before notifying the listener; otherwise a later stopRefreshing
     * would see false and leave the spinner running.
     */
    private void onRefreshTriggered(SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshing = true;
        listener.onRefresh();
    }

    private void runWithContext(ResultCallback<Context> r) throws Exception {
        r.onResult(getThisContext());
    }

    @Override
    public boolean isBottomSheet() {
        return this.host.isBottomSheet();
    }

    @Override
    public boolean isFullScreenDialog() {
        return this.host.isFullScreenDialog();
    }

    @Override
    public BaseActivity getThisActivity() {
        return this.host.getThisActivity();
    }

    @Override
    public Context getThisContext() {
        return this.host.getThisContext();
    }

    /**
     * Intentionally empty: the delegate ignores observer events.
     */
    @Override
    public void update(Observable o, Object arg) {
    }

    public boolean hasActivityContext() {
        return ContextUtils.findActivity(getThisContext()) != null;
    }

    /**
     * When the host context resolves to an activity, the host's activity must be non-null, not
     * finishing and not destroyed. Otherwise a non-null context is enough.
     */
    public boolean isContextAlive() {
        boolean useActivity = hasActivityContext();
        if (useActivity) {
            BaseActivity activity = getThisActivity();
            if (activity == null || activity.isFinishing() || activity.isActivityDestroyed()) {
                return false;
            }
            return true;
        }
        boolean z = true;
        if (getThisContext() == null) {
            z = false;
        }
        return z;
    }

    /**
     * Returns "" instead of throwing when the UI is not alive or the resources are missing.
     */
    public String getStringSafe(int id) {
        if (!isContextAlive() || getThisContext() == null) {
            return "";
        }
        if (getThisContext().getResources() == null) {
            return "";
        }
        return getThisContext().getString(id);
    }

    /**
     * Does nothing without a context. With an activity context, the work is handed to the
     * activity's runIfVisible. Otherwise it runs at once, and exceptions are printed.
     */
    public void runWhenAttached(final ResultCallback<Context> r) {
      if(getThisContext()!=null) {
        if (hasActivityContext()) {
            getThisActivity().runIfVisible(() -> runWithContext(r));
            return;
        }
        try {
            r.onResult(getThisContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
      }
    }



    /**
     * Creates the dialog once and reuses it, and shows it only if it is not already showing. Any
     * exception is swallowed.
     */
    public void showProgress() {
        try {
            if (isContextAlive()) {
                if (this.progressDialog == null) {
                    this.progressDialog = createLoadingDialog(getThisContext());
                }
                if (!this.progressDialog.isShowing()) {
                    this.progressDialog.show();
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Dismisses and clears the dialog only when the context is alive and the dialog is showing. If
     * the context is not alive, the dialog reference is kept.
     */
    public void dismissProgress() {
        try {
            if (isContextAlive() && this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * With no swipe layout this shows the loading dialog instead, so callers can use one refresh
     * API either way.
     */
    public void startRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = this.swipeLayout;
        if (swipeRefreshLayout == null) {
            showProgress();
        } else if (!this.refreshing) {
            this.refreshing = true;
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * The counterpart of startRefreshing, with the same fallback to the loading dialog.
     */
    public void stopRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = this.swipeLayout;
        if (swipeRefreshLayout == null) {
            dismissProgress();
        } else if (this.refreshing) {
            this.refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void applyToolbarNavigation(Toolbar toolbar, View.OnClickListener clickListener) {
            // The bottom sheet is checked first, so a bottom sheet gets the expand icon even when
            // it is also full screen.
            if (isBottomSheet()) {
                toolbar.setNavigationIcon(R.drawable.ic_expand_more_white_24dp);
            } else if (isFullScreenDialog()) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            } else {
                toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
            }
            toolbar.setNavigationOnClickListener(clickListener);

    }

    public double getViewDouble(TextView view) {
        return TextViewUtils.getDoubleValue(view);
    }

    public double parseNumber(String value) {
        return TextViewUtils.parseDoubleOrZero(value);
    }

    public long getViewLong(TextView view) {
        return TextViewUtils.getLongValue(view);
    }

    public String getViewText(TextView view) {
        return TextViewUtils.getTextString(view);
    }

    public void copyText(String title, String value) {
        if (isContextAlive()) {
            // "clipboard" is the value of Context.CLIPBOARD_SERVICE. The clip is set only if the
            // service is present.
            ClipboardManager clipboard = (ClipboardManager) getThisContext().getSystemService("clipboard");
            ClipData clip = ClipData.newPlainText(title, value);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        }
    }

    /**
     * Drops the dialog reference even when dismissProgress skipped the dismiss because the context
     * was not alive.
     */
    public void release() {
        dismissProgress();
        this.progressDialog = null;
    }

    public void showKeyboard(View view) {
        TextViewUtils.lockView(view);
    }

    public void makeSelectable(TextView view) {
        TextViewUtils.disableTextView(view);
    }

    public void hideKeyboard(View view) {
        TextViewUtils.makeReadOnlyView(view);
    }

    public void hideView(View view) {
        TextViewUtils.makeTextViewsReadOnly(view);
    }

    public void showView(View view) {
        TextViewUtils.lockEditTexts(view);
    }

    public LoadingDialog createLoadingDialog(Context ctx) {
        return createDialogWithMessage(ctx, getStringSafe(R.string.Loading));
    }

    public LoadingDialog createDialog(Context ctx, int message) {
        return createDialogWithMessage(ctx, getStringSafe(message));
    }

    public LoadingDialog createDialogWithMessage(Context ctx, String message) {
        return createStyledDialog(ctx, null, message);
    }

    /**
     * The dialog can be cancelled by the user. The overlay is applied only when there is an
     * activity context and DialogUtils reports an overlay window.
     */
    public LoadingDialog createStyledDialog(Context ctx, String title, String message) {
        LoadingDialog dialog = new LoadingDialog(ctx);
        dialog.setCancelable(true);
        if (hasActivityContext() && dialog.getWindow() != null && DialogUtils.isOverlayWindow(dialog.getWindow())) {
            DialogUtils.applyOverlayIfAllowed(dialog);
        }
        return dialog;
    }

    /**
     * A null layout is ignored and any earlier layout stays registered. A later user swipe goes
     * through onRefreshTriggered.
     */
    public void setupSwipeRefresh(SwipeRefreshLayout swipeLayout, final SwipeRefreshLayout.OnRefreshListener listener) {
        if (swipeLayout != null) {
            this.swipeLayout = swipeLayout;
            swipeLayout.setOnRefreshListener(() -> onRefreshTriggered(listener));
        }
    }

}
