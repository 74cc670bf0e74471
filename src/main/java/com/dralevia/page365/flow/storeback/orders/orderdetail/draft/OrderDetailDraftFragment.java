package com.dralevia.page365.flow.storeback.orders.orderdetail.draft;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.TooltipCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;
import com.dralevia.page365.backgroundservice.BackgroundEventHub;
import com.dralevia.page365.custom.view.SafeCheckBox;
import com.dralevia.page365.flow.storeback.orders.orderdetail.album.OrdersAlbumDialog;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;
import com.dralevia.page365.service.orders.model.OrderDetailVatNetwork;
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork;
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity;
import com.dralevia.page365.v2.feature.velrivan.VelriVanActivity;

import app.album.presenter.AlbumListPresenter;
import app.dialog.BaseDialogFragment;
import callback.ResultCallback;
import app.page.AndroidResourceProvider;
import app.page.PriceFormatter;
import app.imagepicker3.ImagePickers;
import app.injection2.DependencyLocator;
import inventory2.InventoryService;
import app.orders.edit.OrderItemEditDialog;
import app.navigation.Screen;
import app.orderdetail.OrderDetailContract;
import di.modules.OrderUtilsKt;
import detail.OrderDetailView;
import app.orders.ui.BankLogos;
import app.product.ProductService;
import app.ui.CollectionHelper;
import app.ui.DialogUtils;
import app.ui.TextFormatter;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Fragment for a draft order. It shows the item list, discount, shipping cost, net total and a
 * VAT-included switch. showTabContent writes an OrderDetailResponse into these views. Item
 * actions, input dialogs and taps are forwarded to the presenter given through setPresenter. Until
 * then the presenter field holds OrderDetailContract.logger. Results go back to the host through
 * DraftListener: onLoaded after each render, and onRefresh on request. The fragment observes
 * BackgroundEventHub only between onResume and onPause.
 */
public class OrderDetailDraftFragment extends BaseDialogFragment implements OrderDetailView, View.OnClickListener {

    @BindView(R.id.order_detail_vat_layout_vat_price) Group vatPriceGroup;
    @BindView(R.id.order_detail_textview_vat_price) TextView textViewVatIncludePrice;
    @BindView(R.id.order_detail_draft_recyclerview_item) RecyclerView mRecyclerViewProduct;
    @BindView(R.id.order_detail_layout_vat_include) ConstraintLayout vatIncludeContainer;
    @BindView(R.id.order_detail_switch_vat_include) SwitchCompat switchVatInclude;
    @BindView(R.id.order_detail_imageview_alpha_overlay) ImageView mImageViewAlphaOverlay;
    @BindView(R.id.order_detail_textview_total_weight) TextView textViewProductWeightTotal;
    @BindView(R.id.order_detail_textview_shipping_title_menu) TextView mTextViewShippingTitleMenu;
    @BindView(R.id.order_detail_edittext_discount) EditText mEditTextDiscount;
    @BindView(R.id.order_detail_edittext_shippingcost) EditText mEditTextShippingCost;
    @BindView(R.id.order_textview_net_title) TextView mTextViewNetTitle;
    @BindView(R.id.textview_shipping_unit) TextView mTextViewShippingUnit;
    @BindView(R.id.order_textview_discount_unit) TextView mTextViewDiscountUnit;
    @BindView(R.id.textview_vat_unit_header) TextView mTextViewVatPriceUnit;
    @BindView(R.id.order_textview_discount_title) TextView mTextViewDiscountTitle;
    @BindView(R.id.order_textview_net) TextView mTextViewNet;
    @BindView(R.id.order_textview_net_unit) TextView mTextViewNetUnit;
    @BindView(R.id.info_order_draft_vat_include_info_icon) ImageView buttonVatIncludeInfo;

    @BindDrawable(R.drawable.ic_help_info_gray_16dp) Drawable mDrawableInfo;

    @BindString(R.string.kronos_mobile_products_count) String Lkronos_mobile_products_count;
    @BindString(R.string.orders_discount) String Lorders_discount;
    @BindString(R.string.orders_shipping_cost) String Lorders_shipping_cost;
    @BindString(R.string.noty_order_add_item) String Lnoty_order_add_item;
    @BindString(R.string.orders_new_variant) String Lorders_new_variant;
    @BindString(R.string.invoice_pdf_note) String Linvoice_pdf_note;
    @BindString(R.string.orders_tooltip_unlock_items) String Lorders_tooltip_unlock_items;
    @BindString(R.string.cancel) String Lcancel;
    @BindString(R.string.edit) String Ledit;
    @BindString(R.string.item_remove) String Litem_remove;
    @BindString(R.string.swal_remove_item_title) String Lswal_remove_item_title;
    @BindString(R.string.orders_tab_item_title) String Lorders_tab_item_title;


    private ProductService orderApi = DependencyLocator.get(ProductService.class);
    private InventoryService priceApi = DependencyLocator.get(InventoryService.class);

    /**
     * Every forwarded action goes to whichever presenter is current, so setPresenter must run
     * before the user can interact.
     */
    private OrderDetailContract.OrderDetailMainView2 presenter = OrderDetailContract.logger;

    /**
     * Set true by showAlphaOverlay and false by resetOverlay and hideAlphaOverlay, so it follows
     * the overlay's visibility.
     */
    protected boolean overlayShown = false;

    /**
     * newInstance always passes through setListener, which swaps a null listener for a no-op. The
     * direct calls to callback below depend on that.
     */
    private DraftListener callback;

    /**
     * Each adapter action checks its arguments for null and then hands off to one presenter
     * method. The exception is the locked-item tap, which asks the host listener to refresh.
     */
    protected OrderDetailDraftRecyclerAdapter adapter = new OrderDetailDraftRecyclerAdapter(new OrderDetailDraftRecyclerAdapter.ItemActionListener() {

        @Override
        public void onAddClick(android.content.Context context) {
            presenter.showProgress();
        }

        @Override
        public void onVariantClick(View view, OrderDetailResponse.Item item) {
            if (view == null || item == null) {
                return;
            }
            presenter.bindItemView(view, item);
        }

        @Override
        public void onItemClick(Context context, OrderDetailResponse.Item item) {
            if (item == null) {
                return;
            }
            presenter.showItem(item);
        }

        @Override
        public void onDeleteClick(Context context, OrderDetailResponse.Item item) {
            // Both context and item must be present. The item is then passed to presenter.addItem.
            if (context == null || item == null) {
                return;
            }
            presenter.addItem(item);
        }

        @Override
        public void onLockedClick(View view) {
            callback.onRefresh();
        }

        @Override
        public void bind(Context context, OrderDetailResponse.Item item) {
        }
    });

    /**
     * Calls presenter.setVatIncluded whenever the switch changes. showTabContent detaches this
     * listener while it sets the switch itself.
     */
    private final SafeCheckBox.CheckedChangeListener vatSwitchListener = new SafeCheckBox.CheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Passing a null price only toggles visibility and the net label; the VAT price text
            // keeps its last value.
            updateVatState(checked, null);
            presenter.setVatIncluded(checked);
        }

        @Override
        public void onSafeCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    };

    private void setupRecyclerView() {

        mRecyclerViewProduct.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerViewProduct.addItemDecoration(dividerItemDecoration);
        mRecyclerViewProduct.setAdapter(adapter);
        // With nested scrolling off, the list scrolls along with its enclosing container instead
        // of on its own.
        mRecyclerViewProduct.setNestedScrollingEnabled(false);
    }

    private void setupInputs() {

        makeTextSelectable(mEditTextDiscount);
        makeTextSelectable(mEditTextShippingCost);
    }

    /**
     * A cancelled or empty pick gives null and adds nothing.
     */
    private void onImagePicked(ImageEntryEntity image) throws Exception {

        if (image != null) {
            presenter.addImage(image);
        }
    }

    private void uploadItem(String name) throws Exception {

        // The option label passed in as name is not used; one image is picked and passed to
        // onImagePicked.
        ImagePickers.pickSingle(getContext(), image -> onImagePicked(image));
    }

    private void addItemFromAlbum(String name) throws Exception {

        presenter.dismiss();
    }

    /**
     * Returns an empty list when context is null. Otherwise it returns two entries whose label and
     * value are the same string, and choosing one passes that string to uploadItem or
     * addItemFromAlbum.
     */
    private List<DialogUtils.DialogItem> buildUploadOptions(Context context) {
        final List<DialogUtils.DialogItem> items = new ArrayList<>();
        if (context == null) {
            return items;
        }
        items.add(new DialogUtils.DialogItem<>(context.getString(R.string.orders_upload_item), context.getString(R.string.orders_upload_item),
                s -> uploadItem(s)));
        items.add(new DialogUtils.DialogItem<>(context.getString(R.string.orders_item_from_album), context.getString(R.string.orders_item_from_album),
                s -> addItemFromAlbum(s)));

        return items;
    }

    /**
     * The views are filled before the listener is told, so a host reading the screen in onLoaded
     * sees the new order.
     */
    private void onOrderLoaded(OrderDetailResponse response, final Context context) throws Exception {

        showTabContent(response);
        callback.onLoaded(response);
    }

    /**
     * Only a true answer removes the item. result is unboxed here, so it must not be null.
     */
    private void removeItem(OrderDetailResponse.Item item, Boolean result) throws Exception {

        if (result) {
            presenter.removeItemView(item);
        }
    }

    /**
     * Static so the confirm lambda captures only the caller's callback; a null callback drops the
     * answer.
     */
    private static void invokeConfirm(ResultCallback callback, Boolean result) throws Exception {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private void applyDiscount(String value) throws Exception {

        presenter.setDiscount(parseNumber(value));
    }

    private void applyShippingCost(String value) throws Exception {

        presenter.showTotal(parseNumber(value));
    }

    /**
     * An empty selection leaves the order unchanged.
     */
    private void onAlbumSelected(ArrayList<Long> ids) {
        if (!CollectionHelper.Companion.isEmpty(ids)) {
            sendAlbumSelection(ids);
        }
    }

    private void selectVariant(OrderDetailResponse.Item item, OrderDetailResponse.Item.Variant.VariantChoice variantChoice) throws Exception {
        presenter.showVariant(item, variantChoice);
    }

    /**
     * The typed value is ignored. item.getVariant() is non-null here because showVariantMenu
     * returns early without a variant.
     */
    private void addVariant(OrderDetailResponse.Item item, String value) throws Exception {
        presenter.showOrderStatus(item.getVariant().getProductId(), false, true);
    }

    /**
     * The arguments Bundle is empty; the listener lives only in the field.
     */
    public static OrderDetailDraftFragment newInstance(DraftListener callback) {
        Bundle args = new Bundle();
        OrderDetailDraftFragment fragment = new OrderDetailDraftFragment();
        fragment.setArguments(args);
        fragment.setListener(callback);
        return fragment;
    }

    private void updateOrder(OrderDetailResponse order) {

        runWithContext(context -> onOrderLoaded(order, context));
    }

    /**
     * Visibility follows checked. The price text is written only when the group is shown and a
     * price is given. For example, checked=false hides the group, leaves the text alone and titles
     * the net as orders_net_price.
     */
    private void updateVatState(boolean checked, Double vatPrice) {

        ViewKt.setVisible(vatPriceGroup, checked);
        if (ViewKt.isVisible(vatPriceGroup) && vatPrice != null) {
            textViewVatIncludePrice.setText(PriceFormatter.INSTANCE.formatPrice(vatPrice, false));
        }

        String netLabel = checked ? getString(R.string.orders_net_price_include_vat) : getString(R.string.orders_net_price);
        mTextViewNetTitle.setText(netLabel);
    }

    private void sendAlbumSelection(final ArrayList<Long> selectedIds) {

        presenter.showItemIds(selectedIds);
    }

    /**
     * Called once from onViewCreated, so it targets whatever the adapter holds at that moment, at
     * position count minus one.
     */
    private void scrollToLast() {
        mRecyclerViewProduct.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void showShippingCostInput() {

        // Opens prefilled with the current shipping text and takes decimal numbers. The typed text
        // goes through applyShippingCost, then parseNumber, then presenter.showTotal.
        DialogUtils.showInputDialogPlain(getContext(),
                Lorders_shipping_cost,
                getViewText(mEditTextShippingCost),
                value -> applyShippingCost(value),
                InputType.TYPE_CLASS_NUMBER, InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public void showVariantMenu(View view, final OrderDetailResponse.Item item) {

        // Without a variant there is no menu at all, not even the new-variant entry.
        if (item == null || item.getVariant() == null) {
            return;
        }

        List<DialogUtils.DialogItem> items = new ArrayList<>();

        if (item.getVariant() != null && item.getVariant().getChoices() != null) {

            ResultCallback<OrderDetailResponse.Item.Variant.VariantChoice> callback = result -> selectVariant(item, result);

            // For stockable variants each title gets the stock count. For example, "Red" with 5
            // available becomes "Red (" + the products-count string with amount=5 + ") ".
            boolean considerStock = item.getVariant().isStockable();

            for (OrderDetailResponse.Item.Variant.VariantChoice choice : item.getVariant().getChoices()) {
                // Choices that are null or have no name are left out of the menu.
                if (choice != null && !TextUtils.isEmpty(choice.getName())) {

                    String title = choice.getName();

                    if (considerStock) {
                        CharSequence stockTitle = TextFormatter.INSTANCE.formatSingleArg(Lkronos_mobile_products_count, "amount", String.valueOf(choice.getAvailable()));
                        title = title + " (" + stockTitle + ") ";
                    }

                    items.add(new DialogUtils.DialogItem(title, choice, callback));
                }
            }
        }
        // The new-variant entry is always added last, even when there are no choices.
        items.add(new DialogUtils.DialogItem<>("+ " + Lorders_new_variant, "+ " + Lorders_new_variant,
                result -> addVariant(item, result)
        ));

        DialogUtils.showPopupItemList(view, items);
    }

    @Override
    public void onMessage(String message) {
        showToast(message);
    }

    @Override
    public void showDiscountInput() {

        DialogUtils.showInputDialogPlain(getContext(),
                Lorders_discount,
                getViewText(mEditTextDiscount),
                value -> applyDiscount(value),
                InputType.TYPE_CLASS_NUMBER,
                InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public void showUnlockItemsConfirm(final ResultCallback<Boolean> callback) {

        // The user's answer reaches the caller through invokeConfirm.
        DialogUtils.showConfirmDialog(getContext(),
                Linvoice_pdf_note,
                Lorders_tooltip_unlock_items,
                Ledit,
                Lcancel,
                mDrawableInfo,
                result -> invokeConfirm(callback, result));
    }

    @Override
    public void showAlbumDialog(String title) {

        OrdersAlbumDialog dialog = OrdersAlbumDialog.create(getContext(), images -> onAlbumSelected(images));

        // The fragment keeps no reference to the album presenter. It gets the dialog, a
        // ProductService from getApiService, the title and a provider that holds the context only
        // weakly.
        new AlbumListPresenter(dialog, getApiService().create(ProductService.class), title, new AndroidResourceProvider(new WeakReference<Context>(getContext())));

        adjustDialog(dialog);
    }

    @Override
    public void showShippingOptions(List<DialogUtils.DialogItem<OrderShippingOptionNetwork>> shippingOptions) {
        DialogUtils.showShippingOptionPopup(mTextViewShippingTitleMenu, shippingOptions);
    }

    @Override
    public void showRemoveItemConfirm(final OrderDetailResponse.Item item) {

        // item must be non-null, because its name is read directly for the message.
        DialogUtils.showOkCancelDialog(getContext(),
                Litem_remove,
                TextFormatter.INSTANCE.formatSingleArg(Lswal_remove_item_title, "value", item.getName()),
                result -> removeItem(item, result));
    }

    @Override
    public void setShippingTitle(String value) {
        mTextViewShippingTitleMenu.setText(value);
    }

    @Override
    public void openVelriVan(String variantKey, long itemId, boolean showShareLink, boolean showSeparator, boolean editDescription) {

        // Only itemId is used; the other arguments do not change the intent. Nothing starts while
        // the fragment is detached.
        if (getActivity() != null) {

            startActivity(VelriVanActivity.Companion.createIntentForProduct(getActivity(), itemId));
        }
    }

    private void showAlphaOverlay() {

        // The shipping title view is null until onCreateView has bound the views; before that the
        // call does nothing.
        if (mTextViewShippingTitleMenu == null) {
            return;
        }

        overlayShown = true;

        mTextViewShippingTitleMenu.setOnClickListener(this);
        mEditTextShippingCost.setOnClickListener(this);
        mEditTextDiscount.setOnClickListener(this);

        mImageViewAlphaOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * This and hideAlphaOverlay do the same thing today. They are reached from different status
     * branches in showTabContent.
     */
    private void resetOverlay() {

        overlayShown = false;
        mImageViewAlphaOverlay.setVisibility(View.GONE);
    }

    private void hideAlphaOverlay() {

        overlayShown = false;
        mImageViewAlphaOverlay.setVisibility(View.GONE);
    }

    @Override
    public void showTabContent(OrderDetailResponse order) {

        if (!isAdded() || order == null) {
            return;
        }

        // The order's stage is mapped to a status. 0 or 2 and 3 or 4 clear the overlay; any other
        // value shows it. For example, a status of 1 makes the overlay visible.
        long statusId = BankLogos.stageToState(order.getStage());

        if (statusId == 0L || statusId == 2L) {
            resetOverlay();
        } else if (statusId == 3L || statusId == 4L) {
            hideAlphaOverlay();
        } else {
            showAlphaOverlay();
        }

        if (adapter != null) {
            adapter.setStatus(statusId);
        }

        PriceFormatter formatter = PriceFormatter.INSTANCE;
        String currency = formatter.getCurrencyLabel();
        mTextViewDiscountUnit.setText(currency);
        mTextViewNetUnit.setText(currency);
        mTextViewShippingUnit.setText(currency);
        mTextViewVatPriceUnit.setText(currency);

        // The total weight is multiplied by 1000 before grouping, so 1.25 is shown as 1250 with
        // grouping separators.
        textViewProductWeightTotal.setText(TextFormatter.INSTANCE.formatGrouped(BigDecimal.valueOf(OrderUtilsKt.totalWeight(order) * 1000)));
        mEditTextDiscount.setText(formatter.formatPrice(order.getDiscount(), false));
        mEditTextShippingCost.setText(formatter.formatPrice(Double.valueOf(order.getShippingCost()), false));
        mTextViewNet.setText(formatter.formatPrice(Double.valueOf(order.getTotal()), false));

        // Listeners are attached again here whatever the status, so the three views respond to
        // taps in every state.
        mTextViewShippingTitleMenu.setOnClickListener(this);
        mEditTextShippingCost.setOnClickListener(this);
        mEditTextDiscount.setOnClickListener(this);

        // An empty shipping option leaves the previous title in place.
        if (!TextUtils.isEmpty(order.getShippingOption())) {
            setShippingTitle(order.getShippingOption());
        }

        if (adapter != null) {
            adapter.setItems(order.getItems());
        }
        // The VAT block appears only when the order carries a VAT object.
        ViewKt.setVisible(vatIncludeContainer, order.getVat() != null);

        if (ViewKt.isVisible(vatIncludeContainer)) {
            OrderDetailVatNetwork vat = order.getVat();
            // A null included flag counts as not included.
            boolean vatIncluded = vat != null && vat.getIncluded() != null && vat.getIncluded();
            // The listener is removed before setChecked and restored afterwards, so rendering
            // never calls presenter.setVatIncluded.
            switchVatInclude.setOnCheckedChangeListener(null);
            switchVatInclude.setChecked(vatIncluded);
            // The switch can be changed only when presenter.canCancel() returns true.
            switchVatInclude.setEnabled(presenter.canCancel());
            updateVatState(vatIncluded, vat != null ? vat.getPrice() : null);
            switchVatInclude.setOnCheckedChangeListener(vatSwitchListener);
        }
    }

    @Override
    public String getTabTitle() {
        return Lorders_tab_item_title;
    }

    @Override
    public void showItemEditor(OrderDetailResponse.Item item) {

        // Editor delete calls presenter.removeItemView, variant choice calls
        // presenter.showOrderStatus(variantId, false, true), and save calls presenter.deleteItem.
        pushFragment(OrderItemEditDialog.newInstance(item, new OrderItemEditDialog.OrderItemEditListener() {

            @Override
            public void onDelete(OrderDetailResponse.Item item) {
                presenter.removeItemView(item);
            }

            @Override
            public void onVariantSelected(long variantId) {
                presenter.showOrderStatus(variantId, false, true);
            }

            @Override
            public void onSave(OrderDetailResponse.Item item) {
                presenter.deleteItem(item);
            }
        }));
    }

    @Override
    public void setLoading(boolean show) {

        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override public void requestRefresh() {
        // Relies on setListener having replaced a null listener with the no-op.
        callback.onRefresh();
    }

    @Override public void onClick(View v) {
        int viewId = v.getId();
        // Dispatches by view id: shipping title goes to openInvoice, shipping cost to onBack,
        // discount to hideError.
        if (mTextViewShippingTitleMenu.getId() == viewId) {
            presenter.openInvoice(v.getContext());
        } else if (mEditTextShippingCost.getId() == viewId) {
            presenter.onBack();
        } else if (mEditTextDiscount.getId() == viewId) {
            presenter.hideError();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_detail_draft, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override public void onPause() {
        // Removed before super.onPause, mirroring onResume, so hub events reach update only while
        // the fragment is resumed.
        BackgroundEventHub.getInstance()
                .deleteObserver(this);
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        BackgroundEventHub.getInstance()
                .addObserver(this);
        // Runs on every resume, after the observer is registered.
        presenter.showPaymentInfo(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupInputs();
        setupRecyclerView();
        scrollToLast();

        TooltipCompat.setTooltipText(buttonVatIncludeInfo, getString(R.string.order_detail_vat_included_info_message));
        // A tap performs a long click, which shows the tooltip set just above.
        buttonVatIncludeInfo.setOnClickListener(View::performLongClick);

    }

    @Override
    public void openShippingSettings() {
        navigateTo(Screen.STOREFRONT_SHIPPING);
    }

    @Override
    public void onOrderUpdated(OrderDetailResponse response) {

        updateOrder(response);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The base class handles the event; the BackgroundEvent branch adds nothing.
        super.update(o, arg);

        if (arg instanceof BackgroundEventHub.BackgroundEvent) {
        }
    }

    public void setListener(DraftListener listener) {
        this.callback = listener;

        // A null listener becomes one that ignores both calls, so later calls on callback do not
        // need a null check.
        if (callback == null) {
            callback = new DraftListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoaded(OrderDetailResponse order) {

                }
            };
        }
    }

    @Override
    public void onItemAdded() {
        showToastDuration(Lnoty_order_add_item, false);
    }

    @Override
    public void setPresenter(OrderDetailContract.OrderDetailMainView2 presenter) {
        // Replaces the OrderDetailContract.logger default used until this is called.
        this.presenter = presenter;
    }

    @Override
    public void showAddItemOptions() {
        // When getContext() is null, buildUploadOptions returns an empty list.
        DialogUtils.showItemListNoTitle(buildUploadOptions(getContext()), getContext());
    }

    public interface DraftListener {

        void onRefresh();

        void onLoaded(OrderDetailResponse order);
    }
}
