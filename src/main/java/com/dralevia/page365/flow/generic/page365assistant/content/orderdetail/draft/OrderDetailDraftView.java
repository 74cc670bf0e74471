/*
 * Shows an editable draft of an order: a list of items, discount, shipping cost, net total and a
 * VAT-included switch, with ChatHeadManager minimizing the chat head before the picker, app or
 * shipping page opens and maximizing it again after a photo is picked. Each user action goes to
 * the presenter, which starts as OrderDetailContract.logger until setPresenter replaces it.
 * Results come back through the OrderDetailView callbacks, chiefly bindResponse, which redraws the
 * overlay, amounts, item list and VAT row from an OrderDetailResponse. While attached to a window
 * the view observes BackgroundEventHub, so a product id pushed after a photo upload can be added
 * to the order. Each loaded detail is bound first and then handed to the DraftListener.
 */
package com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.draft;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dralevia.page365.backgroundservice.ChatHeadManager;
import com.dralevia.page365.custom.view.SafeCheckBox;
import com.dralevia.page365.flow.storeback.orders.orderdetail.album.OrdersAlbumDialog;
import com.dralevia.page365.flow.storeback.orders.orderdetail.draft.OrderDetailDraftRecyclerAdapter;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;
import com.dralevia.page365.service.orders.model.OrderDetailVatNetwork;
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork;
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity;
import com.dralevia.page365.v2.feature.velrivan.VelriVanActivity;

import base.BaseFrameView;

import app.orders.ui.BankLogos;

import app.injection2.DependencyLocator;

import app.orderdetail.OrderDetailContract;

import app.orders.edit.OrderItemEditDialog;

import app.page.ResourceProvider;

import app.product.ProductService;

import app.ui.CollectionHelper;
import app.ui.DialogUtils;
import app.ui.TextFormatter;
import app.ui.ServiceLocator;

import app.imagepicker3.ImagePickers;

import inventory2.InventoryService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import callback.ResultCallback;

import detail.OrderDetailView;

import app.album.presenter.AlbumListPresenter;

public class OrderDetailDraftView extends BaseFrameView implements OrderDetailView, View.OnClickListener {

    /**
     * Told of each order detail after it has been bound, and told to dismiss when a locked item is
     * tapped or requestRefresh is called.
     */
    public interface DraftListener {

        void onDetailLoaded(final OrderDetailResponse detail);

        void onDraftDismissed();

    }

    @BindView(R.id.recyclerview_order_detail_draft_list)
    RecyclerView mRecyclerViewProduct;

    @BindView(R.id.textview_order_detail_draft_discount_title)
    TextView mTextViewDiscountTitle;
    @BindView(R.id.edittext_order_detail_draft_discount)
    EditText mEditTextDiscount;
    @BindView(R.id.textview_order_detail_draft_discount_unit)
    TextView mTextViewDiscountUnit;

    @BindView(R.id.textview_order_detail_draft_net_title)
    TextView mTextViewNetTitle;
    @BindView(R.id.textview_order_detail_draft_net)
    TextView mTextViewNet;
    @BindView(R.id.textview_order_detail_draft_net_unit)
    TextView mTextViewNetUnit;

    @BindView(R.id.textview_order_detail_draft_shipping_title_menu)
    TextView mTextViewShippingTitleMenu;
    @BindView(R.id.edittext_order_detail_draft_shipping)
    EditText mEditTextShippingCost;
    @BindView(R.id.textview_order_detail_draft_shipping_unit)
    TextView mTextViewShippingUnit;

    /**
     * Made visible by showOverlay for any status other than 0, 2, 3 and 4, and hidden otherwise;
     * overlayShown mirrors its visibility.
     */
    @BindView(R.id.imageview_order_detail_draft_alpha_overlay)
    ImageView mImageViewAlphaOverlay;


    @BindView(R.id.vatIncludeContainer)
    ConstraintLayout vatIncludeContainer;

    @BindView(R.id.switchVatInclude)
    SwitchCompat switchVatInclude;

    @BindView(R.id.vatIncludePrice)
    TextView textViewVatIncludePrice;

    @BindView(R.id.buttonVatIncludeInfo)
    ImageView buttonVatIncludeInfo;

    @BindView(R.id.vatPriceGroup)
    Group vatPriceGroup;

    /**
     * Localized texts are read once at bind time; some are templates that
     * TextFormatter.formatSingleArg fills under a named key, such as "value" or "amount".
     */
    @BindString(R.string.swal_remove_item_title)
    String Lswal_remove_item_title;

    @BindString(R.string.orders_tooltip_unlock_items)
    String Lorders_tooltip_unlock_items;
    @BindString(R.string.edit)
    String Ledit;
    @BindString(android.R.string.cancel)
    String Lcancel;

    @BindDrawable(R.drawable.ic_info_gray_24dp)
    Drawable mDrawableInfo;

    @BindString(R.string.invoice_pdf_note)
    String Linvoice_pdf_note;

    @BindString(R.string.item_remove)
    String Litem_remove;

    @BindString(R.string.orders_discount)
    String Lorders_discount;
    @BindString(R.string.orders_shipping_cost)
    String Lorders_shipping_cost;

    @BindString(R.string.orders_new_variant)
    String Lorders_new_variant;

    @BindString(R.string.orders_upload_item)
    String Lorders_upload_item;
    @BindString(R.string.orders_item_from_album)
    String Lorders_item_from_album;

    @BindString(R.string.kronos_mobile_products_count)
    String Lkronos_mobile_products_count;

    @BindString(R.string.orders_tab_item_title)
    String Lorders_tab_item_title;

    @BindString(R.string.noty_order_add_item)
    String Lnoty_order_add_item;

    /**
     * Set only in showOverlay, and cleared by both hideOverlay and dismissOverlay.
     */
    protected boolean overlayShown = false;
    /**
     * Arms update(): it is set when a picked image goes to the presenter and cleared when an id
     * from the hub is handled, so later hub events are ignored until another image is picked.
     */
    private boolean active;

    /**
     * Created in the constructor before any view is bound; setupRecyclerView attaches it to the
     * list.
     */
    protected OrderDetailDraftRecyclerAdapter adapter;
    private ProductService ordersService;
    private InventoryService optionsService;

    private DraftListener listener;
    private OrderDetailContract.OrderDetailMainView2 presenter;

    /**
     * Services and the listener come from the locators. The adapter's callbacks route to the
     * presenter, except the locked-item tap, which goes to the listener. initialize() runs last,
     * after the adapter exists.
     */
    public OrderDetailDraftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ordersService = DependencyLocator.get(ProductService.class);
        optionsService = DependencyLocator.get(InventoryService.class);
        listener = ServiceLocator.get(DraftListener.class);
        presenter = OrderDetailContract.logger;

        adapter = new OrderDetailDraftRecyclerAdapter(new OrderDetailDraftRecyclerAdapter.ItemActionListener() {
            @Override
            public void onItemClick(Context context, OrderDetailResponse.Item item) {
                if (item != null) {
                    presenter.showItem(item);
                }
            }

            @Override
            public void bind(Context context, OrderDetailResponse.Item item) {
            }

            @Override
            public void onDeleteClick(Context context, OrderDetailResponse.Item item) {
                // Deletion needs both a context and an item; the item is then handed to
                // presenter.addItem.
                if (context != null && item != null) {
                    presenter.addItem(item);
                }
            }

            @Override
            public void onVariantClick(View view, OrderDetailResponse.Item item) {
                if (view != null && item != null) {
                    presenter.bindItemView(view, item);
                }
            }

            @Override
            public void onAddClick(Context context) {
                presenter.showProgress();
            }

            @Override
            public void onLockedClick(View view) {
                listener.onDraftDismissed();
            }
        });
        initialize();
    }

    /**
     * Callback of the discount input dialog: parseAmount turns the typed text into an amount for
     * the presenter, and any exception it raises goes back to the dialog's caller.
     */
    private void applyDiscount(String str) throws Exception {
        presenter.setDiscount(parseAmount(str));
    }

    /**
     * Callback of the shipping input dialog; the parsed amount goes to presenter.showTotal.
     */
    private void applyShippingCost(String str) throws Exception {
        presenter.showTotal(parseAmount(str));
    }

    /**
     * Album dialog callback: ids reach the presenter only when CollectionHelper does not report
     * the list as empty.
     */
    private void addAlbumItems(ArrayList<Long> ids) {
        if (!CollectionHelper.instance.isEmpty(ids)) {
            submitItems(ids);
        }
    }

    private void selectVariant(final OrderDetailResponse.Item item, OrderDetailResponse.Item.Variant.VariantChoice variant) throws Exception {
        presenter.showVariant(item, variant);
    }

    private void addNewVariant(OrderDetailResponse.Item item, String s) throws Exception {
        presenter.showOrderStatus(item.getVariant().getProductId(), false, true);
    }

    /**
     * active is cleared before parsing, so even a non-numeric id, for which Long.valueOf throws
     * NumberFormatException, disarms update(). For example, the payload "42" becomes the
     * one-element list [42L].
     */
    private void addItemById(String s) throws Exception {
        active = false;
        ArrayList<Long> selection = new ArrayList<>();
        selection.add(Long.valueOf(s));
        presenter.showItemIds(selection);
    }

    /**
     * runWithContext supplies the context that onDetailLoaded receives.
     */
    private void showDetail(OrderDetailResponse detailResponse) {
        runWithContext(context -> onDetailLoaded(detailResponse, context));
    }

    /**
     * The VAT price row is shown only when VAT is included, and its text is set only when a price
     * is given. The switch handler passes null, so the last bound price stays in place. The net
     * title switches between the include-VAT and the plain net string.
     */
    private void updateVatState(boolean vatSelected, Double vat) {
        ViewKt.setVisible(vatPriceGroup, vatSelected);

        if (ViewKt.isVisible(vatPriceGroup) && vat != null) {
            textViewVatIncludePrice.setText(TextFormatter.instance.formatDouble(vat));
        }

        String netTxt = vatSelected ? getContext().getString(R.string.orders_net_price_include_vat) : getContext().getString(R.string.orders_net_price);
        mTextViewNetTitle.setText(netTxt);
    }

    private void submitItems(ArrayList<Long> ids) {
        presenter.showItemIds(ids);
    }

    private void scrollToLastItem() {
        mRecyclerViewProduct.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    private void hideOverlay() {
        overlayShown = false;
        mImageViewAlphaOverlay.setVisibility(GONE);
    }

    /**
     * Shows the add-item choices from getMenusVMAddItem as an overlay dialog without a title.
     */
    private void showAddItemMenu(Context context) {
        Dialog dialog = DialogUtils.createItemListNoTitle(getMenusVMAddItem(), context);
        DialogUtils.showDialogAsOverlay(dialog);
    }

    /**
     * Returns early, leaving overlayShown unchanged, if the views are not bound yet; the shipping
     * menu view serves as the check.
     */
    private void showOverlay() {
        if (mTextViewShippingTitleMenu == null) {
            return;
        }
        overlayShown = true;
        mTextViewShippingTitleMenu.setOnClickListener(this);
        mEditTextShippingCost.setOnClickListener(this);
        mEditTextDiscount.setOnClickListener(this);
        mImageViewAlphaOverlay.setVisibility(VISIBLE);
    }

    private void dismissOverlay() {
        overlayShown = false;
        mImageViewAlphaOverlay.setVisibility(GONE);
    }

    /**
     * Two entries, upload and album. Each uses its label both as the title and as the value passed
     * back, so openImagePicker and openAlbum receive the label string.
     */
    private List<DialogUtils.DialogItem> getMenusVMAddItem() {
        List<DialogUtils.DialogItem> menuItems = new ArrayList<>();
        menuItems.add(new DialogUtils.DialogItem<>(Lorders_upload_item, Lorders_upload_item, this::openImagePicker));
        menuItems.add(new DialogUtils.DialogItem<>(Lorders_item_from_album, Lorders_item_from_album, this::openAlbum));
        return menuItems;
    }

    /**
     * Nested scrolling is off, so the list leaves scrolling to an enclosing scroll container.
     */
    private void setupRecyclerView() {
        mRecyclerViewProduct.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewProduct.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerViewProduct.setAdapter(adapter);
        mRecyclerViewProduct.setNestedScrollingEnabled(false);
    }

    private void setupInputFields() {
        setupEditText(mEditTextDiscount);
        setupEditText(mEditTextShippingCost);
    }

    private void onImageSelected(ImageEntryEntity entity) throws Exception {
        // Restores the chat head that openImagePicker minimized.
        ChatHeadManager.getInstance().maximizeChatHead();
        // The back end may answer this upload with the product that already has the photo (hub
        // event 5), which update() then adds once.
        active = true;
        presenter.addImage(entity);
    }

    /**
     * The chat head is minimized so the picker, started in a new task, can be seen; the chosen
     * entry arrives in onImageSelected.
     */
    private void openImagePicker(String str) throws Exception {
        ChatHeadManager.getInstance().minimizeChatHead();
        ImagePickers.pickSingleInNewTask(getContext(), this::onImageSelected);
    }


    private void openAlbum(String s) throws Exception {
        presenter.dismiss();
    }

    /**
     * The listener is called only after the fields are bound, so it sees the updated view.
     */
    private void onDetailLoaded(OrderDetailResponse detailResponse, Context context) throws Exception {
        bindResponse(detailResponse);
        listener.onDetailLoaded(detailResponse);
    }

    private void confirmRemoveItem(OrderDetailResponse.Item item, Boolean result) throws Exception {
        // Only a true result removes the item; false leaves the order unchanged.
        if (result) {
            presenter.removeItemView(item);
        }
    }

    /**
     * Static relay for the unlock confirmation; with a null callback the answer is dropped.
     */
    private static void notifyConfirm(ResultCallback<Boolean> callback, Boolean result) throws Exception {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void showShippingCostInput() {
        // The dialog is prefilled with the current shipping text, and its result goes through
        // applyShippingCost to the presenter.
        Dialog dialog = DialogUtils.createInputDialogPlain(getContext(), Lorders_shipping_cost, getInputText(mEditTextShippingCost), this::applyShippingCost, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL, InputType.TYPE_NUMBER_FLAG_DECIMAL);
        DialogUtils.showDialogAsOverlay(dialog);
    }

    @Override
    public void showVariantMenu(View anchorView, OrderDetailResponse.Item item) {
        // No menu is shown for a null item or an item without a variant.
        if (item != null && item.getVariant() != null) {
            List<DialogUtils.DialogItem> menuItems = new ArrayList<>();

            if (item.getVariant() != null && item.getVariant().getChoices() != null) {
                ResultCallback<OrderDetailResponse.Item.Variant.VariantChoice> callback = (variant) -> selectVariant(item, variant);
                boolean showStock = item.getVariant().isStockable();

                for (OrderDetailResponse.Item.Variant.VariantChoice variant : item.getVariant().getChoices()) {

                    // Choices that are null or have an empty name are left out of the menu.
                    if (variant != null && !TextUtils.isEmpty(variant.getName())) {
                        String title = variant.getName();

                        // For stockable variants the available count is appended. For example,
                        // "Red" with 3 available becomes "Red (" plus the count template filled
                        // with amount "3", followed by ") ".
                        if (showStock) {
                            title += " (" + TextFormatter.instance.formatSingleArg(Lkronos_mobile_products_count,
                                    "amount", String.valueOf(variant.getAvailable())) + ") ";
                        }

                        menuItems.add(new DialogUtils.DialogItem(title, variant, callback));
                    }
                }
            }

            // The new-variant entry is always added last, even when the item has no choices.
            String title = "+ " + Lorders_new_variant;
            menuItems.add(new DialogUtils.DialogItem<>(title, title, (str) ->
                    addNewVariant(item, str)));
            DialogUtils.showPopupItemList(anchorView, menuItems);
        }
    }

    @Override
    public void onMessage(String message) {
        displayMessage(message);
    }

    @Override
    public void showDiscountInput() {
        // Prefilled with the current discount text; the result goes through applyDiscount.
        Dialog dialog = DialogUtils.createInputDialogPlain(getContext(), Lorders_discount, getInputText(mEditTextDiscount), this::applyDiscount, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL, InputType.TYPE_NUMBER_FLAG_DECIMAL);
        DialogUtils.showDialogAsOverlay(dialog);
    }

    @Override
    public void showUnlockItemsConfirm(ResultCallback<Boolean> callback) {
        // The confirmation answer passes through notifyConfirm to the caller's callback.
        Dialog dialog = DialogUtils.createConfirmDialog(getContext(), Linvoice_pdf_note, Lorders_tooltip_unlock_items,
                Ledit, Lcancel, mDrawableInfo, (result) -> notifyConfirm(callback, result));
        DialogUtils.showDialogAsOverlay(dialog);
    }

    /**
     * setDraftListener and setListener both replace the same field, so whichever is called last
     * wins.
     */
    public void setDraftListener(DraftListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAlbumDialog(String productId) {
        // Ids picked in the album come back through addAlbumItems. An AlbumListPresenter with a
        // Retrofit-created ProductService is built for the dialog, and no reference to it is kept
        // here.
        OrdersAlbumDialog dialog = OrdersAlbumDialog.create(getContext(), this::addAlbumItems);
        new AlbumListPresenter(dialog, getRetrofit().create(ProductService.class), productId, DependencyLocator.get(ResourceProvider.class));
        DialogUtils.showDialogAsOverlay(dialog);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflates the layout into this frame and binds the fields; returning this makes the frame
        // itself the root.
        inflate(getContext(), R.layout.fragment_order_detail_draft, this);
        ButterKnife.bind(this);
        return this;
    }

    @Override
    public void setPresenter(OrderDetailContract.OrderDetailMainView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showShippingOptions(List<DialogUtils.DialogItem<OrderShippingOptionNetwork>> items) {
        DialogUtils.showShippingOptionPopup(mTextViewShippingTitleMenu, items);
    }

    @Override
    public void showRemoveItemConfirm(OrderDetailResponse.Item item) {
        // The message template is filled with the item's name under the key "value", and a
        // positive answer leads to confirmRemoveItem.
        Dialog dialog =
                DialogUtils.createOkCancelDialog(getContext(), Litem_remove,
                        TextFormatter.instance.formatSingleArg(Lswal_remove_item_title, "value",
                                item.getName()), (result) -> confirmRemoveItem(item, result));
        DialogUtils.showDialogAsOverlay(dialog);
    }

    @Override
    public void setShippingTitle(String shippingMethod) {
        mTextViewShippingTitleMenu.setText(shippingMethod);
    }

    @Override
    protected void onViewReady(View view) {
        // The adapter is attached before scrolling, since scrollToLastItem reads its item count.
        setupInputFields();
        setupRecyclerView();
        scrollToLastItem();
        TooltipCompat.setTooltipText(buttonVatIncludeInfo, getContext().getString(R.string.order_detail_vat_included_info_message));
        // A tap performs a long click, so it shows the same tooltip that a long press on the
        // button would show.
        buttonVatIncludeInfo.setOnClickListener(View::performLongClick);
    }


    @Override
    public void bindResponse(OrderDetailResponse response) {
        // Does nothing until the view is initialized, or when the response is null.
        if (isInitialized() && response != null) {
            // The order status code decides whether the overlay covers the draft
            long status = BankLogos.stageToState(response.getStage());

            // Statuses 0 and 2, and statuses 3 and 4, go through two methods that both hide the
            // overlay; any other value, such as 1, shows it.
            if (status == 0L || status == 2L) {
                dismissOverlay();
            } else if (status == 3L || status == 4L) {
                hideOverlay();
            } else {
                showOverlay();
            }

            if (adapter != null) {
                // The adapter receives the same status as an int.
                adapter.setStatus((int) status);
            }
            mEditTextDiscount.setText(TextFormatter.instance.formatDouble(response.getDiscount()));
            mEditTextShippingCost.setText(TextFormatter.instance.formatDouble(response.getShippingCost()));
            mTextViewNet.setText(TextFormatter.instance.formatDouble(response.getTotal()));

            // The click listeners are reattached on every bind, so taps reach onClick whichever
            // overlay branch ran.
            mTextViewShippingTitleMenu.setOnClickListener(this);
            mEditTextShippingCost.setOnClickListener(this);
            mEditTextDiscount.setOnClickListener(this);

            // An empty shipping option keeps the title already shown.
            if (!TextUtils.isEmpty(response.getShippingOption())) {
                mTextViewShippingTitleMenu.setText(response.getShippingOption());
            }

            if (adapter != null) {
                adapter.setItems(response.getItems());
            }

            // The VAT row appears only when the response carries VAT data.
            ViewKt.setVisible(vatIncludeContainer, response.getVat() != null);

            if (ViewKt.isVisible(vatIncludeContainer)) {
                OrderDetailVatNetwork vat = response.getVat();
                // A null included flag counts as not selected. For example, a VAT object with a
                // price but included == null leaves the switch off.
                boolean vatSelected = vat != null && vat.getIncluded() != null && vat.getIncluded();
                // The listener is removed so that setChecked does not fire
                // presenter.setVatIncluded; it is set again only after the state is applied.
                switchVatInclude.setOnCheckedChangeListener(null);
                switchVatInclude.setChecked(vatSelected);
                // The switch can be toggled only when presenter.canCancel() allows it.
                switchVatInclude.setEnabled(presenter.canCancel());
                updateVatState(vatSelected, vat != null ? vat.getPrice() : null);
                switchVatInclude.setOnCheckedChangeListener(checkedChangeListener);
            }
        }
    }

    @Override
    public String getTabTitle() {
        return Lorders_tab_item_title;
    }

    @Override
    public void showItemEditor(OrderDetailResponse.Item item) {
        // The editor's delete, variant and save actions are each forwarded to the presenter.
        OrderItemEditDialog dialog = OrderItemEditDialog.newInstance(item, new OrderItemEditDialog.OrderItemEditListener() {
            @Override
            public void onDelete(OrderDetailResponse.Item item) {
                presenter.removeItemView(item);
            }

            @Override
            public void onVariantSelected(long optionId) {
                presenter.showOrderStatus(optionId, false, true);
            }

            @Override
            public void onSave(OrderDetailResponse.Item item) {
                presenter.deleteItem(item);
            }
        });
        DialogUtils.showDialogAsOverlay(dialog.getDialog());
    }

    @Override
    public void setLoading(boolean show) {
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void requestRefresh() {
        listener.onDraftDismissed();
    }


    @Override
    protected void onAttachedToWindow() {
        // Registers for hub events on attach; onDetachedFromWindow removes the registration, so
        // events reach update() only while the view is attached.
        super.onAttachedToWindow();
        BackgroundEventHub.getInstance().addObserver(this);
        // Once attached, the presenter is handed this view through showPaymentInfo.
        presenter.showPaymentInfo(this);
    }

    @Override
    public void onClick(View v) {
        // The click is dispatched by comparing the view id with the three bound fields; other ids
        // are ignored.
        int id = v.getId();

        if (mTextViewShippingTitleMenu.getId() == id) {
            presenter.openInvoice(v.getContext());
        } else if (mEditTextShippingCost.getId() == id) {
            presenter.onBack();
        } else if (mEditTextDiscount.getId() == id) {
            presenter.hideError();
        }
    }

    public void setListener(DraftListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOrderUpdated(OrderDetailResponse response) {
        showDetail(response);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Deregisters before the superclass detaches, so no hub event arrives during or after
        // detachment.
        BackgroundEventHub.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    /** The product opens in the app, over which the floating window makes way. */
    @Override
    public void openVelriVan(String variantKey, long itemId, boolean showShareLink, boolean showSeparator, boolean editDescription) {
        ChatHeadManager.getInstance().minimizeChatHead();
        android.content.Intent intent = VelriVanActivity.Companion.createIntentForProduct(getContext(), itemId);
        // Needed to start an activity from a context that is not an Activity.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public void openShippingSettings() {
        // Minimizes the chat head before handing a fixed page address to startPage365App.
        ChatHeadManager.getInstance().minimizeChatHead();
        ChatHeadManager.getInstance().startPage365App("http://www.storefront.example/_/storefront/shipping");
    }

    @Override
    public void update(Observable o, Object arg) {
        // Acts only on a BackgroundEvent with id 5 whose payload is a String, and only while
        // active is set.
        super.update(o, arg);

        if (arg instanceof BackgroundEventHub.BackgroundEvent) {
            BackgroundEventHub.BackgroundEvent event = (BackgroundEventHub.BackgroundEvent) arg;

            if (event.getEventId() == 5 && event.getPayload() instanceof String && active) {
                String id = (String) event.getPayload();

                if (!TextUtils.isEmpty(id)) {
                    // runSafely wraps addItemById, which can throw on a non-numeric id; empty ids
                    // are skipped before that.
                    runSafely(() -> addItemById(id));
                }
            }
        }
    }

    @Override
    public void onItemAdded() {
        // Shows the localized item-added notice.
        showNotice(Lnoty_order_add_item, false);
    }

    @Override
    public void showAddItemOptions() {
        showAddItemMenu(getContext());
    }

    public void onErrorEvent(String message, long code, boolean handled, boolean retryable, boolean callIsSuccess) {

    }

    /**
     * Passed to the switch only after bindResponse has set its state, so it reacts to user toggles
     * alone.
     */
    private final SafeCheckBox.CheckedChangeListener checkedChangeListener = new SafeCheckBox.CheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
            // A toggle redraws the row without a price, keeping the last bound one, and then tells
            // the presenter.
            updateVatState(isChecked, null);
            presenter.setVatIncluded(isChecked);
        }

        @Override
        public void onSafeCheckedChanged(CompoundButton cb, boolean isChecked) {
            // DO NOTHING
        }
    };

}
