/*
 * Shows a seller's account-verification form in a dialog fragment and sends the user's input back
 * to the presenter or into the state being edited. The presenter pushes a VerifyAccountState
 * through VerifyView callbacks such as showProfileState. That state is stored, and
 * renderAccountState is posted to the UI thread to fill the text fields, the docs and KYC status
 * labels, the horizontal evidence photo list and the buttons. A single onClick dispatches by view
 * id to popup menus, input dialogs, confirmation dialogs and presenter calls. The presenter comes
 * from ServiceLocator and can be replaced through setPresenter; onCreate initializes it, each
 * onResume starts it, and swipe-to-refresh reloads the profile.
 */
package com.dralevia.page365.flow.storefront.verify;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;
import com.dralevia.page365.flow.storefront.verify.evidence.AccountBalanceEvidenceRecyclerAdapter;
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.dialog.BaseDialogFragment;

import account2.SellerProfile;

import app.binding.DataBinder;
import app.imagepicker3.ImagePickers;
import app.ui.DialogUtils;
import app.ui.DialogUtils.DialogItem;
import app.ui.ServiceLocator;
import app.ui.TextFormatter;
import app.ui.ViewUtils;
import app.ui.payment.PaymentNavTarget;
import app.ui.payment.PaymentSettingFragment;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

import verification.VerifyAccountState;
import verification.VerifyAccountStateResult;
import verification.VerifyPresenter;
import verification.VerifyView;

import app.document.EvidenceItem;

/**
 * The fragment is both the VerifyView the presenter reports to and the one click listener for
 * every bound field, button and the editable overlay.
 */
public class VerifyAccountBalanceFragment extends BaseDialogFragment implements VerifyView, View.OnClickListener {
    /**
     * View and string fields are filled by ButterKnife in onCreateView, so they must not be
     * touched before the view exists.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_credit_card_profile_cv_docs_state_container)
    CardView           mCardViewDocsStateContainer;
    @BindView(R.id.fragment_credit_card_profile_cv_kyc_state_container)
    CardView           mCardViewKYCStateContainer;
    @BindView(R.id.fragment_credit_card_profile_tv_docs_state)
    TextView           mTextViewDocsState;
    @BindView(R.id.fragment_credit_card_profile_tv_kyc_state)
    TextView           mTextViewKYCState;
    @BindView(R.id.fragment_credit_card_profile_tv_state_description)
    TextView           mTextViewStateDescription;
    @BindView(R.id.fragment_credit_card_profile_rv_credits_paper)
    RecyclerView       mRecyclerViewCreditsPaper;
    @BindView(R.id.fragment_credit_card_profile_et_profile_type)
    MaterialEditText   mEditTextProfileType;
    @BindView(R.id.fragment_credit_card_profile_et_bank)
    MaterialEditText   mEditTextBank;
    @BindView(R.id.fragment_credit_card_profile_et_business_type)
    MaterialEditText   mEditTextBusinessType;
    @BindView(R.id.fragment_credit_card_profile_et_product_type)
    MaterialEditText   mEditTextProductType;
    @BindView(R.id.fragment_credit_card_profile_btn_cancel)
    Button             mButtonCancel;
    @BindView(R.id.fragment_credit_card_profile_btn_kyc_send)
    Button             mButtonKYCSend;
    @BindView(R.id.fragment_credit_card_profile_btn_doc_send)
    Button             mButtonDocSend;
    /**
     * Shown only when the rendered profile type code is 1, which is the code the business menu
     * entry selects.
     */
    @BindView(R.id.fragment_credit_card_profile_et_additional_document)
    MaterialEditText mEditTextAdditionalDocument;
    /**
     * Made visible by updateStateDescription when either state code is 1 or 3. Clicking it only
     * scrolls back to the state description.
     */
    @BindView(R.id.fragment_credit_card_profile_view_editable_overlay)
    View               mViewEditableOverlay;
    @BindView(R.id.fragment_credit_card_profile_linear_layout_et_container)
    LinearLayout       mLinearLayoutEditTextContainer;
    @BindView(R.id.fragment_credit_card_profile_et_shop_url)
    MaterialEditText   mEditTextShopUrl;
    @BindView(R.id.fragment_credit_card_profile_et_return_policy)
    MaterialEditText   mEditTextReturnPolicy;
    @BindString(R.string.storefront_credit_card_profile_button_pending)
    String buttonPending;
    @BindString(R.string.storefront_credit_card_profile_profile_type_label)
    String profileTypeLabel;
    @BindString(R.string.storefront_credit_card_profile_select_bank_label)
    String selectBankLabel;
    @BindString(R.string.storefront_credit_card_profile_business_type_label)
    String businessTypeLabel;
    @BindString(R.string.storefront_credit_card_profile_product_type_label)
    String productTypeLabel;
    @BindString(R.string.storefront_credit_card_profile_required)
    String required;
    @BindString(R.string.storefront_credit_card_profile_additional_document_name_input)
    String additionalDocumentNameInput;
    /**
     * The eight option strings serve as both the label and the value of the additional-document
     * popup entries.
     */
    @BindString(R.string.storefront_credit_card_profile_additional_documents_0)
    String additionalDocumentOption0;
    @BindString(R.string.storefront_credit_card_profile_additional_documents_1)
    String additionalDocumentOption1;
    @BindString(R.string.storefront_credit_card_profile_additional_documents_2)
    String additionalDocumentOption2;
    @BindString(R.string.storefront_credit_card_profile_additional_documents_3)
    String additionalDocumentOption3;
    @BindString(R.string.storefront_credit_card_profile_additional_documents_4)
    String additionalDocumentOption4;
    @BindString(R.string.storefront_credit_card_profile_additional_documents_5)
    String additionalDocumentOption5;
    @BindString(R.string.storefront_credit_card_profile_additional_documents_6)
    String additionalDocumentOption6;
    @BindString(R.string.storefront_credit_card_profile_additional_documents_7)
    String additionalDocumentOption7;
    @BindString(R.string.storefront_credit_card_profile_button_approved)
    String buttonApproved;
    @BindString(R.string.storefront_credit_card_profile_button_rejected)
    String buttonRejected;
    @BindString(R.string.invoice_pdf_note)
    String invoicePdfNote;
    @BindString(R.string.error_field)
    String errorField;
    @BindString(R.string.personal)
    String personal;
    @BindString(R.string.business)
    String business;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fragment_credit_card_profile_nsv_scroll_view)
    NestedScrollView mScrollView;
    /**
     * Created in the constructor rather than in onCreateView, so setupRecyclerView can attach the
     * same instance each time the view is built.
     */
    private AccountBalanceEvidenceRecyclerAdapter evidenceAdapter;
    private OnVerifyListener listener;
    /**
     * Holds the latest state from the presenter and stays null until the first showProfileState.
     * The entry handlers mutate it in place, and later sends pass it as it stands to the
     * presenter.
     */
    private VerifyAccountState accountState;
    /**
     * Resolved from ServiceLocator when the fragment is constructed. setPresenter replaces it only
     * with a non-null value.
     */
    private VerifyPresenter presenter = ServiceLocator.get(VerifyPresenter.class);

    /**
     * Passes the fixed code 2, the value the personal menu entry carries, to the presenter instead
     * of reading the argument.
     */
    private void onPersonalSelected(Integer profileType) throws Exception {
        if(presenter != null) {
            presenter.selectProfileType(2);
        }
    }

    /**
     * Passes the fixed code 1, the value the business menu entry carries.
     */
    private void onBusinessSelected(Integer profileType) throws Exception {
        if(presenter != null) {
            presenter.selectProfileType(1);
        }
    }

    /**
     * Declares no methods. An instance is only stored by setListener.
     */
    public interface OnVerifyListener {

    }

    /**
     * The adapter's DataBinder decides what happens when an evidence item is bound. While the KYC
     * state is 1 or 3 it only scrolls to the top; otherwise it opens a single-image picker for
     * that item.
     */
    public VerifyAccountBalanceFragment() {
        this.evidenceAdapter = new AccountBalanceEvidenceRecyclerAdapter(new DataBinder<EvidenceItem>() {


            // A null pick or one with an empty path is ignored, so cancelling the picker leaves
            // the slot's current image. On success the whole item range is marked changed, not
            // just the edited slot.
            private void updateEvidenceItem(EvidenceItem evidenceItem, ImageEntryEntity imageEntity) throws Exception {
                if(imageEntity != null && !TextUtils.isEmpty(imageEntity.getPath())) {
                    evidenceItem.setImage(imageEntity);
                    VerifyAccountBalanceFragment.this.evidenceAdapter.notifyItemRangeChanged(0, VerifyAccountBalanceFragment.this.evidenceAdapter.getItemCount());
                }

            }

            @Override
            public void bind(Context context, EvidenceItem evidenceItem) {
                // The state field is read at bind time, so the check uses whatever state was most
                // recently received.
                int kycState = VerifyAccountBalanceFragment.this.accountState.getKycState();
                if(kycState == 1 || kycState == 3) {
                    scrollToTop();
                    return;
                }
                // The picker result arrives asynchronously, and the lambda captures the specific
                // item to update.
                ImagePickers.pickSingle(context, imageEntity -> updateEvidenceItem(evidenceItem, imageEntity));
            }
        });
    }

    /**
     * The account id goes into the arguments bundle under "ACCOUNT_ID". The listener is set as a
     * field instead.
     */
    public static VerifyAccountBalanceFragment newInstance(String accountId, OnVerifyListener listener) {
        Bundle args = new Bundle();
        args.putString("ACCOUNT_ID", accountId);
        VerifyAccountBalanceFragment fragment = new VerifyAccountBalanceFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Visibility comes from the parameter and the profile-type text from the stored field.
     * renderAccountState passes the stored state, so both refer to the same object there.
     */
    private void updateAdditionalDocumentField(VerifyAccountState accountState) {
        if(accountState.getProfileTypeCode() == 1) {
            this.mEditTextAdditionalDocument.setVisibility(View.VISIBLE);
        } else {
            this.mEditTextAdditionalDocument.setVisibility(View.GONE);
        }
        if(this.accountState != null) {
            this.mEditTextProfileType.setText(this.accountState.getProfileType());
        }
    }

    /**
     * True when a state exists and at least one of its docs or KYC codes differs from -404. For
     * example, docs -404 and KYC 2 gives true, while both -404 gives false, and renderAccountState
     * then hides the cancel button.
     */
    private boolean hasAccountState() {
        return accountState != null && (accountState.getDocsStateCode() != -404 || accountState.getKycState() != -404);
    }

    /**
     * The confirmed flag from the dialog is passed to onDeleteConfirmed, which acts only on true.
     */
    private void confirmDelete(Context context) {
        DialogUtils.showDialogWithButtons(context, R.string.swal_credit_card_profile_delete_title, R.string.swal_credit_card_profile_delete_description, R.string.swal_credit_card_profile_delete_confirm, R.string.swal_credit_card_profile_delete_cancel, confirmed -> {
            onDeleteConfirmed(confirmed);
        });
    }


    /**
     * Shared by both send buttons. The caller's callback decides whether docs or KYC is sent once
     * the user answers.
     */
    private void confirmCreate(final Context context, final ResultCallback<Boolean> callback) {
        DialogUtils.showOkCancelDialogRes(context, R.string.swal_credit_card_profile_create_title, R.string.swal_credit_card_profile_create_description, callback);
    }

    /**
     * Builds nine popup entries: the free-name prompt first, then the eight fixed options. Every
     * entry reports its own label string to onAdditionalDocumentEntered, which tells the prompt
     * apart by comparing the text.
     */
    private void showAdditionalDocumentMenu(View anchor) {
        List<DialogItem> items = new ArrayList<>();
        items.add(new DialogItem(this.additionalDocumentNameInput, this.additionalDocumentNameInput, (ResultCallback<String>) this::onAdditionalDocumentEntered));
        items.add(new DialogItem(this.additionalDocumentOption0, this.additionalDocumentOption0, (ResultCallback<String>) this::onAdditionalDocumentEntered));
        items.add(new DialogItem(this.additionalDocumentOption1, this.additionalDocumentOption1, (ResultCallback<String>) this::onAdditionalDocumentEntered));
        items.add(new DialogItem(this.additionalDocumentOption2, this.additionalDocumentOption2, (ResultCallback<String>) this::onAdditionalDocumentEntered));
        items.add(new DialogItem(this.additionalDocumentOption3, this.additionalDocumentOption3, (ResultCallback<String>) this::onAdditionalDocumentEntered));
        items.add(new DialogItem(this.additionalDocumentOption4, this.additionalDocumentOption4, (ResultCallback<String>) this::onAdditionalDocumentEntered));
        items.add(new DialogItem(this.additionalDocumentOption5, this.additionalDocumentOption5, (ResultCallback<String>) this::onAdditionalDocumentEntered));
        items.add(new DialogItem(this.additionalDocumentOption6, this.additionalDocumentOption6, (ResultCallback<String>) this::onAdditionalDocumentEntered));
        items.add(new DialogItem(this.additionalDocumentOption7, this.additionalDocumentOption7, (ResultCallback<String>) this::onAdditionalDocumentEntered));
        DialogUtils.showPopupItemList(anchor, items);
    }

    /**
     * Each entry carries the integer code its handler sends to the presenter: 2 for personal, 1
     * for business.
     */
    private void showProfileTypeMenu(View anchor) {
        List<DialogItem> items = new ArrayList<>();
        items.add(new DialogItem(this.personal, 2, (ResultCallback<Integer>) this::onPersonalSelected));
        items.add(new DialogItem(this.business, 1, (ResultCallback<Integer>) this::onBusinessSelected));
        DialogUtils.showPopupItemList(anchor, items);
    }

    /**
     * The field is updated right away, while rendering is posted to the UI thread. A null state
     * clears the field but leaves the views as they were.
     */
    private void setAccountState(VerifyAccountState accountState) {
        this.accountState = accountState;
        if(accountState != null) {
            runOnUi(() -> renderAccountState(accountState));
        }
    }

    /**
     * Runs last in renderAccountState, so its description text and overlay decision override what
     * updateKycState wrote. The primary description resource wins over the alternate one, and
     * R.string.EMPTY_STRING counts as "none".
     */
    private void updateStateDescription() {
        if(accountState != null) {
            int kycCode = accountState.getKycState();
            int docCode = accountState.getDocsStateCode();
            if(accountState.getStateDescriptionRes() != R.string.EMPTY_STRING) {
                this.mTextViewStateDescription.setText(accountState.getStateDescriptionRes());
                this.mTextViewStateDescription.setVisibility(View.VISIBLE);
            } else if(accountState.getStateDescriptionAltRes() != R.string.EMPTY_STRING) {
                this.mTextViewStateDescription.setText(accountState.getStateDescriptionAltRes());
                this.mTextViewStateDescription.setVisibility(View.VISIBLE);
            } else {
                this.mTextViewStateDescription.setVisibility(View.GONE);
            }
            // A rejected code of 2 replaces the plain text with a formatted one. KYC 2 fills the
            // "detail" argument of the primary description with the profile type; otherwise docs 2
            // uses the alternate description. If both codes are 2, only the KYC branch runs.
            if(accountState.getKycState() == 2) {
                this.mTextViewStateDescription.setText(TextFormatter.INSTANCE.formatSingleArg(getStringRes(accountState.getStateDescriptionRes()), "detail", accountState.getProfile().getProfileType()));
            } else if(accountState.getDocsStateCode() == 2) {
                this.mTextViewStateDescription.setText(TextFormatter.INSTANCE.formatSingleArg(getStringRes(accountState.getStateDescriptionAltRes()), "detail", accountState.getProfile().getProfileType()));
            }
            // Block editing while either state is 1 or 3
            if(kycCode == 1 || docCode == 1) {
                this.mViewEditableOverlay.setVisibility(View.VISIBLE);
                // The overlay is only ever shown here; renderAccountState hides it before each
                // render. Clearing focus stops a field from staying active under a blocked form.
                clearEditTextFocus();
            } else if(kycCode == 3 || docCode == 3) {
                this.mViewEditableOverlay.setVisibility(View.VISIBLE);
                clearEditTextFocus();
            }
        }
    }

    /**
     * Re-enables the docs button on every render because updateKycState may have disabled it the
     * last time. Codes other than the four cases leave the button's visibility as it was.
     */
    private void updateDocsState() {
        if(this.accountState != null) {
            this.mButtonDocSend.setEnabled(true);

            switch(this.accountState.getDocsStateCode()) {
                case -404:
                    this.mButtonDocSend.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.mButtonDocSend.setVisibility(View.GONE);
                    break;
                case 3:
                    this.mButtonDocSend.setVisibility(View.GONE);
                    break;
                case 2:
                    this.mButtonDocSend.setVisibility(View.VISIBLE);
                    // Only the rejected case sets the button text; the other cases leave the
                    // current label in place.
                    this.mButtonDocSend.setText(this.buttonRejected);
                    break;
            }
            if(this.accountState.getDocsStateText() != R.string.EMPTY_STRING) {
                this.mTextViewDocsState.setVisibility(View.VISIBLE);
                this.mTextViewDocsState.setText(this.accountState.getDocsStateText());
            } else {
                this.mTextViewDocsState.setVisibility(View.GONE);
            }
            // The colour resource is resolved only while the fragment is attached to a context.
            if(getContext() != null) {
                this.mTextViewDocsState.setTextColor(
                        ContextCompat.getColor(getContext(), this.accountState.getDocsStateColor()));
            }
        }
    }

    /**
     * Runs after updateDocsState, so its changes to the docs button win. For example, docs 2 with
     * KYC 3 first shows the docs button with the rejected label, and then this method hides it.
     */
    private void updateKycState() {
        if(this.accountState != null) {
            switch(this.accountState.getKycState()) {
                case -404:
                    this.mButtonKYCSend.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.mButtonKYCSend.setVisibility(View.GONE);
                    // With KYC 1 the docs button stays visible but cannot be pressed.
                    this.mButtonDocSend.setEnabled(false);
                    if(this.accountState.getDocsStateText() == R.string.EMPTY_STRING) {
                        this.mTextViewDocsState.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    this.mButtonKYCSend.setVisibility(View.GONE);
                    this.mButtonDocSend.setVisibility(View.GONE);
                    break;
                case 2:
                    this.mButtonKYCSend.setVisibility(View.VISIBLE);
                    this.mButtonKYCSend.setText(this.buttonRejected);
                    break;
            }
            if(this.accountState.getKycStateText() != R.string.EMPTY_STRING) {
                this.mTextViewKYCState.setVisibility(View.VISIBLE);
                this.mTextViewKYCState.setText(this.accountState.getKycStateText());
            } else {
                this.mTextViewKYCState.setVisibility(View.GONE);
            }
            // The description set here is a default; updateStateDescription runs next and may
            // replace its text or visibility.
            if(this.accountState.getStateDescriptionRes() != R.string.EMPTY_STRING) {
                this.mTextViewStateDescription.setText(this.accountState.getStateDescriptionRes());
                this.mTextViewStateDescription.setVisibility(View.VISIBLE);
            } else {
                this.mTextViewStateDescription.setVisibility(View.GONE);
            }
            this.mTextViewKYCState.setTextColor(
                    ContextCompat.getColor(getContext(), this.accountState.getKycStateColor()));
        }
    }

    /**
     * Appends the required marker in parentheses to four labels. The same floating label text is
     * later used as the title of the business and product input dialogs.
     */
    private void updateFloatingLabels() {
        this.mEditTextProfileType.setFloatingLabelText(this.profileTypeLabel + " (" + this.required + ")");
        this.mEditTextBank.setFloatingLabelText(this.selectBankLabel + " (" + this.required + ")");
        this.mEditTextBusinessType.setFloatingLabelText(this.businessTypeLabel + " (" + this.required + ")");
        this.mEditTextProductType.setFloatingLabelText(this.productTypeLabel + " (" + this.required + ")");
    }

    /**
     * Only the container's directly focused child is cleared; focus deeper in a nested child is
     * reached only through that child's own clearFocus.
     */
    private void clearEditTextFocus() {
        View currentFocus = this.mLinearLayoutEditTextContainer.getFocusedChild();
        if(currentFocus != null) {
            currentFocus.clearFocus();
        }
    }

    /**
     * Moves the scroll view back to the top and focuses the state description, so the text
     * explaining the current state is in view.
     */
    private void scrollToTop() {
        this.mScrollView.smoothScrollTo(0, 0);
        ViewUtils.focusView(this.mTextViewStateDescription);
    }


    /**
     * Nested scrolling is turned off so the outer NestedScrollView handles vertical scrolling
     * while this list scrolls horizontally.
     */
    private void setupRecyclerView() {
        this.mRecyclerViewCreditsPaper.setNestedScrollingEnabled(false);
        this.mRecyclerViewCreditsPaper.setHasFixedSize(false);
        this.mRecyclerViewCreditsPaper.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
        this.mRecyclerViewCreditsPaper.setAdapter(this.evidenceAdapter);
    }


    /**
     * Sets the title, the menu and the item handler first, then hands the toolbar to the base
     * class's setupToolbar overload.
     */
    private void setupToolbar() {
        this.toolbar.setTitle(R.string.storefront_identify_header);
        this.toolbar.inflateMenu(R.menu.menu_account_verify);
        this.toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);
        setupToolbar(this.toolbar);
    }

    /**
     * Hides the KYC card at first and makes every input field selectable. All those fields, the
     * buttons and the overlay are routed to this fragment's onClick, and pulling to refresh
     * reloads the profile.
     */
    private void setupListeners() {
        this.mCardViewKYCStateContainer.setVisibility(View.GONE);
        makeTextSelectable(this.mEditTextProfileType);
        makeTextSelectable(this.mEditTextBank);
        makeTextSelectable(this.mEditTextAdditionalDocument);
        makeTextSelectable(this.mEditTextBusinessType);
        makeTextSelectable(this.mEditTextProductType);
        makeTextSelectable(this.mEditTextShopUrl);
        makeTextSelectable(this.mEditTextReturnPolicy);
        setupSwipeRefresh(this.mSwipeRefreshLayout, this::refreshAccountState);
        this.mEditTextAdditionalDocument.setOnClickListener(this);
        this.mEditTextBank.setOnClickListener(this);
        this.mEditTextProfileType.setOnClickListener(this);
        this.mButtonCancel.setOnClickListener(this);
        this.mButtonKYCSend.setOnClickListener(this);
        this.mButtonDocSend.setOnClickListener(this);
        this.mViewEditableOverlay.setOnClickListener(this);
        this.mEditTextBusinessType.setOnClickListener(this);
        this.mEditTextProductType.setOnClickListener(this);
        this.mEditTextShopUrl.setOnClickListener(this);
        this.mEditTextReturnPolicy.setOnClickListener(this);

    }






    /**
     * Hides the overlay first so updateStateDescription can decide it again from the new codes.
     * The docs, KYC and description updaters then run in this order because each overwrites views
     * the previous one set.
     */
    private void renderAccountState(VerifyAccountState accountState) throws Exception {
        this.mViewEditableOverlay.setVisibility(View.GONE);
        updateAdditionalDocumentField(accountState);
        this.mEditTextAdditionalDocument.setText(accountState.getAdditionalDocumentName());
        this.mEditTextBank.setText(accountState.getBankAccount());
        this.mEditTextBusinessType.setText(accountState.getBusinessType());
        this.mEditTextProductType.setText(accountState.getProductType());
        this.mEditTextShopUrl.setText(accountState.getShopUrl());
        this.mEditTextReturnPolicy.setText(accountState.getReturnPolicy());
        // The evidence list is rebuilt from the values of the state's photo slot map, in that
        // map's iteration order.
        this.evidenceAdapter.setItems(accountState.getPhotoSlots().values());
        if(hasAccountState()) {
            this.mButtonCancel.setVisibility(View.VISIBLE);
        } else {
            this.mButtonCancel.setVisibility(View.GONE);
        }
        updateDocsState();
        updateKycState();
        updateStateDescription();
    }

    /**
     * Returns true only for the info item, which tells the toolbar the click was handled.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_account_verify_info) {
            showVerifyInfo();
            return true;
        }
        return false;
    }

    /**
     * The result comes back through showStateLoading and showProfileState.
     */
    private void refreshAccountState() {
        this.presenter.loadProfile();
    }

    /**
     * The text field always updates. The state is mutated only when one exists, so input made
     * before the first load stays only in the view.
     */
    private void onProductTypeEntered(String productType) throws Exception {
        this.mEditTextProductType.setText(productType);
        if(this.accountState != null) {
            this.accountState.setProductType(productType);
        }
    }

    private void onReturnPolicyEntered(String returnPolicy) throws Exception {
        this.mEditTextReturnPolicy.setText(returnPolicy);
        if(this.accountState != null) {
            this.accountState.setReturnPolicy(returnPolicy);
        }
    }


    /**
     * Assigns the field, which setAccountState assigns again before posting the render. The scroll
     * is reset at once, without waiting for the posted render.
     */
    @Override
    public void showProfileState(VerifyAccountStateResult result) {
        this.accountState = result;
        setAccountState(result);
        resetScroll();
    }

    @Override
    public void showProductTypeError() {
        this.mEditTextProductType.setError(this.errorField);
        this.mEditTextProductType.requestFocus();
    }

    /**
     * A local copy of the state is taken, so the null check and the send use the same reference.
     */
    private void onDocSendConfirmed(Boolean confirmed) throws Exception {
        if(confirmed) {
            VerifyAccountState accountState = this.accountState;
            if(accountState != null) {
                this.presenter.sendDocs(accountState);
            }
        }
    }

    private void onKycSendConfirmed(Boolean confirmed) throws Exception {
        if(confirmed) {
            VerifyAccountState accountState = this.accountState;
            if(accountState != null) {
                this.presenter.sendKyc(accountState);
            }
        }
    }

    private void onShopUrlEntered(String shopUrl) throws Exception {
        this.mEditTextShopUrl.setText(shopUrl);
        if(this.accountState != null) {
            this.accountState.setShopUrl(shopUrl);
        }
    }

    private void onBusinessTypeEntered(String businessType) throws Exception {
        this.mEditTextBusinessType.setText(businessType);
        if(this.accountState != null) {
            this.accountState.setBusinessType(businessType);
        }
    }

    /**
     * Builds HTML that appends a learn-more link and a terms link, separated by the localized
     * "or", to the new-user description, and shows it in an info dialog.
     */
    private void showNewUserDescription() throws Exception {
        String accountDescription = getString(R.string.storefront_credit_card_profile_description_new_user);
        final String linkToActivate = " <a href=\"https://get.shop.example/creditcard_activate\">" + getString(R.string.learn_more) + "</a> ";
        final String or = " " + getStringRes(R.string.or) + " ";
        final String linkToTerms = " <a href=\"https://get.shop.example/payment-terms\">" + getString(R.string.storefront_credit_card_profile_terms_new_user) + "</a> ";
        accountDescription += linkToActivate + or + linkToTerms;
        DialogUtils.showInfoIconDialog(getContext(), this.invoicePdfNote, accountDescription, getString(R.string.tour_messages_i_got_it));
    }

    /**
     * Deletes using the account id of the state currently stored in the fragment.
     */
    private void onDeleteConfirmed(Boolean confirmed) throws Exception {
        if(confirmed) {
            this.presenter.deleteAccount(this.accountState.getAccountId());
        }
    }


    /**
     * Posts the dialog to the UI thread so it can be called from the toolbar handler or from
     * elsewhere.
     */
    public void showVerifyInfo() {
        runOnUi(this::showNewUserDescription);

    }

    @Override
    public void resetScroll() {
        this.mScrollView.smoothScrollTo(0, 0);
    }


    /**
     * Choosing the prompt entry puts the prompt text itself into the field and clears the
     * presenter's additional document. Any other entry is forwarded as the chosen document.
     */
    private void onAdditionalDocumentEntered(String additionalDocument) throws Exception {
        this.mEditTextAdditionalDocument.setText(additionalDocument);
        if(this.presenter != null) {
            if(TextUtils.equals(this.additionalDocumentNameInput, additionalDocument)) {
                this.presenter.clearAdditionalDocument();
            } else {
                this.presenter.setAdditionalDocument(additionalDocument);
            }
        }
    }

    public void setListener(OnVerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void showBankError() {
        this.mEditTextBank.setError(this.errorField);
        this.mEditTextBank.requestFocus();
    }

    /**
     * A null argument is ignored, so the presenter from ServiceLocator or an earlier one stays in
     * place.
     */
    @Override
    public void setPresenter(VerifyPresenter presenter) {
        if(presenter != null) {
            this.presenter = presenter;
        }
    }

    /**
     * Opens the payment settings screen at the payment-method target so the seller can add a bank
     * account.
     */
    @Override
    public void showNoBankAccounts() {
        pushFragment(PaymentSettingFragment.create(PaymentNavTarget.PAYMENT_METHOD));
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * The field shows the text read back from the state's getter, not the summary object itself.
     */
    @Override
    public void onBankAccountSelected(SellerProfile.BankAccountSummary bankAccount) {
        if(this.accountState != null) {
            this.accountState.setBankAccount(bankAccount);
            this.mEditTextBank.setText(this.accountState.getBankAccount());
        }
    }

    @Override
    public void showProfileTypeError() {
        this.mEditTextProfileType.setError(this.errorField);
        this.mEditTextProfileType.requestFocus();
    }

    /**
     * Drives the swipe-refresh indicator, while showSubmitLoading drives the separate loading
     * display used for submissions.
     */
    @Override
    public void showStateLoading(boolean refreshing) {
        if(refreshing) {
            showRefreshing();
        } else {
            hideRefreshing();
        }
    }

    @Override
    public void showBusinessTypeError() {
        this.mEditTextBusinessType.setError(this.errorField);
        this.mEditTextBusinessType.requestFocus();
    }

    /**
     * Dispatches by comparing view ids against each bound view, in order. Bank and profile type
     * open pickers, the two send buttons ask for confirmation, and the free-text fields open input
     * dialogs.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == this.mEditTextBank.getId()) {
            this.presenter.showBankPicker(view);
        } else if(view.getId() == this.mEditTextProfileType.getId()) {
            showProfileTypeMenu(view);
        } else if(view.getId() == this.mButtonCancel.getId()) {
            confirmDelete(view.getContext());
        } else if(view.getId() == this.mButtonDocSend.getId()) {
            confirmCreate(view.getContext(), this::onDocSendConfirmed);
        } else if(view.getId() == this.mButtonKYCSend.getId()) {
            confirmCreate(view.getContext(), this::onKycSendConfirmed);
        } else if(view.getId() == this.mViewEditableOverlay.getId()) {
            scrollToTop();
        } else if(view.getId() == this.mEditTextAdditionalDocument.getId()) {
            showAdditionalDocumentMenu(view);
        } else if(view.getId() == this.mEditTextShopUrl.getId()) {
            // Each input dialog is titled with the field's floating label, is prefilled with its
            // current text and allows multi-line text. The entered value goes to the matching
            // handler, which updates both the view and the state.
            DialogUtils.showInputDialogPlain(this.mEditTextShopUrl.getContext(), this.mEditTextShopUrl.getFloatingLabelText(), this.mEditTextShopUrl.getText(), this::onShopUrlEntered, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else if(view.getId() == this.mEditTextBusinessType.getId()) {
            DialogUtils.showInputDialogPlain(this.mEditTextBusinessType.getContext(), this.mEditTextBusinessType.getFloatingLabelText(), this.mEditTextBusinessType.getText(), this::onBusinessTypeEntered, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else if(view.getId() == this.mEditTextProductType.getId()) {
            DialogUtils.showInputDialogPlain(this.mEditTextProductType.getContext(), this.mEditTextProductType.getFloatingLabelText(), this.mEditTextProductType.getText(), this::onProductTypeEntered, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else if(view.getId() == this.mEditTextReturnPolicy.getId()) {
            DialogUtils.showInputDialogPlain(this.mEditTextReturnPolicy.getContext(), this.mEditTextReturnPolicy.getFloatingLabelText(), this.mEditTextReturnPolicy.getText(), this::onReturnPolicyEntered, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
    }

    /**
     * The presenter is initialized with the activity before onResume starts it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(this.presenter != null) {
            this.presenter.init(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_account_balance, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * start is called on every resume, not just the first one.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.presenter.start();
    }

    /**
     * The toolbar, listeners, list and labels are set up after binding. Data-driven rendering
     * waits until the presenter delivers a state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupListeners();
        setupRecyclerView();
        updateFloatingLabels();

    }

    /**
     * The adapter focuses the evidence slot with the given id, and the outer scroll view moves to
     * the top edge of the evidence list.
     */
    @Override
    public void showDocumentError(int evidenceId) {
        this.evidenceAdapter.focusEvidenceById(evidenceId);
        this.mScrollView.smoothScrollTo(0, this.mRecyclerViewCreditsPaper.getTop());
    }

    @Override
    public void showReturnPolicyError() {
        this.mEditTextReturnPolicy.setError(this.errorField);
        this.mEditTextReturnPolicy.requestFocus();
    }

    /**
     * Shows or hides the base class's loading display around submissions, separate from the
     * swipe-refresh indicator.
     */
    @Override
    public void showSubmitLoading(boolean show) {
        if(show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

}
