/*
 * Base class for dialog fragments that builds a full-screen, plain or bottom-sheet dialog, can
 * block back presses, and hands progress, refresh, toast, clipboard, keyboard and text-parsing
 * work to a shared DialogDelegate. The account and user id are read once in onCreate, and the
 * chat, order-detail and plan screens open as child dialogs only when a user id is present.
 * observeViewModel connects a BaseViewModel's LiveData streams to these helpers for as long as the
 * view lives. Most UI actions first check isUiAlive or canShowDialog and do nothing when the host
 * is gone or not resumed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dralevia.page365.R;
import com.dralevia.page365.backgroundservice.BackgroundEventHub;
import com.dralevia.page365.flow.storeback.home.HomeActivity;
import com.dralevia.page365.service.account.model.AccountResponse;

import analytics2.AnalyticsTracker;

import app.api.RetrofitProvider;
import app.chat.ChatFragment;
import app.common.base.BaseViewModel;
import com.dralevia.page365.service.generic.NoticesDirectGson;
import app.injection2.DependencyLocator;
import app.navigation.Screen;
import app.orders.billing.OrderDetailFragment;
import app.page.EventTracker;
import app.ui.DialogUtils;
import app.ui.FragmentUtils;
import app.ui.ToastHelper;
import app.ui3.ContextKt;
import app.ui3.ErrorMessageKt;
import app.ui3.FragmentNavKt;
import app.upgradeplan.UpgradePlanFragment;

import app.prefs3.AccountStore;

import callback.OrderCallback;
import callback.ResultCallback;

import androidx.navigation.NavDirections;

import retrofit2.Retrofit;

import java.util.Observable;

public abstract class BaseDialogFragment extends AppCompatDialogFragment implements DialogHost, EventTracker {

    /**
     * The delegate gets this fragment as its host, so its context and activity lookups come back
     * here. It is released in onDestroy.
     */
    protected DialogDelegate delegate= new DialogDelegate(this);
    /**
     * Copied from the current account in onCreate. It stays null when there is no account, and
     * then the openChatTopic, openWebPage and openUserPage calls do nothing.
     */
    private String userId;
    private AccountResponse account;
    /**
     * Looked up from the locator when the fragment is constructed, before onCreate runs.
     */
    protected AnalyticsTracker tracker= DependencyLocator.get(AnalyticsTracker.class);

    public BaseDialogFragment() {
        super();
    }

    public BaseDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onLoadingStateChanged(Boolean show) {
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void onRefreshStateChanged(Boolean active) {
        if (active) {
            showRefreshing();
        } else {
            hideRefreshing();
        }
    }

    private void showAlert(NavDirections direction) {
        FragmentNavKt.navigateToDirection(this, direction);
    }

    /**
     * The throwable is turned into text by ErrorMessageKt using the context. Nothing is shown once
     * the fragment is detached and getContext returns null.
     */
    private void showError(Throwable throwable) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String message = ErrorMessageKt.toErrorMessage(throwable, context);
        ContextKt.showMessageDialog(context, message);
    }

    protected void showMessage(String message) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ContextKt.showMessageDialog(context, message);
    }

    /**
     * Any Exception from the callback is printed and swallowed, so a failing UI callback does not
     * crash the main thread. Errors that are not Exceptions still propagate.
     */
    protected static void runSafely(OrderCallback r) {
        try {
            r.run();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Declared as throwing Exception so it fits the OrderCallback lambda posted from update.
     */
    private void showEventMessage(NoticesDirectGson event) throws Exception {
        showToast(event.getMessage());
    }

    /**
     * Both the topic and the user id are required. The tag is the screen key, then '_', then the
     * topic id; for example topic "7" gives key + "_7", so each topic gets its own tag.
     */
    protected void openChatTopic(String topicId) {
        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(getUserId())) {
            Screen screen = Screen.CHAT;
            pushFragmentWithTag(ChatFragment.Companion.newInstance(topicId), screen.getKeyString() + '_' + topicId);
        }
    }

    /**
     * Shows the given dialog only while the UI is alive; otherwise the request is dropped.
     */
    public void adjustDialog(Dialog dialog) {
        if (isUiAlive()) {
            DialogUtils.showDialogSafely(dialog);
        }
    }

    public void pushFragment(BaseDialogFragment dialog) {
        FragmentUtils.showChildDialog(this, dialog);
    }

    public void pushFragmentWithTag(BaseDialogFragment dialog, String tag) {
        FragmentUtils.showChildDialogWithTag(this, dialog, tag);
    }

    public void showLoading() {
        this.delegate.showProgress();
    }

    /**
     * Needs both the uuid and a user id before it pushes an OrderDetailFragment as a child dialog.
     */
    protected void openWebPage(String uuid) {
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(getUserId())) {
            pushFragment(OrderDetailFragment.create(uuid));
        }
    }

    public void showRefreshing() {
        this.delegate.startRefreshing();
    }

    /**
     * The text comes from getStringSafe, which returns "" when the UI is not alive. This variant
     * passes true to ToastHelper, while showToast passes false.
     */
    public void showToastRes(int toast) {
        String id = getStringRes(toast);
        showToastDuration(id, true);
    }

    public void showToast(String toast) {
        showToastDuration(toast, false);
    }

    public void showToastDuration(String toast, boolean buttonEvent) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        ToastHelper.INSTANCE.showToast(ctx, toast, buttonEvent);
    }

    /**
     * Only the user id is checked here; the uuid is passed on as given, with null as the first
     * argument.
     */
    protected void openUserPage(String uuid) {
        if (!TextUtils.isEmpty(getUserId())) {
            pushFragment(UpgradePlanFragment.newInstance(null, getUserId(), uuid));
        }
    }

    public void runWithContext(ResultCallback<Context> r) {
        this.delegate.runWhenAttached(r);
    }

    /**
     * Runs only when the UI is alive and the dialog has a window.
     */
    protected void setStatusBarColor(int colorCode) {
        if (isUiAlive() && getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(colorCode);
        }
    }

    public void copyToClipboard(String title, String text) {
        this.delegate.copyText(title, text);
    }

    public void makeTextSelectable(TextView view) {
        this.delegate.makeSelectable(view);
    }

    public void hideKeyboard(View view) {
        this.delegate.hideKeyboard(view);
    }

    public void hideLoading() {
        this.delegate.dismissProgress();
    }

    public void hideRefreshing() {
        this.delegate.stopRefreshing();
    }

    protected void setupToolbar(Toolbar toolbar) {
        // By default the toolbar navigation button dismisses this dialog.
        setToolbarNavigation(toolbar, v -> onCloseClick(v));

    }

    public void setToolbarNavigation(Toolbar toolbar, View.OnClickListener clickListener) {
        this.delegate.applyToolbarNavigation(toolbar, clickListener);
    }

    public double getViewDouble(TextView view) {
        return this.delegate.getViewDouble(view);
    }

    public double parseNumber(String value) {
        return this.delegate.parseNumber(value);
    }

    public long getViewLong(TextView view) {
        return this.delegate.getViewLong(view);
    }

    public String getViewText(TextView view) {
        return this.delegate.getViewText(view);
    }


    /**
     * isUiAlive is checked only when the work is posted. The callback runs later on the activity's
     * UI thread, and its exceptions are caught by runSafely.
     */
    public void runOnUi(OrderCallback r) {
        if (isUiAlive()) {
            getActivity().runOnUiThread(() -> runSafely(r));
        }
    }

    public void setupSwipeRefresh(SwipeRefreshLayout swipeLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        this.delegate.setupSwipeRefresh(swipeLayout, listener);
    }

    /**
     * Assumes the host activity is a BaseActivity; the cast fails for any other host.
     */
    public BaseActivity getHostActivity() {
        return (BaseActivity) super.getActivity();
    }

    @Override
    public void dismiss() {
        // A dismiss call is silently dropped unless the fragment is alive, resumed, added and
        // attached to a fragment manager. A call made while the fragment is paused therefore does
        // nothing.
        if (canShowDialog() && getFragmentManager() != null) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Unlike dismiss, this does not need the fragment to be resumed. It only needs a live,
        // non-finishing activity and a fragment manager.
        if (getActivity() != null && !getActivity().isFinishing() && getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * Defaults to true. The value decides the dialog theme, the window animation, the layout in
     * onStart, the toolbar icon in the delegate, and whether update reacts to events.
     */
    @Override
    public boolean isFullScreenDialog() {
        return true;
    }

    /**
     * Returning null turns off screen tracking in onResume.
     */
    public String getScreenName() {
        return null;
    }

    @Override
    public boolean isBottomSheet() {
        return false;
    }

    public boolean isBackBlocked() {
        return false;
    }

    public String getUserId() {
        return this.userId;
    }

    public AccountResponse getAccount() {
        return this.account;
    }

    public Retrofit getApiService() {
        return RetrofitProvider.INSTANCE.getRetrofit();
    }

    @Override
    public BaseActivity getThisActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public Context getThisContext() {
        return getContext();
    }

    public String getStringRes(int id) {
        return this.delegate.getStringSafe(id);
    }

    @Override
    public void trackEvent(String event, Bundle bundle) {
        this.tracker.trackEvent(event, bundle);
    }

    /**
     * Returns false when there is no activity, when the activity is not a BaseActivity, or when it
     * is destroyed.
     */
    public boolean isHostReady() {
        if (getActivity() == null || !(getActivity() instanceof BaseActivity)) {
            return false;
        }
        return !((BaseActivity) getActivity()).isActivityDestroyed();
    }

    /**
     * Combines the delegate's liveness check with the fragment being both resumed and added.
     */
    public boolean canShowDialog() {
        return isUiAlive() && isResumed() && isAdded();
    }

    public boolean isUiAlive() {
        return this.delegate.isContextAlive();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A one-time snapshot: later account changes are not seen by this fragment.
        AccountResponse cAccount = AccountStore.getCurrentAccount();
        this.account = cAccount;
        if (cAccount != null) {
            this.userId = cAccount.getUserId();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Full-screen dialogs use AppTheme and ignore the fragment's own theme. The bottom-sheet
        // branch takes no theme at all.
        int theme = isFullScreenDialog() ? R.style.AppTheme : getTheme();
        // Both dialog kinds ask isBackBlocked on every back press, so a subclass can switch
        // blocking on and off at runtime.
        Dialog dialog = isBottomSheet() ? new BottomSheetDialog(getContext()) {
            @Override
            public void onBackPressed() {
                if (!BaseDialogFragment.this.isBackBlocked()) {
                    super.onBackPressed();
                }
            }
        } : new AppCompatDialog(getContext(), theme) {
            @Override
            public void onBackPressed() {
                if (!BaseDialogFragment.this.isBackBlocked()) {
                    super.onBackPressed();
                }
            }
        };
        // The window animation is applied only to dialogs that are not bottom sheets and that have
        // window attributes.
        if (!(dialog.getWindow() == null || dialog.getWindow().getAttributes() == null || isBottomSheet())) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The delegate is released before super.onDestroy, so its progress dialog is dismissed
        // while the host can still supply a context.
        DialogDelegate dialogDelegate = this.delegate;
        if (dialogDelegate != null) {
            dialogDelegate.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        String name = getScreenName();
        if (name != null) {
            this.tracker.trackScreen(name);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Non-full-screen dialogs get full width and
        // wrapped height. Full-screen bottom sheets get wrapped width and height. The default
        // settings (full screen, not a bottom sheet) leave the layout unchanged.
        if (!(getDialog() == null || getDialog().getWindow() == null || getContext() == null)) {
            if (!isFullScreenDialog()) {
                getDialog().getWindow().setLayout(-1, -2);
            } else if (isBottomSheet()) {
                getDialog().getWindow().setLayout(-2, -2);
            }
        }

    }

    /**
     * Must be called after the view exists, because getViewLifecycleOwner throws before that. The
     * observers stop when the view is destroyed.
     */
    protected void observeViewModel(BaseViewModel viewModel) {
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), show -> onLoadingStateChanged(show));
        viewModel.getRefreshingState().observe(getViewLifecycleOwner(), active -> onRefreshStateChanged(active));
        viewModel.getMessageEvents().observe(getViewLifecycleOwner(), message -> showToast(message));
        viewModel.getUiStateLiveData().observe(getViewLifecycleOwner(), direction -> showAlert(direction));
        viewModel.getError().observe(getViewLifecycleOwner(), throwable -> showError(throwable));
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), message -> showMessage(message));
    }

    @Override
    public void update(Observable observable, Object object) {
        // Only non-full-screen dialogs react to background events.
        if (!isFullScreenDialog() && (object instanceof BackgroundEventHub.BackgroundEvent)) {
            BackgroundEventHub.BackgroundEvent backgroundEvent = (BackgroundEventHub.BackgroundEvent) object;
            // Only event id 13 carrying a NoticesDirectGson is shown, as a toast on the UI thread.
            if (backgroundEvent.getEventId() == 13 && (backgroundEvent.getPayload() instanceof NoticesDirectGson)) {
                NoticesDirectGson orderRequest = (NoticesDirectGson) backgroundEvent.getPayload();
                // The payload is captured in the lambda and shown on the UI thread through
                // runOnUi.
                runOnUi(() -> showEventMessage(orderRequest));
            }
        }
    }

    protected void navigateTo(Screen screen) {
        navigateToScreen(screen, true);
    }

    /**
     * Acts only when the dialog can show and the host is a HomeActivity. A true flag calls
     * navigateToPage and a false flag calls openPage.
     */
    protected void navigateToScreen(Screen screen, boolean boolVal) {

        if (canShowDialog() && (getActivity() instanceof HomeActivity)) {
            if (boolVal) {
                ((HomeActivity) getActivity()).navigateToPage(screen);
            } else {
                ((HomeActivity) getActivity()).openPage(screen);
            }
        }
    }
}
