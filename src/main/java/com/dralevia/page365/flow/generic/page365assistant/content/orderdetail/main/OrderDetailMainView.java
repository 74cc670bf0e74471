/*
 * Shows one order's detail screen as a custom view. It has a three-page pager (draft, payment,
 * shipping), a toolbar and footer coloured by a numeric order state, and previous/next footer
 * buttons. A presenter supplied through setPresenter drives it: clicks, menu items, swipe refresh
 * and bus events are forwarded to presenter calls, and the presenter pushes data back through the
 * contract methods, chiefly showOrderDetail. The presenter's start and close calls are tied to
 * window attach and detach, together with registration on the background event hub and the
 * EventBus. Dialogs are shown as overlays, and most link, share and copy actions also minimize the
 * chat head.
 */
package com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.main;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dralevia.page365.R;
import com.dralevia.page365.backgroundservice.BackgroundEventHub;
import com.dralevia.page365.backgroundservice.ChatHeadManager;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;
import com.dralevia.page365.custom.viewpager.CustomSwipeableViewPager;
import com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.draft.OrderDetailDraftView;
import com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.payment.OrderDetailPaymentView;
import com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.shipping.OrderDetailShippingView;
import com.dralevia.page365.flow.storeback.orders.orderdetail.dateinfo.OrderDateInfoDialog;
import com.dralevia.page365.flow.storeback.orders.orderdetail.stockdeficiency.StockDeficiencyDialog;
import com.dralevia.page365.flow.storeback.orders.orderslist.model.OrdersItemUiModel;
import com.dralevia.page365.service.account.model.AccountResponse;
import com.dralevia.page365.service.authen.model.AdminPermissionResponse;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork;
import com.dralevia.page365.service.orders.model.OrderTaxOptionNetwork;
import com.dralevia.page365.service.orders.model.OrdersGson;

import app.account.AccountMappingKt;
import base.BaseView;
import app.orders.billing.BillAssignItem;
import app.orders.billing.OrderItemsAdapter;
import callback.OrderCallback;
import callback.ResultCallback;
import app.orderdetail.OrderDetailContract;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.ui3.ContextKt;
import ui.invoicemenu.InvoiceMenuDialog;
import app.orders.ui.BankLogos;
import pager.TabAdapter;
import app.plan.PlanTier;
import app.pdfprint.PrintOption;
import app.upgradeplan.UpgradePlanFragment;
import app.ui.DateTimeUtils;
import app.ui.DialogUtils;
import app.ui.TextFormatter;
import app.ui.ToastHelper;
import app.ui.UrlOpener;
import app.ui.ViewUtils;
import product.variant.VariantRequestDefaults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's content view, click and toolbar-menu listener, and invoice-menu
 * delegate. It also observes BackgroundEventHub through the inherited update(Observable, Object).
 */
public class OrderDetailMainView extends BaseView implements OrderDetailContract.OrderDetailContentView, View.OnClickListener, Toolbar.OnMenuItemClickListener, InvoiceMenuDialog.Delegate {
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    CustomSwipeableViewPager mViewPager;
    @BindView(R.id.swipe_refresh_layout)
    CustomSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.textview_order_detail_previous)
    TextView mButtonPrevious;
    @BindView(R.id.textview_order_detail_next)
    TextView mButtonNext;
    @BindView(R.id.textview_order_detail_prompts)
    TextView mTextViewPrompts;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.textview_title)
    TextView mTextViewTitle;
    @BindView(R.id.textview_subtitle)
    TextView mTextViewSubtitle;
    @BindView(R.id.linearlayout_spinner)
    LinearLayout mLinearLayoutSpinner;
    @BindView(R.id.linearlayout_order_detail_bottom_container)
    LinearLayout mLinearLayoutBottomContainer;
    @BindDrawable(R.drawable.ic_content_copy_gray_24dp)
    Drawable mDrawableCopyGray;

    /**
     * The same list is reused across calls to buildTabs and holds at most three entries, because
     * each tab is added only when not already present.
     */
    private List<TabAdapter.Tab> tabs = new ArrayList<>();
    private TabAdapter tabAdapter;
    /**
     * Each tab object is created once and kept, so later order responses rebind the existing page
     * views instead of replacing the tabs.
     */
    private TabAdapter.Tab<OrderDetailPaymentView> paymentTab;
    private TabAdapter.Tab<OrderDetailDraftView> draftTab;
    private TabAdapter.Tab<OrderDetailShippingView> shippingTab;

    @BindString(R.string.orders_created_at2)
    String Lorders_created_at2;
    @BindString(R.string.edit_expiry_date)
    String LEdit_expiry_date;
    @BindString(R.string.order_detail_date_information)
    String LDate_information;
    @BindString(R.string.notice)
    String LAfter_finish_print_page365express_label_then_you_can_drop_it_off_at;
    @BindString(R.string.cancel)
    String Lcancel;
    @BindString(R.string.delete)
    String Ldelete;
    @BindString(R.string.orders_no)
    String Lorders_no;
    @BindString(R.string.orders_button_print_selected)
    String Lorders_button_print_selected;
    @BindString(R.string.orders_expired_at)
    String Lorders_expired_at;
    @BindString(R.string.ok)
    String Lok;
    @BindString(R.string.edit)
    String Ledit;
    @BindString(R.string.Storefront_shippings_tour_Express_detail_1)
    String Lstorefront_shippings_tour_express_step_3_NinjaVanPickupShipment_content;
    @BindString(R.string.Storefront_shippings_tour_Express_detail_2)
    String Lstorefront_shippings_tour_express_step_3_ShippopEmsShipment_content;
    @BindString(R.string.copy_link)
    String LCopy_link;
    @BindString(R.string.invoice_auto_message_deliver_invoice)
    String Linvoice_auto_message_deliver_invoice;
    @BindString(R.string.cannot_automatically_send_the_order_status)
    String LCannot_automatically_send_the_order_status;
    @BindString(R.string.please_send_this_url_to_your_customer)
    String LPlease_send_this_url_to_your_customer;
    @BindString(R.string.hint)
    String Lswal_delete_order_title;
    @BindString(R.string.order_detail_hint_delete_order)
    String Lswal_delete_order_text;
    @BindString(R.string.hint)
    String Lswal_void_order_title;
    @BindString(R.string.order_detail_hint_void_order)
    String Lswal_void_order_text;
    @BindString(R.string.success)
    String Lswal_invoice_deliver_done;
    @BindString(R.string.orders_invoice_deliver)
    String Lswal_invoice_deliver_title;
    @BindString(R.string.orders_invoice_deliver)
    String Lorders_invoice_deliver;
    @BindString(R.string.Text_copied)
    String Ltext_copied;
    @BindString(R.string.tour_page365_express_header)
    String Ltour_page365_express_header;
    @BindString(R.string.tour_page365_express_stage_1_detail_1)
    String Ltour_page365_express_stage_1_detail_1;
    @BindString(R.string.tour_page365_express_dismiss)
    String Ltour_page365_express_dismiss;
    @BindString(R.string.tour_page365_express_stage_2_button)
    String Ltour_page365_express_stage_2_button;
    @BindString(R.string.orders_states_transition_edit_paid)
    String Lorders_states_transition_edit_paid;
    @BindString(R.string.orders_states_transition_edit_transferred)
    String Lorders_states_transition_edit_transferred;
    @BindString(R.string.orders_states_transition_revive)
    String Lorders_states_transition_revive;
    @BindString(R.string.Orders_states_transition_accept)
    String Lorders_states_transition_accept;
    @BindString(R.string.Orders_states_transition_reject)
    String Lorders_states_transition_reject;
    @BindString(R.string.orders_states_transition_ship)
    String Lorders_states_transition_ship;
    @BindString(R.string.orders_states_transition_send)
    String Lorders_states_transition_send;
    @BindString(R.string.orders_states_transition_paid)
    String Lorders_states_transition_paid;
    @BindString(R.string.orders_invoice_save)
    String Lorders_invoice_save;
    @BindString(R.string.orders_states_transition_edit_draft)
    String Lorders_states_transition_edit_draft;
    @BindString(R.string.noty_order_updated_errors_actual_less_than_zero)
    String Lnoty_order_updated_errors_actual_less_than_zero;
    @BindString(R.string.orders_states_prompts_voided)
    String Lorders_states_prompts_voided;


    /**
     * Until setPresenter replaces it, every presenter call goes to OrderDetailContract.logger.
     * Anything called before setPresenter, including start() on attach if attach comes first,
     * reaches that object.
     */
    private OrderDetailContract.OrderDetailMainView2 presenter = OrderDetailContract.logger;
    /**
     * Defaults to a no-op so that showNotice can always run it. setOnClickBackListener replaces
     * it.
     */
    private OrderCallback backCallback = () -> noOp();


    public OrderDetailMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }


    /**
     * On the first call this creates each anonymous Tab. On later calls it only forwards the new
     * response to the existing tabs through bindResponse. Each tab's attachView binds the response
     * that was passed when the tab was created. Before a page view is attached, bindResponse does
     * nothing and getTabTitle returns an empty string.
     */
    private List<TabAdapter.Tab> buildTabs(final OrderDetailResponse response) {
        if (draftTab == null) {
            this.draftTab = new TabAdapter.Tab<OrderDetailDraftView>() {
                private OrderDetailDraftView draftView;

                // Stores the page view so that bindResponse and getTabTitle can reach it. It then
                // hands the view to presenter.showPaymentInfo and wires the draft listener:
                // dismissing the draft shows the previous button again, and a loaded detail turns
                // editing off through the presenter.
                @Override
                public void attachView(OrderDetailDraftView view) {
                    draftView = view;
                    presenter.showPaymentInfo(draftView);
                    view.setDraftListener(new OrderDetailDraftView.DraftListener() {
                        @Override
                        public void onDraftDismissed() {
                            ViewUtils.show(mButtonPrevious);
                        }
                        @Override
                        public void onDetailLoaded(OrderDetailResponse detail) {
                            disableEdit();
                        }
                    });
                    // Binding comes after the listener is set, so an onDetailLoaded raised during
                    // binding already has a listener to reach.
                    draftView.bindResponse(response);
                }

                @Override
                public void bindResponse(OrderDetailResponse response) {
                    if (draftView != null) {
                        draftView.bindResponse(response);
                    }
                }

                @Override
                public String getTabTitle() {
                    String title = "";

                    if (draftView != null) {
                        title = draftView.getTabTitle();
                    }

                    return title;
                }

                @Override
                public int getLayoutRes() {
                    return R.layout.widget_order_detail_draft;
                }
            };
        } else {
            // The tab already exists, so only its data is refreshed; the captured response in
            // attachView stays as it was.
            this.draftTab.bindResponse(response);
        }

        if (paymentTab == null) {
            this.paymentTab = new TabAdapter.Tab<OrderDetailPaymentView>() {
                private OrderDetailPaymentView paymentView;

                @Override
                public void attachView(OrderDetailPaymentView view) {
                    // The payment page is passed to presenter.showShipping before it receives the
                    // order data.
                    paymentView = view;
                    presenter.showShipping(paymentView);

                    view.bindResponse(response);
                }

                @Override
                public void bindResponse(OrderDetailResponse response) {
                    if (paymentView != null) {
                        paymentView.bindResponse(response);
                    }
                }

                @Override
                public String getTabTitle() {
                    String title = "";

                    if (paymentView != null) {
                        title = paymentView.getTabTitle();
                    }

                    return title;
                }

                @Override
                public int getLayoutRes() {
                    return R.layout.widget_order_detail_payment;
                }
            };
        } else {
            this.paymentTab.bindResponse(response);
        }

        if (shippingTab == null) {
            this.shippingTab = new TabAdapter.Tab<OrderDetailShippingView>() {
                private OrderDetailShippingView shippingView;

                @Override
                public void attachView(OrderDetailShippingView view) {
                    // The shipping page is passed to presenter.showPromo before it receives the
                    // order data.
                    shippingView = view;
                    presenter.showPromo(shippingView);
                    view.bindResponse(response);
                }

                @Override
                public void bindResponse(OrderDetailResponse response) {
                    if (shippingView != null) {
                        shippingView.bindResponse(response);
                    }
                }

                @Override
                public String getTabTitle() {
                    String title = "";

                    if (shippingView != null) {
                        title = shippingView.getTabTitle();
                    }

                    return title;
                }

                @Override
                public int getLayoutRes() {
                    return R.layout.widget_order_detail_shipping;
                }
            };
        }
        else {
            this.shippingTab.bindResponse(response);
        }
        // The contains checks keep the list free of duplicates and fix the page order: draft at 0,
        // payment at 1, shipping at 2. bindOrder and showDone rely on these positions.
        if (!tabs.contains(draftTab)) {
            tabs.add(draftTab);
        }
        if (!tabs.contains(paymentTab)) {
            tabs.add(paymentTab);
        }
        if (!tabs.contains(shippingTab)) {
            tabs.add(shippingTab);
        }
        return tabs;
    }


    /**
     * An offscreen limit of 3 with three pages keeps every page instantiated, so the Tab objects
     * keep their attached views while the user swipes. This creates tabAdapter, which
     * showOrderDetail needs, so it must run before any order is shown.
     */
    private void setupViewPager() {
        tabAdapter = new TabAdapter(getContext());

        mViewPager.setAdapter(tabAdapter);
        mViewPager.setOffscreenPageLimit(3);

        mTabLayout.setupWithViewPager(mViewPager);

        mSwipeRefreshLayout.attachViewPager(mViewPager, mTabLayout);
    }


    private void setupToolbar() {
        mToolbar.inflateMenu(R.menu.menu_order_detail_chatheads);
        mToolbar.setOnMenuItemClickListener(this);

        // The overflow icon is tinted white to match the white toolbar icons set in updateHeader.
        OrderDetailMainView.tintOverflowIcon(mToolbar, Color.WHITE);
    }


    private void setupListeners() {
        setOnRefreshListener(mSwipeRefreshLayout, this::onSwipeRefresh);

        mButtonPrevious.setOnClickListener(this);
        mButtonNext.setOnClickListener(this);
    }


    /**
     * Builds the title from the localized prefix and the order number; for example, order 123
     * gives the prefix followed by " #123". State 7 turns the shared cancel/delete menu item into
     * a delete action with a delete-forever icon. Every other state shows cancel with the plain
     * delete icon. The menu item id stays the same either way, so onMenuItemClick handles both
     * labels alike.
     */
    private void updateHeader(final OrderDetailResponse response, final long state) {
        mTextViewTitle.setText(Lorders_no + " #" + String.valueOf(response.getOrderNo()));
        mLinearLayoutSpinner.setOnClickListener(this);

        mTextViewSubtitle.setText(BankLogos.getStageLabel(response.getStage(), mTextViewSubtitle.getContext()));

        if (state == 7L) {
            DialogUtils.setMenuItemTitle(mToolbar.getMenu(), R.id.menu_action_order_detail_cancel_or_delete, Ldelete);
            DialogUtils.setMenuItemIcon(mToolbar.getMenu(), R.id.menu_action_order_detail_cancel_or_delete, R.drawable.ic_delete_forever_white_24dp);

        } else {
            DialogUtils.setMenuItemTitle(mToolbar.getMenu(), R.id.menu_action_order_detail_cancel_or_delete, Lcancel);
            DialogUtils.setMenuItemIcon(mToolbar.getMenu(), R.id.menu_action_order_detail_cancel_or_delete, R.drawable.ic_delete_white_24dp);
        }
    }

    /**
     * Colours the toolbar, tab strip and footer with the state colour, then updates the header.
     * The page is auto-selected only when the presenter reports no selection and keepTab is false.
     * States 0 and 2 go to the draft page, state 3 to payment, and states 4 and 5 to shipping.
     * States 6, 7 and any other value leave the current page.
     */
    private void bindOrder(final long state, final OrderDetailResponse response, final boolean keepTab) {
        final int color = BankLogos.getStateColor(mToolbar.getContext(), state);
        mToolbar.setBackgroundColor(color);
        mTabLayout.setBackgroundColor(color);

        updateHeader(response, state);
        mLinearLayoutBottomContainer.setBackgroundColor(color);

        if (!presenter.isSelected()) {
            // select the tab that fits the order state
            if (!keepTab) {
                if (state == 0L || state == 2L) {
                    mViewPager.setCurrentItem(0, true);
                } else if (state == 3L) {
                    mViewPager.setCurrentItem(1, true);
                } else if (state == 4L || state == 5L) {
                    mViewPager.setCurrentItem(2, true);
                }
            }

            //show footer
            presenter.showFooter();
        }

        // All footer widgets are reset before the state branch. Without this, a button hidden for
        // an earlier state would stay hidden after the same view is rebound with a new state.
        mButtonNext.setVisibility(View.VISIBLE);
        mButtonPrevious.setVisibility(View.VISIBLE);
        mTextViewPrompts.setVisibility(View.INVISIBLE);

        // footer buttons depend on the order state
        if (state == 0L) {
            // In state 0, the next button reads deliver while the presenter reports loading and
            // save otherwise. The previous button gets a label but is made INVISIBLE, so it keeps
            // its space in the footer.
            if (presenter.isLoading()) {
                mButtonNext.setText(Lorders_invoice_deliver);
            } else {
                mButtonNext.setText(Lorders_invoice_save);
            }
            mButtonPrevious.setText(Ldelete);
            mButtonPrevious.setVisibility(View.INVISIBLE);
        } else if (state == 2L) {
            mButtonNext.setText(Lorders_states_transition_paid);
            mButtonPrevious.setText(Lorders_states_transition_edit_draft);
        } else if (state == 3L) {
            mButtonNext.setText(Lorders_states_transition_accept);
            mButtonPrevious.setText(Lorders_states_transition_reject);
        } else if (state == 4L) {
            // In state 4 the next button is removed entirely (GONE) while the presenter reports
            // the order editable. For example, isEditable() true leaves only the previous button.
            mButtonNext.setVisibility(presenter.isEditable() ? View.GONE : View.VISIBLE);
            mButtonNext.setText(Lorders_states_transition_ship);
            mButtonPrevious.setText(Lorders_states_transition_edit_transferred);
        } else if (state == 5L) {
            // INVISIBLE keeps the button's space in the footer. State 7 below uses GONE for both
            // buttons and shows the prompt text in their place.
            mButtonNext.setVisibility(View.INVISIBLE);
            mButtonPrevious.setText(Lorders_states_transition_edit_paid);
        } else if (state == 6L) {
            mButtonNext.setVisibility(View.INVISIBLE);
            mButtonPrevious.setText(Lorders_states_transition_revive);
        } else if (state == 7L) {
            mTextViewPrompts.setVisibility(View.VISIBLE);
            mButtonNext.setVisibility(View.GONE);
            mButtonPrevious.setVisibility(View.GONE);
        }
    }

    /**
     * A swipe refresh only calls setAllowEdit(true) on the presenter, the same call
     * reloadAfterChange makes for hub event 7.
     */
    private void onSwipeRefresh() {
        presenter.setAllowEdit(true);
    }

    private void setEditable(boolean isEditable) {

        presenter.setAllowEdit(isEditable);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflates the layout into this view itself and returns this. ButterKnife.bind must run
        // here, before any @BindView, @BindString or @BindDrawable field is read.
        FrameLayout.inflate(getContext(), R.layout.fragment_order_detail, this);
        ButterKnife.bind(this);
        return this;
    }


    /**
     * Order matters: the toolbar menu must exist before updateHeader edits its items, and the
     * pager must exist before showOrderDetail sets tabs on the adapter.
     */
    @Override
    protected void onViewReady(View view) {
        setupToolbar();
        setupViewPager();
        setupListeners();
    }

    /**
     * The view registers with both the hub and the EventBus before presenter.start. EventBus
     * rejects registering the same subscriber twice, so each attach must be paired with the
     * unregister in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        BackgroundEventHub.getInstance().addObserver(this);
        EventBus.getDefault().register(this);

        presenter.start();
    }


    /**
     * The three targets are told apart by view id. The spinner click listener is installed by
     * updateHeader, so it reaches this method only after an order has been bound.
     */
    @Override
    public void onClick(View view) {
        final int viewId = view.getId();

        if (viewId == mButtonNext.getId()) {
            presenter.showSubmit();
        } else if (viewId == mButtonPrevious.getId()) {
            presenter.resetForm();
        } else if (viewId == mLinearLayoutSpinner.getId()) {
            presenter.hideProgress();
        }
    }


    /**
     * Undoes the attach steps, stopping hub and bus delivery before closing the presenter. super
     * is called last.
     */
    @Override
    protected void onDetachedFromWindow() {
        BackgroundEventHub.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);

        presenter.close();

        super.onDetachedFromWindow();
    }

    /**
     * Each handled menu id forwards to one presenter call and returns true. Any other id returns
     * false, so the toolbar's default handling still applies.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_action_order_detail_cancel_or_delete) {
            presenter.refreshData();
            return true;
        } else if (id == R.id.menu_action_order_detail_copy_link) {
            presenter.showLoading();
            return true;
        } else if (id == R.id.menu_action_order_detail_view_full_bill) {
            presenter.showEmpty();
            return true;
        } else if (id == R.id.menu_action_order_detail_view_online_bill) {
            presenter.hideDialog();
            return true;
        } else if (id == R.id.menu_action_order_detail_share) {
            presenter.hidePrompt();
            return true;
        } else if (id == R.id.menu_action_order_detail_expired) {
            presenter.showRetry();
            return true;
        } else if (id == R.id.menu_action_order_detail_send_online_bill) {
            presenter.onRetry();
            return true;
        } else if (id == R.id.menu_action_order_detail_print_invoice_tax) {
            presenter.showHeader();
            return true;
        }

        return false;
    }


    /**
     * setTabs runs before bindOrder, so setCurrentItem targets pages that already exist in the
     * adapter.
     */
    @Override
    public void showOrderDetail(OrderDetailResponse orderDetail, long state, boolean keepTab) {
        List<TabAdapter.Tab> tabs = buildTabs(orderDetail);
        tabAdapter.setTabs(tabs);
        bindOrder(state, orderDetail, keepTab);
    }


    /**
     * The second argument is the delay in milliseconds before editing is switched; for example,
     * 500 applies setEditable half a second later. getHandler() returns null while the view is
     * detached, so this must be called on an attached view.
     */
    @Override
    public void showCount(boolean isEditable, int id) {
        getHandler().postDelayed(() -> setEditable(isEditable), id);
    }


    /**
     * Position 2 is the shipping page, as fixed by buildTabs.
     */
    @Override
    public void showDone() {
        mViewPager.setCurrentItem(2, true);
    }

    @Override
    public void showDateInfo(String createdAt, String expiredAt, boolean editable) {
        // The dialog's date callback goes to onDateSelected, which hands an ISO-formatted date to
        // the presenter.
        DialogUtils.showDialogAsOverlay(OrderDateInfoDialog.newInstance(getContext(), createdAt, expiredAt, editable, calendar -> onDateSelected(calendar)));
    }

    @Override
    public void showBanner(String message) {

    }


    @Override
    public void showInvoiceDeliverDialog(String message) {
        // Confirming leads to presenter.showSuccess through onInvoiceDeliverConfirmed; cancelling
        // does nothing.
        DialogUtils.showDialogAsOverlay(DialogUtils.createOkCancelDialog(getContext(), Lswal_invoice_deliver_title, message, this::onInvoiceDeliverConfirmed));
    }


    @Override
    public void showAccount(final AccountResponse accounts) {
        // The message names the minimum packages, at the PRO tier, that the account needs.
        // Confirming the dialog opens the upgrade screen through onUpgradeConfirmed.
        final String message = ContextKt.getInsufficientPlanMessage(getContext(), AccountMappingKt.minimumPackageNames(accounts, PlanTier.PRO));

        DialogUtils.showConfirmDialog(getContext(), getStringById(R.string.upgrade_required_default), message, getStringById(R.string.dialog_upgrade_actions_upgrade), getStringById(R.string.cancel), ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_green_24dp), (result) -> onUpgradeConfirmed(accounts, result));
    }

    @Override
    public void showNotice(String message) {
        // Posts hub event 6 and then runs the back callback. update only reacts to event 7, so
        // this view ignores its own event. A failure in the callback is printed and not rethrown.
        BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(6, null));

        try {
            backCallback.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String err) {
        ToastHelper.instance.show(getContext(), err);
    }

    @Override
    public void showErrorDialog(String error) {
        // The single OK button only dismisses the dialog.
        DialogUtils.showDialogAsOverlay(new MaterialAlertDialogBuilder(getContext())
                .setMessage(error)
                .setPositiveButton(R.string.ok, (dialog, which) -> dismissDialog(dialog, which))
                .create());
    }

    @Override
    public void showSubtitle(String url) {
        // Opens the given URL in a custom tab, then minimizes the chat head.
        UrlOpener.openCustomTab(getContext(), url, true);
        ChatHeadManager.getInstance().minimizeChatHead();
    }

    @Override
    public void showAlert(String orderId, String countId) {
        // Only shows a toast built from both ids, then minimizes the chat head.
        ToastHelper.instance.show(getContext(), "Show chat for " + orderId + " : in conver Id = " + countId);
        ChatHeadManager.getInstance().minimizeChatHead();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Maps the presenter's refreshing flag onto the inherited loading indicator.
        if (refreshing)
            showLoading();
        else
            hideLoading();
    }


    @Override
    public void showSnackbar(String message) {
        ChatHeadManager.getInstance().minimizeChatHead();
        UrlOpener.openLinkWithFlags(getContext(), message, true);
    }

    @Override
    public void showSiblings(List<? extends DialogUtils.DialogItem<OrderDetailResponse.Sibling>> siblings) {

        // The popup is anchored to the title spinner, and each row is filled by bindPopupItem from
        // the sibling list.
        DialogUtils.createRendererPopup(mLinearLayoutSpinner, siblings, R.layout.view_popup_more_order, R.id.textview_popup_more_order_id, (position, view, parent, listPopupWindow) -> bindPopupItem(siblings, position, view, parent, listPopupWindow)).show();
    }


    @Override
    public void showHint(String orderId) {
        // The title's "order_no" placeholder is replaced by orderId. Confirming calls
        // presenter.showConfirm through onDeleteConfirmed. Nothing is shown when there is no
        // context.
        if (getContext() != null)
            DialogUtils.showDialogAsOverlay(DialogUtils.createOkCancelDialog(getContext(), TextFormatter.instance.formatSingleArg(Lswal_delete_order_title, "order_no", orderId), Lswal_delete_order_text, this::onDeleteConfirmed));
    }

    @Override
    public void showCode(String orderId) {
        // Confirming the void leads to presenter.showCountdown(7) through showCountdownFor.
        if (getContext() != null)
            DialogUtils.showDialogAsOverlay(DialogUtils.createOkCancelDialog(getContext(), TextFormatter.instance.formatSingleArg(Lswal_void_order_title, "order_no", orderId), Lswal_void_order_text, this::onVoidConfirmed));
    }


    /**
     * This also overrides View.setEnabled and does not call super. Calls through the framework
     * method therefore toggle the refresh indicator, and the view's own enabled flag stays
     * unchanged.
     */
    @Override
    public void setEnabled(boolean show) {
        if (show) {
            showRefreshing();
        }
        else {
            hideRefreshing();
        }
    }

    @Override
    public void showEmail(String invoiceUrl) {
        // Opens the invoice URL as an ordinary link, then minimizes the chat head.
        UrlOpener.openLink(getContext(), invoiceUrl);
        ChatHeadManager.getInstance().minimizeChatHead();
    }

    @Override
    public void showInvoiceDeliverDone() {
        // The success text shown here is bound from the generic success string.
        showMessage(Lswal_invoice_deliver_done);
    }

    /** Shares the invoice link from the floating window, which then makes way for the share sheet. */
    @Override
    public void shareInvoice(String invoiceUrl) {
        UrlOpener.shareTextWithFlags(getContext(), invoiceUrl, true);
        ChatHeadManager.getInstance().minimizeChatHead();
    }

    /** The bill settings are a page of the app, so the app opens on it. */
    @Override
    public void openBillSettings(String pageId) {
        ChatHeadManager.getInstance().minimizeChatHead();
        // The pageId argument is not passed on; the app is always opened at the same fixed
        // settings path.
        ChatHeadManager.getInstance().startPage365App("_/settings/bill_and_sms");
    }

    @Override
    public void showOrder(OrderDetailResponse response, String url, boolean isSend) {
        // A null response shows nothing. By default the title asks the user to send the URL, and
        // the message is the bare URL. When isSend is true, the title says the status could not be
        // sent automatically, and the message becomes the request text, a newline, then the URL.
        // The copy button copies that whole message, not only the URL.
        if (response != null) {
            String title = LPlease_send_this_url_to_your_customer;
            String message = url;
            if (isSend) {
                title = LCannot_automatically_send_the_order_status;
                message = LPlease_send_this_url_to_your_customer + " \n" + url;
            }
            final String invoiceMessage = message;

            DialogUtils.showDialogAsOverlay(DialogUtils.createConfirmDialog(getContext(), title, invoiceMessage, LCopy_link, Lcancel, mDrawableCopyGray, (result) -> onCopyInvoiceUrl(invoiceMessage, result)));
        }
    }

    @Override
    public void showItems(ArrayList<OrderDetailResponse.Item> invalidItems) {
        // A message is shown first, then the deficiency dialog. Picking an item there calls
        // presenter.selectItem with that item's product id.
        showMessage(Lnoty_order_updated_errors_actual_less_than_zero);

        showStockDeficiency(invalidItems);
    }



    @Override
    public void confirmAction(String url, ResultCallback<Boolean> callback) {
        // Runs on the UI thread, so the presenter may call this from any thread. The callback
        // later receives the user's choice from the tour dialog.
        runOnUiThreadSafe(() -> showExpressTour(url, callback));
    }


    @Override
    public void setPresenter(OrderDetailContract.OrderDetailMainView2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces the callback that showNotice runs.
     */
    public void setOnClickBackListener(OrderCallback orderCallback) {
        this.backCallback = orderCallback;
    }


    /**
     * The role label is localized with the given context, and the label is null when the admin has
     * no role.
     */
    private static BillAssignItem toBillAssignItem(Context context, AdminPermissionResponse item) {
        return new BillAssignItem(item.getUserId(),
                item.getName(),
                item.getRole() != null ? item.getRole().textLocalized(context) : null);
    }

    /**
     * Compares as primitive longs, so adminId must not be null; unboxing a null Long throws.
     */
    private static Boolean matchesAdminId(Long adminId, AdminPermissionResponse admin) {
        return admin.getUserId() == adminId.longValue();
    }

    /**
     * Picks the first admin whose user id matches and hands it to the presenter. The dialog is
     * dismissed whether or not a match was found.
     */
    private Unit onAdminSelected(List<AdminPermissionResponse> permissions,
                                 AlertDialog dialog,
                                 Long adminId) {
        AdminPermissionResponse selected = CollectionsKt.firstOrNull(permissions, admin -> matchesAdminId(adminId, admin));
        if (selected != null) {
            presenter.showAdminPermission(selected);
        }
        dialog.dismiss();
        return null;
    }

    /**
     * A null or unparsable adminId leaves the adapter's id null instead of failing. The positive
     * button has no listener, so pressing it only closes the dialog. Row selection goes through
     * onAdminSelected, which dismisses the same dialog.
     */
    @Override
    public void showPermissions(List<AdminPermissionResponse> admins, String adminId) {
        final Context context = getContext();
        if (context == null) return;

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.order_detail_bill_assign_title))
                .setPositiveButton(android.R.string.cancel, null)
                .create();

        Long id = null;
        try {
            if (adminId != null) id = Long.parseLong(adminId);
        } catch (NumberFormatException ignored) { }

        OrderItemsAdapter adapter = new OrderItemsAdapter(
                CollectionsKt.map(admins, e -> toBillAssignItem(context, e)),
                id,
                i -> onAdminSelected(admins, alertDialog, i)
        );

        ContextKt.showRecyclerDialog(alertDialog, adapter);
        alertDialog.show();
    }


    /**
     * A false result does nothing. A true result opens the upgrade fragment on the hosting
     * activity's fragment manager under a fixed tag.
     */
    private void onUpgradeConfirmed(AccountResponse accounts, Boolean result) throws Exception {
        if (!result) return;

        UpgradePlanFragment.newInstance(accounts, accounts.getPageId(), "Order Detail").show(getThisActivity().getSupportFragmentManager(), "MENU_SETTINGS_ORDER_DETAIL");
    }

    private void onVoidConfirmed(Boolean result) throws Exception {
        if (result) {
            // The void path reuses the countdown with state 7, which bindOrder treats as the
            // deleted state.
            showCountdownFor(7L);
        }
    }
    private void onDeleteConfirmed(Boolean result) throws Exception {
        if (result) {
            presenter.showConfirm();
        }
    }

    private void onInvoiceDeliverConfirmed(Boolean result) throws Exception {
        if (result) {
            presenter.showSuccess();
        }
    }

    private void onCopyInvoiceUrl(String invoiceUrl, Boolean result) throws Exception {
        if (result) {
            // The clipboard entry is labelled "Invoice URL" even when the text also contains the
            // request message added by showOrder.
            copyToClipboard("Invoice URL", invoiceUrl);
            ChatHeadManager.getInstance().minimizeChatHead();
            showMessage(Ltext_copied);
        }
    }

    private void onDateSelected(final Calendar calendar) {
        // Converts the picked calendar to a Date and sends the ISO-formatted string to the
        // presenter.
        presenter.showMessage(DateTimeUtils.formatIsoDate(new Date(calendar.getTimeInMillis())));
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }


    /**
     * Fills one popup row with "#" plus the sibling's order number and the stage label, and uses
     * the stage colour as the label's background. The click handler is set even when the item or
     * its value is null. onPopupItemClick then does nothing for a null item, and the popup stays
     * open.
     */
    private static View bindPopupItem(final List<? extends DialogUtils.DialogItem<OrderDetailResponse.Sibling>> siblings, final int position, final View view, final ViewGroup parent, final ListPopupWindow listPopupWindow) {
        TextView orderIdTextView = view.findViewById(R.id.textview_popup_more_order_id);
        TextView orderStateTextView = view.findViewById(R.id.textview_popup_more_order_state);
        final DialogUtils.DialogItem item = siblings.get(position);

        if (item != null){
            if (item.getValue() != null) {
                final OrderDetailResponse.Sibling entity = (OrderDetailResponse.Sibling) item.getValue();

                if (entity != null) {
                    orderIdTextView.setText("#" + entity.getOrderNo());
                    orderStateTextView.setText(BankLogos.getStageLabel(entity.getStage(), orderStateTextView.getContext()));
                    orderStateTextView.setBackgroundColor(BankLogos.getStageColor(view.getContext(), entity.getStage()));
                }
            }
        }
        view.setOnClickListener(v -> onPopupItemClick(siblings, position, listPopupWindow, v));

        return view;
    }


    @Override
    public void showShippingOption(OrderShippingOptionNetwork shippingOptionNetwork) {
    }


    @Override
    public void showTaxOptions(OrderTaxOptionNetwork taxOptionNetwork) {
    }


    @Override
    public void showOrderItems(final String orderId, final List<? extends OrdersItemUiModel<OrdersGson.Orders>> items, final String stage) {
    }

    @Override
    public void onOptionSelected(PrintOption printOption) {
    }

    /**
     * Runs the item's own callback with its sibling value and prints any failure instead of
     * rethrowing. The popup is dismissed afterwards, but only for a non-null item.
     */
    private static void onPopupItemClick(final List<? extends DialogUtils.DialogItem<OrderDetailResponse.Sibling>> siblings, final int position, final ListPopupWindow listPopupWindow, final View view) {
        DialogUtils.DialogItem item = siblings.get(position);

        if (item != null) {
            try {
                item.getCallback().onResult(item.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            listPopupWindow.dismiss();
        }
    }

    /**
     * A null callback is skipped, so callers may pass none.
     */
    private static void invokeCallback(ResultCallback callback, Boolean result) throws Exception {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Starts from the base tour text. Two specific action strings each add their own extra
     * paragraph after a blank line, and any other action keeps only the base text. The confirm and
     * dismiss choice is passed on through invokeCallback.
     */
    private void showExpressTour(String action, ResultCallback callback) throws Exception {
        String message = Ltour_page365_express_stage_1_detail_1;

        // add the shipping provider's extra note
        if (TextUtils.equals(action, "ShippopEmsShipment")) {
            message += "\n\n" + Lstorefront_shippings_tour_express_step_3_ShippopEmsShipment_content;
        } else if (TextUtils.equals(action, "NinjaVanPickupShipment")) {
            message += "\n\n" + Lstorefront_shippings_tour_express_step_3_NinjaVanPickupShipment_content;
        }

        DialogUtils.showDialogAsOverlay(DialogUtils.createConfirmDialogText(getContext(), Ltour_page365_express_header, message, Ltour_page365_express_stage_2_button, Ltour_page365_express_dismiss, (result) -> invokeCallback(callback, result)));
    }

    /**
     * Delivered on the main thread by EventBus while the view is registered, between attach and
     * detach. Any variant-defaults event turns editing off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnProductDetailsChanged(VariantRequestDefaults event) {
        if (presenter != null) {
            presenter.setAllowEdit(false);
        }
    }

    /**
     * Only background events with id 7 matter here. They are handled on the UI thread because hub
     * notifications may arrive on another thread.
     */
    @Override
    public void update(Observable observable, Object arg) {
        super.update(observable, arg);

        if (arg instanceof BackgroundEventHub.BackgroundEvent) {
            BackgroundEventHub.BackgroundEvent event = (BackgroundEventHub.BackgroundEvent) arg;

            final int eventId = event.getEventId();

            if (eventId == 7) {
                runOnUiThreadSafe(this::reloadAfterChange);
            }
        }
    }

    private void reloadAfterChange() throws Exception {
        presenter.setAllowEdit(true);
    }

    private static void noOp() throws Exception {}

    /**
     * wrap makes the drawable tintable on older platform versions, and mutate keeps the tint from
     * changing other users of the same icon. A toolbar without an overflow icon is left as it is.
     */
    public static void tintOverflowIcon(Toolbar toolbar, int color) {
        Drawable overflow = toolbar.getOverflowIcon();
        if (overflow != null) {
            overflow = DrawableCompat.wrap(overflow);
            DrawableCompat.setTint(overflow.mutate(), color);
            toolbar.setOverflowIcon(overflow);
        }
    }

    private void showStockDeficiency(ArrayList<OrderDetailResponse.Item> invalidItems) {
        DialogUtils.showDialogAsOverlay(StockDeficiencyDialog.Companion.newInstance(getContext(), invalidItems, (context, item) -> onVariantSelected(context, item)));
    }

    private void onVariantSelected(Context context, OrderDetailResponse.Item item) {
        // The dialog's context argument is not used; only the item's variant product id is passed
        // to the presenter.
        presenter.selectItem(item.getVariant().getProductId());
    }


    private void showCountdownFor(long state) {
        // The state is narrowed to int for the presenter. The only caller passes 7, which fits.
        presenter.showCountdown((int) state);
    }

    private void disableEdit() {
        presenter.setAllowEdit(false);
    }
}
