/*
 * Shows and edits one page's billing and SMS settings in three lists: bill options from the
 * account, SMS alert toggles, and SMS credit and refill details from the SMS profile. The profile
 * comes from SettingsApi through billCallback into billInfo, and the account comes from
 * AccountInfoLegacyRepository into account2. Each edit sends a request and, on success, reloads
 * its source, which renders the lists again from the new data. onCreate reads pageId and creates
 * both API services, onCreateView binds the views, onViewCreated attaches adapters and renders
 * what is already held, and onResume loads whatever is still missing.
 */
package com.dralevia.page365.flow.settings.billandsms;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;
import com.dralevia.page365.api.account.data.account.AccountTaxInvoiceFormatNetwork;
import com.dralevia.page365.flow.settings.information.base.view.InformationPreferenceRecyclerAdapter;
import com.dralevia.page365.service.account.model.AccountResponse;
import com.dralevia.page365.service.account.model.accountgson.Plan;

import account.AccountInfoLegacyRepository;

import app.account.ShareApi;
import app.account2.CreditCardVerificationFragment;
import app.account2.PaymentFlow;
import app.api.ErrorMessagesKt;
import app.bank.SettingsApi;
import app.dialog.BaseDialogFragment;
import app.gson.SuccessResponse;
import app.injection2.DependencyLocator;
import app.network.request.RequestBodyFactory;
import app.page.ResourceProvider;
import app.prefs2.AccountListItem;
import app.prefs2.ChatListItem;
import app.prefs2.OptionItem;
import app.prefs2.PreferenceItem;
import app.ui.DialogUtils;
import app.ui.TextFormatter;
import app.ui.UrlOpener;
import app.ui3.FragmentNavKt;
import app.ui3.ContextKt;

import account2.PayoutSettings;
import account2.SmsSettings;

import callback.ResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillAndSmsFragment extends BaseDialogFragment {

    @BindView(R.id.cardview_bill_and_sms_bill_container) CardView mCardViewBillContainer;

    @BindString(R.string.swal_account_banned_confirm)
    String swal_account_banned_confirm;
    @BindString(R.string.number_currency_format_unit)
    String number_currency_format_unit;
    @BindString(R.string.invoice_pdf_note)
    String invoice_pdf_note;
    @BindString(R.string.cancel)
    String cancel;
    @BindString(R.string.settings_account_order_expires_in_label)
    String settings_account_order_expires_in_label;
    @BindString(R.string.settings_account_order_expires_in_suffix)
    String settings_account_order_expires_in_suffix;
    @BindString(R.string.settings_notifications_succeed_save) String settings_notifications_succeed_save;
    @BindDrawable(R.drawable.ic_favorite_green_24dp) Drawable mDrawableGreen;
    @BindDrawable(R.drawable.ic_info_gray_24dp) Drawable mDrawableInfo;

    @BindString(R.string.swal_purchase_sms_confirmation_agree)
    String swal_purchase_sms_confirmation_agree;

    @BindView(R.id.cardview_bill_and_sms_bill_sms_information_container)
    CardView mCardViewInformationContainer;
    @BindView(R.id.cardview_bill_and_sms_bill_sms_alert_container)
    CardView mCardViewSmsAlertContainer;
    @BindString(R.string.close)
    String close;
    @BindString(R.string.settings_account_sms_once_refill_label)
    String settings_account_sms_once_refill_label;
    @BindString(R.string.settings_account_sms_once_refill_edit)
    String settings_account_sms_once_refill_edit;
    @BindString(R.string.settings_account_sms_credit_label)
    String settings_account_sms_credit_label;
    @BindString(R.string.settings_account_sms_credit_monthly)
    String settings_account_sms_credit_monthly;
    @BindString(R.string.settings_account_sms_unit)
    String settings_account_sms_unit;
    @BindString(R.string.settings_account_sms_sent_amount_label)
    String settings_account_sms_sent_amount_label;
    @BindString(R.string.settings_account_sms_auto_refill_label) String settings_account_sms_auto_refill_label;
    @BindString(R.string.settings_account_sms_refill_options_select_plan_refill)
    String settings_account_sms_refill_options_select_plan_refill;
    @BindString(R.string.settings_account_sms_toggle_auto_refill_label)
    String settings_account_sms_toggle_auto_refill_label;
    @BindString(R.string.settings_account_sms_toggle_auto_refill_detail)
    String settings_account_sms_toggle_auto_refill_detail;
    @BindString(R.string.settings_account_sms_stage_change_label)
    String settings_account_sms_stage_change_label;
    @BindString(R.string.settings_account_sms_stage_change_description)
    String settings_account_sms_stage_change_description;
    @BindString(R.string.alert_sms_insufficient_title)
    String alert_sms_insufficient_title;
    @BindString(R.string.alert_sms_insufficient_detail)
    String alert_sms_insufficient_detail;
    @BindString(R.string.alert_sms_insufficient_confirm)
    String alert_sms_insufficient_confirm;
    @BindString(R.string.settings_account_sms_expire_label)
    String settings_account_sms_expire_label;
    @BindString(R.string.settings_account_sms_expire_description)
    String settings_account_sms_expire_description;
    @BindString(R.string.settings_account_sms_refill_options_select_plan_once)
    String settings_account_sms_refill_options_select_plan_once;
    @BindString(R.string.settings_account_buy_keyword_label)
    String settings_account_buy_keyword_label;

    @BindString(R.string.settings_account_sms_refill_description)
    String settings_account_sms_refill_description;
    @BindView(R.id.swiperefreshlayout_bill_and_sms)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview_bill_and_sms_bill) RecyclerView mRecyclerViewBill;
    @BindView(R.id.recyclerview_bill_and_sms_sms_alert) RecyclerView mRecyclerViewSmsAlert;
    @BindView(R.id.recyclerview_bill_and_sms_sms_information) RecyclerView mRecyclerViewSmsInformation;
    @BindView(R.id.toolbar_main)
    Toolbar mToolbar;

    @BindString(R.string.Detect_sms_transfer_title)
    String Detect_sms_transfer_title;
    @BindString(R.string.Detect_sms_transfer_description)
    String Detect_sms_transfer_description;

    /**
     * The adapters belong to the fragment, not the view, so their items outlive view recreation;
     * setupRecyclers attaches the same three to each new set of RecyclerViews.
     */
    private final InformationPreferenceRecyclerAdapter billAdapter = new InformationPreferenceRecyclerAdapter();
    private final InformationPreferenceRecyclerAdapter smsAlertAdapter = new InformationPreferenceRecyclerAdapter();
    private final InformationPreferenceRecyclerAdapter smsInfoAdapter = new InformationPreferenceRecyclerAdapter();

    /**
     * Resolved lazily, so the provider is only looked up when saveTaxSettings first reports a
     * network failure.
     */
    private final kotlin.Lazy<ResourceProvider> errorMessageProvider = DependencyLocator.inject(ResourceProvider.class);

    /**
     * Last SMS profile loaded for this page; it is null until a profile load succeeds. The toggle
     * and refill handlers build each SmsSettings request from this copy, so they act on the last
     * loaded state.
     */
    private PayoutSettings billInfo;
    /**
     * Last account returned by the repository, or null before the first result; the tax invoice
     * and VAT handlers read the plan and flags from it.
     */
    private AccountResponse account2;
    /**
     * Set in onCreate: "" when the arguments lack the key, and left null when there are no
     * arguments at all. Every request in this class sends it.
     */
    private String pageId;
    private SettingsApi billService;

    private ShareApi smsService;
    /**
     * Shared by every loadBill call. Both outcomes hide the refresh indicator that loadBill turned
     * on, and only a successful response with a body replaces billInfo and renders the SMS lists.
     */
    private Callback<PayoutSettings> billCallback = new Callback<PayoutSettings>() {
        @Override
        public void onFailure(Call<PayoutSettings> call, Throwable t) {
            hideRefreshing();
            showToast("onFailure");
        }

        @Override
        public void onResponse(Call<PayoutSettings> call, Response<PayoutSettings> response) {
            hideRefreshing();
            if(response.isSuccessful() && response.body() != null){
                billInfo = response.body();
                renderSmsData(response.body());
            } else {
                showToast("isNotSuccessful");
            }
        }};

    /**
     * A null result is ignored, so the account already held stays in place. Rendering is skipped
     * while there is no view; onViewCreated renders the stored account once a view exists.
     */
    private void onAccountLoaded(AccountResponse account) {
        if(account != null) {
            account2 = account;
            if(getView() != null) {
                renderBill(account2);
            }
        }
    }

    /**
     * Only a positive answer buys the plan's amount of SMS; declining does nothing.
     */
    private void onPurchaseConfirmed(PayoutSettings.PlanItem plan, Boolean set) {
        if (set) {
            refillSms(plan.getAmount());
        }
    }

    /**
     * The purchase list opens in one-time mode, taking its plans from the profile the alert was
     * built with. It only opens while billInfo has been loaded.
     */
    private void onInsufficientConfirmed(PayoutSettings pUserBillLog, Boolean set) {
        if (set && billInfo != null) {
            showRefillPlans(pUserBillLog.getPlanList(), false);
        }
    }

    /**
     * Sends the chosen days together with the account's current isWelreLorEnabled flag, so that
     * flag is written back unchanged in the same request.
     */
    private void onExpiryDaysSelected(AccountResponse account, Integer days) {
        updateRefillPlan(account.isWelreLorEnabled(), days);
    }

    /**
     * checkLowCredit runs right after the save is queued, so it checks the credit in billInfo as
     * it was before the reload.
     */
    private void onStageChanged(Boolean set) {
        saveSmsSettings(SmsSettings.fromStageChange(billInfo, set));
        if (set) {
            checkLowCredit(billInfo);
        }
    }

    private void onExpireToggled(Boolean set) {
        saveSmsSettings(SmsSettings.fromOrderExpire(billInfo, set));
        if (set) {
            checkLowCredit(billInfo);
        }
    }

    /**
     * Refill mode: choosing a plan saves it as the auto refill amount.
     */
    private void onAutoRefillEdit(PayoutSettings u) {
        showRefillPlans(u.getPlanList(), true);
    }

    /**
     * One-time mode: choosing a plan asks the user to confirm a purchase.
     */
    private void onOnceRefillEdit(PayoutSettings u) {
        showRefillPlans(u.getPlanList(), false);
    }

    private void onAutoRefillToggled(Boolean set) {
        saveSmsSettings(SmsSettings.fromRefillEnabled(billInfo, set));
        if (set) {
            checkLowCredit(billInfo);
        }
    }

    /**
     * A positive answer goes on to onUpgradeConfirmed, which opens the user page.
     */
    private void showUpgradeDialog() {
        DialogUtils.showDialogWithIcon(requireContext(), R.string.upgrade_required_default,
                R.string.auto_invoice_setting_buy_keyword_video_remark, R.string.dialog_upgrade_actions_upgrade, R.string.cancel,
                R.drawable.ic_favorite_green_24dp, set -> onUpgradeConfirmed(set));
    }

    /**
     * The page id is stored under "PAGE_ID", the key onCreate reads back.
     */
    public static BillAndSmsFragment newInstance(final String page) {
        final Bundle args = new Bundle();
        args.putString("PAGE_ID", page);
        final BillAndSmsFragment f = new BillAndSmsFragment();
        f.setArguments(args);
        return f;
    }

    private void loadAccount() {
        // The repository reports its result to onAccountLoaded, using the scope FragmentNavKt
        // gives for this fragment's view lifecycle.
        AccountInfoLegacyRepository.INSTANCE.safeForceUpdateAccount(FragmentNavKt.getViewLifecycleScope(this), pageId, this::onAccountLoaded);
    }

    private void loadBill() {
        // The indicator shown here is hidden in both branches of billCallback.
        showRefreshing();
        Call<PayoutSettings> call = billService.getSmsProfile(pageId);
        call.enqueue(billCallback);
    }

    /**
     * The loading indicator is hidden on either outcome. A success reloads the account, so the
     * expiry row shows the value now stored.
     */
    private void updateRefillPlan(boolean enabled, long days) {
        showLoading();
        Call<SuccessResponse> call = smsService.updateAccount(pageId,
                RequestBodyFactory.INSTANCE.updateAccountExpiryAndKeyword(days, enabled));
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                hideLoading();
                showToast("onFailure");
            }

            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                hideLoading();
                if(response.isSuccessful()){
                    loadAccount();
                    showToast(settings_notifications_succeed_save);
                } else {
                    showToast("isNotSuccessful");
                }
            }
        });
    }

    /**
     * Shows no loading indicator of its own. On success loadBill shows the refresh indicator and
     * redraws the SMS lists from the server; on failure the lists keep the state the user set.
     */
    private void saveSmsSettings(SmsSettings settings) {
        Call<SuccessResponse> call = billService.updateSmsProfile(pageId, settings);
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                showToast("onFailure");
            }

            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if(response.isSuccessful()){
                    loadBill();
                    showToast(settings_notifications_succeed_save);
                } else {
                    showToast("isNotSuccessful");
                }
            }
        });
    }

    /**
     * Any HTTP success reloads the profile, whatever the body reports. Boolean.TRUE.equals counts
     * a null success flag as a failed refill, which picks the failure toast.
     */
    private void refillSms(long amount) {
        Call<SuccessResponse> call = billService.refillSmsProfile(pageId, RequestBodyFactory.INSTANCE.refillPart(amount));
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                showToast("onFailure");
            }

            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if(response.isSuccessful()){
                    loadBill();
                    if(Boolean.TRUE.equals(response.body().getSuccess())){
                        showToast(settings_notifications_succeed_save);
                    } else {
                        showToastRes(R.string.sms_notify_refill_fail);
                    }
                } else {
                    showToast("isNotSuccessful");
                }
            }
        });
    }

    /**
     * Does nothing for a null plan or one whose amount is zero or less. For a plan with price 100
     * and amount 50, the template's "amount" becomes "100" and "sms_amount" becomes "50", so the
     * price fills the "amount" key.
     */
    private void showPurchaseConfirm(final PayoutSettings.PlanItem plan) {
        if (plan != null && plan.getAmount() > 0) {
            String refill_text = String.valueOf(TextFormatter.INSTANCE.replaceAllArgs(
                    getStringRes(R.string.swal_purchase_sms_confirmation_text),
                    new String[]{"amount", "sms_amount"},
                    new String[]{String.valueOf(plan.getPrice()), String.valueOf(plan.getAmount())}));
           DialogUtils.showConfirmDialog(getContext(), getStringRes(R.string.swal_purchase_sms_confirmation_title),
                    refill_text, swal_purchase_sms_confirmation_agree, close, mDrawableInfo,
                    set -> onPurchaseConfirmed(plan, set));
        }
    }

    /**
     * Agreeing leads to onInsufficientConfirmed, which opens the one-time purchase list.
     */
    private void showInsufficientAlert(PayoutSettings pUserBillLog) {
        if (pUserBillLog != null) {
            DialogUtils.showConfirmDialog(getContext(), alert_sms_insufficient_title,
                    alert_sms_insufficient_detail, alert_sms_insufficient_confirm, close, mDrawableGreen,
                    set -> onInsufficientConfirmed(pUserBillLog, set));
        }
    }

    /**
     * Offers five fixed choices, 1, 3, 5, 7 and 14 days, all sharing one callback. Picking "7"
     * passes 7 to onExpiryDaysSelected, which sends 7 days with the account's current flag.
     */
    private void showExpiryOptions(AccountResponse account) {
        List<DialogUtils.DialogItem> options = new ArrayList<>();
        ResultCallback<Integer> o = days -> onExpiryDaysSelected(account, days);
        options.add(new DialogUtils.DialogItem("1", 1, o));
        options.add(new DialogUtils.DialogItem("3", 3, o));
        options.add(new DialogUtils.DialogItem("5", 5, o));
        options.add(new DialogUtils.DialogItem("7", 7, o));
        options.add(new DialogUtils.DialogItem("14", 14, o));
        DialogUtils.showItemList(settings_account_order_expires_in_label, options, getContext());
    }

    /**
     * The plan list only appears after PaymentFlow reports a verified card. If the card is not
     * verified, the loading indicator is hidden and nothing else happens. The refill argument
     * chooses the list title and what a chosen plan does.
     */
    private void showRefillPlans(final List<PayoutSettings.PlanItem> plans, final boolean refill) {
        showLoading();
        PaymentFlow.INSTANCE.startAddPaymentMethod(this, pageId,
                new CreditCardVerificationFragment.CardVerificationListener() {
                    @Override
                    public void onCardVerified(AccountResponse response) {
                        hideLoading();
                        List<DialogUtils.DialogItem> items = new ArrayList<>();
                        for (final PayoutSettings.PlanItem plan : plans) {
                            // Each label is amount, SMS unit, price and currency unit joined by
                            // spaces; amount 500 at price 250 reads "500 <unit> 250 <currency>".
                            items.add(new DialogUtils.DialogItem<PayoutSettings.PlanItem>(
                                    plan.getAmount() + " " + settings_account_sms_unit + " " + plan.getPrice()
                                            + " " + number_currency_format_unit,
                                    plan,
                                    set -> onPlanSelected(refill, set)));
                        }
                        // Cancel is a real list item with a null value; it only closes the list.
                        items.add(new DialogUtils.DialogItem<PayoutSettings.PlanItem>(cancel, null, o -> onCancelSelected(refill, o)));
                        DialogUtils.showItemList(refill ? settings_account_sms_refill_options_select_plan_refill
                                : settings_account_sms_refill_options_select_plan_once, items, getContext());
                    }

                    @Override
                    public void onCreditCardNotVerified(String s) {
                        hideLoading();
                    }

                    // Refill mode saves the plan's amount as the auto refill amount, using
                    // billInfo as the base. Otherwise the purchase confirmation opens for this
                    // plan.
                    private void onPlanSelected(boolean refill, PayoutSettings.PlanItem set) throws Exception {
                        if (refill) {
                            saveSmsSettings(SmsSettings.fromRefillAmount(billInfo, set.getAmount()));
                        } else {
                            showPurchaseConfirm(set);
                        }
                    }

                    // Outside refill mode, cancelling passes PayoutSettings.PlanItem.EMPTY to
                    // showPurchaseConfirm, which shows a dialog only if that plan's amount is
                    // above zero.
                    private void onCancelSelected(boolean refill, PayoutSettings.PlanItem o) {
                        // In refill mode the auto refill amount stays as it is.
                        if (!refill) {
                            showPurchaseConfirm(PayoutSettings.PlanItem.EMPTY);
                        }
                    }
                });
    }

    /**
     * Two toggles, order stage change and order expiry, whose states come from the profile; a null
     * profile gives an empty list.
     */
    private List<PreferenceItem> buildSmsAlertItems(PayoutSettings pUserBillLog) {
        List<PreferenceItem> l = new ArrayList<>();
        if (pUserBillLog != null) {
            l.add(new OptionItem(settings_account_sms_stage_change_label,
                    settings_account_sms_stage_change_description, pUserBillLog.isOrderStageChange(),
                    set -> onStageChanged(set)));
            l.add(new OptionItem(settings_account_sms_expire_label,
                    settings_account_sms_expire_description, pUserBillLog.isOrderExpire(),
                    set -> onExpireToggled(set)));
        }
        return l;
    }

    /**
     * Builds three rows, or four when the profile has credit. With total 120 and monthly 30, the
     * credit row reads "120 <unit> " and then the monthly template with "amount" replaced by "30".
     * When auto refill is on, the third row shows its amount and edits in refill mode; when it is
     * off, it offers a one-time refill instead. The auto refill toggle always comes last.
     */
    private List<PreferenceItem> buildSmsInfoItems(PayoutSettings pUserBillLog) {
        List<PreferenceItem> l = new ArrayList<>();
        if (pUserBillLog != null) {
            if (pUserBillLog.getCredit() != null) {
                String credit_text = pUserBillLog.getCredit().getTotal() + " " + settings_account_sms_unit + " " +
                        TextFormatter.INSTANCE.formatSingleArg(settings_account_sms_credit_monthly, "amount",
                                String.valueOf(pUserBillLog.getCredit().getMonthly()));
                l.add(new ChatListItem(settings_account_sms_credit_label,
                        credit_text, null, false, null, pUserBillLog));
            }
            l.add(new ChatListItem(settings_account_sms_sent_amount_label,
                    pUserBillLog.getSentAmount() + " " + settings_account_sms_unit, null, false, null,
                    pUserBillLog));
            if (pUserBillLog.isAutoRefillEnabled()) {
                l.add(new ChatListItem(settings_account_sms_auto_refill_label,
                        pUserBillLog.getAutoRefillAmount() + " " + settings_account_sms_unit,
                        u -> onAutoRefillEdit(u), true, null, pUserBillLog));
            } else {
                l.add(new ChatListItem(settings_account_sms_once_refill_label,
                        settings_account_sms_once_refill_edit, u -> onOnceRefillEdit(u), true, null, pUserBillLog));
            }
            l.add(new OptionItem(settings_account_sms_toggle_auto_refill_label,
                    settings_account_sms_toggle_auto_refill_detail, pUserBillLog.isAutoRefillEnabled(),
                    set -> onAutoRefillToggled(set)));
        }
        return l;
    }

    /**
     * Unlike the other save calls, its errors come from the message helpers: the injected provider
     * on a network failure, and httpErrorMessage on an HTTP error. A success reloads the account.
     */
    private void saveTaxSettings(Map<String, RequestBody> updateParams) {
        showLoading();
        Call<SuccessResponse> call = smsService.updateAccount(pageId, updateParams);
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                hideLoading();
                final String errText = errorMessageProvider.getValue().getErrorMessage(t);
                showToast(errText);
            }

            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                hideLoading();
                if(response.isSuccessful()){
                    loadAccount();
                    showToast(settings_notifications_succeed_save);
                } else {
                    final String errText = ErrorMessagesKt.httpErrorMessage(response);
                    showToast(errText);
                }
            }
        });
    }

    /**
     * Three rows for a non-null account: order expiry, which is clickable and opens the day
     * choices for this account, then switches for tax invoice and VAT.
     */
    private List<PreferenceItem> buildBillItems(AccountResponse pUserBill) {
        List<PreferenceItem> l = new ArrayList<>();

        if (pUserBill != null) {

            l.add(new AccountListItem(settings_account_order_expires_in_label,
                    pUserBill.getOrderExpiresIn() + " " + settings_account_order_expires_in_suffix , pUserBill)
                    .setClickable(true)
                    .setOnClick(p -> showExpiryOptions(p)));

            l.add(new OptionItem(getString(R.string.account_bill_sms_tax_invoice_menu), pUserBill.isTaxInvoiceEnabled(),
                    set -> onTaxInvoiceToggled(set)));

            l.add(new OptionItem(getString(R.string.account_bill_sms_value_added_tax), pUserBill.isVatFormatEnabled(),
                    set -> onVatToggled(set)));

        }
        return l;
    }

    /**
     * Items are only built while a context exists, because buildBillItems calls getString, which
     * needs the fragment attached.
     */
    private void renderBill(AccountResponse bill) {
        if (bill != null) {
            mCardViewBillContainer.setVisibility(View.VISIBLE);
            if(getContext() != null) {
                billAdapter.setItems(buildBillItems(bill));
            }
        }
    }

    /**
     * Both SMS cards are made visible and refilled from the same profile.
     */
    private void renderSmsData(PayoutSettings bill) {
        if (bill != null) {
            mCardViewSmsAlertContainer.setVisibility(View.VISIBLE);
            smsAlertAdapter.setItems(buildSmsAlertItems(bill));

            mCardViewInformationContainer.setVisibility(View.VISIBLE);
            smsInfoAdapter.setItems(buildSmsInfoItems(bill));

        }
    }

    /**
     * Returns without a request when there is no account or no plan. A non-premium plan shows the
     * upgrade dialog, and a premium plan with billing details not filled shows the invoice form
     * error. In both cases the rows are rebuilt from the unchanged account2, which puts the switch
     * back to its stored value. Only a premium plan with billing details filled sends the
     * "tax_invoice_format" flag.
     */
    private void onTaxInvoiceToggled(Boolean set) {
        AccountResponse bill = account2;
        if(bill == null){
            return;
        }
        Plan plan = account2.getPlan();
        AccountTaxInvoiceFormatNetwork network = account2.getTaxInvoiceFormat();
        // A missing format object or a null flag both count as not filled.
        boolean invoicePreVerified = network != null && network.getBillingDetailsFilled() != null && network.getBillingDetailsFilled().booleanValue();
        if(plan == null){
            return;
        }
        if(!plan.isPremium()){
            showUpgradeDialog();
            billAdapter.setItems(buildBillItems(account2));
        } else if(!invoicePreVerified){
            showTaxInvoiceError(account2.getInvoiceFormLink());
            billAdapter.setItems(buildBillItems(account2));
        } else {
            final Map<String, RequestBody> data = RequestBodyFactory.INSTANCE.updateAccountFlag("tax_invoice_format", set);
            saveTaxSettings(data);
        }

    }

    /**
     * Same checks as the tax invoice switch, except no billing details are needed; a premium plan
     * sends the "vat_included" flag.
     */
    private void onVatToggled(Boolean set) {
        AccountResponse bill = account2;
        if(bill == null){
            return;
        }
        Plan plan = account2.getPlan();
        if(plan == null){
            return;
        }
        if(!plan.isPremium()){
            showUpgradeDialog();
            billAdapter.setItems(buildBillItems(account2));
        } else {
            final Map<String, RequestBody> data = RequestBodyFactory.INSTANCE.updateAccountFlag("vat_included", set);
            saveTaxSettings(data);
        }
    }

    /**
     * Warns only when credit is known and its total is zero or less: a total of 0 shows the alert,
     * a total of 5 does not, and a profile with no credit never warns.
     */
    private void checkLowCredit(PayoutSettings pUserBillLog) {
        if (pUserBillLog != null && pUserBillLog.getCredit() != null && pUserBillLog.getCredit().getTotal() <= 0) {
            showInsufficientAlert(pUserBillLog);
        }
    }

    /**
     * Confirming opens the invoice form link, but only when the account supplied one.
     */
    private void showTaxInvoiceError(String encodedProfileUrl){
        DialogUtils.showConfirmDialogRes(requireContext(),
                getString(R.string.popup_could_not_update_tax_invoice_setting_title),
                getString(R.string.popup_could_not_update_tax_invoice_setting_description),
                R.string.ok, R.string.cancel,
                set -> openLink(encodedProfileUrl, set));

    }

    /**
     * Each list gets a vertical layout manager with its own vertical scrolling turned off, plus a
     * divider, and is given its field adapter.
     */
    private void setupRecyclers() {
        mRecyclerViewBill.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerViewBill.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerViewBill.setAdapter(billAdapter);

        mRecyclerViewSmsAlert.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerViewSmsAlert.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerViewSmsAlert.setAdapter(smsAlertAdapter);

        mRecyclerViewSmsInformation.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerViewSmsInformation.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerViewSmsInformation.setAdapter(smsInfoAdapter);
    }

    /**
     * The info menu item is handled by onMenuItemClicked.
     */
    private void setupToolbar() {
        mToolbar.setTitle(R.string.settings_tabs_invoices);
        setupToolbar(mToolbar);
        mToolbar.inflateMenu(R.menu.menu_info);
        mToolbar.setOnMenuItemClickListener(item -> onMenuItemClicked(item));
    }


    /**
     * Pull to refresh reloads only the SMS profile; the account is reloaded only after a save that
     * touches it, or on resume while it is still missing.
     */
    private void setupRefresh() {
        setupSwipeRefresh(mSwipeRefreshLayout, () -> {
            loadBill();
        });
    }

    private void openLink(String encodedProfileUrl, Boolean set) {
        if(set && encodedProfileUrl != null){
            UrlOpener.openWebPage(requireContext(), encodedProfileUrl);
        }
    }

    private void openInvoiceSettings(Boolean set) {
        if(set)
            ContextKt.openHelpCenter(getActivity());
    }

    /**
     * The info item shows the invoice note with the refill description parsed as HTML, and
     * confirming opens the help center. Returning false for any other item leaves it to other
     * handlers.
     */
    private boolean onMenuItemClicked(MenuItem item) {
        if(item.getItemId() == R.id.menuitem_info_info){
            DialogUtils.showConfirmDialog(getContext(), invoice_pdf_note,
                    Html.fromHtml(settings_account_sms_refill_description),
                    swal_account_banned_confirm, cancel, mDrawableInfo, set -> openInvoiceSettings(set));
            return  true;
        }
        return false;
    }

    /**
     * Only a positive answer opens the user page, passing "Bill & SMS settings" as the label.
     */
    private void onUpgradeConfirmed(Boolean set) {
        if(set){
            openUserPage("Bill & SMS settings");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            pageId = getArguments().getString("PAGE_ID", "");
        }
        // Both services are created once per fragment instance, before any view exists, so the
        // handlers can use them for the fragment's whole life.
        billService = getApiService().create(SettingsApi.class);
        smsService = getApiService().create(ShareApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bill_and_sms, container, false);
        // Binds the views and the string and drawable resources before onViewCreated reads them.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Loads each source only while it is still missing, so returning to the screen does not
     * refetch. Both fields persist across view recreation, where onViewCreated renders them, and
     * a failed load retries on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(billInfo == null) {
            loadBill();
        }
        if(account2 == null) {
            loadAccount();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters must be attached before rendering. On a first creation billInfo and account2
        // are still null, and both render methods then do nothing.
        setupRecyclers();
        setupRefresh();
        setupToolbar();
        // A view made again for this same fragment shows what has already loaded.
        renderSmsData(billInfo);
        renderBill(account2);
    }

}
